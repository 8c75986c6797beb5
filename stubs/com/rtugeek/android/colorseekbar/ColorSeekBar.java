// Stand-in for ColorSeekBar (not served here), written from its caller (the home screen's
// intensity control): a horizontal seek bar over a colour gradient, progress 0..100 moved by touch
// or setProgress, a thumb drawn by setThumbDrawer's drawer, and setOnColorChangeListener getting
// (progress, colour at that progress) on every change.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
    public interface OnColorChangeListener {
        void onColorChangeListener(int progress, int color);
    }

    private static final int MAX_PROGRESS = 100;
    /**
     * This stub fixes the gradient to these three colours and the range to 0..100, while
     * ColorSeekBar lets callers set its colour seeds and maximum.
     */
    private static final int[] COLORS = {0xFFFFE0B2, 0xFFFF9800, 0xFFF44336};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fallbackThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private ThumbDrawer thumbDrawer;
    private OnColorChangeListener listener;
    private int progress;

    public ColorSeekBar(Context context) {
        super(context);
    }

    /**
     * XML attributes are not read in this stub; ColorSeekBar itself reads its styled attributes
     * from the layout.
     */
    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setThumbDrawer(ThumbDrawer thumbDrawer) {
        this.thumbDrawer = thumbDrawer;
        requestLayout();
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        int p = Math.max(0, Math.min(MAX_PROGRESS, progress));
        this.progress = p;
        invalidate();
        if (listener != null) {
            listener.onColorChangeListener(p, colorAt(p));
        }
    }

    private int thumbSize() {
        return thumbDrawer != null ? thumbDrawer.getSize() : Math.round(16 * getResources().getDisplayMetrics().density);
    }

    private float barHeight() {
        return 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = thumbSize() + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + thumbSize() / 2f;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbSize() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float l = left();
        float r = Math.max(l, right());
        float half = barHeight() / 2f;
        barRect.set(l, cy - half, r, cy + half);
        barPaint.setShader(new LinearGradient(l, 0, r, 0, COLORS, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(barRect, half, half, barPaint);
        float cx = l + (r - l) * progress / MAX_PROGRESS;
        if (thumbDrawer != null) {
            thumbDrawer.draw(canvas, cx, cy);
        } else {
            fallbackThumbPaint.setColor(colorAt(progress));
            canvas.drawCircle(cx, cy, thumbSize() / 2f, fallbackThumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                float l = left();
                float r = right();
                int p = r > l ? Math.round((event.getX() - l) / (r - l) * MAX_PROGRESS) : 0;
                p = Math.max(0, Math.min(MAX_PROGRESS, p));
                if (p != progress) {
                    setProgress(p);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The gradient's colour at a progress value. */
    private int colorAt(int p) {
        float pos = (float) p / MAX_PROGRESS * (COLORS.length - 1);
        int i = Math.min((int) pos, COLORS.length - 2);
        float f = pos - i;
        int a = COLORS[i];
        int b = COLORS[i + 1];
        return Color.argb(
                Math.round(Color.alpha(a) + (Color.alpha(b) - Color.alpha(a)) * f),
                Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * f),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * f),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * f));
    }
}
