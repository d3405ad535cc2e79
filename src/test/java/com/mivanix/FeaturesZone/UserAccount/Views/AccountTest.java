/*
 * Drives the login, register and profile screens against the shop server, with the settings and
 * the register form seeded into preferences and the toast record reset before each test. Most
 * checks read the latest toast, polled through toast() until it matches a string resource, because
 * the server answers on another thread. A successful login stores the login flag, the customer
 * JSON and the password in preferences and broadcasts Login-Changed. Editing the profile updates
 * those keys, and logout clears them. The register tests fill fields through the screen's HEdit
 * map, keyed by form field name, and check what reached the server's data.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_Registerform;
import com.mivanix.ShopTest;
import com.mivanix.aftab8.R;

import org.junit.Before;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

/** The account and the one-time SMS password: login, forgotten password, register, edit profile, logout. */
public class AccountTest extends ShopTest {
    private Pref pref;

    @Before
    public void prefs() {
        pref = new Pref(context());
        pref.SetValue("pref_jsonsetting", shop.data.get("settings").toString());
        pref.SetValue("pref_register_frm", shop.data.get("register_form").toString());
        ShadowToast.reset();
    }

    /**
     * Returns true once the latest toast equals the resource's text, or false after idleUntil's 10
     * s.
     */
    static boolean toast(int res) {
        return idleUntil(() -> context().getString(res).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void login(Act_LoginCustomer act, String user, String pass) {
        ((EditText) act.findViewById(R.id.edt_mail)).setText(user);
        ((EditText) act.findViewById(R.id.edt_pas)).setText(pass);
        act.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void loginResultCodes() throws Exception {
        Act_LoginCustomer act = Robolectric.buildActivity(Act_LoginCustomer.class).setup().get();
        // The sign-in intent is answered with RESULT_CANCELED and no data, which the screen
        // reports with a fixed toast text.
        act.findViewById(R.id.btn_signin_google).performClick();      // Play services knows no Google account here
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), android.app.Activity.RESULT_CANCELED, null);
        assertEquals("خطا در لاگین گوگل", ShadowToast.getTextOfLatestToast());
        login(act, "nobody", "x");
        assertTrue(toast(R.string.user_not_found));                    // -2
        login(act, "sara", "wrong");
        assertTrue(toast(R.string.current_password));                  // -3
        assertFalse(pref.GetValue("pref_islogin2", false));
        login(act, "sara@example.com", "sara1234");
        assertTrue(toast(R.string.login_succ));                        // 1
        assertTrue(pref.GetValue("pref_islogin2", false));
        assertTrue(pref.GetValue("pref_infologin2", "").contains("\"first_name\":\"Sara\""));
        assertEquals("sara1234", pref.GetValue("pref_passlogin", ""));
        assertTrue(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "Login-Changed".equals(i.getAction())));
        // Advancing the main looper by one second runs the work posted within that time, after
        // which the login screen must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(act.isFinishing());

        int closed;
        // Binding port 0 picks a free port, and closing the socket frees it again, so the address
        // below normally refuses connections and the login ends with the server-error toast.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        pref.SetValue("subdomain_url", "http://127.0.0.1:" + closed + "/shop/");
        act = Robolectric.buildActivity(Act_LoginCustomer.class).setup().get();
        login(act, "sara", "sara1234");
        assertTrue(toast(R.string.error_on_server));                   // -1
    }

    @Test
    public void forgottenPasswordSendsAResetMail() {
        Act_LoginCustomer act = Robolectric.buildActivity(Act_LoginCustomer.class).setup().get();
        act.findViewById(R.id.login_txt_forgetpas).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dlg_forget_edt_user)).setText("reza");
        dialog.findViewById(R.id.dlg_forget_btn).performClick();
        assertTrue(idleUntil(() -> shop.data.has("mail_sent") && shop.data.getAsJsonObject("mail_sent").has("reza@example.com")));
    }

    /**
     * Arguments come as name/value pairs, and an odd count throws ArrayIndexOutOfBoundsException.
     * Each call submits after setting its fields, and fields set by earlier calls keep their
     * values.
     */
    private static void fill(Act_CoustomRegister act, String... nameValues) {
        for (int i = 0; i < nameValues.length; i += 2)
            act.HEdit.get(nameValues[i]).setText(nameValues[i + 1]);
        act.btn_submit.performClick();
    }

    @Test
    public void registerValidatesTheShopsFormThenLogsIn() {
        Act_CoustomRegister act = Robolectric.buildActivity(Act_CoustomRegister.class).setup().get();
        // The user_email field must be set up as an email-address text field.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, act.HEdit.get("user_email").getInputType());
        // The first submit leaves out last_name, so the required-field toast names it. The second
        // submit adds it, and the malformed mina@example is rejected. The third submit fixes the
        // address, and registration succeeds.
        fill(act, "first_name", "Mina", "user_login", "mina", "user_email", "mina@example", "billing_phone", "09351112233", "user_pass", "mina1234");
        assertEquals("Last name " + context().getString(R.string.required_), ShadowToast.getTextOfLatestToast());
        fill(act, "last_name", "Rad");
        assertEquals("E-mail is not correct", ShadowToast.getTextOfLatestToast());
        fill(act, "user_email", "mina@example.com");
        assertTrue(toast(R.string.login_succ));
        assertTrue(pref.GetValue("pref_islogin2", false));
        // The server's data is read under the shop object's monitor; the newly registered customer
        // is the last entry of the customers array.
        synchronized (shop) {
            JsonObject last = shop.data.getAsJsonArray("customers").get(shop.data.getAsJsonArray("customers").size() - 1).getAsJsonObject();
            assertEquals("mina", last.get("user_login").getAsString());
            assertEquals("09351112233", last.get("billing_phone").getAsString());
        }
    }

    @Test
    public void smsCodeIsCheckedBeforeTheForm() {
        // Changes a deep copy so that the shop's own form stays as loaded. Enabling the SMS option
        // puts the phone and code steps before the form.
        JsonObject form = shop.data.getAsJsonObject("register_form").deepCopy();
        form.getAsJsonObject("zarinstudio_sms").addProperty("enable", 1);
        pref.SetValue("pref_register_frm", form.toString());
        ActivityController<Act_CoustomRegister> screen = Robolectric.buildActivity(Act_CoustomRegister.class).setup();
        ((EditText) screen.get().findViewById(R.id.edt_phone)).setText("09357778800");
        screen.get().findViewById(R.id.frg_phone_cv_btn).performClick();
        assertTrue(toast(R.string.sms_sent));
        // Clearing the record means the toast after the recreations can only come from the request
        // that was still running.
        ShadowToast.reset();
        screen.recreate(); // the system recreates the code screen (Frg_verify) and the phone screen (Frg_Phone)
        screen.recreate();
        assertTrue(toast(R.string.sms_sent)); // the recreated code screen's request answers after the screen left
        ShadowToast.reset();
        Act_CoustomRegister act = screen.get();
        ((EditText) act.findViewById(R.id.edt_phone)).setText("09357778899");
        act.findViewById(R.id.frg_phone_cv_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The server keeps the code it sent for each number, and the test reads it back below to
        // pass the check.
        assertTrue(idleUntil(() -> shop.data.has("sms_sent") && shop.data.getAsJsonObject("sms_sent").has("09357778899")));
        assertTrue(toast(R.string.sms_sent));
        EditText code = act.findViewById(R.id.edt_verify);
        // A wrong code gives the error toast and keeps the form's scroll view hidden.
        code.setText("00000x");
        act.findViewById(R.id.frg_verify_cv_btn).performClick();
        assertEquals(context().getString(R.string.entered_code_not_correct), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, act.scroll.getVisibility());
        // Entering the server's code reveals the form, with billing_phone filled in and disabled.
        code.setText(shop.data.getAsJsonObject("sms_sent").get("09357778899").getAsString());
        act.findViewById(R.id.frg_verify_cv_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, act.scroll.getVisibility());
        assertEquals("09357778899", act.HEdit.get("billing_phone").getText().toString());
        assertFalse(act.HEdit.get("billing_phone").isEnabled());
    }

    @Test
    public void linksKeepTheUsersText() throws Exception {
        assertEquals("@example.com", Obj_Registerform.Convert_UrlToEmail("http://www.example.com"));
        // The password holds &, #, + and a space, all of which carry meaning in a query string.
        // Reading it back through Uri and the JSON in the in parameter must return it unchanged.
        String pass = "new pass&1#2+3";
        Uri change = Uri.parse(LinkMaker.getChengePassLink(context(), "sara", "sara1234", pass));
        assertEquals(pass, new JSONObject(change.getQueryParameter("in")).getString("new_ramz"));
        // The same check for the feedback link's msg and os-version parameters, which hold &, #
        // and spaces.
        Uri feedback = Uri.parse(LinkMaker.getSendFeedbackURL(context(), "sara", "Fast & good #1", 5f, "id-1", "1.0", "Android 15"));
        assertEquals("Fast & good #1", feedback.getQueryParameter("msg"));
        assertEquals("Android 15", feedback.getQueryParameter("os-version"));
    }

    @Test
    public void editProfileSavesAndLogoutForgetsTheLogin() {
        Act_LoginCustomer login = Robolectric.buildActivity(Act_LoginCustomer.class).setup().get();
        login(login, "reza", "reza1234");
        assertTrue(toast(R.string.login_succ));
        new ActionManager(login).goCustomerEditProfile();
        Intent edit = shadowOf(login).getNextStartedActivity();
        Act_CoustomRegister act = Robolectric.buildActivity(Act_CoustomRegister.class, edit).setup().get();
        assertEquals("Reza", act.HEdit.get("first_name").getText().toString());
        // In edit mode the form has no password field.
        assertFalse(act.HEdit.containsKey("user_pass"));
        fill(act, "first_name", "Rezvan");
        assertTrue(toast(R.string.account_saved));
        assertTrue(pref.GetValue("pref_infologin2", "").contains("\"first_name\":\"Rezvan\""));

        // Confirming logout must store false for the login flag and an empty customer record. The
        // defaults true and x show the keys were written rather than missing.
        new ActionManager(login).showLogoutDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pref.GetValue("pref_islogin2", true));
        assertEquals("", pref.GetValue("pref_infologin2", "x"));
    }
}
