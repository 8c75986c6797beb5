// Stand-in for the GDT ad SDK's feed loader NativeExpressAD (not served here): loadAD answers with
// placeholder ad views, or the no-fill error (5004) for a request without a slot id.
package com.qq.e.ads.nativ;

import adstandin.Placeholder;
import android.content.Context;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> ads);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }

    private final Context context;
    private final String slotId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String slotId, NativeExpressADListener listener) {
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
    }

    public NativeExpressAD(Context context, ADSize size, String slotId, NativeExpressADListener listener, String adm) {
        this(context, size, slotId, listener);
    }

    /**
     * Video options are ignored here, unlike the GDT SDK, which applies them.
     */
    public void setVideoOption(VideoOption option) {
    }

    /**
     * This stub always gives exactly max(1, count) ads, so a count of 0 still gives one; the GDT
     * SDK may fill fewer than asked.
     */
    public void loadAD(int count) {
        Placeholder.post(() -> {
            if (slotId == null || slotId.isEmpty()) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            List<NativeExpressADView> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) ads.add(new NativeExpressADView(context, listener));
            listener.onADLoaded(ads);
        });
    }
}
