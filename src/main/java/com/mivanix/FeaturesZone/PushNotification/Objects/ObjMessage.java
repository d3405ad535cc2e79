package com.mivanix.FeaturesZone.PushNotification.Objects;

import android.icu.text.DateFormat;
import android.icu.util.ULocale;

import com.mivanix.FeaturesZone.Language.Helper.LangSetting;
import com.mivanix.FeaturesZone.Language.Objects.ObjLanguage;

import org.json.JSONObject;

import java.util.Date;

// A pushed message kept in the inbox (MessageDao's row). type: PRD, POST, LINK, PRD_CAT, POST_CAT or HTML;
// meta_data: the product id, post id, URL, category; content: the HTML of an HTML message.
public class ObjMessage {
    private int id;
    private String title = "";
    private String content = "";
    private String type = "";
    private String meta_data = "";
    private long receive_time;
    private int seen;
    private boolean is_click;

    // A message as the push SDK delivers it: {"title","content","type","meta_data"}; unread, received now.
    public static ObjMessage fromPush(JSONObject json) {
        ObjMessage m = new ObjMessage();
        m.title = json.optString("title");
        m.content = json.optString("content");
        m.type = json.optString("type");
        m.meta_data = json.optString("meta_data");
        m.receive_time = System.currentTimeMillis();
        return m;
    }

    // The receive time written in the app language's calendar (solar: Persian, lunar: Islamic).
    public String getLongDate() {
        ObjLanguage lang = new LangSetting(null).getCurrentLang();
        String calendar = lang.getCalendarType() == ObjLanguage.CalenderType.LUNAR ? "islamic"
                : lang.getCalendarType() == ObjLanguage.CalenderType.SOLAR ? "persian" : "gregorian";
        ULocale locale = new ULocale(lang.lang.toLowerCase() + "@calendar=" + calendar);
        return DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, locale).format(new Date(receive_time));
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getMeta_data() { return meta_data; }
    public void setMeta_data(String meta_data) { this.meta_data = meta_data; }
    public long getReceive_time() { return receive_time; }
    public void setReceive_time(long receive_time) { this.receive_time = receive_time; }
    public int getSeen() { return seen; }
    public void setSeen(int seen) { this.seen = seen; }
    public boolean isIs_click() { return is_click; }
    public void setIs_click(boolean is_click) { this.is_click = is_click; }
}
