/*
 * Tab that loads whatever address setUrl stored before its view was made; if none was stored, the
 * page stays empty.
 */
package zsql.iqilu.com.zsql;

/**
 * The tab for a pushed address. MainActivity sets the address before adding the fragment.
 */
public class FragmentTips extends WebFragment {
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected String startUrl() {
        return url;
    }
}
