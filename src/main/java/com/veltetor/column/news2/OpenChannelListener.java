/*
 * Opens ChannelActivity from the main fragment for a result and slides it in from the top.
 */
package com.veltetor.column.news2;

import android.content.Intent;
import android.view.View;

import com.veltetor_news.R;

class OpenChannelListener implements View.OnClickListener {
    final NewsMainFragment fragment;

    OpenChannelListener(NewsMainFragment newsmainfragment) {
        this.fragment = newsmainfragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ChannelActivity.class);
        // Starting it through the fragment routes the result back to this fragment under code
        // 0x999. CloseClickListener sets that result to RESULT_OK after edits.
        fragment.startActivityForResult(intent, 0x999);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_top, 0);
    }
}
