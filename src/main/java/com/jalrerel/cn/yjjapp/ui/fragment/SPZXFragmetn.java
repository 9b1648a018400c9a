/*
 * Subclasses BaseSPZXFragmetn, storing in voidGridAdapter a GoodsViewAdapter built as in
 * GoodsFragment, over an empty list with the application's w and h, and setting the shared
 * root_bg_img background.
 */
package com.jalrerel.cn.yjjapp.ui.fragment;

import com.jalrerel.cn.yjjapp.MyApplication;
import com.jalrerel.cn.yjjapp.R;
import com.jalrerel.cn.yjjapp.ui.adapter.GoodsViewAdapter;

import java.util.ArrayList;

import zxq.ytc.mylibe.fragment.BaseSPZXFragmetn;

public class SPZXFragmetn extends BaseSPZXFragmetn {
    @Override
    protected void initAdapter() {
        voidGridAdapter = new GoodsViewAdapter(getActivity(), new ArrayList<>(), MyApplication.appInst.w, MyApplication.appInst.h);
    }

    @Override
    protected void setID() {
        root_view_bg_id = R.drawable.root_bg_img;
    }
}
