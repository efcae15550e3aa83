/*
 * Header bar used during a drag. When an item is dropped on it, it broadcasts a launcher
 * install-shortcut intent for that item and shrinks a snapshot of the item to nothing. The grid
 * calls highlight and unhighlight as the pointer enters and leaves its zone, and show and dismiss
 * play its enter and exit animations.
 */
package com.veltetor.dragdropgrid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.BrowserActivity;
import com.veltetor.model.CommendSiteBean;
import com.veltetor_news.R;
import com.umeng.analytics.MobclickAgent;

public class DragDropHeaderView extends LinearLayout {

    TextView hintView;

    public DragDropHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DragDropHeaderView(Context context) {
        super(context);
        initView();
    }

    private Bitmap captureBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap cacheBitmap = view.getDrawingCache();
        // Copying before destroyDrawingCache keeps the returned bitmap separate from the cache
        // that is being discarded.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        view.destroyDrawingCache();
        return bitmap;
    }

    private void shrinkAndRemove(View iconView) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(captureBitmap(iconView));
        addView(imageView);
        // The snapshot scales from full size to zero around its own centre over 300 ms. The
        // listener receives both this header and the image view.
        ScaleAnimation animator = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animator.setDuration(300L);
        imageView.startAnimation(animator);
        animator.setAnimationListener(new ShortcutInstalledAnimationListener(this, imageView));
    }

    private void initView() {
        View.inflate(getContext(), R.layout.drag_drop_header_view, this);
        hintView = (TextView) findViewById(R.id.drag_drop_hint);
        setBackgroundResource(R.color.drag_drop_header_view_background);
    }

    public void highlight() {
        setBackgroundResource(R.color.drag_drop_header_view_background_highlight);
    }

    public void installShortcut(View draggingView) {
        // draggingView must be a DragGridItemView; when it has no bean, nothing happens.
        CommendSiteBean bean = ((DragGridItemView) draggingView).getBean();

        if (bean != null) {
            // Records an analytics event and switches the hint to the installing text with its
            // drawables cleared.
            MobclickAgent.onEvent(getContext(), "gridItemSendToDesktop");
            hintView.setText(R.string.drag_drop_header_installing_shortcut);
            hintView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");//创建一个Intent
            intent.putExtra("duplicate", false);//不可以重复添加快捷方式
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, bean.getTitle());//设置显示的名字
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, this.captureBitmap(((DragGridItemView) draggingView).getIcon()));
            // The shortcut opens the bean's link in BrowserActivity through a VIEW intent that
            // carries an extra boolean flag.
            Intent startActivityIntent = new Intent("android.intent.action.VIEW", Uri.parse(bean.getLink()));
            startActivityIntent.setClass(this.getContext(), BrowserActivity.class);
            startActivityIntent.putExtra("Shortcut2345", true);
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, startActivityIntent);
            getContext().sendBroadcast(intent);//发送广播完成该操作

            shrinkAndRemove(draggingView);
        }
    }

    public void unhighlight() {
        setBackgroundResource(R.color.drag_drop_header_view_background);
    }

    public void show() {
        clearAnimation();
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.drag_header_show));
    }

    public void dismiss() {
        clearAnimation();
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.drag_header_dismiss));
    }

}
