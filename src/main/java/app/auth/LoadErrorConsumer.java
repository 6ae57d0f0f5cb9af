/*
 * Singleton Function1 that takes one argument, runs the non-null check in accept and always
 * returns Unit. It fits any slot that expects a one-argument Kotlin function which should ignore
 * its input.
 */
package app.auth;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.norlelor.education.weeducationappkotlin.LoadError;

// default no-op listener
final class LoadErrorConsumer extends Lambda implements Function1 {
   public static final LoadErrorConsumer INSTANCE = new LoadErrorConsumer();

   LoadErrorConsumer() {
      super(1);
   }

   /**
    * Does nothing with the error, but a null argument still fails the parameter check.
    */
   public final void accept(LoadError it) {
      Intrinsics.checkNotNullParameter(it, "it");
   }

   @Override
   public Object invoke(Object value) {
      // A value that is not a LoadError fails this cast with ClassCastException before accept
      // runs.
      this.accept((LoadError)value);
      return Unit.INSTANCE;
   }
}
