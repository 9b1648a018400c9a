/*
 * One-method callback passing a price as an int to getPrice.
 */
package zxq.ytc.mylibe.inter;

/**
 * 价格回调
 */
public interface PriceInter {
    void getPrice(int Price);
}
