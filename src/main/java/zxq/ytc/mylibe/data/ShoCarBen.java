/*
 * A shopping-cart row stored in ShopCarTable, holding product id, count, owning user name and
 * remark. It also carries an ischack flag that the list screen uses for its checkboxes, which the
 * database never stores.
 */
package zxq.ytc.mylibe.data;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 购物车条目，存在 ShopCarTable。id 由数据库生成。
 */
@Table(name = "ShopCarTable")
public class ShoCarBen {
    public static final String ID = "id";
    public static final String PRODUCTID = "productId";
    public static final String COUNT = "count";
    /**
     * username has a setter but no getter, so telling one user's cart rows from another's has to
     * go through this column in a query.
     */
    public static final String USERNAME = "username";
    public static final String REMARKS = "remarks";

    @Column(isId = true, name = ID, autoGen = true)
    private int id;
    @Column(name = PRODUCTID)
    private int productId;
    @Column(name = COUNT)
    private int count;
    @Column(name = USERNAME)
    private String username;
    @Column(name = REMARKS)
    private String remarks;//备注
    /**
     * 界面上的勾选状态，不存库
     */
    private boolean ischack;

    public int getId() {
        return id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * ischack is not a column, so every row loaded from ShopCarTable starts unchecked (false).
     */
    public boolean ischack() {
        return ischack;
    }

    public void setIschack(boolean ischack) {
        this.ischack = ischack;
    }
}
