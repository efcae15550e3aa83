/*
 * Collapses the slide panel, optionally shows its second child, and then swaps the news content
 * fragment into news_content_layout. commitAllowingStateLoss lets the commit run after the
 * activity has saved its state, though the change may then be lost on restore.
 */
package com.veltetor.column.news2;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;

class ReplaceFragmentRunnable implements Runnable {

    final NewsMainFragment fragment;
    final boolean hidden;
    ReplaceFragmentRunnable(NewsMainFragment newsmainfragment, boolean hiden) {
        this.fragment = newsmainfragment;
        this.hidden = hiden;
    }

    @Override
    public void run() {
        // 关闭 slide
        fragment.collapseSlide();
        // The hidden flag skips the reveal, and the null checks cover a missing layout or fewer
        // than two children.
        if(!hidden && fragment.slideLayout != null && fragment.slideLayout.getChildAt(1) != null){
            // 显示 slide 的第二个子视图

                    fragment.slideLayout.getChildAt(1).setVisibility(View.VISIBLE);


        }
        try {
            // If the fragment is detached, getActivity() returns null, and the resulting exception
            // is caught and logged below.
            FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            if(transaction != null){
                transaction.replace(R.id.news_content_layout, fragment.newsContentFragment);
                transaction.commitAllowingStateLoss();
            }
        }catch (Exception ex){
            LogUtils.error("NewsMainFragment",ex.toString());
        }
    }
}
