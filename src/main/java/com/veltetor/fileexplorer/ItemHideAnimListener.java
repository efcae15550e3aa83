package com.veltetor.fileexplorer;

/**
 * Ends the animating phase once an edit-mode exit animation finishes.
 */
class ItemHideAnimListener implements com.c.a.b {
	final FileSearchAdapter adapter;

	ItemHideAnimListener(FileSearchAdapter adapter) {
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
