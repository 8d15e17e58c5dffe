// Stand-in for Firebase Remote Config (what FirebaseRemoteConfig.getInfo() returns), which no
// registry here serves. Gives the settings last set with FirebaseRemoteConfig.setConfigSettings.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {
    private final FirebaseRemoteConfigSettings configSettings;

    FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings configSettings) {
        this.configSettings = configSettings;
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return configSettings;
    }
}
