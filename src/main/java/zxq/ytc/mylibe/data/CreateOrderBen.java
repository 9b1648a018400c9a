/*
 * Holds one new order: the customer's name, phone, address and remark, plus its list of goods
 * lines, each filled through a setter and read back through a getter. Because it is Serializable,
 * the whole order can be written out with its list, provided the list's elements are serializable
 * as well.
 */
package zxq.ytc.mylibe.data;

import java.io.Serializable;
import java.util.List;

/**
 * 创建订单的请求体
 */
public class CreateOrderBen implements Serializable {
    private String CustName;//客户姓名
    private String CustPhone;//客户电话
    private String CustAddress;//客户地址
    private String ClientRemark;//备注
    /**
     * Null until setGoods_list is called; the getter returns the same list object the setter
     * received.
     */
    private List<OrderDrtails> goods_list;

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getCustPhone() {
        return CustPhone;
    }

    public void setCustPhone(String custPhone) {
        CustPhone = custPhone;
    }

    public String getCustAddress() {
        return CustAddress;
    }

    public void setCustAddress(String custAddress) {
        CustAddress = custAddress;
    }

    public String getClientRemark() {
        return ClientRemark;
    }

    public void setClientRemark(String clientRemark) {
        ClientRemark = clientRemark;
    }

    public List<OrderDrtails> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<OrderDrtails> goods_list) {
        this.goods_list = goods_list;
    }
}
