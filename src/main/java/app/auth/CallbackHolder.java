package app.auth;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds three listeners, each defaulting to a no-op so callers can invoke them without null
 * checks. The setters reject null.
 */
public final class CallbackHolder {
   private Function1 messageListener;
   private Function1 uriListener;
   private Function1 stringListener;

   public CallbackHolder() {
      this.messageListener = MessageConsumer.INSTANCE;
      this.uriListener = UriConsumer.INSTANCE;
      this.stringListener = StringConsumer.INSTANCE;
   }

   public final Function1 getMessageListener() {
      return this.messageListener;
   }

   public final Function1 getUriListener() {
      return this.uriListener;
   }

   public final Function1 getStringListener() {
      return this.stringListener;
   }

   public final void setMessageListener(Function1 listener) {
      Intrinsics.checkNotNullParameter(listener, "<set-?>");
      this.messageListener = listener;
   }

   public final void setUriListener(Function1 listener) {
      Intrinsics.checkNotNullParameter(listener, "<set-?>");
      this.uriListener = listener;
   }

   public final void setStringListener(Function1 listener) {
      Intrinsics.checkNotNullParameter(listener, "<set-?>");
      this.stringListener = listener;
   }
}
