/*
 * Shows a product's details in a dialog sized to four fifths of the screen and lets the user enter
 * a new selling price. The constructor reloads the product from DBUtils by its id. showDialog
 * inflates the layout, finds the views and wires the price button and keyboard action in initView,
 * then fills the text fields in setData and shows the window. A valid price reaches the caller
 * through the inputLister callback's getJG before the dialog closes.
 */
package zxq.ytc.mylibe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.utils.AppUtil;
import zxq.ytc.mylibe.utils.StringUtils;

/**
 * 商品详情界面
 */
public class GoodsXQDialog extends Dialog {

    private Context context;

    private GoodsBen goodsBen;

    private Window window;

    private LinearLayout goods_xq_root_view;

    private TextView goods_mc,goods_xh,goods_lb,goods_xl,goods_gg,goods_cz,goods_fg,goods_ccjg;

    private EditText jg_view;

    /**
     * Callback supplied by the caller; it receives the typed price as an int and is not called
     * when the input is empty or does not parse.
     */
    private SweetAlertDialog.inputLister inputLister;

    private Button xgjg_but;

    public GoodsXQDialog(Context context, GoodsBen goodsBen, SweetAlertDialog.inputLister inputLister) {
        super(context, R.style.alert_dialog);
        this.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        this.context = context;
        // Only the product id of the passed bean is used; every displayed field comes from the
        // record DBUtils returns for that id.
        this.goodsBen = DBUtils.getGoodsBen(goodsBen.getProductId());
        this.inputLister=inputLister;
    }

    public void showDialog() {
        setContentView(R.layout.goods_xq_new_2_layout);
        // initView must run before setData, because setData writes into the views that initView
        // looks up.
        initView();
        setData();
        window = this.getWindow();
        window.setWindowAnimations(R.style.mydialog_Animation);// 添加动画
        show();

    }

    private void initView() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int height = metric.heightPixels;  // 屏幕高度（像素）
        goods_xq_root_view= findViewById(R.id.goods_xq_root_view);
        // Integer division trims one fifth from each dimension: on a 1080x1920 screen the root
        // becomes 864x1536 pixels.
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(width-width/5,height-height/5);
        goods_xq_root_view.setLayoutParams(layoutParams);

        xgjg_but= findViewById(R.id.xgjg_but);
        jg_view= findViewById(R.id.goods_jg_view);

        goods_mc= findViewById(R.id.goods_mc);
        goods_xh= findViewById(R.id.goods_xh);
        goods_lb= findViewById(R.id.goods_lb);
        goods_xl= findViewById(R.id.goods_xl);
        goods_gg= findViewById(R.id.goods_gg);
        goods_cz= findViewById(R.id.goods_cz);
        goods_fg= findViewById(R.id.goods_fg);
        goods_ccjg= findViewById(R.id.goods_ccjg);

        xgjg_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String jg=jg_view.getText().toString();
                if(!StringUtils.isEmpty(jg)){
                    // Empty input, or a number too large for an int, keeps the dialog open with a
                    // prompt. Otherwise the entered price goes to the caller as an int and the
                    // dialog closes.
                    try {
                        inputLister.getJG(Integer.parseInt(jg));
                        dismiss();
                    } catch (NumberFormatException e) {
                        AppUtil.showShort(context,"请输入卖价");
                    }
                }else{
                    AppUtil.showShort(context,"请输入卖价");
                }
            }
        });

        jg_view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    xgjg_but.performClick();
                }
                // Returning false keeps the editor's default Done handling after the button click.
                return false;
            }
        });
    }

    private void setData(){
        goods_mc.setText(goodsBen.getName());
        goods_xh.setText(goodsBen.getSpec());
        goods_lb.setText(goodsBen.getClassName());
        goods_xl.setText(goodsBen.getProperty2());
        goods_gg.setText(goodsBen.getModel());
        goods_cz.setText(goodsBen.getProperty1());
        goods_fg.setText(goodsBen.getStyle());
        // The stored price goes into a plain TextView for display, while the current price
        // prefills the editable field below.
        goods_ccjg.setText(""+goodsBen.getPrice());
        jg_view.setText(""+goodsBen.getNow_price());

        if(!StringUtils.isEmpty(goodsBen.getNow_price()+"")){
            // Moves the cursor after the prefilled price, so typing or deleting starts at its end.
            jg_view.setSelection(jg_view.getText().toString().length());
        }
    }
}
