/*
 * Default page-finished callback for CallbackHolder: takes a String, does nothing, and returns
 * Unit so it fits the Function1 shape.
 */
package app.auth;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

// default no-op listener
final class StringConsumer extends Lambda implements Function1 {
   public static final StringConsumer INSTANCE = new StringConsumer();

   StringConsumer() {
      super(1);
   }

   public final void accept(String it) {
   }

   @Override
   public Object invoke(Object value) {
      this.accept((String)value);
      return Unit.INSTANCE;
   }
}
