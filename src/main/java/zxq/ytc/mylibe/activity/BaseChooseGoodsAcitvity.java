/*
 * Drives a goods-picking screen: a first-level category list, optional second- and third-level
 * menu rows, and a grid of goods for the selected leaf category, all read from DBUtils. Picking a
 * menu item selects the first child at each level below it until a level has no children, and then
 * that category's goods fill the grid. Adding a good updates select_goods and flies a small image
 * to the top-right button, whose badge counts the adds. That button hands the order to the
 * subclass's submitOrderActivity, and the result either clears the order or restores it. setID
 * must run before setView reads the resources it sets, and the grid is first built in
 * onWindowFocusChanged, once its measured width is known.
 */
package zxq.ytc.mylibe.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.adapter.ChooseGoodsAdapter;
import zxq.ytc.mylibe.adapter.ChooseOneMenuAdapter;
import zxq.ytc.mylibe.adapter.ChooseTwoMenuAdapter;
import zxq.ytc.mylibe.base.BaseActivity;
import zxq.ytc.mylibe.data.CreateOrderBen;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.data.Loginfo;
import zxq.ytc.mylibe.data.MenuBen;
import zxq.ytc.mylibe.data.OrderDrtails;
import zxq.ytc.mylibe.dialog.GoodsXQDialog;
import zxq.ytc.mylibe.lister.ChooseGoodsIemLister;
import zxq.ytc.mylibe.lister.MyOnItemLister;
import zxq.ytc.mylibe.utils.CODE;
import zxq.ytc.mylibe.utils.StringUtils;

/**
 * Serves as its own listener for first-level list taps (onItemClick with an AdapterView),
 * second-level menu taps (myOnItemLister), goods-cell buttons, dialog price input and title-bar
 * clicks; third-level taps go to myThreeOnItemLister instead.
 */
public abstract class BaseChooseGoodsAcitvity extends BaseActivity implements AdapterView.OnItemClickListener, MyOnItemLister, ChooseGoodsIemLister, SweetAlertDialog.inputLister, View.OnClickListener {

    /**
     * Runs after setView, so every view field is already bound when it is called.
     */
    protected abstract void initActivity();

    /**
     * Runs before setView, which applies top_bg_img, choose_right_img, app_but_color and
     * left_back_img, so a subclass must assign them here; submitOrderActivity must be set before
     * the top-right button is tapped.
     */
    protected abstract void setID();

    /**
     * Receives the tapped cell's index into the current goodsBens.
     */
    protected abstract void showChooseLookImgDialog(int position);

    private ListView menu_one_listview;
    private RecyclerView menu_two_view;
    private RelativeLayout choose_view_1;
    private LinearLayout choose_view_2;
    private RecyclerView menu_three_view;
    private GridView goods_view;
    private RelativeLayout choose_menu_right_img;
    private ChooseOneMenuAdapter adapter;
    private List<MenuBen> one_menus;
    private ChooseTwoMenuAdapter tow_adapter;
    private TextView red_text_view;
    private FrameLayout finishTV;
    private ChooseTwoMenuAdapter three_adapter;
    private ChooseGoodsAdapter goods_adapter;
    /**
     * Goods of the currently selected leaf category, replaced on every menu pick; addOrderBut,
     * xqBut and getJG index it by grid position.
     */
    protected List<GoodsBen> goodsBens;
    protected int top_bg_img;
    protected int choose_right_img;
    protected int app_but_color;
    protected int left_back_img;
    /**
     * Handed to the goods adapter only when that adapter is first created.
     */
    protected int download_checked;
    /**
     * One third of the grid's measured width, in pixels; it stays 0 until the first focus change
     * and doubles as the flag that makes that setup run once.
     */
    protected int width;
    protected int height;

    private View choose_top_view;
    private ImageView choose_right_img_view;
    private TextView choose_right_text_view;
    private ImageView choose_left_img_view;
    private TextView choose_left_text_view;
    /**
     * Started with request code 10018, which onActivityResult matches.
     */
    protected Class<?> submitOrderActivity;
    /**
     * Read from the "JXS_INFO" extra and passed on under the same key to the submit screen.
     */
    private Loginfo loginfo;

    /**
     * 选着的订单 用于显示
     */
    private CreateOrderBen createOrderBen = new CreateOrderBen();
    /**
     * 临时选着的订单集合
     */
    private List<OrderDrtails> select_goods = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setID has to come before setView, since setView applies the resource ids that setID
        // fills in.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosegoods_layout);
        setID();
        setView();
        initActivity();
        loginfo = (Loginfo) getIntent().getSerializableExtra("JXS_INFO");
        // Loaded here but not displayed until onWindowFocusChanged, which needs the grid's
        // measured width first.
        one_menus = DBUtils.getChooseMenus();
    }

    private void setView() {
        menu_one_listview = findview(R.id.menu_one_listview);
        menu_two_view = findview(R.id.menu_two_view);
        choose_view_1 = findview(R.id.choose_view_1);
        choose_view_2 = findview(R.id.choose_view_2);
        menu_three_view = findview(R.id.menu_three_view);
        goods_view = findview(R.id.goods_view);
        choose_menu_right_img = findview(R.id.choose_menu_right_img);
        red_text_view = findview(R.id.red_text_view);
        finishTV = findview(R.id.choose_titile_r_but);
        choose_top_view = findview(R.id.choose_top_view);
        choose_right_img_view = findview(R.id.choose_right_img_view);
        choose_right_text_view = findview(R.id.choose_right_text_view);
        choose_left_img_view = findview(R.id.choose_left_img_view);
        choose_left_text_view = findview(R.id.choose_left_text_view);
        // app_but_color is a colour resource id, so it is resolved through ContextCompat rather
        // than used as a colour value.
        choose_top_view.setBackgroundResource(top_bg_img);
        choose_right_img_view.setImageResource(choose_right_img);
        choose_right_text_view.setTextColor(ContextCompat.getColor(mActivity, app_but_color));
        choose_left_img_view.setImageResource(left_back_img);
        choose_left_text_view.setTextColor(ContextCompat.getColor(mActivity, app_but_color));
        findview(R.id.title_back_left_but).setOnClickListener(this);
        findview(R.id.choose_titile_r_but).setOnClickListener(this);
        findview(R.id.choose_menu_right_img).setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The grid is measured by the time the window gains focus; a 900 px wide grid gives width
        // 300 and height 240. If the grid measured under 3 px, width would stay 0 and this block
        // would run again on the next focus change.
        if (width == 0) {
            width = goods_view.getMeasuredWidth() / 3;
            height = (int) (width * 0.8);
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            //屏幕高度（像素）
            dialog_h = metric.heightPixels;
            // dialog_h and dialog_w hold the full screen size for subclasses, independent of the
            // grid size.
            dialog_w = metric.widthPixels;
            if (one_menus != null && one_menus.size() > 0) {
                initview();
            } else {
                // With no categories the grid and menus are never built.
                shortToast("暂无商品");
            }
        }
    }

    @Override
    protected void initview() {
        super.initview();
        // Starts with the first category selected and mirrors what onItemClick does for position
        // 0.
        adapter = new ChooseOneMenuAdapter(this, one_menus);
        adapter.setSelectItem(0);
        menu_one_listview.setAdapter(adapter);
        menu_one_listview.setOnItemClickListener(this);

        // A first-level item's children come from its own getList, while third-level items are
        // queried from DBUtils by class id.
        if (one_menus.get(0).getList() != null && one_menus.get(0).getList().size() > 0) {
            initTwoMenuView(one_menus.get(0).getList());
        } else {
            goodsBens = DBUtils.getGoodsBens(one_menus.get(0).getClassId());
            ininGoodsView();
            // A first-level category without children fills the grid directly, so both sub-menu
            // rows and the expand toggle are hidden.
            choose_view_1.setVisibility(View.GONE);
            choose_view_2.setVisibility(View.GONE);
            choose_menu_right_img.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the second-level row and then cascades to the first second-level item: its third-level
     * menu if it has one, otherwise its goods.
     */
    private void initTwoMenuView(List<MenuBen> list) {
        // The adapter is built once; later calls swap its list and reset the highlight to the
        // first item so it matches the cascade below.
        if (tow_adapter != null) {
            tow_adapter.setList(list);
            tow_adapter.setSelect(0);
            tow_adapter.notifyDataSetChanged();
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            menu_two_view.setLayoutManager(linearLayoutManager);
            tow_adapter = new ChooseTwoMenuAdapter(this, list, this);
            menu_two_view.setAdapter(tow_adapter);
        }
        // With an empty list the grid and rows keep whatever they showed before.
        if (list.size() > 0) {
            List<MenuBen> three_menus = DBUtils.getChooseTwoMenuForClassID(list.get(0).getClassId());
            if (three_menus != null && three_menus.size() > 0) {
                initThreeMenu(three_menus);
            } else {
                goodsBens = DBUtils.getGoodsBens(list.get(0).getClassId());
                ininGoodsView();
                choose_view_2.setVisibility(View.GONE);
                choose_menu_right_img.setVisibility(View.GONE);
            }
        }
    }

    private void initThreeMenu(List<MenuBen> three_menus) {
        if (three_menus != null && three_menus.size() > 0) {
            // A non-empty third level shows its row and the toggle, then loads the goods of its
            // first item.
            choose_view_2.setVisibility(View.VISIBLE);
            choose_menu_right_img.setVisibility(View.VISIBLE);
            if (three_adapter == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                menu_three_view.setLayoutManager(linearLayoutManager);
                three_adapter = new ChooseTwoMenuAdapter(this, three_menus, myThreeOnItemLister);
                menu_three_view.setAdapter(three_adapter);
            } else {
                three_adapter.setList(three_menus);
                three_adapter.setSelect(0);
                three_adapter.notifyDataSetChanged();
            }
            goodsBens = DBUtils.getGoodsBens(three_menus.get(0).getClassId());
            ininGoodsView();
        } else {
            choose_view_2.setVisibility(View.GONE);
            choose_menu_right_img.setVisibility(View.GONE);
        }
    }

    /**
     * Kept apart from the activity's own myOnItemLister, which already serves the second-level
     * row.
     */
    private MyOnItemLister myThreeOnItemLister = new MyOnItemLister() {
        @Override
        public void myOnItemLister(int position) {
            three_adapter.setSelect(position);
            three_adapter.notifyDataSetChanged();
            // Picking a third-level item only reloads the grid, since there is no deeper level.
            goodsBens = DBUtils.getGoodsBens(three_adapter.getList().get(position).getClassId());
            ininGoodsView();
        }
    };

    /**
     * Creates the goods adapter on first use with the cell size from onWindowFocusChanged, so it
     * must not run before width is set; later calls only swap in the new list.
     */
    private void ininGoodsView() {
        if (goodsBens == null) {
            // A null result from DBUtils becomes an empty list so the adapter always gets a list.
            goodsBens = new ArrayList<>();
        }
        if (goods_adapter == null) {
            goods_adapter = new ChooseGoodsAdapter(mActivity, goodsBens, width, height, this);
            goods_adapter.setDownload_checked(download_checked);
            goods_view.setAdapter(goods_adapter);
        } else {
            goods_adapter.setList(goodsBens);
            goods_adapter.notifyDataSetChanged();
        }
    }

    protected int dialog_h;
    protected int dialog_w;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Matches the request code used by the top-right button in onClick.
                case 10018:
                    // "ORDER_OK" starts a fresh empty order and hides the badge with its text
                    // reset to 0.
                    if (data.getAction().equals("ORDER_OK")) {
                        createOrderBen = new CreateOrderBen();
                        select_goods = new ArrayList<>();
                        red_text_view.setText("0");
                        red_text_view.setVisibility(View.GONE);
                    } else if (data.getAction().equals("ORDER_QX")) {
                        // "ORDER_QX" restores the order sent back under CODE.DATA_KEY, and the
                        // badge shows the summed counts, e.g. entries with counts 2 and 3 give 5.
                        createOrderBen = (CreateOrderBen) data.getSerializableExtra(CODE.DATA_KEY);
                        select_goods = createOrderBen.getGoods_list();
                        int count = 0;
                        for (OrderDrtails ls_ben : select_goods) {
                            count += ls_ben.getCount();
                        }
                        if (count == 0) {
                            red_text_view.setVisibility(View.GONE);
                        }
                        red_text_view.setText(count + "");
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // notifyDataSetInvalidated makes the list rebuild its rows so the new highlight shows.
        adapter.setSelectItem(position);
        adapter.notifyDataSetInvalidated();
        // A category with children shows the second-level row and cascades through
        // initTwoMenuView; otherwise its goods fill the grid and both sub-menu rows are hidden.
        if (one_menus.get(position).getList() != null && one_menus.get(position).getList().size() > 0) {
            initTwoMenuView(one_menus.get(position).getList());
            choose_view_1.setVisibility(View.VISIBLE);
        } else {
            goodsBens = DBUtils.getGoodsBens(one_menus.get(position).getClassId());
            ininGoodsView();
            choose_view_1.setVisibility(View.GONE);
            choose_view_2.setVisibility(View.GONE);
        }
    }

    @Override
    public void myOnItemLister(int position) {
        // Highlights the tapped second-level item, then shows its third level if DBUtils has one,
        // or else its goods.
        tow_adapter.setSelect(position);
        tow_adapter.notifyDataSetChanged();
        int ls_class_id = tow_adapter.getList().get(position).getClassId();
        List<MenuBen> three_menus = DBUtils.getChooseTwoMenuForClassID(ls_class_id);
        if (three_menus != null && three_menus.size() > 0) {
            initThreeMenu(three_menus);
        } else {
            choose_view_2.setVisibility(View.GONE);
            choose_menu_right_img.setVisibility(View.GONE);
            goodsBens = DBUtils.getGoodsBens(ls_class_id);
            ininGoodsView();
        }
    }

    /**
     * Flies a copy of the animator_image view from the tapped cell (startTV) to the top-right
     * button, then bumps the badge.
     */
    public void playReadingAnimation() {
        // Cleared here and set again only when the shrink ends, so addOrderBut ignores taps while
        // a flight is running.
        isannmok = false;
        final ImageView moveingIV = (ImageView) getLayoutInflater().inflate(R.layout.animator_image, null);
        anim_mask_layout = createAnimLayout();//创建动画视图容器
        anim_mask_layout.addView(moveingIV);//把动画小球添加到动画容器中

        int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
        startTV.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
        int x1 = start_location[0] + startTV.getWidth() / 2, y1 = start_location[1] + startTV.getHeight() / 2;//起始点坐标
        addViewToAnimLayout(moveingIV, start_location);

        //终止点坐标
        int[] location = new int[2];
        finishTV.getLocationInWindow(location);
        int x2 = location[0] + finishTV.getWidth() / 2, y2 = location[1] + finishTV.getHeight() / 2;//终止点坐标

        // 计算位移
        int offsetX = 0;
        int offsetY = 0;
        // 动画
        ObjectAnimator translateAnimationX = ObjectAnimator.ofFloat(moveingIV, "translationX", 0, -(x1 - x2) - offsetX);
        translateAnimationX.setDuration(500);
        translateAnimationX.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator translateAnimationY = ObjectAnimator.ofFloat(moveingIV, "translationY", 0, y2 - y1 + offsetY);
        translateAnimationY.setDuration(500);
        translateAnimationY.setInterpolator(new LinearInterpolator());

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(moveingIV, "scaleX", 1, 0);
        scaleX.setDuration(200);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(moveingIV, "scaleY", 1, 0);
        scaleY.setDuration(200);

        scaleY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //提示小球飞完成功
                anim_mask_layout.removeView(moveingIV);
                // the overlay goes with the ball, so overlays do not pile up on the decor view
                ((ViewGroup) getWindow().getDecorView()).removeView(anim_mask_layout);
                isannmok = true;
                if (red_text_view.getVisibility() == View.GONE) {
                    red_text_view.setVisibility(View.VISIBLE);
                }
                // The badge text itself is the counter, so it rises by one per finished flight.
                int count = StringUtils.toInt(red_text_view.getText().toString());
                count++;
                red_text_view.setText(count + "");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        animatorSet.play(translateAnimationX).with(translateAnimationY);
        // Both translations run together for 500 ms, then both scales shrink the ball to nothing
        // over 200 ms; the end listener sits on scaleY because it finishes last.
        animatorSet.play(scaleX).with(scaleY).after(translateAnimationX);
        animatorSet.start();
    }

    private ViewGroup anim_mask_layout;

    /**
     * Adds a full-screen layer with a translucent background on top of the window's decor view, so
     * the ball can cross any part of the screen.
     */
    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(R.color.translucent_background);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Margins place the 80 px square ball with its top-left at the given window coordinates inside
     * the full-screen layer.
     */
    private void addViewToAnimLayout(final View view, int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80, 80);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
    }

    /**
     * The cell view that started the latest flight; playReadingAnimation reads its position and
     * size.
     */
    private View startTV;
    /**
     * Goods position whose detail dialog was opened last; getJG writes the new price to this
     * entry.
     */
    int index;
    boolean isannmok = true;

    @Override
    public void addOrderBut(final int position, View view) {
        // Taps during a running flight are dropped entirely, so each counted add matches one badge
        // increment.
        if (isannmok) {
            // on the UI thread, which also reads and replaces select_goods
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean isselect = false;
                    int goods_id = goodsBens.get(position).getProductId();
                    int price = goodsBens.get(position).getPrice();
                    int i = 0;
                    // Items are merged by product id: adding product 7 twice leaves one entry with
                    // count 2, and a new product is appended with count 1 at its getPrice value.
                    for (OrderDrtails ls_ben : select_goods) {
                        if (ls_ben.getProductID() == goods_id) {
                            select_goods.get(i).setCount(ls_ben.getCount() + 1);
                            isselect = true;
                            break;
                        }
                        i++;
                    }
                    if (!isselect) {
                        OrderDrtails ls_ben = new OrderDrtails();
                        ls_ben.setCount(1);
                        ls_ben.setProductID(goods_id);
                        ls_ben.setPrice(price);
                        select_goods.add(ls_ben);
                    }
                }
            });
            startTV = view;
            playReadingAnimation();
        }
    }

    @Override
    public void xqBut(int position) {
        // Remembered before the dialog opens, since getJG only receives the price.
        index = position;
        GoodsXQDialog goodsXQDialog = new GoodsXQDialog(mActivity, goodsBens.get(position), this);
        goodsXQDialog.showDialog();
        goodsXQDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, whether or not a price was entered.
                saveEditTextAndCloseIMM();
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        //商品图片
        showChooseLookImgDialog(position);
    }

    @Override
    public void getInput(String input) {

    }

    @Override
    public void getJG(int price) {
        // Stores the entered price as now_price and saves it through DBUtils; order lines built in
        // addOrderBut still use getPrice.
        saveEditTextAndCloseIMM();
        goodsBens.get(index).setNow_price(price);
        DBUtils.saveGoodsBen(goodsBens.get(index));
        shortToast("修改成功");
    }

    @Override
    public void onClick(View view) {
        // R.id.title_back_left_but 返回键  R.id.choose_titile_r_but 右上角 R.id.choose_menu_right_img 商品菜单 展开和收缩
        int id = view.getId();
        if (id == R.id.title_back_left_but) {
            finish();
        } else if (id == R.id.choose_titile_r_but) {
            // The live select_goods list is attached to the order just before it is sent to the
            // submit screen.
            createOrderBen.setGoods_list(select_goods);
            Intent intent = new Intent(mActivity, submitOrderActivity);
            intent.putExtra(CODE.DATA_KEY, createOrderBen);
            intent.putExtra("JXS_INFO", loginfo);
            startActivityForResult(intent, 10018);
        } else if (id == R.id.choose_menu_right_img) {
            // Toggles only the third-level row; the toggle itself is shown or hidden by the menu
            // code above.
            if (choose_view_2.getVisibility() == View.VISIBLE) {
                choose_view_2.setVisibility(View.GONE);
            } else {
                choose_view_2.setVisibility(View.VISIBLE);
            }
        }
    }
}
