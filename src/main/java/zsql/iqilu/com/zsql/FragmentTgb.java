/*
 * Tab whose web page starts at the address in R.string.url_tgb.
 */
package zsql.iqilu.com.zsql;

public class FragmentTgb extends WebFragment {
    @Override
    protected String startUrl() {
        return getString(R.string.url_tgb);
    }
}
