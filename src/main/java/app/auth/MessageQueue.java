/*
 * Process-wide singleton that stores the current message list and one optional service-break
 * notice behind a single lock. Readers merge both sources, keep the items active at the current
 * time and sort them newest start first. getNextMessage also skips items whose id is recorded in
 * shared preferences as shown within the last 24 hours. markShown writes those records as
 * "id|epoch seconds" strings and drops older ones. setMessages and updateCurrentBreak replace
 * state and notify every registered listener while still holding the lock.
 */
package app.auth;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.content.Context;
import android.content.SharedPreferences;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class MessageQueue {
   public static final MessageQueue INSTANCE = new MessageQueue();
   /**
    * Guards pendingMessages, listeners and currentBreak; every method that reads or changes them
    * does so inside synchronized(lock).
    */
   private static final Object lock;
   /**
    * Replaced by reference in setMessages with the list the caller passes in.
    */
   private static ArrayList pendingMessages;
   private static final HashSet listeners;
   /**
    * Null until updateCurrentBreak first runs; listOfNotNull turns null into an empty list, so the
    * merged stream then holds only pendingMessages.
    */
   private static BreakNotice currentBreak;

   private MessageQueue() {
   }

   public final void register(MessagesListener instance) {
      Intrinsics.checkNotNullParameter(instance, "instance");
      synchronized(lock) {
         listeners.add(instance);
      }

      // Called after the lock is released, giving the new listener an immediate refresh from the
      // current state.
      instance.onMessagesChanged();
   }

   public final List getActiveMessages() {
      synchronized(lock) {
         ZonedDateTime now = ZonedDateTime.now();
         Stream messages = Stream.concat(pendingMessages.stream(), CollectionsKt.listOfNotNull(currentBreak).stream());
         ActiveFilter filter = new ActiveFilter(now);
         Stream active = messages.filter(item -> applyActiveFilter(filter, item));
         DescendingStartComparator comparator = DescendingStartComparator.INSTANCE;
         // Filtering and sorting run inside the lock and collect into a new list, so the returned
         // list is not replaced when setMessages later swaps pendingMessages.
         Object sorted = active.sorted((first, second) -> applyActiveComparator(comparator, first, second)).collect(Collectors.toList());
         Intrinsics.checkNotNullExpressionValue(sorted, "collect(...)");
         return (List)sorted;
      }
   }

   public final ListItem getNextMessage(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      synchronized(lock) {
         SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.prefs_name), Context.MODE_PRIVATE);
         // The empty default means that on first use the map stays empty and every active message
         // is eligible.
         Set shownSet = prefs.getStringSet(context.getString(R.string.shown_messages_key), SetsKt.emptySet());
         Map shownMap = new HashMap();
         Intrinsics.checkNotNull(shownSet);
         Iterator shownIter = shownSet.iterator();

         while(shownIter.hasNext()) {
            String entry = (String)shownIter.next();
            Intrinsics.checkNotNull(entry);
            // entries are stored as "<id>|<epoch seconds>"
            String[] delimiters = new String[]{"|"};
            List parts = StringsKt.split(entry, delimiters, false, 0);
            String id = (String)parts.get(0);
            // An entry without the separator gets epoch 0, far outside the 24-hour window, so it
            // counts as not recently shown; a non-numeric second part makes parseLong throw
            // NumberFormatException.
            long shownAt = parts.size() > 1 ? Long.parseLong((String)parts.get(1)) : 0L;
            Instant instant = Instant.ofEpochSecond(shownAt);
            Intrinsics.checkNotNullExpressionValue(instant, "ofEpochSecond(...)");
            // If two entries share an id, the one the set yields last is kept.
            shownMap.put(id, instant);
         }

         ZonedDateTime now = ZonedDateTime.now();
         Stream messages = Stream.concat(pendingMessages.stream(), CollectionsKt.listOfNotNull(currentBreak).stream());
         ActiveFilter filter = new ActiveFilter(now);
         Stream current = messages.filter(item -> applyActiveFilter(filter, item));
         DescendingStartComparator comparator = DescendingStartComparator.INSTANCE;
         Iterator iter = current.sorted((first, second) -> applyActiveComparator(comparator, first, second)).iterator();

         while(iter.hasNext()) {
            ListItem entry = (ListItem)iter.next();
            if (shownMap.containsKey(entry.getId())) {
               Object lastShown = shownMap.get(entry.getId());
               Intrinsics.checkNotNull(lastShown);
               // skip messages already shown within the last 24 hours
               if (((Instant)lastShown).plusSeconds(86400L).compareTo(new Date().toInstant()) >= 0) {
                  continue;
               }
            }

            // Items come newest start first, so this returns the most recently started active item
            // not shown in the last day; null means every active item was shown recently or none
            // is active.
            return entry;
         }

         return null;
      }
   }

   public final void unregister(MessagesListener instance) {
      Intrinsics.checkNotNullParameter(instance, "instance");
      synchronized(lock) {
         listeners.remove(instance);
      }

   }

   public final void markShown(Context context, ListItem message) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(message, "message");
      synchronized(lock) {
         SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.prefs_name), Context.MODE_PRIVATE);
         // A null default lets the first write, with no stored set yet, be told apart from an
         // existing set.
         Set shownSet = prefs.getStringSet(context.getString(R.string.shown_messages_key), (Set)null);
         if (shownSet == null) {
            SharedPreferences.Editor editor = prefs.edit();
            // First write stores only this message, e.g. id "m1" shown at epoch second 5000
            // becomes "m1|5000".
            editor.putStringSet(context.getString(R.string.shown_messages_key), SetsKt.setOf(message.getId() + "|" + (new Date()).toInstant().getEpochSecond()));
            editor.apply();
         } else {
            Map shownMap = new HashMap();
            Iterator shownIter = shownSet.iterator();

            // keep only entries shown within the last 24 hours
            while(shownIter.hasNext()) {
               String entry = (String)shownIter.next();
               Intrinsics.checkNotNull(entry);
               String[] delimiters = new String[]{"|"};
               List parts = StringsKt.split(entry, delimiters, false, 0);
               String id = (String)parts.get(0);
               long shownAt = parts.size() > 1 ? Long.parseLong((String)parts.get(1)) : 0L;
               Instant instant = Instant.ofEpochSecond(shownAt);
               // Prunes records older than 24 hours on every write, so the stored set holds only
               // ids shown within the last day plus the current one.
               if (instant.plusSeconds(86400L).compareTo(new Date().toInstant()) >= 0) {
                  Intrinsics.checkNotNull(instant);
                  shownMap.put(id, instant);
               }
            }

            String messageId = message.getId();
            Instant now = (new Date()).toInstant();
            Intrinsics.checkNotNullExpressionValue(now, "toInstant(...)");
            // Overwrites any earlier time for this id, so showing it again restarts its 24-hour
            // window.
            shownMap.put(messageId, now);
            SharedPreferences.Editor editor = prefs.edit();
            // Builds a fresh set instead of changing the one read from preferences, because the
            // set returned by getStringSet must not be modified.
            Set newSet = new HashSet();
            Iterator entryIter = shownMap.entrySet().iterator();

            while(entryIter.hasNext()) {
               Map.Entry mapEntry = (Map.Entry)entryIter.next();
               Object key = mapEntry.getKey();
               Instant shownInstant = (Instant)mapEntry.getValue();
               long epochSecond = shownInstant.getEpochSecond();
               newSet.add(key + "|" + epochSecond);
            }

            editor.putStringSet(context.getString(R.string.shown_messages_key), newSet);
            // apply commits to disk in the background, but the in-memory preferences update at
            // once, so a following getNextMessage in the same process sees the new record.
            editor.apply();
         }
      }

   }

   public final void setMessages(ArrayList newMessages) {
      Intrinsics.checkNotNullParameter(newMessages, "newMessages");
      synchronized(lock) {
         // Listeners run while the lock is held; a listener that calls back into getActiveMessages
         // on the same thread re-enters, because Java monitors are reentrant.
         pendingMessages = newMessages;
         Iterator listenerIter = listeners.iterator();

         while(listenerIter.hasNext()) {
            MessagesListener it = (MessagesListener)listenerIter.next();
            it.onMessagesChanged();
         }
      }

   }

   public final void updateCurrentBreak(TimePeriod currentOrNextBreak) {
      Intrinsics.checkNotNullParameter(currentOrNextBreak, "currentOrNextBreak");
      synchronized(lock) {
         ZonedDateTime breakStart = currentOrNextBreak.getStart();
         LocalDateTime start = LocalDateTime.ofInstant(currentOrNextBreak.getStart().toInstant(), ZoneId.systemDefault());
         LocalDateTime stop = LocalDateTime.ofInstant(currentOrNextBreak.getStop().toInstant(), ZoneId.systemDefault());
         // a break starting and ending today shows times only, otherwise date and time
         if (Intrinsics.areEqual(start.toLocalDate(), stop.toLocalDate()) && Intrinsics.areEqual(start.toLocalDate(), LocalDate.now())) {
            // The id comes from the start time's hash, so the same start keeps the same id and its
            // shown-record, while a new start gives a new id.
            String id = "sb-" + start.hashCode();
            // Shown from one day before the break until the break begins; by ActiveFilter's
            // exclusive stop, the notice is no longer active once the break starts.
            ZonedDateTime showFrom = breakStart.minusDays(1L);
            Intrinsics.checkNotNullExpressionValue(showFrom, "minusDays(...)");
            currentBreak = new BreakNotice(id, showFrom, breakStart, R.string.service_break_message, new Object[]{start.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)), stop.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))});
         } else {
            String id = "sb-" + start.hashCode();
            ZonedDateTime showFrom = breakStart.minusDays(1L);
            Intrinsics.checkNotNullExpressionValue(showFrom, "minusDays(...)");
            currentBreak = new BreakNotice(id, showFrom, breakStart, R.string.service_break_message, new Object[]{start.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)), stop.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT))});
         }

         Iterator listenerIter = listeners.iterator();

         while(listenerIter.hasNext()) {
            MessagesListener it = (MessagesListener)listenerIter.next();
            it.onMessagesChanged();
         }
      }

   }

   /**
    * Turns the Kotlin function objects into the boolean and int results that Stream.filter and
    * Stream.sorted need, by unboxing Boolean and Number.
    */
   private static final boolean applyActiveFilter(Function1 predicate, Object item) {
      Intrinsics.checkNotNullParameter(predicate, "$tmp0");
      return (Boolean)predicate.invoke(item);
   }

   private static final int applyActiveComparator(Function2 comparator, Object first, Object second) {
      Intrinsics.checkNotNullParameter(comparator, "$tmp0");
      return ((Number)comparator.invoke(first, second)).intValue();
   }

   static {
      lock = new Object();
      pendingMessages = new ArrayList();
      listeners = new HashSet();
   }
}
