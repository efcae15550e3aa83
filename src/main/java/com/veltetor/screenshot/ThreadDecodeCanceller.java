/*
 * Process-wide registry of per-thread decode state, created lazily by the synchronized
 * getInstance. State is kept in a WeakHashMap keyed by Thread, so entries don't keep finished
 * threads reachable. cancel marks a thread's state CANCEL and asks its decoder, if one is set, to
 * stop. Because getState creates missing entries, a cancel recorded before decoding starts is
 * kept.
 */
package com.veltetor.screenshot;

import java.util.WeakHashMap;

public class ThreadDecodeCanceller {
	private final WeakHashMap<Thread, ThreadDecodeState> states = new WeakHashMap<Thread, ThreadDecodeState>();
	private static ThreadDecodeCanceller instance = null;
	private ThreadDecodeCanceller() {
	}
	public static synchronized ThreadDecodeCanceller getInstance() {
		if (instance == null)
			instance = new ThreadDecodeCanceller();
		return instance;
	}
	private synchronized ThreadDecodeState getState(Thread thread) {
		ThreadDecodeState state = states.get(thread);
		if (state == null) {
			state = new ThreadDecodeState();
			states.put(thread, state);
		}
		return state;
	}

	public synchronized void cancelAll(ThreadCollection threads) {
		for (Thread t : threads) {
			cancel(t);
		}
	}

	public synchronized void cancel(Thread thread) {
		ThreadDecodeState state = getState(thread);
		state.status = DecodeStatus.CANCEL;
		if (state.decoder != null) {
			state.decoder.requestCancelDecode();
		}
		// Wakes every thread waiting on this object's monitor so it can see the new status.
		super.notifyAll();
	}
}
