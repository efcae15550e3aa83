/*
 * Shared constants for the statistics upload.
 */
package com.pelvivia.util;

public class Constants {

	/** 上报数据的POST参数名 */
	public static final String PARAM_NAME = "data";
}
