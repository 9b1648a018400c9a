/*
 * Adds only a constructor: the callback goes to IntThred, then the given time fills the inherited
 * time field.
 */
package zxq.ytc.mylibe.threds;

import zxq.ytc.mylibe.inter.InitLister;

/**
 * 同步数据库：与 IntThred 相同，但商品只取 time（上次同步时间）之后更新的，并删除服务器已删除的商品
 */
public class UpDataBaseThred extends IntThred {

    public UpDataBaseThred(InitLister initLister, String time) {
        super(initLister);
        this.time = time;
    }
}
