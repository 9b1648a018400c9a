/*
 * Feeds a ListView of first-level menu names, one TextView row per MenuBen, and reuses inflated
 * rows through a holder kept in the view tag. The highlighted row is whatever index setSelectItem
 * last stored. getView compares each position against that index, so a new selection shows only
 * once the list redraws.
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

/**
 * First-level menus of the ordering screen; the row at select_item is highlighted.
 */
public class ChooseOneMenuAdapter extends BaseAdapter {
    private Context context;
    private List<MenuBen> list;
    /**
     * Starts at 0, so the first menu is highlighted before any choice is made; an index outside
     * the list highlights nothing.
     */
    private int select_item = 0;

    public ChooseOneMenuAdapter(Context context, List<MenuBen> list) {
        super();
        this.context = context;
        this.list = list;
    }

    /**
     * Only stores the index; call notifyDataSetInvalidated to repaint.
     */
    public void setSelectItem(int select_item) {
        this.select_item = select_item;
    }

    @Override
    public int getCount() {
        // A null list throws here, so the constructor needs a real list, even an empty one.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null parent the row's root layout params are not applied, and the ListView
            // gives the row its default params.
            convertView = LayoutInflater.from(context).inflate(R.layout.choose_one_menu_item_layout, null);
            ViewHelp viewHelp = new ViewHelp(convertView);
            convertView.setTag(viewHelp);
        }
        ViewHelp viewHelp = (ViewHelp) convertView.getTag();
        viewHelp.name_view.setText(list.get(position).getClassName());
        // Both branches set the colours, so a recycled row never keeps an earlier highlight.
        if (position == select_item) {
            // setSelected also lets any state-list drawable in the row layout switch along with
            // the colours.
            viewHelp.name_view.setSelected(true);
            viewHelp.name_view.setTextColor(ContextCompat.getColor(context, R.color.dlg_select_text_color));
            viewHelp.name_view.setBackgroundColor(ContextCompat.getColor(context, R.color.dlg_select_bg_color));
        } else {
            viewHelp.name_view.setSelected(false);
            viewHelp.name_view.setTextColor(ContextCompat.getColor(context, R.color.dlg_text_color));
            viewHelp.name_view.setBackgroundColor(ContextCompat.getColor(context, R.color.dlg_bg_color));
        }
        return convertView;
    }

    private class ViewHelp {
        private TextView name_view;

        public ViewHelp(View view) {
            name_view = view.findViewById(R.id.choose_one_menu_text);
        }
    }
}
