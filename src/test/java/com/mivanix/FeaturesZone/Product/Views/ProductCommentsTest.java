/*
 * Checks the comments screen of a product against the test shop. open asks ActionManager to go to
 * the comments, catches the started intent on the application and builds the screen from it, the
 * way the app opens it. The tests show the list, posting a new comment through the send dialog and
 * the message shown for an empty list.
 */
package com.mivanix.FeaturesZone.Product.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.ShopTest;
import com.mivanix.aftab8.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

public class ProductCommentsTest extends ShopTest {

    /**
     * The title passed here only labels the screen. The product id decides which comments are
     * loaded.
     */
    private ActProductComments open(int productId) {
        new ActionManager(context()).goComments(productId, "Cotton Shirt", "");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ActProductComments.class, started).setup().get();
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    @Test
    public void listsCommentsAndShowsANewOneAfterSending() {
        ActProductComments act = open(101);
        RecyclerView list = act.findViewById(R.id.recyclerview_comment);
        // Waits for the real adapter, its two comments and their laid-out rows, because the rows
        // are read next.
        assertTrue(idleUntil(() -> list.getAdapter() instanceof com.mivanix.FeaturesZone.Product.Adaptors.Adp_Comment
                && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2));
        // The first row holds the newest comment.
        View newest = list.getChildAt(0);
        assertEquals("Reza", text(newest, R.id.cell_comment_author));
        assertEquals("1403/01/14", text(newest, R.id.cell_comment_date)); // 2024-04-02 in the Shamsi calendar
        // The error text stays hidden when comments exist.
        assertEquals(View.GONE, act.findViewById(R.id.txterror_comment).getVisibility());

        act.findViewById(R.id.fab_sendcomment_act_comment).performClick();
        DlgSendProductComment dlg = (DlgSendProductComment) ShadowDialog.getLatestDialog();
        ((EditText) dlg.findViewById(R.id.dlg_pcomment_name)).setText("Mina");
        ((EditText) dlg.findViewById(R.id.dlg_pcomment_email)).setText("mina@mail.example");
        ((EditText) dlg.findViewById(R.id.dlg_pcomment_content)).setText("Good value & quick delivery #1");
        dlg.findViewById(R.id.dlg_pcomment_send).performClick();
        // After sending, the list holds three comments and the dialog has closed.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 3 && !dlg.isShowing()));
        idleUntil(() -> list.getChildCount() == 3);
        // The new comment appears at the top.
        assertEquals("Mina", text(list.getChildAt(0), R.id.cell_comment_author));
        // The & and # in the content come back unchanged.
        assertEquals("Good value & quick delivery #1", text(list.getChildAt(0), R.id.cell_comment_content));
    }

    @Test
    public void emptyListShowsItsMessage() {
        ActProductComments act = open(107);
        // Product 107 has no comments, so the error text becomes visible.
        assertTrue(idleUntil(() -> act.findViewById(R.id.txterror_comment).getVisibility() == View.VISIBLE));
    }
}
