/*
 * Builds fresh lists of search engines as static lookups with no shared state. getEnginesForType
 * maps a search-type radio button id to engines whose URL strings end at the query parameter.
 * getDefaultEngines returns web engines whose URLs instead contain a %s placeholder, built with a
 * constructor that takes an extra icon argument.
 */
package com.veltetor.search;

import com.veltetor_news.R;

import java.util.ArrayList;

public class SearchEngineList {

	/**
	 * Each call allocates a new list, so a caller may clear or change it without affecting later
	 * calls. The type argument is stored in every engine created. Engines keep the order written
	 * in each case; for example, the web type yields five engines and the news type two.
	 */
	public static ArrayList<SearchEngine2> getEnginesForType(int type) {
		ArrayList<SearchEngine2> engines = new ArrayList<SearchEngine2>();
		// The case labels are resource ids, so the type argument must be a radio button id from
		// the search type group.
		switch (type) {
		case R.id.search_radiobutton_web: // 网页
			engines.add(new SearchEngine2(type, "百度", R.drawable.baidu_circle_icon,"http://m.baidu.com/s?from=1749b&word="));
			engines.add(new SearchEngine2(type, "搜狗", R.drawable.soso_icon,"http://wap.soso.com/sweb/search.jsp?key="));
			engines.add(new SearchEngine2(type, "儒豹", R.drawable.rubao_icon,"http://sz.roboo.com/proxy/common/searchforwardversiontwo.jsp?pageversion=_cpb&wap=notnull&f=1404110002&q="));
			engines.add(new SearchEngine2(type, "易查", R.drawable.yicha_icon,"http://page.yicha.cn/tp/s.y?key="));
			engines.add(new SearchEngine2(type, "谷歌", R.drawable.guge_icon, "http://www.google.com.hk/search?hl=zh-CN&q="));
			break;
		case R.id.search_radiobutton_img: // 图片
			engines.add(new SearchEngine2(type, "百度", R.drawable.baidu_circle_icon,"http://m.baidu.com/img?from=1749b&tn=bdwis&word="));
			engines.add(new SearchEngine2(type, "儒豹", R.drawable.rubao_icon,"http://sz.roboo.com/proxy/common/searchforwardversiontwo.jsp?pageversion=_cpb&wap=notnull&f=1404110002&q="));
			engines.add(new SearchEngine2(type, "易查", R.drawable.yicha_icon,"http://i.yicha.cn/ti/searchresult.html?key="));
			engines.add(new SearchEngine2(type, "搜狗", R.drawable.soso_icon,"http://wap.sogou.com/pic/searchList.jsp?keyword="));
			break;
		case R.id.search_radiobutton_news: // 新闻
			engines.add(new SearchEngine2(type, "新浪", R.drawable.se_sina,"http://3g.sina.com.cn/3g/site/proc/search/query.php?k="));
			engines.add(new SearchEngine2(type, "百度", R.drawable.baidu_circle_icon,"http://m.baidu.com/news?from=1749b&vit=union#_http://m.baidu.com/news?tn=i_news&st=104041&word="));
			break;
		case R.id.search_radiobutton_xiaoshuo: // 小说
			engines.add(new SearchEngine2(type, "起点", R.drawable.se_qidian,"http://search.qidian.cn:8020/wap2/book/booksearch_do.do?mtd=bookSearch&keywords="));
			engines.add(new SearchEngine2(type, "儒豹", R.drawable.rubao_icon,"http://sz.roboo.com/proxy/common/searchforwardversiontwo.jsp?pageversion=_cpb&wap=notnull&f=1404110002&q="));
			engines.add(new SearchEngine2(type, "百度", R.drawable.baidu_circle_icon,"http://m.baidu.com/s?vit=union&tn=bdxs&from=1749b&st=105541&word="));
			engines.add(new SearchEngine2(type, "易查", R.drawable.yicha_icon,"http://tbook.yicha.cn/?key="));
			break;
		case R.id.search_radiobutton_gouwu: // 购物
			engines.add(new SearchEngine2(type, "淘宝", R.drawable.se_taobao,"http://s.m.taobao.com/search.htm?q="));
			engines.add(new SearchEngine2(type, "京东", R.drawable.se_360buy,"http://m.360buy.com/ware/search.action?keyword="));
			engines.add(new SearchEngine2(type, "当当", R.drawable.se_dangdang,"http://m.dangdang.com/touch/search.php?keyword="));
			break;
		// An id matching no case, such as -1, returns an empty list rather than null, so callers
		// get zero engines.
		default:
			break;
		}
		return engines;
	}

	/**
	 * Covers only the web type. These URLs end in %s, so they read as format templates rather than
	 * prefixes. The same drawable is passed as both icons.
	 */
	public static ArrayList<SearchEngine2> getDefaultEngines() {
		ArrayList<SearchEngine2> engines = new ArrayList<SearchEngine2>();
		engines.add(new SearchEngine2(R.id.search_radiobutton_web, "百度", R.drawable.baidu_circle_icon, "http://m.baidu.com/s?from=1749b&word=%s",R.drawable.baidu_circle_icon));
		engines.add(new SearchEngine2(R.id.search_radiobutton_web, "搜狗", R.drawable.soso_icon,"http://m.sogou.com/web/searchList.jsp?&sosojump=1&pid=sogou-misc-77c493ec14246d74&keyword=%s", R.drawable.soso_icon));
		engines.add(new SearchEngine2(R.id.search_radiobutton_web, "儒豹", R.drawable.rubao_icon,"http://sz.roboo.com/proxy/common/searchforwardversiontwo.jsp?pageversion=_cpb&wap=notnull&f=1404110002&q=%s",R.drawable.rubao_icon));
		engines.add(new SearchEngine2(R.id.search_radiobutton_web, "易查", R.drawable.yicha_icon,"http://page.yicha.cn/tp/s.y?key=%s",R.drawable.yicha_icon));
		engines.add(new SearchEngine2(R.id.search_radiobutton_web, "谷歌", R.drawable.guge_icon, "http://www.google.com.hk/search?hl=zh-CN&q=%s",R.drawable.guge_icon));
		return engines;
	}
}
