// Stand-in for the Tencent X5 (TBS) SDK's WebChromeClient; com.tencent.smtt.sdk.WebView calls it from android.webkit.
package com.tencent.smtt.sdk;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;

public class WebChromeClient {

    /** What the page's file input asks for. */
    public static class FileChooserParams {
        private final String[] acceptTypes;
        private final boolean capture;

        public FileChooserParams(String[] acceptTypes, boolean capture) {
            this.acceptTypes = acceptTypes;
            this.capture = capture;
        }

        public String[] getAcceptTypes() {
            return acceptTypes;
        }

        public boolean isCaptureEnabled() {
            return capture;
        }
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    /** false: the web view then asks openFileChooser for a single file */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
        uploadFile.onReceiveValue(null);
    }
}
