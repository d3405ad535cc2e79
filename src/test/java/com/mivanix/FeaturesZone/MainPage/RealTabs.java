package com.mivanix.FeaturesZone.MainPage;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's part for the bottom tabs: Robolectric's own shadows of TabHost, TabSpec and TabActivity keep the tabs
 * out of the TabWidget and start no tab activity; these let the platform's classes run and start each tab's activity
 * as a child of the tab activity (what LocalActivityManager does on a device).
 */
public class RealTabs {
    @Implements(android.widget.TabHost.class)
    public static class Host extends ShadowViewGroup {}

    @Implements(android.widget.TabHost.TabSpec.class)
    public static class Spec {}

    @Implements(android.app.TabActivity.class)
    public static class Tabs extends ShadowActivityGroup {}

    @Implements(LocalActivityManager.class)
    public static class Children {
        @RealObject LocalActivityManager real;
        private final Map<String, Activity> started = new HashMap<>();
        private Activity current;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws Exception {
            Activity child = started.get(id);
            if (child == null) {
                ActivityController<? extends Activity> c = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
                org.robolectric.Shadows.shadowOf(c.get()).setParent(ReflectionHelpers.getField(real, "mParent"));
                c.create().start().postCreate(null).resume();
                started.put(id, child = c.get());
            }
            current = child;
            return child.getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current;
        }
    }
}
