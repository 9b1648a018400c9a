/*
 * Searches goods held in the local database by the keyword typed in the search box and shows the
 * matches in a grid. The query runs on a new thread, which reports to a main-thread Handler with
 * 1001 (matches found) or 1002 (none). Tapping a cell opens a downloaded video or file, or starts
 * the subclass's detail Activity with the whole result list and the tapped index. When that
 * Activity returns with result code 10011 and an index, the matching cell is zoomed in place if
 * visible, or scrolled to first and zoomed once scrolling stops. Subclasses supply resource ids in
 * setID, the detail Activity in setLookActivity and the adapter in initAdapter. The Fresco memory
 * cache is cleared at many steps.
 */
package zxq.ytc.mylibe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import fm.jiecao.jcvideoplayer_lib.JCFullScreenActivity;

import java.util.ArrayList;
import java.util.List;

import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.adapter.BaseGoodsViewAdapter;
import zxq.ytc.mylibe.base.BaseActivity;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.utils.FileUtil;
import zxq.ytc.mylibe.utils.StringUtils;
import zxq.ytc.mylibe.utils.WroidUtils;

public abstract class BaseSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener {
    protected BaseGoodsViewAdapter adapter;
    protected Class<?> lookActivity;
    private View secach_root_view;
    private EditText secarch_edtext;
    private GridView goods_view;
    protected int left_back_img;
    protected int app_but_color;
    protected int search_ed_bg;
    private TextView lef_text_view;
    protected int root_bg_img;
    protected int top_bg_img;
    /**
     * -99 is a marker meaning no colour was chosen; setView leaves the search text colour alone
     * unless a subclass replaces it.
     */
    protected int sec_text_color = -99;
    protected int top_view_img_id;
    protected boolean top_view_isShow = false;
    private View top_bot_lin_view;
    private View search_top_root_view;

    /**
     * Filled on the first window focus: width is a third of the grid's width and height is 0.7 of
     * that, so a 1080 px grid gives 360 by 252.
     */
    protected int width;
    protected int height;
    private ImageView lef_img;
    /**
     * The keyword of the last accepted search, read by search_run on the worker thread.
     */
    private String prams = "";
    /**
     * True when the returned index was outside the visible range, so the grid must scroll to it
     * before the zoom can play.
     */
    private boolean issussic = false;
    /**
     * Grid position of the item the detail Activity returned.
     */
    private int look_index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        setContentView(R.layout.search_layout);
        // setID must run before setView, because setView applies the resource ids and flags that
        // setID fills in.
        setID();
        setView();
        setLookActivity();
    }

    protected abstract void setID();

    protected abstract void setLookActivity();

    /**
     * 设置view
     */
    private void setView() {
        top_bot_lin_view = findview(R.id.top_bot_lin_view);
        secarch_edtext = findview(R.id.secarch_edtext);
        secach_root_view = findview(R.id.secach_root_view);
        search_top_root_view = findview(R.id.search_top_root_view);
        lef_img = findview(R.id.lef_img);
        lef_text_view = findview(R.id.lef_text_view);
        goods_view = findview(R.id.goods_view);
        findview(R.id.title_back_left_but).setOnClickListener(this);
        secach_root_view.setBackgroundResource(root_bg_img);
        search_top_root_view.setBackgroundResource(top_bg_img);
        lef_img.setImageResource(left_back_img);
        secarch_edtext.setBackgroundResource(search_ed_bg);
        lef_text_view.setTextColor(ContextCompat.getColor(mActivity, app_but_color));
        // The strip under the top bar is shown only when a subclass asks for it, using its image.
        if (top_view_isShow) {
            top_bot_lin_view.setBackgroundResource(top_view_img_id);
            top_bot_lin_view.setVisibility(View.VISIBLE);
        }
        if (sec_text_color != -99) {
            secarch_edtext.setTextColor(ContextCompat.getColor(mActivity, sec_text_color));
        }
    }

    @Override
    protected void initview() {
        super.initview();
        initAdapter();
        goods_view.setAdapter(adapter);
        goods_view.setOnItemClickListener(this);
        goods_view.setOnScrollListener(this);
        // A search starts only on the keyboard's search action; returning false leaves the
        // editor's own handling of the action in place.
        secarch_edtext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    prams = secarch_edtext.getText().toString();
                    if (!StringUtils.isEmpty(prams)) {
                        saveEditTextAndCloseIMM();//保存搜索框内容，隐藏键盘
                        showLoadDialog(mActivity, "检索中，请稍后");
                        new Thread(search_run).start();
                    } else {
                        shortToast("请输入关键字");
                    }
                }
                return false;
            }
        });
    }

    protected abstract void initAdapter();

    /**
     * Last search result, written on the worker thread and read by the Handler, the item click and
     * onResume.
     */
    private List<GoodsBen> list;
    private Runnable search_run = new Runnable() {
        @Override
        public void run() {
            list = DBUtils.getSechList(prams);
            if (list != null && list.size() > 0) {
                // The result is not passed in the message; the Handler reads it from the list
                // field.
                handler.sendEmptyMessage(1001);
            } else {
                handler.sendEmptyMessage(1002);
            }
        }
    };
    /**
     * Created during construction on the main thread with no Looper argument, so it uses the main
     * Looper and adapter updates run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    DimsDialog();
                    ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                    break;
                // On no match the grid is emptied instead of keeping the previous results, then a
                // no-goods toast is shown.
                case 1002:
                    ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                    DimsDialog();
                    shortToast(getString(R.string.sec_no_goods));
                    if (adapter != null) {
                        adapter.setList(new ArrayList<GoodsBen>());
                        adapter.notifyDataSetChanged();
                    }
                    ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The visible range at tap time is saved so the return index can be checked against it.
        fri_id = goods_view.getFirstVisiblePosition();
        Last_id = goods_view.getLastVisiblePosition();
        // The class id picks the action: video type, then file type, then anything else goes to
        // the detail Activity.
        if (DBUtils.isVoidType(list.get(position).getClassId())) {
            if (!list.get(position).isImageUpdated() && FileUtil.isfile(list.get(position).getFile_path())) {
                JCFullScreenActivity.startActivity(mActivity, "file://" + list.get(position).getFile_path(), VideoPlayerActivity.class, list.get(position).getName());
            } else {
                shortToast("该视频未下载或需要更新");
            }
        } else if (DBUtils.isFileType(list.get(position).getClassId())) {
            // The same existence and update check applies to files, which are then opened with
            // WroidUtils.openWps.
            if (!list.get(position).isImageUpdated() && FileUtil.isfile(list.get(position).getFile_path())) {
                shortToast("打开中");
                WroidUtils.openWps(list.get(position).getFile_path(), mActivity);
            } else {
                shortToast("该文件未下载或需要更新");
            }
        } else {
            Intent intent = new Intent(mActivity, lookActivity);
            GoodsBen ls_ben = new GoodsBen();
            // The whole current list is wrapped in a GoodsBen so the detail Activity can page
            // through it from the tapped position.
            ls_ben.setList(adapter.getList());
            intent.putExtra("LISET_KEY", ls_ben);
            intent.putExtra("INDEX_KEY", position);
            intent.putExtra("FCISSHSOW_KYE", DBUtils.isShowFCView(adapter.getList().get(position).getClassId()));
            // The detail Activity is started with request code 10011.
            startActivityForResult(intent, 10011);
        }
    }

    /**
     * fresco暂停加载图片
     */
    public static void imagePause() {
        Fresco.getImagePipeline().pause();

    }

    /**
     * fresco开始加载图片
     */
    public static void imageResume() {
        Fresco.getImagePipeline().resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
    }

    private boolean isanmo = false;
    private int Last_id = 0;
    private int fri_id = 0;

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && list != null && list.size() > 0) {
            // A visible item is zoomed straight away: the cell starts at twice its size and
            // shrinks to normal about its centre in 200 ms. The child index is relative to the
            // first visible cell, so fri_id 6 and look_index 8 animate child 2.
            if (isanmo) {
                isanmo = false;
                ScaleAnimation animation = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1f,
                        Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                animation.setDuration(200);
                goods_view.getChildAt(look_index - fri_id).startAnimation(animation);
            } else {
                // An item out of view is scrolled to; the zoom then plays in onScrollStateChanged
                // once scrolling stops.
                if (issussic) goods_view.smoothScrollToPosition(look_index);
            }
            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code, not the request code, selects this branch, and data is read only for
        // code 10011.
        switch (resultCode) {
            case 10011:
                int index = data.getIntExtra("INDEX_KEY", -1);
                if (index != -1) {
                    // The bounds are inclusive: with fri_id 3 and Last_id 11, index 7 zooms in
                    // place, while index 15 or 2 scrolls first.
                    if (!(index > Last_id || index < fri_id)) {
                        isanmo = true;
                        issussic = false;
                        look_index = index;
                    } else {
                        issussic = true;
                        isanmo = false;
                        look_index = index;
                    }
                }
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:// 当不滚动时
                if (issussic) {
                    // The bounds are strict here, so with fri_id 12 and Last_id 20 an item at 20
                    // is not zoomed and issussic stays true until a later idle state finds it
                    // inside.
                    if (look_index > fri_id && look_index < Last_id) {
                        ScaleAnimation animation = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1f,
                                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                        animation.setDuration(200);
                        // The child at that offset may not exist, so the null case is caught and
                        // only logged.
                        try {
                            goods_view.getChildAt(look_index - fri_id).startAnimation(animation);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        issussic = false;
                    }
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fri_id = firstVisibleItem;
        // Last_id is the last visible position, inclusive: first item 12 with 9 visible gives 20.
        Last_id = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // width == 0 marks the first focus after layout, when the grid's width is known; later
        // focus changes do not rebuild the adapter.
        if (width == 0) {
            width = goods_view.getWidth() / 3;
            height = (int) (width * 0.7);
            initview();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back_left_but) {
            // Leaving empties the grid and drops the result list before clearing the image cache
            // and finishing.
            if (adapter != null) {
                adapter.setList(new ArrayList<GoodsBen>());
                adapter.notifyDataSetChanged();
                goods_view = null;
                list = null;
            }
            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
            finish();
        }
    }
}
