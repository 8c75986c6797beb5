// Stand-in for the wandersnail commons drawable builder (not served here), written from its
// caller: a solid-colour rounded shape; setNormalColor, setPressedColor (fill when pressed),
// setTopCornerRadius, setBottomCornerRadius, build().
package cn.wandersnail.commons.helper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableBuilder {
    private int normalColor;
    private int pressedColor;
    private boolean pressedSet;
    private float topRadius;
    private float bottomRadius;

    public DrawableBuilder setNormalColor(int color) {
        normalColor = color;
        return this;
    }

    public DrawableBuilder setPressedColor(int color) {
        pressedColor = color;
        pressedSet = true;
        return this;
    }

    public DrawableBuilder setTopCornerRadius(float radius) {
        topRadius = radius;
        return this;
    }

    public DrawableBuilder setBottomCornerRadius(float radius) {
        bottomRadius = radius;
        return this;
    }

    public Drawable build() {
        GradientDrawable normal = shape(normalColor);
        if (!pressedSet || pressedColor == normalColor) {
            return normal;
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, shape(pressedColor));
        states.addState(new int[0], normal);
        return states;
    }

    private GradientDrawable shape(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(color);
        d.setCornerRadii(new float[]{topRadius, topRadius, topRadius, topRadius,
                bottomRadius, bottomRadius, bottomRadius, bottomRadius});
        return d;
    }
}
