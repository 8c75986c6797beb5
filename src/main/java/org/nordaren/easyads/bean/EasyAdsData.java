package org.nordaren.easyads.bean;

import java.util.List;
import java.util.Map;

/**
 * The server's ad data: the GroMore media, the networks requested directly ("normal" apps) and
 * the per-type show limits. Keys of the limit maps are ad types ("splash", "feed", "banner",
 * "interstitial_vertical", "reward_vertical", ...).
 */
public class EasyAdsData {
    /**
     * Stays null unless set; resolveCodeId in the GroMore ads checks for null before reading the
     * code list.
     */
    private GroMoreMedia media;
    private List<NormalAdApp> apps;
    /**
     * Both limit maps use the same type strings the GroMore ads pass when they record a show, so a
     * key must match exactly, e.g. "reward_vertical" but not "reward".
     */
    private Map<String, Long> showIntervals;
    private Map<String, Integer> dailyMaxTimes;

    /**
     * The GroMore (Pangle mediation) app; null when GroMore is not used.
     */
    public GroMoreMedia getMedia() {
        return media;
    }

    public void setMedia(GroMoreMedia media) {
        this.media = media;
    }

    /**
     * Networks requested directly, tried in order of priority when GroMore cannot serve.
     */
    public List<NormalAdApp> getApps() {
        return apps;
    }

    public void setApps(List<NormalAdApp> apps) {
        this.apps = apps;
    }

    /**
     * Minimum time between two shows of a type, in milliseconds; negative means never show.
     */
    public Map<String, Long> getShowIntervals() {
        return showIntervals;
    }

    public void setShowIntervals(Map<String, Long> showIntervals) {
        this.showIntervals = showIntervals;
    }

    /**
     * Most shows of a type per day; negative means no cap.
     */
    public Map<String, Integer> getDailyMaxTimes() {
        return dailyMaxTimes;
    }

    public void setDailyMaxTimes(Map<String, Integer> dailyMaxTimes) {
        this.dailyMaxTimes = dailyMaxTimes;
    }
}
