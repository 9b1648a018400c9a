/*
 * Edits and sends an order drafted earlier. onCreate fills the customer fields from the
 * CreateOrderBen and lists its lines. onButClick changes counts and remarks in place. upBen copies
 * the fields and lines back into the order before it is either sent through ServiceImp.createOrder
 * or returned unsent. setID runs before the adapter is built, so download_checked must be set
 * there to reach it.
 */
package zxq.ytc.mylibe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.adapter.SubmitOrderItemAdapter;
import zxq.ytc.mylibe.base.BaseActivity;
import zxq.ytc.mylibe.data.CreateOrderBen;
import zxq.ytc.mylibe.data.Loginfo;
import zxq.ytc.mylibe.data.OrderDrtails;
import zxq.ytc.mylibe.dialog.SubmitOrderItemInputDialog;
import zxq.ytc.mylibe.http.respons.ResponseT;
import zxq.ytc.mylibe.http.service.ServiceImp;
import zxq.ytc.mylibe.inter.PasswordInter;
import zxq.ytc.mylibe.lister.SubmitOrder_But_Lister;
import zxq.ytc.mylibe.utils.CODE;

/**
 * Order submission. Input: CODE.DATA_KEY = CreateOrderBen, "JXS_INFO" = the dealer's Loginfo.
 * Lines can be counted up/down and given remarks, the customer fields edited, then the order is
 * sent with the dealer's token. Result (request 10018 of BaseChooseGoodsAcitvity): action
 * "ORDER_OK" after a successful submit; "ORDER_QX" with CODE.DATA_KEY = the edited order on back.
 */
public abstract class BaseSubmitOrderActivity extends BaseActivity implements View.OnClickListener, SubmitOrder_But_Lister {
    protected int download_checked;
    private CreateOrderBen ben;
    private Loginfo loginfo;
    private List<OrderDrtails> list;
    private SubmitOrderItemAdapter adapter;
    private EditText cust_name, cust_phone, cust_address, cust_remark;
    /**
     * The row whose remark dialog was opened last. The dialog callback writes to this row, so it
     * is kept in a field rather than taken from the click.
     */
    private int input_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_order_layout);
        setID();
        ben = (CreateOrderBen) getIntent().getSerializableExtra(CODE.DATA_KEY);
        loginfo = (Loginfo) getIntent().getSerializableExtra("JXS_INFO");
        list = ben.getGoods_list();
        ((TextView) findview(R.id.title_back_textview)).setText(getString(R.string.submit_order_title_st));
        cust_name = findview(R.id.submit_cust_name);
        cust_phone = findview(R.id.submit_cust_phone);
        cust_address = findview(R.id.submit_cust_address);
        cust_remark = findview(R.id.submit_cust_remark);
        cust_name.setText(ben.getCustName());
        cust_phone.setText(ben.getCustPhone());
        cust_address.setText(ben.getCustAddress());
        cust_remark.setText(ben.getClientRemark());
        findview(R.id.title_back_left_but).setOnClickListener(this);
        findview(R.id.submit_order_but).setOnClickListener(this);
        adapter = new SubmitOrderItemAdapter(mActivity, list, this);
        adapter.setDownload_checked(download_checked);
        ((ListView) findview(R.id.goods_list_view)).setAdapter(adapter);
    }

    protected abstract void setID();

    @Override
    public void onButClick(int position, int action) {
        // 0 减 1 加 2 备注; the count never drops below 1, as in the cart.
        if (action == 0) {
            // At count 1 the check sees 0 and only shows the toast; at 2 the count drops to 1.
            if (list.get(position).getCount() - 1 <= 0) {
                shortToast("已经不能再减啦");
            } else {
                list.get(position).setCount(list.get(position).getCount() - 1);
                adapter.notifyDataSetChanged();
            }
        } else if (action == 1) {
            // There is no upper limit on the count.
            list.get(position).setCount(list.get(position).getCount() + 1);
            adapter.notifyDataSetChanged();
        } else if (action == 2) {
            input_index = position;
            new SubmitOrderItemInputDialog(mActivity, list.get(position).getClientRemark(), new PasswordInter() {
                @Override
                public void returtPassword(String remarks) {//备注输入回调
                    list.get(input_index).setClientRemark(remarks);
                    adapter.notifyDataSetChanged();
                }
            }).showDialog();
        }
    }

    /**
     * Copies the customer fields into the order.
     */
    private void upBen() {
        // Called both before submitting and before leaving, so the typed fields reach either
        // result.
        ben.setCustName(cust_name.getText().toString().trim());
        ben.setCustPhone(cust_phone.getText().toString().trim());
        ben.setCustAddress(cust_address.getText().toString().trim());
        ben.setClientRemark(cust_remark.getText().toString().trim());
        // Writes back the list the rows were edited in, so count and remark changes travel with
        // the order.
        ben.setGoods_list(list);
    }

    private void submitOrder() {
        upBen();
        // An order with no lines stops here, before the keyboard closes or any request goes out.
        if (list == null || list.size() == 0) {
            shortToast("当前订单还未选购商品");
            return;
        }
        saveEditTextAndCloseIMM();
        showLoadDialog(mActivity, "提交中");
        ServiceImp.createOrder(loginfo.getToken(), ben, new Callback<ResponseT<Object, Object, Object>>() {
            @Override
            public void success(ResponseT<Object, Object, Object> objectResponseT, Response response) {
                DimsDialog();
                // The server's info text is shown either way. Only a success closes the screen, so
                // a refused order stays editable.
                shortToast(objectResponseT.getInfo());
                if (objectResponseT.isSucceed()) {
                    // The caller tells a submit from a cancel by the intent action, since both
                    // come back as RESULT_OK.
                    setResult(RESULT_OK, new Intent("ORDER_OK"));
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                DimsDialog();
                shortToast("连接超时");
                retrofitError.printStackTrace();
            }
        });
    }

    /**
     * Leaves without submitting; the caller gets the edited order back.
     */
    private void qxOrder() {
        upBen();
        Intent intent = new Intent("ORDER_QX");
        // ben carries the edited lines and customer fields, so the caller receives the edits even
        // though nothing was sent.
        intent.putExtra(CODE.DATA_KEY, ben);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key also goes through qxOrder, so it returns the edited order instead of
        // discarding it.
        qxOrder();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_back_left_but) {
            qxOrder();
        } else if (id == R.id.submit_order_but) {
            submitOrder();
        }
    }
}
