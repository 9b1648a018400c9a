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
 * Asks for one password (second-level menu password or detail password) on the reused login
 * layout. Subclasses fill the layout and view ids in setID; the user name field and the
 * "remember password" box of that layout are hidden. The typed text goes to
 * passwordInter.returtPassword unchecked; the receiver compares it.
 */
public abstract class BasePassWordDialog extends Dialog {

    protected PasswordInter passwordInter;

    protected EditText password_view;

    private Button ok_but;

    protected int content_id;
    protected int login_roost_viewt_view;// root of the layout; not used by this dialog
    protected int login_but_ok;
    protected int loging_username_view;
    protected int loging_password_view;
    protected int longin_jz_pass;

    public BasePassWordDialog(Context context, PasswordInter passwordInter) {
        super(context, R.style.alert_dialog);
        this.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        this.passwordInter = passwordInter;
        // Runs inside the superclass constructor: a subclass may only assign the ids here.
        setID();
    }

    protected abstract void setID();

    public void showDialog() {
        setContentView(content_id);
        initview();
        getWindow().setWindowAnimations(R.style.mydialog_Animation);// 添加动画
        show();
    }

    protected void initview() {
        // Only the password is asked for, so the user name and the remember box are hidden.
        findViewById(loging_username_view).setVisibility(View.GONE);
        findViewById(longin_jz_pass).setVisibility(View.GONE);
        password_view = findViewById(loging_password_view);
        ok_but = findViewById(login_but_ok);

        password_view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ok_but.performClick();
                }
                return false;
            }
        });

        ok_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });
    }

    protected void onOk() {
        if (passwordInter != null) {
            passwordInter.returtPassword(password_view.getText().toString());
        }
        dismiss();
    }

}
