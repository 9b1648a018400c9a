/*
 * Subclasses BaseViewPagerAdapter, passing the GoodsBen list and ImageViewLister through to the
 * base and setting only one inherited resource id in setID.
 */
package com.jalrerel.cn.yjjapp.ui.adapter;

import android.content.Context;

import com.jalrerel.cn.yjjapp.R;

import java.util.List;

import me.relex.photodraweeview.ImageViewLister;

import zxq.ytc.mylibe.adapter.BaseViewPagerAdapter;
import zxq.ytc.mylibe.data.GoodsBen;

public class ViewPagerAdapter extends BaseViewPagerAdapter {
    public ViewPagerAdapter(Context context, List<GoodsBen> prodata, ImageViewLister imageViewLister) {
        super(context, prodata, imageViewLister);
    }

    @Override
    protected void setID() {
        // Same drawable that GoodsViewAdapter uses as its placeholderId.
        download_checked = R.drawable.download_checked;

    }
}
