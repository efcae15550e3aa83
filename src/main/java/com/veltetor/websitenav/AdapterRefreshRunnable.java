package com.veltetor.websitenav;

class AdapterRefreshRunnable implements Runnable{

    final CardManageClickListener callback;

    /**
     * The modeChanged flag is set even when there is no adapter to notify.
     */
    public void run() {
        callback.activity.modeChanged = true;
        if(callback.activity.adapter != null){
            callback.activity.adapter.notifyDataSetChanged();
        }
    }

    AdapterRefreshRunnable(CardManageClickListener callback){
        this.callback = callback;
    }
}
