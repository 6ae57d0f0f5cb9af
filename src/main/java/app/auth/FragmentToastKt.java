package app.auth;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Helper that shows a short toast from any thread.
 */
public abstract class FragmentToastKt {
    public static final void showToast(Fragment fragment, String message) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(message, "message");
        Activity activity = fragment.getActivity();
        if (activity != null) {
            // Toasts must be made on the UI thread. Without an attached activity, nothing is
            // shown.
            activity.runOnUiThread(() -> makeToast(fragment, message));
        }
    }

    private static final void makeToast(Fragment fragment, String message) {
        Intrinsics.checkNotNullParameter(fragment, "$this_toast");
        Intrinsics.checkNotNullParameter(message, "$message");
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(fragment.getActivity(), message, 0).show();
    }
}
