/*
 * Shows a product's comments in a RecyclerView, one cell_comment row for each ObjComment in the
 * list the caller passes in, and can refill that same list from the server. reload fetches the
 * comment feed for a post and parses it with Parse.getCommentPost. It then replaces the list's
 * contents, refreshes the rows, and toggles the txterror_comment view found under rootLayout. The
 * font and the layout direction are read once in the constructor and applied to every holder and
 * row.
 */
package com.mivanix.FeaturesZone.Product.Adaptors;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Objects.ObjComment;
import com.mivanix.aftab8.R;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

// The comments of a product: author, Shamsi date, rating and text. The screen's root holds the empty-list message.
public class Adp_Comment extends RecyclerView.Adapter<Adp_Comment.Holder> {
    private final Activity activity;
    /**
     * Held by reference, so reload's clear and addAll change the caller's list as well as this
     * adapter's rows.
     */
    private final List<ObjComment> comments;
    /**
     * Only used to find txterror_comment, so that view must be a descendant of this root.
     */
    private final View rootLayout;
    private final Typeface TF;
    private final MyDirection dir;

    public Adp_Comment(Activity activity, List<ObjComment> comments, View rootLayout) {
        this.activity = activity;
        this.comments = comments;
        this.rootLayout = rootLayout;
        // Read once here; the holders apply it when they are created, not on every bind.
        this.TF = Pref.GetFontApp(activity);
        this.dir = new MyDirection(activity);
    }

    // Loads the product's comments again (after a new one was sent) into the same list.
    public void reload(int postId) {
        FetchData fetchData = new FetchData(activity);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                try {
                    // Parsing comes before clear, so if the parse throws, the old comments stay on
                    // screen unchanged.
                    List<ObjComment> fresh = Parse.getCommentPost(result, postId);
                    comments.clear();
                    comments.addAll(fresh);
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both a successful and a failed parse, so the message always matches
                // what the list holds: shown for zero comments, hidden otherwise.
                rootLayout.findViewById(R.id.txterror_comment).setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Exception e) {
            }
        });
        fetchData.excute(LinkMaker.getCommentLINK(activity, 100, 0, postId));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.cell_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ObjComment comment = comments.get(position);
        // Set on each bind because recycled rows can come from any holder.
        holder.itemView.setLayoutDirection(dir.GetLayoutDirection());
        holder.author.setText(comment.getComment_author());
        holder.date.setText(comment.getComment_date());
        holder.content.setText(comment.getComment_content());
        holder.rating.setRating(comment.getRate());
        // A rate of 0 or less hides the bar instead of showing empty stars.
        holder.rating.setVisibility(comment.getRate() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Not static, so the constructor can read the adapter's TF; the author is bold and the date
     * and content use the plain face.
     */
    class Holder extends RecyclerView.ViewHolder {
        final TextView author, date, content;
        final MaterialRatingBar rating;

        Holder(View v) {
            super(v);
            author = v.findViewById(R.id.cell_comment_author);
            date = v.findViewById(R.id.cell_comment_date);
            content = v.findViewById(R.id.cell_comment_content);
            rating = v.findViewById(R.id.cell_comment_rating);
            author.setTypeface(TF, Typeface.BOLD);
            date.setTypeface(TF);
            content.setTypeface(TF);
        }
    }
}
