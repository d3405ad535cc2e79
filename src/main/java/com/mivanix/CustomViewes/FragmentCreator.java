/*
 * newInstance stores the title, image URL and layout id in the fragment's arguments. onCreateView
 * later reads them back to inflate the layout, label the image for accessibility and have Glide
 * load the URL into it.
 */
package com.mivanix.CustomViewes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.mivanix.aftab8.R;

import java.util.List;

// One page of an image pager: the given layout with the image loaded into its fragment_main_img.
public class FragmentCreator extends Fragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_IMAGE = "image";
    private static final String ARG_LAYOUT = "layout";

    public static Fragment newInstance(String title, String imageUrl, int type, String link, List<String> images,
                                       @LayoutRes int layout, int index) {
        FragmentCreator fragment = new FragmentCreator();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_IMAGE, imageUrl);
        args.putInt(ARG_LAYOUT, layout);
        // The arguments bundle is restored when the framework recreates the fragment through its
        // no-argument constructor, which fields set here would not survive.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain a view with id fragment_main_img, or img is null and the next
        // line throws.
        View view = inflater.inflate(getArguments().getInt(ARG_LAYOUT), container, false);
        ImageView img = view.findViewById(R.id.fragment_main_img);
        img.setContentDescription(getArguments().getString(ARG_TITLE));
        // Glide.with(this) ties the load to this fragment's lifecycle, so the request stops when
        // the fragment is destroyed.
        Glide.with(this).load(getArguments().getString(ARG_IMAGE)).into(img);
        return view;
    }
}
