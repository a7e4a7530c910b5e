// Stand-in for the statistics SDK's SdkManager: start-up only logs.
package x0;

import android.content.Context;
import android.util.Log;

public final class SdkManager {
    public void init(Context context) {
        Log.i("SdkManager", "init " + context.getPackageName());
    }
}
