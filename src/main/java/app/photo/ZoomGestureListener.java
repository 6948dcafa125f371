/*
 * Turns taps on a zoomable image into callbacks and zoom steps, reading every listener, rectangle
 * and scale from the shared ImageAttacher. A single tap inside the displayed photo is reported in
 * coordinates relative to the photo. A double tap moves the zoom through three fixed levels around
 * the tap point.
 */
package app.photo;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ZoomGestureListener implements GestureDetector.OnDoubleTapListener {
    private ImageAttacher attacher;

    public ZoomGestureListener(ImageAttacher attacher) {
        this.setAttacher(attacher);
    }

    public void setAttacher(ImageAttacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        // With no attacher set, taps are left unhandled.
        if (this.attacher == null)
            return false;

        ImageView imageView = this.attacher.getImageView();

        if (null != this.attacher.getOnPhotoTapListener()) {
            RectF displayRect = this.attacher.getDisplayRect();

            if (null != displayRect) {
                final float x = e.getX(), y = e.getY();

                // Check to see if the user tapped on the photo
                if (displayRect.contains(x, y)) {

                    // Maps the tap to a fraction of the photo's size. For example, left 100, width
                    // 400 and x 300 give (300 - 100) / 400 = 0.5.
                    float xResult = (x - displayRect.left)
                            / displayRect.width();
                    float yResult = (y - displayRect.top)
                            / displayRect.height();

                    this.attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
                    return true;
                }
            }
        }

        // Taps outside the photo, or taps made with no photo listener, reach this point and go to
        // the view listener with raw view coordinates.
        if (null != this.attacher.getOnViewTapListener()) {
            this.attacher.getOnViewTapListener().onViewTap(imageView, e.getX(), e.getY());
        }

        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        if (this.attacher == null)
            return false;

        try {
            float scale = this.attacher.getScale();
            float x = ev.getX();
            float y = ev.getY();

            // Cycles minimum to medium to maximum and back to minimum. With medium 1.75 and
            // maximum 3, a scale of 1 goes to 1.75, a scale of 2 goes to 3, and a scale of 3 or
            // more drops to the minimum.
            if (scale < this.attacher.getMediumScale()) {
                this.attacher.setScale(this.attacher.getMediumScale(), x, y, true);
            } else if (scale >= this.attacher.getMediumScale()
                    && scale < this.attacher.getMaximumScale()) {
                this.attacher.setScale(this.attacher.getMaximumScale(), x, y, true);
            } else {
                this.attacher.setScale(this.attacher.getMinimumScale(), x, y, true);
            }

        } catch (ArrayIndexOutOfBoundsException e) {
            // Ignored; the double tap still counts as handled
        }

        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Double taps are handled in onDoubleTap()
        return false;
    }
}
