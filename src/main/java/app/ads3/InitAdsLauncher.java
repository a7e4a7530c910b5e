package app.ads3;

import h5.a_2;

import i5.h_2;

import r5.a1_2;

import x4.j_2;

public final class InitAdsLauncher extends h_2 implements a_2 {
    public static final InitAdsLauncher INSTANCE = new InitAdsLauncher();

    public InitAdsLauncher() {
        super(0);
    }

    @Override
    public final Object invoke() {
        // Each invocation starts a new LoadAdsContinuation with no parent continuation.
        r5.e.j(a1_2.c, null, new LoadAdsContinuation(null), 3);
        return j_2.a;
    }
}
