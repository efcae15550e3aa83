package com.veltetor.fileexplorer;

/**
 * Ends the animating phase when a row bound during animation finishes hiding.
 */
class RowHideAnimListener implements com.c.a.b {
	final FileSearchAdapter adapter;

	RowHideAnimListener(FileSearchAdapter adapter) {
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
