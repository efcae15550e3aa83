package com.veltetor.fileexplorer;

/**
 * Plain data holder for one row: type, icon, title, subtitle and count.
 */
public class FileRow {
	public int type;
	public int iconId;
	public String title;
	public String subtitle;
	public int count;
	
	public int getType(){
		return type;
	}
}
