/*
 * Tab whose web page starts at the address in R.string.url_qlms.
 */
package zsql.iqilu.com.zsql;

public class FragmentQlms extends WebFragment {
    @Override
    protected String startUrl() {
        return getString(R.string.url_qlms);
    }
}
