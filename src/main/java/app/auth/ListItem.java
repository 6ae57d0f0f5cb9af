/*
 * Base for the rows shown by ListItemAdapter. Each item has an ID, which ListItemDiffCallback uses
 * to match rows across list updates, and a start and a stop time, while subclasses supply the
 * title, subtitle and icon. Text is resolved for a given Context, so it follows that Context's
 * resources and locale.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.time.ZonedDateTime;
import java.util.Locale;

public abstract class ListItem {
    private final String id;
    private final ZonedDateTime start;
    private final ZonedDateTime stop;

    public ListItem(String id, ZonedDateTime start, ZonedDateTime stop) {
        Intrinsics.checkNotNullParameter(id, "Id");
        Intrinsics.checkNotNullParameter(start, "Start");
        Intrinsics.checkNotNullParameter(stop, "Stop");
        this.id = id;
        this.start = start;
        this.stop = stop;
    }

    public final Locale getLocale(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Takes the first, highest-priority locale of the current configuration.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        Intrinsics.checkNotNullExpressionValue(locale, "get(...)");
        return locale;
    }

    public final String getId() {
        return this.id;
    }

    public final ZonedDateTime getStart() {
        return this.start;
    }

    public final ZonedDateTime getStop() {
        return this.stop;
    }

    public abstract String getTitle(Context context);

    public abstract String getSubtitle(Context context);

    public abstract int getIconResId();
}
