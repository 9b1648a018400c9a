package zxq.ytc.mylibe.base;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.R;

/**
 * Base activity for the library screens. mActivity is set in onCreate before subclass code runs;
 * initview() is not called here, subclasses call it themselves once their views/data exist.
 * Registers with MyLibeApplication so that exit() can finish it.
 */
public class BaseActivity extends FragmentActivity {
    protected Activity mActivity;
    private SweetAlertDialog pDialog;
    private volatile boolean isdims = false;
    private int colorIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        MyLibeApplication.appInst.addactivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLibeApplication.appInst.removeActivity(this);
    }

    /**
     * The view as whatever type the caller assigns it to.
     */
    protected <T extends View> T findview(int id) {
        return findViewById(id);
    }

    protected void initview() {
    }

    public void shortToast(String msg) {
        if (msg == null) {
            return;
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a progress dialog that cannot be cancelled and starts a thread that recolours its bar
     * (as BaseFragment). Each call replaces the pDialog reference with a new dialog, after
     * dismissing one still showing.
     */
    public void showLoadDialog(Context context, String msg) {
        DimsDialog();
        isdims = false;
        pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText(msg);
        pDialog.show();
        pDialog.setCancelable(false);
        final SweetAlertDialog dialog = pDialog;
        // cycles the progress bar colour every 800 ms until the dialog is dismissed
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends once DimsDialog has set isdims (or this dialog or the activity is
                // gone).
                while (!isdims && dialog.isShowing() && !isDestroyed()) {
                    if (colorIndex > 6) {
                        colorIndex = 0;
                    }
                    final int colorId;
                    switch (colorIndex) {
                        case 0:
                            colorId = R.color.blue_btn_bg_color;
                            break;
                        case 1:
                            colorId = R.color.material_deep_teal_50;
                            break;
                        case 2:
                            colorId = R.color.success_stroke_color;
                            break;
                        case 3:
                            colorId = R.color.material_deep_teal_20;
                            break;
                        case 4:
                            colorId = R.color.material_blue_grey_80;
                            break;
                        case 5:
                            colorId = R.color.warning_stroke_color;
                            break;
                        default:
                            colorId = R.color.success_stroke_color;
                            break;
                    }
                    // the dialog's views belong to the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.getProgressHelper().setBarColor(getResources().getColor(colorId));
                        }
                    });
                    colorIndex++;
                    try {
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Acts only when a dialog exists and is showing. Otherwise isdims keeps its value.
     */
    public void DimsDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            isdims = true;
        }
    }

    public void ShowNoNetWortToast(Context context) {
        Toast.makeText(context, "无网络连接，请检查网络", Toast.LENGTH_SHORT).show();
    }

    /**
     * 保存输入框内容（留在输入框中），隐藏键盘
     */
    public void saveEditTextAndCloseIMM() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
