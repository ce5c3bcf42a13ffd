/*
 * Base tab that builds a WebView in onCreateView and loads the subclass's startUrl into it. Links
 * clicked later stay in that view, and getUrl reads back the page now shown. startUrl is asked
 * once, at the moment the view is made.
 */
package zsql.iqilu.com.zsql;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A tab that shows one web page. Links open inside the tab. Subclasses give the first address.
 */
public abstract class WebFragment extends Fragment {
    private WebView webView;

    /** The address the tab loads when its view is made, or null for an empty page. */
    protected abstract String startUrl();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        // With a plain WebViewClient, the view loads clicked links itself instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = startUrl();
        // A null or empty address skips loading and leaves a blank page.
        if (url != null && url.length() > 0)
            webView.loadUrl(url);
        return webView;
    }

    /** The address of the page shown now, which may have been reached through a link. */
    public String getUrl() {
        // Before onCreateView has run there is no view, so this gives "".
        return webView == null ? "" : webView.getUrl();
    }
}
