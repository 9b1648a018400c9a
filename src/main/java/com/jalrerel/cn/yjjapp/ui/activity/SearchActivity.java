/*
 * Wires the inherited search screen to this app's drawables and colors, a GoodsViewAdapter for
 * results and GoodImgLookActivity as the look activity.
 */
package com.jalrerel.cn.yjjapp.ui.activity;

import com.jalrerel.cn.yjjapp.R;
import com.jalrerel.cn.yjjapp.ui.adapter.GoodsViewAdapter;

import java.util.ArrayList;

import zxq.ytc.mylibe.activity.BaseSearchActivity;

public class SearchActivity extends BaseSearchActivity {
    @Override
    protected void setID() {
        root_bg_img=R.drawable.root_bg_img;
        top_bg_img=R.drawable.top_bg_img;
        left_back_img=R.drawable.left_back_img;
        app_but_color = R.color.app_but_color;
        search_ed_bg = R.drawable.sec_bg;
    }

    @Override
    protected void initAdapter() {
        // The adapter starts with an empty list and takes the inherited width and height, so those
        // need their values before initAdapter runs.
        adapter = new GoodsViewAdapter(SearchActivity.this,new ArrayList<>(), width, height);
    }

    @Override
    protected void setLookActivity() {
        lookActivity = GoodImgLookActivity.class;
    }
}
