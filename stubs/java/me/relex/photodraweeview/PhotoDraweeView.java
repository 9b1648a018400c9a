// Stand-in for me.relex.photodraweeview.PhotoDraweeView (not on Maven Central): a Fresco
// SimpleDraweeView that fits the image, reports single taps, and toggles a 2x zoom on double tap.
package me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fits a Fresco image to the view, reports single taps as fractions of the view's own size, and on
 * double tap switches the view's scale between 1x and 2x around the tap; the library instead
 * transforms the drawn image by matrix, also supports pinch and drag, and gives tap fractions of
 * the image.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    private static final float ZOOM_SCALE = 2f;

    private OnPhotoTapListener mPhotoTapListener;
    private ImageViewLister mImageViewLister;
    private GestureDetector mGestureDetector;
    private int mImageWidth = -1;
    private int mImageHeight = -1;

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener != null) {
                    float w = getWidth() > 0 ? getWidth() : 1;
                    float h = getHeight() > 0 ? getHeight() : 1;
                    mPhotoTapListener.onPhotoTap(PhotoDraweeView.this, e.getX() / w, e.getY() / h);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isZoomed()) {
                    setScale(1f, e.getX(), e.getY());
                } else {
                    setScale(ZOOM_SCALE, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    /** The decoded image size; resets the zoom to the base scale. */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        mImageWidth = imageInfoWidth;
        mImageHeight = imageInfoHeight;
        if (isZoomed()) {
            setScale(1f, getWidth() / 2f, getHeight() / 2f);
        }
    }

    public int getImageWidth() {
        return mImageWidth;
    }

    public int getImageHeight() {
        return mImageHeight;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setImageViewLister(ImageViewLister lister) {
        mImageViewLister = lister;
    }

    public boolean isZoomed() {
        return getScaleX() > 1f;
    }

    private void setScale(float scale, float focusX, float focusY) {
        setPivotX(focusX);
        setPivotY(focusY);
        setScaleX(scale);
        setScaleY(scale);
        if (mImageViewLister != null) {
            mImageViewLister.ImageViewType(scale > 1f ? 2 : 1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }
}
