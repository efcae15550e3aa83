/*
 * Per-platform share dispatcher for BasicSharePage, switched on the clicked view's id. It reads
 * shareTitle, shareContent2 and shareUrl2, which setShareInfo sets. Images differ by platform: the
 * WEIXIN cases always use the bundled drawable, the QQ and QZONE cases prefer the page's bitmap,
 * and SINA and TENCENT use a fixed remote image. The social cases install content with
 * setShareMedia and then post through shareVia, while SMS and "more" launch intents.
 */
package com.veltetor.menu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

class BasicShareTask implements Runnable {
    BasicShareTask (BasicSharePage host, View view) {
        this.host = host;
        this.view = view;
    }
    
    final BasicSharePage host;
    final View view;
    
    /**
     * Posts through the host's social service; each caller must call setShareMedia first so the
     * right content is installed.
     */
    private void shareVia(SHARE_MEDIA media) {
        host.socialService.postShare(this.host.context, media, null);
    }

    @Override
    public void run() {
        switch (view.getId()) {
        case R.id.menu_0:
            // The WEIXIN and WEIXIN_CIRCLE cases ignore host.shareImage and always send
            // share_show_pic.
            UMImage umImage = new UMImage(host.context, R.drawable.share_show_pic);
            // 微信
            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.setShareContent(host.shareContent2);
            weixinContent.setTargetUrl(host.shareUrl2);
            weixinContent.setShareImage(umImage);
            weixinContent.setTitle(host.shareTitle);
            host.socialService.setShareMedia(weixinContent);
            shareVia(SHARE_MEDIA.WEIXIN);
            break;
        case R.id.menu_1:
            // 微信朋友圈
            CircleShareContent circleMedia = new CircleShareContent();
            circleMedia.setTargetUrl(host.shareUrl2);
            circleMedia.setShareContent(host.shareContent2);
            circleMedia.setShareImage(new UMImage(host.context, R.drawable.share_show_pic));
            circleMedia.setTitle(host.shareTitle);
            host.socialService.setShareMedia(circleMedia);
            shareVia(SHARE_MEDIA.WEIXIN_CIRCLE);
            break;
        case R.id.menu_2:
            // qq好友
            QQShareContent qqShareContent = new QQShareContent();
            qqShareContent.setShareContent(host.shareContent2);
            qqShareContent.setTargetUrl(host.shareUrl2);
            // The page bitmap is used only if it is non-null and not recycled; otherwise the
            // bundled drawable is used.
            if (host.shareImage != null && !host.shareImage.isRecycled()) {
                qqShareContent.setShareImage(new UMImage(host.context, host.shareImage));
            } else {
                qqShareContent.setShareImage(new UMImage(host.context, R.drawable.share_show_pic));
            }
            qqShareContent.setTitle(host.shareTitle);
            host.socialService.setShareMedia(qqShareContent);
            shareVia(SHARE_MEDIA.QQ);
            break;
        case R.id.menu_3:
            // qq空间
            QZoneShareContent qzone = new QZoneShareContent();
            qzone.setShareContent(host.shareContent2);
            qzone.setTargetUrl(host.shareUrl2);
            qzone.setTitle(host.shareTitle);
            if (host.shareImage != null && !host.shareImage.isRecycled()) {
                qzone.setShareImage(new UMImage(host.context, host.shareImage));
            } else {
                qzone.setShareImage(new UMImage(host.context, R.drawable.share_show_pic));
            }
            host.socialService.setShareMedia(qzone);
            shareVia(SHARE_MEDIA.QZONE);
            break;
        case R.id.menu_4:
            // 新浪微博
            SinaShareContent sina = new SinaShareContent();
            // Text and URL are joined by one space; if setShareInfo was never called, both are
            // null and string concatenation gives "null null".
            sina.setShareContent(host.shareContent2 + " " + host.shareUrl2);
            // Uses a fixed remote image rather than the page bitmap, and this case sets no title
            // or target URL.
            sina.setShareImage(new UMImage(host.context, "http://img.share.example/images/welcome/img-share-pc.jpg"));
            host.socialService.setShareMedia(sina);
            shareVia(SHARE_MEDIA.SINA);

            break;
        case R.id.menu_5:
            // 腾讯微博
            TencentWbShareContent tencent = new TencentWbShareContent();
            tencent.setShareContent(host.shareContent2 + " " + host.shareUrl2);
            tencent.setShareImage(new UMImage(host.context, "http://img.share.example/images/welcome/img-share-pc.jpg"));
            host.socialService.setShareMedia(tencent);
            shareVia(SHARE_MEDIA.TENCENT);
            break;
        case R.id.menu_6:
            // 短信
            Uri smsToUri = Uri.parse("smsto:");
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
            // Unlike the SINA and TENCENT cases there is no separator, so text "Hi" and URL "u"
            // give "Hiu".
            sendIntent.putExtra("sms_body", host.shareContent2 + host.shareUrl2);
            sendIntent.setType("vnd.android-dir/mms-sms");
            try {
                // host.context must be an Activity; if no SMS handler exists, the exception
                // becomes a toast and a log line.
                Activity activity = (Activity) host.context;
                activity.startActivity(sendIntent);
            } catch(ActivityNotFoundException ex) {
                Toast.makeText(host.context, "无法短信分享，请重试", Toast.LENGTH_SHORT).show();
                LogUtils.info("SharePage", "sms activity not found......");
            }
            break;
        case R.id.menu_7:
            // 更多
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            intent.putExtra(Intent.EXTRA_TEXT,  host.shareContent2 + host.shareUrl2);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activity activity = (Activity)host.context;
            activity.startActivity(Intent.createChooser(intent, "分享"));
            break;

        }

    }

}
