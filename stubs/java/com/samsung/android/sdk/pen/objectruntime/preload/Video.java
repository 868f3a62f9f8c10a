// Stand-in: the pen SDK's video object runtime as its listeners reach it: the object (c) and its
// rect (d), the update listener (m), the video view (i), the audio manager (p) and focus listener
// (q); e() calls a method of the object by name, b() ends playback.
package com.samsung.android.sdk.pen.objectruntime.preload;

import android.graphics.RectF;
import android.media.AudioManager;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenObjectRuntimeInterface;

public class Video {
    public static final Class[] w = {boolean.class};

    public Object c;
    public RectF d;
    public WrapperVideoView i;
    public SpenObjectRuntimeInterface.UpdateListener m;
    public AudioManager p;
    public AudioManager.OnAudioFocusChangeListener q;

    // Playback ended: the object is shown again and the listener hears that the runtime is done.
    public static void b(Video video) {
        video.e(video.c, "setVisibility", w, new Object[]{Boolean.TRUE});
        video.m.onCompleted(video.c);
    }

    public void e(Object object, String name, Class[] types, Object[] args) {
        try {
            object.getClass().getMethod(name, types).invoke(object, args);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}
