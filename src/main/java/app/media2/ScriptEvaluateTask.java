/*
 * Runnable that evaluates a script in a WebView at most once. It passes the script's result
 * through a type 1 VideoInfoCallback, which decodes it for the caller's callback. Its two flag
 * holders are shared with other code, so whichever path marks evaluation first wins.
 */
package app.media2;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ScriptEvaluateTask implements Runnable {
    public final String $scriptStr;
    public final Ref.BooleanRef $timeoutFlag;
    public final ValueCallback $resultCallback;
    public final Ref.BooleanRef $isEvaluateJavascript;

    public final WebView $webView;

    public ScriptEvaluateTask(Ref.BooleanRef booleanRef, Ref.BooleanRef booleanRef2, WebView webView, String str, ValueCallback valueCallback) {
        this.$isEvaluateJavascript = booleanRef;
        this.$timeoutFlag = booleanRef2;
        this.$webView = webView;
        this.$scriptStr = str;
        this.$resultCallback = valueCallback;
    }

    @Override
    public final void run() {
        Ref.BooleanRef booleanRef = this.$isEvaluateJavascript;
        Ref.BooleanRef booleanRef2 = this.$timeoutFlag;
        WebView webView = this.$webView;
        String str = this.$scriptStr;
        ValueCallback valueCallback = this.$resultCallback;
        Intrinsics.checkNotNullParameter(booleanRef, "$isEvaluateJavascript");
        Intrinsics.checkNotNullParameter(booleanRef2, "$isTimeOut");
        Intrinsics.checkNotNullParameter(webView, "$webView");
        Intrinsics.checkNotNullParameter(str, "$scriptStr");
        Intrinsics.checkNotNullParameter(valueCallback, "$resultCallback");
        // When evaluation is already flagged, the run does nothing. Otherwise both flags are set
        // before calling evaluateJavascript, so a later run sees the work as done. The string sent
        // is "javascript:" plus the script plus ";analysis()", so the script must define
        // analysis(), whose return value reaches the type 1 callback as a string.
        if (!booleanRef.element) {
            booleanRef2.element = true;
            booleanRef.element = true;
            webView.evaluateJavascript("javascript:" + str + ";analysis()", new VideoInfoCallback(valueCallback, 1));
        }
    }
}
