// Stand-in: the pen SDK's eraser setting panel: a "Clear All" button that tells its listener; the
// eraser settings it is given go to the drawing view it is bound to.
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

public class SpenSettingEraserLayout extends FrameLayout {
    public interface EventListener {
        void onClearAll();
    }

    public final Button clearAllButton;
    public SpenSettingEraserInfo info;
    public int viewMode;
    private SpenSurfaceView canvasView;
    private EventListener eraserListener;

    /**
     * This stub ignores customImagePath and relativeLayout, while the SDK's panel takes its images
     * from that path and places itself within that layout.
     */
    public SpenSettingEraserLayout(Context context, String customImagePath, RelativeLayout relativeLayout) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.GRAY);
        clearAllButton = new Button(context);
        clearAllButton.setText("Clear All");
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eraserListener != null) {
                    eraserListener.onClearAll();
                }
            }
        });
        addView(clearAllButton);
    }

    public void setCanvasView(SpenSurfaceView canvasView) {
        this.canvasView = canvasView;
    }

    public void setInfo(SpenSettingEraserInfo info) {
        this.info = info;
        if (canvasView != null) {
            canvasView.setEraserSettingInfo(info);
        }
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public void setEraserListener(EventListener listener) {
        eraserListener = listener;
    }

    public void close() {
        canvasView = null;
        eraserListener = null;
    }
}
