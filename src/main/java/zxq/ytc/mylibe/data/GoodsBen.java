/*
 * Describes one goods record for storage through the xUtils database layer. The class maps to the
 * table GoodsTable, and each annotated field maps to a column named by one of the string
 * constants, so query code can reuse those constants. The product id is the key and is not
 * generated by the store, so it must be set before saving. A few fields have no column annotation
 * and live only on the object and in its Java serialization, as does the nested list of further
 * records.
 */
package zxq.ytc.mylibe.data;

import java.io.Serializable;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The table name here and TAB_NAME hold the same text; if one changes without the other, raw
 * queries built from TAB_NAME address a table other than the mapped one.
 */
@Table(name = "GoodsTable")
public class GoodsBen implements Serializable {
    public static final String TAB_NAME="GoodsTable";
    /**
     * Column names are exactly these strings, case included; for instance the class id column is
     * stored under the text of CLASSID, not under ClassId as in MenuBen. Query code should
     * therefore refer to the constants rather than retyping names.
     */
    public static final String CLASSID="clsasid";
    public static final String IMAGE="image";
    public static final String IMAGEUPDATED="imageupdated";
    public static final String PRICE="price";
    public static final String SPEC="spec";
    public static final String NAME="name";
    public static final String OFFPRICE="OffPrice";
    public static final String DESCRIPTIO="Description";//商品描述信息
    public static final String PRODUCTID="productid";
    public static final String GOODS_FILE_PATH="goods_file_path";
    public static final String NOW_PRICE="now_price";
    public static final String ISNEW="IsNew";
    public static final String FOCUS="Focus";
    public static final String MODEL="model";
    public static final String CLASSNAME="classname";
    public static final String KEYWORD="keyword";
    public static final String PROPERTY1="pro1";
    public static final String PROPERTY2="pro2";
    public static final String STYLE="style";
    @Column(name = NAME)
    private String Name;
    @Column(name = PRICE)
    private int Price;
    @Column(name = PROPERTY1)
    private String Property1;
    @Column(name = PROPERTY2)
    private String Property2;
    @Column(name = STYLE)
    private String Style;
    @Column(name = CLASSID)
    private int ClassId;
    @Column(name = IMAGE)
    private String Image;
    @Column(name = MODEL)
    private String  Model;
    /**
     * Primary key with autoGen false, so the store assigns nothing. A record saved without
     * setProductId uses the default 0 as its key, and two records with the same id collide on one
     * key.
     */
    @Column(name = PRODUCTID,isId=true,autoGen = false)
    private int ProductId;
    @Column(name = IMAGEUPDATED)
    private boolean ImageUpdated;//图片是否已更新
    @Column(name = SPEC)
    private String Spec;
    @Column(name = FOCUS)
    private boolean Focus;
    @Column(name = ISNEW)
    private boolean IsNew;
    @Column(name = CLASSNAME)
    private String ClassName;
    @Column(name = DESCRIPTIO)
    private String Description;
    @Column(name = KEYWORD)
    private String Keyword;
    @Column(name = OFFPRICE)
    private boolean OffPrice;
    @Column(name = NOW_PRICE)
    private int now_price;
    @Column(name = GOODS_FILE_PATH)
    private String file_path;
    public String getSubAttachmentId() {
        return subAttachmentId;
    }

    public void setSubAttachmentId(String subAttachmentId) {
        this.subAttachmentId = subAttachmentId;
    }

    private  String subAttachmentId;
    public boolean isSubImags() {
        return isSubImags;
    }

    public void setIsSubImags(boolean isSubImags) {
        this.isSubImags = isSubImags;
    }

    /**
     * Defaults to false until setIsSubImags is called. Nothing in this class ties it to whether
     * SubImages is null or empty.
     */
    private  boolean isSubImags=false;

    public List<SubImages> getSubImages() {
        return SubImages;
    }

    public void setSubImages(List<SubImages> subImages) {
        SubImages = subImages;
    }

    /**
     * Null until setSubImages is called. The getter returns the stored list itself, so changes
     * made through it affect this record.
     */
    private List<SubImages> SubImages;
    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * A list of further GoodsBen objects held by this one. It is not a mapped column, so it is
     * null on an object built from a GoodsTable row until setList is called.
     */
    private List<GoodsBen> list;

    public List<GoodsBen> getList() {
        return list;
    }

    public void setList(List<GoodsBen> list) {
        this.list = list;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public int getClassId() {
        return ClassId;
    }

    public void setClassId(int classId) {
        ClassId = classId;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public boolean isImageUpdated() {
        return ImageUpdated;
    }

    public void setImageUpdated(boolean imageUpdated) {
        ImageUpdated = imageUpdated;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getSpec() {
        return Spec;
    }

    public void setSpec(String spec) {
        Spec = spec;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int price) {
        Price = price;
    }

    public String getProperty1() {
        return Property1;
    }

    public void setProperty1(String property1) {
        Property1 = property1;
    }

    public String getProperty2() {
        return Property2;
    }

    public void setProperty2(String property2) {
        Property2 = property2;
    }

    public String getStyle() {
        return Style;
    }

    public void setStyle(String style) {
        Style = style;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    /**
     * now_price is a separate int column from Price, and this class computes neither from the
     * other, so each must be set explicitly.
     */
    public int getNow_price() {
        return now_price;
    }

    public void setNow_price(int now_price) {
        this.now_price = now_price;
    }

    public boolean isNew() {
        return IsNew;
    }

    public void setIsNew(boolean aNew) {
        IsNew = aNew;
    }

    public boolean isFocus() {
        return Focus;
    }

    public void setFocus(boolean focus) {
        Focus = focus;
    }

    public boolean isOffPrice() {
        return OffPrice;
    }

    public void setOffPrice(boolean offPrice) {
        OffPrice = offPrice;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String keyword) {
        Keyword = keyword;
    }
}
