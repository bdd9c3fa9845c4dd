// Stand-in for Google Mobile Ads (not served by any registry): the listener that AdHelper
// overrides, under the method names that AdHelper uses. Its ads never fill, so nothing calls it.
package com.google.android.gms.ads;

public class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void onAdClosed() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
