/*
 * Search keyword with its time and a source type.
 */
package com.veltetor.model;

/**
 * All fields are public.
 */
public class SearchRecord {
    public String keyword;
    public long time;
    /**
     * These constants are not final, so the sourceType default takes whatever SOURCE_TYPE_LOCAL
     * holds when each record is created.
     */
    public static int SOURCE_TYPE_LOCAL = 1;
    public static int SOURCE_TYPE_BAIDU = 2;
    public int sourceType = SearchRecord.SOURCE_TYPE_LOCAL;

    public SearchRecord() {
    }

    public SearchRecord(String keyword, long time) {
        this.keyword = keyword;
        this.time = time;
    }

    public SearchRecord(String keyword, long time, int sourceType) {
        this.keyword = keyword;
        this.time = time;
        this.sourceType = sourceType;
    }

}
