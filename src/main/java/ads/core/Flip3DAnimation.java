/*
 * Rotates a view around its vertical axis, interpolating linearly from fromDegrees to toDegrees
 * about a fixed pivot point. initialize creates the Camera that applyTransformation uses, so it
 * has to run first; the framework calls it before the first frame is drawn.
 */
package ads.core;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Flip3DAnimation extends Animation {

    public final float fromDegrees;
    public final float toDegrees;
    public final float pivotX;
    public final float pivotY;
    public Camera camera;

    public Flip3DAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear mapping, e.g. from 0 to 180 at time 0.5 gives 90 degrees.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        final float centerX = this.pivotX;
        final float centerY = this.pivotY;
        final Camera camera = this.camera;
        final Matrix matrix = t.getMatrix();

        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Shifting to the pivot before the rotation and back after it makes the flip turn about
        // the pivot instead of the top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }
}
