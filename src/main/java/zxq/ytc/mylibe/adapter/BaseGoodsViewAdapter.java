/*
 * Binds GoodsBen items into fixed-size grid cells. Items of document classes show a bundled type
 * icon, and all other items load their local file from file_path through Fresco, decoded at about
 * cell size. Subclasses supply the background, text colour and placeholder resource ids in setID,
 * which the constructor calls before any binding; those ids are applied only when a cell is first
 * inflated. The cell size comes from the constructor, or from the application's w and h when with
 * is still 0 at bind time. Badges, the voice icon, the name band and the image scale type are set
 * again on each bind, so a recycled cell carries no state from its previous item.
 */
package zxq.ytc.mylibe.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.logging.FLog;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.utils.StringUtils;
import zxq.ytc.mylibe.utils.WroidUtils;

/**
 * 首页数据显示的适配器
 */

public abstract class BaseGoodsViewAdapter extends BaseAdapter implements MemoryTrimmable {

    /**
     * When this is true and the item's spec is not empty, the model suffix is shown, and that case
     * wins over hiding the name band.
     */
    protected boolean isShowSpace=true; //是否显示型号
    /**
     * Lets bk_view be hidden for classes that DBUtils.isShowFCView accepts. It is checked only
     * when the model suffix is not shown.
     */
    protected boolean isshowBK=false;
    private List<GoodsBen> list;
    private Context context;

    /**
     * setID fills these from inside this class's constructor, before a subclass's own constructor
     * body and field initializers run, so setID must not depend on subclass fields.
     */
    protected int root_view_bg_id,bk_view_bg_id,text_color,placeholderId;


    /**
     * This only swaps the reference; the caller must call notifyDataSetChanged to redraw.
     */
    public void setList(List<GoodsBen> list) {
        this.list = list;
    }

    /**
     * with and height are in pixels and size every inflated cell and every resize request. Passing
     * 0 for with defers to the application-wide size at the first bind.
     */
    public BaseGoodsViewAdapter(Context context, List<GoodsBen> list, int with, int height) {
        this.context = context;
        this.list = list;
        this.with = with;
        this.height = height;
        setID();
    }

    @Override
    public int getCount() {

        return list.size();

    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void trim(MemoryTrimType trimType) {
    }

    public List<GoodsBen> getList() {
        return list;
    }

    private class ViewHelp {
        private View goods_view_item_rootview, bk_view;
        private SimpleDraweeView goods_img;
        private TextView goods_name;
        private ImageView void_img, is_new_img, is_tj_img;//void是否有语音
        private ViewHelp(View view) {
            this.goods_view_item_rootview = view.findViewById(R.id.goods_view_item_rootview);
            this.bk_view = view.findViewById(R.id.bk_view);
            this.goods_img = view.findViewById(R.id.goods_img);
            this.goods_name = view.findViewById(R.id.goods_name);
            this.void_img = view.findViewById(R.id.void_img);
            this.is_new_img = view.findViewById(R.id.is_new_img);
            this.is_tj_img = view.findViewById(R.id.is_tj_img);

        }
    }

    /**
     * A value of 0 means unset; getView replaces both fields from MyLibeApplication.appInst on its
     * first call in that case.
     */
    private int with = 0;
    private int height = 0;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWith() {
        return with;
    }

    public void setWith(int with) {
        this.with = with;
    }
    protected abstract void setID();


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only with is tested, so a nonzero with paired with a zero height keeps the height at 0.
        if (with == 0) {
            with = MyLibeApplication.appInst.w;
            height = MyLibeApplication.appInst.h;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_view_item, null);
            // The layout size is fixed at inflation, so later setWith or setHeight calls resize
            // only new cells, although they do change the decode size for every bind.
            convertView.setLayoutParams(new AbsListView.LayoutParams(with, height));
            ViewHelp viewHelp = new ViewHelp(convertView);
            // Styling uses the per-adapter ids from setID, which do not vary by item, so it is
            // applied once per inflated view.
            viewHelp.bk_view.setBackgroundResource(bk_view_bg_id);
            viewHelp.goods_view_item_rootview.setBackgroundResource(root_view_bg_id);
            viewHelp.goods_name.setTextColor(ContextCompat.getColor(context, text_color));
            viewHelp.goods_img.getHierarchy().setPlaceholderImage(placeholderId);
            convertView.setTag(viewHelp);
        }
        ViewHelp viewHelp = (ViewHelp) convertView.getTag();
        // Each badge is set to either VISIBLE or GONE on every bind, because a recycled cell may
        // still show the previous item's badge.
        if (list.get(position).isNew()) {
            viewHelp.is_new_img.setVisibility(View.VISIBLE);
        } else {
            viewHelp.is_new_img.setVisibility(View.GONE);
        }
        if (list.get(position).isOffPrice()) {
            viewHelp.is_tj_img.setVisibility(View.VISIBLE);
        } else {
            viewHelp.is_tj_img.setVisibility(View.GONE);
        }

        // the name's band, hidden below only for a flagged class
        viewHelp.bk_view.setVisibility(View.VISIBLE);

        // Document items show a bundled type icon instead of their file. The extension keeps its
        // dot: "report.pdf" gives ".pdf"; a name without a dot is taken whole. A type outside 1 to
        // 4 keeps placeholderId.
        if (DBUtils.isFileType(list.get(position).getClassId())) {
            String ext=list.get(position).getImage().substring(Math.max(0, list.get(position).getImage().lastIndexOf(".")),list.get(position).getImage().length());
            int id=placeholderId;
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
            Uri uri=Uri.parse("res://" + MyLibeApplication.appInst.getPackageName() + "/" + id);
            viewHelp.goods_img.setImageURI(uri);
            viewHelp.void_img.setVisibility(View.GONE);
            // CENTER draws the icon at its own size rather than cropping it to fill the cell.
            viewHelp.goods_img.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER);
            viewHelp.goods_name.setText(list.get(position).getName());
        } else {
            if (DBUtils.isVoidType(list.get(position).getClassId())) {
                viewHelp.void_img.setVisibility(View.VISIBLE);
            } else {
                viewHelp.void_img.setVisibility(View.GONE);
            }
            // The file path is appended to the scheme unchanged, so it must be an absolute path.
            Uri uri = Uri.parse("file://"+list.get(position).getFile_path());
            // a recycled document cell was set to CENTER
            viewHelp.goods_img.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);


            try {
                // ResizeOptions makes Fresco decode the file at about cell size rather than full
                // resolution, auto-rotate applies the image's orientation tag, and
                // setOldController hands the recycled cell's controller to the builder.
                ImageRequest request=ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(with,  height))
                        .setAutoRotateEnabled(true)
                        .build();
                DraweeController controller=  Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setControllerListener(
                                new BaseControllerListener<ImageInfo>() {
                                    @Override
                                    public void onFailure(String id, Throwable throwable) {
                                        super.onFailure(id, throwable);
                                        FLog.e(getClass(), throwable, "Error loading %s", id);
                                    }
                                })
                        .setOldController(viewHelp.goods_img.getController())
                        .build();
                viewHelp.goods_img.setController(controller);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
                viewHelp.goods_img.setImageURI(uri);
            }



            // For example, name "Chair" with spec "A1" is shown as "Chair(型号:A1)".
            if (isShowSpace&&!StringUtils.isEmpty(list.get(position).getSpec())) {
                viewHelp.goods_name.setText(list.get(position).getName() + "(型号:"+list.get(position).getSpec() + ")");
            } else {
                // Both branches show the plain name; they differ only in whether the band is
                // hidden.
                if (isshowBK&& DBUtils.isShowFCView(list.get(position).getClassId())){
                    viewHelp.bk_view.setVisibility(View.GONE);
                    viewHelp.goods_name.setText(list.get(position).getName());
                }else{
                    viewHelp.goods_name.setText(list.get(position).getName());
                }


            }
        }
        return convertView;
    }


}
