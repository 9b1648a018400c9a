/*
 * Serves two roles. It is an xUtils table entity for OrderTable, where only the @Column fields are
 * stored. It is also a plain object for the /orderlist response, whose rows carry OrderID and
 * OrderNo. goods_bens rides along with an order while it is being saved, but it is not a column,
 * so an order reloaded from the table comes back without it.
 */
package zxq.ytc.mylibe.data;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 订单。本地保存的订单存在 OrderTable（id 由数据库生成）；服务器订单列表也用它（OrderID、OrderNo，不存库）。
 */
@Table(name = "OrderTable")
public class OrderBen {
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String PHONE = "phone";
    public static final String ADDRESS = "address";
    public static final String REMARKS = "remarks";
    public static final String C_TIME = "c_time";
    public static final String UP_TIME = "up_time";

    /**
     * The database assigns this key on insert; with no setter here, a new object holds 0 until the
     * database layer sets it.
     */
    @Column(isId = true, name = ID, autoGen = true)
    private int id;
    @Column(name = NAME)
    private String name;//客户姓名
    @Column(name = PHONE)
    private String phone;
    @Column(name = ADDRESS)
    private String address;
    @Column(name = REMARKS)
    private String remarks;
    @Column(name = C_TIME)
    private String c_time;//创建时间
    @Column(name = UP_TIME)
    private String up_time;//修改时间

    private String OrderID;//服务器订单id
    private String OrderNo;//服务器订单号
    /**
     * 订单的商品，保存订单时用，不存库
     */
    private List<Order_ListBen> goods_bens;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public void setUp_time(String up_time) {
        this.up_time = up_time;
    }

    public List<Order_ListBen> getGoods_bens() {
        return goods_bens;
    }

    public void setGoods_bens(List<Order_ListBen> goods_bens) {
        this.goods_bens = goods_bens;
    }

    /**
     * Set only for orders built from the server list; a locally saved order returns null here.
     */
    public String getOrderID() {
        return OrderID;
    }

    public String getOrderNo() {
        return OrderNo;
    }
}
