/*
 * Loads one GroMore feed ad sized to the option's width or the screen width, renders it and puts
 * its view into the container. The load runs through the shared base: beginLoad arms the timeout,
 * and endLoad lets only the first of success, error or timeout count. After loading, the dislike
 * and render listeners are attached and render() is called. A successful render either shows the
 * ad at once or, with loadOnly, marks it ready for a later show(). isReady needs adReady, rendered
 * and feedAd together.
 */
package org.nordaren.easyads.gm;

import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

import org.nordaren.easyads.EasyAds;
import org.nordaren.easyads.option.FeedAdOption;
import org.nordaren.easyads.utils.UiUtils;

import java.util.List;

/**
 * A feed (express) ad through GroMore. It renders after loading and goes into the container then,
 * or on show() when only loaded.
 */
public class GMFeedAd extends GMBaseAd<FeedAdOption> {
    /**
     * Holds the ad view; each show empties it before adding the view.
     */
    private final ViewGroup container;
    private TTFeedAd feedAd;
    /**
     * Set once the network reports a successful render, so a loaded but unrendered ad never counts
     * as ready.
     */
    private boolean rendered;

    public GMFeedAd(ComponentActivity activity, ViewGroup container, GroMoreAdProvider provider, FeedAdOption option) {
        super(activity, provider, option);
        this.container = container;
    }

    @Override
    protected String adType() {
        return "feed";
    }

    @Override
    public void load() {
        ComponentActivity activity = getActivity();
        String codeId = resolveCodeId();
        // With no activity or no code id the load fails at once on the caller's thread, before any
        // slot is registered or timeout armed.
        if (activity == null || codeId == null) {
            EasyAds.INSTANCE.getLogger().e(logPrefix() + " 没有可用广告位");
            onLoadFailed();
            return;
        }
        // Width in px: the option's if positive, else the screen width. The express size is that
        // width in dp from px2dpF, with height 0 so the height adapts.
        int width = option.getWidth() > 0 ? option.getWidth() : UiUtils.INSTANCE.getDisplayScreenWidth(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(width, 0)
                .setExpressViewAcceptedSize(UiUtils.INSTANCE.px2dpF(activity, width), 0f)
                .setAdCount(1)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        // Must come before the request so the slot can be found through ofSlot by the adapters and
        // the timeout is running.
        beginLoad(adSlot);
        TTAdSdk.getAdManager().createAdNative(activity).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                fail("onError：" + code + "，" + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // An empty result is a failure; fail ignores it if the timeout already ended the
                // load.
                if (ads == null || ads.isEmpty()) {
                    fail("没有广告数据");
                    return;
                }
                // A result arriving after the timeout is dropped, so the listener never hears both
                // onLoadFail and onLoad.
                if (!endLoad()) return;
                runOnMain(() -> onLoaded(activity, ads.get(0)));
            }
        });
    }

    private void onLoaded(ComponentActivity activity, TTFeedAd ad) {
        feedAd = ad;
        // Bids are recorded before onLoad, so the listener can already read the winner and the
        // sorted bids there.
        recordBidding(ad.getMediationManager());
        if (listener != null) listener.onLoad(this);
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // A chosen dislike reason takes the view out of its parent before the listener
                // hears the reason.
                runOnMain(() -> {
                    removeView();
                    if (listener != null) listener.onDislike(GMFeedAd.this, value);
                });
            }

            @Override
            public void onCancel() {
            }
        });
        ad.setExpressRenderListener(new MediationExpressRenderListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                runOnMain(() -> {
                    rendered = true;
                    // With loadOnly the rendered view waits for show(); otherwise it goes into the
                    // container now. onRenderSuccess follows in both cases.
                    if (option.getLoadOnly()) {
                        adReady = true;
                    } else {
                        showAd();
                    }
                    if (listener != null) listener.onRenderSuccess(GMFeedAd.this);
                });
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                runOnMain(() -> {
                    // After a failed render adReady and rendered stay false, so show() does
                    // nothing.
                    EasyAds.INSTANCE.getLogger().e(logPrefix() + " onRenderFail：" + code + "，" + msg);
                    if (listener != null) listener.onRenderFail(GMFeedAd.this);
                });
            }

            @Override
            public void onAdClick() {
                runOnMain(() -> {
                    if (listener != null) listener.onClicked(GMFeedAd.this);
                });
            }

            @Override
            public void onAdShow() {
                runOnMain(() -> {
                    // The show is counted for the limits when the network reports it, not when the
                    // view is added.
                    saveDisplayTime();
                    if (listener != null) listener.onShow(GMFeedAd.this);
                });
            }
        });
        // Rendering starts only after both listeners are attached, so its callbacks reach them.
        ad.render();
    }

    private void showAd() {
        View view = feedAd == null ? null : feedAd.getAdView();
        // Cleared before the null check, so a show without a view still uses up the ready state.
        adReady = false;
        if (view == null) return;
        // The view is detached from any earlier parent first, since Android refuses to add a view
        // that already has one.
        UiUtils.INSTANCE.removeFromContainer(view);
        container.removeAllViews();
        container.addView(view);
    }

    private void removeView() {
        View view = feedAd == null ? null : feedAd.getAdView();
        if (view != null) UiUtils.INSTANCE.removeFromContainer(view);
    }

    /**
     * The network closed the ad (view): it leaves the container and the listener hears onClose.
     */
    public void onClose(View view) {
        runOnMain(() -> {
            // The given view may be null; the ad's own view is removed in any case.
            if (view != null) UiUtils.INSTANCE.removeFromContainer(view);
            removeView();
            if (listener != null) listener.onClose(this);
        });
    }

    @Override
    public boolean isReady() {
        return adReady && rendered && feedAd != null;
    }

    @Override
    public void show() {
        // Only a loadOnly ad that has rendered passes; a second call finds adReady false and does
        // nothing.
        if (isReady()) showAd();
    }

    @Override
    public void destroy() {
        // The view leaves its parent before the network ad is destroyed; with the listener
        // cleared, later callbacks reach nobody.
        removeView();
        if (feedAd != null) feedAd.destroy();
        feedAd = null;
        adReady = false;
        listener = null;
    }
}
