package uk.co.senab.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Double-tap handler that picks the next scale in a cycle: below medium goes to medium, medium up
 * to below maximum goes to maximum, anything else goes back to minimum.
 */
public class a_2 implements GestureDetector.OnDoubleTapListener{
    public PhotoViewAttacher a;

    public a_2(PhotoViewAttacher attacher) {
        super();
        a(attacher);
    }

    public void a(PhotoViewAttacher photoViewAttacher){
        this.a = photoViewAttacher;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        // With no attacher, both tap callbacks report the event as unhandled.
        if(a == null){
            return false;
        }

        // An ArrayIndexOutOfBoundsException here is dropped and the double tap still counts as
        // handled.
        try {
            float scale = a.getScale();
            float x = ev.getX();
            float y = ev.getY();

            if (scale < a.getMediumScale()) {
                a.a(a.getMediumScale(), x, y, true);
            } else if (scale >= a.getMediumScale() && scale < a.getMaximumScale()) {
                a.a(a.getMaximumScale(), x, y, true);
            } else {
                a.a(a.getMinimumScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }

        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if(a == null){
            return false;
        }

        ImageView imageView = a.h();

        if (null != a.getOnPhotoTapListener()) {
            final RectF displayRect = a.getDisplayRect();

            if (null != displayRect) {
                final float x = e.getX(), y = e.getY();

                // Check to see if the user tapped on the photo
                if (displayRect.contains(x, y)) {
                    // Tap position as a fraction of the displayed photo, e.g. left 100, width 400,
                    // x 300 gives 0.5.
                    float xResult = (x - displayRect.left) / displayRect.width();
                    float yResult = (y - displayRect.top) / displayRect.height();
                    a.getOnPhotoTapListener().a(imageView, xResult, yResult);
                    // A tap inside the photo returns here, so the view-tap listener only runs for
                    // taps outside it or when no photo listener is set.
                    return true;
                } else {
                    a.getOnPhotoTapListener().a();
                }
            }
        }

        if (a.getOnViewTapListener() != null) {
            a.getOnViewTapListener().a(imageView, e.getX(), e.getY());
        }

        return false;
    }
}
