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

/**
 * 同步数据库：与 IntThred 相同，但商品只取 time（上次同步时间）之后更新的，并删除服务器已删除的商品
 */
public class UpDataBaseThred extends Thread {
    private InitLister initLister;
    private String time;
    private List<MenuBen> MenuBenlist;
    private List<GoodsBen> GoodsBenlist;
    private List<Integer> delids;

    public UpDataBaseThred(InitLister initLister, String time) {
        this.initLister = initLister;
        this.time = time;
    }

    public void run() {
        getMenu();

    }

    // 获取分类
    private void getMenu() {
        ServiceImp.getmenu(new Callback<ResponseT<Object, List<MenuBen>, Object>>() {

            @Override
            public void success(ResponseT<Object, List<MenuBen>, Object> objectResponseT,
                                Response response) {
                if (objectResponseT.isSucceed()) {
                    UpDataBaseThred.this.MenuBenlist = objectResponseT.getList();
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            for (MenuBen ben : MenuBenlist) {
                                ben.setPrice_BS(MyLibeApplication.appInst.BS);
                                DBUtils.saveMenu(ben);
                            }
                            upGoodsBens();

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

    // 获取更新的货物
    private void upGoodsBens() {

        ServiceImp.getupdateproduct(time,
                new Callback<ResponseT<Object, List<GoodsBen>, List<Integer>>>() {

                    @Override
                    public void success(ResponseT<Object, List<GoodsBen>, List<Integer>> objectResponseT,
                                        Response response) {
                        if (objectResponseT.isSucceed()) {
                            GoodsBenlist = objectResponseT.getList();
                            delids = objectResponseT.getDelIds();
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    // 计算价格
                                    DecimalFormat df = new DecimalFormat("######0");
                                    if (GoodsBenlist != null) {
                                        for (GoodsBen ben : GoodsBenlist) {
                                            double price = ben.getPrice();
                                            price = price * MyLibeApplication.appInst.BS;
                                            int b = StringUtils.toInt(df.format(price));
                                            ben.setNow_price(b);
                                            DBUtils.saveGoodsBen(ben);
                                            //保存子图片
                                            if (MyLibeApplication.appInst.isopenSubImages && ben.getSubImages() != null && ben.getSubImages().size() > 0) {
                                                for (SubImages ls_subben : ben.getSubImages()) {
                                                    DBUtils.saveSubImages(ls_subben);
                                                }
                                            }

                                        }
                                    }
                                    // 删除服务器已删除的商品
                                    if (delids != null) {
                                        for (int id : delids) {
                                            DBUtils.delGoodsBen(id);
                                        }
                                    }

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
                        retrofitError.printStackTrace();
                        initLister.IntErre(retrofitError.toString());

                    }
                });


    }

}
