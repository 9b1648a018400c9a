/*
 * Fetches the dealer's orders once when the screen opens and lists them. getData sends the dealer
 * token from the intent to ServiceImp.getOrderList. On a successful reply with rows, it replaces
 * the activity's list and hands that list to the adapter. A tap then marks the row and opens the
 * detail screen with the order's identifiers.
 */
package zxq.ytc.mylibe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.adapter.OrderAdapter;
import zxq.ytc.mylibe.base.BaseActivity;
import zxq.ytc.mylibe.data.Loginfo;
import zxq.ytc.mylibe.data.OrderBen;
import zxq.ytc.mylibe.http.respons.ResponseT;
import zxq.ytc.mylibe.http.service.ServiceImp;

/**
 * The dealer's orders from the server. The dealer login comes under "JXS_INFO"; a row opens
 * orderDelLayout (set by the subclass in initActivity) with the order's id and number as String
 * extras "ORDER_ID_KEY" / "ORDER_NO_KEY".
 */
public abstract class BaseOrderLIstActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    protected Class<?> orderDelLayout;
    private Loginfo loginfo;
    private ListView order_list_view;
    private OrderAdapter adapter;
    private List<OrderBen> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_layout);
        initActivity();
        loginfo = (Loginfo) getIntent().getSerializableExtra("JXS_INFO");
        ((TextView) findview(R.id.title_back_textview)).setText(getString(R.string.order_list_title_st));
        findview(R.id.title_back_left_but).setOnClickListener(this);
        order_list_view = findview(R.id.order_list_view);
        adapter = new OrderAdapter(mActivity, list);
        // -1 is no row position, so the selection starts on no row until a tap.
        adapter.setSelect_item(-1);
        order_list_view.setAdapter(adapter);
        order_list_view.setOnItemClickListener(this);
        getData();
    }

    protected abstract void initActivity();

    private void getData() {
        showLoadDialog(mActivity, "请求中");
        ServiceImp.getOrderList(loginfo.getToken(), new Callback<ResponseT<Object, List<OrderBen>, Object>>() {
            @Override
            public void success(ResponseT<Object, List<OrderBen>, Object> objectResponseT, Response response) {
                DimsDialog();
                // A refusal shows the server's info text, while a successful reply with no rows
                // shows 暂无订单.
                if (objectResponseT.isSucceed()) {
                    if (objectResponseT.getList() != null && objectResponseT.getList().size() > 0) {
                        // The field is replaced, not filled, so onItemClick reads positions from
                        // the same object the adapter now shows. An empty or failed reply leaves
                        // the old list in place.
                        list = objectResponseT.getList();
                        adapter.upList(list);
                        adapter.notifyDataSetInvalidated();
                    } else {
                        shortToast("暂无订单");
                    }
                } else {
                    shortToast(objectResponseT.getInfo());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Any transport failure, not only a timeout, shows 连接超时.
                DimsDialog();
                shortToast("连接超时");
                retrofitError.printStackTrace();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row is marked and the whole list redrawn before the detail screen opens.
        adapter.setSelect_item(position);
        adapter.notifyDataSetInvalidated();
        // BaseOrderDelLayout reads both with getStringExtra and takes the token from the app login.
        Intent intent = new Intent(mActivity, orderDelLayout);
        intent.putExtra("ORDER_ID_KEY", list.get(position).getOrderID());
        intent.putExtra("ORDER_NO_KEY", list.get(position).getOrderNo());
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_back_left_but) {
            finish();
        }
    }
}
