/*
 * Subclasses BaseGoodsViewAdapter, passing context, the GoodsBen list, with and height straight to
 * the base, and in setID stores this app's colour and drawable resource ids in inherited fields.
 */
package com.jalrerel.cn.yjjapp.ui.adapter;

import android.content.Context;

import com.jalrerel.cn.yjjapp.R;

import java.util.List;

import zxq.ytc.mylibe.adapter.BaseGoodsViewAdapter;
import zxq.ytc.mylibe.data.GoodsBen;

public class GoodsViewAdapter extends BaseGoodsViewAdapter {
    public GoodsViewAdapter(Context context, List<GoodsBen> datas, int with, int height) {
        super(context, datas, with, height);
    }

    @Override
    protected void setID() {
        bk_view_bg_id = R.color.bk_bg_clol;
        root_view_bg_id = R.drawable.goods_view_item_bk;
        text_color = R.color.bk_text_color;
        // Same drawable that ViewPagerAdapter assigns to download_checked.
        placeholderId = R.drawable.download_checked;
    }
}
