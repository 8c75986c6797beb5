// Stand-in for the ColorSeekBar thumb drawer (not served here), written from its caller: ctor
// (size, solidColor, borderColor) in px and colours, setRingSize the inner ring's diameter,
// setBorderSize the outline width. ColorSeekBar asks it for its size and has it draw the thumb.
package com.rtugeek.android.colorseekbar;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ThumbDrawer {
    private final int size;
    private final int solidColor;
    private final int borderColor;
    private int ringSize;
    private int borderSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ThumbDrawer(int size, int solidColor, int borderColor) {
        this.size = size;
        this.solidColor = solidColor;
        this.borderColor = borderColor;
    }

    public ThumbDrawer setRingSize(int ringSize) {
        this.ringSize = ringSize;
        return this;
    }

    public ThumbDrawer setBorderSize(int borderSize) {
        this.borderSize = borderSize;
        return this;
    }

    /** The thumb's diameter in px. */
    public int getSize() {
        return size;
    }

    /** Draws the thumb centred on (cx, cy): a solid disc, its outline and an inner ring. */
    public void draw(Canvas canvas, float cx, float cy) {
        float r = size / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(solidColor);
        canvas.drawCircle(cx, cy, r, paint);
        if (borderSize > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderSize);
            paint.setColor(borderColor);
            canvas.drawCircle(cx, cy, r - borderSize / 2f, paint);
        }
        if (ringSize > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(borderColor);
            canvas.drawCircle(cx, cy, ringSize / 2f, paint);
        }
    }
}
