/*
 * Holds one product comment, with its fields fixed at construction except for the public email and
 * replay fields and the settable rate. The date is kept as a "yyyy-MM-dd HH:mm:ss" string and
 * converted only when read: getComment_date passes it through getShortDate to HamiCalendar's short
 * form, and getLongDate puts a clock time in front of HamiCalendar's full form.
 */
package com.mivanix.FeaturesZone.Product.Objects;

import com.mivanix.Helper.Calender.HamiCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ObjComment {
    private final int comment_id;
    private final int comment_post_id;
    private final String comment_author;
    private final String comment_date;
    private final String comment_content;
    private final int comment_parent;
    /**
     * The constructor also sets email. No code in this class assigns replay, so it stays null
     * until other code writes it.
     */
    public String email;
    public String replay;
    private float rate;

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public ObjComment(int comment_id, int comment_post_id, String comment_author,
                      String comment_date, String comment_content, String email,
                      int comment_parent,float rate) {

        this.comment_id = comment_id;
        this.comment_post_id = comment_post_id;
        this.comment_author = comment_author;
        this.comment_date = comment_date;
        this.comment_content = comment_content;
        this.comment_parent = comment_parent;
        this.email = email;
        this.rate = rate;
    }

    public int getComment_id() {
        return comment_id;
    }

    public int getComment_post_id() {
        return comment_post_id;
    }

    public String getComment_author() {
        return comment_author;
    }

    /**
     * Returns the converted short date, not the stored string; no getter here exposes the raw
     * value.
     */
    public String getComment_date() {
        return getShortDate(comment_date);
    }

    public String getComment_content() {
        return comment_content;
    }

    public int getComment_parent() {
        return comment_parent;
    }

    public String getEmail() {
        return email;
    }

    private String getShortDate(String givenDate) {
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If parsing throws, endDate keeps the current time, so a malformed string shows today's
        // date instead of failing.
        Date endDate= new Date();
        try {
            endDate = simpleDateFormat.parse(givenDate);

        } catch (Exception e) {

            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endDate.getTime());
        return HamiCalendar.getCurrentShamsidateHalf(endDate);
    }
    public String getLongDate(String givenDate) {
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date endDate= new Date();
        try {
            endDate = simpleDateFormat.parse(givenDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endDate.getTime());
        // The time fields are joined without zero padding, so a parsed 09:05:03 comes out as
        // "9:5:3 - " followed by the full date.
        return calendar.getTime().getHours() +":"+ calendar.getTime().getMinutes() +":"+ calendar.getTime().getSeconds()+ " - "+ HamiCalendar.getCurrentShamsidateFull(endDate);
    }
}
