package com.veltetor.download.ui;

class CursorAdapterAnimWatcher implements com.c.a.b {

    final DownloadCursorAdapter adapter;

    CursorAdapterAnimWatcher(DownloadCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(com.c.a.a animation) {
        /** ignore */
    }

    @Override
    public void b(com.c.a.a animation) {
        /** ignore */
    }

    @Override
    public void c(com.c.a.a animation) {
        // Clears skipAnimation on the adapter; the remaining callbacks are left empty.
        adapter.skipAnimation = false;
    }

    @Override
    public void d(com.c.a.a animation) {
        /** ignore */
    }
}
