/*
 * One-method callback receiving the position of the tapped list item.
 */
package zxq.ytc.mylibe.lister;

/**
 * 列表项点击回调
 */
public interface MyOnItemLister {
    void myOnItemLister(int position);
}
