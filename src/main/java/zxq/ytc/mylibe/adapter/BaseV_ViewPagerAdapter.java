package zxq.ytc.mylibe.adapter;

import android.support.v4.view.PagerAdapter;

/**
 * Pager type of the sub-image mode (MyLibeApplication.isopenSubImages), in which each product page
 * would hold an inner BaseH_VierPagerAdapter pager. That mode is off in this app and nothing
 * creates one; only the type is kept for BaseGoodImgLookActivity.viewPagerAdapter_2.
 */
public abstract class BaseV_ViewPagerAdapter extends PagerAdapter {
}
