package zxq.ytc.mylibe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.facebook.imagepipeline.core.ImagePipelineFactory;

import fm.jiecao.jcvideoplayer_lib.JCFullScreenActivity;

import java.util.ArrayList;
import java.util.List;

import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.activity.VideoPlayerActivity;
import zxq.ytc.mylibe.adapter.BaseGoodsViewAdapter;
import zxq.ytc.mylibe.base.BaseFragment;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.inter.GoodsFragmentUpVIew;
import zxq.ytc.mylibe.utils.AppUtil;

public abstract class BaseSPZXFragmetn extends BaseFragment implements
        AdapterView.OnItemClickListener, GoodsFragmentUpVIew{
    private View root_view;
    protected int root_view_bg_id;
    private GridView void_view;
    protected BaseGoodsViewAdapter voidGridAdapter;
    private List<GoodsBen> list = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.goodsfragment_layout, null);
        setID();
        return view;
    }

    protected abstract void setID();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        root_view = findview(R.id.root_view);
        void_view = findview(R.id.goods_view);
        initAdapter();
        // Without an adapter, no click listener is set and the database is not read.
        if (voidGridAdapter != null) {
            void_view.setAdapter(voidGridAdapter);
            void_view.setOnItemClickListener(this);
            // 从数据库加载本地视频列表
            list = DBUtils.getVoidList();
            // A null or empty database result leaves the adapter's contents as initAdapter set
            // them.
            if (list != null && list.size() > 0) {
                voidGridAdapter.setList(list);
                voidGridAdapter.notifyDataSetChanged();
            }

        }
    }

    protected abstract void initAdapter();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions index this.list, the list last given to the adapter when it was non-empty.
        if (list.get(position).isImageUpdated()) {
            AppUtil.showShort(getActivity(), "\u8be5\u89c6\u9891\u672a\u4e0b\u8f7d\u6216\u9700\u8981\u66f4\u65b0");
        } else {
            JCFullScreenActivity.startActivity(getActivity(), "file://"
                    + list.get(position).getFile_path(), VideoPlayerActivity.class,list.get(position).getName());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding only clears image caches; the grid keeps its items.
        if (hidden) {
            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        }
    }

    @Override
    public void UpDatView(List<GoodsBen> list) {
        // Only a non-empty list replaces the stored list; otherwise the grid is emptied.
        if (list != null && list.size() > 0) {
            this.list = list;
            voidGridAdapter.setList(list);
            voidGridAdapter.notifyDataSetChanged();

        } else {
            voidGridAdapter.setList(new ArrayList<GoodsBen>());
            voidGridAdapter.notifyDataSetChanged();
        }

    }

    public GoodsFragmentUpVIew getLister() {
        return this;
    }

    @Override
    public void Look_Sussic(int index) {

    }
}
