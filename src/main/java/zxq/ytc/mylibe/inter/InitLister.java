/*
 * Result callback: IntSussic on success, IntErre with a message otherwise.
 */
package zxq.ytc.mylibe.inter;

/**
 * 数据库初始化回调
 */
public interface InitLister {
    void IntSussic();

    void IntErre(String st);
}
