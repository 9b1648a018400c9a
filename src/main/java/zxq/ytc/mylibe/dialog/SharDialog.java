package zxq.ytc.mylibe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.data.Loginfo;
import zxq.ytc.mylibe.inter.MyPalistener;
import zxq.ytc.mylibe.utils.StringUtils;

/**
 * Share panel: 微信, 朋友圈, QQ and 取消. type 1 shares the given product, type 3 the app itself
 * (goodsBen null). The text is the product name (if any) + SHAR_ST + the dealer's share link, or
 * the app-store address when the login has none. ShareSDK is only present as a stand-in here, so
 * choosing a target reports onComplete at once; 取消, the back key or a tap outside report qx().
 * The content is set in the constructor, so both show() and showDialog() show a filled dialog.
 */
public class SharDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private Window window;

    private GoodsBen goodsBen;

    private MyPalistener myPalistener;

    private int type;

    private TextView title_view;

    public SharDialog(Context context, GoodsBen goodsBen, MyPalistener myPalistener, int type) {
        super(context, R.style.alert_dialog);
        this.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        this.context = context;
        this.goodsBen = goodsBen;
        this.myPalistener = myPalistener;
        this.type = type;
        setContentView(R.layout.shar_dialog_layout);
        initview();
        window = this.getWindow();
        window.setWindowAnimations(R.style.mydialog_Animation);// 添加动画
    }

    public void showDialog() {
        show();
    }

    private void initview() {
        title_view = findViewById(R.id.shar_title_view);
        if (goodsBen != null) {
            title_view.setText("分享商品:" + goodsBen.getName());
        } else {
            title_view.setText("分享应用");
        }
        findViewById(R.id.shar_wx_but).setOnClickListener(this);
        findViewById(R.id.shar_pyq_but).setOnClickListener(this);
        findViewById(R.id.shar_qq_but).setOnClickListener(this);
        findViewById(R.id.shar_qx_but).setOnClickListener(this);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                myPalistener.qx();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.shar_wx_but) {
            share("Wechat");
        } else if (id == R.id.shar_pyq_but) {
            share("WechatMoments");
        } else if (id == R.id.shar_qq_but) {
            share("QQ");
        } else if (id == R.id.shar_qx_but) {
            cancel();
        }
    }

    private void share(String platform_name) {
        String url = MyLibeApplication.appInst.URL_PATH + MyLibeApplication.appInst.getPackageName();
        Loginfo loginfo = MyLibeApplication.appInst.getLoginfo();
        if (loginfo != null && !StringUtils.isEmpty(loginfo.getShareLink())) {
            url = loginfo.getShareLink();
        }
        String text = (goodsBen != null ? goodsBen.getName() : "") + MyLibeApplication.SHAR_ST + url;

        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("title", MyLibeApplication.appInst.app_name);
        hashMap.put("text", text);
        hashMap.put("url", url);
        hashMap.put("type", type);
        dismiss();
        myPalistener.onComplete(new Platform(platform_name), 0, hashMap);
    }

}
