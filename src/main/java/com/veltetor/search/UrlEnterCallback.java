/*
 * Callback through which SwipeTouchHelper asks its owner to delete the long-pressed entry.
 */
package com.veltetor.search;

/**
 * 长按删除时回调，参数是要删除的条目
 */
public interface UrlEnterCallback {
	void removeItem(String item);
}
