/*
 * Backs the card management list: the user's chosen cards, then one divider row, then candidate
 * cards that can be added. Positions before dividerPosition index myCards directly, and positions
 * after it are mapped into candidateCards by toDataIndex. Row content and slide-in animations
 * depend on the activity's editMode, modeChanged and dragDirection. Candidates are hidden in edit
 * mode. As the DragSortListView drop callback, it reorders myCards. Row buttons get
 * CardDeleteClickListener or CardAddClickListener, which animate the row and then call back into
 * the activity.
 */
package com.veltetor.websitenav;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.veltetor.utils.ClickTracker;
import com.veltetor.websitenav.model.NavCommonBean;
import com.veltetor_news.R;

import java.util.List;

class CardManageAdapter extends BaseAdapter implements com.mobeta.android.dslv.DragSortListView.DropListener {

    final CardManageActivity activity;
    //现在我的卡片
    List<NavCommonBean> myCards;
    //可以添加的卡片
    List<NavCommonBean> candidateCards;
    //"Something" 这个字符串表示分割的那一条
    int dividerPosition;

    private LayoutInflater inflater;

    public CardManageAdapter(CardManageActivity paramActivity, Context context
            , List<NavCommonBean> myCards, List<NavCommonBean> paramList) {
        this.activity = paramActivity;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.myCards = myCards;
        this.candidateCards = paramList;
        // Taken from the size of myCards at construction, so the divider follows the last chosen
        // card. With 4 chosen cards the divider is position 4 and the first candidate is position
        // 5.
        this.dividerPosition = myCards.size();
    }

    private int toDataIndex(int position) {
        // Skips the chosen cards and the divider for later positions. With dividerPosition 3,
        // position 5 maps to candidate index 1, while positions 0 to 3 pass through unchanged.
        return position > dividerPosition ? (position - dividerPosition - 1) : position;
    }

    public int getDividerPosition() {
        return this.dividerPosition;
    }

    public String getItemTitle(int position) {
        if (position == dividerPosition)
            return "Something";
        else if (position < dividerPosition)
            return ((myCards.get(toDataIndex(position)).t));
        else
            return ((candidateCards.get(toDataIndex(position)).t));
    }

    @Override
    public void drop(int from, int to) {
        // Reorders only among chosen cards; drops onto or from the divider or candidate rows are
        // ignored. Removing first and then inserting at the target gives the final order: [A,B,C]
        // with from 0 and to 2 becomes [B,C,A].
        if ((from != to) && (from < dividerPosition)
                && (to < dividerPosition)) {
            ClickTracker.trackEvent("card_move");
            NavCommonBean node = myCards.remove(toDataIndex(from));
            myCards.add(toDataIndex(to), node);
            notifyDataSetChanged();
        }
    }

    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each row, which disables the divider
        // row.
        return false;
    }

    public int getCount() {
        // In edit mode only the chosen cards and the divider are counted, so candidates disappear
        // while reordering.
        if (!this.activity.editMode) {
            return (1 + (myCards.size() + candidateCards.size()));
        }else{
          return  (1 + myCards.size());
        }
    }

    public Object getItem(int paramInt) {
        return (getItemTitle(paramInt));
    }

    public long getItemId(int paramInt) {
        return (paramInt);
    }

    public int getItemViewType(int paramInt){
        // The values 0 for the divider, 1 for a chosen card and 2 for a candidate must stay below
        // getViewTypeCount (3). This lets ListView hand back only recycled views of the same
        // layout.
        if (paramInt == dividerPosition){
            return 0;
        } else if (paramInt < dividerPosition) {
            return 1;
        } else {
            return 2;
        }
     }

    public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup) {
        int i = getItemViewType(paramInt);
        // Inflation happens only for a new view; a recycled one already has the layout for this
        // type.
        if (paramView == null) {
            if (i == 1) {
                paramView = this.inflater.inflate(R.layout.cardchoose_list_item,paramViewGroup,false);
            } else if (i == 2) {
                paramView = this.inflater.inflate(R.layout.cardchoose_list_toadd_item, paramViewGroup, false);
            } else {
                paramView = this.inflater.inflate(R.layout.cardmanager_section_div, paramViewGroup, false);
            }
        }
        if (i == 1) {//选择的内容
            TextView lTextView = (TextView) paramView.findViewById(R.id.cardmanage_text);
            if ((lTextView != null) && (paramInt < myCards.size())) {
                lTextView.setText((myCards.get(toDataIndex(paramInt))).t);
            }
            FrameLayout fLayout = (FrameLayout) paramView.findViewById(R.id.cardmanage_delete_clickarea);
            ImageView image0 = (ImageView) paramView.findViewById(R.id.cardmanage_delete);
            if (image0 != null) {
                // A card whose l field is "1" gets an invisible delete area, so it cannot be
                // removed.
                if (TextUtils.equals(myCards.get(toDataIndex(paramInt)).l, "1")) {
                    fLayout.setVisibility(View.INVISIBLE);
                } else {
                    fLayout.setVisibility(View.VISIBLE);
                }
                // In edit mode the image becomes the drag handle (the drawable is swapped only
                // when modeChanged is set). The area is made non-clickable, so a tap there does
                // not delete the card.
                if (activity.editMode) {
                    if (activity.modeChanged) {
                        image0.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bt_drag_handle));
                    }
                    image0.setVisibility(View.VISIBLE);
                    fLayout.setVisibility(View.VISIBLE);
                    fLayout.setFocusable(false);
                    fLayout.setClickable(false);
                } else {
                    // After a mode change the delete selector returns, or no image for cards with
                    // l "1". Without a mode change, only those cards are cleared and hidden again.
                    if (activity.modeChanged) {
                        if ("1".equals((myCards.get(toDataIndex(paramInt))).l)) {
                            image0.setBackgroundDrawable(null);
                        } else {
                            image0.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cardmanage_delete_selector));
                        }
                    } else {
                        if ("1".equals((myCards.get(toDataIndex(paramInt))).l)) {
                            image0.setBackgroundDrawable(null);
                            fLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                    fLayout.setFocusable(true);
                    fLayout.setClickable(true);
                    // A new listener is attached on every bind, so a recycled row carries its
                    // current view and position into the delete animation; 423 does the same for
                    // add.
                    fLayout.setOnClickListener(new CardDeleteClickListener(this, paramView, paramInt));
                }
            }
        } else if (i == 2) {//候选卡片
            TextView lTextView = (TextView) paramView.findViewById(R.id.cardmanage_text);
            if (lTextView != null) {
                lTextView.setText((candidateCards.get(toDataIndex(paramInt))).t);
            }
            FrameLayout fLayout = (FrameLayout) paramView.findViewById(R.id.cardmanage_add_clickarea);
            ImageView image0 = (ImageView) paramView.findViewById(R.id.cardmanage_add);
            if (image0 != null) {
                if (TextUtils.equals((candidateCards.get(toDataIndex(paramInt))).l, "1")) {
                    fLayout.setVisibility(View.INVISIBLE);
                } else {
                    fLayout.setVisibility(View.VISIBLE);
                }
                fLayout.setOnClickListener(new CardAddClickListener(this, paramView, paramInt));
            }
        } else {//分隔栏
            if (paramView != null) {
                TextView mTextView1 = (TextView) paramView.findViewById(R.id.section_div);
                ImageView iv = (ImageView) paramView.findViewById(R.id.section_div_image);
                TextView mTextView2 = (TextView) paramView.findViewById(R.id.section_div_2);
                if (mTextView1 != null) {
                    // Outside edit mode the divider shows one grey heading and hides the icon. In
                    // edit mode the two text parts form a hint around the drag icon image.
                    if (!activity.editMode) {
                        mTextView1.setText("更多精彩内容");
                        mTextView1.setTextColor(Color.parseColor("#666666"));
                        iv.setVisibility(View.GONE);
                        mTextView2.setText("");
                        mTextView2.setTextColor(Color.parseColor("#bfbfbf"));
                    } else {
                        mTextView1.setText("点击\"");
                        mTextView1.setTextColor(Color.parseColor("#bfbfbf"));
                        iv.setVisibility(View.VISIBLE);
                        mTextView2.setText("\"拖动可以调整卡片位置");
                        mTextView2.setTextColor(Color.parseColor("#bfbfbf"));
                    }
                }
            }
        }

        // With TOP, the last chosen card starts three quarters of its width to the right and
        // slides back over 300 ms; a 400 px row starts at 300. CardTopSlideEndListener then resets
        // dragDirection.
        if ((paramInt == this.myCards.size() - 1) && (activity.dragDirection == DragDirection.TOP)) {
            ViewHelper.setTranslationX(paramView, paramView.getWidth() * 3 / 4);
            ViewPropertyAnimator.animate(paramView).translationX(0.0F).setDuration(300L).setListener(new CardTopSlideEndListener(this));
        } else if ((paramInt == 1 + this.myCards.size()) && (activity.dragDirection == DragDirection.BOTTOM)) {
            ViewHelper.setTranslationX(paramView, -1 * paramView.getWidth() * 3 / 4);
            ViewPropertyAnimator.animate(paramView).translationX(0.0F).setDuration(300L).setListener(new CardBottomSlideEndListener(this));
        } else {
            // Other rows are reset and any running animation is cancelled, since a recycled view
            // may still hold an earlier slide's translation.
            ViewHelper.setTranslationX(paramView, 0.0F);
            ViewPropertyAnimator.animate(paramView).cancel();
        }
        return paramView;
    }

    public int getViewTypeCount() {
        return 3;
    }

    public boolean isEnabled(int position) {
        // The divider row cannot be selected or clicked.
        return (position != dividerPosition);
    }


}
