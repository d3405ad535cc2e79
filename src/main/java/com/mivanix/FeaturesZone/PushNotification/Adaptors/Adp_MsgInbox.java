/*
 * Renders stored push messages as rows in a RecyclerView and turns taps into navigation by message
 * type: products, posts, web links, product or post categories, or inline HTML. Opening a message
 * marks it seen and writes that flag back through the message DAO. A long press opens a per-row
 * menu and sets the model's is_click flag, so the next tap closes the menu instead of navigating.
 * Share builds a plain-text chooser intent. Delete removes the item from the shared list and the
 * database, then refreshes every row.
 */
package com.mivanix.FeaturesZone.PushNotification.Adaptors;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.DB.database.DataBase;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.LangSetting;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Objects.ObjOrder_2Remove;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.FeaturesZone.Product.Views.ActViewProduct;
import com.mivanix.FeaturesZone.PushNotification.Objects.ObjMessage;
import com.mivanix.FeaturesZone.PushNotification.Views.ActViewMsg;
import com.mivanix.FeaturesZone.Wordpress.Views.ActPostsList;
import com.mivanix.aftab8.R;

import java.util.List;

public class Adp_MsgInbox extends RecyclerView.Adapter<Adp_MsgInbox.ViewHolder> implements
        View.OnLongClickListener {
    /**
     * Backing list shared with the caller. Delete removes entries from it directly, so the
     * caller's list shrinks too.
     */
    private final List<ObjMessage> mValues;
    private final Typeface TF;
    public boolean show_menu = false;
    private final Context context;
    private final MyDirection dir;
    private final Pref pref;

    /**
     * Takes a raw List, and every element is later read as ObjMessage. The typeface and direction
     * helpers are built once here and reused by every ViewHolder.
     */
    public Adp_MsgInbox(List items, Context context) {
        mValues = items;
        this.context = context;
        TF = Pref.GetFontApp(context);
        dir = new MyDirection(context);
        pref = new Pref(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_inbox, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Stored as Object on the holder, so the instanceof check below guards the cast.
        holder.mItem = mValues.get(position);

        if (holder.mItem instanceof ObjMessage) {
            final ObjMessage model = (ObjMessage) holder.mItem;
            holder.title.setText(model.getTitle());
            LangSetting langSetting = new LangSetting(context);
            // LUNAR and SOLAR both show the message's own long date string. GREGORIAN formats the
            // receive time through ObjOrder_2Remove instead.
            switch (langSetting.getCurrentLang().getCalendarType()) {
                case LUNAR:
                    holder.date.setText(String.format("%s", model.getLongDate()));
                    break;
                case SOLAR:
                    holder.date.setText(String.format("%s", model.getLongDate()));
                    break;
                case GREGORIAN:
                    holder.date.setText(String.format("%s", ObjOrder_2Remove.getGregorainDate_AD(model.getReceive_time())));
                    break;
            }
            // A seen value of 1 means read and gets a white background. Any other value gets the
            // unread color.
            if (model.getSeen() == 1) {
                holder.raw.setBackgroundColor(Color.WHITE);
            } else {
                holder.raw.setBackgroundColor(context.getResources().getColor(R.color.inbox_unread));
            }

            // When the long-press menu is open (is_click true), a tap only closes it and brings
            // the date back, with no navigation. Otherwise the message is marked seen, saved, and
            // then dispatched by type.
            holder.itemView.setOnClickListener(view -> {
                if (model.isIs_click()) {
                    holder.date.setVisibility(View.VISIBLE);
                    holder.menu.setVisibility(View.GONE);
                    model.setIs_click(false);
                } else {
                    if (!model.isIs_click()) {
                        if (model.getSeen() == 0) {
                            model.setSeen(1);
                            save_to_db(model);
                            holder.raw.setBackgroundColor(Color.WHITE);
                        }
                        // Type strings must match exactly. An unknown type still marks the message
                        // seen but opens nothing.
                        switch (model.getType()) {
                            case "PRD":
                                Intent mint = new Intent(context, ActViewProduct.class);
                                mint.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                mint.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // ext_call 1 together with ext_id, which carries the meta data as
                                // the product id, is the pair ActViewProduct is given here.
                                mint.putExtra("ext_call", 1);
                                mint.putExtra("ext_id", model.getMeta_data());
                                context.startActivity(mint);
                                break;
                            case "POST":
                                // Meta data must be a numeric post id here. Integer.parseInt
                                // throws NumberFormatException on anything else.
                                new ActionManager(context).goPostPageWithID(Integer.parseInt(model.getMeta_data()));
                                break;
                            case "LINK":
                                new ActionManager(context).goWebViewWithUrl(model.getMeta_data());
                                break;
                            case "PRD_CAT":
                                ProductFilter filter = new ProductFilter();
                                filter.cat_slug = model.getMeta_data();
                                new ActionManager(context).goProductList(filter);
                                break;
                            case "POST_CAT":
                                Intent intent = new Intent(context, ActPostsList.class);
                                // Empty meta data sends cat_id as an int 0. Otherwise it is sent
                                // as a String of the parsed number, so "007" becomes "7".
                                // Non-numeric text throws.
                                if (!model.getMeta_data().equals(""))
                                    intent.putExtra("cat_id",   "" + Integer.parseInt(model.getMeta_data()));
                                else {
                                    intent.putExtra("cat_id", 0);
                                }
                                intent.putExtra("title", model.getTitle());
                                context.startActivity(intent);
                                break;
                            case "HTML":
                                Intent html_int = new Intent(context, ActViewMsg.class);
                                html_int.putExtra("content", model.getContent());
                                html_int.putExtra("title", model.getTitle());
                                context.startActivity(html_int);
                                if (model.getSeen() == 0) {
                                    holder.raw.setBackgroundColor(Color.WHITE);
                                    model.setSeen(1);
                                    save_to_db(model);
                                }
                                break;
                        }
                    }
                }
            });
            // Shows the row's action menu in place of the date and sets is_click, which switches
            // the next tap into close mode.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (model.getType().equals("POST_CAT")) {
                        holder.date.setVisibility(View.GONE);
                        holder.menu.setVisibility(View.VISIBLE);
                        holder.delete.setVisibility(View.VISIBLE);
                        holder.share.setVisibility(View.GONE);
                        model.setIs_click(true);
                    }
                    // A POST_CAT row also goes through the else branch. That branch leaves share
                    // hidden from the block above. Rows of other types keep share and delete
                    // visibility as they already were.
                    if (model.getType().equals("PRD_CAT")) {
                        holder.date.setVisibility(View.GONE);
                        holder.menu.setVisibility(View.VISIBLE);
                        holder.delete.setVisibility(View.VISIBLE);
                        holder.share.setVisibility(View.GONE);
                        model.setIs_click(true);
                    } else {
                        holder.date.setVisibility(View.GONE);
                        holder.menu.setVisibility(View.VISIBLE);
                        model.setIs_click(true);
                    }
                    // Listeners are re-attached on every long press and replace the previous ones.
                    // The share switch has no PRD_CAT or POST_CAT case, and share is hidden for
                    // those types.
                    holder.share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.menu.setVisibility(View.GONE);
                            holder.date.setVisibility(View.VISIBLE);
                            model.setIs_click(false);
                            switch (model.getType()) {
                                case "PRD":
                                    // The shared text is the title plus a site link that LinkMaker
                                    // builds from the meta data, separated by a newline.
                                    String url=  model.getTitle() + "\n" +
                                            LinkMaker.getPostSiteUrl(context, model.getMeta_data());
                                    share("", url);
                                    break;
                                case "POST":
                                    share("", model.getTitle() + "\n" + LinkMaker.getPostSiteUrl(context, model.getMeta_data()));
                                    break;
                                case "LINK":
                                    share("", model.getTitle() + "\n" + model.getMeta_data());
                                    break;
                                case "HTML":
                                    String text = model.getTitle() + "\n" + model.getContent();
                                    share("", text);
                                    break;
                            }

                        }
                    });
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.menu.setVisibility(View.GONE);
                            holder.date.setVisibility(View.VISIBLE);
                            model.setIs_click(false);
                            // Removes by the position captured when this row was bound, then
                            // deletes the database row by the message id. notifyDataSetChanged
                            // rebinds all rows so later positions are refreshed.
                            mValues.remove(position);
                            delete_from_db(model.getId());
                            notifyDataSetChanged();
                        }
                    });
                    return true;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Applies text direction, layout direction and the app typeface once per inflated row. Binding
     * only changes text, colors and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView title;
        final TextView date;
        final LinearLayout raw;
        final LinearLayout menu;
        final ImageView share;
        final ImageView delete;
        Object mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            title = (TextView) view.findViewById(R.id.title);
            title.setTextDirection(dir.GetTextDirection());
            title.setTypeface(TF);
            date = (TextView) view.findViewById(R.id.date);
            date.setTextDirection(dir.GetTextDirection());
            date.setTypeface(TF);
            raw = (LinearLayout) view.findViewById(R.id.lin_raw);
            raw.setLayoutDirection(dir.GetLayoutDirection());
            menu = (LinearLayout) view.findViewById(R.id.show_menu);
            share = (ImageView) view.findViewById(R.id.share);
            delete = (ImageView) view.findViewById(R.id.delete);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }


    //region SQLite
    private void save_to_db(ObjMessage model) {
        DataBase dataBase = new DataBase(context);
        dataBase.open();
        Long result = dataBase.getMessage_Dao().Update(model);
        dataBase.close();
    }

    /**
     * Deletes the stored message by id using the same open and close pattern as save_to_db.
     */
    private void delete_from_db(int id) {
        DataBase dataBase = new DataBase(context);
        dataBase.open();
        dataBase.getMessage_Dao().Delete(id);

        dataBase.close();
    }
    //endregion

    private void share(String subject, String text) {
        // Plain-text ACTION_SEND inside a chooser. The CLEAR_WHEN_TASK_RESET flag lets the picked
        // share activity be cleared when the task is reset. Every caller in this adapter passes an
        // empty subject.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share)));
    }
}
