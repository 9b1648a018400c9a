/*
 * Shows a one-field editor for a line's remark and hands the text back through PasswordInter.
 * Nothing is inflated until showDialog, which sets the layout, wires the views and shows the
 * dialog. OK, or the keyboard's Done key, dismisses and then passes the text on. The cancel button
 * and the back key close the dialog without any callback.
 */
package zxq.ytc.mylibe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.inter.PasswordInter;

/**
 * Edits the remark of one cart or order line. The field starts with the current remark; OK hands
 * the text (may be empty, which clears the remark) to passwordInter.returtPassword.
 */
public class SubmitOrderItemInputDialog extends Dialog {

    private Context context;

    private Window window;

    private String input_st;

    private PasswordInter passwordInter;

    private EditText input_view;

    private Button ok_but, qx_but;

    /**
     * The constructor only stores the inputs; the views do not exist until showDialog runs.
     */
    public SubmitOrderItemInputDialog(Context context, String input_st, PasswordInter passwordInter) {
        super(context, R.style.alert_dialog);
        this.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This call works because setContentView is deferred to showDialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        this.context = context;
        this.input_st = input_st;
        this.passwordInter = passwordInter;
    }

    public void showDialog() {
        // Each call inflates the layout again, so a second showDialog resets the field to
        // input_st.
        setContentView(R.layout.submit_item_input_dialog_layout);
        initview();
        window = this.getWindow();
        window.setWindowAnimations(R.style.mydialog_Animation);// 添加动画
        show();
    }

    private void initview() {
        input_view = findViewById(R.id.submit_item_input_view);
        ok_but = findViewById(R.id.submit_item_ok_but);
        qx_but = findViewById(R.id.submit_item_qx_but);

        // A null input_st leaves the field empty; for an existing remark, the cursor goes to its
        // end.
        if (input_st != null) {
            input_view.setText(input_st);
            input_view.setSelection(input_view.getText().toString().length());
        }

        input_view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key simply clicks OK, so keyboard submit and the button follow one
                // path; returning false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ok_but.performClick();
                }
                return false;
            }
        });

        ok_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed on even when it is empty, so clearing the field and pressing
                // OK clears the remark.
                dismiss();
                passwordInter.returtPassword(input_view.getText().toString());
            }
        });

        qx_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with dismiss reports nothing, and the back key does the same because no
                // cancel listener is set.
                dismiss();
            }
        });
    }

}
