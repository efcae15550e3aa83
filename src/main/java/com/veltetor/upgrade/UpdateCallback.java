/*
 * Receives a check's result code (0 no network, 1 failure, 2 success) and returns a
 * classification.
 */
package com.veltetor.upgrade;

public interface UpdateCallback {
	public int onResult(int updateType, UpdateInfo info);
}
