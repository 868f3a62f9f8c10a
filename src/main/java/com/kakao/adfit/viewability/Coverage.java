package com.kakao.adfit.viewability;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base for grids of sample cells over the visible rect. left and top are the rect's origin, and
 * sampleRatio is the scale to cells.
 */
public abstract class Coverage implements ViewCoverage {

    public final int left;
    public final int top;
    public final float sampleRatio;

    public Coverage(int left, int top, float sampleRatio) {
        this.left = left;
        this.top = top;
        this.sampleRatio = sampleRatio;
    }

    /**
     * A null background counts as not visible. Only an alpha of exactly 0 counts as invisible.
     */
    public static boolean isVisible(Drawable background) {
        if (background == null) {
            return false;
        }
        int alpha;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19부터 Drawable 알파값 획득 가능
            alpha = background.getAlpha();
        } else if (background instanceof ColorDrawable) {
            // Color 배경이면 ColorDrawable의 알파값 사용
            ColorDrawable cb = (ColorDrawable) background;
            alpha = cb.getAlpha();
        } else {
            // 알파값 획득이 불가능하면 불투명(255)으로 간주
            alpha = 255;
        }
        return alpha != 0;
    }

    /**
     * A view is transparent only when neither its background nor its foreground has a nonzero
     * alpha. Before API 23, only FrameLayout foregrounds are checked.
     */
    public static boolean isTransparent(View view) {
        if (isVisible(view.getBackground())) {
            // 배경색이 보이면 투명하지 않다고 판단
            return false;
        } else {
            Drawable fg = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // API 23부터 View foreground 획득 가능
                fg = view.getForeground();
            } else if (view instanceof FrameLayout) {
                // FrameLayout만 foreground 획득가능하도록 제한적 처리
                FrameLayout fl = (FrameLayout) view;
                fg = fl.getForeground();
            }
            if (isVisible(fg)) {
                // 전경색이 보이면 투명하지 않다고 판단
                return false;
            } else {
                // 배경색와 전경색이 모두 안보이면 투명하다고 판단
                return true;
            }
        }
    }

    public abstract int countCovered();

    /**
     * The arguments come in the order top, bottom, left, right. Both ranges are end-exclusive.
     */
    public abstract void markCovered(View view, int top, int bottom, int left, int right);
}
