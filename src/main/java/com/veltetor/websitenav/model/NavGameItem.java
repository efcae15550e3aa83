/*
 * Holds two NavDataItem lists sharing one structure, with no behaviour.
 */
package com.veltetor.websitenav.model;

import java.util.List;

/**
 * 返回item、cata两个字段，使用同样的一个数据结构
 *
 */
public class NavGameItem {
	public List<NavDataItem> item;
	public List<NavDataItem> cata;
	

}
