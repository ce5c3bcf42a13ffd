package zsql.iqilu.com.zsql;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities: a support FragmentActivity, so MainActivity can switch its tab
 * fragments through getSupportFragmentManager.
 */
public class BaseActivity extends FragmentActivity {
}
