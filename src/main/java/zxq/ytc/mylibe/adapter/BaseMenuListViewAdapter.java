/*
 * Builds a category menu in which each MenuBen row shows its name and a remote icon. A row that
 * has children also shows them in an embedded ListView, sized to fit all of them and backed by a
 * new BaseChanPingAdapter on each bind. Subclasses set the drawable and colour resource ids in
 * setID, which the constructor calls. selectItem picks the row that gets the highlighted
 * background, text colour, arrow and line, and whose icon switches to image2. Taps on a child go
 * to the lister's itemSPLBOnClick and highlight that child.
 */
package zxq.ytc.mylibe.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.expandablelayout.library.ExpandableLayoutItem;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.util.List;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.data.MenuBen;
import zxq.ytc.mylibe.inter.AdapterOnItemClickLister;
import zxq.ytc.mylibe.utils.StringUtils;

/**
 * 类目适配器
 */
@SuppressWarnings("deprecation")
public abstract class BaseMenuListViewAdapter extends BaseAdapter {

    private Context context;
    private List<MenuBen> list;
    /**
     * This is called without a null check when a child is tapped, so it must be non-null whenever
     * any row has children.
     */
    private AdapterOnItemClickLister lister=null;
    private ScaleAnimation scaleAnimation;

    public BaseMenuListViewAdapter(Context context, List<MenuBen> list,AdapterOnItemClickLister lister) {
        this.context = context;
        this.list = list;
        this.lister=lister;
        setID();


    }

    protected abstract void setID();
    /**
     * These are resource ids filled by setID: select_bg_img, the arrows and the line colours are
     * used as backgrounds or image resources, and the text colours go through
     * ContextCompat.getColor.
     */
    protected int select_bg_img,menu_kz_img_pass,menu_kz_img_nopass,one_text_h_color,one_text_color,two_text_h_color,two_text_color,lin_view_h_color,lin_view_color;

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
    public View getView( final int position, View convertView, ViewGroup parent) {
        final ViewHelper viewHelper;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.menu_root_item, null);
            viewHelper = new ViewHelper(convertView);
            convertView.setTag(viewHelper);
        }else{
            viewHelper = (ViewHelper) convertView.getTag();
        }
        viewHelper.menu_root_name_view.setText(list.get(position).getClassName());
        // The image server prefix and the relative path are joined with no separator added, so one
        // of them must supply the slash.
        Uri uri = Uri.parse(MyLibeApplication.appInst.getImageserver() + list.get(position).getImage());


        // The selected row switches to image2 only when image2 is not empty; otherwise it keeps
        // the normal image.
        if (selectItem == position&&!StringUtils.isEmpty(list.get(position).getImage2())) {
            uri = Uri.parse(MyLibeApplication.appInst.getImageserver() + list.get(position).getImage2());
        }
        // A recycled row still shows its last image, so the uri it shows is kept in its tag.
        if (!StringUtils.isEmpty(list.get(position).getImage())){
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            boolean inMemoryCache = imagePipeline.isInBitmapMemoryCache(uri);
            // setImageURI runs again only when the bitmap is not in Fresco's memory cache or the
            // row last showed a different uri, so rebinding a row that already shows a cached
            // image skips the reload.
            if (!inMemoryCache || !uri.equals(viewHelper.menu_root_img.getTag())){
                viewHelper.menu_root_img.setImageURI(uri);
                viewHelper.menu_root_img.setTag(uri);
            }
        } else {
            // Clearing the tag as well as the image makes the next item bound to this recycled row
            // always load its uri.
            viewHelper.menu_root_img.setImageURI((Uri) null);
            viewHelper.menu_root_img.setTag(null);
        }




        if (list.get(position).getList() != null
                && list.get(position).getList().size() > 0) {
            viewHelper.menu_root_list_view.setVisibility(View.VISIBLE);
            // A new child adapter is made on each bind, so a child highlight is lost whenever the
            // parent row is rebound.
            final BaseChanPingAdapter adapter = new BaseChanPingAdapter(context, list.get(position).getList());
            adapter.setTwo_text_h_color(two_text_h_color);
            adapter.setTwo_text_color(two_text_color);
            // The child list is sized to hold every child without scrolling: for example, 3
            // children with a child_view_hight of 48px give 144px. getDimension returns a float
            // that is truncated per row before multiplying.
            float Hight = context.getResources().getDimension(R.dimen.child_view_hight);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    list.get(position).getList().size() * (int) Hight);
            viewHelper.menu_root_list_view.setLayoutParams(lp);
            viewHelper.menu_root_list_view.setAdapter(adapter);
            viewHelper.menu_root_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Here position is the child's index, which shadows the outer one.
                    // notifyDataSetInvalidated redraws the children so the new highlight shows.
                    lister.itemSPLBOnClick(adapter.getList().get(position));
                    adapter.setSelectItem(position);
                    adapter.notifyDataSetInvalidated();
                }
            });
        } else {
            viewHelper.menu_root_list_view.setVisibility(View.GONE);

        }

        // Every style element is set in both branches so that a recycled row never keeps another
        // row's highlight.
        if (position == selectItem) {
            viewHelper.menu_root_view.setBackgroundResource(select_bg_img);
            viewHelper.menu_root_name_view.setTextColor(ContextCompat.getColor(context, one_text_h_color));
            viewHelper.menu_right_img.setImageResource(menu_kz_img_pass);
            viewHelper.menu_lin_view.setBackgroundResource(lin_view_h_color);
        } else {
            // Unselected rows use a colour resource as background, while the selected row uses the
            // select_bg_img drawable.
            viewHelper.menu_root_view.setBackgroundColor(ContextCompat.getColor(context, R.color.translucent_background));

            viewHelper.menu_root_name_view.setTextColor(ContextCompat.getColor(context,one_text_color));
            viewHelper.menu_right_img.setImageResource(menu_kz_img_nopass);
            viewHelper.menu_lin_view.setBackgroundResource(lin_view_color);
        }
        return convertView;
    }

    /**
     * 0 highlights the first row until setSelectItem changes it; the caller must then notify the
     * adapter.
     */
    private int selectItem = 0;

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }


    private class ViewHelper {

        private ImageView menu_right_img;
        private TextView menu_root_name_view;
        private ListView menu_root_list_view;
        private SimpleDraweeView menu_root_img;
        private RelativeLayout menu_root_view;
        private ExpandableLayoutItem expandableLayoutItem;
        private View menu_lin_view;

        public ViewHelper(View convertView) {
            this.menu_right_img=convertView.findViewById(R.id.menu_right_img);
            this.menu_root_name_view = convertView.findViewById(R.id.menu_root_item_text_view);
            this.menu_root_list_view = convertView.findViewById(R.id.ment_root_cont_listview);
            this.menu_root_img =  convertView.findViewById(R.id.menu_img);
            this.menu_root_view = convertView.findViewById(R.id.menu_root_view);
            this.expandableLayoutItem =  convertView.findViewById(R.id.menu_root_row);
            this.menu_lin_view=convertView.findViewById(R.id.menu_lin_view);
        }
    }
}
