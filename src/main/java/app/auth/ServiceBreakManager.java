/*
 * Keeps app-wide configuration read from a Firebase Realtime Database tree in static state and
 * pushes it to registered listeners. startListening attaches four value listeners under
 * Config/Prod. Android feeds version info, ServiceBreaks feeds a list of break periods, BaseUrl
 * feeds the current base URL and Messages feeds the message queue. The listener sets, versions,
 * base URL and break list are read and changed while holding one lock, and each add method calls
 * the new listener at once with the current value. Break periods drive a java.util.Timer that
 * fires ServiceBreakTask at the next start or stop, which recomputes and reschedules.
 */
package app.auth;

import com.google.firebase.database.ValueEventListener;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class ServiceBreakManager {
    public static final ServiceBreakManager INSTANCE;
    /**
     * Set on the first startListening call, so later calls attach no further database listeners.
     */
    private static boolean configLoaded;
    /**
     * Null until the first BaseUrl snapshot arrives; until then addBaseUrlListener skips its
     * initial callback.
     */
    private static String currentBaseUrl;
    private static TimePeriod currentServiceBreak;
    private static AppVersionInfo latestVersion;
    private static final ValueEventListener androidConfigListener;
    private static final ValueEventListener baseUrlListener;
    private static final HashSet baseUrlListeners;
    private static Timer breakTimer;
    private static TimerTask breakTimerTask;
    /**
     * Guards the listener sets, break list, timer fields and stored versions. Java monitors are
     * reentrant, so the nested synchronized blocks on one thread do not deadlock.
     */
    private static final Object lock;
    private static final ValueEventListener messageListener;
    private static AppVersionInfo requiredVersion;
    /**
     * Zero until an Android snapshot supplies a number.
     */
    private static int requiredApiVersion;
    private static final HashSet serviceBreakListeners;
    private static final ValueEventListener serviceBreakListener;
    /**
     * Rebuilt on each ServiceBreaks snapshot and holds only breaks that had not ended when they
     * were loaded.
     */
    private static List serviceBreaks;
    private static final HashSet versionListeners;

    /**
     * The listener is called while the lock is held, so no concurrent change can notify it before
     * this first call. A listener added twice stays in the set once but gets two initial calls.
     */
    public final void addVersionListener(VersionListener listener) {
        Intrinsics.checkNotNullParameter(listener, "instance");
        synchronized (lock) {
            versionListeners.add(listener);
            listener.onVersionsChanged(latestVersion, requiredVersion, requiredApiVersion);
        }
    }

    public final void addBaseUrlListener(BaseUrlListener listener) {
        Intrinsics.checkNotNullParameter(listener, "instance");
        synchronized (lock) {
            baseUrlListeners.add(listener);
            String baseUrl = currentBaseUrl;
            if (baseUrl != null) {
                listener.onBaseUrlChanged(baseUrl);
            }
        }
    }

    /**
     * The initial call may pass null when no break is current or upcoming.
     */
    public final void addServiceBreakListener(ServiceBreakListener listener) {
        Intrinsics.checkNotNullParameter(listener, "instance");
        synchronized (lock) {
            serviceBreakListeners.add(listener);
            listener.onServiceBreakChanged(findCurrentOrNextBreak());
        }
    }

    /**
     * Static entry point the Android config listener uses to reach the private notify method.
     */
    public static final void applyVersionConfig(ServiceBreakManager manager, AppVersionInfo latest, AppVersionInfo required, int apiVersion) {
        manager.notifyVersionListeners(latest, required, apiVersion);
    }

    /**
     * Firebase requires persistence to be set before the database is otherwise used, so it is
     * enabled ahead of getReference. Each value listener fires once with the stored data and again
     * on every change.
     */
    public final void startListening() {
        if (!configLoaded) {
            configLoaded = true;
            FirebaseDatabase.getInstance().setPersistenceEnabled(true);
            DatabaseReference config = FirebaseDatabase.getInstance().getReference("Config/Prod");
            Intrinsics.checkNotNullExpressionValue(config, "getReference(...)");
            config.child("Android").addValueEventListener(androidConfigListener);
            config.child("ServiceBreaks").addValueEventListener(serviceBreakListener);
            config.child("BaseUrl").addValueEventListener(baseUrlListener);
            config.child("Messages").addValueEventListener(messageListener);
        }
    }

    public final void removeVersionListener(VersionListener listener) {
        Intrinsics.checkNotNullParameter(listener, "instance");
        synchronized (lock) {
            versionListeners.remove(listener);
        }
    }

    public final void removeBaseUrlListener(BaseUrlListener listener) {
        Intrinsics.checkNotNullParameter(listener, "instance");
        synchronized (lock) {
            baseUrlListeners.remove(listener);
        }
    }

    public final void removeServiceBreakListener(ServiceBreakListener listener) {
        Intrinsics.checkNotNullParameter(listener, "instance");
        synchronized (lock) {
            serviceBreakListeners.remove(listener);
        }
    }

    /**
     * Called after each ServiceBreaks snapshot and by ServiceBreakTask when the timer fires.
     * Example: a break from 10:00 to 11:00 seen at 10:30 is Active, so the next check is set for
     * 11:00, when this method runs again and recomputes.
     */
    public final void refreshServiceBreaks() {
        synchronized (lock) {
            TimePeriod currentOrNextBreak = findCurrentOrNextBreak();
            Iterator it = serviceBreakListeners.iterator();
            while (it.hasNext()) {
                ServiceBreakListener listener = (ServiceBreakListener) it.next();
                listener.onServiceBreakChanged(currentOrNextBreak);
            }
            if (currentOrNextBreak != null) {
                // An active break is checked again at its end, an upcoming one at its start.
                if (currentOrNextBreak.getState() == PeriodState.Active) {
                    scheduleBreakCheck(currentOrNextBreak.getStop());
                } else {
                    scheduleBreakCheck(currentOrNextBreak.getStart());
                }
                Log.d("MainActivity", "Current or next service break is (" + currentOrNextBreak.getStart() + " - " + currentOrNextBreak.getStop());
            } else {
                Log.d("MainActivity", "No service breaks scheduled");
                // Nothing is left to check, so the timer's thread is ended.
                if (breakTimer != null) {
                    breakTimer.cancel();
                }
            }
        }
    }

    // An active break wins; otherwise the earliest upcoming one is returned.
    private final TimePeriod findCurrentOrNextBreak() {
        // Among several active breaks the first in list order wins, and upcoming breaks with equal
        // starts keep the earlier entry. An empty list yields null.
        synchronized (lock) {
            TimePeriod nextBreak = null;
            Iterator it = serviceBreaks.iterator();
            while (it.hasNext()) {
                TimePeriod period = (TimePeriod) it.next();
                PeriodState state = period.getState();
                if (state == PeriodState.Active) {
                    return period;
                }
                if (state == PeriodState.Upcoming && (nextBreak == null || period.getStart().compareTo(nextBreak.getStart()) < 0)) {
                    nextBreak = period;
                }
            }
            return nextBreak;
        }
    }

    /**
     * Callers hold the lock, which keeps breakTimer and breakTimerTask consistent with each other.
     */
    private final void scheduleBreakCheck(ZonedDateTime time) {
        TimerTask timerTask = new ServiceBreakTask();
        breakTimerTask = timerTask;
        Date from = Date.from(time.toInstant());
        Log.w("MainActivity", "Scheduling next service break check at " + from);
        Timer timer = breakTimer;
        if (timer != null) {
            timer.cancel();
        }
        // A cancelled Timer cannot take new tasks, so each check gets a fresh Timer with its own
        // thread. A time already in the past makes the task run at once.
        Timer newTimer = new Timer();
        newTimer.schedule(timerTask, from);
        breakTimer = newTimer;
    }

    /**
     * Listeners are called only when at least one of the three values differs from the stored
     * ones; an identical snapshot leads to no calls.
     */
    private final void notifyVersionListeners(AppVersionInfo latest, AppVersionInfo required, int apiVersion) {
        synchronized (lock) {
            if (!Intrinsics.areEqual(latestVersion, latest) || !Intrinsics.areEqual(requiredVersion, required) || requiredApiVersion != apiVersion) {
                latestVersion = latest;
                requiredVersion = required;
                requiredApiVersion = apiVersion;
                Iterator it = versionListeners.iterator();
                while (it.hasNext()) {
                    VersionListener listener = (VersionListener) it.next();
                    listener.onVersionsChanged(latest, required, apiVersion);
                }
            }
        }
    }

    private ServiceBreakManager() {
    }

    static {
        INSTANCE = new ServiceBreakManager();
        serviceBreaks = new ArrayList();
        latestVersion = new AppVersionInfo(null, 1, null);
        requiredVersion = new AppVersionInfo(null, 1, null);
        baseUrlListeners = new HashSet();
        serviceBreakListeners = new HashSet();
        versionListeners = new HashSet();
        lock = new Object();
        // The listener objects are created here but attached only by startListening.
        baseUrlListener = new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Intrinsics.checkNotNullParameter(databaseError, "databaseError");
                Log.w("MainActivity", "loadServiceBreaks:onCancelled", databaseError.toException());
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Intrinsics.checkNotNullParameter(dataSnapshot, "dataSnapshot");
                // String.valueOf turns a missing value into the text "null", which is then stored
                // and sent to listeners like any other URL.
                String baseUrl = String.valueOf(dataSnapshot.getValue());
                // Storing and broadcasting under one lock keeps a listener that is being added at
                // the same time from missing the new URL.
                synchronized (ServiceBreakManager.getLock()) {
                    ServiceBreakManager.setBaseUrl(baseUrl);
                    Iterator it = ServiceBreakManager.getBaseUrlListeners().iterator();
                    while (it.hasNext()) {
                        BaseUrlListener listener = (BaseUrlListener) it.next();
                        listener.onBaseUrlChanged(baseUrl);
                    }
                }
            }
        };
        serviceBreakListener = new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Intrinsics.checkNotNullParameter(databaseError, "databaseError");
                Log.w("MainActivity", "loadServiceBreaks:onCancelled", databaseError.toException());
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Intrinsics.checkNotNullParameter(dataSnapshot, "dataSnapshot");
                synchronized (ServiceBreakManager.getLock()) {
                    // Pending checks are cancelled first, so no task fires against the list while
                    // it is rebuilt.
                    Timer timer = ServiceBreakManager.getBreakTimer();
                    if (timer != null) {
                        timer.cancel();
                    }
                    ServiceBreakManager.setBreakTimer(null);
                    TimerTask timerTask = ServiceBreakManager.getBreakTimerTask();
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                    ServiceBreakManager.setBreakTimerTask(null);
                    // The list is rebuilt from scratch, so a break removed from the database
                    // disappears here too.
                    ServiceBreakManager.getServiceBreaks().clear();
                    ServiceBreakManager.setCurrentServiceBreak(null);
                    ZonedDateTime now = ZonedDateTime.now();
                    Iterator it = dataSnapshot.getChildren().iterator();
                    while (it.hasNext()) {
                        DataSnapshot entry = (DataSnapshot) it.next();
                        DataSnapshot startChild = entry.child("Start");
                        Intrinsics.checkNotNullExpressionValue(startChild, "child(...)");
                        DataSnapshot stopChild = entry.child("Stop");
                        Intrinsics.checkNotNullExpressionValue(stopChild, "child(...)");
                        // Entries that lack Start or Stop are skipped without a log line.
                        if (startChild.exists() && stopChild.exists()) {
                            try {
                                // parse expects ISO text with an offset; a bad value in either
                                // field drops only this entry.
                                ZonedDateTime start = ZonedDateTime.parse(startChild.getValue(String.class));
                                ZonedDateTime stop = ZonedDateTime.parse(stopChild.getValue(String.class));
                                // Only well-formed breaks that have not ended yet are kept.
                                if (start.compareTo(stop) < 0 && now.compareTo(stop) <= 0) {
                                    Intrinsics.checkNotNull(start);
                                    Intrinsics.checkNotNull(stop);
                                    // A break whose stop equals now is still kept because the test
                                    // is <=, while a start equal to its stop is dropped.
                                    TimePeriod period = new TimePeriod(start, stop);
                                    ServiceBreakManager.getServiceBreaks().add(period);
                                }
                            } catch (DateTimeParseException e) {
                                Log.e("MainActivity", "Could not parse date from service break");
                            }
                        }
                    }
                    // Runs inside this lock; refreshServiceBreaks takes it again on the same
                    // thread.
                    ServiceBreakManager.INSTANCE.refreshServiceBreaks();
                }
            }
        };
        messageListener = new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Intrinsics.checkNotNullParameter(databaseError, "databaseError");
                Log.w("MainActivity", "messageConfigListener:onCancelled", databaseError.toException());
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Intrinsics.checkNotNullParameter(dataSnapshot, "dataSnapshot");
                // Built without the lock and handed over whole, so an empty snapshot passes on an
                // empty list.
                ArrayList messages = new ArrayList();
                Iterator it = dataSnapshot.getChildren().iterator();
                while (it.hasNext()) {
                    DataSnapshot entry = (DataSnapshot) it.next();
                    String key = entry.getKey();
                    Intrinsics.checkNotNull(key);
                    DataSnapshot messageChild = entry.child("Message");
                    Intrinsics.checkNotNullExpressionValue(messageChild, "child(...)");
                    DataSnapshot startChild = entry.child("Start");
                    Intrinsics.checkNotNullExpressionValue(startChild, "child(...)");
                    DataSnapshot stopChild = entry.child("Stop");
                    Intrinsics.checkNotNullExpressionValue(stopChild, "child(...)");
                    // An entry needs all three children to load, and unlike breaks its start and
                    // stop are not compared.
                    if (messageChild.exists() && startChild.exists() && stopChild.exists()) {
                        try {
                            ZonedDateTime start = ZonedDateTime.parse(startChild.getValue(String.class));
                            ZonedDateTime stop = ZonedDateTime.parse(stopChild.getValue(String.class));
                            Intrinsics.checkNotNull(start);
                            Intrinsics.checkNotNull(stop);
                            ServiceMessage serviceMessage = new ServiceMessage(key, start, stop);
                            Iterator textIter = messageChild.getChildren().iterator();
                            while (textIter.hasNext()) {
                                DataSnapshot textChild = (DataSnapshot) textIter.next();
                                // Each child of Message becomes one entry under its own key, and a
                                // null value is stored as empty text.
                                String textKey = textChild.getKey();
                                Intrinsics.checkNotNull(textKey);
                                String text = textChild.getValue(String.class);
                                if (text == null) {
                                    text = "";
                                }
                                serviceMessage.addEntry(textKey, text);
                            }
                            messages.add(serviceMessage);
                        } catch (DateTimeParseException e) {
                            // As with breaks, only this entry is dropped; the rest of the snapshot
                            // still loads.
                            Log.e("MainActivity", "Could not parse date from service message");
                        }
                    }
                }
                MessageQueue.INSTANCE.setMessages(messages);
            }
        };
        androidConfigListener = new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Intrinsics.checkNotNullParameter(databaseError, "databaseError");
                Log.w("MainActivity", "androidConfigListener:onCancelled", databaseError.toException());
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Intrinsics.checkNotNullParameter(dataSnapshot, "dataSnapshot");
                String latest = dataSnapshot.child("LatestVersion").getValue(String.class);
                // A missing LatestVersion or RequiredVersion becomes empty text.
                AppVersionInfo latestInfo = new AppVersionInfo(latest == null ? "" : latest);
                String required = dataSnapshot.child("RequiredVersion").getValue(String.class);
                AppVersionInfo requiredInfo = new AppVersionInfo(required != null ? required : "");
                String requiredApi = dataSnapshot.child("RequiredAPIVersion").getValue(String.class);
                // Non-numeric text is logged, and the stored versions stay unchanged.
                int apiVersion;
                try {
                    // A missing RequiredAPIVersion counts as 0.
                    apiVersion = requiredApi != null ? Integer.parseInt(requiredApi) : 0;
                } catch (NumberFormatException e) {
                    Log.e("MainActivity", "Could not parse RequiredAPIVersion " + requiredApi);
                    return;
                }
                // Goes through the change check, so listeners hear only about values that differ.
                ServiceBreakManager.applyVersionConfig(ServiceBreakManager.INSTANCE, latestInfo, requiredInfo, apiVersion);
            }
        };
    }

    /**
     * Accessors for the anonymous listeners above. The returned set and list are the fields
     * themselves, to be used only while holding the lock.
     */
    public static final HashSet getBaseUrlListeners() {
        return baseUrlListeners;
    }

    public static final List getServiceBreaks() {
        return serviceBreaks;
    }

    public static final Object getLock() {
        return lock;
    }

    public static final Timer getBreakTimer() {
        return breakTimer;
    }

    public static final TimerTask getBreakTimerTask() {
        return breakTimerTask;
    }

    public static final void setBaseUrl(String baseUrl) {
        currentBaseUrl = baseUrl;
    }

    public static final void setCurrentServiceBreak(TimePeriod timePeriod) {
        currentServiceBreak = timePeriod;
    }

    public static final void setBreakTimer(Timer timer) {
        breakTimer = timer;
    }

    public static final void setBreakTimerTask(TimerTask timerTask) {
        breakTimerTask = timerTask;
    }
}
