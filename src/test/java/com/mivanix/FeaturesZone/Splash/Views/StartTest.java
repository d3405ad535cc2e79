/*
 * Checks the app's start. ActSplash syncs the shop's settings and then opens Act_Main, whose bar
 * and page colours come from those settings. The categories, the register form and the state table
 * fill in afterwards. A second test points the app at a store path the shop has no data for and
 * expects the retry control with no screen started. The last test reads feature flags and
 * preference defaults without any screen.
 */
package com.mivanix.FeaturesZone.Splash.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.DB.database_states.SQLsource_State;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.MainPage.Views.Act_Main;
import com.mivanix.ShopTest;
import com.mivanix.aftab8.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends ShopTest {
    private final Pref pref = new Pref(context());

    @Test
    public void startSyncsTheShopThenOpensTheHomePage() {
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        assertTrue(idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        assertEquals(Act_Main.class.getName(), next[0].getComponent().getClassName());
        assertTrue(pref.GetValue("pref_jsonsetting", "").contains("shop_setting"));
        // the shop's colours (stand-in: bar 2e7d32, page fff3e0) reach the home page
        Act_Main main = Robolectric.buildActivity(Act_Main.class, next[0]).setup().get();
        assertEquals(Color.parseColor("#2e7d32"), ((ColorDrawable) main.findViewById(R.id.act_main_bar).getBackground()).getColor());
        assertEquals(Color.parseColor("#fff3e0"), ((ColorDrawable) main.findViewById(R.id.act_main_scroll).getBackground()).getColor());
        // the start waits for the settings only; the categories and the register form arrive on their own
        assertTrue(idleUntil(() -> pref.GetValue("pref_product_cat", "").startsWith("[")
                && pref.GetValue("pref_custome_cat", "").startsWith("[") && pref.GetValue("pref_post_cat", "").startsWith("[")
                && pref.GetValue("pref_register_frm", "").contains("register_form")));
        // The start also fills the state database, which is opened directly and queried with a
        // LIKE condition.
        SQLsource_State states = new SQLsource_State(context());
        states.open();
        assertEquals("Tehran", states.GetState2("name like 'Teh%'").get(0).Get_Name());
        states.close();
    }

    @Test
    public void aShopThatDoesNotAnswerLeavesTheSplashWithRetry() {
        // Appending a path to base gives a store address the server has no data for, so the
        // settings request fails.
        pref.SetValue("subdomain_url", base + "no-such-store/");
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        View retry = splash.findViewById(R.id.act_splash_txt_retry);
        assertTrue(idleUntil(() -> retry.getVisibility() == View.VISIBLE));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void unknownAndDisabledFeaturesAreOffAndUnsetPrefsGiveTheirDefaults() {
        // An unknown key and a disabled feature both read as off, while F-multi-domain reads as
        // on.
        assertFalse(FeatureValidation.isValid("F-no-such-feature"));
        assertFalse(FeatureValidation.isValid("F-order-scheduling"));
        assertTrue(FeatureValidation.isValid("F-multi-domain"));
        // GetValue returns the given default for a key that was never written.
        assertEquals("f5363e", pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        assertFalse(pref.GetValue("pref_islogin2", Pref.Pref_IsLogin_Defult));
    }
}
