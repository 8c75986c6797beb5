// Stand-in for the GDT ad SDK's feed ad view NativeExpressADView (not served here): holds the
// "AD" placeholder; render reports success, on screen reports exposure, a click clicked.
package com.qq.e.ads.nativ;

import adstandin.Placeholder;
import android.content.Context;
import android.widget.FrameLayout;
import com.qq.e.ads.GdtBidding;
import com.qq.e.comm.pi.AdData;
import java.util.Map;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private final GdtBidding bidding = new GdtBidding() {
    };
    private boolean destroyed;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        addView(Placeholder.feedView(context, () -> listener.onADExposure(this), () -> listener.onADClicked(this)));
    }

    public AdData getBoundData() {
        return new AdData() {
            @Override
            public int getAdPatternType() {
                return 1;
            }

            @Override
            public String getTitle() {
                return "AD";
            }

            @Override
            public String getDesc() {
                return "";
            }
        };
    }

    /**
     * Rendering always succeeds here, while the GDT SDK can report onRenderFail.
     */
    public void render() {
        Placeholder.post(() -> listener.onRenderSuccess(this));
    }

    public void preloadVideo() {
    }

    /**
     * The media listener is dropped, so no video callbacks come.
     */
    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    public boolean isValid() {
        return !destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    /**
     * ECPM is always 0 here because nothing sets a price; the GDT SDK gives the bid price.
     */
    public int getECPM() {
        return bidding.getECPM();
    }

    public Map<String, Object> getExtraInfo() {
        return bidding.getExtraInfo();
    }

    public void sendWinNotification(Map<String, Object> info) {
        bidding.sendWinNotification(info);
    }

    public void sendLossNotification(Map<String, Object> info) {
        bidding.sendLossNotification(info);
    }
}
