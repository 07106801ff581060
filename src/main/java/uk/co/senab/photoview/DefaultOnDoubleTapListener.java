/*
 * Handles GestureDetector taps for a PhotoViewAttacher. A double tap picks a target scale from the
 * attacher's minimum, medium and maximum and passes it with the tap point to the attacher's a
 * method. A confirmed single tap goes to the attacher's photo-tap listener as a fraction of the
 * display rect, or otherwise to its view-tap listener. The attacher can be replaced or cleared
 * through the public field or the setter, and each callback checks it for null first.
 */
package uk.co.senab.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Double-tap handler that picks the next scale in a cycle: below medium goes to medium, medium up
 * to below maximum goes to maximum, anything else goes back to minimum.
 */
public class DefaultOnDoubleTapListener implements GestureDetector.OnDoubleTapListener{
    public PhotoViewAttacher photoViewAttacher;

    public DefaultOnDoubleTapListener(PhotoViewAttacher attacher) {
        super();
        setPhotoViewAttacher(attacher);
    }

    public void setPhotoViewAttacher(PhotoViewAttacher photoViewAttacher){
        this.photoViewAttacher = photoViewAttacher;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        // With no attacher, both tap callbacks report the event as unhandled.
        if(photoViewAttacher == null){
            return false;
        }

        // An ArrayIndexOutOfBoundsException here is dropped and the double tap still counts as
        // handled.
        try {
            float scale = photoViewAttacher.getScale();
            float x = ev.getX();
            float y = ev.getY();

            // Example with medium 1.75 and maximum 3: a scale of 1 goes to 1.75, a scale of 1.75
            // or 2 goes to 3, and a scale of 3 or more returns to the minimum.
            if (scale < photoViewAttacher.getMediumScale()) {
                photoViewAttacher.a(photoViewAttacher.getMediumScale(), x, y, true);
            } else if (scale >= photoViewAttacher.getMediumScale() && scale < photoViewAttacher.getMaximumScale()) {
                photoViewAttacher.a(photoViewAttacher.getMaximumScale(), x, y, true);
            } else {
                photoViewAttacher.a(photoViewAttacher.getMinimumScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }

        // True tells the detector the double tap was consumed, whichever branch ran.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if(photoViewAttacher == null){
            return false;
        }

        // The value from h is passed unchanged to whichever listener runs below.
        ImageView imageView = photoViewAttacher.h();

        if (null != photoViewAttacher.getOnPhotoTapListener()) {
            final RectF displayRect = photoViewAttacher.getDisplayRect();

            // With no display rect neither photo-tap call is made, and control falls through to
            // the view-tap listener.
            if (null != displayRect) {
                final float x = e.getX(), y = e.getY();

                // Check to see if the user tapped on the photo
                if (displayRect.contains(x, y)) {
                    // Tap position as a fraction of the displayed photo, e.g. left 100, width 400,
                    // x 300 gives 0.5.
                    float xResult = (x - displayRect.left) / displayRect.width();
                    float yResult = (y - displayRect.top) / displayRect.height();
                    photoViewAttacher.getOnPhotoTapListener().a(imageView, xResult, yResult);
                    // A tap inside the photo returns here, so the view-tap listener only runs for
                    // taps outside it or when no photo listener is set.
                    return true;
                } else {
                    // A tap outside the photo calls the listener's no-argument a and then still
                    // reaches the view-tap listener below.
                    photoViewAttacher.getOnPhotoTapListener().a();
                }
            }
        }

        if (photoViewAttacher.getOnViewTapListener() != null) {
            // The view-tap listener gets raw view coordinates, not fractions.
            photoViewAttacher.getOnViewTapListener().a(imageView, e.getX(), e.getY());
        }

        // False even after the view-tap listener ran, so the detector treats the single tap as
        // unconsumed.
        return false;
    }
}
