/*
 * Holds one blog post and builds it from a server JSON object, or builds a list of posts from a
 * {"posts":[...]} answer. Text fields start as empty strings and id starts at 0.
 */
package com.mivanix.FeaturesZone.Wordpress.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// A blog post of the shop (gpost / gpostcat / apost answers).
public class ObjPost {
    public int id;
    public String title = "";
    public String content = "";
    public String excerpt = "";
    public String date = "";
    public String image = "";

    public static ObjPost GetPost(JSONObject json) {
        ObjPost post = new ObjPost();
        // optInt and optString do not throw. A missing key gives 0 for the id and an empty string
        // for text, so GetPost accepts any object.
        post.id = json.optInt("id");
        post.title = json.optString("title");
        post.content = json.optString("content");
        post.excerpt = json.optString("excerpt");
        post.date = json.optString("date");
        post.image = json.optString("image");
        return post;
    }

    // {"posts":[...]}; an unreadable answer gives no posts.
    public static List<ObjPost> GetList(String json) {
        List<ObjPost> lst = new ArrayList<>();
        try {
            // A bad entry stops the loop, but the posts before it are kept. E.g. if entry 3 is not
            // an object, the list keeps entries 0 to 2.
            JSONArray posts = new JSONObject(json).getJSONArray("posts");
            for (int i = 0; i < posts.length(); i++)
                lst.add(GetPost(posts.getJSONObject(i)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lst;
    }
}
