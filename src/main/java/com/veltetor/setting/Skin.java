/*
 * Mutable holder for one skin; other code fills and reads its public fields directly, and nothing
 * here checks or defaults them.
 */
package com.veltetor.setting;

/**
 * 皮肤：名称、图片文件名、缩略图与各处颜色的资源id
 */
public class Skin {
	public String id;
	public String name;
	public String fileName;
	public int thumbnailRes;
	public int weatherRes;
	public int backgroundColor;
	public int skinId;
	public int titleTextColor;
	public int nextTextColor;
	public int backIconRes;
	public int lineColor;
}
