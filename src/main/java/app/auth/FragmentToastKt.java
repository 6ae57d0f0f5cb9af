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
            activity.runOnUiThread(() -> makeToast(activity, message));
        }
    }

    private static final void makeToast(Activity activity, String message) {
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(message, "$message");
        // The activity is the one taken when posting, so a fragment detached in between still has
        // a context for the toast.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
