// Stand-in for the Wazzapps SDK's WazzTrackedActivity, which no registry here serves.
package org.wazzapps.sdk;

public interface WazzTrackedActivity {
    String getActivityName();
}
