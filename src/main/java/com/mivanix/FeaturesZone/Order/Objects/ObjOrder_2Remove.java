package com.mivanix.FeaturesZone.Order.Objects;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Minimal: only the date helper the inbox uses (the order model of this class is the account area's).
public class ObjOrder_2Remove {
    // A time in milliseconds as a Gregorian (AD) date and time, e.g. 2024/06/01 10:00.
    public static String getGregorainDate_AD(long time) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(new Date(time));
    }
}
