// Stand-in for JPush's data-collection switches (JPush is not served here): the app turns IMEI and
// IMSI collection off; the stand-in collects nothing anyway and only keeps the values.
package cn.jpush.android.data;

public class JPushCollectControl {
    private final boolean imei;
    private final boolean imsi;

    private JPushCollectControl(Builder b) {
        imei = b.imei;
        imsi = b.imsi;
    }

    public static class Builder {
        private boolean imei = true;
        private boolean imsi = true;

        public Builder imei(boolean enable) {
            imei = enable;
            return this;
        }

        public Builder imsi(boolean enable) {
            imsi = enable;
            return this;
        }

        public JPushCollectControl build() {
            return new JPushCollectControl(this);
        }
    }
}
