/*
 * A framed arrow indicator that slides in and out and can flip its arrow by half a turn. The
 * constructor picks edge-specific slide animations, background and arrow image from the
 * RefreshMode. show and hide animate the whole view, while rotateUp and rotateDown animate only
 * the arrow. The view listens to its own slide animations to set visibility, so isShowing can tell
 * a running show from a running hide.
 */
package com.veltetor.common.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veltetor_news.R;

public class RefreshIndicatorView extends FrameLayout implements Animation.AnimationListener {
    private ImageView arrowView;
    private Animation showAnimation;
    private Animation hideAnimation;

    private final Animation rotateUpAnimation;
    private final Animation rotateDownAnimation;

    public RefreshIndicatorView(Context context, RefreshMode mode) {
        super(context);

        this.arrowView = new ImageView(context);
        // -2, -2, 17 are WRAP_CONTENT for both sides and Gravity.CENTER, so the arrow keeps its
        // natural size and sits in the middle.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2, 17);

        int inAnimationId;
        int outAnimationId;
        int padding = getResources().getDimensionPixelSize(R.dimen.indicator_internal_padding);
        layoutParams.rightMargin = padding;
        layoutParams.leftMargin = padding;
        layoutParams.bottomMargin = padding;
        layoutParams.topMargin = padding;
        addView(this.arrowView, layoutParams);

        // The default label falls into the PULL_DOWN_TO_REFRESH branch, so any mode other than
        // PULL_UP_TO_REFRESH gets the top-edge resources.
        switch (mode) {
        default:
        case PULL_DOWN_TO_REFRESH:
            inAnimationId = R.anim.slide_in_from_top;
            outAnimationId = R.anim.slide_out_to_top;
            setBackgroundResource(R.drawable.indicator_bg_top);
            this.arrowView.setImageResource(R.drawable.arrow_down);
            break;
        case PULL_UP_TO_REFRESH:
            inAnimationId = R.anim.slide_in_from_bottom;
            outAnimationId = R.anim.slide_out_to_bottom;
            setBackgroundResource(R.drawable.indicator_bg_bottom);
            this.arrowView.setImageResource(R.drawable.arrow_up);
        }

        this.showAnimation = AnimationUtils.loadAnimation(context, inAnimationId);
        this.showAnimation.setAnimationListener(this);

        this.hideAnimation = AnimationUtils.loadAnimation(context, outAnimationId);
        this.hideAnimation.setAnimationListener(this);

        LinearInterpolator interpolator = new LinearInterpolator();
        // Pivot type 1 is RELATIVE_TO_SELF at 0.5, so the arrow turns about its own center, 0 to
        // -180 degrees.
        this.rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
        this.rotateUpAnimation.setInterpolator(interpolator);
        this.rotateUpAnimation.setDuration(150L);
        this.rotateUpAnimation.setFillAfter(true);

        // Starts at -180, the angle rotateUp holds through fill-after, and returns to 0, so the
        // two rotations undo each other.
        this.rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
        this.rotateDownAnimation.setInterpolator(interpolator);
        this.rotateDownAnimation.setDuration(150L);
        this.rotateDownAnimation.setFillAfter(true);
    }

    /**
     * While a slide is attached, only the show animation counts as showing, so a view still
     * visible mid-hide already reports false; otherwise visibility decides.
     */
    public final boolean isShowing() {
        boolean showing;
        Animation animation = getAnimation();
        if (animation != null)
            showing = this.showAnimation == animation;
        else
            showing = getVisibility() == View.VISIBLE;
        return showing;
    }

    public void hide() {
        startAnimation(this.hideAnimation);
    }

    public void onAnimationEnd(Animation animation) {
        // Hide end also drops any held arrow rotation before the view becomes GONE.
        if (animation == this.hideAnimation) {
            this.arrowView.clearAnimation();
            setVisibility(View.GONE);
        } else if (animation == this.showAnimation) {
            setVisibility(View.VISIBLE);
        }
        // Detaching the finished slide lets isShowing fall back to plain visibility.
        clearAnimation();
    }

    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Hide starts here too, so its slide stays visible until onAnimationEnd sets GONE.
     */
    public void onAnimationStart(Animation animation) {
        setVisibility(View.VISIBLE);
    }

    public void rotateDown() {
        this.arrowView.startAnimation(this.rotateDownAnimation);
    }

    public void rotateUp() {
        this.arrowView.startAnimation(this.rotateUpAnimation);
    }

    public void show() {
        this.arrowView.clearAnimation();
        startAnimation(this.showAnimation);
    }
}
