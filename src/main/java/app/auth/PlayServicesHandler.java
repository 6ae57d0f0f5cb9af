/*
 * Checks whether Google Play Services are usable for the wrapped activity and reacts when they are
 * not. checkAvailable returns true on success. Otherwise it shows the library's resolution dialog
 * for user-resolvable errors, or a non-cancelable dialog that finishes the activity on OK.
 * Cancelling the resolution dialog calls checkAvailable again, so an unresolved error can bring up
 * a new dialog each time. The same activity is used for every check and dialog.
 */
package app.auth;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public final class PlayServicesHandler {

    public static final PlayServicesHandler.Companion Companion = new PlayServicesHandler.Companion(null);
    private static final String TAG = "PlayServicesHandler";
    /**
     * Supplies the context for every availability check and dialog. It is also the activity
     * finished after the unsupported-device dialog.
     */
    private final AppCompatActivity activity;

    public PlayServicesHandler(AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    private final void showResolutionDialog(Activity activity, int errorCode) {
        try {
            PlayServicesHandler handler = this;
            // 9000 is the request code; availability is checked again once the dialog is cancelled
            Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, errorCode, 9000, dialogInterface -> onResolutionDialogCancel(handler, dialogInterface));
            // getErrorDialog can return null. In that case nothing is shown, and checkAvailable
            // has already returned false.
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            Log.w(TAG, "An exception occurred while resolving google play service availability issue.", e);
        }

    }

    private static final void onResolutionDialogCancel(PlayServicesHandler handler, DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(handler, "this$0");
        // Rechecking here can open a fresh dialog if the error persists, so each cancel may start
        // another round.
        if (handler.checkAvailable()) {
            Log.i(TAG, "User has resolved the Google Play Services error.");
        } else {
            Log.i(TAG, "User has NOT resolved the Google Play Services error.");
        }

    }

    /**
     * setCancelable(false) leaves OK as the only way to close this dialog, and OK always finishes
     * the activity.
     */
    private final void showUnsupportedDialog() {
        PlayServicesHandler handler = this;
        (new AlertDialog.Builder(this.activity)).setTitle("Device Not Supported").setMessage("This device does not support Google Play Services. The app requires Google Play Services to function properly.").setPositiveButton("OK", (dialog, which) -> onUnsupportedDialogOk(handler, dialog, which)).setCancelable(false).show();
    }

    private static final void onUnsupportedDialogOk(PlayServicesHandler handler, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(handler, "this$0");
        dialog.dismiss();
        // Finishing the activity is the end state for unsupported devices; nothing reports it back
        // to the caller of checkAvailable.
        handler.activity.finish();
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. Any other code returns false at once, after showing a
     * dialog whose outcome arrives later.
     */
    public final boolean checkAvailable() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        Intrinsics.checkNotNullExpressionValue(availability, "getInstance(...)");
        int resultCode = availability.isGooglePlayServicesAvailable(this.activity);
        boolean available;
        if (resultCode != ConnectionResult.SUCCESS) {
            Log.w(TAG, "Google Play Services are not available, result code: " + resultCode);
            // User-resolvable codes get the library's dialog. Every other failure code leads to
            // the unsupported-device dialog.
            if (availability.isUserResolvableError(resultCode)) {
                this.showResolutionDialog(this.activity, resultCode);
            } else {
                this.showUnsupportedDialog();
            }

            available = false;
        } else {
            Log.d(TAG, "Google play services are available");
            available = true;
        }

        return available;
    }

    /**
     * Has no members beyond its constructors; TAG is declared on the outer class.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
