/*
 * Contract for applying the saved app language and for wrapping a context with it.
 */
package app.language;

import android.content.Context;

public interface LanguageService {

    void applyLanguage(Context context);

    Context wrapContext(Context context);

}
