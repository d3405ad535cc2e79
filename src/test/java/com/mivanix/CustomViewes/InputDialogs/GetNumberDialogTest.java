/*
 * Checks that GetNumberDialog, shown for the range 1 to 3, stays open with an input error when
 * given 5, and passes 3 and the item to its callback when given 3. It runs under the plain
 * Application.
 */
package com.mivanix.CustomViewes.InputDialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GetNumberDialogTest {

    @Test
    public void aQuantityOutOfRangeKeepsTheDialogOpen() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The lambda cannot assign local variables, so it records the number and the item in this
        // array.
        Object[] chosen = new Object[2];
        // 1 and 3 are the bounds this test exercises: 5 is refused and 3 is accepted.
        AlertDialog dialog = new GetNumberDialog(activity, "item", 1, 3, (n, item) -> {
            chosen[0] = n;
            chosen[1] = item;
        }, "How many?").show();
        EditText edit = findEdit(dialog.getWindow().getDecorView());
        edit.setText("5");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog still showing, together with the error on the field, shows that the positive
        // button did not dismiss it.
        assertTrue(dialog.isShowing());
        assertNotNull(edit.getError());
        edit.setText("3");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The callback's number arrives boxed as an Integer, which equals the int 3 here.
        assertEquals(3, chosen[0]);
        assertEquals("item", chosen[1]);
    }

    /**
     * Searches the view tree depth-first and returns the first EditText found, or null if there is
     * none.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText)
            return (EditText) view;
        // The instanceof check in the loop condition makes the loop run zero times for views that
        // have no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEdit(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }
}
