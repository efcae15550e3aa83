/*
 * Manages the shortcut grid of recommended sites stored in the commend table behind a content
 * provider: reading rows into CommendSiteBean lists, adding, hiding or deleting sites, and keeping
 * siteIndex values gap-free. Remote updates start in fetchRemoteUpdate, which runs FetchUpdateTask
 * on a new thread; its callback passes the server list to syncSites, which prunes, updates and
 * inserts rows and then calls repaginate to reassign pages in blocks of 2000. Most writes go
 * through fillValues, and the renumbering steps only touch page 0. State shared across calls is
 * the version and first-update flags in the update_fastlink preferences.
 */
package com.veltetor.commwebsite;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.veltetor.Browser;
import com.veltetor.database2.DatabaseHelper;
import com.veltetor.model.CommendSiteBean;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FastLinkManager {
    /**
     * Preference key under which the update callback stores the server's grid version and
     * FetchUpdateTask reads it back.
     */
    static String GRID_VERSION_KEY = "grid_version";
    /**
     * Preference flag that reads true until the first syncSites finishes; while true, newly
     * inserted server sites are not marked new.
     */
    private static String FIRST_UPDATE_KEY = "first_update_link";

    /**
     * Builds a built-in desktop site that is never flagged new; deletability and index come from
     * the caller.
     */
    private static CommendSiteBean createSite(String id, String title, String link, String icon, int isDelAbled, int index) {
        CommendSiteBean bean = new CommendSiteBean();
        bean.setId(id);
        bean.setTitle(title);
        bean.setLink(link);
        bean.setIcon(icon);
        bean.setIsDeskTop(1);
        bean.setIsDelAbled(isDelAbled);
        bean.setIndex(index);
        bean.setIsNew(0);
        return bean;
    }

    /**
     * Map from a host fragment to an icon URL, built on the first getIconForLink call and reused
     * afterwards.
     */
    private static HashMap<String, String> siteIconMap;

    public static String getIconForLink(String url) {
        if (TextUtils.isEmpty(url)) return null;
        if (url.indexOf("http://") < 0) return null;
        if (url.length() < 9) return null;
        int pathStart = url.indexOf("//") + 2;
        int backSlash = url.indexOf("/", pathStart);
        if (backSlash < 0) {
            backSlash = pathStart + 8;
        }
        if (url.length() < backSlash) {
            backSlash = url.length();
        }
        String rootUrl = url.substring(pathStart, backSlash);
        if (siteIconMap == null) {
            siteIconMap = new HashMap<>();
            siteIconMap.put("baidu", "http://img2.portal.example/appimages/images/upload/14210504939805.png");
            siteIconMap.put("sina", "http://img3.portal.example/appimages/images/upload/14023056941075.png");
            siteIconMap.put("sohu", "http://img3.portal.example/appimages/images/upload/14023057193018.png");
            siteIconMap.put("ifeng", "http://img2.portal.example/appimages/images/upload/14023057694569.png");
            siteIconMap.put("youku", "http://img2.portal.example/appimages/images/upload/14023058123108.png");
            siteIconMap.put("dianping", "http://img2.portal.example/appimages/images/upload/14023071923395.png");
            siteIconMap.put("taobao", "http://img2.portal.example/appimages/images/upload/14158488519167.png");
            siteIconMap.put("jd", "http://img3.portal.example/appimages/images/upload/14023075312487.png");
            siteIconMap.put("amazon", "http://img2.portal.example/appimages/images/upload/14023075584868.png");
            siteIconMap.put("book.234", "http://img2.portal.example/appimages/images/upload/14129330276022.png");
        }
        // The host is lowercased before matching; HashMap key order is not defined, so when a host
        // contains several keys, which icon is returned is not fixed.
        for (String k : siteIconMap.keySet()) {
            if (rootUrl.toLowerCase().contains(k)) {
                return siteIconMap.get(k);
            }
        }
        return null;
    }

    /**
     * Returns the desktop sites on one page in ascending siteIndex order, logging how long the
     * query and conversion took.
     */
    public static ArrayList<CommendSiteBean> queryDesktopSitesByPage(Context context, int pageNo) {
        long start = System.currentTimeMillis();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = CommendContract.commendTableUri;
        String selection = "isDeskTop=? and page=?";
        String[] selectionArgs = new String[]{String.valueOf(1), String.valueOf(pageNo)};
        String orderby = "siteIndex asc ";
        Cursor cursor = resolver.query(uri, null, selection, selectionArgs, orderby);

        ArrayList<CommendSiteBean> result = cursorToSites(cursor);
        LogUtils.info("initTime",
                "get desktop icon from db time: " + (System.currentTimeMillis() - start));
        return result;
    }

    /**
     * Converts each row into a bean, looking up column positions once by name, then closes the
     * cursor; a null cursor yields an empty list.
     */
    private static ArrayList<CommendSiteBean> cursorToSites(Cursor cursor) {
        ArrayList<CommendSiteBean> siteBeans = new ArrayList<>();
        if (cursor != null) {
            int _idKey = cursor.getColumnIndex("_id");
            int idKey = cursor.getColumnIndex("id");
            int iconKey = cursor.getColumnIndex("icon");
            int linkKey = cursor.getColumnIndex("link");
            int titleKey = cursor.getColumnIndex("title");
            int indexKey = cursor.getColumnIndex("siteIndex");
            int addByUserKey = cursor.getColumnIndex("isAddByUser");
            int delAbledKey = cursor.getColumnIndex("isDelAbled");
            int deskTopKey = cursor.getColumnIndex("isDeskTop");
            int isNewKey = cursor.getColumnIndex("isNew");
            int pageKey = cursor.getColumnIndex("page");
            int deledByUserKey = cursor.getColumnIndex("isDeledByUser");
            while (cursor.moveToNext()) {
                CommendSiteBean bean = new CommendSiteBean();
                // _id is read as text and parsed into an int.
                bean.set_ID(Integer.parseInt(cursor.getString(_idKey)));
                bean.setId(cursor.getString(idKey));
                bean.setIcon(cursor.getString(iconKey));
                bean.setLink(cursor.getString(linkKey));
                bean.setTitle(cursor.getString(titleKey));
                bean.setIndex(cursor.getInt(indexKey));
                bean.setIsAddByUser(cursor.getInt(addByUserKey));
                bean.setIsDelAbled(cursor.getInt(delAbledKey));
                bean.setIsDeskTop(cursor.getInt(deskTopKey));
                bean.setIsNew(cursor.getInt(isNewKey));
                bean.setPage(cursor.getInt(pageKey));
                bean.setIsDeledByUser(cursor.getInt(deledByUserKey));
                siteBeans.add(bean);
            }
            cursor.close();
        }
        return siteBeans;
    }

    /**
     * Six built-in sites with ids "0" to "5" and matching indexes; the first three have isDelAbled
     * 0, the last three 1.
     */
    public static List<CommendSiteBean> getDefaultSites() {
        List<CommendSiteBean> siteList = new ArrayList<>();

        siteList.add(createSite("0", "网址导航", "http://m.portal.example/?android1",
                "http://img3.portal.example/appimages/addgrid/upload/dh_ico.png", 0, 0));
        siteList.add(createSite("1", "免费电话", "Siphon",
                "http://img4.portal.example/appimages/addgrid/upload/mfdh_ico.png", 0, 1));
        siteList.add(createSite("2", "热门新闻", "hotnews",
                "http://img2.portal.example/appimages/addgrid/upload/xw_ico.png", 0, 2));

        siteList.add(createSite("3", "百度", "http://m.baidu.com/?from=1749b",
                "http://img2.portal.example/appimages/addgrid/upload/baid_ico.png", 1, 3));
        siteList.add(createSite("4", "软件游戏", "http://m.duote.com/android/?androidbrowser",
                "http://img6.portal.example/appimages/addgrid/upload/rjyx_ico.png", 1, 4));
        siteList.add(createSite("5", "免费小说", "http://book.portal.example/m/?androidbrowser",
                "http://img6.portal.example/appimages/addgrid/upload/xs_ico.png", 1, 5));

        return siteList;
    }

    /**
     * Desktop sites on every page, ordered by siteIndex only, so rows from different pages with
     * the same siteIndex end up next to each other; repaginate relies on this order.
     */
    public static List<CommendSiteBean> queryDesktopSites(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = CommendContract.commendTableUri;
        String selection = "isDeskTop=?";
        String[] args = new String[]{String.valueOf(1)};
        String orderby = "siteIndex asc ";
        Cursor cursor = resolver.query(uri, null, selection, args, orderby);
        return cursorToSites(cursor);
    }

    /**
     * Writes every stored field of the bean into the values, overwriting keys already there; _id
     * is not among them, so the row key is never written through this mapping.
     */
    private static void fillValues(ContentValues values, CommendSiteBean siteBean) {
        values.put("id", siteBean.getId());
        values.put("title", siteBean.getTitle());
        values.put("link", siteBean.getLink());
        values.put("icon", siteBean.getIcon());
        values.put("siteIndex", siteBean.getIndex());
        values.put("page", siteBean.getPage());
        values.put("isAddByUser", siteBean.getIsAddByUser());
        values.put("isDelAbled", siteBean.isDeletable());
        values.put("isNew", siteBean.getIsNew());
        values.put("isDeskTop", siteBean.getIsDeskTop());
        values.put("isDeledByUser", siteBean.getIsDeledByUser());
    }

    //获取服务器更新数据并更新网址导航
    public static void fetchRemoteUpdate(Context context, Handler handler) {
        // Nothing is fetched without a context or while the network is unavailable; the fetch runs
        // on a newly created thread.
        if (context == null) return;
        if (!AppUtils.isNetworkAvailable(false)) return;
        new Thread(new FetchUpdateTask(context, handler)).start();
    }

    //根据更新请求返回的数据同步本地网址，网址位置会重新排列
    public static void syncSites(Context context, List<CommendSiteBean> remoteSites) {
        // The user-deleted defaults are read before anything changes, so later steps still see
        // rows this method deletes. The sync runs in three passes: drop default sites the server
        // no longer lists and close the index gap, drop hidden defaults the server no longer
        // lists, then update or insert each server site; repaginate runs last.
        ArrayList<CommendSiteBean> nativeDeletedDefaultSites = queryDeletedDefaultSites(context);

        SharedPreferences userSiteSp = Browser.getApplication().getSharedPreferences("update_fastlink", Context.MODE_PRIVATE);
        // Defaults to true, so the very first sync on a device does not mark inserted sites as
        // new.
        boolean isFirstUpdate = userSiteSp.getBoolean(FIRST_UPDATE_KEY, true);

        //对本地的默认网址进行操作。服务器上已经没有的删除，并调整序号
        List<CommendSiteBean> nativeDefaultSites = queryDefaultSites(context);
        // Ids are compared with equals on the local bean, so every default site needs a non-null
        // id here.
        for (CommendSiteBean defaultBean : nativeDefaultSites) {
            boolean isInServer = false;
            for (CommendSiteBean remoteBean : remoteSites) {
                if (defaultBean.getId().equals(remoteBean.getId())) {
                    isInServer = true;
                    break;
                }
            }
            if (!isInServer) {
                //在服务器端没找到该网址，说明已经删除
                //遍历数据库所有，对序号进行调整
                ArrayList<CommendSiteBean> beans = queryDesktopSitesByPage(context, 0);
                // Page 0 was read before this delete, so the list still holds the removed row and
                // can find its old index.
                context.getContentResolver().delete(CommendContract.commendTableUri, "_id=?", new String[]{String.valueOf(defaultBean.get_ID())});
                for (CommendSiteBean siteBean : beans) {
                    if (siteBean.get_ID() == defaultBean.get_ID()) {
                        int temp = siteBean.getIndex();
                        // Renumbering from the removed row's old index assumes siteIndex equals
                        // list position; e.g. with indexes 0 to 5 and index 2 removed, the five
                        // left are set to 0 to 4, old 3 becoming 2 and old 5 becoming 4. The break
                        // right after keeps the for-each from continuing over the changed list,
                        // and a row not on page 0 is never found, so nothing is renumbered.
                        beans.remove(siteBean);
                        for (int i = temp; i <= beans.size() - 1; i++) {
                            //index-1，并且更新
                            CommendSiteBean ss = beans.get(i);
                            ss.setIndex(i);
                            updateSiteIndex(context, ss);
                        }
                        break;
                    }
                }
            }
        }

        //循环用户删除的默认网址，服务器上已经没有的从本地删除
        for (CommendSiteBean userBean : nativeDeletedDefaultSites) {
            // Hidden defaults that the server dropped are deleted; those still on the server stay
            // hidden.
            boolean isInServer = false;
            for (CommendSiteBean remoteBean : remoteSites) {
                if (userBean.getId().equals(remoteBean.getId())) {
                    isInServer = true;
                    break;
                }
            }
            if (!isInServer) {
                //在服务器端没找到该网址，说明已经删除
                context.getContentResolver().delete(CommendContract.commendTableUri, "_id=?", new String[]{String.valueOf(userBean.get_ID())});
            }
        }

        //处理服务器返回的网址：本地已有的更新，本地没有的插入
        if (remoteSites == null || remoteSites.size() <= 0)
            return;
        // Each server site is matched to local rows by its server id; ids in the user-deleted
        // snapshot are skipped in both branches, so a site the user hid is never restored or
        // re-added.
        for (CommendSiteBean serverBean : remoteSites) {
            ArrayList<CommendSiteBean> beans = cursorToSites(context.getContentResolver().query(CommendContract.commendTableUri, null, "id=?", new String[]{serverBean.getId()}, null));
            boolean isDeleted = false;
            for (CommendSiteBean localDeleted : nativeDeletedDefaultSites) {
                if (serverBean.getId().equals(localDeleted.getId())) {
                    isDeleted = true;
                    break;
                }
            }
            if (beans != null && beans.size() > 0) {
                // Only the first match is used; its index is copied onto the server bean so the
                // user's arrangement survives, while every other stored field comes from the
                // server bean.
                CommendSiteBean old = beans.get(0);
                if (!isDeleted) {
                    serverBean.setIndex(old.getIndex());
                    updateSiteById(context, serverBean);
                }
            } else {
                if (!isDeleted) {
                    //本地找不到，推送过来的，是新的
                    if (!isFirstUpdate) {//首次更新的不标记new，之后的才标记
                        serverBean.setIsNew(1);
                    }
                    // New sites go on page 0 at the server's position, shifting later sites up by
                    // one; e.g. with 6 sites (0 to 5), position 2 moves indexes 2 to 5 up to 3 to
                    // 6 and inserts at 2, while position 9 is past the end and becomes index 6.
                    ArrayList<CommendSiteBean> nativeSiteBeans = queryDesktopSitesByPage(context, 0);
                    //服务器端返回的序号，如果不存在于表格上。就放最后。否则把那个到最后的都向后顺延
                    int posIndex = serverBean.getIndex();
                    int localLength = nativeSiteBeans.size();
                    if (posIndex > localLength - 1) {//不存在，放当前的后一个位置
                        serverBean.setIndex(localLength);
                    } else {
                        for (int i = posIndex; i <= localLength - 1; i++) {
                            //index+1，并且更新
                            CommendSiteBean ss = nativeSiteBeans.get(i);
                            ss.setIndex(i + 1);
                            updateSiteIndex(context, ss);
                        }
                    }
                    insertSite(context, serverBean);
                }
            }
        }

        // Repagination runs after all inserts so pages follow the final siteIndex order; the
        // first-update flag is cleared only after that returns.
        repaginate(context);

        if (isFirstUpdate) {
            userSiteSp.edit().putBoolean(FIRST_UPDATE_KEY, false).commit();
        }
    }

    /**
     * Applies a batch of inserts (type 0) or updates by _id (type 1) through the provider's
     * authority; any other type sends an empty batch. Being synchronized on the class, two calls
     * run one at a time. Remote and apply exceptions are only printed, so callers can't tell a
     * failed batch.
     */
    private static synchronized void saveSites(Context context, List<CommendSiteBean> siteBeans, int type) {
        if (siteBeans == null || siteBeans.size() <= 0)
            return;
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        Uri uri = CommendContract.commendTableUri;
        // One ContentValues is reused for every operation; fillValues writes the same keys each
        // time, so no field carries over from the previous bean.
        ContentValues values = new ContentValues();
        if (type == 0/*0 表示插入数据 1 表示更新数据 目前会对site数据做一些差异的判断  所以要对type进行区分 操作不同的信息*/) {
            // Incoming beans whose link equals a link already held by a default site are dropped
            // before inserting; removeAll changes the caller's list itself.
            List<CommendSiteBean> oldBeans = queryDefaultSites(context);
            List<CommendSiteBean> needRemoves = new ArrayList<CommendSiteBean>();
            // 去除与当前已存在的数据链接相同的数据
            if (oldBeans != null && oldBeans.size() > 0) {
                for (CommendSiteBean oldbean : oldBeans) {
                    for (CommendSiteBean sitebean : siteBeans) {
                        if (!TextUtils.isEmpty(sitebean.getLink()) && !TextUtils.isEmpty(oldbean.getLink()) && sitebean.getLink().equals(oldbean.getLink())) {
                            needRemoves.add(sitebean);
                        }
                    }
                }
            }
            siteBeans.removeAll(needRemoves);// 移除与已存在的数据 链接相同的数据
            for (CommendSiteBean sitebean : siteBeans) {
                fillValues(values, sitebean);
                ops.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
            }
        } else if (type == 1) {
            for (CommendSiteBean sitebean : siteBeans) {
                fillValues(values, sitebean);
                ContentProviderOperation op =
                        ContentProviderOperation.newUpdate(uri)
                                .withValues(values)
                                .withSelection("_id=?", new String[]{String.valueOf(sitebean.get_ID())})
                                .build();
                ops.add(op);
            }
        }
        try {
            context.getContentResolver().applyBatch("com.veltetor_news.commend.provider", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Default sites are only hidden (off the desktop and flagged deleted by the user) so a later
     * sync keeps them hidden; user-added sites are deleted. The return value reflects only that
     * step, not the renumbering.
     */
    public static boolean removeSite(Context context, CommendSiteBean beanInfo) {
        boolean result;
        if (beanInfo.getIsAddByUser() == 0) {//默认的修改桌面，取消勾选，并且不在桌面上显示
            MobclickAgent.onEvent(context, "gridItemDelete");
            LogUtils.info("updateFast", "删除一个不是用户添加的 id=" + beanInfo.getId());
            beanInfo.setIsDeskTop(0);
            beanInfo.setIsDeledByUser(1);
            result = updateSiteById(context, beanInfo);
        } else {
            int delete = context.getContentResolver().delete(CommendContract.commendTableUri, "_id=?", new String[]{String.valueOf(beanInfo.get_ID())});
            result = delete > 0;
        }
        //遍历数据库所有，对序号进行调整
        ArrayList<CommendSiteBean> beans = queryDesktopSitesByPage(context, 0);
        // The removed site no longer passes the desktop query, so page 0 positions from its old
        // index on shift down; e.g. removing index 3 of 0 to 5 leaves five rows, and positions 3
        // and 4 (old 4 and 5) get indexes 3 and 4.
        int temp = beanInfo.getIndex();
        for (int i = temp; i <= beans.size() - 1; i++) {
            //index-1，并且更新
            CommendSiteBean ss = beans.get(i);
            ss.setIndex(i);
            // Each write is posted 200 ms later on a Handler bound to the calling thread's Looper,
            // so the caller needs a Looper and the new indexes are not saved yet when this method
            // returns.
            Handler handler = new Handler();
            handler.postDelayed(new UpdateSiteIndexTask(context, ss), 200);
        }
        return result;
    }

    /**
     * Puts an existing row, matched by id, back on the desktop at the end of the given page and
     * flags it new, unless a desktop site already has this link; returns false then or when no row
     * has the id.
     */
    public static boolean addSiteIfAbsent(Context context, CommendSiteBean beanInfo, int page) {
        boolean result = false;
        if (!hasLink(context, beanInfo.getLink())) {
            beanInfo.setIsDeskTop(1);
            beanInfo.setIsNew(1);
            beanInfo.setPage(page);
            beanInfo.setIndex(maxIndexOnPage(context, page) + 1);
            result = updateSiteById(context, beanInfo);
        }
        return result;
    }

    /**
     * True when at least one desktop row has exactly this link; hidden rows don't count. The
     * cursor is closed in finally on every path.
     */
    public static boolean hasLink(Context context, String link) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(CommendContract.commendTableUri, null, "link=? and isDeskTop=?",
                            new String[]{link, String.valueOf(1)}, null);
            if (cursor != null && cursor.moveToNext()) {
                result = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Inserts a user-added, deletable desktop site flagged new at the end of the page, unless a
     * desktop site already has the link; an empty icon falls back to a default icon name. Returns
     * true when the provider returns a row uri.
     */
    public static boolean addUserSite(Context context, String title, String link, String icon, int page) {
        boolean result = false;
        if (!hasLink(context, link)) {
            CommendSiteBean beanInfo = new CommendSiteBean();
            beanInfo.setId("");
            beanInfo.setTitle(title);
            if (TextUtils.isEmpty(icon))
                beanInfo.setIcon("default.png");
            else
                beanInfo.setIcon(icon);

            beanInfo.setLink(link);
            beanInfo.setPage(page);
            beanInfo.setIsDeskTop(1);
            beanInfo.setIsDelAbled(1);
            beanInfo.setIsAddByUser(1);
            beanInfo.setIsNew(1);
            beanInfo.setIndex(maxIndexOnPage(context, page) + 1);
            result = insertSite(context, beanInfo);
        }
        return result;
    }

    /**
     * Reads the highest siteIndex among desktop sites on the page straight from the database, not
     * through the provider. MAX yields one row; on an empty page it is NULL, which getInt reads as
     * 0, so the first site added there gets index 1.
     */
    private static int maxIndexOnPage(Context context, int page) {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select max(siteIndex)  from commendtable where isDeskTop=? and page=?",
                new String[]{String.valueOf(1), String.valueOf(page)});
        int result = 0;
        while (cursor.moveToNext()) {
            result = cursor.getInt(0);
            break;
        }
        cursor.close();
        return result;
    }

    /**
     * Builds a grid placeholder for the add button, recognised by its link value; it is not
     * stored.
     */
    public static CommendSiteBean createAddButtonSite() {
        CommendSiteBean siteBean = new CommendSiteBean();
        siteBean.setLink("goto_add_page");
        siteBean.setIcon("fast_link_add_pressed_2.png");
        siteBean.setIsDelAbled(0);
        return siteBean;
    }

    /**
     * Default sites the user is allowed to delete, in _id order, whether or not they are on the
     * desktop.
     */
    public static ArrayList<CommendSiteBean> queryDeletableDefaultSites(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = CommendContract.commendTableUri;
        String selection = "isDelAbled=? and isAddByUser=?";
        String[] selectionArgs = new String[]{String.valueOf(1), String.valueOf(0)};
        String orderby = "_id asc ";
        Cursor cursor = resolver.query(uri, null, selection, selectionArgs, orderby);

        ArrayList<CommendSiteBean> result = cursorToSites(cursor);
        return result;
    }

    public static void insertSites(Context context, List<CommendSiteBean> site) {
        saveSites(context, site, 0);
    }

    /**
     * Writes only siteIndex to the row with the bean's _id; true when the provider reports at
     * least one updated row.
     */
    public static boolean updateSiteIndex(Context context, CommendSiteBean siteBean) {
        ContentValues values = new ContentValues();
        values.put("siteIndex", siteBean.getIndex());
        String whereClause = "_id=?";
        String[] whereArgs = new String[]{String.valueOf(siteBean.get_ID())};
        int updateCount = context.getContentResolver().update(CommendContract.commendTableUri, values, whereClause, whereArgs);
        return updateCount > 0;
    }

    /**
     * Every default (not user-added) site, shown or hidden, in _id order.
     */
    public static ArrayList<CommendSiteBean> queryDefaultSites(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = CommendContract.commendTableUri;
        String selection = "isAddByUser=?";
        String[] args = new String[]{String.valueOf(0)};
        String sortOrder = "_id asc ";
        Cursor query = resolver.query(uri, null, selection, args, sortOrder);

        ArrayList<CommendSiteBean> results = cursorToSites(query);
        return results;
    }

    public static void updateSites(Context context, List<CommendSiteBean> site) {
        saveSites(context, site, 1);
    }

    /**
     * Inserts one row from the bean's fields; true when the provider returns a uri for it.
     */
    private static boolean insertSite(Context context, CommendSiteBean beanInfo) {
        boolean result = false;
        ContentValues values = new ContentValues();
        fillValues(values, beanInfo);
        Uri uri = context.getContentResolver().insert(CommendContract.commendTableUri, values);
        if (uri != null) {
            result = true;
        }
        return result;
    }

    /**
     * Default sites the user hid; syncSites uses this list to keep them hidden.
     */
    public static ArrayList<CommendSiteBean> queryDeletedDefaultSites(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = CommendContract.commendTableUri;
        String selection = "isDeledByUser=? and isAddByUser=?";
        String[] selectionArgs = new String[]{String.valueOf(1), String.valueOf(0)};
        String orderby = "_id asc ";
        Cursor cursor = resolver.query(uri, null, selection, selectionArgs, orderby);

        ArrayList<CommendSiteBean> result = cursorToSites(cursor);
        return result;
    }

    /**
     * Rewrites every mapped field of all rows whose server id equals the bean's id; unlike
     * updateSiteIndex and the type 1 batch, _id is not used.
     */
    private static boolean updateSiteById(Context context, CommendSiteBean beanInfo) {
        boolean result = false;
        ContentValues values = new ContentValues();
        fillValues(values, beanInfo);
        String whereClause = "id=?";
        String[] whereArgs = new String[]{beanInfo.getId()};
        int updateCount = context.getContentResolver().update(CommendContract.commendTableUri, values, whereClause, whereArgs);
        if (updateCount > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Assigns page numbers to all desktop sites in siteIndex order, 2000 per page, and saves each
     * page as one update batch. The page count rounds up: 4500 sites give 3 pages, positions 0 to
     * 1999 on page 0, 2000 to 3999 on page 1 and 4000 to 4499 on page 2; no sites means no pages
     * and no writes.
     */
    public static void repaginate(Context context) {
        List<CommendSiteBean> desktopSites = queryDesktopSites(context);
        int pageCount = desktopSites.size();
        int pageNo = pageCount % 2000 == 0 ? (pageCount / 2000) : (pageCount / 2000 + 1);
        ArrayList<CommendSiteBean> pageSiteBeansList = new ArrayList<>();
        int pageStart = 0;
        for (int i = 0; i < pageNo; i++) {
            // The list is emptied before each page so each batch holds only that page's sites.
            pageSiteBeansList.removeAll(pageSiteBeansList);
            int pageEnd = pageStart + 2000;
            // pageStart advances with k, so the next page begins where this one ended.
            for (int k = pageStart; k < pageEnd; k++, pageStart = k) {
                if (desktopSites.size() > k) {
                    CommendSiteBean siteBean = desktopSites.get(k);
                    siteBean.setPage(i);
                    pageSiteBeansList.add(siteBean);
                } else {
                    break;
                }
            }
            // updateSites writes all fields back, not just page, matching rows by each bean's _id.
            FastLinkManager.updateSites(context, pageSiteBeansList);
        }
    }
}
