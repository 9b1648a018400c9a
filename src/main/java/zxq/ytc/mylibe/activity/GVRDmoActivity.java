/*
 * Screen that loads one bundled image into a panorama view when it is created, and closes when the
 * back button in its title bar is tapped. setContentView must run before the findview lookups,
 * because both ids come from gvr_layout.
 */
package zxq.ytc.mylibe.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;

import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.base.BaseActivity;

/**
 * VR panorama demo: shows the bundled placeholder panorama (drawable pano_placeholder) as a mono
 * image in a VrPanoramaView.
 */
public class GVRDmoActivity extends BaseActivity implements View.OnClickListener {
    private VrPanoramaView gvr_pano_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gvr_layout);
        gvr_pano_view = findview(R.id.gvr_pano_view);
        findview(R.id.title_back_left_but).setOnClickListener(this);
        VrPanoramaView.Options options = new VrPanoramaView.Options();
        // TYPE_MONO treats the bitmap as one image seen by both eyes, not as a stacked stereo
        // pair.
        options.inputType = VrPanoramaView.Options.TYPE_MONO;
        // The bitmap is decoded on the UI thread each time the activity is created.
        gvr_pano_view.loadImageFromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pano_placeholder), options);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so any other id does nothing.
        if (view.getId() == R.id.title_back_left_but) {
            finish();
        }
    }
}
