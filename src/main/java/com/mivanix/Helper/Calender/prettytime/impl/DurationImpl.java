/*
 * Holds a signed count of one time unit and a leftover delta that is measured against the unit's
 * length in milliseconds. The sign of the count gives the direction in time, and the rounded count
 * is its magnitude, raised by one when the delta is large enough.
 */
package com.mivanix.Helper.Calender.prettytime.impl;

import com.mivanix.Helper.Calender.prettytime.Duration;
import com.mivanix.Helper.Calender.prettytime.TimeUnit;

/**
 * Simple representation of a duration.
 *
 */
public class DurationImpl implements Duration
{
   private long quantity;
   private TimeUnit unit;
   private long delta;

   @Override
   public long getQuantity()
   {
      return quantity;
   }

   public void setQuantity(long quantity)
   {
      this.quantity = quantity;
   }

   @Override
   public TimeUnit getUnit()
   {
      return unit;
   }

   public void setUnit(TimeUnit unit)
   {
      this.unit = unit;
   }

   @Override
   public long getDelta()
   {
      return this.delta;
   }

   public void setDelta(long delta)
   {
      this.delta = delta;
   }

   @Override
   public boolean isInPast()
   {
      // A quantity of zero is not in the past, so isInFuture reports true for it.
      return getQuantity() < 0;
   }

   @Override
   public boolean isInFuture()
   {
      return !isInPast();
   }

   @Override
   public long getQuantityRounded(final int roundingTolerance)
   {
      long absoluteQuantity = Math.abs(getQuantity());
      // Rounds up when the delta's share of one unit, as a percentage, exceeds the tolerance; e.g.
      // delta 30000 with a 60000 ms unit gives 50, so tolerance 40 turns 3 into 4 while 50 keeps
      // 3. A zero delta skips the unit lookup entirely.
      return getDelta() != 0
               && Math.abs(((double) getDelta() / getUnit().getMillisPerUnit() * 100)) > roundingTolerance
               ? absoluteQuantity + 1
               : absoluteQuantity;
   }
}
