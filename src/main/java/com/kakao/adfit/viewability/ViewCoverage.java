package com.kakao.adfit.viewability;

/**
 * A sampled grid over a view's visible rect that other views mark as covered.
 */
public interface ViewCoverage {
}
