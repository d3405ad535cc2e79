package com.mivanix.AppSetting.AppControl;

public class FeatureValidation {
    // A feature is on only when the app's configuration says so; an unknown key is off.
    public static boolean isValid(String featureKey) {
        return AppConfig.getValue("features", featureKey, false);
    }
}
