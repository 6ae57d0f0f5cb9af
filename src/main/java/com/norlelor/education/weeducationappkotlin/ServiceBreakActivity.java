/*
 * Shows the time window of an active service break and goes back to MainActivity once the break
 * ends. The activity listens to ServiceBreakManager only between onResume and onPause. Each
 * callback either rewrites the label with the formatted window or starts MainActivity and
 * finishes. onCreate sets binding before onResume registers the listener, and the label update
 * depends on that order.
 */
package com.norlelor.education.weeducationappkotlin;

import app.auth.ServiceBreakListener;
import app.auth.PeriodState;
import app.auth.ServiceBreakManager;
import app.auth.TimePeriod;

import app.databinding.ServiceBreakActivityBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

public final class ServiceBreakActivity extends AppCompatActivity implements ServiceBreakListener {
    public static final Companion Companion = new Companion(null);
    private ServiceBreakActivityBinding binding;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Writes the label on the UI thread, where runOnUiThread posts it; throws if binding is unset.
     */
    private static final void updateLabel(ServiceBreakActivity activity, String text) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(text, "$labelText");
        ServiceBreakActivityBinding serviceBreakActivityBinding = activity.binding;
        if (serviceBreakActivityBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            serviceBreakActivityBinding = null;
        }
        serviceBreakActivityBinding.labelView.setText(text);
    }

    @Override
    public void onServiceBreakChanged(TimePeriod window) {
        // A null window or any state other than Active is treated as the end of the break.
        if ((window != null ? window.getState() : null) == PeriodState.Active) {
            Log.i("ServiceBreakActivity", "Service break status has changed. Update dialog");
            LocalDateTime startTime = LocalDateTime.ofInstant(window.getStart().toInstant(), ZoneId.systemDefault());
            LocalDateTime stopTime = LocalDateTime.ofInstant(window.getStop().toInstant(), ZoneId.systemDefault());
            // When the local dates differ, each end shows a medium date with a short time, and a
            // dash line sits between them. On the same date, two short times share one line, such
            // as 09:00 - 11:00 where that is the locale's format. Both ends use the device time
            // zone and locale.
            final String text = !Intrinsics.areEqual(startTime.toLocalDate(), stopTime.toLocalDate()) ? startTime.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)) + "\n - \n" + stopTime.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)) : startTime.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)) + " - " + stopTime.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT));
            // The callback may arrive on any thread, so the label change is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ServiceBreakActivity.updateLabel(ServiceBreakActivity.this, text);
                }
            });
            return;
        }
        Log.i("ServiceBreakActivity", "Service break has ended. Return to MainActivity");
        Intent intent = new Intent(this, MainActivity.class);
        // This activity is finished, so back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceBreakActivityBinding inflated = ServiceBreakActivityBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(...)");
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflated = null;
        }
        RelativeLayout root = inflated.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        setContentView(root);
    }

    @Override
    protected void onPause() {
        // Removing the listener before super.onPause stops updates while paused; onResume
        // registers it again.
        ServiceBreakManager.INSTANCE.removeServiceBreakListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers after super.onResume; binding was set in onCreate, which runs earlier, so
        // updates can write the label.
        ServiceBreakManager.INSTANCE.addServiceBreakListener(this);
    }
}
