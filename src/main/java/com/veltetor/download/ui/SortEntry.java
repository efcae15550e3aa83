/*
 * Holds one row's sort key: its row index in the wrapped cursor, its name and its status.
 */
package com.veltetor.download.ui;

public class SortEntry {
    public int index;
    public String name = "";
    public int status;
}
