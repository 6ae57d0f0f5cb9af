/*
 * Default external-link callback for CallbackHolder that ignores its Uri; unlike StringConsumer it
 * still rejects a null argument.
 */
package app.auth;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.net.Uri;

// default no-op listener
final class UriConsumer extends Lambda implements Function1 {
   public static final UriConsumer INSTANCE = new UriConsumer();

   UriConsumer() {
      super(1);
   }

   public final void accept(Uri it) {
      Intrinsics.checkNotNullParameter(it, "it");
   }

   @Override
   public Object invoke(Object value) {
      // The cast throws ClassCastException if anything other than a Uri is passed.
      this.accept((Uri)value);
      return Unit.INSTANCE;
   }
}
