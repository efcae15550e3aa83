package com.veltetor.download.ui;

class CursorAdapterAnimListener implements com.c.a.b {

    final DownloadCursorAdapter adapter;

    CursorAdapterAnimListener(DownloadCursorAdapter adapter) {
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
        // Only this callback acts: it clears the adapter's skipAnimation. The other three do
        // nothing.
        adapter.skipAnimation = false;
    }

    @Override
    public void d(com.c.a.a animation) {
        /** ignore */
    }
}
