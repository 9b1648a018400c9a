/*
 * Shows a swipeable full-screen gallery of the products passed in by the launching intent, with a
 * draggable info panel (series, model, spec, price, description) that follows the current page.
 * onCreate runs a fixed order: intent and animation setup, the subclass's setID, view lookup, the
 * subclass's initAdapter, pager wiring, then setAut_Activity. The shared index field ties the
 * pager, the panel, the dot row and every click handler to one product. Taps on a page arrive
 * through ViewPagerLister and either play a video, open a file, toggle the overlay or close the
 * page. Every close path in this class goes through back(), which hands the current index back to
 * the caller with result code 10011.
 */
package zxq.ytc.mylibe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.sharesdk.framework.Platform;

import com.facebook.imagepipeline.core.ImagePipelineFactory;

import fm.jiecao.jcvideoplayer_lib.JCFullScreenActivity;

import java.util.HashMap;
import java.util.List;

import me.relex.photodraweeview.ImageViewLister;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.adapter.BaseV_ViewPagerAdapter;
import zxq.ytc.mylibe.adapter.BaseViewPagerAdapter;
import zxq.ytc.mylibe.base.BaseActivity;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.data.ShoCarBen;
import zxq.ytc.mylibe.dialog.GoodsXQDialog;
import zxq.ytc.mylibe.dialog.SharDialog;
import zxq.ytc.mylibe.inter.MyPalistener;
import zxq.ytc.mylibe.inter.PasswordInter;
import zxq.ytc.mylibe.utils.AppUtil;
import zxq.ytc.mylibe.utils.FileUtil;
import zxq.ytc.mylibe.utils.LogUtil;
import zxq.ytc.mylibe.utils.PreferenceUtil;
import zxq.ytc.mylibe.utils.StringUtils;
import zxq.ytc.mylibe.utils.WroidUtils;
import zxq.ytc.mylibe.view.GoodView;
import zxq.ytc.mylibe.view.MyViewPager;

/**
 * 产品图册和视频的显示页面
 */

public abstract class BaseGoodImgLookActivity extends BaseActivity implements ImageViewLister, View.OnTouchListener, ViewPager.OnPageChangeListener
        , SweetAlertDialog.inputLister ,MyPalistener,PasswordInter,View.OnClickListener {

    /**
     * Floating panel that holds the detail fields and action buttons; onTouch drags it, and
     * upFCView decides per product whether it is shown.
     */
    private LinearLayout fc_view;//详情view
    private LinearLayout root_view;
    protected MyViewPager goods_view_pager;
    private TextView goodsimglook_img_index;
    private TextView prodetail_xl_text_view, prodetail_xh_text_view, prodetail_gg_text_view, prodetail_jg_text_view;
    private LinearLayout prodetail_btn_addshopcar, prodetail_btn_share, prodetail_btn_detail;
    private TextView goods_des;
    private ImageView void_img,pl_but,paly_photo;
    /**
     * Screen size in pixels, read once in initActivyt and used to place the panel and to limit how
     * far it can be dragged.
     */
    protected int width, height;
    /**
     * Products from the intent; index must stay within 0..size-1, because every handler reads
     * list.get(index).
     */
    protected List<GoodsBen> list;
    /**
     * When true, upFCView adds a spec line to the description text.
     */
    protected boolean isShowGG = false;
    protected int index = 0;
    /**
     * Starts from the FCISSHSOW_KYE extra but is overwritten by upFCView from the product's class
     * on every page, so the extra only matters until the first refresh.
     */
    private boolean isshowfc = true;
    /**
     * Background resource for the root view, applied in setView; setID runs before setView, so a
     * value assigned there is the one used.
     */
    protected int look_bg_img;

    private ScaleAnimation fc_in_anim_sca, fc_out_anim_sca;//放大缩小
    private AlphaAnimation fc_in_anim, fc_out_anim;//透明渐变
    private AnimationSet fc_in_set, fc_out_set;

    //多图显示所用
    private View index_root_view;
    /**
     * Five dot views matched by position to index_ids; they are looked up only when sub-image mode
     * is on and stay null otherwise.
     */
    private ImageView[] index_views = new ImageView[5];
    private int[] index_ids = new int[]{R.id.index_1, R.id.index_2, R.id.index_3, R.id.index_4, R.id.index_5};
    /**
     * Previous and next arrows, also looked up only in sub-image mode, so code that touches them
     * must check isopenSubImages first.
     */
    private View left_but_img, right_but_img;
    protected BaseV_ViewPagerAdapter viewPagerAdapter_2;
    protected BaseViewPagerAdapter viewPagerAdapter;

    /**
     * Screen started by the paly_photo button; assigned by setAut_Activity, which onCreate calls
     * last.
     */
    protected Class<?> aut_Activity;

    /**
     * Set to false when the user taps a page to hide the overlay, so that upFCView does not show
     * the panel again on the next page change; a second tap sets it back to true.
     */
    private boolean fcflag=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodsimglook_layout);
        // The order matters: initActivyt fills list and index, setView needs look_bg_img, initview
        // installs the adapter built by initAdapter, and upFCView (called from initview) needs
        // both list and the views.
        initActivyt();
        setID();
        setView();
        initAdapter();
        initview();
        setAut_Activity();
    }

    protected abstract void setID();


    private void setView() {
        fc_view = findview(R.id.goods_img_fc);
        root_view = findview(R.id.goodsimglook_img_root_view);
        root_view.setBackgroundResource(look_bg_img);

        goods_view_pager = findview(R.id.goods_viewpager);
        goodsimglook_img_index = findview(R.id.goodsimglook_img_index);
        prodetail_xl_text_view = findview(R.id.prodetail_xl_text_view);
        prodetail_xh_text_view = findview(R.id.prodetail_xh_text_view);
        prodetail_gg_text_view = findview(R.id.prodetail_gg_text_view);
        prodetail_jg_text_view = findview(R.id.prodetail_jg_text_view);
        prodetail_btn_addshopcar = findview(R.id.prodetail_btn_addshopcar);
        prodetail_btn_share = findview(R.id.prodetail_btn_share);
        prodetail_btn_detail = findview(R.id.prodetail_btn_detail);
        void_img = findview(R.id.void_img);
        goods_des = findview(R.id.goods_des);
        pl_but= findview(R.id.pl_but);
        paly_photo= findview(R.id.paly_photo);

        // Dot and arrow views exist in the layout lookups only in sub-image mode; every later use
        // of them is guarded by the same flag.
        if (MyLibeApplication.appInst.isopenSubImages) {
            for (int i = 0; i < 5; i++) {
                index_views[i] = findview(index_ids[i]);
            }
            index_root_view=findview(R.id.index_root_view);
            left_but_img = findview(R.id.left_but_root_view);
            right_but_img = findview(R.id.right_but_root_view);
            left_but_img.setOnClickListener(this);
            right_but_img.setOnClickListener(this);
        }

        prodetail_btn_addshopcar.setOnClickListener(this);
        prodetail_btn_share.setOnClickListener(this);
        prodetail_btn_detail.setOnClickListener(this);
        findViewById(R.id.look_goods_back_but).setOnClickListener(this);
        void_img.setOnClickListener(this);
        pl_but.setOnClickListener(this);
        paly_photo.setOnClickListener(this);

    }

    /**
     * Arrows and dots appear only while paly_photo is visible, which ViewPagerLister uses as the
     * overlay-shown state, so a hidden overlay stays hidden when the page changes.
     */
    private void showBut(){
        if(paly_photo.getVisibility()==View.VISIBLE){
            left_but_img.setVisibility(View.VISIBLE);
            right_but_img.setVisibility(View.VISIBLE);
            showIndexView();
        }
    }

    private void goneBut() {
        left_but_img.setVisibility(View.GONE);
        right_but_img.setVisibility(View.GONE);
        goneIndexView();
    }

    private void showIndexView(){
        index_root_view.setVisibility(View.VISIBLE);
    }

    private void goneIndexView(){
        index_root_view.setVisibility(View.GONE);
    }

    /**
     * Builds 200 ms show and hide animations that scale the panel from or to its center while
     * fading, then reads the intent extras and the screen size.
     */
    private void initActivyt() {
        fc_in_anim = new AlphaAnimation(0, 1f);
        fc_in_anim.setDuration(200);
        fc_in_anim_sca = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        fc_in_anim_sca.setDuration(200);
        fc_in_anim_sca.setInterpolator(new AccelerateInterpolator());
        fc_in_set = new AnimationSet(true);
        fc_in_set.addAnimation(fc_in_anim);
        fc_in_set.addAnimation(fc_in_anim_sca);

        fc_out_anim = new AlphaAnimation(1f, 0);
        fc_out_anim.setDuration(200);
        fc_out_anim_sca = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        fc_out_anim_sca.setDuration(200);
        fc_out_anim_sca.setInterpolator(new AccelerateInterpolator());
        fc_out_set = new AnimationSet(true);
        fc_out_set.addAnimation(fc_out_anim);
        fc_out_set.addAnimation(fc_out_anim_sca);

        // Expects a GoodsBen extra under LISET_KEY whose getList() holds the products; INDEX_KEY
        // picks the starting page and defaults to 0.
        list = ((GoodsBen) getIntent().getSerializableExtra("LISET_KEY")).getList();
        index = getIntent().getIntExtra("INDEX_KEY", 0);
        isshowfc = getIntent().getBooleanExtra("FCISSHSOW_KYE", true);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;
        height = metric.heightPixels;
    }

    @Override
    protected void initview() {
        // Pins the panel to the right edge: with a width of 1080 px and an fc_with dimension of
        // 300 px, leftMargin becomes 780.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fc_view.getLayoutParams();
        params.leftMargin = width - getResources().getDimensionPixelSize(R.dimen.fc_with);
        fc_view.setLayoutParams(params);

        // In sub-image mode the pager uses the adapter built for products with several images;
        // initAdapter must have created the matching one.
        if (MyLibeApplication.appInst.isopenSubImages) {
            LogUtil.e("1");
            goods_view_pager.setAdapter(viewPagerAdapter_2);
        } else {
            LogUtil.e("2");
            goods_view_pager.setAdapter(viewPagerAdapter);
        }
        goods_view_pager.addOnPageChangeListener(this);
        // upFCView is called directly below, so the panel is filled for the starting page without
        // relying on a page-change callback.
        goods_view_pager.setCurrentItem(index, true);

        goods_des.setMovementMethod(new ScrollingMovementMethod());
        upFCView();
        fc_view.setOnTouchListener(this);
    }

    /**
     * Refreshes the panel, description, index label and dot row for list.get(index); called on
     * start, on every page change and after a price change.
     */
    private void upFCView() {
        // Whether the panel may show is decided by the product's class in the database, not by the
        // intent extra.
        isshowfc = DBUtils.isShowFCView(list.get(index).getClassId());
        // The index label is hidden only while the user has hidden the overlay, so in that state
        // the panel, description and video button stay hidden whatever the product.
        if (goodsimglook_img_index.getVisibility() == View.VISIBLE) {
            if (isshowfc&&fcflag) {
                fc_view.setVisibility(View.VISIBLE);
                goods_des.setVisibility(View.VISIBLE);
            } else {
                fc_view.setVisibility(View.GONE);
                goods_des.setVisibility(View.GONE);
            }
            //是否是视频的判断
            if (DBUtils.isVoidType(list.get(index).getClassId())) {
                void_img.setVisibility(View.VISIBLE);
            } else {
                void_img.setVisibility(View.GONE);
            }
        } else {
            fc_view.setVisibility(View.GONE);
            goods_des.setVisibility(View.GONE);
            void_img.setVisibility(View.GONE);
        }

        // Builds the description from the non-empty fields. For example, class "Sofa", material
        // "Oak", no style, isShowGG false and description "Soft" give "类别：Sofa  材质：Oak  " followed
        // by a line break and "Soft".
        String ls_st = "";
        if (!StringUtils.isEmpty(list.get(index).getClassName()))
            ls_st += "类别：" + list.get(index).getClassName() + "  ";
        if (!StringUtils.isEmpty(list.get(index).getProperty1()))
            ls_st += "材质：" + list.get(index).getProperty1() + "  ";
        if (!StringUtils.isEmpty(list.get(index).getStyle()))
            ls_st += "风格：" + list.get(index).getStyle() + "  ";
        if (isShowGG && !StringUtils.isEmpty(list.get(index).getModel()))
            ls_st += "\n规格：" + list.get(index).getModel();
        if (!StringUtils.isEmpty(list.get(index).getDescription()))
            if (!StringUtils.isEmpty(ls_st))
                ls_st += "\n" + list.get(index).getDescription();
            else
                ls_st += list.get(index).getDescription();
        goods_des.setText(ls_st);

        prodetail_xl_text_view.setText(list.get(index).getProperty2() + list.get(index).getName());//系列
        prodetail_xh_text_view.setText(list.get(index).getSpec());//型号
        prodetail_gg_text_view.setText(list.get(index).getModel());//规格
        // The price is read again from the database by productId instead of from the list item, so
        // getJG must save before it calls this method.
        prodetail_jg_text_view.setText(getString(R.string.goods_jg_fh) + DBUtils.getNowPrice(list.get(index).getProductId()));
        // Shows a one-based position: index 2 in a list of 10 gives "3/10".
        goodsimglook_img_index.setText((index + 1) + "/" + list.size());

        if (MyLibeApplication.appInst.isopenSubImages) {

            // Arrows and dots are shown only when the product has at least one sub image;
            // otherwise they are hidden, even in sub-image mode.
            if(DBUtils.getGoodsOnSubImages(list.get(index).getProductId())!=null&&
                    DBUtils.getGoodsOnSubImages(list.get(index).getProductId()).size()>0){
                LogUtil.e("当前产品有多图 并且开启了多图模式");
                showBut();
                // The dot count is the main image plus its sub images. With 3 sub images, 4 dots
                // are shown; there are five dots at most.
                showIndex_view(Math.min(5, DBUtils.getGoodsOnSubImages(list.get(index).getProductId()).size()+1));
            }else {
                goneBut();
            }

        }

    }

    /**
     * count is the number of dots to show and must be 0 to 5, because index_views has five slots. The
     * first dot always starts selected and white; the rest are gray.
     */
    private void showIndex_view(int count) {
        for(int k=0;k<count;k++){
            index_views[k].setVisibility(View.VISIBLE);
            index_views[k].setBackgroundColor(ContextCompat.getColor(mActivity,R.color.gray_hint));
            index_views[k].setSelected(false);
        }
        for(int k=count;k<5;k++){
            index_views[k].setVisibility(View.GONE);
            index_views[k].setBackgroundColor(ContextCompat.getColor(mActivity,R.color.gray_hint));
            index_views[k].setSelected(false);
        }
        index_views[0].setSelected(true);
        index_views[0].setBackgroundColor(ContextCompat.getColor(mActivity,R.color.white));
    }

    protected abstract void initAdapter();

    protected abstract void showPasswordDialog();

    @Override
    public void ImageViewType(int type) {
        // Type 1 lets the pager swipe between pages; any other value locks it so that touches stay
        // with the image view.
        if (type == 1) {
            goods_view_pager.setNoScroll(false);
        } else {
            goods_view_pager.setNoScroll(true);
        }

    }

    @Override
    public void ViewPagerLister() {
        // Handles a tap on the current page. Video products start playback, file products open the
        // local file if it exists, products whose class allows the panel toggle the overlay, and
        // anything else closes the page.
        if (list != null && list.get(index) != null){
            //视频和文件等的处理方式
            if (DBUtils.isVoidType(list.get(index).getClassId())){
                // Goes through onClick's void_img branch, so the download check there applies to
                // taps on the page too.
                void_img.performClick();
            } else if (DBUtils.isFileType(list.get(index).getClassId())) {
                if (FileUtil.isfile(list.get(index).getFile_path())) {
                    AppUtil.showShort(mActivity, "打开中");
                    WroidUtils.openWps(list.get(index).getFile_path(), mActivity);
                } else {
                    AppUtil.showShort(mActivity, "该文件未下载");
                }
            } else if (isshowfc) {
                // The panel's visibility is the toggle state: the first tap hides the panel,
                // label, back button, play button and navigation, and the next tap brings them
                // back.
                if (fc_view.getVisibility() == View.VISIBLE) {
                    fc_view.startAnimation(fc_out_set);
                    fc_view.setVisibility(View.GONE);
                    goods_des.setVisibility(View.GONE);
                    goodsimglook_img_index.setVisibility(View.GONE);
                    findview(R.id.look_goods_back_but).setVisibility(View.GONE);
                    paly_photo.setVisibility(View.GONE);
                    fcflag=false;
                    if (MyLibeApplication.appInst.isopenSubImages) {
                        left_but_img.setVisibility(View.GONE);
                        right_but_img.setVisibility(View.GONE);
                        index_root_view.setVisibility(View.GONE);
                    }
                } else {
                    fc_view.startAnimation(fc_in_set);
                    fc_view.setVisibility(View.VISIBLE);
                    goods_des.setVisibility(View.VISIBLE);
                    goodsimglook_img_index.setVisibility(View.VISIBLE);
                    findview(R.id.look_goods_back_but).setVisibility(View.VISIBLE);
                    paly_photo.setVisibility(View.VISIBLE);
                    fcflag=true;
                    // Arrows and dots return only when the product has sub images, which matches
                    // what upFCView would show.
                    if (MyLibeApplication.appInst.isopenSubImages&&DBUtils.getGoodsOnSubImages(list.get(index).getProductId())!=null&&DBUtils.getGoodsOnSubImages(list.get(index).getProductId()).size()>0) {
                        left_but_img.setVisibility(View.VISIBLE);
                        right_but_img.setVisibility(View.VISIBLE);
                        index_root_view.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                // For a class that never shows the panel, a tap closes the viewer instead of
                // toggling.
                back();
            }
        }else{
            back();
        }
    }

    /**
     * Finger offset from the panel's top-left margins, recorded on ACTION_DOWN and kept while the
     * finger moves.
     */
    private int _xDelta, _yDelta;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Screen coordinates are used, because coordinates relative to the panel would shift as
        // the panel itself moves.
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) fc_view.getLayoutParams();
                _xDelta = X - lParams.leftMargin;
                _yDelta = Y - lParams.topMargin;

                break;
            case MotionEvent.ACTION_UP:

                break;
            case MotionEvent.ACTION_POINTER_DOWN:

                break;
            case MotionEvent.ACTION_POINTER_UP:

                break;
            case MotionEvent.ACTION_MOVE:
                //靠近屏幕边缘时不再移动
                if ((X - _xDelta) > 0 && width - (X - _xDelta) <= 200 || (X - _xDelta) < 0 && fc_view.getWidth() - Math.abs((X - _xDelta)) <= 200) {
                } else if (((Y - _yDelta) < 0 && fc_view.getHeight() - Math.abs((Y - _yDelta)) < 100) || (Y - _yDelta) > 0 && height - (Y - _yDelta) < 100) {
                } else {
                    try {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fc_view.getLayoutParams();
                        layoutParams.leftMargin = X - _xDelta;
                        layoutParams.topMargin = Y - _yDelta;
                        // v is fc_view, the only view this listener is attached to, so changing
                        // its margins moves the panel.
                        v.setLayoutParams(layoutParams);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                break;
        }
        // Returning false leaves the event unconsumed, so the panel's own touch handling still
        // runs.
        return false;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // index is the single current position that every handler reads; it is updated before the
        // refresh so the panel shows the new product.
        index = position;
        if (MyLibeApplication.appInst.isopenSubImages) {
            // Refreshes the sub-image adapter's pages when the main page changes.
            viewPagerAdapter_2.notifyDataSetChanged();
        }
        upFCView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flage = false;
        // The back key is consumed and routed through back(), so the caller still gets the current
        // index.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            flage = true;
        } else {
            flage = super.onKeyDown(keyCode, event);
        }
        return flage;
    }

    /**
     * Order: views and references are released, the current index is returned under INDEX_KEY with
     * code 10011, Fresco's memory caches are cleared, then the activity finishes.
     */
    private void back() {
        delview();
        Intent back_data = new Intent();
        back_data.putExtra("INDEX_KEY", index);
        setResult(10011, back_data);
        ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        finish();
    }

    /**
     * Clears the pager, panel and list references; only back() calls it, right before finish(),
     * because upFCView and onClick would fail once list and these fields are null.
     */
    private void delview() {
        try {
            goods_view_pager.removeAllViews();
            viewPagerAdapter = null;
            goods_view_pager = null;
            fc_view.removeAllViews();
            fc_view = null;
            root_view = null;
            goodsimglook_img_index = null;
            prodetail_xl_text_view = null;
            prodetail_xh_text_view = null;
            prodetail_gg_text_view = null;
            prodetail_jg_text_view = null;
            prodetail_btn_addshopcar = null;
            prodetail_btn_share = null;
            prodetail_btn_detail = null;
            list = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.prodetail_btn_addshopcar) {

                // Adds one unit of the current product to the logged-in user's cart in the
                // database and plays a floating "+1" over the tapped button.
                GoodsBen ls_goods_ben = list.get(index);
                ShoCarBen shoCarBen = new ShoCarBen();
                shoCarBen.setProductId(ls_goods_ben.getProductId());
                shoCarBen.setUsername(MyLibeApplication.appInst.getLoginfo().getUsername());
                shoCarBen.setCount(1);
                DBUtils.saveShopCarBen(shoCarBen);

                GoodView goodView = new GoodView(mActivity);
                goodView.setTextInfo("+1", getResources().getColor(R.color.price_text_color), 14);
                goodView.show(view);

                // Marks the cart as changed in memory and persists the flag under SHORP_CAR_UP.
                MyLibeApplication.appInst.isshopCarUp = true;
                PreferenceUtil.saveBoolean("SHORP_CAR_UP", MyLibeApplication.appInst.isshopCarUp);

        } else if (id == R.id.prodetail_btn_detail) {

                // With no L3 password set, the detail dialog opens at once; otherwise the subclass
                // asks for the password, and the entry is checked in returtPassword.
                if(StringUtils.isEmpty(MyLibeApplication.appInst.getLoginfo().getL3Password())){

                    new GoodsXQDialog(mActivity, list.get(index),this).showDialog();
                }else{
                    showPasswordDialog();
                }

        } else if (id == R.id.prodetail_btn_share) {

                GoodsBen info_ls = list.get(index);
                // Opens the share dialog for the current product with this activity as its
                // listener.
                new SharDialog(mActivity, info_ls, this,1).showDialog();

        } else if (id == R.id.look_goods_back_but) {
                back();

        } else if (id == R.id.void_img) {

                // isImageUpdated() true means the video is missing or out of date locally, so it
                // is not played.
                if(list.get(index).isImageUpdated()){
                    shortToast("该视频未下载或需要更新");
                }else{
                    JCFullScreenActivity.startActivity(mActivity,"file://"+list.get(index).getFile_path(),VideoPlayerActivity.class,list.get(index).getName());
                }

        } else if (id == R.id.pl_but) {

                startActivity(new Intent(mActivity,GVRDmoActivity.class));

        } else if (id == R.id.paly_photo) {
                // Sends the whole list, wrapped in a new GoodsBen, under LIST_KYE (a different key
                // from the LISET_KEY read in initActivyt), with request code 10019.
                Intent aut_intent = new Intent(mActivity, aut_Activity);
                GoodsBen ls_ben =new GoodsBen();
                ls_ben.setList(list);
                aut_intent.putExtra("LIST_KYE", ls_ben);
                startActivityForResult(aut_intent, 10019);
        } else if (id == R.id.left_but_root_view) {
                // The arrows only move within bounds: at index 0 the left arrow does nothing, and
                // at the last index the right arrow does nothing.
                if(index-1>=0)
                goods_view_pager.setCurrentItem(index-1);
        } else if (id == R.id.right_but_root_view) {
                if(index+1<list.size())
                goods_view_pager.setCurrentItem(index+1);
        }
    }

    protected abstract void setAut_Activity();

    private void gonAllView() {
        //隐藏属性view
        fc_view.startAnimation(fc_out_anim);
        goods_des.setVisibility(View.GONE);
        paly_photo.setVisibility(View.GONE);
        pl_but.setVisibility(View.GONE);
        goodsimglook_img_index.setVisibility(View.GONE);
        void_img.setVisibility(View.GONE);
        findViewById(R.id.look_goods_back_but).setVisibility(View.GONE);
        if (MyLibeApplication.appInst.isopenSubImages) {
            left_but_img.setVisibility(View.GONE);
            right_but_img.setVisibility(View.GONE);
            index_root_view.setVisibility(View.GONE);
        }
    }

    private void showAllView() {
        try {
            if (DBUtils.isShowFCView(list.get(index).getClassId())) {
                fc_view.startAnimation(fc_in_anim);
            } else {
                fc_view.startAnimation(fc_out_anim);
            }

            paly_photo.setVisibility(View.VISIBLE);
            pl_but.setVisibility(View.VISIBLE);
            goodsimglook_img_index.setVisibility(View.VISIBLE);
            if (DBUtils.isVoidType(list.get(index).getClassId())) {
                void_img.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.look_goods_back_but).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getInput(String input) {

    }

    @Override
    public void getJG(int price) {
        // Stores the new price on the current item and saves it before refreshing, because
        // upFCView reads the displayed price back from the database.
        list.get(index).setNow_price(price);
        DBUtils.saveGoodsBen(list.get(index));
        shortToast("修改成功");
        upFCView();
    }

    @Override
    public void qx() {
        shortToast("分享操作已取消");
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        shortToast("分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Shows the share error's message text as the toast.
        shortToast(throwable.getMessage());
    }

    @Override
    public void onCancel(Platform platform, int i) {
        shortToast("分享操作已取消");
    }

    @Override
    public void returtPassword(String password) {
        // An empty entry is rejected before the comparison; only an exact match with the login's
        // L3 password opens the detail dialog.
        if(!StringUtils.isEmpty(password)&&MyLibeApplication.appInst.getLoginfo().getL3Password().equals(password)) {
            new GoodsXQDialog(mActivity, list.get(index),this).showDialog();
        }else{
            shortToast("请输入正确的详情密码");
        }

    }

    /**
     * Makes the dot at indx white and the rest gray; for indx 5 or more, every dot turns gray.
     * Unlike showIndex_view, it leaves the selected state alone.
     */
    private void select_index_view(int indx){
        for(int i=0;i<5;i++){
            if(i==indx){
                index_views[i].setBackgroundColor(ContextCompat.getColor(mActivity,R.color.white));
            }else{
                index_views[i].setBackgroundColor(ContextCompat.getColor(mActivity,R.color.gray_hint));
            }
        }
    }

    /**
     * Listener exposed to subclasses that moves the highlighted dot to the selected position, but
     * only in sub-image mode, where the dot views exist.
     */
    protected ViewPager.OnPageChangeListener v_p_lister=new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (MyLibeApplication.appInst.isopenSubImages) {
                select_index_view(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
