/*
 * Abstract screen that lists the second-level menu entries under one first-level MenuBen passed in
 * through the intent. onCreate runs the subclass hooks setID and setActivity before inflating the
 * layout, then loads the entries from the database by class id. The grid adapter is built later,
 * on the first window focus, because cell size depends on the grid's measured width. A tap picks a
 * target activity class from the item's typeId and displayType and stores the intent in
 * go_next_intent; locked items go through the subclass password dialog, and returtPassword starts
 * that stored intent only when the password matches the login's second-level password.
 */
package zxq.ytc.mylibe.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.adapter.TwoMenuAdapter;
import zxq.ytc.mylibe.base.BaseActivity;
import zxq.ytc.mylibe.data.MenuBen;
import zxq.ytc.mylibe.inter.PasswordInter;
import zxq.ytc.mylibe.utils.CODE;
import zxq.ytc.mylibe.utils.LogUtil;
import zxq.ytc.mylibe.utils.StringUtils;
import zxq.ytc.mylibe.view.HeaderGridView;

public abstract  class BaseTwoMenuActivity extends BaseActivity  implements View.OnClickListener ,AdapterView.OnItemClickListener ,PasswordInter{

    /**
     * Cell width and height in pixels; zero means the grid adapter has not been built yet, which
     * stops onWindowFocusChanged from building it twice.
     */
    private  int w= 0, h=  0;

    private TwoMenuAdapter  adapter;

    private TextView kfdh_but,bot_left_text_view;

    private MenuBen one_ben;

    private HeaderGridView menus_view;

    private List<MenuBen> list;

    /**
     * Pending navigation target, written by onItemClick and read by returtPassword while the
     * password dialog is open.
     */
    private Intent go_next_intent;


    /**
     * Target screens for a tapped entry, left to the subclass to fill in setActivity; onItemClick
     * chooses among them.
     */
    protected Class<?> onePhotoActivity,wpsGrdviewActivity,goodsGrdviewActivity,voidGrdviewActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both hooks run before setContentView, so the subclass can set the target classes before
        // any view or click exists.
        setID();
        setActivity();
        setContentView(R.layout.twomenulayout);
        getView();
        iniView();
    }
    protected abstract void setID();
    protected abstract void setActivity();


    private void getView(){
        menus_view=findview(R.id.menus_view);

        kfdh_but=findview(R.id.kfdh_but);

        bot_left_text_view =findview(R.id.bot_left_text_view);

        // Reads the phone number from the current login info, so a login must already exist when
        // this screen opens.
        kfdh_but.setText(getString(R.string.bot_text_2) + MyLibeApplication.appInst.getLoginfo().getPhone());

        bot_left_text_view.setText(MyLibeApplication.appInst.bot_st);

        kfdh_but.setOnClickListener(this);

        findview(R.id.top_left_but).setOnClickListener(this);
    }
    private void iniView(){

        one_ben = (MenuBen) getIntent().getSerializableExtra(CODE.DATA_KEY);

        // The class id of the incoming entry selects its children; an empty result leaves the grid
        // without an adapter in onWindowFocusChanged.
        list = DBUtils.getTwoMenuForClassID(one_ben.getClassId());

    }
    @Override
    public void onClick(View v) {
        int id=v.getId();

       if(id==R.id.top_left_but){
            finish();
        }else if(id==R.id.kfdh_but){

            new  SweetAlertDialog(mActivity).setTitleText("温馨提示")
                    .setContentText("是否呼叫客服电话").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();

                    // Runtime permission checks run only above LOLLIPOP_MR1 (API 22); on older
                    // versions the call goes straight to goPhone. Both request branches use
                    // request code 1003, and goPhone runs here only when permission is already
                    // granted.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){

                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE)

                                != PackageManager.PERMISSION_GRANTED){

                            if (ActivityCompat

                                    .shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CALL_PHONE)){

                                LogUtil.e("没权限——2");
                                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, 1003);

                            }else{

                                LogUtil.e("没权限——1");

                                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE},

                                        1003);
                            }
                        }else{

                            LogUtil.e("有权限");

                            goPhone();
                        }
                    }else{

                        goPhone();
                    }
                }
            }).setConfirmText("确定").setCancelText("取消").show();

        }
    }

    protected abstract void goPhone();
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions are offset by three cells ahead of the menu items, so position 3 maps to
        // list.get(0) and position 5 to list.get(2).
        LogUtil.e(position - 3 + "");
        // Checked in order: typeId 6 goes to wpsGrdviewActivity, typeId 3 to voidGrdviewActivity,
        // otherwise displayType 0 to onePhotoActivity and 1 to goodsGrdviewActivity; any other
        // combination does nothing.
        if(list.get(position-3).getTypeId()==6){
            go_next_intent = new Intent(mActivity, wpsGrdviewActivity);
            go_next_intent.putExtra(CODE.DATA_KEY, list.get(position -3));
            if(list.get(position-3).isLocked()){
                showPasswrodDialog();
            }else{
                mActivity.startActivity(go_next_intent);
            }
        }else{
            if(list.get(position-3).getTypeId()==3){
                go_next_intent = new Intent(mActivity, voidGrdviewActivity);
                go_next_intent.putExtra(CODE.DATA_KEY, list.get(position - 3));
                if(list.get(position-3).isLocked()){
                    showPasswrodDialog();
                }else{
                    mActivity.startActivity(go_next_intent);
                }
            }else
        if(list.get(position-3).getDisplayType()==0){
            go_next_intent = new Intent(mActivity, onePhotoActivity);
            go_next_intent.putExtra(CODE.DATA_KEY,list.get(position -3));
            if(list.get(position-3).isLocked()){
               showPasswrodDialog();
            }else{
                mActivity.startActivity(go_next_intent);
            }
        }else if(list.get(position-3).getDisplayType()==1){
            go_next_intent = new Intent(mActivity, goodsGrdviewActivity);
            go_next_intent.putExtra(CODE.DATA_KEY, list.get(position -3));
            if(list.get(position-3).isLocked()){
                showPasswrodDialog();
            }else{
                mActivity.startActivity(go_next_intent);
            }
            }
        }

    }

    protected abstract void showPasswrodDialog();

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured width is only known after layout, so the grid is sized here; e.g. a 960 px wide
        // grid gives w = 960/3 - 10 = 310 and square 310x310 cells.
        if(w==0||h==0){
            w=menus_view.getMeasuredWidth()/3-10;
            h=w;
            if(list!=null&&list.size()>0){
                View head_view= LayoutInflater.from(mActivity).inflate(R.layout.towmenu_head_view,null);
                adapter=new TwoMenuAdapter(list,mActivity,w,h);
                menus_view.addHeaderView(head_view);
                menus_view.setAdapter(adapter);
                menus_view.setOnItemClickListener(this);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void returtPassword(String password) {
        // An empty entry or a mismatch shows a toast and keeps the pending intent; a match starts
        // the screen chosen in onItemClick.
        if(StringUtils.isEmpty(password)||!MyLibeApplication.appInst.getLoginfo().getL2Password().equals(password)) {
            Toast.makeText(mActivity, "请输入正确的二级密码", Toast.LENGTH_SHORT).show();
        }else {
            mActivity.startActivity(go_next_intent);
        }
    }
}
