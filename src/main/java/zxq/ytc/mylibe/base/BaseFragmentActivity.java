package zxq.ytc.mylibe.base;

/**
 * Base FragmentActivity for the library screens that host fragments; BaseActivity is already a
 * support FragmentActivity, so this adds nothing to it.
 */
public class BaseFragmentActivity extends BaseActivity {
}
