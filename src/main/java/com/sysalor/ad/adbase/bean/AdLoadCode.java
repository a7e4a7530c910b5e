/*
 * Defines a source-only annotation for ad load result codes 0, 1 and 2. The same values are
 * repeated as static constants on a nested Companion, so they can also be read through
 * AdLoadCode.Companion.
 */
package com.sysalor.ad.adbase.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 广告加载结果码
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdLoadCode {

    int SUCCESS = 0;

    int CANCEL = 1;

    int FAIL = 2;

    Companion Companion = AdLoadCode.Companion.INSTANCE;

    public final class Companion {
        public static final int SUCCESS = 0;
        public static final int CANCEL = 1;
        public static final int FAIL = 2;
        public static final AdLoadCode.Companion INSTANCE;

        private Companion() {
        }

        static {
            INSTANCE = new AdLoadCode.Companion();
        }
    }
}
