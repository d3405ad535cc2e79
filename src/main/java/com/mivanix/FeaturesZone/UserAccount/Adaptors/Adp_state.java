/*
 * A RecyclerView adapter that shows each State's name as a radio button in the layout it is given;
 * which row is checked depends only on sel_pos. The constructor sets sel_pos to the index whose
 * name equals selectedName, or leaves it at -1 so that no row is checked. sel_pos and selecte_Name
 * are public, and the adapter never changes them after construction.
 */
package com.mivanix.FeaturesZone.UserAccount.Adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.DB.State;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.aftab8.R;

import java.util.List;

// The shop's states as a single-choice list; sel_pos is the chosen row (-1 = none), first the one named selecte_Name.
public class Adp_state extends RecyclerView.Adapter<Adp_state.Holder> {
    public int sel_pos = -1;
    public String selecte_Name;
    private final Context context;
    private final int layout;
    private final List<State> states;

    public Adp_state(Context context, @LayoutRes int layout, List<State> states, String selectedName) {
        this.context = context;
        this.layout = layout;
        this.states = states;
        this.selecte_Name = selectedName;
        // The loop has no break, so the last match wins: with names A, B, A and A selected,
        // sel_pos becomes 2; a null or unknown name leaves it at -1.
        for (int i = 0; i < states.size(); i++)
            if (states.get(i).Get_Name().equals(selectedName))
                sel_pos = i;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.rb.setTypeface(Pref.GetFontApp(context));
        holder.rb.setText(states.get(position).Get_Name());
        // The checked state is set on every bind, so a recycled row does not keep another row's
        // check.
        holder.rb.setChecked(position == sel_pos);
    }

    @Override
    public int getItemCount() {
        return states.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final RadioButton rb;

        Holder(View view) {
            super(view);
            rb = view.findViewById(R.id.cell_dropdown_rb);
        }
    }
}
