package com.mivanix.CustomViewes;

import android.content.Context;

// The same item-click listener as Helper.RecyclerItemLestiner's, under the name this package's callers import.
public class RecyclerItemClickListener extends com.mivanix.Helper.RecyclerItemLestiner.RecyclerItemClickListener {
    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        super(context, listener);
    }
}
