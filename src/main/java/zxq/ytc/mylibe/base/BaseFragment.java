package zxq.ytc.mylibe.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import zxq.ytc.mylibe.R;

/**
 * Base fragment for subclasses. Subclasses must assign the inflated root to view before findview
 * is called.
 */
public class BaseFragment extends Fragment   {
    private SweetAlertDialog pDialog;
    protected View view;
    private boolean injected = false;
    private volatile boolean isdims = false;
    /**
     * The view as whatever type the caller assigns it to. A null view throws
     * NullPointerException, and a wrong target type throws ClassCastException at the call site.
     */
    protected <T extends View> T findview(int id){
       return view.findViewById(id);
    }
    protected void InitView(){};
    /**
     * Shows a progress dialog that cannot be cancelled and starts a thread that recolours its bar.
     * Each call replaces the pDialog reference with a new dialog, after dismissing one still
     * showing.
     */
    public void showLoadDialog(Context context,String msg){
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
                // The loop ends once DimsDialog has set isdims, this dialog is gone or the fragment
                // is detached.
                while (!isdims && dialog.isShowing() && isAdded()) {
                    // colorIndex runs 0..6 across the seven cases and then wraps. For example,
                    // after case 6 it is incremented to 7, and the next pass resets it to 0.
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
                    // the dialog's views belong to the UI thread; its context outlives a detach
                    dialog.getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.getProgressHelper().setBarColor(dialog.getContext().getResources().getColor(colorId));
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
    public void DimsDialog(){
         if (pDialog!=null&&pDialog.isShowing()){
                 pDialog.dismiss();
             isdims=true;
         }
    }
     int colorIndex = 0;



}
