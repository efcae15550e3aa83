/*
 * Completes a channel move when its flying animation ends. It removes the temporary view from its
 * container, shows the destination grid's last cell again, and deletes the marked item from the
 * source adapter. The grid passed in is the source, so a DragGrid means the item left the selected
 * channels.
 */
package com.veltetor.column.news2;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

class RemoveAnimationListener implements
        android.view.animation.Animation.AnimationListener {

    final ChannelActivity activity;
    final ViewGroup  container;
    final View removedView;
    final GridView grid;
    RemoveAnimationListener(ChannelActivity channelActivity, ViewGroup viewgroup, View view, GridView gridview) {
       this.activity = channelActivity;
        this.container = viewgroup;
        this.removedView = view;
        this.grid = gridview;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        container.removeView(removedView);
        // remove() depends on the matching remove runnable having already called setRemove on that
        // adapter.
        if(grid instanceof DragGrid){
        	// 从 添加到 删除
        	activity.otherAdapter.setVisible(true);
        	activity.otherAdapter.notifyDataSetChanged();
        	activity.dragAdapter.remove();
        }else{
        	// 从 删除 到 添加
        	activity.dragAdapter.setVisible(true);
        	activity.dragAdapter.notifyDataSetChanged();
        	activity.otherAdapter.remove();
        }
        // Cleared only after both adapters are updated, so the flag spans the whole move.
        activity.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {
        activity.animating = true;
    }
}
