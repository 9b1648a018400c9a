/*
 * Robolectric tests of product search. openSearch() goes from the main screen, after login and
 * load, to SearchActivity and keeps it in sec, and search() types a keyword and fires the
 * keyboard's search action. The tests check the result grid, the refusals and the image viewer
 * opened from a hit.
 */
package com.jalrerel.cn.yjjapp;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrerel.cn.yjjapp.ui.activity.GoodImgLookActivity;
import com.jalrerel.cn.yjjapp.ui.activity.SearchActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchJobTest extends AppTestBase {

    /**
     * Set by openSearch(); search() reads it, so openSearch() must run first.
     */
    private Activity sec;

    /** Main screen after the first load -> search button -> the search screen, focused as a window. */
    private GridView openSearch() throws Exception {
        Activity main = loginAndLoad("test", "123456");
        main.findViewById(R.id.secarch_but).performClick();
        sec = next(5000);
        assertTrue(sec instanceof SearchActivity);
        // Calls the focus callback directly, as the window would on showing.
        sec.onWindowFocusChanged(true);
        return sec.findViewById(R.id.goods_view);
    }

    /** Types the keyword and presses the keyboard's search action. */
    private void search(String keyword) {
        EditText ed = sec.findViewById(R.id.secarch_edtext);
        ed.setText(keyword);
        // Runs the field's editor action as the keyboard's search key would, without a real key
        // event.
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void keywordFindsProductsAndTapOpensViewerAtThatIndex() throws Exception {
        GridView grid = openSearch();
        search("沙发");
        idleUntil("two hits", 5000, () -> grid.getAdapter().getCount() == 2);
        assertFalse(dialog().isShowing());
        assertEquals("[真皮沙发(型号:三人位), 布艺沙发(型号:双人位)]", texts(grid).toString());

        // Tapping hit 1, the second of two, opens the viewer at 2/2.
        shadowOf(grid).performItemClick(1);
        Activity look = next(5000);
        assertTrue(look instanceof GoodImgLookActivity);
        assertEquals("2/2", ((TextView) look.findViewById(R.id.goodsimglook_img_index)).getText().toString());
        assertEquals("经典系列布艺沙发", ((TextView) look.findViewById(R.id.prodetail_xl_text_view)).getText().toString());
        look.findViewById(R.id.look_goods_back_but).performClick();
        finishAndReturn(sec, look, 3000);

        sec.findViewById(R.id.title_back_left_but).performClick();
        assertTrue(sec.isFinishing());
    }

    @Test
    public void emptyKeywordIsRefusedAndNoMatchEmptiesTheGrid() throws Exception {
        GridView grid = openSearch();
        search("沙发");
        idleUntil("two hits", 5000, () -> grid.getAdapter().getCount() == 2);

        // An empty keyword is refused with a toast and leaves the two earlier hits in the grid.
        search("");
        assertEquals("请输入关键字", toast());
        assertEquals(2, grid.getAdapter().getCount());

        search("没有这种");
        idleUntil("no hits", 5000, () -> grid.getAdapter().getCount() == 0);
        assertEquals(sec.getString(R.string.sec_no_goods), toast());
        assertFalse(dialog().isShowing());
    }
}
