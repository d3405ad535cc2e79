package com.mivanix.Helper.Sharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

// Hands content to the apps that can share it (the system chooser).
public class FileSharing {
    private final Context context;

    public FileSharing(Context context) {
        this.context = context;
    }

    // Shares a link as text: the title, then the link.
    public void shareLinkWithPath(String link, String title) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, title + "\n" + link);
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity))
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
