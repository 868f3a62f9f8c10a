// Stand-in: MoPub's tracker of ad units whose requests are backed off; no unit is backed off here.
package com.mopub.network;

public class RequestRateTracker {
    public static class TimeRecord {
        public final int mBlockIntervalMs;
        public final String mReason;

        public TimeRecord(int blockIntervalMs, String reason) {
            mBlockIntervalMs = blockIntervalMs;
            mReason = reason;
        }
    }

    private static final RequestRateTracker instance = new RequestRateTracker();

    public static RequestRateTracker getInstance() {
        return instance;
    }

    public TimeRecord getRecordForAdUnit(String adUnitId) {
        return null;
    }
}
