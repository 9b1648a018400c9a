/*
 * Holds one product line of a server order detail, as a list element of the /orderdetail response.
 * The fields are only read through getters. Serializable lets a line travel in an Intent or
 * Bundle.
 */
package zxq.ytc.mylibe.data;

import java.io.Serializable;

/**
 * 服务器订单详情的一条商品
 */
public class OderListerDetaBen implements Serializable {
    private int ProductID;
    private String Name;
    private String Model;
    private String Spec;
    private String Image;
    private String ClientRemark;
    /**
     * There are no setters, so Count and Price are only filled when a response is converted into
     * this object.
     */
    private int Count;
    private int Price;

    public String getName() {
        return Name;
    }

    public String getModel() {
        return Model;
    }

    public String getSpec() {
        return Spec;
    }

    public String getImage() {
        return Image;
    }

    public String getClientRemark() {
        return ClientRemark;
    }

    public int getCount() {
        return Count;
    }

    public int getPrice() {
        return Price;
    }
}
