/*
 * Connects a WebView file-chooser request to the system content picker through the ActivityResult
 * API. createIntent must run before parseResult: it saves the request's ValueCallback in
 * pendingCallback, and parseResult answers that callback with a one-element Uri array, or with
 * null on cancel or when no data URI came back. The contract instance therefore holds state
 * between launch and result.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.activity.result.contract.ActivityResultContract;

public final class FileChooserContract extends ActivityResultContract {

    /**
     * Replaced on every launch, so only the most recent request's callback is answered.
     */
    private ValueCallback pendingCallback;

    @Override
    public Intent createIntent(Context context, Object input) {
        return createIntent(context, (FileChooserParams) input);
    }

    public Intent createIntent(Context context, FileChooserParams input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");

        this.pendingCallback = input.getCallback();

        // Create an intent to get content (file chooser)
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        if (input.getAllowMultiple()) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        // Every MIME type is offered; CATEGORY_OPENABLE limits results to content that can be
        // opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        Intent chooser = Intent.createChooser(intent, "File Chooser");
        Intrinsics.checkNotNullExpressionValue(chooser, "createChooser(...)");

        return chooser;
    }

    @Override
    public Boolean parseResult(int resultCode, Intent intent) {
        Uri uri = null;

        // If the file chooser was successful
        if (resultCode == Activity.RESULT_OK) {
            // A result without a data URI answers null, as a cancelled pick does.
            String data = intent != null ? intent.getDataString() : null;
            uri = data != null ? Uri.parse(data) : null;

            // Send the selected file(s) back via the callback
            ValueCallback callback = this.pendingCallback;
            // Only the intent's data URI is forwarded, wrapped as a one-element array; a null
            // array tells the WebView that nothing was picked.
            if (callback != null) callback.onReceiveValue(uri != null ? new Uri[]{uri} : null);

            return true;
        }

        // If the file chooser was canceled, send null
        ValueCallback callback = this.pendingCallback;
        if (callback != null) callback.onReceiveValue((Uri[])null);

        return false;
    }
}
