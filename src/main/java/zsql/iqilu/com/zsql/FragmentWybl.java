/*
 * Tab whose web page starts at the address in R.string.url_wybl.
 */
package zsql.iqilu.com.zsql;

public class FragmentWybl extends WebFragment {
    @Override
    protected String startUrl() {
        return getString(R.string.url_wybl);
    }
}
