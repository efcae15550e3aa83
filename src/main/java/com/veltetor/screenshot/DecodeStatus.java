package com.veltetor.screenshot;

/**
 * Decode state of a thread as ThreadDecodeCanceller records it.
 */
enum DecodeStatus {
	CANCEL
}
