/*
 * Helpers that start suspend work immediately through the d0_2 and b_2 calls, using j_2.a as the
 * value. If starting throws, the error is passed through p_2.h to the second continuation's
 * resumeWith and then rethrown to the caller.
 */
package app.coroutine;

import a5.d_2;

import app.media.b_2;
import app.media.p_2;

import r5.d0_2;

import x4.j_2;

public final class CoroutineUtilsKt {
    // A failure while starting is passed to the second continuation and then rethrown.
    public static final void runSuspend(d_2<? super j_2> continuation, d_2<?> continuation2) {
        j_2 unit = j_2.a;
        try {
            d0_2.d(b_2.x(continuation), unit, null);
        } catch (Throwable th) {
            continuation2.resumeWith(p_2.h(th));
            throw th;
        }
    }

    /**
     * Like runSuspend, but the work is built from function2 and its argument obj, and the same
     * continuation2 receives any failure.
     */
    public static void invokeSuspend(h5.p_2 function2, Object obj, d_2 continuation2) {
        try {
            d0_2.d(b_2.x(b_2.m(function2, obj, continuation2)), j_2.a, null);
        } catch (Throwable th) {
            continuation2.resumeWith(p_2.h(th));
            throw th;
        }
    }
}
