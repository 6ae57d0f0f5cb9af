/*
 * Shows a two-button prompt whose store button opens the app's store page. onCreateDialog,
 * onCreateView and onViewCreated all read the same arguments bundle, so values written by the
 * with* methods after onViewCreated do not change what is shown. Every way out (the store button,
 * the later button and cancel) runs the DismissListener at most once, and then the dialog ends.
 * The showLater flag is read twice, once for cancelling on an outside tap and once for the later
 * button's visibility, and both reads default to true.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import databinding.DialogInfoBinding;

/**
 * Dialog with title, message, icon and two buttons. It is configured through the with* methods,
 * which write into the arguments bundle.
 */
public final class UpdateDialogFragment extends DialogFragment {
   /**
    * The callback is kept only in this field, not in the arguments, so a fragment the system
    * recreates has none. Every use checks it for null.
    */
   private DismissListener callback;
   /**
    * Set in onCreateView. Each later read checks it and throws
    * UninitializedPropertyAccessException if the view was never created.
    */
   private DialogInfoBinding binding;

   public UpdateDialogFragment() {
      super();
      // The empty bundle lets the with* builders call requireArguments before the dialog is shown.
      // Without arguments, requireArguments throws.
      super.setArguments(new Bundle());
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // Inflates with the fragment's own inflater and no parent, then returns the root for the
      // fragment to attach.
      DialogInfoBinding inflated = DialogInfoBinding.inflate(this.getLayoutInflater());
      Intrinsics.checkNotNullExpressionValue(inflated, "inflate(...)");
      this.binding = inflated;
      if (inflated == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
      }

      RelativeLayout root = inflated.getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
      return root;
   }

   @Override
   public void onResume() {
      super.onResume();
      // Widened here because the dialog's window exists by onResume. MATCH_PARENT spans the screen
      // width while the height follows the content. A missing dialog or window skips this step.
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         Window window = dialog.getWindow();
         if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         }
      }

   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      DialogInfoBinding b = this.binding;
      if (b == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
      }

      Button button = b.playButton;
      button.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            try {
               Intent intent = new Intent(Intent.ACTION_VIEW);
               intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"));
               // Limits the intent to the Play Store app. When that app is missing, the toast
               // below is shown instead.
               intent.setPackage("com.android.vending");
               UpdateDialogFragment.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
               FragmentToastKt.showToast(UpdateDialogFragment.this, "Could not open Google Play");
            }

            // The callback runs and the dialog closes whether or not the store opened.
            DismissListener listener = UpdateDialogFragment.this.callback;
            if (listener != null) {
               listener.onDismiss();
            }

            UpdateDialogFragment.this.dismiss();
         }
      });
      b = this.binding;
      if (b == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
      }

      // Same exit as the store button, without opening anything: the callback runs, then the
      // dialog is dismissed.
      button = b.laterButton;
      button.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            DismissListener listener = UpdateDialogFragment.this.callback;
            if (listener != null) {
               listener.onDismiss();
            }

            UpdateDialogFragment.this.dismiss();
         }
      });
      Bundle bundle = this.requireArguments();
      Intrinsics.checkNotNullExpressionValue(bundle, "requireArguments(...)");
      // Defaults to true, so the later button is visible unless withShowLater(false) was called.
      boolean showLater = bundle.getBoolean("showLater", true);
      b = this.binding;
      if (b == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
      }

      TextView textView = b.titleView;
      // A missing title or message shows placeholder text rather than an empty view.
      CharSequence text = bundle.getCharSequence("title");
      if (text == null) {
         text = "<Unknown title>";
      }

      textView.setText(text);
      b = this.binding;
      if (b == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
      }

      textView = b.messageView;
      text = bundle.getCharSequence("message");
      if (text == null) {
         text = "<Unknown message>";
      }

      textView.setText(text);
      b = this.binding;
      if (b == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
      }

      // The "icon" int is read as a drawable resource id, defaulting to stat_sys_download when the
      // bundle has none.
      b.iconView.setImageDrawable(ContextCompat.getDrawable(this.requireContext(), bundle.getInt("icon", android.R.drawable.stat_sys_download)));
      b = this.binding;
      if (b == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
      }

      button = b.laterButton;
      // GONE also removes the button's space from the layout instead of only hiding it.
      button.setVisibility(showLater ? View.VISIBLE : View.GONE);
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog dialog = super.onCreateDialog(savedInstanceState);
      Intrinsics.checkNotNullExpressionValue(dialog, "onCreateDialog(...)");
      // onCreateDialog runs before onViewCreated and reads the same key with the same default, so
      // both places agree on showLater.
      boolean showLater = this.requireArguments().getBoolean("showLater", true);
      // Without the later button, a tap outside does not close the dialog. The back key still
      // cancels it and reaches onCancel.
      dialog.setCanceledOnTouchOutside(showLater);
      return dialog;
   }

   public final UpdateDialogFragment withCallback(DismissListener callback) {
      Intrinsics.checkNotNullParameter(callback, "callback");
      this.callback = callback;
      return this;
   }

   public final UpdateDialogFragment withMessage(CharSequence message) {
      Intrinsics.checkNotNullParameter(message, "message");
      // Writes into the bundle made in the constructor. Like withTitle and withShowLater, it
      // returns this so calls can be chained.
      this.requireArguments().putCharSequence("message", message);
      return this;
   }

   public final UpdateDialogFragment withTitle(CharSequence text) {
      Intrinsics.checkNotNullParameter(text, "text");
      this.requireArguments().putCharSequence("title", text);
      return this;
   }

   public final UpdateDialogFragment withShowLater(boolean show) {
      this.requireArguments().putBoolean("showLater", show);
      return this;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      Intrinsics.checkNotNullParameter(dialog, "dialog");
      super.onCancel(dialog);
      // Cancel comes from the back key or, when showLater is true, from a tap outside. The buttons
      // end with dismiss, which does not pass through onCancel, so the callback never runs twice.
      DismissListener listener = this.callback;
      if (listener != null) {
         listener.onDismiss();
      }

   }
}
