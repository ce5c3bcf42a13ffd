/*
 * Keeps the share url, title and image address in static fields, so getShareInfo's latest writes
 * are what showShare reads, whichever instance is used.
 */
package zsql.iqilu.com.zsql;

public class ShareInfo {

    public static String url,title,imgUrl;

    public static String getUrl() {
        return url;
    }

    public static void setUrl(String url) {
        ShareInfo.url = url;
    }

    public static String getTitle() {
        return title;
    }

    public static void setTitle(String title) {
        ShareInfo.title = title;
    }

    public static String getImgUrl() {
        return imgUrl;
    }

    public static void setImgUrl(String imgUrl) {
        ShareInfo.imgUrl = imgUrl;
    }
}
