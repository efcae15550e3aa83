/*
 * Immutable engine value that round-trips through a pipe-separated string: toString writes all
 * five fields, and parse rebuilds them or returns null for any string it cannot read.
 */
package com.veltetor.search;

/**
 * 搜索引擎：类型（搜索类型单选按钮id）、名称、图标和搜索地址（前缀，或带%s占位的模板）。
 * toString的结果保存在preferences里，由parse读回。
 */
public class SearchEngine2 {
	public final int type;
	public final String name;
	public final int iconResId;
	public final String url;
	/** 引擎列表中显示的图标 */
	public final int listIconResId;

	/**
	 * Uses the same icon in the engine list as elsewhere.
	 */
	public SearchEngine2(int type, String name, int iconResId, String url) {
		this(type, name, iconResId, url, iconResId);
	}

	public SearchEngine2(int type, String name, int iconResId, String url, int listIconResId) {
		this.type = type;
		this.name = name;
		this.iconResId = iconResId;
		this.url = url;
		this.listIconResId = listIconResId;
	}

	/**
	 * 保存格式：type|iconResId|listIconResId|name|url，url放在最后，可以含有'|'
	 */
	@Override
	public String toString() {
		return type + "|" + iconResId + "|" + listIconResId + "|" + name + "|" + url;
	}

	/**
	 * 读回toString保存的字符串，格式不对时返回null
	 */
	public static SearchEngine2 parse(String s) {
		if (s == null) {
			return null;
		}
		// The limit of 5 keeps every '|' after the fourth inside the url part; e.g.
		// "0|5|6|Web|q?a|b" gives url "q?a|b".
		String[] parts = s.split("\\|", 5);
		if (parts.length < 5) {
			return null;
		}
		try {
			// parts[3] is the name and parts[2] the list icon, matching the order toString writes;
			// a non-numeric type or icon makes the parse return null.
			return new SearchEngine2(Integer.parseInt(parts[0]), parts[3],
					Integer.parseInt(parts[1]), parts[4], Integer.parseInt(parts[2]));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
