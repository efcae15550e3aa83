package com.veltetor.screenshot;

import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * A group of threads whose decodes are cancelled together; weak keys let finished threads drop out.
 */
public class ThreadCollection implements Iterable<Thread> {
	private final WeakHashMap<Thread, Object> threads = new WeakHashMap<Thread, Object>();

	@Override
	public Iterator<Thread> iterator() {
		// The key set is a live view: a thread no longer strongly referenced elsewhere can vanish
		// from it.
		return threads.keySet().iterator();
	}
}
