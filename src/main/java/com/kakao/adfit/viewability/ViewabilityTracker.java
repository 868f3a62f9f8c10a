/*
 * Holds the viewability criteria for one view and the polling state that its TrackerHandler reads
 * and updates on the main looper. Builder supplies the defaults, and the constructor clamps them.
 * start posts the first check, and stop cancels any pending check and resets the timer.
 */
package com.kakao.adfit.viewability;

import android.os.Looper;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ViewabilityTracker {

    public final String tag; // ID for debugging
    public final View view;
    public final int minWidth;
    public final int minHeight;
    public final float minVisibleRatio;
    public final float minAlpha;
    public final long minViewableDurationMs;
    public final long refreshIntervalMs;
    public final Function0<Unit> onViewable;

    /**
     * Start of the current passing streak in SystemClock.elapsedRealtime milliseconds, or -1 when
     * no streak is running.
     */
    public long viewableSinceMs;

    public TrackerHandler handler;

    public static final Companion companion = new Companion(null);
    public static final AtomicInteger idCounter = new AtomicInteger();

    public ViewabilityTracker(Builder builder, DefaultConstructorMarker marker) {
        this.view = builder.view;
        this.minViewableDurationMs = Math.max(builder.durationMs, 0);
        float ratio = builder.visibleRatio;
        // Ratios outside [0, 1] are clamped: 1.5 becomes 1 and -0.2 becomes 0; NaN fails both
        // tests and becomes 1. minAlpha is clamped the same way.
        if (0 <= ratio && ratio <= 1) {
            this.minVisibleRatio = ratio;
        } else {
            this.minVisibleRatio = ratio <= 0 ? 0 : 1f;
        }
        this.minWidth = builder.minWidth;
        this.minHeight = builder.minHeight;
        float alpha = builder.minAlpha;
        if (0 <= alpha && alpha <= 1) {
            this.minAlpha = alpha;
        } else {
            this.minAlpha = alpha <= 0 ? 0 : 1;
        }
        this.onViewable = builder.onViewable;
        // Polls five times per duration but never more often than every 500 ms: 1000 ms gives
        // max(200, 500) = 500, and 5000 ms gives 1000.
        this.refreshIntervalMs = Math.max(minViewableDurationMs / 5, 500);
        this.tag = "VC-" + idCounter.incrementAndGet();
        this.handler = new TrackerHandler(this, Looper.getMainLooper());
        this.viewableSinceMs = -1;
    }

    public final void start() {
        ViewabilityLog.log("Start " + tag);
        // Skips posting when a check is already queued, so repeated start calls don't create
        // parallel polling chains.
        if (!handler.hasMessages(0)) {
            handler.sendEmptyMessage(0);
        }
    }

    public final void stop() {
        ViewabilityLog.log("Stop " + tag);
        handler.removeMessages(0);
        // Resetting the streak means a restarted tracker must stay viewable for the full duration
        // again.
        viewableSinceMs = -1;
    }

    public static final class Builder {

        public final View view;
        public long durationMs;
        public float visibleRatio;
        public int minWidth;
        public int minHeight;
        public float minAlpha;
        public Function0<Unit> onViewable;

        /**
         * Defaults are a 1000 ms duration, half the view visible, a minimum size of 200 by 50
         * converted by ViewUtils.toPixels, and minAlpha 0, which selects boolean coverage.
         */
        public Builder(View view){
            this.view = view;
            this.durationMs = 1000L;
            this.visibleRatio = 0.5f;
            this.minWidth = ViewUtils.toPixels(this.view.getContext(), 200);
            this.minHeight = ViewUtils.toPixels(this.view.getContext(), 50);
            Companion companion = ViewabilityTracker.companion;
            this.view.getContext();
            this.minAlpha = 0f;
        }

        public final ViewabilityTracker build() {
            return new ViewabilityTracker(this, null);
        }
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
