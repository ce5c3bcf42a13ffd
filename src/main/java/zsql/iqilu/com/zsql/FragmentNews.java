/*
 * Tab whose web page starts at the address in R.string.url_news.
 */
package zsql.iqilu.com.zsql;

public class FragmentNews extends WebFragment {
    @Override
    protected String startUrl() {
        return getString(R.string.url_news);
    }
}
