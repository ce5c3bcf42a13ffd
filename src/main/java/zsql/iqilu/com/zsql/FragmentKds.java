/*
 * Tab whose web page starts at the address in R.string.url_kds.
 */
package zsql.iqilu.com.zsql;

public class FragmentKds extends WebFragment {
    @Override
    protected String startUrl() {
        return getString(R.string.url_kds);
    }
}
