package zxq.ytc.mylibe.data;

import java.io.Serializable;

/**
 * 实体基类。子类对象会随 Intent 传递，所以必须可序列化。
 */
public class BaseBen implements Serializable {
}
