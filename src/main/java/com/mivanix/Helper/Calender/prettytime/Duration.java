package com.mivanix.Helper.Calender.prettytime;

/**
 * A quantity of a {@link TimeUnit}, with the remainder (delta) left over in milliseconds.
 */
public interface Duration
{
   long getQuantity();

   TimeUnit getUnit();

   long getDelta();

   boolean isInPast();

   boolean isInFuture();

   long getQuantityRounded(int tolerance);
}
