/*
 * List item for a service break: the title is a fixed string resource, and the subtitle is a
 * format string resource filled in with the arguments given at construction, such as start and
 * stop times.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.time.ZonedDateTime;

public final class BreakNotice extends ListItem {
   private final int messageResId;
   private final Object[] formatArgs;

   public BreakNotice(String id, ZonedDateTime start, ZonedDateTime stop, int messageResId, Object... args) {
      super(id, start, stop);
      Intrinsics.checkNotNullParameter(id, "Id");
      Intrinsics.checkNotNullParameter(start, "Start");
      Intrinsics.checkNotNullParameter(stop, "Stop");
      Intrinsics.checkNotNullParameter(args, "args");
      this.messageResId = messageResId;
      this.formatArgs = args;
   }

   @Override
   public int getIconResId() {
      // Uses the platform's built-in manage icon rather than an app resource.
      return android.R.drawable.ic_menu_manage;
   }

   @Override
   public String getTitle(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      String title = context.getString(R.string.service_break_title);
      Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
      return title;
   }

   @Override
   public String getSubtitle(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      String fmt = context.getString(this.messageResId);
      Intrinsics.checkNotNullExpressionValue(fmt, "getString(...)");
      // Formats with the default locale; if the format string has more placeholders than
      // formatArgs supplies, String.format throws, while extra arguments are ignored.
      String formatted = String.format(fmt, this.formatArgs);
      Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
      return formatted;
   }
}
