package zxq.ytc.mylibe.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.data.OrderBen;

/**
 * Saved orders of the cart screen and the dealer's server orders: customer name, phone, (order
 * number and) creation time. The row at
 * select_item is highlighted; -1 highlights none.
 */
public class OrderAdapter extends BaseAdapter {
    private Context context;
    private List<OrderBen> list;
    private int select_item = -1;

    public OrderAdapter(Context context, List<OrderBen> list) {
        super();
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list only; call notifyDataSetInvalidated to redraw.
     */
    public void upList(List<OrderBen> list) {
        this.list = list;
    }

    /**
     * Only stores the index; call notifyDataSetInvalidated to repaint.
     */
    public void setSelect_item(int select_item) {
        this.select_item = select_item;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.order_item_layout, null);
            ViewHelp viewHelp = new ViewHelp(convertView);
            convertView.setTag(viewHelp);
        }
        ViewHelp viewHelp = (ViewHelp) convertView.getTag();
        OrderBen ben = list.get(position);
        viewHelp.name_view.setText(ben.getName());
        viewHelp.phone_view.setText(ben.getPhone());
        // A server order (order list screen) also shows its number before the date.
        viewHelp.time_view.setText(ben.getOrderNo() == null ? ben.getC_time() : ben.getOrderNo() + "  " + ben.getC_time());
        // Both branches set the background, so a recycled row never keeps an earlier highlight.
        if (position == select_item) {
            viewHelp.root_view.setBackgroundColor(ContextCompat.getColor(context, R.color.dlg_select_bg_color));
        } else {
            viewHelp.root_view.setBackgroundColor(ContextCompat.getColor(context, R.color.dlg_bg_color));
        }
        return convertView;
    }

    private class ViewHelp {
        private View root_view;
        private TextView name_view;
        private TextView phone_view;
        private TextView time_view;

        public ViewHelp(View view) {
            root_view = view.findViewById(R.id.order_item_root_view);
            name_view = view.findViewById(R.id.order_item_name);
            phone_view = view.findViewById(R.id.order_item_phone);
            time_view = view.findViewById(R.id.order_item_time);
        }
    }
}
