/*
 * Waits for a WebView page to report full load progress, then posts a DelayedScriptTask carrying
 * the view, the script and the result callback to the main thread after a fixed delay. The two
 * shared flag holders let this client and other code see whether scheduling or evaluation has
 * already happened.
 */
package app.media2;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;


import kotlin.jvm.internal.Ref;

public final class DelayedScriptChromeClient extends WebChromeClient {
    public static final int STABLE = 0;

    /**
     * Shared with the creating code; while it is true, onProgressChanged schedules nothing.
     */
    public final Ref.BooleanRef $evaluatedFlag;

    public final ValueCallback $resultCallback;
    public final String $scriptStr;
    public final Ref.BooleanRef $timeoutFlag;

    public DelayedScriptChromeClient(Ref.BooleanRef booleanRef, Ref.BooleanRef booleanRef2, String str, ValueCallback valueCallback) {
        this.$evaluatedFlag = booleanRef;
        this.$timeoutFlag = booleanRef2;
        this.$scriptStr = str;
        this.$resultCallback = valueCallback;
    }

    @Override
    public final void onProgressChanged(WebView webView, int i) {
        // Progress can report 100 more than once, so $timeoutFlag is set before posting and later
        // reports skip scheduling. The delay of 7000L is 7 seconds, and the super call below runs
        // in every case.
        if (i == 100 && !this.$evaluatedFlag.element && !this.$timeoutFlag.element) {
            this.$timeoutFlag.element = true;
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedScriptTask(webView, this.$scriptStr, this.$resultCallback), 7000L);
        }
        super.onProgressChanged(webView, i);
    }
}
