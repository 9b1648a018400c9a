/*
 * Runs a shopping-cart screen that also keeps locally saved orders. The upper list shows cart rows
 * from DBUtils' cart table, with plus and minus counts, remarks and swipe-to-delete. The lower
 * list shows saved orders, with edit, submit and delete swipe actions. Two app-wide values link
 * the two lists: appInst.order_id is the order the cart belongs to (-1 for a cart not yet saved),
 * and appInst.isshopCarUp is a dirty flag set by each cart edit; both are mirrored to preferences
 * and checked before switching, leaving or submitting. A new order is saved on a worker thread
 * that reports back through ui_Handler, and submitting goes through the subclass login dialog,
 * then returtPassword and goSub_Order.
 */
package zxq.ytc.mylibe.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.adapter.OrderAdapter;
import zxq.ytc.mylibe.adapter.ShopcarApater_V1_8;
import zxq.ytc.mylibe.base.BaseActivity;
import zxq.ytc.mylibe.data.CreateOrderBen;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.data.Loginfo;
import zxq.ytc.mylibe.data.OrderBen;
import zxq.ytc.mylibe.data.OrderDrtails;
import zxq.ytc.mylibe.data.Order_ListBen;
import zxq.ytc.mylibe.data.ShoCarBen;
import zxq.ytc.mylibe.dialog.SaveOrderDialog;
import zxq.ytc.mylibe.dialog.SubmitOrderItemInputDialog;
import zxq.ytc.mylibe.http.respons.ResponseT;
import zxq.ytc.mylibe.http.service.ServiceImp;
import zxq.ytc.mylibe.inter.PasswordInter;
import zxq.ytc.mylibe.inter.Save_Inter;
import zxq.ytc.mylibe.inter.ShopcarInterface;
import zxq.ytc.mylibe.utils.AppUtil;
import zxq.ytc.mylibe.utils.CODE;
import zxq.ytc.mylibe.utils.LogUtil;
import zxq.ytc.mylibe.utils.PreferenceUtil;
import zxq.ytc.mylibe.utils.StringUtils;

/**
 * The activity is its own callback in four roles: ShopcarInterface takes row events (check state,
 * totals, count changes, remarks) from ShopcarApater_V1_8; Save_Inter takes SaveOrderDialog's save
 * or cancel; PasswordInter takes the login string; and OnClickListener handles the title-bar and
 * bottom buttons by view id.
 */
public abstract class BaseShopCarActivity extends BaseActivity implements ShopcarInterface, Save_Inter, PasswordInter, View.OnClickListener {

    private CheckBox checkBox;
    private ShopcarApater_V1_8 adapter;
    private ImageView lef_img;
    private TextView lef_text_view;
    private ImageView right_img;
    private TextView right_textview;
    /**
     * Activity class passed to the cart adapter through setGoodImgLookActivity; it must be
     * assigned by the end of setID or initActivitys, because initData builds the adapter right
     * after them.
     */
    protected Class<?> goodImgLookActivity;
    private SwipeMenuListView order_list_view;
    /**
     * top_view_img_id, top_bg_img, left_back_img, del_all_car and app_but_color are resource ids
     * that a subclass fills in; setView applies them immediately after setID and initActivitys
     * return.
     */
    protected int top_view_img_id;
    protected int top_bg_img;
    protected int left_back_img;
    protected int del_all_car;
    protected int app_but_color;
    /**
     * Passed to the cart adapter through setDownload_checked when initShopCar builds it.
     */
    protected int download_checked;
    private SwipeMenuListView shopcar_listview;
    /**
     * onCreate reads this before it calls setID, so the value has to be in place earlier, for
     * example in a subclass field initializer; assigning it inside setID has no effect.
     */
    protected int layout_id = -1;//默认为基类布局，布局必须与基类布局相同否则会出错
    /**
     * Only when this is true does setView give top_bot_lin_view the top_view_img_id background and
     * make it visible; otherwise the layout's own visibility is left alone.
     */
    protected boolean top_view_isShow = false;//默认头部栏是不显示的
    private Button save_but;//保存订单
    private Button js_but;//结算按钮
    /**
     * The cart rows on screen. price_lister replaces it with the list the adapter reports, the
     * load methods rebuild it from order lines, and delAllShocarData empties it; saveOrderRun and
     * saveCurrentOrderItems write it out.
     */
    private List<ShoCarBen> list = new ArrayList<>();
    private TextView shopcar_hj_texview;
    /**
     * price and goods_count are rebuilt from zero on every price_lister call, never adjusted step
     * by step.
     */
    private int price = 0;
    /**
     * Mirror of the select-all state. The checkbox listener decides between checkAll(true) and
     * checkAll(false) from this flag, so check_all_lister and price_lister update it together with
     * the CheckBox itself.
     */
    private boolean checkBox_ischick = false;
    /**
     * Whether any row was checked in the last price_lister pass; it decides whether checkout is
     * enabled.
     */
    private boolean ischack_item = false;
    private TextView shopcar_count_textview;
    private View top_bot_lin_view;
    private TextView title;
    /**
     * Row whose remark dialog is open; it is kept in a field because the dialog's callback runs
     * later, after modifyRemarks has returned.
     */
    private int input_index;
    /**
     * Saved orders in display order; a position from the order list indexes this list, so each
     * reload from getAllOrderBen is followed by orderAdapter.upList to keep the two aligned.
     */
    private List<OrderBen> orderBens;
    private OrderAdapter orderAdapter;
    protected Class<?> submitOrderActivity;
    /**
     * name, adds, bz and phone hand the customer fields from save_ok to saveOrderRun, which runs
     * on another thread.
     */
    private String name;
    private String adds;
    private String bz;
    private String phone;

    /**
     * Called in onCreate after setID and before setView, so anything it assigns is in place before
     * setView and initData read the fields.
     */
    abstract protected void initActivitys();

    /**
     * Set by onPause so that onResume reloads data only when coming back from a pause, not on the
     * first start.
     */
    private boolean isPass = false;
    /**
     * Set only by the new-customer button. When it is set, save_ok empties the cart before saving,
     * so the new order is created with no lines; save_qx clears it.
     */
    private boolean isnew_kh = false;//是否需要创建新订单
    private View shopcar_top_roo_view;
    /**
     * Sum of the counts of checked rows, shown next to the price total.
     */
    private int goods_count = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layout_id != -1) {
            setContentView(layout_id);
        } else {
            setContentView(R.layout.shopcar_layout);
        }
        // Order matters here: setID and initActivitys fill the fields that setView reads, and
        // initData needs the views bound by setView.
        setID();
        initActivitys();
        setView();
        // Checkout starts disabled; price_lister enables it once a row is checked.
        butGon();
        initData();
    }

    private void setView() {
        top_bot_lin_view = findview(R.id.top_bot_lin_view);
        title = findview(R.id.title_back_textview);
        shopcar_listview = findview(R.id.shopcar_listview);
        shopcar_hj_texview = findview(R.id.shopcar_hj_texview);
        checkBox = findview(R.id.checkBox);
        save_but = findview(R.id.save_but);
        js_but = findview(R.id.shopcar_js_but);
        shopcar_count_textview = findview(R.id.shopcar_count_textview);
        order_list_view = findview(R.id.order_list_view);
        shopcar_top_roo_view = findview(R.id.shopcar_top_roo_view);

        lef_img = findview(R.id.lef_img);
        lef_text_view = findview(R.id.lef_text_view);
        right_img = findview(R.id.right_img);
        right_textview = findview(R.id.right_textview);

        // These calls use the subclass resource ids, so they fail if setID left one of them at an
        // invalid value.
        shopcar_top_roo_view.setBackgroundResource(top_bg_img);
        lef_img.setImageResource(left_back_img);
        right_img.setImageResource(del_all_car);


        // app_but_color must name a color resource; ContextCompat.getColor throws
        // Resources.NotFoundException for an id it cannot resolve.
        lef_text_view.setTextColor(ContextCompat.getColor(mActivity, app_but_color));
        title.setTextColor(ContextCompat.getColor(mActivity, app_but_color));
        right_textview.setTextColor(ContextCompat.getColor(mActivity, app_but_color));

        if (top_view_isShow) {
            top_bot_lin_view.setBackgroundResource(top_view_img_id);
            top_bot_lin_view.setVisibility(View.VISIBLE);
        }
        // The title text is fixed here whatever layout is used.
        title.setText("订单管理");

        // Toggles on the mirror flag rather than on the CheckBox state. For example, with
        // checkBox_ischick false a tap calls checkAll(true) and sets the flag to true.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox_ischick) {
                    if (adapter != null) {
                        adapter.checkAll(false);
                    }
                    checkBox_ischick = false;
                } else {
                    if (adapter != null) {
                        adapter.checkAll(true);
                    }
                    checkBox_ischick = true;
                }
            }
        });

        // All five buttons share onClick below, which dispatches on the view id.
        findview(R.id.title_back_left_but).setOnClickListener(this);
        findview(R.id.save_but).setOnClickListener(this);
        findview(R.id.shopcar_js_but).setOnClickListener(this);
        findview(R.id.new_kh_but).setOnClickListener(this);
        findview(R.id.rgitht_but).setOnClickListener(this);
    }

    /**
     * When order_id is set, that order is highlighted if it is found in the list; if it is not,
     * order_id is reset to -1. The cart itself is always read from the cart table, not from the
     * order's lines.
     */
    private void initData() {
        // There are three cases: saved orders with a remembered order_id, saved orders without
        // one, and no saved orders. Each case ends with both adapter and orderAdapter created,
        // which later methods rely on because they use both without null checks.
        orderBens = DBUtils.getAllOrderBen();
        if (orderBens != null && orderBens.size() > 0) {
            if (MyLibeApplication.appInst.order_id != -1) {
                for (int i = 0; i < orderBens.size(); i++) {
                    if (orderBens.get(i).getId() == MyLibeApplication.appInst.order_id) {
                        // Highlights the matching row. With saved ids 5, 7 and 9 and order_id 7,
                        // this calls initOrdList(1).
                        initOrdList(i);
                        break;
                    }
                }
                // A stored order that is no longer saved leaves no current order.
                if (orderAdapter == null) {
                    MyLibeApplication.appInst.order_id = -1;
                    PreferenceUtil.saveInt("ORD_ID", MyLibeApplication.appInst.order_id);
                    initOrdList(-1);
                }
                // The cart comes from the cart table even when an order is found; loadOrderItems
                // is what copies an order's lines into that table.
                list = DBUtils.getShoCarBens();
                if (list == null) {
                    list = new ArrayList<>();
                }
                initShopCar();
            } else {
                list = DBUtils.getShoCarBens();
                if (list == null) {
                    list = new ArrayList<>();
                }
                initShopCar();
                initOrdList(-1);
            }

        } else {
            list = DBUtils.getShoCarBens();
            if (list != null && list.size() > 0) {
                // Both branches build the cart adapter; the only difference is that a null result
                // is replaced by an empty list.
                initShopCar();
            } else {
                list = new ArrayList<>();
                initShopCar();
            }
            // An empty list rather than null, so orderAdapter and later calls such as size() and
            // remove() have a list to work on.
            orderBens = new ArrayList<>();
            initOrdList(-1);
        }

    }


    private void butGon() {
        // Selected state plus setClickable(false) marks checkout as unavailable; butShow reverses
        // both.
        js_but.setSelected(true);
        js_but.setClickable(false);
    }

    private void butShow() {
        js_but.setSelected(false);
        js_but.setClickable(true);
    }



    /**
     * Empties the cart table and the adapter but leaves order_id, the order's stored lines and
     * del_goodsids unchanged. It relies on initShopCar having created the adapter.
     */
    private void delAllShocarData() {

        DBUtils.DelAllShopCarData();
        list = new ArrayList<>();
        adapter.setList(list);
        adapter.notifyDataSetInvalidated();
    }

    @Override
    public void check_all_lister(boolean isall) {//设置CHECKABOX是否选中
        checkBox_ischick = isall;
        checkBox.setChecked(isall);
    }

    @Override
    public void price_lister(List<ShoCarBen> shoCarBens) {//计算价格
        // Recomputes the totals from the checked rows only. For example, with checked rows of
        // counts 2 and 3 at now_price 10 and 5, price = 2*10 + 3*5 = 35 and goods_count = 5; an
        // unchecked row adds nothing.
        ischack_item = false;
        price = 0;
        goods_count = 0;
        list = shoCarBens;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).ischack()) {
                ischack_item = true;
                // The price is looked up in the goods table on each pass, so the totals follow
                // that table's current now_price, not a price stored with the cart row.
                GoodsBen ls_goosben = DBUtils.getGoodsBen(shoCarBens.get(i).getProductId());
                price = price + (list.get(i).getCount() * ls_goosben.getNow_price());
                goods_count = goods_count + list.get(i).getCount();
            }
        }

        shopcar_hj_texview.setText("合计:" + getString(R.string.goods_jg_fh) + price);
        shopcar_count_textview.setText("合计" + goods_count + "件");

        // With no checked row, checkout is disabled and select-all is cleared together with its
        // mirror flag.
        if (ischack_item) {
            butShow();
        } else {
            butGon();
            checkBox.setChecked(false);
            checkBox_ischick = false;
        }
    }

    @Override
    public void add_lister(int position, int flag) {
        // flag 1 adds one, flag 0 removes one, and any other flag only recalculates the totals.
        // Each real change marks the cart dirty and saves the row to the cart table.
        Log.e("S", flag + "");
        // getChildAt counts only the visible children, so the first visible position is
        // subtracted; for example, position 12 with first visible position 10 gives child 2. The
        // row must be on screen.
        View view = shopcar_listview.getChildAt(position - shopcar_listview.getFirstVisiblePosition());
        GoodsBen ls_ben = DBUtils.getGoodsBen(list.get(position).getProductId());
        if (flag == 1) {
            MyLibeApplication.appInst.isshopCarUp = true;//购物车需要改动
            PreferenceUtil.saveBoolean("SHORP_CAR_UP", MyLibeApplication.appInst.isshopCarUp);
            list.get(position).setCount(list.get(position).getCount() + 1);
            ((TextView) view.findViewById(R.id.goods_count)).setText(list.get(position).getCount() + "");
            ((TextView) view.findViewById(R.id.submitem_price)).setText("金额:" + getString(R.string.goods_jg_fh) + (list.get(position).getCount() * ls_ben.getNow_price()));
            DBUtils.saveShopCarBen_AddorJian(list.get(position));
            adapter.upList(list);
        } else if (flag == 0) {
            // The count never drops below 1: at count 1 a minus only shows a toast. At count 3 and
            // now_price 12, a plus gives count 4 and a row amount of 48.
            if (list.get(position).getCount() - 1 == 0) {
                shortToast("已经不能再减啦");
            } else {
                MyLibeApplication.appInst.isshopCarUp = true;
                PreferenceUtil.saveBoolean("SHORP_CAR_UP", MyLibeApplication.appInst.isshopCarUp);
                list.get(position).setCount(list.get(position).getCount() - 1);
                ((TextView) view.findViewById(R.id.goods_count)).setText(list.get(position).getCount() + "");
                ((TextView) view.findViewById(R.id.submitem_price)).setText("金额:" + getString(R.string.goods_jg_fh) + (list.get(position).getCount() * ls_ben.getNow_price()));
                DBUtils.saveShopCarBen_AddorJian(list.get(position));
                adapter.upList(list);
            }
        }
        // Totals are redone after every change, including the case where the minus was refused.
        price_lister(list);

    }

    @Override
    public void modifyRemarks(int index) {//对对话框暴露出接口
        // The dialog opens with the row's current remark; the callback saves the new text to the
        // row, the cart table and the visible row, and marks the cart dirty.
        input_index = index;
        SubmitOrderItemInputDialog sub_dialog = new SubmitOrderItemInputDialog(mActivity, list.get(index).getRemarks(), new PasswordInter() {
            @Override
            public void returtPassword(String remarks) {//备注输入回调
                MyLibeApplication.appInst.isshopCarUp = true;
                PreferenceUtil.saveBoolean("SHORP_CAR_UP", MyLibeApplication.appInst.isshopCarUp);
                list.get(input_index).setRemarks(remarks);
                DBUtils.saveShopCarBen_AddorJian(list.get(input_index));
                View view = shopcar_listview.getChildAt(input_index - shopcar_listview.getFirstVisiblePosition());
                TextView remark_view = view.findViewById(R.id.goods_bz);
                remark_view.setText(remarks);
                adapter.upList(list);
            }
        });
        sub_dialog.showDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes the next onResume reload the orders and the cart, which another screen may have
        // changed.
        isPass = true;
        // Frees the image pipeline's memory caches while the screen is in the background.
        ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();

    }

    @Override
    public void returtPassword(String password) {//登录回调，格式为 用户名/密码
        // Expects "user/password": for "a/b" the name is "a" and the password is "b"; for "a/b/c"
        // the password is just "b". The text must contain a slash with something after it, because
        // parts[1] is read.
        String[] parts = password.split("/");
        String username = parts[0];
        String passs_word = parts[1];
        showLoadDialog(mActivity, "验证中");
        // Sends the login to the server together with the device id; the callbacks close the
        // loading dialog before they do anything else.
        ServiceImp.login(username, passs_word, AppUtil.getReqDeviceId(mActivity), new Callback<ResponseT<Loginfo, Object, Object>>() {
            @Override
            public void success(ResponseT<Loginfo, Object, Object> objectResponseT, Response response) {
                DimsDialog();
                // Submitting needs a successful login and a non-empty franchiser id; the login
                // data is kept in sum_loginfo so goSub_Order can pass it on.
                if (objectResponseT.isSucceed()) {
                    sum_loginfo = objectResponseT.getData();
                    if (!StringUtils.isEmpty(objectResponseT.getData().getFranchiserID())) {
                        goSub_Order();
                    } else {
                        shortToast("您还不是经销商，无法提交");
                    }
                } else {
                    shortToast(objectResponseT.getInfo());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                DimsDialog();
                retrofitError.printStackTrace();
                shortToast(getString(R.string.time_out_st));
            }
        });
    }

    private void setShocarData(int index) {
        List<Order_ListBen> orderlistBens = DBUtils.getOrderList(orderBens.get(index).getId());
        MyLibeApplication.appInst.order_id = orderBens.get(index).getId();
        PreferenceUtil.saveInt("ORD_ID", MyLibeApplication.appInst.order_id);
        if (orderlistBens != null && orderlistBens.size() > 0) {
            list = new ArrayList<>();
            for (Order_ListBen ls_ben : orderlistBens) {
                ShoCarBen ben = new ShoCarBen();
                ben.setProductId(ls_ben.getGoods_id());
                ben.setCount(ls_ben.getCount());
                list.add(ben);
            }
            DBUtils.UpShopCarTable(list);
        } else {
            list = new ArrayList<>();
            DBUtils.delAllShocarBens();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after onCreate finds isPass false, so initData's lists are not loaded
        // twice.
        if (isPass) {
            isPass = false;
            UpData();
        }
    }

    private void UpData() {
        // Reloads the orders and the cart. When orders exist, both adapters are refreshed and
        // every cart row is checked; otherwise only order_id is reset, and the cart adapter is
        // refreshed only if the cart has rows.
        orderBens = DBUtils.getAllOrderBen();
        if (orderBens != null && orderBens.size() > 0) {
            orderAdapter.upList(orderBens);
            orderAdapter.notifyDataSetInvalidated();

            list = DBUtils.getShoCarBens();
            if (list == null) {
                list = new ArrayList<>();
            }
            adapter.setList(list);
            adapter.checkAll(true);
            adapter.notifyDataSetInvalidated();
        } else {
            MyLibeApplication.appInst.order_id = -1;
            list = DBUtils.getShoCarBens();
            if (list != null && list.size() > 0) {
                adapter.setList(list);
                adapter.checkAll(true);
                adapter.notifyDataSetInvalidated();
            }
        }
    }

    @Override
    public void save_ok(String name, String phone, String adds, String bz) {//创建订单
        // The new-customer flow empties the cart first, so the order saved below gets no lines.
        if (isnew_kh) {//需要清空购物车
            delAllShocarData();
            isnew_kh = false;
        }
        // Edit mode only rewrites the header of bj_ben (name, phone, remarks, address) and
        // refreshes the order list. The order's lines and the cart are not touched, and no thread
        // is started.
        if (isBJ) {
            isBJ = false;
            bj_ben.setName(name);
            bj_ben.setPhone(phone);
            bj_ben.setRemarks(bz);
            bj_ben.setAddress(adds);
            DBUtils.UpOrder(bj_ben);
            orderBens = DBUtils.getAllOrderBen();
            orderAdapter.upList(orderBens);
            orderAdapter.notifyDataSetInvalidated();
            shortToast("修改成功");
            return;
        }
        // Kept in fields for saveOrderRun, which reads them on the worker thread.
        this.name = name;
        this.phone = phone;
        this.adds = adds;
        this.bz = bz;

        showLoadDialog(mActivity, "保存中");
        // The database save runs off the main thread; ui_Handler closes the loading dialog when
        // the result comes back.
        new Thread(saveOrderRun).start();
    }

    @Override
    public void save_qx() {
        // The dialog was cancelled, so the new-customer, edit and tapped-order states are dropped
        // and a later save neither clears the cart nor rewrites an order.
        isnew_kh = false;
        isBJ = false;
        sele_position = -1;
    }

    private void initShopCar() {
        // The adapter gets this activity as its ShopcarInterface, so row events return to
        // check_all_lister, price_lister, add_lister and modifyRemarks.
        adapter = new ShopcarApater_V1_8(mActivity, list, this);
        adapter.setDownload_checked(download_checked);
        adapter.setGoodImgLookActivity(goodImgLookActivity);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // A single swipe action, so the click listener below only handles index 0.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.del_item_w));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        shopcar_listview.setAdapter(adapter);
        shopcar_listview.setMenuCreator(creator);
        shopcar_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position,
                                           SwipeMenu menu, int index) {
                switch (index) {
                    case 0:

                        MyLibeApplication.appInst.isshopCarUp = true;
                        PreferenceUtil.saveBoolean("SHORP_CAR_UP", MyLibeApplication.appInst.isshopCarUp);
                        // The product id goes into del_goodsids so that the next
                        // saveCurrentOrderItems can pass it to UpOrderAndOrderList; the cart is
                        // marked dirty as well.
                        del_goodsids.add(list.get(position).getProductId());//记录被删除的商品id
                        adapter.delItem(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
                // Returning false lets SwipeMenuListView close the menu after the click.
                return false;
            }
        });

        // Simulates a tap on select-all; while checkBox_ischick is false, as it is at the start,
        // this checks every cart row.
        checkBox.performClick();
    }

    /**
     * sele_item is the order row to highlight; -1 highlights none.
     */
    private void initOrdList(int sele_item) {
        orderAdapter = new OrderAdapter(mActivity, orderBens);
        orderAdapter.setSelect_item(sele_item);//点击订单条目，默认选择，即需要保存的,默认是创建的订单item
        SwipeMenuCreator creator1 = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem upItem = new SwipeMenuItem(getApplicationContext());
                upItem.setBackground(new ColorDrawable(ContextCompat.getColor(mActivity, R.color.bj_color)));
                upItem.setWidth(getResources().getDimensionPixelSize(R.dimen.del_item_w));
                upItem.setTitle("编辑");
                upItem.setTitleSize(10);
                upItem.setTitleColor(Color.WHITE);

                SwipeMenuItem upItem2 = new SwipeMenuItem(getApplicationContext());
                upItem2.setBackground(new ColorDrawable(ContextCompat.getColor(mActivity, R.color.tj_color)));
                upItem2.setWidth(getResources().getDimensionPixelSize(R.dimen.del_item_w));
                upItem2.setTitle("提交");
                upItem2.setTitleSize(10);
                upItem2.setTitleColor(Color.WHITE);

                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(ContextCompat.getColor(mActivity, R.color.del_color)));
                deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.del_item_w));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(10);
                menu.addMenuItem(upItem);
                menu.addMenuItem(upItem2);
                menu.addMenuItem(deleteItem);
            }
        };
        order_list_view.setAdapter(orderAdapter);
        order_list_view.setMenuCreator(creator1);
        order_list_view.setOnItemClickListener(orderListItemOclik);
        order_list_view.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                switch (index) {
                    case 0:
                        LogUtil.e("点击了编辑---->" + orderBens.get(position).getName());
                        // Enters edit mode for the swiped order: save_ok will then update bj_ben's
                        // header instead of creating an order.
                        isBJ = true;
                        bj_ben = orderBens.get(position);
                        bj_index = position;
                        new SaveOrderDialog(mActivity, BaseShopCarActivity.this, "编辑订单", bj_ben).showDialog();
                        break;
                    // Submits the current order (order_id), not necessarily the swiped row, and
                    // only when appInst.isKT is true.
                    case 1://提交,提交当前保存的订单
                        LogUtil.e("提交");
                        if (MyLibeApplication.appInst.isKT) {
                            // Only a dirty cart with a current order asks first whether to save.
                            // Confirm saves and reloads but does not go on to the login; cancel
                            // goes to the login without saving.
                            if (MyLibeApplication.appInst.isshopCarUp && MyLibeApplication.appInst.order_id != -1) {//对话提示框
                                new SweetAlertDialog(mActivity)
                                        .setTitleText("温馨提示")
                                        .setContentText("是否保存当前订单")
                                        .setCancelText("取消")
                                        .setConfirmText("确定")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                            @Override
                                            public void onClick(SweetAlertDialog sweet) {
                                                sweet.dismissWithAnimation();
                                                // Looks up the current order's position so
                                                // switchOrder can save the cart into it and reload
                                                // the same order.
                                                for (int i = 0; i < orderBens.size(); i++) {
                                                    if (orderBens.get(i).getId() == MyLibeApplication.appInst.order_id) {
                                                        switchOrder(i);//更新购物车
                                                        break;
                                                    }
                                                }
                                                MyLibeApplication.appInst.isshopCarUp = false;
                                                PreferenceUtil.saveBoolean("SHORP_CAR_UP", MyLibeApplication.appInst.isshopCarUp);
                                                sweet.dismiss();
                                            }
                                        })
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                            @Override
                                            public void onClick(SweetAlertDialog sweet) {
                                                // For a saved order, goSub_Order reads the order's
                                                // stored lines, so cart edits that were not saved
                                                // are not submitted.
                                                showTwoLoginDalog();
                                                sweet.dismiss();
                                            }
                                        })
                                        .show();
                            } else {
                                showTwoLoginDalog();
                            }
                        } else {
                            shortToast(getString(R.string.no_kt_st));
                        }
                        break;
                    case 2:
                        LogUtil.e("点击了删除---->" + orderBens.get(position).getName());
                        // Deletes the order from the database and resets order_id to -1 whichever
                        // order is removed; the cart rows stay on screen.
                        DBUtils.delOrderBen(orderBens.get(position).getId());
                        MyLibeApplication.appInst.order_id = -1;
                        PreferenceUtil.saveInt("ORD_ID", MyLibeApplication.appInst.order_id);
                        orderBens.remove(position);
                        orderAdapter.upList(orderBens);
                        orderAdapter.setSelect_item(-1);//取消选中订单条目
                        orderAdapter.notifyDataSetInvalidated();
                        break;
                }
                return false;
            }
        });
    }

    private void switchOrder(int position) {
        // Saving comes first because loadOrderItems overwrites list and order_id; in the other
        // order, the clicked order's lines would be written back into it.
        saveCurrentOrderItems();
        refreshOrderList(position);
        loadOrderItems(position);
    }

    private void selectOrder(int position) {
        // Loads the order without saving, so unsaved cart edits are replaced in both the cart
        // table and the screen.
        orderAdapter.setSelect_item(position);
        orderAdapter.notifyDataSetInvalidated();
        loadOrderItems(position);
    }

    /**
     * Makes the order at position current (in memory and in "ORD_ID"), copies its lines with
     * counts and remarks into the cart table, and shows them with every row checked. An order with
     * no lines leaves an empty cart.
     */
    private void loadOrderItems(int position) {//加载订单商品到shopcar（更新）
        List<Order_ListBen> orderlistBens = DBUtils.getOrderList(orderBens.get(position).getId());
        MyLibeApplication.appInst.order_id = orderBens.get(position).getId();
        PreferenceUtil.saveInt("ORD_ID", MyLibeApplication.appInst.order_id);
        if (orderlistBens != null && orderlistBens.size() > 0) {
            list = new ArrayList<>();
            for (Order_ListBen ls_ben : orderlistBens) {
                ShoCarBen ben = new ShoCarBen();
                ben.setProductId(ls_ben.getGoods_id());
                ben.setCount(ls_ben.getCount());
                ben.setRemarks(ls_ben.getRemarks());
                list.add(ben);
            }
            DBUtils.UpShopCarTable(list);
            // Deletions recorded for the previous order are dropped so that they are not applied
            // to this one.
            del_goodsids = new ArrayList<>();
            adapter.setList(list);
            adapter.checkAll(true);
            adapter.notifyDataSetInvalidated();//更新
        } else {
            list = new ArrayList<>();
            DBUtils.UpShopCarTable(list);
            del_goodsids = new ArrayList<>();
            adapter.setList(list);
            adapter.notifyDataSetInvalidated();//更新
        }
    }

    private void loadOrderItemsOnly(int position) {//加载但是不更新
        List<Order_ListBen> orderlistBens = DBUtils.getOrderList(orderBens.get(position).getId());
        MyLibeApplication.appInst.order_id = orderBens.get(position).getId();
        PreferenceUtil.saveInt("ORD_ID", MyLibeApplication.appInst.order_id);
        if (orderlistBens != null && orderlistBens.size() > 0) {
            list = new ArrayList<>();
            for (Order_ListBen ls_ben : orderlistBens) {
                ShoCarBen ben = new ShoCarBen();
                ben.setProductId(ls_ben.getGoods_id());
                ben.setCount(ls_ben.getCount());
                ben.setRemarks(ls_ben.getRemarks());
                list.add(ben);
            }
            DBUtils.UpShopCarTable(list);
        } else {
            list = new ArrayList<>();
            DBUtils.UpShopCarTable(list);
        }
    }

    /**
     * 保存当前订单
     */
    private void saveCurrentOrderItems() {
        // Writes every cart row, checked or not, under the current order_id, passing the recorded
        // deletions each time; saveOrderRun, by contrast, keeps only checked rows. The caller must
        // make sure order_id is not -1.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Order_ListBen ls_orderlist_ben = new Order_ListBen();
                ls_orderlist_ben.setGoods_id(list.get(i).getProductId());
                ls_orderlist_ben.setOrder_id(MyLibeApplication.appInst.order_id);
                ls_orderlist_ben.setCount(list.get(i).getCount());
                ls_orderlist_ben.setRemarks(list.get(i).getRemarks());

                DBUtils.UpOrderAndOrderList(ls_orderlist_ben, del_goodsids);
            }
        } else {
            // An empty cart deletes all stored lines of the current order.
            DBUtils.delAllOrderList(MyLibeApplication.appInst.order_id);
        }
    }

    /**
     * 刷新订单条目
     *
     * @param position 选中的订单位置
     */
    private void refreshOrderList(int position) {
        // Reloads from the database so that header changes show, then highlights position.
        orderBens = DBUtils.getAllOrderBen();
        orderAdapter.upList(orderBens);
        orderAdapter.setSelect_item(position);
        orderAdapter.notifyDataSetInvalidated();
    }

    /**
     * Subclass hook that shows the login prompt; the answer arrives as a "user/password" string in
     * returtPassword, which then calls goSub_Order.
     */
    protected abstract void showTwoLoginDalog();//显示登录框

    /**
     * 提交订单
     */
    private void goSub_Order() {
        // Two paths: a current order is submitted from its stored header and lines, while a cart
        // that was never saved is submitted from its rows with no customer fields. An empty cart
        // stops both paths with a toast.
        if (MyLibeApplication.appInst.order_id != -1) {//当前的订单不为空
            if (list != null && list.size() > 0) {
                // If the order is no longer in the database, nothing is submitted and no message
                // is shown.
                OrderBen ben = DBUtils.getOrderBenForID(MyLibeApplication.appInst.order_id);
                if (ben != null) {
                    CreateOrderBen createOrderBen = new CreateOrderBen();
                    createOrderBen.setCustPhone(ben.getPhone());
                    createOrderBen.setCustName(ben.getName());
                    createOrderBen.setClientRemark(ben.getRemarks());
                    createOrderBen.setCustAddress(ben.getAddress());
                    List<OrderDrtails> ord_d_list = new ArrayList<>();
                    List<Order_ListBen> Order_ListBens = DBUtils.getOrderList(ben.getId());
                    if (Order_ListBens != null && Order_ListBens.size() > 0) {
                        for (Order_ListBen ls_ben : Order_ListBens) {
                            OrderDrtails orderDrtails = new OrderDrtails();
                            orderDrtails.setCount(ls_ben.getCount());
                            orderDrtails.setProductID(ls_ben.getGoods_id());
                            orderDrtails.setClientRemark(ls_ben.getRemarks());
                            // Each line is priced from getGoodsPirce at submit time.
                            orderDrtails.setPrice(DBUtils.getGoodsPirce(ls_ben.getGoods_id()));
                            ord_d_list.add(orderDrtails);
                        }
                    }
                    createOrderBen.setGoods_list(ord_d_list);
                    Intent sum_order_inten = new Intent(mActivity, submitOrderActivity);
                    // putExtra compiles here only because CreateOrderBen and Loginfo are
                    // Serializable or Parcelable.
                    sum_order_inten.putExtra(CODE.DATA_KEY, createOrderBen);
                    sum_order_inten.putExtra("JXS_INFO", sum_loginfo);
                    startActivity(sum_order_inten);
                }

            } else {
                shortToast("当前订单还未选购商品");
            }
        } else {
            // This path takes every cart row, checked or not.
            if (list != null && list.size() > 0) {
                CreateOrderBen createOrderBen = new CreateOrderBen();
                List<OrderDrtails> ord_d_list = new ArrayList<>();
                for (ShoCarBen ls_ben : list) {
                    OrderDrtails orderDrtails = new OrderDrtails();
                    orderDrtails.setCount(ls_ben.getCount());
                    orderDrtails.setProductID(ls_ben.getProductId());
                    orderDrtails.setClientRemark(ls_ben.getRemarks());
                    orderDrtails.setPrice(DBUtils.getGoodsPirce(ls_ben.getProductId()));
                    ord_d_list.add(orderDrtails);
                }
                createOrderBen.setGoods_list(ord_d_list);
                Intent sum_order_inten = new Intent(mActivity, submitOrderActivity);
                sum_order_inten.putExtra(CODE.DATA_KEY, createOrderBen);
                sum_order_inten.putExtra("JXS_INFO", sum_loginfo);
                startActivity(sum_order_inten);
            } else {
                shortToast("当前订单还未选购商品");
            }
        }

    }

    /**
     * Product ids swiped out of the cart since the last load; they are reset when an order is
     * loaded and when the cart is saved as a new order from the order list.
     */
    private List<Integer> del_goodsids = new ArrayList<>();
    /**
     * Called first in onCreate after setContentView; it fills the ids that setView applies.
     */
    protected abstract void setID() ;

    /**
     * Builds the new order on a worker thread and reports success or failure to ui_Handler,
     * because views may only be touched on the main thread.
     */
    private Runnable saveOrderRun = new Runnable() {

        @Override
        public void run() {
            OrderBen orderBen = new OrderBen();
            // Creation time and update time get the same timestamp.
            String time = StringUtils.getDataTime("yyyy-MM-dd HH:mm:ss");
            orderBen.setC_time(time);
            orderBen.setUp_time(time);
            orderBen.setName(name);
            orderBen.setPhone(phone);
            orderBen.setAddress(adds);
            orderBen.setRemarks(bz);
            List<Order_ListBen> order_listBens = new ArrayList<>();
            // Only checked rows become order lines; with nothing checked, the order is saved with
            // no lines.
            for (ShoCarBen ls_ben : list) {
                if (ls_ben.ischack()) {
                    Order_ListBen ben = new Order_ListBen();
                    ben.setCount(ls_ben.getCount());
                    ben.setRemarks(ls_ben.getRemarks());
                    ben.setGoods_id(ls_ben.getProductId());
                    order_listBens.add(ben);
                }
            }
            orderBen.setGoods_bens(order_listBens);
            int or_id = DBUtils.saveOrder(orderBen);
            // saveOrder returns -2 on failure; any other value is taken as the new id and becomes
            // the current order.
            if (or_id != -2) {
                MyLibeApplication.appInst.order_id = or_id;
                PreferenceUtil.saveInt("ORD_ID", MyLibeApplication.appInst.order_id);
                ui_Handler.sendEmptyMessage(10017);
            } else {
                ui_Handler.sendEmptyMessage(-10017);
            }
        }
    };


    /**
     * Created in a field initializer, which runs on the main thread, so the handler is bound to
     * the main looper and its messages are handled on the UI thread.
     */
    private Handler ui_Handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10017:
                    // 10017 means success: the data is reloaded, the last order row is highlighted
                    // and the cart is marked clean before any pending sele_position is loaded.
                    DimsDialog();
                    shortToast("保存成功");
                    UpData();//更新购物车和订单
                    orderAdapter.setSelect_item(orderBens.size() - 1);
                    orderAdapter.notifyDataSetInvalidated();
                    MyLibeApplication.appInst.isshopCarUp = false;
                    PreferenceUtil.saveBoolean("SHORP_CAR_UP", MyLibeApplication.appInst.isshopCarUp);
                    // The order tapped while the cart was unsaved is loaded now.
                    if (sele_position != -1) {
                        selectOrder(sele_position);
                        sele_position = -1;
                    }
                    break;
                case -10017:
                    DimsDialog();
                    shortToast("保存失败");
                    break;


            }
        }
    };
    /**
     * Login result from returtPassword; goSub_Order passes it to the submit screen under
     * "JXS_INFO".
     */
    private Loginfo sum_loginfo;
    private AdapterView.OnItemClickListener orderListItemOclik = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            if (MyLibeApplication.appInst.isshopCarUp) {//购物车有改动，提示是否保存
                // The dirty flag is cleared before the user answers, so the cart counts as clean
                // whichever button is pressed.
                MyLibeApplication.appInst.isshopCarUp = false;
                PreferenceUtil.saveBoolean("SHORP_CAR_UP", MyLibeApplication.appInst.isshopCarUp);
                if (MyLibeApplication.appInst.order_id != -1) {
                    new SweetAlertDialog(mActivity)
                            .setTitleText("温馨提示")
                            .setContentText("是否保存当前订单")
                            .setCancelText("取消")
                            .setConfirmText("确定")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sweet) {
                                    sweet.dismissWithAnimation();
                                    // Saves the cart into the current order, then highlights and
                                    // loads the clicked one.
                                    switchOrder(position);//切换保存当前订单（覆盖）
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sweet) {
                                    sweet.dismissWithAnimation();
                                    // Switches without saving: the clicked order's lines overwrite
                                    // the cart table.
                                    selectOrder(position);
                                }
                            })
                            .show();
                } else {//新订单
                    // No current order: confirm opens SaveOrderDialog to save the cart as a new
                    // order, and the clicked order is loaded once that is saved. Cancel only
                    // switches.
                    new SweetAlertDialog(mActivity)
                            .setTitleText("温馨提示")
                            .setContentText("是否保存当前订单")
                            .setCancelText("取消")
                            .setConfirmText("确定")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sweet) {
                                    sweet.dismissWithAnimation();
                                    orderAdapter.setSelect_item(position);//选择当前订单条目
                                    del_goodsids = new ArrayList<>();
                                    // Remembered so that ui_Handler loads this order once the new
                                    // order has been saved.
                                    sele_position = position;
                                    new SaveOrderDialog(mActivity, BaseShopCarActivity.this).show();
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sweet) {
                                    sweet.dismissWithAnimation();//仅仅切换
                                    orderAdapter.setSelect_item(position);//选择当前订单条目
                                    orderAdapter.notifyDataSetInvalidated();
                                    loadOrderItems(position);
                                }
                            })
                            .show();

                }
            } else {//购物车未改动，直接切换
                // A clean cart switches straight away; both branches highlight the row and load
                // its lines.
                if (MyLibeApplication.appInst.order_id != -1) {
                    selectOrder(position);
                } else {
                    orderAdapter.setSelect_item(position);//选择当前订单条目
                    orderAdapter.notifyDataSetInvalidated();
                    loadOrderItems(position);//仅仅切换
                }
            }
        }
    };
    /**
     * isBJ is true from the edit swipe until save_ok or save_qx; bj_ben is the order whose header
     * gets rewritten.
     */
    private boolean isBJ = false;
    private OrderBen bj_ben = null;
    private int bj_index = -1;
    /**
     * The order tapped while the unsaved cart was being saved as a new order; -1 for none.
     */
    private int sele_position = -1;

    @Override
    public void onClick(View v) {
        // Handles each of the five buttons registered in setView, chosen by view id.
        int id = v.getId();
        if (id == R.id.title_back_left_but) {
            // Leaving asks about saving only when the cart is dirty and belongs to an order;
            // confirm saves through switchOrder, and either answer then finishes the activity.
            if (MyLibeApplication.appInst.isshopCarUp && MyLibeApplication.appInst.order_id != -1) {//对话提示框
                new SweetAlertDialog(mActivity)
                        .setTitleText("温馨提示")
                        .setContentText("是否保存当前订单")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sweet) {
                                sweet.dismissWithAnimation();
                                for (int i = 0; i < orderBens.size(); i++) {
                                    if (orderBens.get(i).getId() == MyLibeApplication.appInst.order_id) {
                                        switchOrder(i);//更新购物车
                                        break;
                                    }
                                }
                                MyLibeApplication.appInst.isshopCarUp = false;
                                finish();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sweet) {
                                sweet.dismissWithAnimation();
                                finish();
                            }
                        })
                        .show();
            } else {
                finish();
            }
        } else if (id == R.id.save_but) {
            // For a current order, the cart lines are saved in place and the cart is marked clean;
            // a cart without an order opens SaveOrderDialog to create one through save_ok.
            if (MyLibeApplication.appInst.order_id != -1) {
                LogUtil.e("当前订单--->" + MyLibeApplication.appInst.order_id);
                saveCurrentOrderItems();
                MyLibeApplication.appInst.isshopCarUp = false;
                PreferenceUtil.saveBoolean("SHORP_CAR_UP", MyLibeApplication.appInst.isshopCarUp);
            } else {
                LogUtil.e("新订单");
                new SaveOrderDialog(mActivity, this).showDialog();
            }
        } else if (id == R.id.shopcar_js_but) {
            // Checkout is clickable only while a row is checked; it starts the login, then
            // returtPassword and goSub_Order.
            showTwoLoginDalog();
        } else if (id == R.id.new_kh_but) {
            // The flag makes save_ok empty the cart before it creates the order.
            isnew_kh = true;
            new SaveOrderDialog(mActivity, this).showDialog();
        } else if (id == R.id.rgitht_but) {
            // Empties the cart. When the cart is dirty and belongs to an order, the user can save
            // it into that order first; either way the cart table is cleared, and order_id is
            // kept.
            if (MyLibeApplication.appInst.isshopCarUp && MyLibeApplication.appInst.order_id != -1) {//对话提示框
                new SweetAlertDialog(mActivity)
                        .setTitleText("温馨提示")
                        .setContentText("是否保存当前订单")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sweet) {
                                sweet.dismissWithAnimation();
                                for (int i = 0; i < orderBens.size(); i++) {
                                    if (orderBens.get(i).getId() == MyLibeApplication.appInst.order_id) {
                                        switchOrder(i);//更新购物车到当前的订单
                                        break;
                                    }
                                }
                                MyLibeApplication.appInst.isshopCarUp = false;
                                PreferenceUtil.saveBoolean("SHORP_CAR_UP", MyLibeApplication.appInst.isshopCarUp);
                                delAllShocarData();
                                sweet.dismiss();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sweet) {
                                delAllShocarData();
                                sweet.dismiss();
                            }
                        })
                        .show();
            } else {
                delAllShocarData();
            }
        }
    }
}
