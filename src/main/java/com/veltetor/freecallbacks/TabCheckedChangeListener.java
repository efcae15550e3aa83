/*
 * Switches the home screen's four tabs when the radio group selection changes. For the dialer,
 * call log, contacts and profile buttons, it shows the matching fragment and hides the other three
 * in one transaction. Every branch clears mIsProfileRadioButtonRechecked, which
 * ProfileRadioClickListener uses to tell a repeat click from the first. The page progress view is
 * hidden on the first three tabs. The profile tab shows the progress view, pushes its title to the
 * activity and reloads its page when it becomes visible.
 */
package com.veltetor.freecallbacks;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.veltetor_news.R;

class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final FreeCallbacksHomeActivity activity;

    TabCheckedChangeListener(FreeCallbacksHomeActivity activity) {
            super();
            this.activity = activity;
        }

        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // 8 is View.GONE; moving to any tab but profile restores the original title bar and
            // hides the web-view bar, but only when the original one was hidden.
            if (checkedId != R.id.my_profile_radio_btn && this.activity.mTitleBarOriginal.getVisibility() == 8) {
                this.activity.mTitleBarOriginal.setVisibility(View.VISIBLE);
                this.activity.mTitleBarWebView.setVisibility(View.GONE);
            }

            FragmentTransaction transaction;
            if (checkedId == R.id.dialerRadioButton) {
                this.activity.mIsProfileRadioButtonRechecked = false;
                this.activity.mPageProgressView.setVisibility(View.GONE);
                // The transaction is built only when the target is hidden, so reselecting a tab
                // that is already visible commits nothing; the other branches follow the same
                // rule.
                if (this.activity.dialerFragment.isHidden()) {
                    transaction = this.activity.mFragmentManager.beginTransaction();
                    transaction.show(this.activity.dialerFragment);
                    transaction.hide(this.activity.callLogListFragment);
                    transaction.hide(this.activity.contactsFragment);
                    transaction.hide(this.activity.mMyProfileFragment);
                    // commit() is asynchronous, so the show and hide take effect when the fragment
                    // manager next runs its pending transactions.
                    transaction.commit();
                }
            } else if (checkedId == R.id.callLogRadioButton) {
                this.activity.mIsProfileRadioButtonRechecked = false;
                this.activity.mPageProgressView.setVisibility(View.GONE);
                if (this.activity.callLogListFragment.isHidden()) {
                    transaction = this.activity.mFragmentManager.beginTransaction();
                    transaction.show(this.activity.callLogListFragment);
                    transaction.hide(this.activity.dialerFragment);
                    transaction.hide(this.activity.contactsFragment);
                    transaction.hide(this.activity.mMyProfileFragment);
                    transaction.commit();
                }
            } else if (checkedId == R.id.contactsRadioButton) {
                this.activity.mIsProfileRadioButtonRechecked = false;
                this.activity.mPageProgressView.setVisibility(View.GONE);
                if (this.activity.contactsFragment.isHidden()) {
                    transaction = this.activity.mFragmentManager.beginTransaction();
                    transaction.show(this.activity.contactsFragment);
                    transaction.hide(this.activity.dialerFragment);
                    transaction.hide(this.activity.callLogListFragment);
                    transaction.hide(this.activity.mMyProfileFragment);
                    transaction.commit();
                }
            } else if (checkedId == R.id.my_profile_radio_btn) {
                this.activity.mIsProfileRadioButtonRechecked = false;
                // The other three branches set this view back to GONE when the user leaves the
                // profile tab.
                this.activity.mPageProgressView.setVisibility(View.VISIBLE);
                // The fragment's current title is pushed even when the tab was already visible and
                // no reload follows.
                this.activity.onTitleChanged(this.activity.mMyProfileFragment.getCurrentTitle());
                if (this.activity.mMyProfileFragment.isHidden()) {
                    transaction = this.activity.mFragmentManager.beginTransaction();
                    transaction.show(this.activity.mMyProfileFragment);
                    transaction.hide(this.activity.dialerFragment);
                    transaction.hide(this.activity.callLogListFragment);
                    transaction.hide(this.activity.contactsFragment);
                    transaction.commit();
                    // The page reloads only when the tab turns from hidden to visible; a repeat
                    // click on the visible tab reloads through ProfileRadioClickListener instead.
                    this.activity.mMyProfileFragment.loadUrl(FreeCallbacksClient.buildMyProfileUrl());
                }
            }

        }
    }
