// Stand-in for the Wazzapps SDK's WazzAdvertising, which no registry here serves. It fetches and
// shows nothing: loadAd() makes one ad ready and showAd() uses it up.
package org.wazzapps.sdk;

import android.app.Activity;

public class WazzAdvertising {
    private boolean adReady;

    public WazzAdvertising(Activity activity) {
    }

    public void loadAd() {
        adReady = true;
    }

    public boolean isAdReady() {
        return adReady;
    }

    public void showAd() {
        adReady = false;
    }
}
