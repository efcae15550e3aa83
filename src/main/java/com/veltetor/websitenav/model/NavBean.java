package com.veltetor.websitenav.model;

import java.util.List;

/**
 * 动态导航实体类
 *
 */
public class NavBean {
	/**
	 * Top-level nav payload. Every section field starts null, and nothing here checks which
	 * sections are present.
	 */
	public String v;
	/**轮播图滚动*/
	public Banner banner;
	/**头条新闻*/
	public HeadNews headNews;
	/**影视图片*/
	public VideoPic videoPic;
	/**小说搞笑*/
	public NovelFun novelFun;
	/**小游戏*/
	public Game game;
	/**生活购物*/
	public LifeShop lifeShop;
	/**精选网址*/
	public CollectionSites sites;
	/**大家都在推荐*/
	public List<NavSite> recommend;
	/**美女*/
	public NavBeauty meinv;

}
