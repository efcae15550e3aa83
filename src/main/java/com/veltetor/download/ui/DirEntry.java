/*
 * Plain holder for one listed entry: a File, an int category and a child count, set and read
 * through accessors with no checks.
 */
package com.veltetor.download.ui;

import java.io.File;

/**
 * 目录实体
 */
public class DirEntry {
    // 文件
    private File file;
    // 分类
    private int category;
    // 子项数
    private int childCount;

    /**
     * Returns null until setFile is called; DirManagerAdapter skips drawing entries whose file is
     * null.
     */
    public File getFile() {
        return file;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getCategory() {
        return this.category;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public int getChildCount() {
        return this.childCount;
    }
}
