/*
 * Sends feedback text to the server through ServiceImp.feedBack. It uses the token of the login
 * stored on the application rather than one passed in the intent. Empty text is refused before any
 * request, and the screen closes only when the server reports success.
 */
package zxq.ytc.mylibe.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.base.BaseActivity;
import zxq.ytc.mylibe.http.respons.ResponseT;
import zxq.ytc.mylibe.http.service.ServiceImp;
import zxq.ytc.mylibe.utils.StringUtils;

/**
 * 意见反馈: sends the typed text with the app login's token.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private EditText feedback_edit_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        ((TextView) findview(R.id.title_back_textview)).setText(getString(R.string.feedback_title_st));
        feedback_edit_text = findview(R.id.feedback_edit_text);
        findview(R.id.title_back_left_but).setOnClickListener(this);
        findview(R.id.feedback_submit_but).setOnClickListener(this);
    }

    private void feedBack() {
        // Because of trim, text made only of spaces counts as empty.
        String content = feedback_edit_text.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            shortToast("请输入反馈内容");
            return;
        }
        saveEditTextAndCloseIMM();
        showLoadDialog(mActivity, "提交中");
        ServiceImp.feedBack(MyLibeApplication.appInst.getLoginfo().getToken(), content, new Callback<ResponseT<Object, Object, Object>>() {
            @Override
            public void success(ResponseT<Object, Object, Object> objectResponseT, Response response) {
                DimsDialog();
                shortToast(objectResponseT.getInfo());
                // On a refusal the screen stays open with the text still in the box, so it can be
                // sent again.
                if (objectResponseT.isSucceed()) {
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                DimsDialog();
                // Any transport failure is shown as 连接超时, whatever its cause.
                shortToast("连接超时");
                retrofitError.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_back_left_but) {
            finish();
        } else if (id == R.id.feedback_submit_but) {
            feedBack();
        }
    }
}
