/*
 * Stand-in for com.google.android.gms.common.GoogleApiAvailability (play-services-base). That
 * library is built to talk to the Google Play services app, which these machines lack. Its parent
 * GoogleApiAvailabilityLight and ConnectionResult come from the real play-services-basement. The
 * check answers SUCCESS when the package com.google.android.gms is installed on the device, else
 * SERVICE_MISSING; the error dialog reports the code and calls the cancel listener when cancelled.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike the library, version, signature and enabled state go unchecked, so any installed
     * package gives SUCCESS.
     */
    @Override
    public int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Google Play services are not available on this device (error code " + errorCode + ").")
                .setOnCancelListener(cancelListener)
                .create();
    }
}
