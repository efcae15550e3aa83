/*
 * Serializable title and URL of a video handed to the player.
 */
package com.veltetor.browser.video;

import java.io.Serializable;

public class VideoInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String url;
	public String title;
}
