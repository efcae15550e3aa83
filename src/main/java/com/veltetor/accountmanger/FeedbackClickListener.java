/*
 * Opens the feedback screen when the user-center feedback text is tapped, building a FeedbackAgent
 * from the Activity held by the given LogoutView.
 */
package com.veltetor.accountmanger;

import android.view.View;

import com.umeng.fb.FeedbackAgent;

//用户中心跳转反馈视图
class FeedbackClickListener implements View.OnClickListener {

    final LogoutView logoutView;

    FeedbackClickListener(LogoutView logoutView) {
        this.logoutView = logoutView;
    }

    @Override
    public void onClick(View v) {
        FeedbackAgent feedbackAgent=new FeedbackAgent(logoutView.activity);
        feedbackAgent.startFeedbackActivity();
    }
}
