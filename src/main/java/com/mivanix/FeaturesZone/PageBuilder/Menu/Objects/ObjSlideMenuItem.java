package com.mivanix.FeaturesZone.PageBuilder.Menu.Objects;

/** One item of a slide menu: an action code of MenuActionManager with its value; sorted by order. */
public class ObjSlideMenuItem implements Comparable<ObjSlideMenuItem> {
    public final int action;
    public final String value;
    public final String title;
    public final String pic;
    public final int order;

    public ObjSlideMenuItem(int action, String value, String title, String pic, int order) {
        this.action = action;
        this.value = value;
        this.title = title;
        this.pic = pic;
        this.order = order;
    }

    @Override
    public int compareTo(ObjSlideMenuItem other) {
        return Integer.compare(order, other.order);
    }
}
