/*
 * Shows a list of State items in a dialog, lets the user tap one, and reports the choice through
 * the ondo callback. The caller passes the texts, the list, the starting selection and the
 * callback into the constructor. onCreateView builds the RecyclerView, the adapter and the two
 * button texts from them, and onStart widens the dialog window. A row tap only records the
 * position and name on the shared Adp adapter. Nothing is reported until the OK text is pressed,
 * which reads Adp.sel_pos back to pick the State from lststate; cancel closes the dialog and calls
 * Click_Cancle.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.DB.State;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.RecyclerItemClickListener;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Adaptors.Adp_state;
import com.mivanix.aftab8.R;

import java.util.ArrayList;
import java.util.List;

public class Dlg_Fragment_State extends DialogFragment {
    /**
     * Created in onCreateView and read later by the row and OK listeners; its sel_pos field is the
     * only record of the current choice.
     */
    private Adp_state Adp;
    // Class Object
    private final Context context;

    // Property
    private final String title;
    private final String str_ok;
    private final String str_cancle;
    private final ondo ondo;
    private List<State> lststate = new ArrayList<>();
    /**
     * Handed to the adapter as the starting selection; the dialog itself never compares it.
     */
    private final String selected;

    // Constuctor
    public Dlg_Fragment_State() {
        // Used when the system recreates the fragment; the null callback makes onCreateView close
        // the dialog at once.
        this(null, null, null, null, new ArrayList<State>(), null, null);
    }

    public Dlg_Fragment_State(Context context, String title, String str_ok, String str_cancle, List<State> lststate, ondo ondo, String selected) {
        this.context = context;
        this.title = title;
        this.str_ok = str_ok;
        this.str_cancle = str_cancle;
        this.ondo = ondo;
        this.lststate = lststate;
        this.selected = selected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (ondo == null) { // recreated by the system: the caller's callback is gone, so the dialog closes itself
            setShowsDialog(false);
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.frg_dropdown, container, false);
        // Done here, before the dialog window receives its content, because Window.requestFeature
        // is refused once content has been set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        MyDirection dir = new MyDirection(context);
        Typeface TF = Pref.GetFontApp(getActivity());
        // Find View
        RecyclerView Rcy = (RecyclerView) view.findViewById(R.id.frg_dropdown_recy);
        Rcy.setLayoutDirection(dir.GetLayoutDirection());
        Rcy.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter gets the same lststate list that the listeners index into, so a position
        // from a tap maps straight to lststate.get(position).
        Adp = new Adp_state(context, R.layout.cell_dropdown, lststate, selected);
        Rcy.setAdapter(Adp);
        // Add Listener
        Rcy.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int sel_pos) {
                // Only stores the choice and redraws the rows; e.g. tapping row 2 sets sel_pos to
                // 2 and selecte_Name to that State's name, but Click_Ok is not called yet.
                Adp.sel_pos = sel_pos;
                Adp.selecte_Name = lststate.get(sel_pos).Get_Name();
                Adp.notifyDataSetChanged();
            }
        }));
        TextView txt_header = (TextView) view.findViewById(R.id.frg_dropdown_title);
        txt_header.setTypeface(TF);
        txt_header.setText(title);
        txt_header.setTextDirection(dir.GetTextDirection());
        TextView txt_select = (TextView) view.findViewById(R.id.frg_dropdown_txt_select);
        txt_select.setTypeface(TF);
        txt_select.setText(str_ok);
        txt_select.setTextDirection(dir.GetTextDirection());
        TextView txt_cancle = (TextView) view.findViewById(R.id.frg_dropdown_txt_cancle);
        txt_cancle.setTypeface(TF);
        txt_cancle.setText(str_cancle);
        txt_cancle.setTextDirection(dir.GetTextDirection());
        // Set Listener
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before Click_Cancle runs, while OK calls its callback
                // first and cancels afterwards.
                getDialog().cancel();
                ondo.Click_Cancle();
            }
        });
        txt_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the lookup: with an empty list or no row chosen (sel_pos -1), the dialog
                // closes without calling Click_Ok.
                if (lststate.size() > 0 && Adp.sel_pos != -1) {
                    ondo.Click_Ok(lststate.get(Adp.sel_pos));
                }
                getDialog().cancel();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        if (getDialog() == null)
            return;

        // The width is stretched to the screen and the height follows the list; this runs after
        // super.onStart so that it applies to the shown dialog's window.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setLayout(width, height);
    }

    /**
     * The caller supplies this callback: Click_Ok gets the chosen State, and Click_Cancle fires
     * when the cancel text is pressed.
     */
    public interface ondo {
        public void Click_Ok(State state);

        public void Click_Cancle();
    }
}
