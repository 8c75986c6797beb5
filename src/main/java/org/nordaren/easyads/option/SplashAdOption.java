package org.nordaren.easyads.option;

import org.nordaren.easyads.AdListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Splash options. {@code onFinish} is called once when the splash ends: true when an ad was shown,
 * false when none could be shown.
 */
public class SplashAdOption extends AdOption<AdListener> {
    /**
     * The default is 0, which takes the screen height.
     */
    private int height;
    /**
     * The default does nothing, so callers may leave it unset. Java lambdas must return
     * Unit.INSTANCE to fit Function1.
     */
    private Function1<Boolean, Unit> onFinish = shown -> Unit.INSTANCE;

    /**
     * Height of the splash in px; 0 or less takes the screen height.
     */
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Function1<Boolean, Unit> getOnFinish() {
        return onFinish;
    }

    public void setOnFinish(Function1<Boolean, Unit> onFinish) {
        this.onFinish = onFinish;
    }
}
