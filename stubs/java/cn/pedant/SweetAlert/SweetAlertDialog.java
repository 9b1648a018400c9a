// Stand-in for cn.pedant.SweetAlert.SweetAlertDialog (sweet-alert-dialog library), which is not on
// Maven Central in a version with the nested inputLister this project implements. Only the members
// the project calls; a plain layout built in code (title, content, progress bar, confirm/cancel).
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    /** Input callbacks the project's detail dialog reports through. */
    public interface inputLister {
        void getInput(String input);

        void getJG(int price);
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final int mAlertType;
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private ProgressBar mProgressBar;
    private Button mConfirmButton;
    private Button mCancelButton;
    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;
    private final ProgressHelper mProgressHelper;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        mAlertType = alertType;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth((int) (260 * dp));

        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        // In the library each type also shows its own icon (error, success, warning); here
        // alertType only decides whether the progress bar shows and, below, whether the confirm
        // button does.
        mProgressBar.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        root.addView(mProgressBar, new LinearLayout.LayoutParams((int) (48 * dp), (int) (48 * dp)));
        mProgressHelper = new ProgressHelper(mProgressBar);

        mTitleTextView = new TextView(context);
        mTitleTextView.setTextSize(19);
        mTitleTextView.setTextColor(Color.parseColor("#575757"));
        mTitleTextView.setGravity(Gravity.CENTER);
        mTitleTextView.setVisibility(View.GONE);
        root.addView(mTitleTextView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mContentTextView = new TextView(context);
        mContentTextView.setTextSize(14);
        mContentTextView.setTextColor(Color.parseColor("#797979"));
        mContentTextView.setGravity(Gravity.CENTER);
        mContentTextView.setVisibility(View.GONE);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = (int) (10 * dp);
        root.addView(mContentTextView, contentParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = (int) (16 * dp);
        root.addView(buttons, buttonsParams);

        mCancelButton = new Button(context);
        mCancelButton.setText("取消");
        mCancelButton.setVisibility(View.GONE);
        mCancelButton.setOnClickListener(this);
        buttons.addView(mCancelButton);

        mConfirmButton = new Button(context);
        mConfirmButton.setText("确定");
        mConfirmButton.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
        mConfirmButton.setOnClickListener(this);
        buttons.addView(mConfirmButton);

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public int getAlerType() {
        return mAlertType;
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleTextView.setText(text);
        mTitleTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentTextView.setText(text);
        mContentTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        if (text != null) {
            mConfirmButton.setText(text);
        }
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        if (text != null) {
            mCancelButton.setText(text);
        }
        // The library shows the cancel button only when text is non-null; this stub shows it even
        // for null.
        mCancelButton.setVisibility(View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        // The library's setCancelClickListener only stores the listener; here a non-null listener
        // also shows the cancel button.
        if (listener != null) {
            mCancelButton.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return mProgressHelper;
    }

    /** No animation here: closes the dialog at once. */
    public void dismissWithAnimation() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirmButton) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (v == mCancelButton) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }

    /** Colours the progress bar; safe to call from any thread (the change is posted to the bar). */
    public static class ProgressHelper {
        private final ProgressBar mBar;
        private int mBarColor;

        ProgressHelper(ProgressBar bar) {
            mBar = bar;
        }

        public int getBarColor() {
            return mBarColor;
        }

        public void setBarColor(int barColor) {
            mBarColor = barColor;
            mBar.post(new Runnable() {
                @Override
                public void run() {
                    mBar.setIndeterminateTintList(ColorStateList.valueOf(barColor));
                }
            });
        }
    }
}
