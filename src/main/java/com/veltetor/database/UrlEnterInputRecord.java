package com.veltetor.database;

/**
 * 在主页UrlEnter输入url之后的自动补全功能所需的数据库结构 place to record user's input when the
 * user enter an url to make auto-complete the url one day later
 *
 */
public class UrlEnterInputRecord
{

	public String url;

	public String title;

	/**
	 * Stored as text in the Date column; when null, the database fills in the current timestamp.
	 */
	public String date;

	/**
	 * Stored as text; rows with value 0 are the ones queryTypeZero and deleteTypeZero act on.
	 */
	public String typeId;

	public UrlEnterInputRecord()
	{
	}
}
