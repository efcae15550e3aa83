/*
 * Callback through which a sharing mode reports being switched on or off.
 */
package com.veltetor.share;

/**
 * 模式切换回调
 */
public interface ShareListener {

	public void onModeChanged(boolean enabled);
}
