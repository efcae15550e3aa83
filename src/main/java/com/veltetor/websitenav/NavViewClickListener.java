package com.veltetor.websitenav;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veltetor.BaseUi;
import com.veltetor.utils.ClickTracker;
import com.veltetor_news.R;

import java.util.ArrayList;

/**
 * Handles taps on the manage-card button and on a NavOfSearch view. Both start by measuring how
 * far the tapped view's bottom lies below the scroll view's top. The manage button opens
 * CardManageActivity for a result with the current list. A NavOfSearch tap scrolls the page by
 * that distance, and then NavViewScrollCallback opens the keyword entry screen. Views of any other
 * kind only get measured.
 */
public class NavViewClickListener implements View.OnClickListener {
    final WebsiteNavFragment fragment;
    int anchorY;

    NavViewClickListener(WebsiteNavFragment fragment) {
        this.fragment = fragment;
        anchorY = 0;
    }

    @Override
    public void onClick(View view) {
        int[] iArr = new int[2];
        view.getLocationInWindow(iArr);
        anchorY = iArr[1];
        fragment.scrollView.getLocationInWindow(iArr);
        fragment.scrollViewY = iArr[1];
        // E.g. a view top at 300, a scroll view top at 100 and a view height of 50 give 250.
        int height = (anchorY - fragment.scrollViewY) + view.getHeight();
        if (view.getId() == R.id.manage_card) {
            if (fragment.activity != null && fragment.activity.mUi != null) {
                ((BaseUi) fragment.activity.mUi).scrollOffset = 0;
            }
            Intent intent = new Intent(this.fragment.activity, CardManageActivity.class);
            Bundle bundle = new Bundle();
            // The cast requires navCommonBeans to be an ArrayList at the time of the click.
            bundle.putParcelableArrayList("navBean", (ArrayList) this.fragment.navCommonBeans);
            intent.putExtras(bundle);
            ClickTracker.trackEvent("card_man");
            if (this.fragment.activity != null) {
                this.fragment.activity.startActivityForResult(intent, 50518);
                this.fragment.activity.overridePendingTransition(R.anim.comm_slide_in_from_right, R.anim.comm_scale_out);
            }
        } else if (view instanceof NavOfSearch) {
            this.fragment.navLoader = new ScrollAnimator(this.fragment.scrollView, 0, 200);
            this.fragment.scrollView.setOriginalScrollY(this.fragment.scrollView.getScrollY());
            if (this.fragment.weatherView.isOpen()) {
                // weatherPending only records that the weather panel was open when the scroll
                // began.
                this.fragment.weatherPending = true;
            }
            this.fragment.navLoader.setListener(new NavViewScrollCallback(this));
            this.fragment.navLoader.startScrollTo(height);
        }
    }
}
