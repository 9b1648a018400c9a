/*
 * Turns a list of MenuBen entries into one-line rows that each show the entry's class name. It
 * draws the single row whose position equals the selected index in a highlight colour. Both
 * colours are colour resource ids that are only resolved through ContextCompat when a row is
 * bound, so they must be set before the list first draws. The selection starts at -1, so no row is
 * highlighted until setSelectItem is called and the owner refreshes the list.
 */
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
import zxq.ytc.mylibe.data.MenuBen;

public class BaseChanPingAdapter extends BaseAdapter {

    private Context context;
    private List<MenuBen> list;

    public int getTwo_text_h_color() {
        return two_text_h_color;
    }

    public void setTwo_text_h_color(int two_text_h_color) {
        this.two_text_h_color = two_text_h_color;
    }

    public int getTwo_text_color() {
        return two_text_color;
    }

    public void setTwo_text_color(int two_text_color) {
        this.two_text_color = two_text_color;
    }

    /**
     * These hold colour resource ids, not colour values, and getView passes them to
     * ContextCompat.getColor unchanged, so both must be set before any row is bound.
     */
    private int two_text_color;
    private int two_text_h_color;
    /**
     * -1 matches no position, so every row starts in two_text_color until a selection is made.
     */
    private int selectItem = -1;



    public BaseChanPingAdapter(Context context, List<MenuBen> list) {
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
        // The position doubles as the id, so ids follow list order and change when the list is
        // edited.
        return position;
    }


    public List<MenuBen> getList() {
        return list;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A view is inflated and its holder created only when there is nothing to recycle; later
        // binds reuse both through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.men_child_view, null);
            ViewHelper viewHelper = new ViewHelper(convertView);
            convertView.setTag(viewHelper);

        }
        ViewHelper viewHelper = (ViewHelper) convertView.getTag();
        viewHelper.name_view.setText(list.get(position).getClassName());
        // Both branches set a colour because rows are recycled: if the colour were set only for
        // the selected row, a reused highlighted view would keep the highlight at another
        // position.
        if (position == selectItem) {
            viewHelper.name_view.setTextColor(ContextCompat.getColor(context,two_text_h_color));
        }else {
            viewHelper.name_view.setTextColor(ContextCompat.getColor(context,two_text_color));
        }
        return convertView;
    }

    /**
     * This only stores the index; the caller has to notify the adapter before the change shows.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    /**
     * Holds the text view so findViewById runs once per inflated row, not on every bind.
     */
    private class ViewHelper {
        private TextView name_view;

        public ViewHelper(View convertView) {
            this.name_view = convertView.findViewById(R.id.menu_root_item_text_view);
        }
    }

}
