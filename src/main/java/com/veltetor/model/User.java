/*
 * Data holder for one account: identifiers, token, sec and names, each read and written only
 * through plain accessors.
 */
package com.veltetor.model;

/**
 * An account as the login server returns it (parsed with fastjson).
 */
public class User {
	private String uid;
	private String passid;
	private String token;
	private String sec;
	private String username;
	private String nickname;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPassid() {
		return passid;
	}

	public void setPassid(String passid) {
		this.passid = passid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSec() {
		return sec;
	}

	public void setSec(String sec) {
		this.sec = sec;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	@Override
	public String toString() {
		// token and sec are left out of this text, so logging a User shows only its ids and names.
		return "User [uid=" + uid + ", passid=" + passid + ", username=" + username + ", nickname=" + nickname + "]";
	}
}
