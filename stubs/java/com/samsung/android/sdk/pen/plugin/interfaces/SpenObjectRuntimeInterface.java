// Stand-in: the pen SDK's object runtime plug-in interface (a plug-in that runs over an object on
// the page) and the listener it reports to.
package com.samsung.android.sdk.pen.plugin.interfaces;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

public interface SpenObjectRuntimeInterface {
    interface UpdateListener {
        void onCompleted(Object object);

        void onObjectUpdated(RectF rect, Object object);
    }

    void onLoad(Context context);

    void onUnload();

    int getType();

    String getPrivateKeyHint();

    boolean unlock(String key);

    boolean setListener(UpdateListener listener);

    void getProperty(Bundle bundle);

    void setProperty(Bundle bundle);

    void setRect(RectF rect);

    void start(Object object, RectF rect, PointF pointF, float angle, PointF pointF1, ViewGroup parent);

    void stop(boolean cancel);

    void onTouchEvent(MotionEvent event);

    int getNativeHandle();
}
