/*
 * Coroutine body that reads the saved language and applies it to the stored application context.
 * invoke copies the lambda through create and runs invokeSuspend directly. invokeSuspend finishes
 * without suspending and returns Unit.
 */
package app.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.media.MediaUtils;
import app.media2.LocaleHelper;
import app.media2.LocaleInfo;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.example.app.mvvm.ui.service.language.LanguageServiceImpl$changeAppContext$1", f = "LanguageServiceImpl.kt", l = {}, m = "invokeSuspend")
public final class ChangeContextAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Context $applicationContext;
    // Arity 2 matches the scope and continuation arguments of invoke.
    public ChangeContextAction(Context $applicationContext, Continuation<? super ChangeContextAction> $completion) {
        super(2, (Continuation) $completion);
        this.$applicationContext = $applicationContext;
    }

    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation)(new ChangeContextAction(this.$applicationContext, (Continuation)completion));
    }

    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((ChangeContextAction)(Object)this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    // Starts from LocaleInfo's tag for the context, then prefers the LANGUAGE entry in the
    // language_config preferences. It keeps the earlier tag when that entry is missing or reading
    // it fails.
    public final Object invokeSuspend(Object $result) {
        MediaUtils.throwOnFailure($result);
        Context applicationContext = this.$applicationContext;
        String language = LocaleInfo.getLanguageTag(applicationContext);
        // The tested string is a non-empty constant, so this block always runs.
        if (!TextUtils.isEmpty("LANGUAGE")) {
            try {
                SharedPreferences preferences = applicationContext.getSharedPreferences("language_config", Context.MODE_PRIVATE);
                language = preferences.getString("LANGUAGE", language);
            } catch (Exception e) {
                // keep the default language
            }
            // String.valueOf turns a null tag into the text "null", so setLanguage never receives
            // null.
            language = String.valueOf(language);
        }
        applicationContext = this.$applicationContext;
        LocaleHelper.setLanguage(applicationContext, language);
        return Unit.INSTANCE;
    }
}
