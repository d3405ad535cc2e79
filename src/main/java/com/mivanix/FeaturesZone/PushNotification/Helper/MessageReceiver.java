/*
 * A broadcast receiver that takes the push SDK's message extra and parses it as JSON. fromPush
 * turns it into an unread ObjMessage stamped with the current time, and the receiver adds it to
 * the message table, opening the database for that one insert and closing it afterwards. A payload
 * that is not valid JSON is logged and dropped. ActInbox reads these rows back.
 */
package com.mivanix.FeaturesZone.PushNotification.Helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivanix.AppSetting.DB.database.DataBase;
import com.mivanix.FeaturesZone.PushNotification.Objects.ObjMessage;
import com.seldanix.sdk.SeldaNix;

import org.json.JSONException;
import org.json.JSONObject;

// Stores each message the push SDK delivers to the app as an unread inbox message.
public class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ObjMessage message = ObjMessage.fromPush(new JSONObject(intent.getStringExtra(SeldaNix.EXTRA_MESSAGE)));
            DataBase db = new DataBase(context);
            db.open();
            db.getMessage_Dao().Add(message);
            db.close();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
