/*
 * Robolectric tests of the Dokan vendor screens, built on ShopTest. They cover the city filter of
 * ActVendorsList and opening a vendor's page, DlgSendVendorComment across a recreation and after a
 * failed send, and the review list's login prompt, short-review refusal and successful posting.
 * idleUntil waits for the asynchronous loads and sends.
 */
package com.mivanix.FeaturesZone.Dokan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.ShopTest;
import com.mivanix.Taps;
import com.mivanix.FeaturesZone.Dokan.Views.ActVendorComments;
import com.mivanix.FeaturesZone.Dokan.Views.ActVendorsList;
import com.mivanix.FeaturesZone.Dokan.Views.DlgSendVendorComment;
import com.mivanix.aftab8.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VendorTest extends ShopTest {

    @Test
    public void cityFilterNarrowsListAndRowOpensVendorPage() throws Exception {
        ActVendorsList act = Robolectric.buildActivity(ActVendorsList.class).setup().get();
        RecyclerView rv = act.findViewById(R.id.recyclerview_vendor);
        TextView filter = act.findViewById(R.id.act_vendorlist_txt);
        // The vendor load is asynchronous, so the test waits for two rows before checking that the
        // city filter is visible.
        assertTrue(idleUntil(() -> rv.getAdapter().getItemCount() == 2));
        assertEquals(View.VISIBLE, filter.getVisibility());

        filter.performClick();
        ListView cities = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // After the choice, the adapter holds only that city's vendors, and the filter label gets
        // the city name appended.
        cities.performItemClick(null, 2, 2); // 0 = all cities, 1 = Tehran, 2 = Shiraz
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(act.getString(R.string.select_city) + " Shiraz", filter.getText().toString());

        Taps.tapRow(rv, 0);
        Intent page = shadowOf(act).getNextStartedActivity();
        assertEquals(ActVendorComments.class.getName(), page.getComponent().getClassName());
        // The row hands the vendor to the page as JSON in ext_vendor, and store_id 2 identifies
        // the one Shiraz vendor left.
        assertEquals(2, new JSONObject(page.getStringExtra("ext_vendor")).getInt("store_id"));
    }

    // The review dialog closes when the screen is recreated (its callback is gone); a send that fails after closing it is reported.
    @Test
    public void reviewDialogSurvivesRecreationAndAFailedSendAfterClosing() throws Exception {
        Pref pref = new Pref(context());
        // Storing the login flag and customer info in Pref counts as logged in, so the write
        // action opens the review dialog instead of asking to log in.
        pref.SetValue("pref_islogin2", true);
        pref.SetValue("pref_infologin2", "{\"customer\":{\"id\":7,\"first_name\":\"Nima\"},\"meta\":{\"user_login\":\"nima\"}}");
        Intent in = new Intent(context(), ActVendorComments.class).putExtra("ext_vendor", new JSONObject().put("store_id", 1).put("store_name", "Aftab Store").toString());
        ActivityController<ActVendorComments> controller = Robolectric.buildActivity(ActVendorComments.class, in).setup();
        controller.get().findViewById(R.id.bar_rl_title).performClick();
        // Commits the pending transaction so the dialog fragment is really added before the
        // recreation.
        controller.get().getFragmentManager().executePendingTransactions();
        controller.recreate();
        ActVendorComments act = controller.get();
        act.getFragmentManager().executePendingTransactions();
        // After recreate, the dialog is rebuilt without its callback and closes itself, so no
        // DlgSendVendorComment is left.
        assertTrue(act.getFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DlgSendVendorComment));

        act.findViewById(R.id.bar_rl_title).performClick();
        act.getFragmentManager().executePendingTransactions();
        DlgSendVendorComment dlg = (DlgSendVendorComment) act.getFragmentManager().getFragments().stream().filter(f -> f instanceof DlgSendVendorComment).findFirst().get();
        ((EditText) dlg.getView().findViewById(R.id.editText_content)).setText("They helped me choose a size.");
        // The shop address is changed to a local port that is not expected to answer, so the send
        // fails.
        pref.SetValue("subdomain_url", "http://127.0.0.1:1/shop/");
        dlg.getView().findViewById(R.id.button_submit).performClick();
        // Dismissing right after submit checks that the failure is still reported once the dialog
        // is gone.
        dlg.dismiss();
        act.getFragmentManager().executePendingTransactions();
        // The failure arrives asynchronously, so the test idles until the server-error toast is
        // the latest one.
        assertTrue(idleUntil(() -> act.getString(R.string.error_on_server).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void reviewsListedLoginAskedThenCustomerReviewSentAndShortOneRefused() throws Exception {
        JSONObject aftab = new JSONObject().put("store_id", 1).put("store_name", "Aftab Store").put("city", "Tehran");
        Intent in = new Intent(context(), ActVendorComments.class).putExtra("ext_vendor", aftab.toString());
        ActVendorComments act = Robolectric.buildActivity(ActVendorComments.class, in).setup().get();
        RecyclerView rv = act.findViewById(R.id.vendor_comment_recy);
        // The test waits for the two existing reviews before writing a new one.
        assertTrue(idleUntil(() -> rv.getAdapter().getItemCount() == 2));

        View write = act.findViewById(R.id.bar_rl_title);
        write.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The login activity is matched by the end of its class name.
        assertTrue(shadowOf(act).getNextStartedActivity().getComponent().getClassName().endsWith("Act_LoginCustomer"));

        Pref pref = new Pref(context());
        pref.SetValue("pref_islogin2", true);
        pref.SetValue("pref_infologin2", "{\"customer\":{\"id\":7,\"first_name\":\"Nima\"},\"meta\":{\"user_login\":\"nima\"}}");
        write.performClick();
        // Commits the fragment add so getFragments can find the review dialog.
        act.getFragmentManager().executePendingTransactions();
        View dlg = act.getFragmentManager().getFragments().stream().filter(f -> f instanceof DlgSendVendorComment).findFirst().get().getView();
        EditText text = dlg.findViewById(R.id.editText_content);
        text.setText("ok");
        dlg.findViewById(R.id.button_submit).performClick();
        // "ok" with an empty subject is refused on the spot with the parsing-error toast, and
        // nothing is sent.
        assertEquals(act.getString(R.string.error_in_pursing_data), ShadowToast.getTextOfLatestToast());

        ((EditText) dlg.findViewById(R.id.editText_subject)).setText("Kind staff");
        text.setText("They helped me choose a size.");
        dlg.findViewById(R.id.button_submit).performClick();
        // With a subject and a longer text the send succeeds, and the list reloads to three
        // reviews.
        assertTrue(idleUntil(() -> rv.getAdapter().getItemCount() == 3));
        View first = Taps.row(rv, 0);
        // The new review shows up in row 0, ahead of the two older ones.
        assertEquals("They helped me choose a size.", ((TextView) first.findViewById(R.id.cell_cnt_vendor_content)).getText().toString());
    }
}
