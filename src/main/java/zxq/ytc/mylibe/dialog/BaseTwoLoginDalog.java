package zxq.ytc.mylibe.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import zxq.ytc.mylibe.inter.PasswordInter;
import zxq.ytc.mylibe.utils.StringUtils;

/**
 * Dealer login (user name and password) on the reused login layout, e.g. before an order is
 * submitted: the password dialog with the user name field shown. Both fields must be filled; the
 * answer goes to passwordInter.returtPassword as "username/password".
 */
public abstract class BaseTwoLoginDalog extends BasePassWordDialog {

    private EditText username_view;

    public BaseTwoLoginDalog(Context context, PasswordInter passwordInter) {
        super(context, passwordInter);
    }

    @Override
    protected void initview() {
        super.initview();
        username_view = findViewById(loging_username_view);
        username_view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onOk() {
        String username = username_view.getText().toString();
        String password = password_view.getText().toString();
        // The receiver splits on "/", so both parts must be there.
        if (StringUtils.isEmpty(username)) {
            Toast.makeText(getContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(password)) {
            Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            if (passwordInter != null) {
                passwordInter.returtPassword(username + "/" + password);
            }
            dismiss();
        }
    }
}
