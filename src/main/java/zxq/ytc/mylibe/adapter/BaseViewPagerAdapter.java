/*
 * Pages through a list of goods, each page a zoomable PhotoDraweeView that Fresco fills either
 * from the item's local file or, for document classes, from a type icon drawable. The pager calls
 * instantiateItem to build and attach a page and destroyItem to detach it. The page view itself is
 * the key object, which isViewFromObject compares by identity. Subclasses supply the fallback icon
 * through setID, which the constructor calls after storing its arguments. Taps and zoom changes go
 * to the optional ImageViewLister.
 */
package zxq.ytc.mylibe.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.List;

import me.relex.photodraweeview.ImageViewLister;
import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.utils.WroidUtils;

/**
 * 显示大图: one zoomable page per product of the list (page index = list index).
 */
public abstract class BaseViewPagerAdapter extends PagerAdapter {

    private Context context;
    private ImageViewLister imageViewLister;
    private List<GoodsBen> prodata;//产品

    /**
     * Drawable id shown for a document whose type is not 1 to 4. Subclasses assign it in setID.
     */
    protected int download_checked;

    public BaseViewPagerAdapter(Context context, List<GoodsBen> prodata, ImageViewLister imageViewLister) {
        this.context = context;
        this.prodata = prodata;
        this.imageViewLister = imageViewLister;
        // Runs inside the superclass constructor: a subclass may only assign values here.
        setID();
    }

    protected abstract void setID();

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of an exception.
        return prodata == null ? 0 : prodata.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Each page removal clears all of Fresco's in-memory images, not only this page's, so
        // neighbouring pages must be decoded again when next shown.
        ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        final PhotoDraweeView photoDraweeView = new PhotoDraweeView(viewGroup.getContext());
        photoDraweeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        GoodsBen goodsBen = prodata.get(position);
        Uri uri = Uri.parse("file://" + goodsBen.getFile_path());
        // Document classes show a type icon instead of their file, as in BaseGoodsViewAdapter.
        if (DBUtils.isFileType(goodsBen.getClassId())) {
            // The extension keeps its dot, so "spec.docx" gives ".docx". With no dot, lastIndexOf
            // returns -1, Math.max clamps it to 0, and the whole name is passed on.
            String ext = goodsBen.getImage().substring(Math.max(0, goodsBen.getImage().lastIndexOf(".")), goodsBen.getImage().length());
            // The switch has no default branch, so this starting value is what remains for every
            // unmatched type.
            int id = download_checked;
            // 按文档类型选择图标：1 word、2 ppt、3 excel、4 pdf
            switch (WroidUtils.getWpsType(ext)) {
                case 1:
                    id = R.drawable.word;
                    break;
                case 2:
                    id = R.drawable.ppt;
                    break;
                case 3:
                    id = R.drawable.excel;
                    break;
                case 4:
                    id = R.drawable.pdf;
                    break;
            }
            uri = Uri.parse("res://" + MyLibeApplication.appInst.getPackageName() + "/" + id);
        }
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setUri(uri);
        // Passing the view's current controller lets the builder reuse it instead of always
        // creating a fresh one.
        controller.setOldController(photoDraweeView.getController());
        controller.setControllerListener(
                new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        // Gives the zoom view the decoded image size, which it needs to fit and
                        // scale the picture.
                        photoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        // Failures are only logged; the page keeps whatever it was showing.
                        FLog.e(getClass(), throwable, "Error loading %s", id);
                    }
                });
        photoDraweeView.setController(controller.build());
        // Without a lister, pages still zoom, but taps and zoom changes are reported to no one.
        if (imageViewLister != null) {
            photoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {//单点退出或者双点放大缩小
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    imageViewLister.ViewPagerLister();
                }
            });
            // Zoom state goes to ImageViewType, which locks the pager while zoomed in.
            photoDraweeView.setImageViewLister(imageViewLister);
        }
        // The pager expects instantiateItem to attach the view itself; the same view is then
        // returned as the page key.
        viewGroup.addView(photoDraweeView);
        return photoDraweeView;
    }

}
