/*
 * Plain data record for one file in the search lists; checked holds the selection that the
 * adapter's select and delete actions act on.
 */
package com.veltetor.fileexplorer;

public class FileInfo2 {
	public String mimeType ;
	public String date ;
	public String size;
	public int id;
	public String path;
	public boolean checked ;
	public String name ;
	private int position;
	public String getName() {
		return name;
	}
	void setPosition(int pos){
		this.position = pos;
	}
	int getPosition() {
		return this.position;
	}
	/**
	 * The id is also put on the row view by FileSearchAdapter.getView.
	 */
	void setId(int i){
		this.id = i;
	}
	int getId(){
		return this.id;
	}
	
	
}
