/*
 * Adapts a GoodsBen list to a recycled grid. getView inflates a cell only when none is offered,
 * keeps its child views in a ViewHelp stored as the view's tag, then rebinds the image, texts and
 * callbacks from list.get(position). Image size and placeholder are fixed only when a cell is
 * inflated, so later changes reach only new cells. setList swaps the list without notifying, so
 * the caller must call notifyDataSetChanged itself.
 */
package zxq.ytc.mylibe.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.lister.ChooseGoodsIemLister;

/**
 * Goods grid of the ordering screen. Each cell shows the product image (with x height pixels),
 * name and price, plus 详情 and 加入 buttons. Image tap -> lister.onItemClick, 详情 -> xqBut,
 * 加入 -> addOrderBut with the tapped button (the fly-to-cart animation starts from it).
 */
public class ChooseGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsBen> list;
    /**
     * Image width in pixels; it is applied together with height when a cell is inflated.
     */
    private int with;
    private int height;
    private ChooseGoodsIemLister lister;
    /**
     * Stays 0 until setDownload_checked is called.
     */
    private int download_checked;

    public ChooseGoodsAdapter(Context context, List<GoodsBen> list, int with, int height, ChooseGoodsIemLister lister) {
        super();
        this.context = context;
        this.list = list;
        this.with = with;
        this.height = height;
        this.lister = lister;
    }

    public int getDownload_checked() {
        return download_checked;
    }

    /**
     * Placeholder drawable id; applied when a cell is inflated, so set it before the grid draws.
     */
    public void setDownload_checked(int download_checked) {
        this.download_checked = download_checked;
    }

    public void setList(List<GoodsBen> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, since it is used without a check.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes whenever the list is reordered or replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.choose_goods_item_layout, null);
            ViewHelp viewHelp = new ViewHelp(convertView);
            // Size and placeholder are set once per inflated cell; a recycled cell keeps them, so
            // later setter calls do not reach it.
            viewHelp.goods_img.setLayoutParams(new LinearLayout.LayoutParams(with, height));
            viewHelp.goods_img.getHierarchy().setPlaceholderImage(download_checked);
            convertView.setTag(viewHelp);
        }
        ViewHelp viewHelp = (ViewHelp) convertView.getTag();
        GoodsBen ben = list.get(position);
        viewHelp.goods_img.setImageURI(Uri.parse("file://" + ben.getFile_path()));
        viewHelp.goods_name.setText(ben.getName());
        // The resource text is a price prefix, for example a prefix plus 12.5 for a price of 12.5.
        viewHelp.goods_price.setText(context.getString(R.string.goods_jg_fh) + ben.getPrice());
        // Listeners are rebound on every call, so a recycled cell reports its current position.
        viewHelp.goods_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lister.onItemClick(position);
            }
        });
        viewHelp.xq_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lister.xqBut(position);
            }
        });
        viewHelp.add_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the 加入 button itself, so the listener gets the on-screen view where the
                // animation starts.
                lister.addOrderBut(position, v);
            }
        });
        return convertView;
    }

    /**
     * Holds the lookups of one cell, so findViewById runs only at inflation.
     */
    private class ViewHelp {
        private SimpleDraweeView goods_img;
        private TextView goods_name;
        private TextView goods_price;
        private TextView xq_but;
        private TextView add_but;

        public ViewHelp(View view) {
            goods_img = view.findViewById(R.id.choose_goods_img);
            goods_name = view.findViewById(R.id.choose_goods_name);
            goods_price = view.findViewById(R.id.choose_goods_price);
            xq_but = view.findViewById(R.id.choose_goods_xq_but);
            add_but = view.findViewById(R.id.choose_goods_add_but);
        }
    }
}
