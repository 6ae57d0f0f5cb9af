package app.auth;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Routes WebView file picker requests to onShowFilePicker.
 */
public final class FileChooserChromeClient extends WebChromeClient {
    private final Function1 onShowFilePicker;

    public FileChooserChromeClient(Function1 onShowFilePicker) {
        super();
        Intrinsics.checkNotNullParameter(onShowFilePicker, "onShowFilePicker");
        this.onShowFilePicker = onShowFilePicker;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    /**
     * Mode 0 is MODE_OPEN and 1 is MODE_OPEN_MULTIPLE. Any other mode is answered with null right
     * away so the page is not left waiting. Returning true promises the callback will be answered.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Integer modeOrNull = fileChooserParams != null ? Integer.valueOf(fileChooserParams.getMode()) : null;
        if (modeOrNull != null && modeOrNull.intValue() == 0) {
            Function1 eventChannel = this.onShowFilePicker;
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            Intrinsics.checkNotNullExpressionValue(acceptTypes, "getAcceptTypes(...)");
            // In the handled modes, valueCallback must be non-null; the receiver of
            // FileChooserParams owns answering it.
            Intrinsics.checkNotNull(valueCallback);
            eventChannel.invoke(new app.auth.FileChooserParams(false, acceptTypes, valueCallback));
        } else if (modeOrNull != null && modeOrNull.intValue() == 1) {
            Function1 eventChannel2 = this.onShowFilePicker;
            String[] acceptTypes2 = fileChooserParams.getAcceptTypes();
            Intrinsics.checkNotNullExpressionValue(acceptTypes2, "getAcceptTypes(...)");
            Intrinsics.checkNotNull(valueCallback);
            eventChannel2.invoke(new app.auth.FileChooserParams(false, acceptTypes2, valueCallback));
        } else if (valueCallback != null) {
            valueCallback.onReceiveValue(null);
        }
        return true;
    }
}
