/*
 * Polls on its looper whether a tracked view is viewable. Each message 0 checks window focus,
 * minimum size, the visible area on the display and how much of that area later sibling views
 * cover in a sampled grid. A passing check starts or continues a timer kept in the tracker's
 * viewableSinceMs, and a failing check resets it. Once the view has passed for the minimum
 * duration, onViewable is called and polling stops; otherwise message 0 is posted again after the
 * refresh interval.
 */
package com.kakao.adfit.viewability;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.ads.util.AdUtils;

public final class TrackerHandler extends Handler {

    public final ViewabilityTracker tracker;

    public TrackerHandler(ViewabilityTracker tracker, Looper looper) {
        super(looper);
        this.tracker = tracker;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message 0 is handled; any other message is ignored and does not reschedule polling.
        if (msg.what == 0) {
            ViewabilityTracker vt = tracker;
            boolean viewable = false;
            if (!vt.view.hasWindowFocus()) {
                // 포커스가 없다면 일단 측정 대기 상태 해제
                vt.viewableSinceMs = -1;
            } else {

                // Set only at the end of the measure block, when the uncovered share reaches
                // minVisibleRatio; every early exit leaves it false, which resets the timer.
                boolean share = false;

                // Viewability 기준 충분한 크기와 화면비율인지,
                // View가 온전히 표시 중인지 판단
                measure:
                {
                    View view = vt.view;
                    int minWidth = vt.minWidth;
                    int minHeight = vt.minHeight;
                    float minVisibleRatio = vt.minVisibleRatio;
                    float minAlpha = vt.minAlpha;
                    int width = view.getWidth();
                    int height = view.getHeight();
                    if (width < minWidth || height < minHeight) {
                        ViewabilityLog.log("View is too small: " + width + "x" + height);
                    } else {
                        Rect rect = new Rect();
                        // An empty rect covers both a hidden view and a view clipped away
                        // entirely, so both cases fall into the log below.
                        if (!view.isShown() || !view.getGlobalVisibleRect(rect, null)) {
                            // 화면에 표시되지 않거나 사라진 경우
                            rect.setEmpty();
                        }
                        if (rect.isEmpty()) {
                            ViewabilityLog.log("View is not exposed");
                        } else {
                            Display display;
                            // On API 17 and above, a view with no display breaks out of the
                            // measure block with share still false.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                // API 17부터 Display 획득 가능
                                display = view.getDisplay();
                                if (display == null) {
                                    // 화면에 붙지 않은 경우
                                    ViewabilityLog.log("View is not attached to display");
                                    break measure;
                                }
                            } else {
                                display = ViewUtils.getDefaultDisplay(view.getContext());
                            }
                            int[] location = new int[2];
                            Point displaySize = ViewUtils.getDisplaySize(display, null, 2);
                            View rootView = view.getRootView();
                            rootView.getLocationOnScreen(location);
                            // The rect is in root-view coordinates, so the display bounds are
                            // shifted by the root's screen position: a root at (0, 63) with a
                            // 1080x1920 display size gives bounds (0, -63, 1080, 1857), and
                            // intersect clips rect to them.
                            int offsetX = -location[0];
                            int offsetY = -location[1];
                            if (!rect.intersect(offsetX, offsetY, offsetX + displaySize.x, offsetY + displaySize.y)) {
                                // 전체 화면에 표시되지 않는 경우
                                ViewabilityLog.log("View is not exposed on display");
                            } else {
                                int widthVisible = rect.width();
                                int heightVisible = rect.height();
                                // The minimum of 1 keeps a zero-area view from dividing by zero.
                                // Example: a 400x100 view with a 400x40 visible rect gives 16000 /
                                // 40000 = 0.4, which is below the default 0.5.
                                int areaTotal = Math.max(width * height, 1);
                                int areaVisible = widthVisible * heightVisible;
                                // 뷰 전체 면적 대비 가시 영역 비율
                                float visibleRatio = (float) areaVisible / areaTotal;
                                if (visibleRatio < minVisibleRatio) {
                                    // 가시 영역이 기준보다 작으면 측정하지 않음.
                                    ViewabilityLog.log("View is not exposed: ratio = " + visibleRatio);
                                } else {
                                    // 뷰와 가시 영역을 0.125 배율로 샘플링하여 위에 덮인 뷰에 가려진 영역을 계산
                                    float sampleRatio = 0.125f;
                                    // At 0.125 a 400x100 view samples to 50x12 = 600 cells; the
                                    // casts truncate, so a side under 8 pixels samples to 0 and
                                    // leaves coveredRatio at 0.
                                    int viewSampleWidth = (int) (view.getWidth() * sampleRatio);
                                    int viewSampleHeight = (int) (view.getHeight() * sampleRatio);
                                    int viewSampled = viewSampleWidth * viewSampleHeight;
                                    float coveredRatio = 0;
                                    if (viewSampleWidth > 0 && viewSampleHeight > 0) {
                                        int visibleSampleWidth = (int) (rect.width() * sampleRatio);
                                        int visibleSampleHeight = (int) (rect.height() * sampleRatio);
                                        int visibleSampled = visibleSampleWidth * visibleSampleHeight;
                                        if (visibleSampleWidth > 0 && visibleSampleHeight > 0) {
                                            // If truncation leaves more visible samples than view
                                            // samples, coverage is skipped and coveredRatio stays
                                            // 0.
                                            if (viewSampled < visibleSampled) {
                                                ViewabilityLog.log("Invalid View Size : view = " + viewSampled + ", visible = " + visibleSampled);
                                            } else {
                                                Coverage coverage;
                                                // BooleanCoverage counts every marked cell
                                                // regardless of alpha, while WeightedCoverage counts
                                                // a cell only once its blended alpha exceeds
                                                // minAlpha.
                                                if (minAlpha <= 0) {
                                                    coverage = new BooleanCoverage(rect.left, rect.top, visibleSampleWidth, visibleSampleHeight, sampleRatio);
                                                } else {
                                                    coverage = new WeightedCoverage(rect.left, rect.top, visibleSampleWidth, visibleSampleHeight, sampleRatio, minAlpha);
                                                }

                                                try {
                                                    // Walks upward: at each level, the children after
                                                    // the current view in child order go to
                                                    // AdUtils.traverseVisibleViews with the visible rect
                                                    // and the grid. The ancestor then becomes the
                                                    // current view, so the later siblings of every
                                                    // ancestor are checked too; viewRect is reused
                                                    // across calls.
                                                    ViewParent parent = view.getParent();
                                                    Rect viewRect = new Rect();
                                                    while (parent != null && parent instanceof ViewGroup) {
                                                        ViewGroup parentView = (ViewGroup) parent;
                                                        boolean found = false;
                                                        int childCount = parentView.getChildCount();
                                                        for (int i = 0; i < childCount; i++) {
                                                            View childView = parentView.getChildAt(i);
                                                            if (childView == view) {
                                                                found = true;
                                                            } else if (found) {
                                                                AdUtils.traverseVisibleViews(rect, childView, coverage, viewRect);
                                                            }
                                                        }
                                                        parent = parentView.getParent();
                                                        view = parentView;
                                                    }
                                                } catch (Throwable t) {
                                                    ViewabilityLog.log("Failed to get viewable ratio: " + t, t);
                                                }
                                                int coveredSampled = coverage.countCovered();
                                                // Uncovered visible samples over all view samples:
                                                // 600 view and 600 visible samples with 120 covered
                                                // give (600 - 120) / 600 = 0.8. Half the view
                                                // scrolled off (300 visible, none covered) gives
                                                // exactly 0.5.
                                                coveredRatio = (float) (visibleSampled - coveredSampled) / viewSampled;
                                            }
                                        }
                                    }
                                    ViewabilityLog.log("View is exposed: ratio = " + coveredRatio);
                                    // The same minVisibleRatio gates both the raw visible share
                                    // and this uncovered share; with a ratio of 0, a coveredRatio
                                    // of 0 still passes.
                                    share = coveredRatio >= minVisibleRatio;
                                }
                            }
                        }
                    }
                }

                if (!share) {
                    // 공유 기준에 미달하면 측정 대기 상태 해제
                    vt.viewableSinceMs = -1;
                } else {
                    // 측정 조건(시간) 충족여부 확인
                    long now = SystemClock.elapsedRealtime();
                    long viewableSince = vt.viewableSinceMs;
                    // A value of -1 or 0 means no streak is running, so the first passing check
                    // only records the start time. With a 1000 ms duration and 500 ms interval,
                    // passes at 0, 500 and 1000 ms fire on the third.
                    if (viewableSince <= 0) {
                        // 최초로 공유 기준 충족되었다면 측정 대기하고 끝냄.
                        vt.viewableSinceMs = now;
                    } else if ((now - viewableSince) >= vt.minViewableDurationMs) {
                        // 측정 기준(시간) 충족
                        viewable = true;
                    }
                }
            }

            if (viewable) {
                ViewabilityLog.log(vt.tag + " is viewable");
                // Main thread에서 호출됨
                vt.onViewable.invoke();
            } else {
                // Reposting happens on every pass that is not viewable, including a lost window
                // focus; after onViewable nothing is posted, so tracking ends until start is
                // called again.
                vt.handler.sendEmptyMessageDelayed(0, vt.refreshIntervalMs);
            }
        }
    }
}
