/*
 * Records the sampled cells hidden by views that overlap the tracked view as a yes-or-no grid, so
 * a cell covered by several views still counts only once.
 */
package com.kakao.adfit.viewability;

import android.view.View;

import java.util.Arrays;

public class BooleanCoverage extends Coverage {

    public final boolean[][] covered;

    public BooleanCoverage(int left, int top, int width, int height, float sampleRatio) {
        super(left, top, sampleRatio);
        this.covered = new boolean[width][height];
    }

    @Override
    public void markCovered(View view, int top, int bottom, int left, int right) {
        // Marks the first index from top up to bottom and the second from left up to right, with
        // both end bounds excluded.
        for (int x = top; x < bottom; x++) {
            Arrays.fill(covered[x], left, right,true);
        }
    }

    @Override
    public int countCovered() {
        int count = 0;
        for (boolean[] horizontal : covered) {
            for (boolean isCovered : horizontal) {
                if (isCovered) {
                    count++;
                }
            }
        }
        return count;
    }
}
