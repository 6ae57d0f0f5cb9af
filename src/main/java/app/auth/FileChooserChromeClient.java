package app.auth;

import U2.l_2;

import V2.s_2;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Routes WebView file picker requests to onShowFilePicker.
 */
public final class FileChooserChromeClient extends WebChromeClient {
    private final l_2 onShowFilePicker;

    public FileChooserChromeClient(l_2 onShowFilePicker) {
        super();
        s_2.f(onShowFilePicker, "onShowFilePicker");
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
            l_2 eventChannel = this.onShowFilePicker;
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            s_2.e(acceptTypes, "getAcceptTypes(...)");
            // In the handled modes, valueCallback must be non-null; the receiver of
            // FileChooserParams owns answering it.
            s_2.c(valueCallback);
            eventChannel.m(new app.auth.FileChooserParams(false, acceptTypes, valueCallback));
        } else if (modeOrNull != null && modeOrNull.intValue() == 1) {
            l_2 eventChannel2 = this.onShowFilePicker;
            String[] acceptTypes2 = fileChooserParams.getAcceptTypes();
            s_2.e(acceptTypes2, "getAcceptTypes(...)");
            s_2.c(valueCallback);
            eventChannel2.m(new app.auth.FileChooserParams(false, acceptTypes2, valueCallback));
        } else if (valueCallback != null) {
            valueCallback.onReceiveValue(null);
        }
        return true;
    }
}
