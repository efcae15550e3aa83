package com.veltetor;

import java.util.ArrayList;

/**
 * Tells the registered listeners when the current page receives its title.
 */
public class TitleNotifier {
	private final ArrayList<ReceivedTitleListener> listeners = new ArrayList<ReceivedTitleListener>();

	public void addTitleListener(ReceivedTitleListener listener) {
		// A listener added twice is kept once, so it is told only once per title.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeTitleListener(ReceivedTitleListener listener) {
		// Removing a listener that was never added does nothing.
		listeners.remove(listener);
	}

	void notifyTitle() {
		// A listener may remove itself while being told.
		for (ReceivedTitleListener listener : new ArrayList<ReceivedTitleListener>(listeners)) {
			listener.onReceivedTitle();
		}
	}
}
