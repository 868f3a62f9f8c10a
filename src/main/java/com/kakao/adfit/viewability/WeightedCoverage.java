/*
 * Tracks the stacked opacity of covering views at each sampled cell, counting a cell as covered
 * only once that opacity exceeds the threshold.
 */
package com.kakao.adfit.viewability;

import android.view.View;

public class WeightedCoverage extends Coverage {

    public final float[][] counts;
    public final float threshold;

    public WeightedCoverage(int left, int top, int width, int height, float sampleRatio, float threshold) {
        super(left, top, sampleRatio);
        this.threshold = threshold;
        this.counts = new float[width][height];
    }

    @Override
    public void markCovered(View view, int top, int bottom, int left, int right) {
        float alpha = view.getAlpha();
        for (int x = top; x < bottom; x++) {
            for (int y = left; y < right; y++) {
                // Blends like stacked layers: two views with alpha 0.5 take a cell from 0 to 0.5
                // and then to 0.75.
                counts[x][y] = (1f - counts[x][y]) * alpha + counts[x][y];
            }
        }
    }

    @Override
    public int countCovered() {
        int count = 0;
        int len = counts.length;
        for (int i = 0; i < len; i++) {
            float[] y = counts[i];
            for (float x : y) {
                // The test is strictly greater, so a cell at exactly 0.75 is not counted when the
                // threshold is 0.75.
                if (x > threshold) {
                    count++;
                }
            }
        }
        return count;
    }
}
