/*
 * Shows a list or grid of menu images, one per MenuBen, with each cell given the same fixed width
 * and height passed to the constructor. Each image address is the application's image server
 * prefix joined with the item's image path, and the Fresco view loads it.
 */
package zxq.ytc.mylibe.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.data.MenuBen;

public class TwoMenuAdapter extends BaseAdapter {
    private List<MenuBen> list;
    private Context context;
    /**
     * The values are passed to AbsListView.LayoutParams, so they are pixel sizes or that class's
     * MATCH_PARENT and WRAP_CONTENT constants.
     */
    private int height;
    private int with;


    public TwoMenuAdapter(List<MenuBen> list, Context context, int with, int height) {
        this.list = list;
        this.context = context;
        this.with = with;
        this.height = height;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.twomenu_item_layout, null);
            // The size is set only when a cell is inflated, and recycled cells keep it. The
            // AbsListView type is the layout params class that list-based parents expect.
            convertView.setLayoutParams(new AbsListView.LayoutParams(with, height));
            ViewHelp viewHelp = new ViewHelp(convertView);
            convertView.setTag(viewHelp);
        }
        ViewHelp viewHelp = (ViewHelp) convertView.getTag();
        // The two strings are joined with no separator, so either the server prefix or the image
        // path must supply the slash between them.
        Uri uri = Uri.parse(MyLibeApplication.appInst.getImageserver() + list.get(position).getImage());
        viewHelp.menu_img_view.setImageURI(uri);
        return convertView;
    }

    class ViewHelp {
        private SimpleDraweeView menu_img_view;

        public ViewHelp(View view) {
            menu_img_view = view.findViewById(R.id.two_menu_img);
        }
    }
}
