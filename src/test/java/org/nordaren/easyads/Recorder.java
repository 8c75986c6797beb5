/*
 * Records listener callbacks in the order they arrive, each as a short event name, and lets a test
 * ask whether an event happened or how many times. Ad callbacks go through add, which also keeps
 * the last ad and checks the thread. LoadingMask show and dismiss only append an event, so they
 * never change the kept ad or the thread flag. toString prints the event list.
 */
package org.nordaren.easyads;

import androidx.annotation.NonNull;

import org.nordaren.easyads.base.IAd;

import java.util.ArrayList;
import java.util.List;

/**
 * A listener that writes down the events it hears (and the last ad), as the app's listeners react.
 */
class Recorder implements RewardAdListener, LoadingMask {
    final List<String> events = new ArrayList<>();
    IAd ad;
    /**
     * Starts true and is only ANDed afterwards, so a single ad callback off the main looper makes
     * it false for the rest of the test.
     */
    boolean onMainThread = true;

    private void add(String event, IAd ad) {
        // onLoadFail may pass null, and a null never overwrites an ad kept earlier.
        if (ad != null) this.ad = ad;
        onMainThread &= android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
        events.add(event);
    }

    boolean has(String event) {
        return events.contains(event);
    }

    /**
     * Duplicates count, so two "load" events give 2.
     */
    int count(String event) {
        int n = 0;
        for (String e : events) if (e.equals(event)) n++;
        return n;
    }

    @Override
    public void onCreate(@NonNull IAd ad) {
        add("create", ad);
    }

    @Override
    public void onLoad(@NonNull IAd ad) {
        add("load", ad);
    }

    @Override
    public void onLoadFail(IAd ad) {
        add("loadFail", ad);
    }

    @Override
    public void onRenderSuccess(@NonNull IAd ad) {
        add("render", ad);
    }

    @Override
    public void onShow(@NonNull IAd ad) {
        add("show", ad);
    }

    @Override
    public void onClose(@NonNull IAd ad) {
        add("close", ad);
    }

    @Override
    public void onRewardArrived(@NonNull IAd ad) {
        add("reward", ad);
    }

    @Override
    public void onSkip(@NonNull IAd ad) {
        add("skip", ad);
    }

    @Override
    public void show() {
        events.add("maskShow");
    }

    @Override
    public void dismiss() {
        events.add("maskDismiss");
    }

    @Override
    public String toString() {
        return events.toString();
    }
}
