/*
 * A single shared instance carrying a mutable Android Context field, which starts as null.
 */
package app.omid;

import android.annotation.SuppressLint;
import android.content.Context;

public final class OmidContextHolder {
    @SuppressLint({"StaticFieldLeak"})
    public static OmidContextHolder instance = new OmidContextHolder();
    public Context context;
}
