/*
 * Gathers language-keyed texts through addEntry and presents them as a list entry. The entry has
 * the info icon, a fixed title string and the chosen text as its subtitle.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.time.ZonedDateTime;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * List item for a server message. Its texts are keyed by language (the keys under the config's
 * Message node); the subtitle uses the text for the device language, else the first one.
 */
public final class ServiceMessage extends ListItem {
   /**
    * Insertion order is kept, so the first text added is the fallback. Adding the same key again
    * replaces its text but keeps its place.
    */
   private final LinkedHashMap entries = new LinkedHashMap();

   public ServiceMessage(String key, ZonedDateTime start, ZonedDateTime stop) {
      super(key, start, stop);
   }

   public final void addEntry(String textKey, String text) {
      Intrinsics.checkNotNullParameter(textKey, "textKey");
      Intrinsics.checkNotNullParameter(text, "text");
      this.entries.put(textKey, text);
   }

   private final String getText(Context context) {
      // Example: with texts added for "en" and then "sv", language "sv" gives the sv text and "de"
      // gives the en text. An empty map gives "".
      String text = (String)this.entries.get(this.getLocale(context).getLanguage());
      if (text == null) {
         Iterator it = this.entries.values().iterator();
         text = it.hasNext() ? (String)it.next() : "";
      }
      return text;
   }

   @Override
   public int getIconResId() {
      return android.R.drawable.ic_dialog_info;
   }

   @Override
   public String getTitle(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      String title = context.getString(R.string.service_message_title);
      Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
      return title;
   }

   @Override
   public String getSubtitle(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      return this.getText(context);
   }
}
