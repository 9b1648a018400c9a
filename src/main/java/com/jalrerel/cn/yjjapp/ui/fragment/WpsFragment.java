/*
 * Subclasses BaseWpsFragment with the same two hooks as SPZXFragmetn, except that the
 * GoodsViewAdapter goes into the inherited adapter field; its list starts empty and its sizes come
 * from MyApplication.appInst.
 */
package com.jalrerel.cn.yjjapp.ui.fragment;

import com.jalrerel.cn.yjjapp.MyApplication;
import com.jalrerel.cn.yjjapp.R;
import com.jalrerel.cn.yjjapp.ui.adapter.GoodsViewAdapter;

import java.util.ArrayList;

import zxq.ytc.mylibe.fragment.BaseWpsFragment;

public class WpsFragment extends BaseWpsFragment {
    @Override
    protected void initAdapter() {
        adapter = new GoodsViewAdapter(getActivity(), new ArrayList<>(), MyApplication.appInst.w, MyApplication.appInst.h);
    }

    @Override
    protected void setID() {
        root_view_bg_id = R.drawable.root_bg_img;
    }
}
