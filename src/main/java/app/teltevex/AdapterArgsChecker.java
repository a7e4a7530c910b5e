/*
 * Only rejects a null adapter at construction and keeps no reference to it.
 */
package app.teltevex;

import com.chad.library.adapter.base.BaseQuickAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class AdapterArgsChecker {
    public AdapterArgsChecker(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "baseQuickAdapter");
    }
}
