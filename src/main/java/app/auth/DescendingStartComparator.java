/*
 * Two-argument comparator that orders ListItems by start time, latest first, by comparing the
 * second item's start against the first's.
 */
package app.auth;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

final class DescendingStartComparator extends Lambda implements Function2 {
   public static final DescendingStartComparator INSTANCE = new DescendingStartComparator();

   DescendingStartComparator() {
      super(2);
   }

   public final Integer compareStart(ListItem o1, ListItem o2) {
      // Example: o1 starting 9:00 and o2 starting 10:00 give a positive result, so o2 sorts first.
      return o2.getStart().compareTo(o1.getStart());
   }

   @Override
   public Object invoke(Object first, Object second) {
      return this.compareStart((ListItem)first, (ListItem)second);
   }
}
