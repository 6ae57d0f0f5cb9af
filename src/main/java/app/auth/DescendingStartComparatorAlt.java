package app.auth;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

final class DescendingStartComparatorAlt extends Lambda implements Function2 {
   public static final DescendingStartComparatorAlt INSTANCE = new DescendingStartComparatorAlt();

   DescendingStartComparatorAlt() {
      super(2);
   }

   /**
    * Arguments are compared in reverse so later starts sort first. Equal starts keep their
    * relative order.
    */
   public final Integer compareStartAlt(ListItem o1, ListItem o2) {
      return o2.getStart().compareTo(o1.getStart());
   }

   @Override
   public Object invoke(Object first, Object second) {
      return this.compareStartAlt((ListItem)first, (ListItem)second);
   }
}
