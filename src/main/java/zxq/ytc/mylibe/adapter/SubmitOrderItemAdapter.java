/*
 * Lists the details of an order being submitted. The picture, name and model come from the
 * GoodsBen that DBUtils finds by product ID, while the price, count and client remark come from
 * the order detail itself. Each row shows the line total, which is price times count. Remark, plus
 * and minus taps go to SubmitOrder_But_Lister.onButClick with codes 2, 1 and 0, and the listener
 * handles the change. Images are clipped to a circle with a thin white border. setList swaps the
 * data without a refresh, so the caller must call notifyDataSetChanged.
 */
package zxq.ytc.mylibe.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.data.OrderDrtails;
import zxq.ytc.mylibe.lister.SubmitOrder_But_Lister;
import zxq.ytc.mylibe.utils.LogUtil;

public class SubmitOrderItemAdapter extends BaseAdapter {
    public static final String TAG = "SubmitOrderItemAdapter";
    private Context context;
    private List<OrderDrtails> list;
    private SubmitOrder_But_Lister lister;


    public SubmitOrderItemAdapter(Context context, List<OrderDrtails> list, SubmitOrder_But_Lister lister) {
        super();
        this.context = context;
        this.list = list;
        this.lister = lister;
    }

    /**
     * A drawable resource for the image placeholder. It is applied only when a row is inflated, so
     * it should be set before the first draw.
     */
    private int download_checked;

    public int getDownload_checked() {
        return download_checked;
    }

    public void setDownload_checked(int download_checked) {
        this.download_checked = download_checked;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.submitorder_item_layout, null);
            ViewHelp viewHelp = new ViewHelp(convertView);
            viewHelp.goods_img.getHierarchy().setPlaceholderImage(download_checked);
            convertView.setTag(viewHelp);
        }
        ViewHelp viewHelp = (ViewHelp) convertView.getTag();
        // A GoodsBen must exist for every product ID, because the lookup result is used without a
        // check.
        GoodsBen ls_ben = DBUtils.getGoodsBen(list.get(position).getProductID());
        Uri uri = Uri.parse("file://" + ls_ben.getFile_path());
        viewHelp.goods_img.setImageURI(uri);

        viewHelp.goods_name.setText(ls_ben.getName());
        viewHelp.goods_count.setText("" + list.get(position).getCount());
        // Shows the price stored on the order detail, not the product's now_price that the cart
        // adapter uses.
        viewHelp.goods_price.setText(context.getString(R.string.goods_jg_fh) + list.get(position).getPrice());
        viewHelp.goods_gg.setText(ls_ben.getModel());
        viewHelp.goods_bz.setText(list.get(position).getClientRemark());
        // For example, a price of 15 and a count of 4 show a total of 60 after the currency
        // string.
        viewHelp.submitem_price.setText("金额:" + context.getString(R.string.goods_jg_fh) + list.get(position).getPrice() * list.get(position).getCount());
        // 修改备注
        viewHelp.bz_but.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.e("修改备注");
                if (lister != null) {
                    // Code 2 means edit remark, 1 means increase and 0 means decrease. The same
                    // codes are used by the two listeners below.
                    lister.onButClick(position, 2);
                }
            }
        });
        // 添加数量
        viewHelp.add_but.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.e("加");
                if (lister != null) {
                    lister.onButClick(position, 1);
                }
            }
        });
        // 减少数量
        viewHelp.jian_but.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.e("减");
                if (lister != null) {
                    lister.onButClick(position, 0);
                }
            }
        });

        return convertView;
    }

    private class ViewHelp {
        private SimpleDraweeView goods_img;
        private TextView goods_name;
        private TextView goods_gg;
        private TextView goods_price;
        private TextView goods_count;
        private TextView goods_bz;
        private TextView submitem_price;
        private LinearLayout add_but, jian_but;
        private RelativeLayout bz_but;

        /**
         * The constructor reads the outer adapter's context for the border color, which is why
         * this holder is an inner class and not a static one.
         */
        public ViewHelp(View view) {
            goods_img = view.findViewById(R.id.sumorderitem_goods_img);
            goods_name = view.findViewById(R.id.goods_name);
            goods_gg = view.findViewById(R.id.goods_gg_view);
            goods_price = view.findViewById(R.id.goods_price);
            goods_count = view.findViewById(R.id.goods_count);
            goods_bz = view.findViewById(R.id.goods_bz);
            submitem_price = view.findViewById(R.id.submitem_price);


            add_but = view.findViewById(R.id.shopcar_item_jia_but);
            jian_but = view.findViewById(R.id.shopcar_item_jian_but);
            bz_but = view.findViewById(R.id.add_bz_but);
            //设置图片圆角和边框
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
            roundingParams.setBorder(ContextCompat.getColor(context, R.color.white), 1.0f);
            // Turning on circle rounding makes the 5f corner radius set above have no visible
            // effect, so the image is drawn as a circle with a 1.0 white border.
            roundingParams.setRoundAsCircle(true);
            goods_img.getHierarchy().setRoundingParams(roundingParams);
        }
    }

    public List<OrderDrtails> getList() {
        return list;
    }

    public void setList(List<OrderDrtails> list) {
        this.list = list;
    }
}
