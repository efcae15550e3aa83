/*
 * Keeps website navigation data in a private SharedPreferences file named navsite, which is cached
 * in a static field. The file holds the nav beans and the recommend bean as JSON, and the class
 * also supplies built-in default JSON. Static helpers send site and weather requests through the
 * shared async HTTP client. saveNavBeans splits the bean list into comma-terminated pages under
 * numbered keys, and getNavBeanFromLocal reads those keys in order until the first empty one and
 * rebuilds a JSON array. The two partition methods cut a list into fixed-size pages of fresh
 * copies.
 */
package com.veltetor.websitenav;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.LogUtils;
import com.veltetor.websitenav.model.NavCommonBean;
import com.veltetor.websitenav.model.NavDataItem;
import com.veltetor.websitenav.model.NavRecommendBean;
import com.veltetor.websitenav.model.NavSite;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class NavLocalStore {
	
	/**
	 * Created on the first getPrefs call and then reused; every method here reads and writes
	 * through it.
	 */
	private static SharedPreferences sharedPrefs;
	
	/**
	 * The Context passed on the first call opens the file and later Contexts are ignored. Private
	 * mode keeps the file readable only by this app.
	 */
	public static SharedPreferences getPrefs(Context context){
		if(sharedPrefs==null){
			sharedPrefs = context.getSharedPreferences("navsite", Context.MODE_PRIVATE);
		}
		return sharedPrefs;
	}
	
	/**
	 * Returns the stored string for the key, or an empty string when the key is absent, and logs
	 * the value it read.
	 */
	public static String getNavBeanJson(Context context, String key){
		String str = getPrefs(context).getString(key, "");
		LogUtils.info("getNavBeanJsonFromLocal:", "str:=="+str);
		return str;
	}
	/**
	 * Parses the built-in navigation JSON on each call, so every caller gets a new list. The first
	 * entry has no site list and the second carries a cata list of sites.
	 */
	public static List<NavCommonBean> getDefaultNavBeans(){
		List<NavCommonBean> list = JSONArray.parseArray(getDefaultNavJson(), NavCommonBean.class);
		return list;
	}
	public static String getDefaultNavJson(){
		String defaultNavJson = ""
				+ "\n[{\"position\":\"0\",\"id\":\"0\",\"tid\":\"0\",\"l\":\"0\",\"t\":\"最常访问\"},"
				+ "{\"position\":\"1\",\"id\":\"1\",\"v\":\"1000\",\"tid\":\"1\",\"l\":\"1\","
				+ "\"cata\":["
				+ "{\"id\":\"98\",\"t\":\"新浪\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609141846_565.png\",\"u\":\"http://sina.cn\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"100\",\"t\":\"凤凰\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609144602_335.png\",\"u\":\"http://3g.ifeng.com\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"118\",\"t\":\"腾讯\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609173424_298.png\",\"u\":\"http://3g.qq.com/\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"106\",\"t\":\"百度\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609155936_179.png\",\"u\":\"http://m.baidu.com/?from=PARTNER_ID\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"103\",\"t\":\"淘宝\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609155534_233.png\",\"u\":\"http://www.taobao.com/\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"104\",\"t\":\"影视\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609155653_744.png\",\"u\":\"http://v.navportal.example/m/?from=daohang/\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"105\",\"t\":\"小说\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609155725_101.png\",\"u\":\"http://book.navportal.example/m/?yd\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"120\",\"t\":\"同城\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609160058_901.png\",\"u\":\"http://jump.luna.58.com/s?spm=PARTNER_ID&ch=navportal_mz\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"110\",\"t\":\"蘑菇街\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609160256_939.png\",\"u\":\"http://m.mogujie.com/x6/book/clothing?f=navportalm\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"108\",\"t\":\"同程\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609160334_246.png\",\"u\":\"http://m.ly.com/?refid=PARTNER_ID\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"109\",\"t\":\"赶集\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609160432_388.png\",\"u\":\"http://3g.ganji.com/?ca_name=qitamianfei_navportal_shouye1&ca_s=tg_navportal&ca_n=sy002&ca_i=ad\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"113\",\"t\":\"去哪儿\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609160551_696.png\",\"u\":\"http://touch.qunar.com/?bd_source=navportalmingzhan\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"119\",\"t\":\"苏宁\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609160515_930.png\",\"u\":\"http://m.suning.com/?utm_source=yd-liulanqi-app&utm_medium=navportal&utm_campaign=3\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"117\",\"t\":\"当当\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609173512_217.png\",\"u\":\"http://m.dangdang.com/touch/?unionid=PARTNER_ID\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"114\",\"t\":\"携程\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609160720_648.png\",\"u\":\"http://m.ctrip.com/html5/?allianceid=PARTNER_ID&sid=PARTNER_SID&ouid=liulanqi&sourceid=4682&sepopup=4\",\"c\":\"0x000333\"}"
				+ "]}]";
		return defaultNavJson;
	}
	/**
	 * Holds the same content as the second default navigation entry, but as a single object rather
	 * than an array, so it parses into one NavRecommendBean.
	 */
	public static String getDefaultRecommendJson(){
		String defaultRecommendJson = ""
				+ "\n{\"position\":\"1\",\"id\":\"1\",\"v\":\"1000\",\"tid\":\"1\",\"l\":\"1\","
				+ "\"cata\":["
				+ "{\"id\":\"98\",\"t\":\"新浪\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609141846_565.png\",\"u\":\"http://sina.cn\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"100\",\"t\":\"凤凰\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609144602_335.png\",\"u\":\"http://3g.ifeng.com\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"118\",\"t\":\"腾讯\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609173424_298.png\",\"u\":\"http://3g.qq.com/\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"106\",\"t\":\"百度\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609155936_179.png\",\"u\":\"http://m.baidu.com/?from=PARTNER_ID\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"103\",\"t\":\"淘宝\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609155534_233.png\",\"u\":\"http://www.taobao.com/\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"104\",\"t\":\"影视\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609155653_744.png\",\"u\":\"http://v.navportal.example/m/?from=daohang/\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"105\",\"t\":\"小说\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609155725_101.png\",\"u\":\"http://book.navportal.example/m/?yd\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"120\",\"t\":\"同城\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609160058_901.png\",\"u\":\"http://jump.luna.58.com/s?spm=PARTNER_ID&ch=navportal_mz\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"110\",\"t\":\"蘑菇街\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609160256_939.png\",\"u\":\"http://m.mogujie.com/x6/book/clothing?f=navportalm\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"108\",\"t\":\"同程\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609160334_246.png\",\"u\":\"http://m.ly.com/?refid=PARTNER_ID\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"109\",\"t\":\"赶集\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609160432_388.png\",\"u\":\"http://3g.ganji.com/?ca_name=qitamianfei_navportal_shouye1&ca_s=tg_navportal&ca_n=sy002&ca_i=ad\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"113\",\"t\":\"去哪儿\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609160551_696.png\",\"u\":\"http://touch.qunar.com/?bd_source=navportalmingzhan\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"119\",\"t\":\"苏宁\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609160515_930.png\",\"u\":\"http://m.suning.com/?utm_source=yd-liulanqi-app&utm_medium=navportal&utm_campaign=3\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"117\",\"t\":\"当当\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609173512_217.png\",\"u\":\"http://m.dangdang.com/touch/?unionid=PARTNER_ID\",\"c\":\"0x000333\"},"
				+ "{\"id\":\"114\",\"t\":\"携程\",\"img\":\"http://app.navportal.example/browser/zuoping.navportal.example/uploads/20150609160720_648.png\",\"u\":\"http://m.ctrip.com/html5/?allianceid=PARTNER_ID&sid=PARTNER_SID&ouid=liulanqi&sourceid=4682&sepopup=4\",\"c\":\"0x000333\"}"
				+ "]}";
		return defaultRecommendJson;
	}
	public static NavRecommendBean getRecommendBean(){
		// JSONArray.parseObject is the static method inherited from JSON, so this parses an
		// object, not an array.
		NavRecommendBean bean = JSONArray.parseObject(getDefaultRecommendJson(), NavRecommendBean.class);
		return bean;
	}
	
	/**
	 * Returns null rather than an empty result for null or empty input. pageNumSize must be
	 * positive: zero reaches the modulo below and throws ArithmeticException.
	 */
	public static List<List<NavSite>> partitionSites(List<NavSite> siteList, int pageNumSize) {
		 if(siteList==null || siteList.size()<=0)
			 return null;
		 
		 List<List<NavSite>> P = new ArrayList<List<NavSite>>();
		 int n = siteList.size();
		 int n1 = 0;
		 // The page count is the ceiling of n / pageNumSize and is never below one. Example: 7
		 // sites with size 5 give 7 % 5 = 2, so 7/5 + 1 = 2 pages; 10 sites give exactly 2; 3
		 // sites take this branch and give 1.
		 if(n<pageNumSize){
			 n1=1;
		 }else{
			  n1 = (n%pageNumSize)==0 ? n/pageNumSize : (n/pageNumSize+1);
		 }
		 for( int i=0; i<n1; i++ ){
			 List<NavSite> C = new ArrayList<NavSite>();
			 // On the last page the index j + i*pageNumSize runs past the end, and the bounds
			 // check drops those slots. Example: 7 sites with size 5 make page 1 check indexes 5
			 // to 9 and keep only 5 and 6.
			 for( int j=0; j<Math.min(n, pageNumSize); j++ ){
				 NavSite p = new NavSite();
				 if(n>(j+i*pageNumSize)){
					 NavSite temp = siteList.get(j+i*pageNumSize);
					 // A null source entry is skipped rather than copied, so its page comes out
					 // shorter than the others.
					 if(temp!=null){
						 p.id 		= temp.id;
						 p.t		= temp.t;
						 p.u		= temp.u;
						 p.icon		= temp.icon;
						 C.add(p);
					 }
				 }
			 }
			 // Pages are appended in order, so page i starts at source index i*pageNumSize.
			 P.add(C);
		 }
		 return P;
	}
	
	/**
	 * Pages the list the same way as partitionSites, with the same null, empty and zero-size
	 * behavior. It copies the listed data fields into new NavDataItem objects and returns concrete
	 * ArrayLists.
	 */
	public static ArrayList<ArrayList<NavDataItem>> partitionDataItems(List<NavDataItem> dataList, int pageNumSize) {
		 if(dataList==null || dataList.size()<=0)
			 return null;
		 
		 ArrayList<ArrayList<NavDataItem>> P = new ArrayList<ArrayList<NavDataItem>>();
		 int n = dataList.size();
		 int n1 = 0;
		 if(n<pageNumSize){
			 n1=1;
		 }else{
			  n1 = (n%pageNumSize)==0 ? n/pageNumSize : (n/pageNumSize+1);
		 }
		 for( int i=0; i<n1; i++ ){
			 ArrayList<NavDataItem> C = new ArrayList<NavDataItem>();
			 for( int j=0; j<Math.min(n, pageNumSize); j++ ){
				 NavDataItem p = new NavDataItem();
				 if(n>(j+i*pageNumSize)){
					 NavDataItem temp = dataList.get(j+i*pageNumSize);
					 if(temp!=null){
						 p.nc		= temp.nc;
						 p.nt 		= temp.nt;
						 p.id 		= temp.id;
					     p.t		= temp.t;
						 p.u		= temp.u;
						 p.img		= temp.img;
						 p.c     	= temp.c;
						 p.sp		= temp.sp;
						 p.op		= temp.op;
						 p.l		= temp.l;
					     C.add(p);
					 }
				 }
			 }
			 P.add(C);
		 }
		 return P;
	}
	
	/**
	 * Removes every key in the navsite file, nav pages and the recommend bean alike. It writes
	 * synchronously with commit, so later reads see the empty file.
	 */
	public static void clearNavCache(Context context){
		getPrefs(context).edit().clear().commit();
	}
	
	/**
	 * Rebuilds the bean list from the pages written by saveNavBeans. With no pages stored the text
	 * is just the two brackets. A parse failure is logged and yields null, so callers must handle
	 * null as well as an empty list.
	 */
	public static List<NavCommonBean> getNavBeanFromLocal(Context context){
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		int i = 0;
		// Pages must be numbered without gaps: the first missing or empty key ends the loop, and
		// any later pages are never read.
		while(true){
			String str = getNavBeanJson(context, "nav_bean"+(i+1));
			if(TextUtils.isEmpty(str)){
				break;
			}
			sb.append(str);
			i++;
		}
		// each stored page ends with a comma, drop the last one before closing the array
		String json;
		// Example: pages "{a},{b}," and "{c}," join to "[{a},{b},{c},", and cutting at the last
		// comma yields "[{a},{b},{c}]".
		if(sb.lastIndexOf(",")!=-1){
			json = sb.substring(0, sb.lastIndexOf(","))+"]";
		}else{
			json = sb.append("]").toString();
		}
		List<NavCommonBean> list;
		try {
			list = TextUtils.isEmpty(json) ? new ArrayList<NavCommonBean>(0) : JSON.parseArray(json, NavCommonBean.class);
		} catch (Exception e) {
			LogUtils.error("error in getNavBeanFromLocal : ", e.toString());
			list = null;
		}
		return list;
	}
	
	/**
	 * Reads the single recommendnav_bean key. It returns null when the key is absent, empty or
	 * fails to parse; parse errors are only logged.
	 */
	public static NavRecommendBean getRecommendBeanFromLocal(Context context){
		String str = getNavBeanJson(context, "recommendnav_bean");
		NavRecommendBean bean;
		try {
			bean = TextUtils.isEmpty(str) ? null : JSON.parseObject(str, NavRecommendBean.class);
		} catch (Exception e) {
			LogUtils.error("error in getRecommendBeanFromLocal : ", e.toString());
			bean = null;
		}
		return bean;
	}
	
	// beans are stored in pages of five under the keys nav_bean1, nav_bean2, ...
	public static synchronized void saveNavBeans( Context context, List<NavCommonBean> list ){
		// The method is synchronized on the class, so two saves cannot interleave their page
		// writes. A null or empty list writes nothing and leaves the old pages in place.
		if(list!=null&&list.size()>0){
			// The bound is inclusive, so when the size is a multiple of five a final pass stores
			// an empty string under the next key. Example: 10 beans write nav_bean1 (0 to 4),
			// nav_bean2 (5 to 9) and an empty nav_bean3, which also stops the read loop there.
			for(int i=0; i<=list.size(); i+=5){
				// The end index is clamped to the list size, so the last page may hold fewer than
				// five beans.
				saveNavBeanPage(context, list.subList(i, i+5>=list.size()?list.size() : i+5), "nav_bean"+(i/5+1));
			}
			// pages left over from a longer list would be read back after the new ones
			for(int page = list.size()/5+2; !TextUtils.isEmpty(getNavBeanJson(context, "nav_bean"+page)); page++){
				// Removal starts at size/5 + 2 and runs until a key reads empty. Example: 7 beans
				// fill pages 1 and 2, so removal starts at nav_bean3; 10 beans start at nav_bean4
				// because nav_bean3 was just set empty.
				getPrefs(context).edit().remove("nav_bean"+page).commit();
			}
		}
	}
	
	/**
	 * Each bean is serialized by fastjson and followed by a comma, which is the format
	 * getNavBeanFromLocal expects when it joins pages. An empty list stores an empty string.
	 */
	@SuppressWarnings("deprecation")
	private static void saveNavBeanPage( Context context, List<NavCommonBean> list, String key ){
		StringBuffer sb = new StringBuffer();
		for(NavCommonBean cBean : list){
			sb.append(JSON.toJSON(cBean).toString()).append(",");
		}
		// apply() exists only from API level 9, so older versions use the blocking commit().
		// apply() updates memory at once and writes to disk in the background.
		if(AppUtils.getSdkVersion() < 9)
			getPrefs(context).edit().putString(key, sb.toString()).commit();
		else
			getPrefs(context).edit().putString(key, sb.toString()).apply();
	}
	

	/**
	 * Stores the recommend bean as one JSON object under recommendnav_bean, choosing commit or
	 * apply by API level as saveNavBeanPage does.
	 */
	@SuppressWarnings("deprecation")
	public static void saveRecommendBean( Context context, NavRecommendBean nrBean ){
		if(AppUtils.getSdkVersion() < 9)
			getPrefs(context).edit().putString("recommendnav_bean", JSON.toJSON(nrBean).toString()).commit();
		else
			getPrefs(context).edit().putString("recommendnav_bean", JSON.toJSON(nrBean).toString()).apply();
	}
	
	/**
	 * Builds the query from the beans and sends a GET through the shared async client; results
	 * arrive only through httpResponseHandler.
	 */
	@SuppressWarnings("deprecation")
	public static void fetchNavSites( Context context, List<NavCommonBean> navCommonBeans, com.loopj.android.http.AsyncHttpResponseHandler httpResponseHandler ){
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		StringBuilder sb = new StringBuilder("");
		StringBuilder sb2 = new StringBuilder("");
		if( navCommonBeans!=null && navCommonBeans.size()>0 ){
			for( NavCommonBean cBean: navCommonBeans ){
				// Beans whose l is "-1" go to avids as bare ids, and all others go to ids as id-v
				// pairs. Example: beans (id 3, v 10, l "1"), (id 7, l "-1") and (id 4, v 2, l "0")
				// give ids "3-10_4-2" and avids "7".
				if( "-1".equals(cBean.l) ){
					sb2.append(cBean.id);
					sb2.append("_");
				}else{
					sb.append(cBean.id).append("-").append(cBean.v);
					sb.append("_");
				}
			}
			// Drops the trailing underscore that each append left behind; an empty builder is left
			// as is.
			if( sb2.length()>0 )
				sb2.deleteCharAt(sb2.length()-1);
			if( sb.length()>0 )
				sb.deleteCharAt(sb.length()-1);
		}else{
			// With no beans, ids is the literal all and avids stays empty.
			sb.append("all");
		}
		String channel = "";
		String app_version = "";
		// Version and channel are best effort: an exception is printed, and whatever was read
		// before it is sent, with empty strings otherwise.
		try {
			app_version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			channel = AppUtils.getMetaData(context, "UMENG_CHANNEL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("channel", channel.toString());
		params.put("app_version", app_version.toString());
		params.put("platform", "android");
		params.put("ids", sb.toString());
		params.put("avids", sb2.toString()); 
		
		// An IllegalArgumentException from the client is printed and not rethrown, so the caller
		// sees no exception.
		try {
			com.loopj.android.http.AsyncHttpClientHolder.getInstance().get("http://app.navportal.example/browser/api/navigate/webSite.php", params, httpResponseHandler);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Sends a GET with no parameters; the response goes to httpResponseHandler.
	 */
	@SuppressWarnings("deprecation")
	public static void fetchWeatherInfo( Context context, com.loopj.android.http.AsyncHttpResponseHandler httpResponseHandler, String cityid ){
		String url;
		// An empty or null cityid uses the endpoint without a city; otherwise the id is
		// substituted into the per-city JSON path.
		if(TextUtils.isEmpty(cityid)) {
			url = "http://tianqi.navportal.example/api/getWeatherInfo.php";
		} else {
			url = String.format("http://tianqi.navportal.example/t/tq_common_json/%s.json", cityid);
		}
		com.loopj.android.http.AsyncHttpClientHolder.getInstance().get(url, null, httpResponseHandler);
	}

}
