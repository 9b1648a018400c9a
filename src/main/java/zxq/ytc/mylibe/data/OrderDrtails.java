/*
 * Carries one order line as a plain object without storage annotations: product id, count, three
 * separate int prices, a client remark, and a nested list of further lines.
 */
package zxq.ytc.mylibe.data;

import java.util.List;

public class OrderDrtails extends BaseBen {
    private int Count;
    private int ProductID;
    /**
     * ClientPrice, ServerPrice and Price are independent ints. None is computed here from Count or
     * from the others, so a caller must set each one it needs.
     */
    private int ClientPrice;//客户价格
    private  int ServerPrice;
    private int Price;
    /**
     * Null until setList is called, and the getter returns the same list reference.
     */
    private List<OrderDrtails> list;
    private String ClientRemark;

    public int getServerPrice() {
        return ServerPrice;
    }

    public void setServerPrice(int serverPrice) {
        ServerPrice = serverPrice;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int price) {
        Price = price;
    }

    public List<OrderDrtails> getList() {
        return list;
    }

    public void setList(List<OrderDrtails> list) {
        this.list = list;
    }

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }


    public int getClientPrice() {
        return ClientPrice;
    }

    public void setClientPrice(int clientPrice) {
        ClientPrice = clientPrice;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getClientRemark() {
        return ClientRemark;
    }

    public void setClientRemark(String clientRemark) {
        ClientRemark = clientRemark;
    }
}
