/*
 * Shows MoreItemBen entries as icon-and-label cells, taking each label's text and drawable id from
 * its item. The label colour id is applied only when a cell is inflated, so it must be set through
 * setMor_but_text_color before the first cell is built. A later change affects only cells created
 * after it.
 */
package zxq.ytc.mylibe.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.data.MoreItemBen;

public class BaseMoreAdapter extends BaseAdapter {

    private Context context;
    private List<MoreItemBen> list;

    public int getMor_but_text_color() {
        return mor_but_text_color;
    }

    public void setMor_but_text_color(int mor_but_text_color) {
        this.mor_but_text_color = mor_but_text_color;
    }

    /**
     * This is a colour resource id passed straight to ContextCompat.getColor, not a colour value.
     */
    private int mor_but_text_color;


    public BaseMoreAdapter(Context context, List<MoreItemBen> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHelp viewHelp;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.more_item_view, null);
            viewHelp = new ViewHelp();
            viewHelp.more_item_img = convertView.findViewById(R.id.more_item_img);
            viewHelp.more_item_name = convertView.findViewById(R.id.more_item_name);
            // The colour is set once per inflated view, and recycled views keep it.
            viewHelp.more_item_name.setTextColor(ContextCompat.getColor(context,mor_but_text_color));
            convertView.setTag(viewHelp);
        }
        // The holder is read back from the tag in both paths, so the text and icon are set freshly
        // on every bind.
        viewHelp= (ViewHelp) convertView.getTag();
        viewHelp.more_item_name.setText(list.get(position).getMore_name());
        // getImg_id must be a drawable resource id; it is loaded directly with no placeholder.
        viewHelp.more_item_img.setImageResource(list.get(position).getImg_id());

        return convertView;
    }
    /**
     * Caches the two child views so each inflated cell looks them up only once.
     */
    private class ViewHelp {
        public TextView more_item_name;
        public ImageView more_item_img;
    }

}
