/*
 * Holds three replaceable callbacks, for a load error, an external link and a finished page. Each
 * starts as a shared do-nothing function, so the getters never return null.
 */
package app.auth;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class CallbackHolder {
   private Function1 loadErrorListener;
   private Function1 externalLinkListener;
   private Function1 pageFinishedListener;

   public CallbackHolder() {
      this.loadErrorListener = LoadErrorConsumer.INSTANCE;
      this.externalLinkListener = UriConsumer.INSTANCE;
      this.pageFinishedListener = StringConsumer.INSTANCE;
   }

   public final Function1 getLoadErrorListener() {
      return this.loadErrorListener;
   }

   public final Function1 getExternalLinkListener() {
      return this.externalLinkListener;
   }

   public final Function1 getPageFinishedListener() {
      return this.pageFinishedListener;
   }

   /**
    * The null check throws before assignment, which keeps each listener field non-null; the other
    * two setters work the same way.
    */
   public final void setLoadErrorListener(Function1 listener) {
      Intrinsics.checkNotNullParameter(listener, "<set-?>");
      this.loadErrorListener = listener;
   }

   public final void setExternalLinkListener(Function1 listener) {
      Intrinsics.checkNotNullParameter(listener, "<set-?>");
      this.externalLinkListener = listener;
   }

   public final void setPageFinishedListener(Function1 listener) {
      Intrinsics.checkNotNullParameter(listener, "<set-?>");
      this.pageFinishedListener = listener;
   }
}
