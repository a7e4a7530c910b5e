/*
 * Builds the list of languages offered to the user from the asset language/languageConfig.json. It
 * marks the entry whose code equals the current language and moves it to the front. The current
 * language is the tag from LocaleInfo unless the language_config preferences hold a LANGUAGE
 * value. A parse failure, or a read failure that leaves the JSON empty, gives an empty list
 * instead of an exception. create and invoke reach the body and pass it only the Context.
 */
package app.repository;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.google.gson.Gson;
import com.obsavel.videodownload.mvvm.model.bean.LanguageBean;

import kotlin.jvm.functions.Function2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.text.StringsKt;

import app.media.MediaUtils;
import app.media2.LocaleInfo;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.obsavel.videodownload.mvvm.model.LanguageRepository$getData$2", f = "LanguageRepository.kt", l = {}, m = "invokeSuspend")
public final class LanguageLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    @Override
    public final Object invokeSuspend(Object result) {
        MediaUtils.throwOnFailure(result);
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "context");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        BufferedInputStream bufferedInputStream = null;
        try {
            // The asset is copied in 4096-byte blocks until read returns -1 at end of stream; a
            // read of 0 also stops the copy.
            bufferedInputStream = new BufferedInputStream(context.getAssets().open("language/languageConfig.json"));
            byte[] buffer = new byte[4096];
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // The message is cut into chunks of 1998 characters; nothing is printed
            String msg = e.toString();
            Intrinsics.checkNotNullParameter(msg, "msg");
            // For example, a 4100-character message is cut twice, leaving its last 104 characters,
            // which are then dropped as well.
            while (msg.length() > 1998) {
                Intrinsics.checkNotNullExpressionValue(msg.substring(0, 1998), "this as java.lang.String\u2026ing(startIndex, endIndex)");
                msg = msg.substring(1998);
                Intrinsics.checkNotNullExpressionValue(msg, "this as java.lang.String).substring(startIndex)");
            }
        } finally {
            try {
                Intrinsics.checkNotNull(bufferedInputStream);
                bufferedInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Decodes with the platform default charset; after a failed read this is the empty string,
        // which the JSON parse below rejects.
        String json = byteArrayOutputStream.toString();
        if (json != null) {
            try {
                JSONArray jSONArray = new JSONObject(json).getJSONArray("language");
                ArrayList arrayList = new ArrayList();
                String language = LocaleInfo.getLanguageTag(context);
                Intrinsics.checkNotNullParameter(language, "defaultValue");
                // The test is on a constant key name, so the preference lookup always runs; if the
                // lookup throws, the locale tag is kept.
                if (!TextUtils.isEmpty("LANGUAGE")) {
                    try {
                        SharedPreferences sharedPreferences = context.getSharedPreferences("language_config", Context.MODE_PRIVATE);
                        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context\n                \u2026ME, Context.MODE_PRIVATE)");
                        language = sharedPreferences.getString("LANGUAGE", language);
                    } catch (Exception ignored) {
                    }
                    // String.valueOf turns a null stored value into the text null, so the
                    // comparison below never receives a null.
                    language = String.valueOf(language);
                }
                if (language.endsWith("_")) {
                    // All underscores are removed, not only the trailing one: zh_ becomes zh, and
                    // pt_BR_ becomes ptBR.
                    language = StringsKt.replace(language, "_", "", false);
                }
                int length = jSONArray.length();
                for (int i = 0; i < length; i++) {
                    LanguageBean bean = new Gson().fromJson(jSONArray.get(i).toString(), LanguageBean.class);
                    // The code match is case-sensitive; if several entries match, each is inserted
                    // at index 0, so the last match ends up first.
                    bean.setSelect(StringsKt.equals(bean.getCode(), language, false));
                    // The selected language goes first
                    if (bean.getSelect()) {
                        arrayList.add(0, bean);
                    } else {
                        arrayList.add(bean);
                    }
                }
                return arrayList;
            } catch (Exception e) {
                // A missing language array or one malformed entry drops the whole list, not just
                // the bad entry.
                return Collections.emptyList();
            }
        }
        return Collections.emptyList();
    }

    public LanguageLoader(Context context, Continuation<? super LanguageLoader> continuation) {
        super(2, (Continuation) continuation);
        this.context = context;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Carries the Context into a fresh instance bound to the given continuation.
        return (Continuation<Unit>) (Continuation) new LanguageLoader(this.context, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        // Runs the body straight away; it never suspends, so the returned value is the language
        // list itself.
        return ((LanguageLoader) (Object) create((CoroutineScope) receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
