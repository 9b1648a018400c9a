/*
 * A fragment that pages zoomable photos of local product image files inside a BGABanner. A
 * subclass fills root_view_bg_id in setID right after inflation, and onViewCreated applies it.
 * UpDatView may arrive before or after the view exists. The list is stored either way, and
 * showList builds the pages once banner_view is found. Taps are forwarded to the host activity
 * only if it implements ImageViewLister.
 */
package zxq.ytc.mylibe.fragment;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.ImageViewLister;
import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.base.BaseFragment;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.inter.GoodsFragmentUpVIew;

/**
 * Photo page of the main screen (menus with DisplayType 0): the given products' images in a
 * BGABanner of PhotoDraweeViews, as BaseOnePhotoActivity does. A tap calls the hosting
 * activity's ImageViewLister.ViewPagerLister() (BaseMainActivity toggles its menu).
 */
public abstract class BaseOnePhotoFragment extends BaseFragment implements GoodsFragmentUpVIew {
    /**
     * This is a drawable resource id for the root background; it must be set by setID, since
     * onViewCreated uses it right after.
     */
    protected int root_view_bg_id;
    private BGABanner banner_view;
    private List<GoodsBen> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so it takes no layout params from the
        // container.
        view = inflater.inflate(R.layout.one_photo_fragment_layout, null);
        // setID runs after inflation and before onViewCreated, so the subclass can rely on the
        // view and must set root_view_bg_id here.
        setID();
        return view;
    }

    protected abstract void setID();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findview(R.id.root_view).setBackgroundResource(root_view_bg_id);
        banner_view = findview(R.id.one_photo_banner_view);
        // This covers a list that UpDatView stored before the view was created.
        showList();
    }

    /**
     * Builds one PhotoDraweeView per product; null or empty hides the banner.
     */
    private void showList() {
        // The banner is hidden when there are no products, and shown again by a later non-empty
        // call.
        if (list == null || list.size() == 0) {
            banner_view.setVisibility(View.GONE);
            return;
        }
        List<View> views = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            final PhotoDraweeView photoDraweeView = new PhotoDraweeView(getActivity());
            photoDraweeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            controller.setUri(Uri.parse("file://" + list.get(i).getFile_path()));
            // Passing the old controller lets Fresco reuse it; for a freshly built view this is
            // simply whatever controller it starts with.
            controller.setOldController(photoDraweeView.getController());
            controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {//加载完成
                    super.onFinalImageSet(id, imageInfo, anim);
                    // Giving the real image size lets the photo view scale and zoom relative to
                    // the actual bitmap.
                    photoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }

                @Override
                public void onFailure(String id, Throwable throwable) {//加载失败
                    super.onFailure(id, throwable);
                    // A failed load is only logged, and that page stays blank.
                    FLog.e(getClass(), throwable, "Error loading %s", id);
                }
            });
            photoDraweeView.setController(controller.build());
            // The tap and pager hooks are attached only when the host activity implements
            // ImageViewLister; otherwise the photos still zoom, but taps do nothing outside the
            // view.
            if (getActivity() instanceof ImageViewLister) {
                final ImageViewLister imageViewLister = (ImageViewLister) getActivity();
                photoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        imageViewLister.ViewPagerLister();
                    }
                });
                photoDraweeView.setImageViewLister(imageViewLister);
            }
            views.add(photoDraweeView);
        }
        banner_view.setVisibility(View.VISIBLE);
        // setData replaces all pages, so each update rebuilds the banner from the current list.
        banner_view.setData(views);
    }

    @Override
    public void UpDatView(List<GoodsBen> list) {
        // A null or empty list is stored too and makes the next showList hide the banner.
        this.list = list;
        // Before onViewCreated the list is only kept; onViewCreated shows it.
        if (banner_view != null) {
            showList();
        }
    }

    /**
     * This hands out the fragment itself as the update callback, so a caller can push product
     * lists into it.
     */
    public GoodsFragmentUpVIew getLister() {
        return this;
    }

    @Override
    public void Look_Sussic(int index) {

    }
}
