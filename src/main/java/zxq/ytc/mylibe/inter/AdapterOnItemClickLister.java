/*
 * Receives the MenuBen of a sub-category item when it is clicked.
 */
package zxq.ytc.mylibe.inter;

import zxq.ytc.mylibe.data.MenuBen;

/**
 * 菜单子分类点击回调
 */
public interface AdapterOnItemClickLister {
    void itemSPLBOnClick(MenuBen ben);
}
