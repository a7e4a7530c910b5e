package app.teltevex;

import com.chad.library.adapter.base.BaseQuickAdapter;

import common.ArgChecks;

public final class AdapterArgsChecker {
    public AdapterArgsChecker(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Only validates the argument. The adapter is not kept.
        ArgChecks.checkParameter(baseQuickAdapter, "baseQuickAdapter");
    }
}
