// Stand-in for the wandersnail commons drawable builder (not served here), written from its
// caller: a solid-colour rounded shape; s(colour) normal fill, u(colour) pressed fill, g(radius)
// top corners, k(radius) bottom corners, build().
package cn.wandersnail.commons.helper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class r {
    private int normalColor;
    private int pressedColor;
    private boolean pressedSet;
    private float topRadius;
    private float bottomRadius;

    public r s(int color) {
        normalColor = color;
        return this;
    }

    public r u(int color) {
        pressedColor = color;
        pressedSet = true;
        return this;
    }

    public r g(float radius) {
        topRadius = radius;
        return this;
    }

    public r k(float radius) {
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
