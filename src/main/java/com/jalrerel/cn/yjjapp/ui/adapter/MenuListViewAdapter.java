/*
 * Subclasses BaseMenuListViewAdapter, forwarding the MenuBen groups and click listener unchanged,
 * and in setID fills inherited fields with this app's text colours, selection background and the
 * two menu_kz images.
 */
package com.jalrerel.cn.yjjapp.ui.adapter;

import android.content.Context;

import com.jalrerel.cn.yjjapp.R;

import java.util.List;

import zxq.ytc.mylibe.adapter.BaseMenuListViewAdapter;
import zxq.ytc.mylibe.data.MenuBen;
import zxq.ytc.mylibe.inter.AdapterOnItemClickLister;

public class MenuListViewAdapter extends BaseMenuListViewAdapter {
    public MenuListViewAdapter(Context context, List<MenuBen> groups, AdapterOnItemClickLister item_listen) {
        super(context, groups, item_listen);
    }

    @Override
    protected void setID() {
        one_text_color = R.color.one_text_color;
        one_text_h_color = R.color.one_text_h_color;
        two_text_color = R.color.two_text_color;
        two_text_h_color = R.color.two_text_h_color;
        select_bg_img = R.drawable.select_bg_img;
        menu_kz_img_pass = R.drawable.menu_kz_img_pass;
        menu_kz_img_nopass = R.drawable.menu_kz_img_nopass;
        // The lin_view pair has no colours of its own: lin_view_color reuses one_text_color, and
        // lin_view_h_color uses translucent_background, so changing one_text_color also changes
        // it.
        lin_view_color = R.color.one_text_color;
        lin_view_h_color = R.color.translucent_background;
    }
}
