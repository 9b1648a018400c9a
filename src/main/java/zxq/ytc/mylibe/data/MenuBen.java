/*
 * Describes one menu or category entry for the xUtils database layer, mapped to the table
 * MenuTable, with each annotated field stored under the column named by a constant. The class id
 * is the key and is supplied by the caller, never generated. Two fields, lab_name and list, have
 * no column annotation and exist only on the object.
 */
package zxq.ytc.mylibe.data;

import java.io.Serializable;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "MenuTable")
public class MenuBen implements Serializable {
    /**
     * TAG is not used as a column name in this class. The other constants are the column names
     * referenced by the annotations.
     */
    public static final String TAG = "MenuBen";
    public static final String CLASSID = "ClassId";
    public static final String CLASSNAME = "ClassName";
    public static final String TYPEID = "TypeId";
    public static final String PARENTID = "ParentId";
    public static final String PRIORITY = "Priority";
    public static final String LOCKED = "Locked";
    public static final String IMAGE = "IMAGE";
    public static final String IMAGE2 = "IMAGE2";
    public static final String DISPLAYTYPE = "DisplayType";
    public static final String SHOWDETAIL = "ShowDetail";
    public static final String PRICE_BS="PRICE_BS";//商品加权


    /**
     * Key with autoGen false, so an unset id stays 0 and is stored as 0. Two entries with the same
     * id share one key.
     */
    @Column(autoGen = false, isId = true, name = CLASSID)
    private int ClassId;//主键
    @Column(name = CLASSNAME)
    private String ClassName;
    @Column(name = TYPEID)
    private int TypeId;
    /**
     * ParentId is a plain int column, and this class does not check that it matches an existing
     * ClassId.
     */
    @Column(name = PARENTID)
    private int ParentId;
    @Column(name = PRIORITY)
    private int Priority;
    @Column(name = LOCKED)
    private boolean Locked;
    @Column(name = IMAGE)
    private String Image;
    @Column(name = IMAGE2)
    private String Image2;
    @Column(name = DISPLAYTYPE)
    private int DisplayType;
    @Column(name = SHOWDETAIL)
    private boolean ShowDetail;
    /**
     * Price_BS is the only double column; the other numeric columns are int.
     */
    @Column(name = PRICE_BS)
    private double  Price_BS;

    public String getLab_name() {
        return lab_name;
    }

    public void setLab_name(String lab_name) {
        this.lab_name = lab_name;
    }

    private String lab_name;
    public List<MenuBen> getList() {
        return list;
    }

    /**
     * A self-typed list that is null until setList is called. The getter returns the stored
     * reference itself, so edits made through it change this object.
     */
    private List<MenuBen> list;

    public void setList(List<MenuBen> list) {
        this.list = list;
    }

    public int getDisplayType() {
        return DisplayType;
    }

    public void setDisplayType(int displayType) {
        DisplayType = displayType;
    }

    public boolean isShowDetail() {
        return ShowDetail;
    }

    public void setShowDetail(boolean showDetail) {
        ShowDetail = showDetail;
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

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
    }

    public int getPriority() {
        return Priority;
    }

    public void setPriority(int priority) {
        Priority = priority;
    }

    public boolean isLocked() {
        return Locked;
    }

    public void setLocked(boolean locked) {
        Locked = locked;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getImage2() {
        return Image2;
    }

    public void setImage2(String image2) {
        Image2 = image2;
    }

    public double getPrice_BS() {
        return Price_BS;
    }

    public void setPrice_BS(double price_BS) {
        Price_BS = price_BS;
    }
}
