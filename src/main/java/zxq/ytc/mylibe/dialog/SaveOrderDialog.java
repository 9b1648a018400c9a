/*
 * Collects the customer fields for saving or editing a local order and reports the result through
 * Save_Inter. The constructor inflates and wires the layout, so the dialog is ready before it is
 * shown. OK checks the name, dismisses, then calls save_ok. Every cancel path funnels through
 * cancel(), so the single OnCancelListener sends save_qx.
 */
package zxq.ytc.mylibe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.data.OrderBen;
import zxq.ytc.mylibe.inter.Save_Inter;
import zxq.ytc.mylibe.utils.StringUtils;

/**
 * Customer data of a saved order: name, phone, address and remark. With an order to edit the
 * fields start with its values. OK hands them to save_inter.save_ok (name required); cancel, the
 * back key or a tap outside report save_qx.
 * The content is set in the constructor, so both show() and showDialog() show a filled dialog.
 */
public class SaveOrderDialog extends Dialog {

    private Context context;

    private Window window;

    private Save_Inter save_inter;

    private String title;

    private OrderBen orderBen;

    private TextView title_view;

    private EditText name_view, phone_view, adds_view, bz_view;

    private Button save_ok, save_qx;

    public SaveOrderDialog(Context context, Save_Inter save_inter) {
        // This is the new-order form: the default title and no OrderBen, so every field starts
        // empty.
        this(context, save_inter, "保存订单", null);
    }

    public SaveOrderDialog(Context context, Save_Inter save_inter, String title, OrderBen orderBen) {
        super(context, R.style.alert_dialog);
        // Fullscreen flags keep the status bar hidden while the dialog is up.
        this.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The title feature must be requested before setContentView below, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable means the back key calls cancel(), which reaches the OnCancelListener and so
        // save_qx.
        setCancelable(true);
        this.context = context;
        this.save_inter = save_inter;
        this.title = title;
        this.orderBen = orderBen;
        setContentView(R.layout.save_order_dialog_layout);
        initview();
        window = this.getWindow();
        window.setWindowAnimations(R.style.mydialog_Animation);// 添加动画
    }

    public void showDialog() {
        show();
    }

    private void initview() {
        title_view = findViewById(R.id.save_order_title_view);
        name_view = findViewById(R.id.save_order_name_view);
        phone_view = findViewById(R.id.save_order_phone_view);
        adds_view = findViewById(R.id.save_order_adds_view);
        bz_view = findViewById(R.id.save_order_bz_view);
        save_ok = findViewById(R.id.save_order_ok_but);
        save_qx = findViewById(R.id.save_order_qx_but);

        // A null title leaves the title view empty.
        title_view.setText(title);
        // 编辑订单时显示原来的客户资料
        if (orderBen != null) {
            name_view.setText(orderBen.getName());
            phone_view.setText(orderBen.getPhone());
            adds_view.setText(orderBen.getAddress());
            bz_view.setText(orderBen.getRemarks());
            // This puts the cursor after the prefilled name so typing appends to it.
            name_view.setSelection(name_view.getText().toString().length());
        }

        save_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = name_view.getText().toString();
                if (StringUtils.isEmpty(name)) {
                    Toast.makeText(context, "请输入客户姓名", Toast.LENGTH_SHORT).show();
                    // Returning here keeps the dialog open with all the input intact, so the user
                    // can add the name.
                    return;
                }
                // Dismiss first: save_ok may open a progress dialog of its own.
                dismiss();
                // Phone, address and remark may be empty strings; only the name is required.
                save_inter.save_ok(name, phone_view.getText().toString(), adds_view.getText().toString(), bz_view.getText().toString());
            }
        });

        save_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() is used instead of dismiss() so that the cancel listener runs and
                // save_qx is reported.
                cancel();
            }
        });

        // The OK path uses dismiss(), which does not fire this listener, so a successful save
        // never also reports save_qx.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                save_inter.save_qx();
            }
        });
    }

}
