/*
 * List adapter that shows the replies of the activity's feedback conversation as chat bubbles. It
 * reads the reply list from the conversation on every call instead of keeping its own copy. Rows
 * are inflated once and reused through a ReplyViewHolder stored as the view tag. getView picks
 * left or right alignment, background and padding depending on whether the reply is a developer
 * reply.
 */
package com.veltetor.setting;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetor_news.R;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.List;

class ReplyAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;

    final FeedBackRecordActivity activity;
    public ReplyAdapter(FeedBackRecordActivity feedbackrecordactivity, Context context1) {
        activity = feedbackrecordactivity;
        context = context1;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        List<Reply> replylist = activity.conversation.getReplyList();
        // A null reply list counts as empty, so the list shows no rows.
        return replylist != null ? replylist.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return activity.conversation.getReplyList().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so ids follow positions rather than replies.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ReplyViewHolder replyviewholder;
        RelativeLayout.LayoutParams layoutparams;
        // A null view means no recycled row is available, so a new row is inflated and its text
        // views are cached in a holder; otherwise the holder is read back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.umeng_fb_list_item, null);
            replyviewholder = new ReplyViewHolder(this);
            replyviewholder.dateView = (TextView) view.findViewById(R.id.umeng_fb_reply_date);
            replyviewholder.contentView = (TextView) view.findViewById(R.id.umeng_fb_reply_content);
            view.setTag(replyviewholder);
        } else {
            replyviewholder = (ReplyViewHolder) view.getTag();
        }
        Reply reply = (Reply) activity.conversation.getReplyList().get(i);
        // The content view is 400 px wide and matches the parent's height (-1). Rule 13 centres it
        // in the parent, and below it rule 9 (align parent left) or rule 11 (align parent right)
        // is added. A fresh params object is built on each call so that rules from a recycled
        // row's earlier reply do not carry over.
        layoutparams = new RelativeLayout.LayoutParams(400, -1);
        layoutparams.addRule(13);
        replyviewholder.contentView.setGravity(Gravity.CENTER_VERTICAL);
        // developer replies sit on the left, user replies on the right
        if (reply instanceof DevReply) {
            layoutparams.addRule(9);
            replyviewholder.contentView.setLayoutParams(layoutparams);
            replyviewholder.contentView.setBackgroundResource(R.drawable.umeng_fb_reply_left_bg);
            replyviewholder.contentView.setPadding(20, 15, 25, 15);
            view.setPadding(20, 0, 0, 0);
        } else {
            layoutparams.addRule(11);
            replyviewholder.contentView.setLayoutParams(layoutparams);
            replyviewholder.contentView.setBackgroundResource(R.drawable.umeng_fb_reply_right_bg);
            replyviewholder.contentView.setPadding(25, 15, 20, 15);
            view.setPadding(0, 0, 20, 0);
        }
        replyviewholder.dateView.setText(SimpleDateFormat.getDateTimeInstance().format(reply.getDatetime()));
        replyviewholder.contentView.setText(reply.getContent());
        return view;
    }
}
