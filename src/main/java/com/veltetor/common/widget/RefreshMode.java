package com.veltetor.common.widget;

/**
 * Which end a RefreshIndicatorView sits at.
 */
public enum RefreshMode {
	/**
	 * Only two modes exist, so a switch over them needs just these two cases.
	 */
	PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH
}
