package com.veltetor.fileexplorer;

/**
 * Ends the animating phase once an edit-mode entry animation finishes.
 */
class ItemShowAnimListener implements com.c.a.b {
	final FileSearchAdapter adapter;

	ItemShowAnimListener(FileSearchAdapter adapter) {
		this.adapter = adapter;
	}

	public void a(com.c.a.a animation) {

	}

	public void b(com.c.a.a animation) {

	}

	public void c(com.c.a.a animation) {
		this.adapter.animating = false;
	}

	public void d(com.c.a.a animation) {

	}
}
