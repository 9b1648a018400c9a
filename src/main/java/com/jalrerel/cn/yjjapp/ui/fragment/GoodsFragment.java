/*
 * Subclasses BaseGoodsFragment and fills its hooks: setLookActivity stores GoodImgLookActivity in
 * lookActivity, initAdapter builds a GoodsViewAdapter, and setID sets the shared root_bg_img
 * background.
 */
package com.jalrerel.cn.yjjapp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrerel.cn.yjjapp.MyApplication;
import com.jalrerel.cn.yjjapp.R;
import com.jalrerel.cn.yjjapp.ui.activity.GoodImgLookActivity;
import com.jalrerel.cn.yjjapp.ui.adapter.GoodsViewAdapter;

import java.util.ArrayList;

import zxq.ytc.mylibe.fragment.BaseGoodsFragment;

public class GoodsFragment extends BaseGoodsFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only delegates to the base; the override adds no behaviour.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setLookActivity() {
        lookActivity = GoodImgLookActivity.class;
    }

    @Override
    protected void initAdapter() {
        // The adapter starts over a new empty ArrayList, so it holds no GoodsBen items when
        // created; MyApplication.appInst must already be set here, or reading w and h throws a
        // NullPointerException.
        adapter = new GoodsViewAdapter(getActivity(), new ArrayList<>(), MyApplication.appInst.w, MyApplication.appInst.h);
    }

    @Override
    protected void setID() {
        root_view_bg_id = R.drawable.root_bg_img;
    }
}
