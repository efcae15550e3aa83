/*
 * Runs a looping card-loading animation over four images found in a caller's view group, and
 * separately swaps that loading area for a text label. startLoading builds one AnimatorSet in
 * which each image both slides right by 25 dp and fades from 0.2 to full alpha and back, every
 * cycle lasting 1700 ms and repeating forever. The images are staggered by about a third of a
 * cycle (0, 566, 1133 and 1700 ms), so the fourth starts exactly one cycle after the first.
 */
package com.veltetor.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;

import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CardLoadingWidget {

      /**
       * Static, so every new instance recomputes it from its own context and all instances share
       * the last value.
       */
      private static int translationDistance;
      /**
       * Null until startLoading runs; each call builds a new set and reassigns this field.
       */
      public AnimatorSet animatorSet;
      private Context context;

      public CardLoadingWidget(Context context) {
            super();
            this.context = context;
            translationDistance = AppUtils.dip2px(this.context, 25.0F);
      }

      private ObjectAnimator createSlideAnimator(ImageView view, long delay) {
            ObjectAnimator slideAnim = ObjectAnimator.ofFloat(view, "translationX", 0, translationDistance);
            slideAnim.setInterpolator(new CosineInterpolator());
            slideAnim.setDuration(1700L);
            slideAnim.setStartDelay(delay);
            slideAnim.setRepeatCount(ObjectAnimator.INFINITE);//无限循环
            slideAnim.setRepeatMode(ObjectAnimator.RESTART);
            return slideAnim;
      }

      private void applyRepeatCount(int repeatCount) {
            // Walks every child of the set, so it must run after both playTogether calls have
            // added the slide and alpha animators.
            List<Animator> list = animatorSet.getChildAnimations();
            for (Animator anim : list) {
                  if (anim instanceof ObjectAnimator) {
                        ((ObjectAnimator) anim).setRepeatCount(repeatCount);
                  }
            }
      }

      private ObjectAnimator createAlphaAnimator(ImageView view, long delay) {
            ObjectAnimator slideAnim = ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1f, 0.2f);
            slideAnim.setDuration(1700L);
            slideAnim.setStartDelay(delay);
            slideAnim.setRepeatCount(ObjectAnimator.INFINITE);//无限循环
            slideAnim.setRepeatMode(ObjectAnimator.RESTART);
            return slideAnim;
      }

      public void startLoading(ViewGroup viewGroup) {
            //找到要显示的view
            ImageView imageView1 = (ImageView) viewGroup.findViewById(R.id.loading_norpng1);
            ImageView imageView2 = (ImageView) viewGroup.findViewById(R.id.loading_norpng2);
            ImageView imageView3 = (ImageView) viewGroup.findViewById(R.id.loading_norpng3);
            ImageView imageView4 = (ImageView) viewGroup.findViewById(R.id.loading_norpng4);

            ObjectAnimator firstAnimator = createSlideAnimator(imageView1, 0L);
            ObjectAnimator secondAnimator = createSlideAnimator(imageView2, 566L);
            ObjectAnimator thirdAnimator = createSlideAnimator(imageView3, 1133L);
            ObjectAnimator fourthAnimator = createSlideAnimator(imageView4, 1700L);

            //动画集合
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(firstAnimator, secondAnimator, thirdAnimator, fourthAnimator);
            // 渐变
            animatorSet.playTogether(createAlphaAnimator(imageView1, 0L), createAlphaAnimator(imageView2, 566L),
                         createAlphaAnimator(imageView3, 1133L), createAlphaAnimator(
                                   imageView4, 1700L));
            // The second playTogether adds the alpha animators to the same set, so all eight run
            // from one start; the repeat count is then applied again to each of them.
            applyRepeatCount(ObjectAnimator.INFINITE);
            animatorSet.start();
      }

      public void showLoadingText(ViewGroup viewGroup) {
            FrameLayout container = (FrameLayout) viewGroup.findViewById(R.id.loading_container);
            // Either view may be missing from the given group, so each is changed only when found.
            if (container != null) {
                  container.setVisibility(View.GONE);
            }
            TextView text = (TextView) viewGroup.findViewById(R.id.loading_text);
            if (text != null) {
                  text.setText(R.string.card_loading_withdot);
            }
      }

}
