/*
 * Holds a state's id, code and name, and converts one state or a list of states to and from JSON
 * with Gson, using the public field names as JSON keys.
 */
package com.mivanix.FeaturesZone.CityState;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public  class ObjState {
        public int id;
        public String code;
        public String name;

        public String toJson() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
        public static ObjState initFromJson(String Json) {
            Gson gson = new Gson();
            return gson.fromJson(Json, ObjState.class);
        }
        /**
         * Parse errors reach the caller; null or empty input yields a null array, so Arrays.asList
         * throws instead of returning an empty list.
         */
        public static List<ObjState> initFromJsonArray(String Json){
            List<ObjState> lst=new ArrayList<>();
            ObjState[] tmp;
            Gson gson = new Gson();
            tmp=gson.fromJson(Json,ObjState[].class);
            lst.addAll(Arrays.asList(tmp));
            return lst;
        }
        public  static  String listToJson(List<ObjState> list){
            Gson gson = new Gson();
            return  gson.toJson(list.toArray());
        }
    }
