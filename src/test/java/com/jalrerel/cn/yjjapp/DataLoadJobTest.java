/*
 * Runs the first data load and later syncs end to end against the stub server files in serverData.
 * A login leads from the main screen to DowNewActivity, and finishAndReturn takes the run back to
 * main. The tests then compare database rows, the saved update time, the progress bars and the
 * downloaded files with the server's JSON and images. changeServer edits the product and deletion
 * lists in place so a sync sees one price-and-file change, one price-only change and one deletion,
 * and assertChanged checks that result for both the Wi-Fi and the mobile-network runs. wifi sets
 * the active network type; off Wi-Fi the download screen asks before fetching.
 */
package com.jalrerel.cn.yjjapp;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrerel.cn.yjjapp.ui.activity.LogIngActivity;
import com.jalrerel.cn.yjjapp.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.activity.DowNewActivity;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.utils.FileUtil;
import zxq.ytc.mylibe.view.FlikerProgressBar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First data load, file download and later sync (DowNewActivity, IntThred, GetDowList, DowThred,
 * UpDataBaseThred) against the stub server.
 */
public class DataLoadJobTest extends AppTestBase {

    /**
     * Products whose server image exists; together with 801, whose image is missing, they make the
     * 12 files counted in the first test.
     */
    private static final int[] IDS = {101, 102, 201, 202, 203, 301, 302, 401, 501, 502, 601};

    @Test
    public void firstLoginLoadsDataDownloadsFilesAndReturnsToMain() throws Exception {
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LogIngActivity.class));
        typeLogin(login, "test", "123456");
        Activity main = next(15000);
        // After login the main screen opens first, and the download screen follows on top of it.
        Activity dow = next(15000);
        assertTrue(dow instanceof DowNewActivity);
        finishAndReturn(main, dow, 30000);
        assertEquals(Activity.RESULT_OK, shadowOf(dow).getResultCode());
        // 12 products, 801's image is missing on the server
        assertEquals("需要下载的文件数量:12 成功:11失败:1", text(dow, R.id.dow_count_text_view));
        FlikerProgressBar all = dow.findViewById(R.id.dow_prog_view_1), one = dow.findViewById(R.id.dow_prog_view_2);
        assertEquals(12, all.getMAX_PROGRESS());
        assertEquals(12, all.getProgress());
        // The per-file bar is left on the last file fetched, p601, so its maximum equals that
        // image's size in bytes.
        assertEquals(new File(serverData, "images/p601.png").length(), one.getMAX_PROGRESS());
        assertEquals(one.getMAX_PROGRESS(), one.getProgress());

        assertEquals(8, DBUtils.getMenus().size());
        assertEquals(1.3, DBUtils.getMenus().get(0).getPrice_BS(), 0);
        // Stored prices are base prices times the first menu's multiplier of 1.3, rounded.
        assertEquals(8840, DBUtils.getGoodsBen(202).getNow_price()); // round(6800 x 1.3)
        for (int id : IDS) {
            GoodsBen g = DBUtils.getGoodsBen(id);
            // Each local file is named by product id plus the server image's extension, so an
            // image "images/p202.png" is saved as "202.png" in DOWNLOADFILE.
            File f = new File(FileUtil.DOWNLOADFILE, id + g.getImage().substring(g.getImage().lastIndexOf('.')));
            assertEquals(f.toString(), g.getFile_path());
            assertFalse(g.isImageUpdated());
            assertArrayEquals(bytes(serverData, g.getImage()), Files.readAllBytes(f.toPath()));
        }
        GoodsBen missing = DBUtils.getGoodsBen(801);
        // A failed download leaves no path and keeps the update flag set, so a later run counts
        // the file again.
        assertNull(missing.getFile_path());
        assertTrue(missing.isImageUpdated());
        assertEquals("2026-12-01 09:00:00", MyLibeApplication.appInst.getUpdataTime());
        main.findViewById(R.id.home_top_cd).performClick(); // the slide-out menu
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(main.getWindow().getDecorView()).contains("客厅家具"));
    }

    /** On Wi-Fi, "更新" syncs only what changed since the saved time and downloads only the changed file. */
    @Test
    public void updateButtonSyncsChangesDeletionsAndChangedFileOnly() throws Exception {
        Activity main = loginAndLoad("test", "123456");
        byte[] newImage = changeServer();
        wifi(true);
        main.findViewById(R.id.home_top_gx).performClick();
        Activity dow = next(5000);
        // storage was refused once before: the screen asks again, and the grant starts the download
        String storage = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Storage is denied with the rationale flag set, so the screen must request the permission
        // itself before it downloads anything.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        shadowOf(dow.getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        idleUntil("the storage request", 15000, () -> shadowOf(dow).getLastRequestedPermission() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Delivers the grant with request code 1003 and result 0, which is PERMISSION_GRANTED; the
        // test expects this reply to start the download.
        dow.onRequestPermissionsResult(1003, new String[]{storage}, new int[]{0});
        shadowOf(dow).getNextStartedActivityForResult(); // the system's request screen, answered
        finishAndReturn(main, dow, 30000);
        assertEquals(Activity.RESULT_OK, shadowOf(dow).getResultCode());
        // The result's DATA extra reports that data changed; the last test checks that it is
        // absent when nothing changed.
        assertTrue(shadowOf(dow).getResultIntent().getBooleanExtra("DATA", false));
        // 201 changed; 801 is still missing on the server
        assertEquals("需要下载的文件数量:2 成功:1失败:1", text(dow, R.id.dow_count_text_view));
        assertChanged();
        assertArrayEquals(newImage, Files.readAllBytes(new File(DBUtils.getGoodsBen(201).getFile_path()).toPath()));
        assertFalse(DBUtils.getGoodsBen(201).isImageUpdated());
    }

    /**
     * Next start with a newer server time: the 10013 prompt opens the screen; off Wi-Fi, "取消"
     * still syncs the data but downloads nothing.
     */
    @Test
    public void restartPromptOffWifiCancelSyncsDataWithoutDownloads() throws Exception {
        Activity old = loginAndLoad("test", "123456");
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Receivers registered by the old main screen are removed, so only the relaunched
            // screen answers the sync broadcast.
            if (w.context == old) RuntimeEnvironment.getApplication().unregisterReceiver(w.broadcastReceiver); // app closed
        }
        changeServer();
        wifi(false);
        launch();
        assertTrue(next(15000) instanceof MainActivity);
        idleUntil("the sync prompt", 15000, () -> dialogText().contains("检测到最新数据是否同步"));
        press("确定");
        Activity dow = next(5000);
        // On a mobile network the download screen asks before fetching; cancelling still applies
        // the data changes.
        assertTrue(dialogText().contains("当前非WIFI环境"));
        press("取消");
        idleUntil("the list of files", 15000, () -> text(dow, R.id.dow_text_view).equals(dow.getString(R.string.dow_ts)));
        assertChanged();
        assertTrue(DBUtils.getGoodsBen(201).isImageUpdated()); // still to fetch; the old file stays
        assertArrayEquals(bytes(DATA, "images/p201.png"), bytes(new File(FileUtil.DOWNLOADFILE), "201.png"));
        // The count line stays empty because no download ran.
        assertEquals("", text(dow, R.id.dow_count_text_view));
        dow.findViewById(R.id.dow_new_back).performClick(); // nothing running: closes without asking
        assertTrue(dow.isFinishing());
    }

    /** Nothing changed and every file present: the screen says so and closes. */
    @Test
    public void nothingToDownloadSaysSoAndCloses() throws Exception {
        // Pointing 801 at an image the server has means every file is present after the first
        // load, so the update finds nothing to fetch.
        File products = new File(serverData, "products.json"); // 801 gets an image the server has
        Files.write(products.toPath(), new String(Files.readAllBytes(products.toPath()), StandardCharsets.UTF_8)
                .replace("p801_missing.png", "p102.png").getBytes(StandardCharsets.UTF_8));
        Activity main = loginAndLoad("test", "123456");
        wifi(true);
        main.findViewById(R.id.home_top_gx).performClick();
        Activity dow = next(5000);
        finishAndReturn(main, dow, 15000);
        assertEquals(dow.getString(R.string.dow_ts_1), text(dow, R.id.dow_text_view));
        assertEquals(dow.getString(R.string.dow_ts_1), toast());
        assertEquals(Activity.RESULT_OK, shadowOf(dow).getResultCode());
        // With nothing synced the screen still returns RESULT_OK, but without a DATA extra.
        assertFalse(shadowOf(dow).getResultIntent() != null && shadowOf(dow).getResultIntent().hasExtra("DATA"));
    }

    /**
     * Server: 201 gets a new price, times and image; 202 a new price and update time but keeps its
     * file time (its file changes on the server all the same, so a fetch of it would show); 102 is
     * deleted. Returns the new image.
     */
    private static byte[] changeServer() throws Exception {
        File products = new File(serverData, "products.json"), deleted = new File(serverData, "deleted.json");
        String p = new String(Files.readAllBytes(products.toPath()), StandardCharsets.UTF_8);
        // 201 moves from 12800 to 13000 and 202 from 6800 to 7000, with the given times in each
        // product's entry replaced.
        p = change(change(p, "201", "12800", "13000", "2026-11-01 10:00:00"), "202", "6800", "7000", "2026-11-20 15:30:00");
        Files.write(products.toPath(), p.getBytes(StandardCharsets.UTF_8));
        // The 901 entry names no loaded product; only 102 is expected to disappear.
        Files.write(deleted.toPath(), ("[{\"ProductId\": 901, \"DeleteTime\": \"2026-11-15 12:00:00\"},"
                + "{\"ProductId\": 102, \"DeleteTime\": \"2026-12-05 10:00:00\"}]").getBytes(StandardCharsets.UTF_8));
        byte[] img = bytes(serverData, "images/m2.png");
        // Both server images are overwritten, so 202's local file would change if it were fetched
        // again, and equality with the original proves it was not.
        Files.write(new File(serverData, "images/p201.png").toPath(), img);
        Files.write(new File(serverData, "images/p202.png").toPath(), img);
        return img;
    }

    /** One product's line with a new price, and the given time(s) moved to 2026-12-05 10:00:00. */
    private static String change(String products, String id, String price, String newPrice, String time) {
        // Edits only the text from the product's id to the next closing brace; an absent id makes
        // indexOf return -1 and substring throw.
        int at = products.indexOf("\"ProductId\": " + id);
        String line = products.substring(at, products.indexOf('}', at));
        return products.replace(line, line.replace("\"Price\": " + price, "\"Price\": " + newPrice)
                .replace(time, "2026-12-05 10:00:00"));
    }

    private static void assertChanged() throws Exception {
        // 13000 x 1.3 gives 16900, and 7000 x 1.3 gives 9100 below.
        assertEquals(16900, DBUtils.getGoodsBen(201).getNow_price());
        assertNull(DBUtils.getGoodsBen(102));
        GoodsBen priceOnly = DBUtils.getGoodsBen(202); // new price, same file: not fetched again
        assertEquals(9100, priceOnly.getNow_price());
        assertFalse(priceOnly.isImageUpdated());
        assertArrayEquals(bytes(DATA, "images/p202.png"), Files.readAllBytes(new File(priceOnly.getFile_path()).toPath()));
        assertEquals("2026-12-05 10:00:00", MyLibeApplication.appInst.getUpdataTime());
    }

    private static String dialogText() {
        // Returns an empty string when no dialog is showing, so idleUntil conditions that test for
        // a phrase simply keep polling.
        return dialog() != null && dialog().isShowing() ? texts(dialog().getWindow().getDecorView()).toString() : "";
    }

    private static void press(String label) {
        for (View b : dialog().getWindow().getDecorView().getTouchables()) {
            // contentEquals compares the button's CharSequence text; if no touchable button
            // matches, the test fails with the label.
            if (b instanceof Button && label.contentEquals(((Button) b).getText())) {
                b.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static byte[] bytes(File dir, String name) throws Exception {
        return Files.readAllBytes(new File(dir, name).toPath());
    }

    private static void wifi(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The network is reported connected either way; only the type changes, Wi-Fi or mobile.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }
}
