/*
 * Static helpers over the xUtils DbManager for the local category, goods, sub-image, cart and
 * order tables. Categories link to their parents by ParentId, with 0 at the top level.
 * getClassIdsWithChildren walks that tree breadth-first and feeds the IN queries behind "all goods
 * under a class" and the bulk price change. getUpdata merges goods rows and sub-image rows that
 * still need a file into one download list. saveOrder stores the header before its lines so the
 * lines can carry its new id.
 */
package zxq.ytc.mylibe.SQLutil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.data.MenuBen;
import zxq.ytc.mylibe.data.OrderBen;
import zxq.ytc.mylibe.data.Order_ListBen;
import zxq.ytc.mylibe.data.ShoCarBen;
import zxq.ytc.mylibe.data.SubImages;
import zxq.ytc.mylibe.utils.StringUtils;

/**
 * 本地数据库操作（xUtils3 DbManager）。
 * 分类 MenuTable、商品 GoodsTable、子图片 SubImagesTable、购物车 ShopCarTable、订单 OrderTable / OrderListTable。
 * 出错时只打印异常，列表返回空列表，单条返回 null，判断返回 false。
 */
public class DBUtils {

    private DBUtils() {

    }

    private static DbManager getDb() {
        // Looked up again on every call instead of kept in a field, so it always follows the
        // daoConfig the application holds at that moment.
        return x.getDb(MyLibeApplication.appInst.daoConfig);
    }

    /**
     * 表还不存在时 xUtils 返回 null，这里统一换成空列表
     */
    private static <T> List<T> notNull(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    //分类 --begin

    public static void saveMenu(MenuBen ben) {
        try {
            getDb().saveOrUpdate(ben);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private static MenuBen getMenuBen(int classId) {
        try {
            // A missing row and a read error both end as null, so isVoidType, isFileType and
            // isShowFCView treat an unknown class like a failed read and answer false.
            return getDb().findById(MenuBen.class, classId);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 子分类，按 Priority 排序
     */
    private static List<MenuBen> getChildMenus(int parentId) throws DbException {
        // Passing 0 gives the top-level categories, as getMenus, getChooseMenus and
        // getNewButtonMenus do.
        return notNull(getDb().selector(MenuBen.class)
                .where(MenuBen.PARENTID, "=", parentId)
                .orderBy(MenuBen.PRIORITY)
                .findAll());
    }

    /**
     * 该分类和它下面所有层级的分类的id
     */
    private static List<Integer> getClassIdsWithChildren(int classId) throws DbException {
        // ids is read as a queue while it grows. Starting from [5], if 5 has children 7 and 8 and
        // 7 has child 9, the passes read 5, 7, 8, 9 and return [5, 7, 8, 9]. classId itself is
        // always first, even when no such category exists.
        List<Integer> ids = new ArrayList<>();
        ids.add(classId);
        // ids.size() is re-read on each pass, so children appended inside the loop are visited in
        // turn; caching the size would stop after the first level.
        for (int i = 0; i < ids.size(); i++) {
            for (MenuBen child : getChildMenus(ids.get(i))) {
                // Skipping ids already present keeps a loop in the ParentId links from growing the
                // list without end.
                if (!ids.contains(child.getClassId())) {
                    ids.add(child.getClassId());
                }
            }
        }
        return ids;
    }

    /**
     * 侧边栏菜单：一级分类（ParentId 为 0），每个带上它的二级分类
     */
    public static List<MenuBen> getMenus() {
        try {
            // Only two levels are attached, with one extra query per top-level category; deeper
            // categories come from getTwoMenuForClassID.
            List<MenuBen> list = getChildMenus(0);
            for (MenuBen ben : list) {
                ben.setList(getChildMenus(ben.getClassId()));
            }
            return list;
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A failure in any child query discards the whole list, not just that branch.
        return new ArrayList<>();
    }

    /**
     * 某分类的下一级分类
     */
    public static List<MenuBen> getTwoMenuForClassID(int classId) {
        try {
            return getChildMenus(classId);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 订货和改价用的一级分类（带二级分类）。视频（TypeId 3）和文档（TypeId 6）分类没有价格，不在其中
     */
    public static List<MenuBen> getChooseMenus() {
        // Collected into a separate list, so unlike getMenus a failure partway returns the
        // categories added before it.
        List<MenuBen> list = new ArrayList<>();
        try {
            for (MenuBen ben : getChildMenus(0)) {
                if (ben.getTypeId() == 3 || ben.getTypeId() == 6) {
                    continue;
                }
                ben.setList(getChildMenus(ben.getClassId()));
                list.add(ben);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 订货时二级分类下的三级分类
     */
    public static List<MenuBen> getChooseTwoMenuForClassID(int classId) {
        try {
            return getChildMenus(classId);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 首页轮播按钮：一级分类
     */
    public static List<MenuBen> getNewButtonMenus() {
        try {
            return getChildMenus(0);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    //分类 --end

    //商品 --begin

    public static void saveGoodsBen(GoodsBen ben) {
        try {
            // Without carrying the old path over, saveOrUpdate would write null into the stored
            // path, and getUpdata would then queue the product for download again.
            if (ben.getFile_path() == null) { // 同步来的商品保留已下载的文件，只有ImageUpdated才重新下载
                GoodsBen old = getGoodsBen(ben.getProductId());
                if (old != null) ben.setFile_path(old.getFile_path());
            }
            getDb().saveOrUpdate(ben);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void delGoodsBen(int productId) {
        try {
            getDb().deleteById(GoodsBen.class, productId);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static GoodsBen getGoodsBen(int productId) {
        try {
            return getDb().findById(GoodsBen.class, productId);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 某分类的商品
     */
    public static List<GoodsBen> getGoodsBens(int classId) {
        try {
            return notNull(getDb().selector(GoodsBen.class)
                    .where(GoodsBen.CLASSID, "=", classId)
                    .orderBy(GoodsBen.PRODUCTID)
                    .findAll());
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * "全部"：该分类和它所有下级分类的商品
     */
    public static List<GoodsBen> getGoodsBensForFristClass(int classId) {
        try {
            // One IN query over the ids from getClassIdsWithChildren: for class 5 with descendants
            // 7, 8 and 9 it returns goods filed directly under 5 as well as under any of the other
            // three.
            return notNull(getDb().selector(GoodsBen.class)
                    .where(GoodsBen.CLASSID, "in", getClassIdsWithChildren(classId))
                    .orderBy(GoodsBen.PRODUCTID)
                    .findAll());
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 搜索：名称、关键字、型号、规格中含有关键字的商品
     */
    public static List<GoodsBen> getSechList(String keyword) {
        // keyword goes into the pattern unchanged, so % or _ inside it act as LIKE wildcards. An
        // empty keyword gives %% and matches every row whose field is not null.
        String like = "%" + keyword + "%";
        try {
            return notNull(getDb().selector(GoodsBen.class)
                    .where(WhereBuilder.b(GoodsBen.NAME, "like", like)
                            .or(GoodsBen.KEYWORD, "like", like)
                            .or(GoodsBen.SPEC, "like", like)
                            .or(GoodsBen.MODEL, "like", like))
                    .orderBy(GoodsBen.PRODUCTID)
                    .findAll());
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 所有视频分类（TypeId 3）的商品
     */
    public static List<GoodsBen> getVoidList() {
        try {
            // Every category with TypeId 3 counts, at any depth, but their child categories are
            // not expanded, unlike in getGoodsBensForFristClass.
            List<MenuBen> menus = getDb().selector(MenuBen.class).where(MenuBen.TYPEID, "=", 3).findAll();
            // Stopping here also keeps the next query from running with an empty IN list.
            if (menus == null || menus.size() == 0) {
                return new ArrayList<>();
            }
            List<Integer> ids = new ArrayList<>();
            for (MenuBen ben : menus) {
                ids.add(ben.getClassId());
            }
            return notNull(getDb().selector(GoodsBen.class)
                    .where(GoodsBen.CLASSID, "in", ids)
                    .orderBy(GoodsBen.PRODUCTID)
                    .findAll());
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 是否视频分类
     */
    public static boolean isVoidType(int classId) {
        MenuBen ben = getMenuBen(classId);
        return ben != null && ben.getTypeId() == 3;
    }

    /**
     * 是否文档分类
     */
    public static boolean isFileType(int classId) {
        MenuBen ben = getMenuBen(classId);
        return ben != null && ben.getTypeId() == 6;
    }

    /**
     * 是否显示商品信息浮层
     */
    public static boolean isShowFCView(int classId) {
        MenuBen ben = getMenuBen(classId);
        return ben != null && ben.isShowDetail();
    }

    /**
     * 售价
     */
    public static int getNowPrice(int productId) {
        // A missing product or a failed read gives 0 rather than null.
        GoodsBen ben = getGoodsBen(productId);
        return ben == null ? 0 : ben.getNow_price();
    }

    /**
     * 提交订单用的价格（与订货页面一样取商品的 Price）
     */
    public static int getGoodsPirce(int productId) {
        GoodsBen ben = getGoodsBen(productId);
        return ben == null ? 0 : ben.getPrice();
    }

    /**
     * 修改价格倍数：售价 = Price * bs。ClassId 为 -100 时修改全部商品，否则修改该系列及其下级分类的商品
     */
    public static void priceUp(double bs, MenuBen ben) {
        try {
            List<GoodsBen> list;
            // -100 is a marker for all goods rather than a stored ClassId.
            if (ben.getClassId() == -100) {
                list = getDb().findAll(GoodsBen.class);
            } else {
                list = getDb().selector(GoodsBen.class)
                        .where(GoodsBen.CLASSID, "in", getClassIdsWithChildren(ben.getClassId()))
                        .findAll();
            }
            // findAll gives null when the table does not exist yet, and then there is nothing to
            // update.
            if (list == null) {
                return;
            }
            // A pattern with no fraction digits rounds half-even, which is DecimalFormat's
            // default. Price 100 at bs 1.25 gives 125.0 and "125", while Price 10 at 1.25 gives
            // 12.5 and "12". The string is then read back with StringUtils.toInt.
            DecimalFormat df = new DecimalFormat("######0");
            for (GoodsBen goodsBen : list) {
                goodsBen.setNow_price(StringUtils.toInt(df.format(goodsBen.getPrice() * bs)));
                // Only NOW_PRICE is written, so Price stays the base: calling with 1.2 twice still
                // leaves Price × 1.2, not Price × 1.44. Each product is written by its own update
                // call.
                getDb().update(goodsBen, GoodsBen.NOW_PRICE);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 需要下载的文件：图片已更新或还没有本地文件的商品；开启子图片时再加上需要下载的子图片
     * （isSubImags 为 true，ClassId 放的是子图片的 ProductId）
     */
    public static List<GoodsBen> getUpdata() {
        List<GoodsBen> list = new ArrayList<>();
        try {
            // Rows flagged as changed and rows with no stored path are picked up together;
            // saveGoodsBen keeps old paths so that synced goods are not listed again.
            list.addAll(notNull(getDb().selector(GoodsBen.class)
                    .where(GoodsBen.IMAGEUPDATED, "=", true)
                    .or(GoodsBen.GOODS_FILE_PATH, "=", null)
                    .orderBy(GoodsBen.PRODUCTID)
                    .findAll()));
            // Sub-images are only queued when the application has them switched on.
            if (MyLibeApplication.appInst.isopenSubImages) {
                List<SubImages> subs = getDb().selector(SubImages.class)
                        .where(SubImages.UPDATED, "=", true)
                        .or(SubImages.USERFILEPATH, "=", null)
                        .findAll();
                if (subs != null) {
                    for (SubImages sub : subs) {
                        // Each sub-image becomes a GoodsBen that is only returned, not stored. The
                        // isSubImags flag and SubAttachmentId set it apart from a real product row
                        // with the same ProductId.
                        GoodsBen ben = new GoodsBen();
                        ben.setIsSubImags(true);
                        ben.setSubAttachmentId(sub.getAttachmentId());
                        ben.setImage(sub.getFilePath());
                        ben.setClassId(sub.getProductId());
                        ben.setProductId(sub.getProductId());
                        list.add(ben);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A failed sub-image query still returns the goods already added.
        return list;
    }

    //商品 --end

    //子图片 --begin

    /**
     * 同一商品的同一子图片只存一行
     */
    public static void saveSubImages(SubImages ben) {
        try {
            // An id of 0 marks a row not yet stored. Taking the id of the stored row with the same
            // AttachmentId and ProductId makes saveOrUpdate overwrite that row instead of
            // inserting a second copy.
            if (ben.getId() == 0) {
                SubImages old = getSubImages(ben.getAttachmentId(), ben.getProductId());
                if (old != null) {
                    ben.setId(old.getId());
                }
            }
            getDb().saveOrUpdate(ben);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static SubImages getSubImages(String attachmentId, int productId) {
        try {
            // findFirst gives null when no row matches, which saveSubImages takes to mean a new
            // image.
            return getDb().selector(SubImages.class)
                    .where(SubImages.ATTACHMENTID, "=", attachmentId)
                    .and(SubImages.PRODUCTID, "=", productId)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<SubImages> getGoodsOnSubImages(int productId) {
        try {
            return notNull(getDb().selector(SubImages.class)
                    .where(SubImages.PRODUCTID, "=", productId)
                    .orderBy(SubImages.ID)
                    .findAll());
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    //子图片 --end

    //购物车 --begin

    /**
     * 加入购物车：已有该商品时数量加 1，否则新增
     */
    public static void saveShopCarBen(ShoCarBen ben) {
        try {
            // Matched on ProductId only, so a product has one cart row whatever remark the new ben
            // carries. The count in ben is ignored when a row already exists: a stored count of 2
            // becomes 3.
            ShoCarBen old = getDb().selector(ShoCarBen.class)
                    .where(ShoCarBen.PRODUCTID, "=", ben.getProductId())
                    .findFirst();
            if (old != null) {
                old.setCount(old.getCount() + 1);
                getDb().update(old, ShoCarBen.COUNT);
            } else {
                // saveBindingId writes the generated id back into ben, which delByIDShopcarBens
                // later needs.
                getDb().saveBindingId(ben);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存数量、备注的修改
     */
    public static void saveShopCarBen_AddorJian(ShoCarBen ben) {
        try {
            getDb().saveOrUpdate(ben);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static List<ShoCarBen> getShoCarBens() {
        try {
            return notNull(getDb().selector(ShoCarBen.class).orderBy(ShoCarBen.ID).findAll());
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static void delByIDShopcarBens(ShoCarBen ben) {
        try {
            getDb().deleteById(ShoCarBen.class, ben.getId());
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void DelAllShopCarData() {
        try {
            // delete with only a class removes every row of the table.
            getDb().delete(ShoCarBen.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void delAllShocarBens() {
        DelAllShopCarData();
    }

    /**
     * 用 list 替换购物车的全部内容（保存后 list 中的条目带上新的 id）
     */
    public static void UpShopCarTable(List<ShoCarBen> list) {
        try {
            // The delete and each insert are separate calls, so an error partway leaves only the
            // rows saved before it.
            getDb().delete(ShoCarBen.class);
            for (ShoCarBen ben : list) {
                getDb().saveBindingId(ben);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //购物车 --end

    //订单 --begin

    /**
     * 保存订单和它的商品，返回订单id，失败返回 -2
     */
    public static int saveOrder(OrderBen ben) {
        try {
            // The header goes in first so that saveBindingId has set its id before each line is
            // tagged with it.
            getDb().saveBindingId(ben);
            if (ben.getGoods_bens() != null) {
                for (Order_ListBen ls_ben : ben.getGoods_bens()) {
                    ls_ben.setOrder_id(ben.getId());
                    getDb().saveBindingId(ls_ben);
                }
            }
            return ben.getId();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // If a line fails after the header was stored, the header stays in the table and -2 is
        // still returned.
        return -2;
    }

    /**
     * 全部订单，最新的在最后
     */
    public static List<OrderBen> getAllOrderBen() {
        try {
            return notNull(getDb().selector(OrderBen.class).orderBy(OrderBen.ID).findAll());
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static OrderBen getOrderBenForID(int id) {
        try {
            return getDb().findById(OrderBen.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 订单的商品
     */
    public static List<Order_ListBen> getOrderList(int orderId) {
        try {
            return notNull(getDb().selector(Order_ListBen.class)
                    .where(Order_ListBen.ORDER_ID, "=", orderId)
                    .orderBy(Order_ListBen.ID)
                    .findAll());
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 修改订单的客户信息
     */
    public static void UpOrder(OrderBen ben) {
        try {
            // Only the four customer columns are written; the lines and times are left as they
            // are.
            getDb().update(ben, OrderBen.NAME, OrderBen.PHONE, OrderBen.REMARKS, OrderBen.ADDRESS);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除订单中被移出购物车的商品（del_goodsids），再按 order_id + goods_id 保存这一条商品，并更新订单的修改时间
     */
    public static void UpOrderAndOrderList(Order_ListBen ben, List<Integer> del_goodsids) {
        try {
            // A null or empty del_goodsids skips the delete.
            if (del_goodsids != null && del_goodsids.size() > 0) {
                getDb().delete(Order_ListBen.class, WhereBuilder.b(Order_ListBen.ORDER_ID, "=", ben.getOrder_id())
                        .and(Order_ListBen.GOODS_ID, "in", del_goodsids));
            }
            // order_id plus goods_id picks the line, which keeps one line per product in an order.
            Order_ListBen old = getDb().selector(Order_ListBen.class)
                    .where(Order_ListBen.ORDER_ID, "=", ben.getOrder_id())
                    .and(Order_ListBen.GOODS_ID, "=", ben.getGoods_id())
                    .findFirst();
            if (old != null) {
                // Count and remarks replace the stored values instead of adding to them; the other
                // columns of the stored line stay.
                old.setCount(ben.getCount());
                old.setRemarks(ben.getRemarks());
                getDb().update(old, Order_ListBen.COUNT, Order_ListBen.REMARKS);
            } else {
                getDb().saveBindingId(ben);
            }
            // UP_TIME is set by a where-clause update on each pass that gets this far, to the text
            // StringUtils.getDataTime builds for the yyyy-MM-dd HH:mm:ss pattern.
            getDb().update(OrderBen.class, WhereBuilder.b(OrderBen.ID, "=", ben.getOrder_id()),
                    new KeyValue(OrderBen.UP_TIME, StringUtils.getDataTime("yyyy-MM-dd HH:mm:ss")));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除订单的全部商品
     */
    public static void delAllOrderList(int orderId) {
        try {
            getDb().delete(Order_ListBen.class, WhereBuilder.b(Order_ListBen.ORDER_ID, "=", orderId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除订单和它的商品
     */
    public static void delOrderBen(int orderId) {
        try {
            // The header and the lines are removed in two separate calls, so a failure after the
            // first leaves the lines without their order.
            getDb().deleteById(OrderBen.class, orderId);
            getDb().delete(Order_ListBen.class, WhereBuilder.b(Order_ListBen.ORDER_ID, "=", orderId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //订单 --end
}
