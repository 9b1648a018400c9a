/*
 * Lists the line items of one server order in a ListView, building each row from an
 * OderListerDetaBen and loading its picture with Fresco from the application's image server. Rows
 * are inflated once and then recycled through a holder kept in the view tag. The placeholder
 * drawable is fixed into each row's hierarchy at inflation, so setDownload_checked must run before
 * the first rows are created. The text fields are rebuilt on every getView call.
 */
package zxq.ytc.mylibe.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.data.OderListerDetaBen;

/**
 * Lines of one server order: image (from the image server), name, model/spec, count, price and
 * remark.
 */
public class OrderDelAdapter extends BaseAdapter {
    private Context context;
    private List<OderListerDetaBen> list;
    /**
     * Stays 0 until setDownload_checked is called.
     */
    private int download_checked;

    public OrderDelAdapter(Context context, List<OderListerDetaBen> list) {
        super();
        this.context = context;
        this.list = list;
    }

    public int getDownload_checked() {
        return download_checked;
    }

    /**
     * Placeholder drawable id; applied when a row is inflated, so set it before the list draws.
     */
    public void setDownload_checked(int download_checked) {
        this.download_checked = download_checked;
    }

    @Override
    public int getCount() {
        // Needs a non-null list, because nothing here guards against null.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_del_item_layout, null);
            ViewHelp viewHelp = new ViewHelp(convertView);
            // Set only on newly inflated rows, so a later change to download_checked affects only
            // rows created after it.
            viewHelp.goods_img.getHierarchy().setPlaceholderImage(download_checked);
            convertView.setTag(viewHelp);
        }
        ViewHelp viewHelp = (ViewHelp) convertView.getTag();
        OderListerDetaBen ben = list.get(position);
        // The image server address ends with "/" and Image is relative, e.g. "images/p1.png".
        viewHelp.goods_img.setImageURI(Uri.parse(MyLibeApplication.appInst.getImageserver() + ben.getImage()));
        viewHelp.goods_name.setText(ben.getName());
        // A null model or spec prints as the text "null", because string concatenation converts
        // null that way.
        viewHelp.goods_gg.setText("型号:" + ben.getModel() + "  规格:" + ben.getSpec());
        // The count is appended as stored, with no unit or formatting.
        viewHelp.goods_count.setText("数量:" + ben.getCount());
        // The prefix comes from the goods_jg_fh string resource, followed by the price exactly as
        // it is stored.
        viewHelp.goods_price.setText(context.getString(R.string.goods_jg_fh) + ben.getPrice());
        // The remark is swapped for an empty string when missing, so the label never reads
        // "备注:null".
        viewHelp.goods_bz.setText("备注:" + (ben.getClientRemark() == null ? "" : ben.getClientRemark()));
        return convertView;
    }

    private class ViewHelp {
        private SimpleDraweeView goods_img;
        private TextView goods_name;
        private TextView goods_gg;
        private TextView goods_count;
        private TextView goods_price;
        private TextView goods_bz;

        public ViewHelp(View view) {
            goods_img = view.findViewById(R.id.order_del_goods_img);
            goods_name = view.findViewById(R.id.order_del_goods_name);
            goods_gg = view.findViewById(R.id.order_del_goods_gg);
            goods_count = view.findViewById(R.id.order_del_goods_count);
            goods_price = view.findViewById(R.id.order_del_goods_price);
            goods_bz = view.findViewById(R.id.order_del_goods_bz);
        }
    }
}
