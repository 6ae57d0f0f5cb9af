/*
 * Predicate over ListItem that holds one fixed instant and calls an item active when start ≤ now <
 * stop, so the start bound is inclusive and the stop bound exclusive.
 */
package app.auth;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.time.ZonedDateTime;

final class ActiveFilter extends Lambda implements Function1 {
   final ZonedDateTime now;

   ActiveFilter(ZonedDateTime now) {
      super(1);
      this.now = now;
   }

   public final Boolean isActive(ListItem it) {
      return it.getStart().compareTo(this.now) <= 0 && it.getStop().compareTo(this.now) > 0;
   }

   @Override
   public Object invoke(Object item) {
      return this.isActive((ListItem)item);
   }
}
