/*
 * Holds one section's tag, an Advertisement and four separate NavSite lists.
 */
package com.veltetor.websitenav.model;

import java.util.List;

/**
 * 小游戏
 *
 */
public class Game {
	public String tag;
	public Advertisement ad;
	public List<NavSite> picList;
	public List<NavSite> noPicList;
	public List<NavSite> category;
    public List<NavSite> android;//安卓专区
}
