/*
 * Downloads a page, decodes it as UTF-8 and pulls out the text of its first title element with a
 * regex.
 */
package zsql.iqilu.com.zsql;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a web page and gives the text of its title.
 */
public class GetHtmlTitle {

    /** The text of the page's first &lt;title&gt;, or "" when it has none or cannot be read. */
    public String GetHtmlTitle(String url) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"))) {
            String line;
            // readLine strips the line breaks, so a title split over several lines still matches
            // the dot pattern.
            while ((line = in.readLine()) != null)
                sb.append(line);
        } catch (IOException e) {
            return "";
        }
        // The match is case-sensitive and takes no attributes, so &lt;TITLE&gt; or &lt;title
        // lang="x"&gt; gives "".
        Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(sb);
        return m.find() ? m.group(1) : "";
    }
}
