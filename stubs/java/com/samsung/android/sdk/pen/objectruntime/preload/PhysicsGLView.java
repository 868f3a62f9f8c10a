// Stand-in: the pen SDK's GL view for the sandpaper runtime; it holds the renderer it is given.
package com.samsung.android.sdk.pen.objectruntime.preload;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class PhysicsGLView extends GLSurfaceView {
    public PhysicsRenderer physicsRenderer;

    public PhysicsGLView(Context context) {
        super(context);
    }

    public void setPhysicsRenderer(PhysicsRenderer renderer) {
        physicsRenderer = renderer;
    }

    public void onStop() {
        physicsRenderer = null;
    }
}
