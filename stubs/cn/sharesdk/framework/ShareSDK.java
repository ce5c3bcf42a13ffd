/*
 * Stand-in for the share SDK, which no registry serves. Android's own share sheet needs no setup.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    /**
     * Empty in this stub, whereas the real initSDK sets up the share SDK.
     */
    public static void initSDK(Context context) {
    }
}
