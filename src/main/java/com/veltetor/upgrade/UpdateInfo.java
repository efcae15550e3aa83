package com.veltetor.upgrade;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int respCode;// 0:最新版 1：强制更新 2：非强制更新   3:推荐(可选)更新
	public String respDesc;// 状态描述
	public String path;//URL
	public String apk_md5;
	public String update_log;
	public String new_version;//版本号
	/**
	 * Suffix of the "cancelTimes" preference key.
	 */
	public int version_code;//新的版本号
	public int size;
	/**
	 * In days. UpdateResultHandler converts it to milliseconds.
	 */
	public int every_few_days;//几天内不弹
}
