package app.auth;

import V2.s_2;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Helper that shows a short toast from any thread.
 */
public abstract class FragmentToastKt {
    public static final void showToast(Fragment fragment, String message) {
        s_2.f(fragment, "<this>");
        s_2.f(message, "message");
        Activity activity = fragment.n();
        if (activity != null) {
            // Toasts must be made on the UI thread. Without an attached activity, nothing is
            // shown.
            activity.runOnUiThread(() -> makeToast(fragment, message));
        }
    }

    private static final void makeToast(Fragment fragment, String message) {
        s_2.f(fragment, "$this_toast");
        s_2.f(message, "$message");
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(fragment.n(), message, 0).show();
    }
}
