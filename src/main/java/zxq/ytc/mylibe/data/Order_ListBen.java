/*
 * An xUtils entity for one product line of a locally saved order, stored as a row of
 * OrderListTable. Each row holds an order id, a goods id, a count and a remark.
 */
package zxq.ytc.mylibe.data;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 本地保存的订单的一条商品，存在 OrderListTable。id 由数据库生成。
 */
@Table(name = "OrderListTable")
public class Order_ListBen {
    public static final String ID = "id";
    public static final String ORDER_ID = "order_id";
    public static final String GOODS_ID = "goods_id";
    public static final String COUNT = "count";
    public static final String REMARKS = "remarks";

    /**
     * The database generates the key on insert; there is no getter or setter for it here.
     */
    @Column(isId = true, name = ID, autoGen = true)
    private int id;
    @Column(name = ORDER_ID)
    private int order_id;
    @Column(name = GOODS_ID)
    private int goods_id;
    @Column(name = COUNT)
    private int count;
    /**
     * This is the per-line remark, separate from the order-level remark kept in OrderTable.
     */
    @Column(name = REMARKS)
    private String remarks;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
