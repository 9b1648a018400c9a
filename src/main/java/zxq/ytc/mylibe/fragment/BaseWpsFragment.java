/*
 * Shows the document files of goods in a grid and opens a tapped file through WroidUtils.openWps.
 * Subclasses supply setID and initAdapter, and the click listener is attached only when
 * initAdapter leaves a non-null adapter. UpDatView stores the list the click handler reads and
 * rebuilds the adapter, substituting an empty list for null. It also scrolls to the top and clears
 * Fresco memory caches before and after the swap. Look_Sussic does nothing here, and hiding the
 * fragment empties the adapter.
 */
package zxq.ytc.mylibe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.facebook.imagepipeline.core.ImagePipelineFactory;

import java.util.ArrayList;
import java.util.List;

import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.adapter.BaseGoodsViewAdapter;
import zxq.ytc.mylibe.base.BaseFragment;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.inter.GoodsFragmentUpVIew;
import zxq.ytc.mylibe.utils.AppUtil;
import zxq.ytc.mylibe.utils.FileUtil;
import zxq.ytc.mylibe.utils.WroidUtils;

/**
 * 类的作用 : 主要用于商品下的文档文件显示 <br>
 */
public abstract class BaseWpsFragment extends BaseFragment implements
        GoodsFragmentUpVIew, AdapterView.OnItemClickListener {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // setID runs here, before onViewCreated looks up the grid and root view.
        view = inflater.inflate(R.layout.goodsfragment_layout, null);
        // 控件ID 的设置
        setID();
        return view;
    }

    /**
     * 此方法用于 界面的初始化 Adapter的设置
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The update interface defaults to this fragment; setLister can replace it.
        lister = this;
        goods_view = findview(R.id.goods_view);
        // 界面上只有 根布局对象 并用于 界面的背景切换 所以此对象为 View对象
        root_view = findview(R.id.root_view);
        // Adapter 的设置
        initAdapter();
        // No scroll listener is attached here; only clicks are handled.
        if (adapter != null) {
            goods_view.setAdapter(adapter);
            // 当某一项被点击的时候 打开对应的文件
            goods_view.setOnItemClickListener(this);

        }
    }

    /**
     * 供界面布局ID的 设置
     */
    protected abstract void setID();


    /*
         * 更新文件数据
         *
         * @see
         * zxq.ytc.mylibe.inter.GoodsFragmentUpVIew#UpDatView(java.util.List<zxq.ytc
         * .mylibe.data.GoodsBen>)
         */
    @Override
    public void UpDatView(List<GoodsBen> list) {

        if (list == null) {
            ImagePipelineFactory.getInstance().getImagePipeline()
                    .clearMemoryCaches();
            // The field holds null while the adapter shows an empty list, so no item exists to
            // click.
            this.list = list;
            adapter.setList(new ArrayList<GoodsBen>());
            adapter.notifyDataSetChanged();
            goods_view.scrollTo(0, 0);
            ImagePipelineFactory.getInstance().getImagePipeline()
                    .clearMemoryCaches();
        } else {
            ImagePipelineFactory.getInstance().getImagePipeline()
                    .clearMemoryCaches();
            // onItemClick reads this same list, so its positions match the grid.
            this.list = list;
            adapter.setList(list);
            adapter.notifyDataSetChanged();
            // Each new list starts the grid at the top.
            goods_view.scrollTo(0, 0);
            ImagePipelineFactory.getInstance().getImagePipeline()
                    .clearMemoryCaches();
        }

    }

    @Override
    public void Look_Sussic(int index) {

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
     * 某项被点击的时候 用WPS打开已下载的文件
     *
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android
     * .widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A file opens only when isImageUpdated is false and FileUtil.isfile confirms its path.
        // For example, an item not flagged but whose file is gone still gets the toast.
        if (list.get(position).isImageUpdated() || !FileUtil.isfile(list.get(position).getFile_path())) {
            AppUtil.showShort(getActivity(), "\u8be5\u6587\u4ef6\u672a\u4e0b\u8f7d\u6216\u9700\u8981\u66f4\u65b0");
        } else {
            // A short toast appears before openWps is called with the path and the hosting
            // activity.
            AppUtil.showShort(getActivity(), "\u6253\u5f00\u4e2d");
            WroidUtils.openWps(list.get(position).getFile_path(), getActivity());
        }

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding empties the adapter but keeps the list field; nothing here refills the grid when
        // it is shown again.
        if (hidden) {

            if (adapter != null) {
                adapter.setList(new ArrayList<GoodsBen>());
                adapter.notifyDataSetChanged();
            }
            // Caches are cleared even when the adapter is null.
            ImagePipelineFactory.getInstance().getImagePipeline()
                    .clearMemoryCaches();
        }

    }

}
