// Stand-in for the Google VR SDK panorama widget com.google.vr.sdk.widgets.pano.VrPanoramaView (not
// on Maven Central): no VR rendering, it shows the given bitmap flat in an ImageView.
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class VrPanoramaView extends FrameLayout {

    public static class Options {
        public static final int TYPE_MONO = 1;
        public static final int TYPE_STEREO_OVER_UNDER = 2;
        public int inputType = TYPE_MONO;
    }

    private ImageView imageView;

    public VrPanoramaView(Context context) {
        super(context);
        init();
    }

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the bitmap; for an over-under stereo image only its top half (the left eye) is shown. */
    public void loadImageFromBitmap(Bitmap bitmap, Options options) {
        if (bitmap != null && options != null && options.inputType == Options.TYPE_STEREO_OVER_UNDER
                && bitmap.getHeight() >= 2) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() / 2);
        }
        imageView.setImageBitmap(bitmap);
    }

    public void pauseRendering() {
    }

    public void resumeRendering() {
    }

    public void shutdown() {
    }
}
