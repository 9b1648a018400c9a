/*
 * Plain holder for one entry of a list: a numeric id, a display name and an image id, each set and
 * read through its own getter and setter.
 */
package zxq.ytc.mylibe.data;

/**
 * 更多页面的条目
 */
public class MoreItemBen {
    private int more_id;
    private String more_name;
    /**
     * Defaults to 0 until setImg_id is called, as more_id does until setMore_id.
     */
    private int img_id;

    public int getMore_id() {
        return more_id;
    }

    public void setMore_id(int more_id) {
        this.more_id = more_id;
    }

    public String getMore_name() {
        return more_name;
    }

    public void setMore_name(String more_name) {
        this.more_name = more_name;
    }

    public int getImg_id() {
        return img_id;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }
}
