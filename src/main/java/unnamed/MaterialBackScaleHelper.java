/*
 * Animates a view, and the children of a ViewGroup, in response to a back gesture.
 * applyBackProgress rescales the view on each progress update, growing or shrinking it relative to
 * its gravity side. cancelBackProgress animates the scales back to 1, and finishBackProgress
 * slides the view off screen toward its gravity side. The three distances are read once from
 * dimension resources and become scale fractions of the current view size. backEvent, view, the
 * durations and the interpolator come from BackProgressHelper.
 */
package unnamed;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.cylatia.newemisorapp.R;

public final class MaterialBackScaleHelper extends BackProgressHelper {
    /**
     * Pixel lengths from getDimension; dividing them by the view's width or height gives the scale
     * change at full progress.
     */
    public final float shrinkDistanceX;
    public final float growDistanceX;
    public final float scaleDistanceY;

    public MaterialBackScaleHelper(View view) {
        super(view);
        Resources resources = view.getResources();
        shrinkDistanceX = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);
        growDistanceX = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);
        scaleDistanceY = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_y_distance);
    }

    /**
     * 取消返回进度：将视图及其子视图的缩放动画恢复为 1。
     */
    public final void cancelBackProgress() {
        if (backEvent == null) {
            Log.w("MaterialBackHelper",
                    "Must call startBackProgress() and updateBackProgress() before cancelBackProgress()");
        }
        // The event is cleared before animating, so a repeated cancel returns early instead of
        // starting another reset.
        BackEventCompat event = backEvent;
        backEvent = null;
        if (event == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0F),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0F));
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                // Children get only their Y scale animated back here, in the same set as the
                // parent.
                set.playTogether(ObjectAnimator.ofFloat(viewGroup.getChildAt(i), View.SCALE_Y, 1.0F));
            }
        }
        set.setDuration(cancelDuration);
        set.start();
    }

    /**
     * 完成返回：将视图沿对齐方向平移出屏幕。
     *
     * @param event 返回事件。
     * @param gravity 对齐方向。
     * @param adapter 动画监听器。
     * @param listener 动画更新监听器，可为 null。
     */
    public final void finishBackProgress(BackEventCompat event, int gravity, AnimatorListenerAdapter adapter,
            ValueAnimator.AnimatorUpdateListener listener) {
        // A swipeEdge of 0 is treated as the left edge.
        boolean leftSwipeEdge = event.swipeEdge == 0;
        // Gravity is resolved against layout direction, so START becomes LEFT in left-to-right
        // layouts.
        boolean gravityLeft = (Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection()) & Gravity.LEFT) == Gravity.LEFT;

        // 平移距离 = 缩放后的宽度 + 对应一侧的外边距
        float scaledWidth = view.getScaleX() * view.getWidth();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int margin;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
            margin = gravityLeft ? params.leftMargin : params.rightMargin;
        } else {
            margin = 0;
        }
        // Example: scaleX 0.9, width 400 and leftMargin 16 give 376, so a left-aligned view moves
        // to translationX -376.
        float distance = scaledWidth + margin;

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, gravityLeft ? -distance : distance);
        if (listener != null) {
            animator.addUpdateListener(listener);
        }
        animator.setInterpolator(new EasingInterpolator(1));
        // The duration is interpolated from the gesture progress between hideDurationMax and
        // hideDurationMin.
        animator.setDuration(AnimationUtils.lerpInt(event.progress, hideDurationMax, hideDurationMin));
        // Added before the caller's adapter, so it is notified first on each animator event.
        animator.addListener(new FinishBackAnimatorListener(this, leftSwipeEdge, gravity));
        animator.addListener(adapter);
        animator.start();
    }

    /**
     * 应用返回进度效果，改变视图的缩放。
     *
     * @param progress 返回动画的进度。
     * @param leftSwipeEdge 是否从左边缘滑动。
     * @param gravity 对齐方向。
     */
    public final void applyBackProgress(float progress, boolean leftSwipeEdge, int gravity) {
        // 根据当前进度和返回动画插值器来计算最终的值
        float animatedProgress = backAnimationInterpolator.getInterpolation(progress);

        // Masking with LEFT keeps only the bits LEFT sets. RIGHT (0x05) and CENTER_HORIZONTAL
        // (0x01) both give 0x01, so only LEFT gravity counts as left-aligned.
        int absoluteGravity = Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection()) & Gravity.LEFT;

        // finalBackIsLeft表示视图是否靠左对齐
        boolean finalBackIsLeft = absoluteGravity == Gravity.LEFT;

        // 滑动边缘与对齐方向同侧时放大，否则缩小
        boolean swipeFromSheetEdge = leftSwipeEdge == finalBackIsLeft;

        // 获取视图的宽度和高度
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        // A zero size would make the scale fractions below infinite.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return; // 如果视图宽度或高度无效，直接返回
        }

        // 计算缩放因子
        float scaleFactorX = shrinkDistanceX / viewWidth;  // 缩小时的缩放比例
        float scaleFactorX2 = growDistanceX / viewWidth;  // 放大时的缩放比例
        // Example: growDistanceX 24 px on a 480 px view gives 0.05, so full progress reaches
        // scaleX 1.05; a shrinkDistanceX of 48 px would give 0.9.
        float scaleFactorY = scaleDistanceY / viewHeight;  // 高度缩放因子

        // 计算视图的枢轴位置
        float pivotX = finalBackIsLeft ? 0 : viewWidth;
        // Pivoting on the aligned edge keeps that edge fixed while the opposite side moves.
        view.setPivotX(pivotX);

        // 根据进度计算X和Y轴的缩放比例
        float scaleX = AnimationUtils.lerp(0, swipeFromSheetEdge ? scaleFactorX2 : -scaleFactorX, animatedProgress);
        float scaleXFromCenter = scaleX + 1;  // X轴的缩放值（大于1表示放大，小于1表示缩小）

        float scaleY = 1 - AnimationUtils.lerp(0, scaleFactorY, animatedProgress);  // Y轴的缩放值（1减去缩小比例）

        // 防止NaN（无效数值）
        if (Float.isNaN(scaleXFromCenter) || Float.isNaN(scaleY)) {
            return;
        }

        // 设置视图的缩放值
        view.setScaleX(scaleXFromCenter);
        view.setScaleY(scaleY);

        // 如果视图是一个ViewGroup，遍历并对子视图进行缩放处理
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                // 计算子视图的枢轴位置
                float startFromRightX = finalBackIsLeft ? viewWidth - child.getRight() : -child.getLeft();
                // Each child's pivotX sits on the parent's aligned edge and its pivotY on the
                // parent's top, both in the child's own coordinates.
                float pivotXForChild = finalBackIsLeft ? startFromRightX + child.getWidth() : startFromRightX;
                child.setPivotX(pivotXForChild);
                child.setPivotY(-child.getTop());

                // 计算子视图的缩放比例
                float scaleDownFactor = swipeFromSheetEdge ? 1 - scaleX : 1;
                float scaleFactorX3 = scaleY != 0 ? (scaleXFromCenter / scaleY) * scaleDownFactor : 1;  // 防止除以零
                if (Float.isNaN(scaleDownFactor) || Float.isNaN(scaleFactorX3)) {
                    continue;
                }

                // 设置子视图的缩放值
                child.setScaleX(scaleDownFactor);
                child.setScaleY(scaleFactorX3);
            }
        }
    }
}
