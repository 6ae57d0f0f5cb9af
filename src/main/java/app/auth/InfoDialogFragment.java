/*
 * Shows a dialog with a title, a message, an icon and a close button, set up by chained setters
 * before it is shown. The setters write into the arguments Bundle that the constructor creates,
 * and onViewCreated reads it back with fallback text, so these values survive fragment recreation.
 * The DismissListener lives only in a field and is lost if the system recreates the fragment. The
 * listener fires when the close button is pressed and when the dialog is cancelled, for instance
 * by back or a touch outside.
 */
package app.auth;

import app.databinding.InfoDialogBinding;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

public final class InfoDialogFragment extends DialogFragment {
    /**
     * Optional; when it is null, closing notifies no one.
     */
    private DismissListener callback;
    private InfoDialogBinding binding;

    /**
     * Notifies before dismissing; dismiss() does not go through onCancel, so on this path the
     * listener is called once.
     */
    private static void onCloseClicked(InfoDialogFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        DismissListener listener = fragment.callback;
        if (listener != null) listener.onDismiss();

        fragment.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // Inflated with the fragment's own inflater and not attached to the container; the
        // returned root becomes the dialog's content.
        InfoDialogBinding inflated = InfoDialogBinding.inflate(this.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(...)");
        this.binding = inflated;

        InfoDialogBinding current = this.binding;
        if (current == null) Intrinsics.throwUninitializedPropertyAccessException("binding");

        ConstraintLayout root = current.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Applied on every resume, once the dialog window exists, so the dialog spans the full
            // width and its height follows its content.
            if (window != null) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        super.onViewCreated(view, savedInstanceState);

        InfoDialogBinding binding = this.binding;
        if (binding == null) Intrinsics.throwUninitializedPropertyAccessException("binding");

        binding.closeButton.setOnClickListener((clicked) -> InfoDialogFragment.onCloseClicked(this, clicked));

        // Throws if the arguments are gone; the constructor normally ensures a Bundle is present.
        Bundle arguments = this.requireArguments();
        Intrinsics.checkNotNullExpressionValue(arguments, "requireArguments(...)");

        binding = this.binding;
        if (binding == null) Intrinsics.throwUninitializedPropertyAccessException("binding");

        TextView textView = binding.titleView;
        CharSequence text = arguments.getCharSequence("title");
        if (text == null) text = "<Unknown title>";
        textView.setText(text);

        binding = this.binding;
        if (binding == null) Intrinsics.throwUninitializedPropertyAccessException("binding");

        textView = binding.messageView;
        text = arguments.getCharSequence("message");
        if (text == null) text = "<Unknown message>";
        textView.setText(text);

        binding = this.binding;
        if (binding == null) Intrinsics.throwUninitializedPropertyAccessException("binding");

        ImageView iconView = binding.iconView;
        Context context = this.requireContext();
        // Falls back to the platform's download status icon when setIcon was never called.
        iconView.setImageDrawable(AppCompatResources.getDrawable(
                context,
                arguments.getInt("icon", android.R.drawable.stat_sys_download)
        ));
    }

    /**
     * Each setter returns this, so a caller can chain setTitle, setMessage, setIcon and
     * setCallback before showing.
     */
    public final InfoDialogFragment setCallback(DismissListener callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
        return this;
    }

    /**
     * Expects a drawable resource ID; it is resolved through AppCompatResources in onViewCreated.
     */
    public final InfoDialogFragment setIcon(int icon) {
        Bundle arguments = this.requireArguments();
        arguments.putInt("icon", icon);
        return this;
    }

    public final InfoDialogFragment setMessage(CharSequence message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.requireArguments().putCharSequence("message", message);
        return this;
    }

    public final InfoDialogFragment setTitle(CharSequence text) {
        Intrinsics.checkNotNullParameter(text, "text");
        Bundle arguments = this.requireArguments();
        arguments.putCharSequence("title", text);
        return this;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onCancel(dialog);
        DismissListener callback = this.callback;
        if (callback != null) callback.onDismiss();
    }

    /**
     * The empty Bundle is required: every setter calls requireArguments, which would throw if no
     * arguments had been set.
     */
    public InfoDialogFragment() {
        this.setArguments(new Bundle());
    }

}
