/*
 * Builds the file-search list from the shared explorer fragment's document or APK lists and keeps
 * the fragment's groups in step with them. Codes 100 and 102 create an adapter with a single
 * downloaded-files group, once. Codes 101 and 103 add a second group for the rest of the phone,
 * either to the existing adapter's groups or to a new adapter built with both groups. Every
 * message, whatever its code, ends by refreshing the fragment's actions and title.
 */
package com.veltetor.fileexplorer;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class FileSearchHandler extends Handler {

    /**
     * Shared by 100 and 102: once either has built the adapter, both are ignored.
     */
    private boolean initialized = false;

    final FileSearchFragment fragment;

    FileSearchHandler(FileSearchFragment f) {
        fragment = f;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100://更新下载的文件界面
                if (!initialized) {
                    fragment.files = BitmapCache.explorerFragment.documentFiles;
                    FileInfo group= new FileInfo();
                    group.kind=0;
                    group.path="示例应用下载文档";
                    fragment.groups=new ArrayList<FileInfo>();
                    fragment.groups.add(group);
                    // Type 4 gives each document row the adapter's fixed document icon.
                    fragment.adapter = new FileListAdapter2(null, fragment.getActivity(), fragment.files, fragment.groups, 4, fragment.listView);
                    fragment.listView.setOnItemClickListener(fragment);
                    fragment.listView.setAdapter(fragment.adapter);
                    initialized = true;
                }
                break;
            case 101://更新手机上所有文档界面
                fragment.files = BitmapCache.explorerFragment.documentFiles;
                if(fragment.adapter!=null){
                    FileInfo group= new FileInfo();
                    // The kind is one more than partDocumentCount (5 gives 6); the adapter uses it
                    // both as the header id and as the section start.
                    group.kind=1+BitmapCache.explorerFragment.partDocumentCount;
                    group.path="手机内其他文档";
                    // The header lookup reads this list, but the adapter's section arrays were
                    // built at construction and keep only the groups present then.
                    fragment.groups.add(group);
                    fragment.adapter.notifyDataSetChanged();
                }else{
                    // When 100 has not run, a fresh adapter gets both groups at once.
                    FileInfo group= new FileInfo();
                    group.kind=0;
                    group.path="示例应用下载文档";
                    fragment.groups=new ArrayList<FileInfo>();
                    fragment.groups.add(group);
                    FileInfo group2= new FileInfo();
                    group2.kind=1+BitmapCache.explorerFragment.partDocumentCount;
                    group2.path="手机内其他文档";
                    fragment.groups.add(group2);
                    fragment.adapter = new FileListAdapter2(null, fragment.getActivity(), fragment.files, fragment.groups, 4, fragment.listView);
                    fragment.listView.setOnItemClickListener(fragment);
                    fragment.listView.setAdapter(fragment.adapter);
                }
                break;
            case 102://更新下载的安装包界面
                if (!initialized) {
                    fragment.files = BitmapCache.explorerFragment.apkFiles;
                    FileInfo group=new FileInfo();
                    group.kind=0;
                    group.path="示例应用下载安装包";
                    fragment.groups=new ArrayList<FileInfo>();
                    fragment.groups.add(group);
                    // Type 0 makes rows load an image from each file's path.
                    fragment.adapter = new FileListAdapter2(null, fragment.getActivity(), fragment.files,fragment.groups, 0, fragment.listView);
                    fragment.listView.setOnItemClickListener(fragment);
                    fragment.listView.setAdapter(fragment.adapter);
                    initialized = true;
                }
                break;
            case 103://更新手机上所有安装包界面
                // Same flow as 101 but for APK files, with the second group's kind one past
                // partApkCount.
                fragment.files = BitmapCache.explorerFragment.apkFiles;
                if(fragment.adapter!=null){
                    FileInfo group= new FileInfo();
                    group.kind=1+BitmapCache.explorerFragment.partApkCount;
                    group.path="手机内其他安装包";
                    fragment.groups.add(group);
                    fragment.adapter.notifyDataSetChanged();
                }else{
                    FileInfo group=new FileInfo();
                    group.kind=0;
                    group.path="示例应用下载安装包";
                    fragment.groups=new ArrayList<FileInfo>();
                    fragment.groups.add(group);
                    FileInfo group1= new FileInfo();
                    group1.kind=1+BitmapCache.explorerFragment.partApkCount;
                    group1.path="手机内其他安装包";
                    fragment.groups.add(group1);
                    fragment.adapter = new FileListAdapter2(null, fragment.getActivity(), fragment.files,fragment.groups, 0, fragment.listView);
                    fragment.listView.setOnItemClickListener(fragment);
                    fragment.listView.setAdapter(fragment.adapter);
                }
                break;
            default:
                break;
        }
        // Runs for every message, including unknown codes.
        fragment.refreshActions(true);
        fragment.updateTitle();
    }

}
