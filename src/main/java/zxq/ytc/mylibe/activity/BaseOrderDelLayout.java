/*
 * Shows the goods lines of one order, whose id and number come from the launching Intent extras
 * "ORDER_ID_KEY" and "ORDER_NO_KEY". The order number goes into the title at once, but the detail
 * list is only fetched once the window first gains focus, using the login token from the
 * application. A non-empty reply is stored and handed to a new OrderDelAdapter through initview.
 * Subclasses implement setID, which runs right after the layout is set, and can set
 * download_checked, which is forwarded to the adapter.
 */
package zxq.ytc.mylibe.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.adapter.OrderDelAdapter;
import zxq.ytc.mylibe.base.BaseActivity;
import zxq.ytc.mylibe.data.OderListerDetaBen;
import zxq.ytc.mylibe.http.respons.ResponseT;
import zxq.ytc.mylibe.http.service.ServiceImp;

public abstract class BaseOrderDelLayout extends BaseActivity implements View.OnClickListener {

    private TextView title_back_textview;
    private ListView goods_list_view;
    private List<OderListerDetaBen> list;
    /**
     * Read only in initview, so any value a subclass sets before the reply arrives is the one the
     * adapter gets.
     */
    protected int download_checked;
    private OrderDelAdapter adapter;
    private String order_id;
    private String order_no;
    /**
     * Set before the request is sent, so the request is never sent twice, even if it fails and
     * adapter stays null.
     */
    private boolean isreq = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_del_layout);
        setID();
        goods_list_view = findview(R.id.goods_list_view);
        title_back_textview = findview(R.id.title_back_textview);
        findview(R.id.title_back_left_but).setOnClickListener(this);
        order_id = getIntent().getStringExtra("ORDER_ID_KEY");
        order_no = getIntent().getStringExtra("ORDER_NO_KEY");
        title_back_textview.setText("订单号:" + order_no);
    }

    protected abstract void setID();

    @Override
    protected void initview() {
        super.initview();
        // The adapter exists only after a non-empty reply; from then on the focus handler sends no
        // further request.
        adapter = new OrderDelAdapter(this, list);
        adapter.setDownload_checked(download_checked);
        goods_list_view.setAdapter(adapter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The request is sent once, on the first focus gain. Focus that comes back when the
        // loading dialog or a toast goes does not send it again.
        if (adapter == null && hasFocus && !isreq) {
            isreq = true;
            showLoadDialog(mActivity, "请求中");
            ServiceImp.OrderGetDetailList(MyLibeApplication.appInst.getLoginfo().getToken(), order_id, new Callback<ResponseT<Object, List<OderListerDetaBen>, Object>>() {
                @Override
                public void success(ResponseT<Object, List<OderListerDetaBen>, Object> objectResponseT, Response response) {
                    // Every success path ends by dismissing the loading dialog, whether the list
                    // is shown, empty or refused with the server's info text.
                    if (objectResponseT.isSucceed()) {
                        list = objectResponseT.getList();
                        if (list != null && list.size() > 0) {
                            initview();
                        } else {
                            shortToast("该订单无商品");
                        }
                    } else {
                        shortToast(objectResponseT.getInfo());
                    }
                    DimsDialog();
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // A network error dismisses the dialog first, then shows a timeout toast; the
                    // list and adapter stay unset.
                    DimsDialog();
                    shortToast("连接超时");
                    retrofitError.printStackTrace();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_back_left_but) {
            finish();
        }
    }
}
