/*
 * Lets a user multiply the prices of one product series, or of all of them, behind a password. The
 * constructor reads the chosen menu tree from DBUtils and flattens it into all_two_menus.
 * showDialog inflates the layout, wires the list, buttons and keyboard action in initview, then
 * shows the window. A list click keeps select_ben in step with the adapter's highlighted row. The
 * OK handler validates the input before passing the parsed multiplier and select_ben to
 * DBUtils.priceUp.
 */
package zxq.ytc.mylibe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.adapter.PriceUpDialogMenusAdapter;
import zxq.ytc.mylibe.data.MenuBen;
import zxq.ytc.mylibe.inter.Save_Inter;
import zxq.ytc.mylibe.utils.StringUtils;

public abstract class BasePriceUpDialog extends Dialog {

    private ListView menus_view;

    private TextView title_view;

    private EditText bs_view;

    private EditText password_view;


    private Button save_ok;

    private Button save_qx;

    private Window window;

    private Context context;

    /**
     * Protected so a subclass can set it, for example in setID; it is handed to the adapter only
     * when initview builds the list.
     */
    protected int two_text_h_color;

    private PriceUpDialogMenusAdapter adapter;

    private List<MenuBen> one_menus;//自定义系列列表

    /**
     * Flattened list the user picks from: a synthetic "all series" row first, then each
     * second-level series, or a first-level series that has no children.
     */
    private List<MenuBen> all_two_menus;//所有系列列表,和与自定义系列二级系列的合并

    /**
     * Starts as the synthetic "all series" row and changes on every list click; it stays null when
     * the database returns no menus.
     */
    private MenuBen select_ben;

    private Save_Inter save_inter;

    public BasePriceUpDialog(Context context, Save_Inter save_inter) {
        super(context);
        this.context=context;
        this.save_inter=save_inter;
        // setID runs here, before any subclass field initializers, so it should only assign fields
        // this class declares.
        setID();
        this.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);

        one_menus = DBUtils.getChooseMenus();
        // With a null or empty result, all_two_menus stays null; initview then installs no
        // adapter, and OK reports that there is no series to change.
        if (one_menus != null && one_menus.size() > 0) {
            all_two_menus = new ArrayList<MenuBen>();
            MenuBen ben=new MenuBen();
            // This entry gets class id -100 and is both the first row and the default selection,
            // matching setSelet_index(0) in initview.
            ben.setClassId(-100);
            ben.setLab_name("所有系列");
            all_two_menus.add(ben);
            select_ben=ben;
            for (MenuBen one_ben : one_menus) {
                one_ben.setLab_name(one_ben.getClassName());
                if (one_ben.getList() != null && one_ben.getList().size() > 0) {
                    for (MenuBen two_ben : one_ben.getList()) {
                        // Example: series A with children x and y, and series B with none, give
                        // the rows "所有系列", "A-x", "A-y", "B". The labels are written into the
                        // MenuBen objects returned by DBUtils, not into copies.
                        two_ben.setLab_name(one_ben.getClassName() + "-" + two_ben.getClassName());
                        all_two_menus.add(two_ben);
                    }
                } else {
                    all_two_menus.add(one_ben);
                }
            }
        }
    }

    public void showDialog() {
        setContentView(R.layout.pricexs_up_layout);
        initview();
        window = this.getWindow();
        window.setWindowAnimations(R.style.mydialog_Animation);// 添加动画
        show();
    }

    protected abstract void setID();

    private void initview() {

        menus_view = findViewById(R.id.menus_view);

        title_view = findViewById(R.id.title_view);
        title_view.setText("价格倍数修改");

        save_ok = findViewById(R.id.ok_but);
        save_qx = findViewById(R.id.qx_but);

        bs_view= findViewById(R.id.price_bs);

        password_view= findViewById(R.id.password_view);


        if (all_two_menus != null && all_two_menus.size() > 0) {
            adapter = new PriceUpDialogMenusAdapter(context, all_two_menus);
            adapter.setTwo_text_h_color(two_text_h_color);

            // Row 0 is the "all series" entry that select_ben already holds, so highlight and
            // selection agree before any click.
            adapter.setSelet_index(0);//默认
            menus_view.setAdapter(adapter);
            menus_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.setSelet_index(position);
                    adapter.notifyDataSetChanged();
                    select_ben= adapter.getList().get(position);
                }
            });
        }

        password_view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    save_ok.performClick();
                }
                // Returning false leaves the editor's default Done handling in place after the
                // save click.
                return false;
            }
        });

        save_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        save_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bs=bs_view.getText().toString();
                String password=password_view.getText().toString();
                // Checks run in order: empty multiplier, empty password, then a password not equal
                // to the logged-in user's L3 password, then the parse. Each failure shows a toast
                // and leaves the dialog open.
                if(StringUtils.isEmpty(bs)){
                    Toast.makeText(context, "请输入价格倍数", Toast.LENGTH_SHORT).show();
                }else if(StringUtils.isEmpty(password)){
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                }else if(!password.equals(MyLibeApplication.appInst.getLoginfo().getL3Password())){
                    Toast.makeText(context, "密码错误", Toast.LENGTH_SHORT).show();
                }else{
                    try {
                        if(select_ben!=null){
                            // The multiplier is parsed before priceUp is called, so text such as
                            // "1.5x" throws NumberFormatException and nothing is written; "1.5"
                            // applies a factor of 1.5.
                            DBUtils.priceUp(Double.parseDouble(bs),select_ben);
                            Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }else{
                            // select_ben is null only when no menus were loaded; the dialog then
                            // closes without parsing the multiplier.
                            Toast.makeText(context, "无任何系列可修改", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    }catch (NumberFormatException e){
                        Toast.makeText(context, "请输入正确的倍数", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

}
