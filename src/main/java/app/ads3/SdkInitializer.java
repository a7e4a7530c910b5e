/*
 * Single-method contract: implementations do their setup given an Android Context.
 */
package app.ads3;

import android.content.Context;

public interface SdkInitializer {
    void initialize(Context context);
}
