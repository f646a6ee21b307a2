/*
 * Draws the drawer toggle as three stroked lines centred in its bounds. setProgress stores the
 * morph fraction and redraws only when it changes. draw derives every endpoint from size and
 * progress, and the stroke is a twelfth of the 24dp size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** The drawer toggle's icon: three bars (hamburger) that fold into a back arrow as progress goes 0 to 1. */
public final class ArrowDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int size;
    public float progress;

    public ArrowDrawable(Context context) {
        // 24dp in pixels; e.g. density 2 gives 48px and a 4px stroke.
        size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 12f);
    }

    public void setProgress(float progress) {
        if (this.progress != progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // With size 48, half is 18 and gap is 12; at p=0 the bars sit at cy-12, cy and cy+12, each
        // spanning cx±18.
        float cx = bounds.exactCenterX(), cy = bounds.exactCenterY(), half = size * 0.375f, gap = size / 4f, p = progress;
        canvas.drawLine(cx - half, cy, cx + half, cy, paint);
        // The outer bars swing their outer ends to the middle bar's start, forming the arrow head.
        canvas.drawLine(cx - half, cy - gap * (1 - p), cx + half - half * p, cy - gap - (half - gap) * p, paint);
        // At p=1 this bar runs from (cx-18, cy) to (cx, cy+18), the lower stroke of the arrow
        // head; the top bar mirrors it.
        canvas.drawLine(cx - half, cy + gap * (1 - p), cx + half - half * p, cy + gap + (half - gap) * p, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the antialiased strokes leave the rest of the bounds transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
