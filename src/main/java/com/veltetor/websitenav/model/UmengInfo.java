/*
 * Value holder of a type, row, column and sub-module, with constructors for subsets.
 */
package com.veltetor.websitenav.model;

/**
 * 用于友盟统计
 * 
 *
 */
public class UmengInfo {
	public String type;
	public int row;
	public int colum;
	public String subModule;
	
	public UmengInfo(){
		
	}
	
	/**
	 * Leaves subModule null.
	 */
	public UmengInfo(String type, int row, int colum){
		this.type = type;
		this.row = row;
		this.colum = colum;
	}
	
	public UmengInfo(String type, int row, int colum, String subModule){
		this.type = type;
		this.row = row;
		this.colum = colum;
		this.subModule = subModule;
	}
	
	/**
	 * Leaves colum at 0, so readers cannot tell an unset column from column 0.
	 */
	public UmengInfo(String type, int row, String subModule){
		this.type = type;
		this.row = row;
		this.subModule = subModule;
	}
}
