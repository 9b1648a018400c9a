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
import android.widget.Toast;

import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.inter.PasswordInter;
import zxq.ytc.mylibe.utils.StringUtils;

/**
 * Dealer login (user name and password) on the reused login layout, e.g. before an order is
 * submitted. The "remember password" box is hidden. Both fields must be filled; the answer goes
 * to passwordInter.returtPassword as "username/password".
 */
public abstract class BaseTwoLoginDalog extends Dialog {

    private Context context;

    private Window window;

    private PasswordInter passwordInter;

    private EditText username_view;

    private EditText password_view;

    private Button ok_but;

    protected int content_id;
    protected int login_roost_viewt_view;// root of the layout; not used by this dialog
    protected int login_but_ok;
    protected int loging_username_view;
    protected int loging_password_view;
    protected int longin_jz_pass;

    public BaseTwoLoginDalog(Context context, PasswordInter passwordInter) {
        super(context, R.style.alert_dialog);
        this.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        this.context = context;
        this.passwordInter = passwordInter;
        // Runs inside the superclass constructor: a subclass may only assign the ids here.
        setID();
    }

    protected abstract void setID();

    public void showDialog() {
        setContentView(content_id);
        initview();
        window = this.getWindow();
        window.setWindowAnimations(R.style.mydialog_Animation);// 添加动画
        show();
    }

    private void initview() {
        findViewById(longin_jz_pass).setVisibility(View.GONE);
        username_view = (EditText) findViewById(loging_username_view);
        password_view = (EditText) findViewById(loging_password_view);
        ok_but = (Button) findViewById(login_but_ok);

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
                String username = username_view.getText().toString();
                String password = password_view.getText().toString();
                // The receiver splits on "/", so both parts must be there.
                if (StringUtils.isEmpty(username)) {
                    Toast.makeText(context, "请输入用户名", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(password)) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    if (passwordInter != null) {
                        passwordInter.returtPassword(username + "/" + password);
                    }
                    dismiss();
                }
            }
        });
    }

}
