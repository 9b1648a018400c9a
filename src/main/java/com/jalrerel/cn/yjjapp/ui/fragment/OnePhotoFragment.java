/*
 * Subclasses BaseOnePhotoFragment and only sets its root background to the shared root_bg_img
 * drawable.
 */
package com.jalrerel.cn.yjjapp.ui.fragment;

import com.jalrerel.cn.yjjapp.R;

import zxq.ytc.mylibe.fragment.BaseOnePhotoFragment;

public class OnePhotoFragment extends BaseOnePhotoFragment {
    @Override
    protected void setID() {
        root_view_bg_id = R.drawable.root_bg_img;
    }
}
