/*
 * Holds one state's id and name, and builds the list of states from the settings JSON.
 */
package com.mivanix.AppSetting.DB;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// A province of the shop's country, as the settings list them under "states".
public class State {
    private final String id;
    private final String name;

    public State(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String Get_Id() {
        return id;
    }

    public String Get_Name() {
        return name;
    }

    /**
     * Reads the "states" array of the settings text; any parse failure, such as no "states" key or
     * an entry lacking id or name, ends the loop and returns the states read so far, possibly
     * none.
     */
    public static List<State> GetStates(String settingJson) {
        List<State> lst = new ArrayList<>();
        try {
            JSONArray states = new JSONObject(settingJson).getJSONArray("states");
            for (int i = 0; i < states.length(); i++) {
                JSONObject state = states.getJSONObject(i);
                lst.add(new State(state.getString("id"), state.getString("name")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lst;
    }
}
