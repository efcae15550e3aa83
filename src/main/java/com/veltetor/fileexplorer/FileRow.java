package com.veltetor.fileexplorer;

/**
 * Plain data holder for one row: type, title, subtitle and count.
 */
public class FileRow {
	public int type;
	public String title;
	public String subtitle;
	public int count;
	
	public int getType(){
		return type;
	}
}
