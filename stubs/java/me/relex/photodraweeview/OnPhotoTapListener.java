// Stand-in for me.relex.photodraweeview.OnPhotoTapListener (PhotoDraweeView library, not on Maven Central).
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    /** x, y: where the tap fell, as fractions (0..1) of the view's width and height. */
    void onPhotoTap(View view, float x, float y);
}
