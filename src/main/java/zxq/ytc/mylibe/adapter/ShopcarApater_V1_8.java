/*
 * Backs a shopping cart list with ShoCarBen items, looking up each item's GoodsBen in DBUtils by
 * product id for the image, name, price and spec. Each row shows the line total, which is count
 * times now_price. Remark, plus and minus taps only call ShopcarInterface, which must update the
 * data. Checkbox changes write the item's flag and report totals through price_lister and the
 * whole-cart state through check_all_lister. The checkall field is shared by getView, setList and
 * checkAll: while it is true, every row is drawn checked and every item is flagged checked.
 */
package zxq.ytc.mylibe.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.data.ShoCarBen;
import zxq.ytc.mylibe.inter.ShopcarInterface;
import zxq.ytc.mylibe.utils.LogUtil;

public class ShopcarApater_V1_8 extends BaseAdapter {
	public static final String TAG = "ShopcarApater_V1_8";
	// 是否选中全部状态
	private boolean checkall = false;
	private Context context;
	/**
	 * This activity class is started when a row is tapped, so setGoodImgLookActivity must be
	 * called before rows can be tapped.
	 */
	private Class<?> goodImgLookActivity;
	private List<ShoCarBen> list;
	private ShopcarInterface shopcarInterface;

	public ShopcarApater_V1_8(Context context, List<ShoCarBen> list, ShopcarInterface shopcarInterface) {
		super();
		this.context = context;
		this.list = list;
		this.shopcarInterface = shopcarInterface;
	}

	public Class<?> getGoodImgLookActivity() {
		return goodImgLookActivity;
	}

	public void setGoodImgLookActivity(Class<?> goodImgLookActivity) {
		this.goodImgLookActivity = goodImgLookActivity;
	}

	/**
	 * A drawable resource used as the image placeholder. It is applied only when a row is first
	 * inflated, so it must be set before the list is first drawn.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.shopcar_layout_v1_8, null);
			ViewHelp viewHelp = new ViewHelp(convertView);
			viewHelp.goods_img.getHierarchy().setPlaceholderImage(download_checked);
			convertView.setTag(viewHelp);
		}
		ViewHelp viewHelp = (ViewHelp) convertView.getTag();
		// The database is queried on every bind. A GoodsBen must exist for each product id in the
		// list, because the result is used without a check.
		GoodsBen ls_ben = DBUtils.getGoodsBen(list.get(position).getProductId());
		Uri uri = Uri.parse("file://" + ls_ben.getFile_path());
		viewHelp.goods_img.setImageURI(uri);

		viewHelp.goods_name.setText(ls_ben.getName());
		viewHelp.goods_count.setText("" + list.get(position).getCount());
		viewHelp.goods_price.setText(context.getString(R.string.goods_jg_fh) + ls_ben.getNow_price());
		viewHelp.goods_gg.setText("型号:" + ls_ben.getSpec());
		viewHelp.goods_bz.setText(list.get(position).getRemarks());
		// The line total uses the product's current price. For example, a count of 3 and a
		// now_price of 20 give 60, shown after the currency string.
		viewHelp.submitem_price
				.setText("金额:" + context.getString(R.string.goods_jg_fh)
						+ list.get(position).getCount() * ls_ben.getNow_price());
		// 回收的视图仍带着旧位置的监听器，先移除以免 setChecked 改动其他条目
		viewHelp.shopcar_item_cack.setOnCheckedChangeListener(null);
		// With checkall set, the stored per-item flag is ignored for display. Because the listener
		// was removed above, this setChecked reports nothing.
		if (checkall) {
			viewHelp.shopcar_item_cack.setChecked(true);
		} else {
			viewHelp.shopcar_item_cack.setChecked(list.get(position).ischack());
		}
		// 修改备注
		viewHelp.bz_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.e("修改备注");
				if (shopcarInterface != null) {
					shopcarInterface.modifyRemarks(position);
				}
			}
		});
		// 添加数量
		viewHelp.add_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.e("加");
				if (shopcarInterface != null) {
					// The second argument tells the direction: 1 means increase and 0 means
					// decrease. The adapter leaves the count unchanged itself.
					shopcarInterface.add_lister(position, 1);
				}
			}
		});
		// 减少数量
		viewHelp.jian_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.e("减");
				if (shopcarInterface != null) {
					shopcarInterface.add_lister(position, 0);
				}
			}
		});
		// 选择商品
		viewHelp.shopcar_item_cack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Runs only for changes made after binding, because the listener is attached after
				// the state was set above. The item flag is updated before totals are reported, so
				// price_lister sees the new state.
				list.get(position).setIschack(isChecked);
				Log.e("ischeck", "" + isChecked);
				// Unlike the button taps, this path does not check shopcarInterface for null. The
				// same holds for setList, delItem and checkAll, so these need a non-null
				// interface.
				shopcarInterface.price_lister(list);

				// Unchecking one row clears checkall, so later draws fall back to each item's own
				// flag.
				if (!isChecked) {
					checkall = false;
					shopcarInterface.check_all_lister(false);
				} else {
					// Scans every item with no early exit. For example, three items that are all
					// checked give true, and any unchecked item gives false.
					boolean allchick = true;
					for (int i = 0; i < list.size(); i++) {
						if (!list.get(i).ischack()) {
							allchick = false;
						}
					}
					shopcarInterface.check_all_lister(allchick);
				}

			}
		});
		viewHelp.car_rootview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wraps the single tapped product in a list inside a GoodsBen. INDEX_KEY 0
				// therefore points at that only element.
				Intent intent = new Intent(context, goodImgLookActivity);
				List<GoodsBen> goodsBens = new ArrayList<GoodsBen>();
				GoodsBen ls_ben = new GoodsBen();
				goodsBens.add(DBUtils.getGoodsBen(list.get(position).getProductId()));
				ls_ben.setList(goodsBens);
				intent.putExtra("LISET_KEY", ls_ben);
				intent.putExtra("INDEX_KEY", 0);
				context.startActivity(intent);

			}

		});
		return convertView;
	}

	/**
	 * Caches the row's child views so that getView looks them up once per inflated row.
	 */
	private class ViewHelp {
		private LinearLayout jian_but;
		private LinearLayout add_but;
		private LinearLayout car_rootview;
		private RelativeLayout bz_but;
		private SimpleDraweeView goods_img;
		private TextView goods_name;
		private TextView goods_gg;
		private TextView goods_price;
		private TextView goods_count;
		private TextView goods_bz;
		private TextView submitem_price;
		private CheckBox shopcar_item_cack;

		public ViewHelp(View view) {

			shopcar_item_cack = view.findViewById(R.id.shopcar_item_cack);
			goods_img = view.findViewById(R.id.sumorderitem_goods_img);
			goods_name = view.findViewById(R.id.goods_name);
			goods_gg = view.findViewById(R.id.goods_gg_view);
			goods_price = view.findViewById(R.id.goods_price);
			goods_count = view.findViewById(R.id.goods_count);
			goods_bz = view.findViewById(R.id.goods_bz);
			submitem_price = view.findViewById(R.id.submitem_price);

			car_rootview = view.findViewById(R.id.car_root_view);
			add_but = view.findViewById(R.id.shopcar_item_jia_but);
			jian_but = view.findViewById(R.id.shopcar_item_jian_but);
			bz_but = view.findViewById(R.id.add_bz_but);

		}
	}

	public List<ShoCarBen> getList() {
		return list;
	}

	public void setList(List<ShoCarBen> list) {
		// Carries checked state from the old list into the new one by product id. This must run
		// before this.list is replaced, because the inner loop reads the old list. While checkall
		// is set every row shows checked, so every row is flagged checked too.
		for (int i = 0; i < list.size(); i++) {
			if (checkall) {
				list.get(i).setIschack(true);
			}

			for (ShoCarBen shoCarBen : this.list) {
				if (shoCarBen.getProductId() == list.get(i).getProductId() && shoCarBen.ischack()) {
					list.get(i).setIschack(true);
					break;
				}
			}

		}
		// Totals are reported for the new list before it replaces the old one. Nothing here calls
		// notifyDataSetChanged, so the caller must refresh.
		shopcarInterface.price_lister(list);

		this.list = list;
	}

	/**
	 * Replaces the list as is. Unlike setList, it carries over no checked flags and reports no
	 * totals.
	 */
	public void upList(List<ShoCarBen> list) {
		this.list = list;
	}

	// 删除一条订单
	public void delItem(int index) {
		// The row is deleted from the database before it leaves the list, while index still refers
		// to it. Totals are then reported and the view refreshed.
		DBUtils.delByIDShopcarBens(list.get(index));
		list.remove(index);
		shopcarInterface.price_lister(list);
		notifyDataSetChanged();
	}

	/**
	 * 全选择
	 * 
	 * @param check
	 */
	public void checkAll(boolean check) {
		// Stores the mode so that rows drawn later, including recycled ones, follow it. Both
		// branches then set every item's flag to match before reporting totals.
		checkall = check;
		if (!check) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setIschack(false);
			}
			shopcarInterface.price_lister(list);
		} else {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setIschack(true);
			}
			shopcarInterface.price_lister(list);
		}
		notifyDataSetChanged();
	}
}
