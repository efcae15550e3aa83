/*
 * Holds one contact: a display name, a pinyin string and a list of phone numbers. @JSONField maps
 * these fields to the JSON keys name, py and pns. The pinyin gives both the sort key returned by
 * getItemForIndex and the one-character header letter returned by getPinyin. Both methods need a
 * non-null pinyin.
 */
package com.normetix.ui.contacts;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 侧栏联系人选项
 * 名称，拼音，电话号码列表
 *
 */
public class ContactItem implements ContactItemInterface,Serializable{

	private static final long serialVersionUID = 1L;
	
    @JSONField(name = "name")
	private String nickName;
	
    @JSONField(name = "pns")
	private ArrayList<String> phoneList;
	
    @JSONField(name = "py")
	private String pinyin;
	
	public ContactItem(String nickName,ArrayList<String> phoneList,String pinyin){
		this.nickName=nickName;
		// Keeps the caller's list object itself, so later changes to that list show through
		// getPhoneList.
		this.phoneList=phoneList;
		this.pinyin=pinyin;
	}
	
	@Override
	public String getItemForIndex() {
		// Any pinyin beginning with a bracket collapses to the bare bracket, so all such contacts
		// share one key. In String.compareTo, '[' and ']' sort after 'Z' and before 'a'.
		if (pinyin.startsWith("[")) {
			return "[";
		}else if (pinyin.startsWith("]")) {
			return "]";
		}
		return pinyin;
	}

	public String getMyPinyin() {
		return pinyin;
	}

	/**
	 * @return the nickName
	 */
	public String getNickName() {
		return nickName;
	}

	/**
	 * @return the phoneList
	 */
	public ArrayList<String> getPhoneList() {
		return phoneList;
	}
	
	/**
	 * 得到拼音
	 */
	public String getPinyin(){
		// Gives a leading "[" the header "0" and a leading "]" the header "#"; any other pinyin
		// gives its first character. An empty pinyin makes substring throw.
		if (pinyin.startsWith("[")) {
			return "0";
		}else  if (pinyin.startsWith("]")) {
			return "#";
		}
		return pinyin.substring(0, 1);
	}
	
	
	/**
	 * @param nickName the nickName to set
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * @param phoneList the phoneList to set
	 */
	public void setPhoneList(ArrayList<String> phoneList) {
		this.phoneList = phoneList;
	}

	
}
