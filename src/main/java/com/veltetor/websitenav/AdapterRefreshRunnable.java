package com.veltetor.websitenav;

class AdapterRefreshRunnable implements Runnable{

    final RefreshCallback callback;

    /**
     * The refreshed flag is set even when there is no adapter to notify.
     */
    public void run() {
        callback.host.refreshed = true;
        if(callback.host.adapter != null){
            callback.host.adapter.notifyDataSetChanged();
        }
    }

    AdapterRefreshRunnable(RefreshCallback callback){
        this.callback = callback;
    }
}
