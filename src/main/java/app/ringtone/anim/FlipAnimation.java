/*
 * Turns a pair of views about the vertical axis over 700 ms. The first half rotates the front view
 * to edge-on, then the views swap visibility and the second half brings the back view in from the
 * opposite edge. swapViews() exchanges the pair and turns off the mirrored direction for the
 * return flip.
 */
package app.ringtone.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    private View backView;
    private View frontView;
    private Camera camera;
    private float centerX;
    private float centerY;
    private boolean flipped = true;

    public FlipAnimation(View front, View back) {
        frontView = front;
        backView = back;

        setDuration(700);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void swapViews() {
        flipped = false;
        View temp = backView;
        backView = frontView;
        frontView = temp;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The angle is plain degrees, 180 times interpolatedTime. So 0.25 gives 45, while 0.75
        // gives 135 minus 180, or -45, and the back view ends flat at 0.
        final double angleRad = Math.PI * interpolatedTime,
                angle = 180.0 * angleRad / Math.PI;
        float rotY = (float) angle;
        if (interpolatedTime >= 0.5f) {
            rotY -= 180f;
            frontView.setVisibility(View.GONE);
            backView.setVisibility(View.VISIBLE);
        }
        // flipped starts true, which mirrors the turn; after swapViews() it is false.
        if (flipped) {
            rotY = -rotY;
        }
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(rotY);
        camera.getMatrix(matrix);
        camera.restore();
        // Camera rotates about the origin, so the matrix is shifted to pivot about the view's
        // centre.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2;
        centerY = height / 2;
        // The camera is made here, so applyTransformation relies on initialize having run first.
        camera = new Camera();
    }
}
