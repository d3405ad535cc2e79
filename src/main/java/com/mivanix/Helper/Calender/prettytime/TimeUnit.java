package com.mivanix.Helper.Calender.prettytime;

/**
 * A unit of time, measured by the milliseconds one unit holds.
 */
public interface TimeUnit
{
   long getMillisPerUnit();
}
