/*
 * Syncs categories and then products from the server into the local database, as a chain: run
 * calls getMenu. After the menus are saved, InitGoodsBens fetches goods, saves them and their
 * sub-images, deletes the returned IDs and reports IntSussic. A failed request or an unsuccessful
 * response at either step stops the chain and reports IntErre with the server info or the error
 * text. Database work runs on fresh threads started inside the callbacks rather than on the thread
 * that delivers the callback.
 */
package zxq.ytc.mylibe.threds;

import java.text.DecimalFormat;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.data.MenuBen;
import zxq.ytc.mylibe.data.SubImages;
import zxq.ytc.mylibe.http.respons.ResponseT;
import zxq.ytc.mylibe.http.service.ServiceImp;
import zxq.ytc.mylibe.inter.InitLister;
import zxq.ytc.mylibe.utils.LogUtil;
import zxq.ytc.mylibe.utils.StringUtils;

public class IntThred extends Thread {
    private InitLister initLister;
    private List<MenuBen> MenuBenlist;
    private List<GoodsBen> GoodsBenlist;
    private List<Integer> delids;
    protected String time = "";//商品更新起点，"" 为全部（UpDataBaseThred 传上次同步时间）

    public IntThred(InitLister initLister) {
        this.initLister = initLister;

    }

    public void run() {
        getMenu();

    }

    // 获取分类
    private void getMenu() {
        // Retrofit 1 delivers Callback results on its callback executor, which is the main thread
        // on Android, so the saving loop is moved to a new thread.
        ServiceImp.getmenu(new Callback<ResponseT<Object, List<MenuBen>, Object>>() {

                    @Override
                    public void success(

                            ResponseT<Object, List<MenuBen>, Object> objectResponseT,
                            Response response) {
                        if (objectResponseT.isSucceed()) {
                            IntThred.this.MenuBenlist = objectResponseT
                                    .getList();
                            new Thread(new Runnable() {


                                        @Override
                                        public void run() {
                                            for (MenuBen ben : MenuBenlist) {
                                                // Each category is stored together with the
                                                // application's current BS multiplier.
                                                ben.setPrice_BS(MyLibeApplication.appInst.BS);
                                                DBUtils.saveMenu(ben);
                                            }
                                            // Goods are requested only after every category has
                                            // been saved, so categories are in the database before
                                            // products.
                                            InitGoodsBens();

                                        }
                                    }).start();

                        } else {
                            LogUtil.e("1");
                            initLister.IntErre(objectResponseT.getInfo());
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        retrofitError.printStackTrace();
                        initLister.IntErre(retrofitError.toString());

                    }
                });


    }

    // 获取货物
    private void InitGoodsBens() {

        // The time field is sent as the update start point.
        ServiceImp.getupdateproduct(time,
                new Callback<ResponseT<Object, List<GoodsBen>, List<Integer>>>() {

                    @Override
                    public void success(

                            ResponseT<Object, List<GoodsBen>, List<Integer>> objectResponseT,
                            Response response) {
                        if (objectResponseT.isSucceed()) {
                            GoodsBenlist = objectResponseT.getList();
                            delids = objectResponseT.getDelIds();
                            new Thread(new Runnable() {

                                        @SuppressWarnings("deprecation")
                                        @Override
                                        public void run() {
                                            // 计算价格

                                            DecimalFormat df = new DecimalFormat(

                                                    "######0");
                                            for (GoodsBen ben : GoodsBenlist) {
                                                double price = ben
                                                        .getPrice();
                                                price = price
                                                        * MyLibeApplication.appInst
                                                        .BS;
                                                ben.setNow_price(StringUtils.toInt(df.format(price)));
                                                DBUtils.saveGoodsBen(ben);
                                                //保存子图片
                                                if(MyLibeApplication.appInst.isopenSubImages&&ben.getSubImages()!=null&&ben.getSubImages().size()>0){
                                                    for(SubImages ls_subben:ben.getSubImages()){
                                                        DBUtils.saveSubImages(ls_subben);
                                                    }
                                                }

                                            }
                                            // 得到需要删除的ids
                                            for (int id : delids) {
                                                DBUtils.delGoodsBen(id);
                                            }

                                            // Success is reported from this worker thread, not the
                                            // UI thread.
                                            initLister.IntSussic();

                                        }
                                    }).start();
                        } else {
                            LogUtil.e("2");
                            initLister.IntErre(objectResponseT.getInfo());
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        initLister.IntErre(retrofitError.toString());


                    }
                });


    }

}
