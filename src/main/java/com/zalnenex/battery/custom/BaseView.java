/*
 * Draws a vertical gauge with four layers: a wide light-gray rounded frame, a thin gray outline, a
 * red fill rising from the bottom, and the value as a whole percentage centred in black.
 * onSizeChanged fixes the gauge bounds with a 32-pixel inset. setproportion stores a clamped
 * fraction and asks for a redraw. onDraw reads both to paint each layer in that order.
 */
package com.zalnenex.battery.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class BaseView extends View {
    /**
     * Gauge edges in pixels, set only in onSizeChanged, so they stay zero until the view is first
     * sized.
     */
    private int mGaugeLeft, mGaugeRight;
    private float mGaugeBottom;
    private int mWidth;
    /**
     * Fill fraction read by onDraw; it starts at 0.01, so a fresh view shows 1%.
     */
    private double proportion = 0.01;
    private float top;

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getWidth();
        mGaugeLeft = 32;
        mGaugeRight = mWidth - 32;
        mGaugeBottom = getHeight() - 32;
        // Only the top edge adds the view's padding; the left, right and bottom edges use the bare
        // 32-pixel inset.
        top = getPaddingTop() + 32;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.rgb(201, 201, 201));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(40);
        // The 40-pixel stroke is centred 21 pixels outside the gauge, so it spans from 41 to 1
        // pixel outside and its inner edge meets the gray outline drawn next.
        canvas.drawRoundRect(mGaugeLeft - 21, top - 21, mGaugeRight + 21, mGaugeBottom + 21, 5, 5, paint);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        canvas.drawRect(mGaugeLeft - 1, top - 1, mGaugeRight + 1, mGaugeBottom + 1, paint);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
        // The fill top moves down as proportion drops, e.g. top 32, mGaugeBottom 468, proportion
        // 0.25 gives 32 + 436 * 0.75 = 359.
        float fillTop = (float) (top + (mGaugeBottom - top) * (1.0 - proportion));
        // Only a negative proportion puts fillTop below the bottom edge, and setproportion does
        // not store negatives; the clamp keeps the fill one pixel tall.
        if (fillTop > mGaugeBottom) {
            fillTop = mGaugeBottom - 1;
        }
        canvas.drawRect(mGaugeLeft - 1, fillTop, mGaugeRight, mGaugeBottom, paint);
        // The cast truncates, so 0.257 gives 25, and anything above 1 is capped to 100.
        int round = (int) (proportion * 100);
        if (round > 100) {
            round = 100;
        }
        if (round < 0) {
            round = 1;
        }
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(80);
        float desiredWidth = Layout.getDesiredWidth(String.valueOf(round) + '%', textPaint);
        // The text is centred from its measured width, and its baseline is top plus 70 percent of
        // mGaugeBottom, e.g. 32 + 468 * 0.7 = 359.6.
        canvas.drawText(String.valueOf(round) + '%', mWidth / 2 - desiredWidth / 2, (float) (top + mGaugeBottom * 0.7), textPaint);
    }

    private Paint paint = new Paint();
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Values above 1 become 1 and negative values become 0.01; then invalidate schedules onDraw
     * with the new fill.
     */
    public void setproportion(double proportion) {
        if (proportion > 1.0) {
            proportion = 1.0;
        }
        if (proportion < 0.0) {
            proportion = 0.01;
        }
        this.proportion = proportion;
        invalidate();
    }

}
