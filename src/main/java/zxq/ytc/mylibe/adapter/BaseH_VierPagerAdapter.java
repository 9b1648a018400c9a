/*
 * Pages through one GoodsBen's images in full-screen, zoomable PhotoDraweeViews loaded by Fresco.
 * Page 0 is the main image, or a bundled type icon for document classes, and pages 1 to n are the
 * sub images in list order. Each page view is created in instantiateItem and removed in
 * destroyItem, which also empties Fresco's memory caches. Taps are forwarded to the optional
 * ImageViewLister. setList only swaps the item, so the owner must notify the pager afterwards.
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

import me.relex.photodraweeview.ImageViewLister;
import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.utils.WroidUtils;

/**
 * 显示大图
 */
public class BaseH_VierPagerAdapter extends PagerAdapter {

    private Context context;
    private ImageViewLister imageViewLister;
    private GoodsBen prodata;//产品

    /**
     * This is the drawable id shown for a document whose extension maps to none of types 1 to 4,
     * so it must be set to a real drawable before document pages are built.
     */
    protected int download_checked;
    public BaseH_VierPagerAdapter(Context context,GoodsBen prodata,ImageViewLister imageViewLister) {
        this.context=context;
        this.prodata=prodata;
        this.imageViewLister=imageViewLister;
    }

    public void setList( GoodsBen prodata) {
        this.prodata = prodata;
    }


    public int getDownload_checked() {
        return download_checked;
    }

    public void setDownload_checked(int download_checked) {
        this.download_checked = download_checked;
    }
    @Override
    public int getCount() {
        // The main image always takes one page: a null sub-image list gives 1 page, and three sub
        // images give 4.
        return prodata.getSubImages() == null ? 1 : prodata.getSubImages().size() + 1;
    }

    private int mPosition = 0;

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the PhotoDraweeView itself, as returned by instantiateItem.
        return view == ((View) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // This clears Fresco's whole memory cache each time a page is dropped, so a page that is
        // shown again is decoded again.
        ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        final PhotoDraweeView photoDraweeView = new PhotoDraweeView(viewGroup.getContext());
        photoDraweeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Uri uri;
        // Page 0 starts from the main file and switches to an icon only for document classes.
        if (position == 0) {
            uri =  Uri.parse("file://" + prodata.getFile_path());
            if (DBUtils.isFileType(prodata.getClassId())) {
                // The extension keeps its dot: "spec.pdf" gives ".pdf", and a name without a dot
                // is taken whole.
                String ext=prodata.getImage().substring(Math.max(0, prodata.getImage().lastIndexOf(".")),prodata.getImage().length());
                int id=download_checked;
                // 按文档类型选择图标：1 word、2 ppt、3 excel、4 pdf
                switch (WroidUtils.getWpsType(ext)){
                    case 1:
                        id=R.drawable.word;
                        break;
                    case 2:
                        id=R.drawable.ppt;
                        break;
                    case 3:
                        id=R.drawable.excel;
                        break;
                    case 4:
                        id=R.drawable.pdf;
                        break;
                }
                 uri=Uri.parse("res://" + MyLibeApplication.appInst.getPackageName() + "/" + id);
            }
        } else {
            // The page index is shifted down by one because page 0 holds the main image.
            uri = Uri.parse("file://" + prodata.getSubImages().get(position - 1).getUserFilePath());
        }
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setUri(uri);
        controller.setOldController(photoDraweeView.getController());
        controller.setControllerListener(
                new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        // Once the image is decoded, its pixel size is passed to the view so that
                        // zoom and fit are computed for the actual image.
                        photoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        FLog.e(getClass(), throwable, "Error loading %s", id);
                    }
                });
        photoDraweeView.setController(controller.build());
        // Without a lister, taps do nothing and the view gets no lister.
        if (imageViewLister!=null){
            photoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {//单点退出或者双点放大缩小
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    imageViewLister.ViewPagerLister();
                }
            });
            photoDraweeView.setImageViewLister(imageViewLister);
        }
        // A failed addView is only printed, and the view is still returned, so the pager keeps
        // tracking it.
        try {
            viewGroup.addView(photoDraweeView);
        } catch (Exception e) {
            e.printStackTrace();
        }
       return  photoDraweeView;
    }

}
