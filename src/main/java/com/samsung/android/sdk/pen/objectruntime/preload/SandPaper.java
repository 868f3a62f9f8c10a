/*
 * Runs a sand-drawing physics view as an object runtime on top of a host view group, and talks to
 * the host object and listener only through reflection. start looks up setImage and
 * setExtraDataString on the target and copies its getRect fields. If the target has no
 * "currentPage" extra string, start adds a full-size DummyView and a PhysicsGLView sized to the
 * given rect; otherwise it decodes that path into the target's image. stop, or a touch that
 * reaches the dummy view, captures the screen, pushes the latest bitmap and path back to the
 * target, removes both views and clears the static active flag. fireOnCompleted does nothing until
 * setListener has resolved onCompleted.
 */
package com.samsung.android.sdk.pen.objectruntime.preload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenObjectRuntimeInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SandPaper implements SpenObjectRuntimeInterface {
    public Context context = null;
    public RelativeLayout.LayoutParams layoutParams;
    /**
     * Static, so listener and onCompletedMethod are shared by every SandPaper instance and the
     * last setListener call wins.
     */
    public static Object listener = null;
    public static Method onCompletedMethod = null;
    public DummyView dummyView = null;
    public Object target = null;
    public ViewGroup parent = null;

    public static final Class[] stringParamTypes = {
            String.class
    };

    public static Method setImageMethod = null;
    /**
     * Static one-slot argument array reused by every setImage call.
     */
    public static Object[] bitmapArgs = new Object[1];
    public final static Class[] bitmapParamTypes = {
            Bitmap.class
    };
    public String imagePath;
    public Bitmap bitmap;
    public Method setExtraDataMethod;
    /**
     * Static session flag: start sets it when it creates views, and stop or stopSetBitmap clears
     * it, so at most one sand session is opened at a time across all instances.
     */
    public static Boolean active = Boolean.FALSE;

    /* Get, set Rect */
    public final RectF rect = new RectF();
    public final Object[] keyArgs = new Object[1];
    public final static Class[] objectParamTypes = {Object.class};
    /**
     * Reused key/value pair for setExtraDataString calls.
     */
    public final Object[] setExtraArgs = new Object[2];

    public final Object[] listenerArgs = new Object[1];

    /* sandpaper object */
    public PhysicsGLView glView = null;
    public PhysicsRenderer renderer = null;

    @Override
    public void onLoad(Context context) {
        this.context = context;
    }

    @Override
    public void onUnload() {
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getPrivateKeyHint() {
        return null;
    }

    @Override
    public boolean unlock(String key) {
        return true;
    }

    @Override
    public boolean setListener(UpdateListener updateListener) {
        listener = updateListener;
        try {
            // The lookup needs a public onCompleted whose single parameter type is exactly Object.
            // If none exists, the error is printed, onCompletedMethod keeps its earlier value and
            // true is still returned.
            onCompletedMethod = updateListener.getClass().getMethod("onCompleted", objectParamTypes);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void getProperty(Bundle bundle) {
    }

    @Override
    public void setProperty(Bundle bundle) {
    }

    @Override
    public void setRect(RectF rectF) {
        this.rect.left = rectF.left;
        this.rect.top = rectF.top;
        this.rect.right = rectF.right;
        this.rect.bottom = rectF.bottom;

        // Casts truncate: rectF (10.5, 20, 110.9, 70) gives a 100x50 view with margins left 10,
        // top 20.
        layoutParams = new RelativeLayout.LayoutParams(
                (int)(rect.right - rect.left), (int)(rect.bottom - rect.top));

        layoutParams.setMargins((int)rect.left, (int)rect.top, 0, 0);
        // The GL view is resized only while a session is open; otherwise the params wait for the
        // next start.
        if(glView != null) {
            glView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void start(
            Object object,
            RectF rectF,
            PointF pointF,
            float angle,
            PointF pointF1,
            ViewGroup parentView
    ) {
        this.target = object;
        this.parent = parentView;

        try {
            // setImageMethod is static, so this lookup also replaces the method other instances
            // invoke.
            setImageMethod = target.getClass().getMethod("setImage", bitmapParamTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        try {
            // setExtraDataString is looked up starting from the target's superclass, with two
            // String parameters.
            setExtraDataMethod = target.getClass().getSuperclass().getMethod("setExtraDataString",
                    String.class, String.class
            );
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        Object rect = null;
        try {
            rect = target.getClass().getMethod("getRect").invoke(object, new Object[0]);
        } catch (
                IllegalArgumentException e
        ) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // Each value is cast from Object to float, which needs public float fields named left,
        // top, right and bottom. this.rect takes the target's rect, while the view's layout below
        // uses the rectF argument.
        this.rect.left = (float) getFieldValue(rect, "left");
        this.rect.top = (float) getFieldValue(rect, "top");
        this.rect.right = (float) getFieldValue(rect, "right");
        this.rect.bottom = (float) getFieldValue(rect, "bottom");

        int width = (int) (rectF.right - rectF.left);
        int height = (int) (rectF.bottom - rectF.top);

        layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.setMargins((int) (rectF.left), (int) (rectF.top), 0, 0);

        String imagePath = null;
        // The "currentPage" extra holds a saved image path; null means nothing is saved yet, so a
        // live session is set up.
        keyArgs[0] = "currentPage";
        try {
            imagePath = (String)target.getClass()
                    .getMethod("getExtraDataString", stringParamTypes)
                    .invoke(object, keyArgs);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        if(imagePath == null) {
            // Needs both: no GL view in this instance and no session open in any instance.
            if(glView == null && !active) {
                // The dummy view covers the parent at its current size, so the parent must already
                // be laid out or the view is 0x0.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(parent.getWidth(), parent.getHeight());
                params.setMargins(0,0,0,0);
                dummyView = new DummyView(context);
                // The GL view is added after the dummy and so sits above it; a touch outside it
                // lands here and finishes the session. Returning false means no further events of
                // that gesture come to this view.
                dummyView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        fireOnCompleted(SandPaper.this);
                        return false;
                    }
                });

                dummyView.setLayoutParams(params);
                dummyView.bringToFront();


                glView = new PhysicsGLView(context);
                glView.setLayoutParams(layoutParams);
                // Places the GL surface above other regular surface views in the window.
                glView.setZOrderMediaOverlay(true);

                parent.addView(dummyView);
                parent.addView(glView);

                renderer = new PhysicsRenderer(context, glView, 0);
                glView.setPhysicsRenderer(renderer);
                active = Boolean.TRUE;
                // Only the latest reported frame is kept and finishStatus is ignored; bitmap stays
                // null until the first callback.
                renderer.setOnCompleteSandFrameListener(new PhysicsRenderer.OnCompleteSandFrameListener() {
                    @Override
                    public void OnCompleteSandFrameListener(Bitmap bitmap, int finishStatus) {
                        SandPaper.this.bitmap = bitmap;
                    }
                });
            }
        }
        else {
            // Saved-image path: no views are created and active is unchanged. If decodeFile fails,
            // null is passed on to setImage.
            this.imagePath = imagePath;
            setImage(BitmapFactory.decodeFile(imagePath));
        }
    }

    /**
     * The order matters: the frame is captured and written to the target before the listener hears
     * onCompleted, and the views are removed only after it returns. stopSetBitmap dereferences
     * renderer, so this is reached only from the dummy view's touch handler, where a renderer
     * exists.
     */
    public static void fireOnCompleted(SandPaper instance) {
        if (onCompletedMethod != null) {
            instance.listenerArgs[0] = instance.target;
            instance.stopSetBitmap(false);
            try {
                onCompletedMethod.invoke(listener, instance.listenerArgs);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            instance.stopRemoveView();
        }
    }

    /**
     * object must be non-null, since getClass is called on it. Only public fields are found, and
     * any reflection error is printed and yields null.
     */
    public final Object getFieldValue(Object object, String property) {
        Class cl = object.getClass();
        Object value = null;
        try {
            value = cl.getField(property).get(object);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * No-op when the setImage lookup in start failed. Otherwise it invokes the target's setImage
     * through the shared static method and argument array.
     */
    public final void setImage(Bitmap bitmap) {
        if (setImageMethod != null) {
            bitmapArgs[0] = bitmap;

            /* call setImage(bitmap) */
            try {
                setImageMethod.invoke(target, bitmapArgs);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stop(boolean b) {
        // active is static, so another instance's session can pass this check; the renderer test
        // then stops an instance that never built views.
        if(!active)
            return ;
        
        if (renderer == null)
            return;

        renderer.ScreenCapture();

        setImage(bitmap);
        if (setExtraDataMethod != null) {
            setExtraArgs[0] = "currentPage";
            // this.imagePath is assigned only when start found a saved path, so a fresh session
            // writes back whatever the field currently holds.
            setExtraArgs[1] = this.imagePath;
            try {
                setExtraDataMethod.invoke(target, this.setExtraArgs);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // Views are removed and nulled so a later start can build new ones.
        if(glView != null) {
            glView.onStop();
            parent.removeView(glView);
            glView = null;
        }
        if(dummyView != null) {
            parent.removeView(dummyView);
            dummyView = null;
        }
        active = Boolean.FALSE;
    }

    @Override
    public void onTouchEvent(MotionEvent motionEvent) {

    }

    /**
     * Same teardown as in stop but leaves active alone; fireOnCompleted calls it after
     * stopSetBitmap has already cleared the flag.
     */
    public void stopRemoveView() {
        if(glView != null) {
            glView.onStop();
            parent.removeView(glView);
            glView = null;
        }
        if(dummyView != null) {
            parent.removeView(dummyView);
            dummyView = null;
        }
    }

    /**
     * Same capture and write-back as stop, but without the active or renderer checks and without
     * removing views, so renderer must be non-null.
     */
    public void stopSetBitmap(boolean b) {
        renderer.ScreenCapture();

        setImage(bitmap);
        if (setExtraDataMethod != null) {
            setExtraArgs[0] = "currentPage";
            setExtraArgs[1] = this.imagePath;
            try {
                setExtraDataMethod.invoke(target, this.setExtraArgs);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        active = Boolean.FALSE;
    }

    @Override
    public int getNativeHandle() {
        return 0;
    }

     /**
      * A plain View used only to catch touches below the GL view.
      */
     public static class DummyView extends View {
        public DummyView(Context context) {
            super(context);
        }
    }
}
