/*
 * Feeds a list view with one row per MenuBen, each showing that item's label name. The row whose
 * position equals selet_index is tinted with the color resource in two_text_h_color, and every
 * other row with gray_hint. No setter refreshes the view, so a caller that changes the selection,
 * color or list must call notifyDataSetChanged itself.
 */
package zxq.ytc.mylibe.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.data.MenuBen;

public class PriceUpDialogMenusAdapter extends BaseAdapter{
	private Context context;
	private List<MenuBen> list;
	/**
	 * Holds a color resource ID rather than a color value, because getView passes it to
	 * ContextCompat.getColor. It stays 0 until set, so it must be set before the selected row is
	 * drawn.
	 */
	private int two_text_h_color;

	public int getTwo_text_h_color() {
		return two_text_h_color;
	}

	public void setTwo_text_h_color(int two_text_h_color) {
		this.two_text_h_color = two_text_h_color;
	}


	public PriceUpDialogMenusAdapter(Context context, List<MenuBen> list) {
		super();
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
		// The holder is inflated and stored in the tag only once per row view, so recycled views
		// skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.priceupdalog_men_item, null);
			ViewHelp viewHelp = new ViewHelp(convertView);
			convertView.setTag(viewHelp);
		}
		ViewHelp viewHelp = (ViewHelp) convertView.getTag();
		viewHelp.name_view.setText(list.get(position)
				.getLab_name());
		// Both branches set a color because a recycled row keeps the color of the position it
		// showed before.
		if(position==selet_index)
		{
			viewHelp.name_view.setTextColor(ContextCompat.getColor(context, two_text_h_color));
		}else
		{
			viewHelp.name_view.setTextColor(ContextCompat.getColor(context, R.color.gray_hint));
		}
		return convertView;
	}

	private class ViewHelp {
		private TextView name_view;
		private RelativeLayout root_view;

		public ViewHelp(View view) {
			name_view = (TextView) view
					.findViewById(R.id.menu_root_item_text_view);
			root_view = view.findViewById(R.id.menu_root_view);
		}

	}
	/**
	 * Starts at 0, so the first row is highlighted until a caller picks another.
	 */
	private int selet_index = 0;
	public int getSelet_index() {
		return selet_index;
	}

	public void setSelet_index(int selet_index) {
		this.selet_index = selet_index;
	}

	public List<MenuBen> getList() {
		return list;
	}

	public void setList(List<MenuBen> list) {
		this.list = list;
	}
	
}
