/*
 * A dialog that collects a name, email, text and star rating as a review of one post, and fills in
 * the name and email from the stored account when the user is logged in. Submit first checks the
 * fields, then sends them through FetchData to the link LinkMaker builds, with the rating as JSON
 * meta. The server's msg is always shown. When the success flag is set, the dialog closes and the
 * host activity's comment list reloads that post's comments if its adapter is an Adp_Comment. The
 * constructor fields hold all the state, and the activity serves both for resources and for
 * finding the comment list.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Adaptors.Adp_Comment;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mivanix.aftab8.R;

import org.json.JSONException;
import org.json.JSONObject;

// Writes a comment (a review with a rating) on a product; on success the comments list of the screen is loaded again.
public class DlgSendProductComment extends Dialog {
    /**
     * The host activity, which is also where the dialog looks up recyclerview_comment after a
     * successful send.
     */
    private final Activity activity;
    private final int postId;
    private final String postTitle;
    private final String postImage;
    /**
     * Sent unchanged as the parent id of the new comment.
     */
    private final int parentId;

    public DlgSendProductComment(Activity activity, int postId, String postTitle, String postImage, int parentId) {
        super(activity);
        this.activity = activity;
        this.postId = postId;
        this.postTitle = postTitle;
        this.postImage = postImage;
        this.parentId = parentId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, and setLayout after it, for the
        // window to drop its title and span the width.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_send_pcomment);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.dlg_pcomment_root).setLayoutDirection(new MyDirection(activity).GetLayoutDirection());
        Pref pref = new Pref(activity);
        Typeface ty = Pref.GetFontApp(activity);
        TextView title = findViewById(R.id.dlg_pcomment_title);
        title.setTypeface(ty, Typeface.BOLD);
        title.setText(postTitle);
        ImageView img = findViewById(R.id.dlg_pcomment_img);
        // A null or empty image URL hides the image view instead of giving Glide nothing to load.
        if (postImage == null || postImage.equals(""))
            img.setVisibility(View.GONE);
        else
            Glide.with(activity).load(postImage).into(img);
        EditText edt_name = findViewById(R.id.dlg_pcomment_name);
        EditText edt_email = findViewById(R.id.dlg_pcomment_email);
        EditText edt_content = findViewById(R.id.dlg_pcomment_content);
        RatingBar rating = findViewById(R.id.dlg_pcomment_rating);
        edt_name.setTypeface(ty);
        edt_email.setTypeface(ty);
        edt_content.setTypeface(ty);
        // For guests this blank customer stays in place, and its GetId value is what goes out as
        // the user id.
        ObjCustomer customer = new ObjCustomer();
        // These are the keys LoginManager writes on a saved login: the flag, and the raw login
        // answer that GetCustomer parses.
        if (pref.GetValue("pref_islogin2", false)) {
            customer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", ""));
            edt_name.setText(customer.GetFullName());
            edt_email.setText(customer.GetEmail());
        }
        // The user id is read once, when the dialog is created, so a login made while the dialog
        // is open is not used.
        final int userId = customer.GetId();
        SubmitButton btn_submit = findViewById(R.id.dlg_pcomment_send);
        // Stored colours are hex strings without the leading #, and parseColor throws on a
        // malformed value; the button's background colour is used for two of its states.
        btn_submit.setFontColors(ty,
                Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_TEXT", "ffffff")),
                Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a")),
                Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a")),
                Color.RED,
                Paint.Style.FILL);
        btn_submit.setOnClickListener(v -> {
            String name = edt_name.getText().toString().trim();
            String email = edt_email.getText().toString().trim();
            // Name and email must be non-empty after trimming, and the content must be at least 3
            // characters, so "ok" is rejected; every exit from this click calls reset() so the
            // button can be pressed again.
            if (name.isEmpty() || email.isEmpty() || edt_content.getText().toString().trim().length() < 3) {
                btn_submit.reset();
                ToastAlert.makeText(activity, activity.getString(R.string.pview_comment_incomplete), Toast.LENGTH_LONG).show();
                return;
            }
            JSONObject meta = new JSONObject();
            try {
                // The cast truncates half stars, so a rating of 3.5 is sent as 3.
                meta.put("rating", (int) rating.getRating());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            FetchData fetchData = new FetchData(activity);
            fetchData.setCallBack(new FetchData.onComplete() {
                @Override
                public void onDone(String result) {
                    // The button is reset before the reply is parsed so it recovers whatever the
                    // answer is.
                    btn_submit.reset();
                    try {
                        JSONObject json = new JSONObject(result);
                        // The message is shown whether or not the send succeeded; a missing msg or
                        // success key throws and shows the parse-error toast instead.
                        ToastAlert.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (json.getBoolean("success")) {
                            dismiss();
                            RecyclerView list = activity.findViewById(R.id.recyclerview_comment);
                            // The reload happens only if the host activity has this list with an
                            // Adp_Comment adapter; otherwise the new comment shows up the next
                            // time the list is loaded.
                            if (list != null && list.getAdapter() instanceof Adp_Comment)
                                ((Adp_Comment) list.getAdapter()).reload(postId);
                        }
                    } catch (JSONException e) {
                        ToastAlert.makeText(activity, activity.getString(R.string.error_in_pursing_data), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(Exception e) {
                    btn_submit.reset();
                    ToastAlert.makeText(activity, activity.getString(R.string.error_on_server), Toast.LENGTH_LONG).show();
                }
            });
            // The content is read again and trimmed at send time; the comment goes out with the
            // fixed type review and source android, plus the rating meta built above.
            fetchData.excute(LinkMaker.sendCommentLINK(activity, postId, name, email, "",
                    edt_content.getText().toString().trim(), parentId, userId, "review", "android", meta));
        });
    }
}
