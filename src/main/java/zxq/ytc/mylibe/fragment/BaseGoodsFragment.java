/*
 * Shows a grid of goods, opens a viewer activity for a tapped item and, on return, plays a
 * scale-down animation on the item given to Look_Sussic. onItemClick records the visible range in
 * fri_id and Last_id and starts the viewer with the whole adapter list and the position.
 * Look_Sussic then either flags the animation for onResume, when the index is still on screen, or
 * scrolls there and leaves onScrollStateChanged to animate once scrolling goes idle. onScroll
 * keeps fri_id and Last_id current throughout. Data swaps and several lifecycle steps clear
 * Fresco's in-memory image caches.
 */
package zxq.ytc.mylibe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.facebook.imagepipeline.core.ImagePipelineFactory;

import java.util.ArrayList;
import java.util.List;

import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.adapter.BaseGoodsViewAdapter;
import zxq.ytc.mylibe.base.BaseFragment;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.inter.GoodsFragmentUpVIew;
import zxq.ytc.mylibe.inter.PriceInter;
import zxq.ytc.mylibe.utils.LogUtil;

/**
 * 类的作用: 用于商品信息的显示 <br>
 * 说明: 点击某项时跳转到浏览界面，返回时对浏览到的商品播放缩放动画 <br>
 */
public abstract class BaseGoodsFragment extends BaseFragment implements
		GoodsFragmentUpVIew, AdapterView.OnItemClickListener, PriceInter, AbsListView.OnScrollListener {
	/**
	 * 展示商品的View
	 */
	private GridView goods_view;

	/**
	 * 背景的根布局
	 */
	private View root_view;
	/**
	 * 当前的Fragemnt更新的接口
	 */
	private GoodsFragmentUpVIew lister;

	/**
	 * 接收更新的商品信息
	 */
	private List<GoodsBen> list;

	/**
	 * 根布局的背景ID
	 */
	protected int root_view_bg_id;

	/**
	 * Adapter的作用 用于展示商品信息
	 */
	protected BaseGoodsViewAdapter adapter;

	// ~~~~~~~~~~~~~~~~~~以下变量用于跳转到其他的Actiivty~~~~~~~~~~~~
	/**
	 * 若true 代表返回的目标位置超出了之前的视图，需要在滚动停止后播放动画
	 */
	private boolean issussic = false;

	/**
	 * 记录跳转的 index值 从其他的Activity返回到当前活动 会用到
	 */
	private int look_index = 0;

	/**
	 * 是否需要在onResume时对目标项播放缩放动画
	 */
	private boolean isanmo = false;

	/**
	 * 记录当前显示屏幕的最后一个Index 用于判断返回时是否播放动画
	 */
	private int Last_id = 0;

	/**
	 * 此变量的作用 用于记录 当前显示屏幕的第一个位置
	 */
	private int fri_id = 0;

	/**
	 * 设置跳转的目标activity
	 */
	protected abstract void setLookActivity();

	/**
	 * 保存跳转的目标activity 的class对象 用于 Intent的设置
	 */
	protected Class<?> lookActivity;

	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~。

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// setID runs before setLookActivity, and both run before onViewCreated, so subclass values
		// exist before any view lookup or click.
		view = inflater.inflate(R.layout.goodsfragment_layout, null);
		// 控件ID 的设置
		setID();
		// Subclasses must assign lookActivity here; onItemClick builds its Intent from it.
		setLookActivity();
		return view;
	}

	/**
	 * 此方法用于 界面的初始化 Adapter的设置
	 * 
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The update interface defaults to this fragment itself; setLister can replace it.
		lister = this;
		goods_view = findview(R.id.goods_view);
		// 界面上只有 根布局对象 并用于 界面的背景切换 所以此对象为 View对象
		root_view = findview(R.id.root_view);
		// Adapter 的设置
		initAdapter();
		// With a null adapter the grid stays empty and gets neither the click listener nor the
		// scroll listener, so the return animation never runs.
		if (adapter != null) {
			goods_view.setAdapter(adapter);
			// 当某一项被点击的时候 跳转到浏览界面
			goods_view.setOnItemClickListener(this);
			goods_view.setOnScrollListener(this);
		}
	}

	/**
	 * 供界面布局ID的 设置
	 */
	protected abstract void setID();

	/*
	 * 更新商品数据
	 * 
	 * @see
	 * zxq.ytc.mylibe.inter.GoodsFragmentUpVIew#UpDatView(java.util.List<zxq.ytc
	 * .mylibe.data.GoodsBen>)
	 */
	@Override
	public void UpDatView(List<GoodsBen> list) {
		// The stored list is the one upGoodsView hands to the adapter.
		this.list = list;
		upGoodsView();
	}

	/**
	 * 更新Adapter数据
	 */
	private void upGoodsView() {
		// A null list becomes an empty grid rather than being passed to the adapter; both branches
		// then scroll to the top and clear caches before and after the swap.
		if (list == null) {
			ImagePipelineFactory.getInstance().getImagePipeline()
					.clearMemoryCaches();
			adapter.setList(new ArrayList<GoodsBen>());
			adapter.notifyDataSetChanged();
			goods_view.scrollTo(0, 0);
			ImagePipelineFactory.getInstance().getImagePipeline()
					.clearMemoryCaches();
		} else {
			ImagePipelineFactory.getInstance().getImagePipeline()
					.clearMemoryCaches();
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			goods_view.scrollTo(0, 0);
			ImagePipelineFactory.getInstance().getImagePipeline()
					.clearMemoryCaches();
		}
	}

	/*
	 * 当跳业中返回到当前 Activity中 的时候 判断是否需要 播放动画
	 * 
	 * @see
	 * zxq.ytc.mylibe.inter.GoodsFragmentUpVIew#Look_Sussic(int)
	 */
	@Override
	public void Look_Sussic(int index) {
		LogUtil.e("\u76ee\u6807\u8fd4\u56de\u6d4f\u89c8\u5230" + index);
		// Both ends of the range count. With fri_id 4 and Last_id 11, index 7 sets isanmo so
		// onResume animates child 3. Index 15 smooth-scrolls there instead and waits for the idle
		// state.
		if (index <= Last_id && index >= fri_id) {
			LogUtil.e("\u76ee\u6807\u6d4f\u89c8\u672a\u8d85\u8fc7\u4e4b\u524d\u89c6\u56fe" + index);
			isanmo = true;
			issussic = false;
			look_index = index;
		} else {
			LogUtil.e("\u76ee\u6807\u6d4f\u89c8\u8d85\u8fc7\u4e86\u4e4b\u524d\u89c6\u56fe" + index);
			issussic = true;
			look_index = index;
			// The scroll fires onScroll, which moves fri_id and Last_id, and it ends in
			// SCROLL_STATE_IDLE, where issussic triggers the animation.
			goods_view.smoothScrollToPosition(index);
		}

		ImagePipelineFactory.getInstance().getImagePipeline()
				.clearMemoryCaches();
	}

	/**
	 * 更新接口的get
	 */
	public GoodsFragmentUpVIew getLister() {
		return this.lister;
	}

	/**
	 * 更新接口的 set
	 */
	public void setLister(GoodsFragmentUpVIew lister) {
		this.lister = lister;
	}

	/**
	 * Adapter设置
	 */
	protected abstract void initAdapter();

	/*
	 * 某项被点击的时候 跳转到浏览界面
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android
	 * .widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This snapshot is what Look_Sussic later compares the returned index against.
		fri_id = goods_view.getFirstVisiblePosition();
		Last_id = goods_view.getLastVisiblePosition();
		LogUtil.e("\u70b9\u51fb\u8df3\u8f6c\u7684\u53ef\u89c6\u7b2c\u4e00\u4e2a\u4f4d\u7f6e\uff1a" + fri_id + " \u8df3\u8f6c\u65f6\u5f53\u524d\u89c6\u56fe\u7684\u6700\u540e\u4e00\u4e2a\u4f4d\u7f6e\uff1a" + Last_id);
		Intent intent = new Intent(getActivity(), lookActivity);
		GoodsBen ls_ben = new GoodsBen();
		// The whole adapter list travels to the viewer wrapped in a GoodsBen, together with the
		// clicked position and a flag that DBUtils.isShowFCView derives from that item's class id.
		ls_ben.setList(adapter.getList());
		intent.putExtra("LISET_KEY", ls_ben);
		intent.putExtra("INDEX_KEY", position);
		intent.putExtra("FCISSHSOW_KYE",
				DBUtils.isShowFCView(adapter.getList().get(position)
						.getClassId()));
		// Request code 10011; the result is not handled in this class.
		startActivityForResult(intent,
				10011);
	}

	@Override
	public void onPause() {
		super.onPause();
		ImagePipelineFactory.getInstance().getImagePipeline()
				.clearMemoryCaches();

	}

	@Override
	public void onResume() {
		super.onResume();

		if (isanmo) {
			isanmo = false;
			// The animation scales from twice the size down to normal around the view's centre,
			// lasting 200 ms.
			ScaleAnimation animation = new ScaleAnimation(2.0f, 1.0f, 2.0f,
					1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(200);
			// getChildAt counts from the first visible row, so subtracting fri_id turns the
			// adapter position into a child index, e.g. 7 − 4 = 3.
			goods_view.getChildAt(look_index - fri_id).startAnimation(animation);
		}
		ImagePipelineFactory.getInstance().getImagePipeline()
				.clearMemoryCaches();

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Hiding empties the adapter but keeps the list field.
		if (hidden) {

			if (adapter != null) {
				adapter.setList(new ArrayList<GoodsBen>());
				adapter.notifyDataSetChanged();
			}
			ImagePipelineFactory.getInstance().getImagePipeline()
					.clearMemoryCaches();
		}

	}

	/**
	 * Exposes this fragment as a PriceInter; getPrice is empty, so price callbacks have no effect
	 * here.
	 */
	public PriceInter getPriceLister() {
		return this;
	}

	@Override
	public void getPrice(int Price) {

	}

	/**
	 * 滚动停止后 判断从其他页面返回的时候 某图片是否需要播放缩放动画
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			// As in Look_Sussic, both ends of the visible range count: the scroll to the target
			// ends with it on the first or last visible slot. issussic stays true until an idle
			// state finds the target inside.
			if (issussic && look_index >= fri_id && look_index <= Last_id) {
				LogUtil.e("\u6eda\u52a8\u5b8c\u6210 \u4e14\u4ece\u5927\u56fe\u8fd4\u56de");
				ScaleAnimation animation = new ScaleAnimation(2.0f, 1.0f, 2.0f,
						1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(200);
				// The child index comes from the live first visible position, the same value
				// onScroll has just stored in fri_id.
				goods_view.getChildAt(look_index - goods_view.getFirstVisiblePosition())
						.startAnimation(animation);
				// Clearing the flag makes the animation play once per return.
				issussic = false;
			}
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			break;
		case SCROLL_STATE_FLING:
			break;
		default:
			break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		fri_id = firstVisibleItem;
		// With 4 as the first item and 8 items visible, Last_id is 4 + 8 − 1 = 11. With zero items
		// visible, Last_id is below fri_id, so no index falls in range.
		Last_id = firstVisibleItem + visibleItemCount - 1;
	}

}
