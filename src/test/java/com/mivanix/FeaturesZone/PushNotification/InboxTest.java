/*
 * Exercises the push inbox. Messages arrive either through SeldaNix.deliver or as ObjMessage rows
 * added through MessageDao, and ActInbox lists them. Each tap is judged by the intent it starts.
 * dao() opens a new DataBase on every call, so each assertion reads the stored state afresh.
 * Opening a message sets its seen flag, which changes the row colour and the unread count, and a
 * long press reveals a delete control that removes the row from both the list and the table.
 */
package com.mivanix.FeaturesZone.PushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.DB.database.DataBase;
import com.mivanix.AppSetting.DB.database.daos.MessageDao;
import com.mivanix.ShopTest;
import com.mivanix.Taps;
import com.mivanix.FeaturesZone.PushNotification.Objects.ObjMessage;
import com.mivanix.FeaturesZone.PushNotification.Views.ActInbox;
import com.mivanix.FeaturesZone.PushNotification.Views.ActViewMsg;
import com.mivanix.aftab8.R;
import com.seldanix.sdk.SeldaNix;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class InboxTest extends ShopTest {

    private static MessageDao dao() {
        DataBase db = new DataBase(context());
        db.open();
        return db.getMessage_Dao();
    }

    @Test
    public void pushedMessageIsUnreadOpensIsSeenAndDeleted() throws Exception {
        SeldaNix.deliver(context(), new JSONObject().put("title", "Weekend sale").put("type", "HTML")
                .put("content", "<p>Half price</p>").toString());
        // Delivery posts work to the main looper, so the looper is drained before the inbox is
        // built, letting the message be stored first.
        shadowOf(Looper.getMainLooper()).idle();
        ActInbox act = Robolectric.buildActivity(ActInbox.class).setup().get();
        RecyclerView rv = act.findViewById(R.id.act_inbox_recycler);
        View row = Taps.row(rv, 0);
        assertEquals("Weekend sale", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(1, dao().count_no_read_msg());
        // The unread background colour is kept so the test can show it differs from the white of a
        // read row after the click.
        int unread = ((ColorDrawable) row.getBackground()).getColor();

        row.performClick();
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(ActViewMsg.class.getName(), open.getComponent().getClassName());
        assertEquals(Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());
        assertTrue(unread != Color.WHITE);
        assertEquals(1, dao().all().get(0).getSeen());
        ActViewMsg msg = Robolectric.buildActivity(ActViewMsg.class, open).setup().get();
        assertTrue(shadowOf((WebView) msg.findViewById(R.id.WebView)).getLastLoadData().data.contains("Half price"));

        // The delete button is only used after a long click, and deleting must empty both the
        // adapter and the table.
        row.performLongClick();
        row.findViewById(R.id.delete).performClick();
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(0, dao().all().size());
    }

    // A row reused for an unread message shows it unread; a page with a percent and a hash sign shows them as written.
    @Test
    public void reusedRowShowsUnreadAndPageKeepsPercentAndHash() {
        ObjMessage read = new ObjMessage();
        read.setTitle("Read");
        read.setType("HTML");
        read.setSeen(1);
        dao().Add(read);
        ObjMessage unread = new ObjMessage();
        unread.setTitle("New");
        unread.setType("HTML");
        dao().Add(unread);
        ActInbox act = Robolectric.buildActivity(ActInbox.class).setup().get();
        RecyclerView rv = act.findViewById(R.id.act_inbox_recycler);
        // The inbox lists the newest first, so position 1 is the read message and position 0 the
        // unread one. Binding the same holder to 1 and then 0 checks that binding resets the
        // background instead of keeping the read row's white.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, 1);
        rv.getAdapter().bindViewHolder(holder, 0);
        assertEquals("New", ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
        assertTrue(((ColorDrawable) holder.itemView.findViewById(R.id.lin_raw).getBackground()).getColor() != Color.WHITE);

        // The content holds a percent sign and a hash. The loaded data is cut at its first raw
        // hash and URL-decoded before the check, so the whole text is only found if the hash
        // reached the WebView escaped.
        Intent open = new Intent(context(), ActViewMsg.class).putExtra("title", "Sale").putExtra("content", "<p>50% off item #1</p>");
        ActViewMsg msg = Robolectric.buildActivity(ActViewMsg.class, open).setup().get();
        String data = shadowOf((WebView) msg.findViewById(R.id.WebView)).getLastLoadData().data;
        assertTrue(Uri.decode(data.split("#")[0]).contains("<p>50% off item #1</p>"));
    }

    @Test
    public void eachMessageTypeOpensItsScreen() {
        // One message per type, each paired with its meta data: a product id, a post id, a link, a
        // product category and a post category.
        String[][] messages = {{"PRD", "101"}, {"POST", "202"}, {"LINK", "https://shop.example/sale"}, {"PRD_CAT", "shirts"}, {"POST_CAT", "2"}};
        for (String[] m : messages) {
            ObjMessage message = new ObjMessage();
            message.setTitle(m[0]);
            message.setType(m[0]);
            message.setMeta_data(m[1]);
            dao().Add(message);
        }
        ActInbox act = Robolectric.buildActivity(ActInbox.class).setup().get();
        RecyclerView rv = act.findViewById(R.id.act_inbox_recycler);
        Intent[] opened = new Intent[messages.length];
        // Rows are tapped from the last index back so that opened[i] lines up with messages[i],
        // because the inbox shows the newest message first.
        for (int i = 0; i < messages.length; i++) {
            Taps.row(rv, messages.length - 1 - i).performClick(); // newest first
            opened[i] = shadowOf(act).getNextStartedActivity();
        }
        assertEquals("com.mivanix.FeaturesZone.Product.Views.ActViewProduct", opened[0].getComponent().getClassName());
        assertEquals("101", opened[0].getStringExtra("ext_id"));
        // The post id is stored as the text 202 but must reach the post screen as an int extra.
        assertEquals(202, opened[1].getIntExtra("post_id", 0));
        assertEquals("https://shop.example/sale", opened[2].getDataString());
        assertEquals("com.mivanix.FeaturesZone.Product.Views.ActProductList", opened[3].getComponent().getClassName());
        assertEquals("com.mivanix.FeaturesZone.Wordpress.Views.ActPostsList", opened[4].getComponent().getClassName());
        assertEquals("2", opened[4].getStringExtra("cat_id"));
        // Opening every message marks all of them seen, so the unread count drops to 0.
        assertEquals(0, dao().count_no_read_msg());
    }
}
