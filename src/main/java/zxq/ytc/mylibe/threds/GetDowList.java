/*
 * Reads the GoodsBen list that still needs downloading from the database on this background
 * thread. It then passes that list to the listener on the activity's UI thread through
 * runOnUiThread.
 */
package zxq.ytc.mylibe.threds;

import android.app.Activity;

import java.util.List;

import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.inter.GetDowLister;

public class GetDowList extends Thread {

    private GetDowLister lister;
    private Activity activity;

    private List<GoodsBen> list;
    private List<GoodsBen> dowBens = null;

    public GetDowList(GetDowLister lister, Activity activity) {
	this.lister = lister;
	this.activity = activity;
    }

    public void run() {
	list = DBUtils.getUpdata();
	activity.runOnUiThread(new Runnable() {

	    @Override
	    public void run() {
		lister.getDowSussic(list);
	    }
	});
    }

}
