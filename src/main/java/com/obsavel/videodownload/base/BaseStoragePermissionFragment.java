/*
 * Base fragment whose ensureStoragePermission makes sure the download database helper singleton
 * exists, initialising it with this fragment's context when getInstance throws. It also empties
 * its view cache whenever the fragment's view is destroyed.
 */
package com.obsavel.videodownload.base;

import com.obsavel.maincomponent.base.BaseFragment;

import java.util.LinkedHashMap;

import app.download2.DownloadDbHelper;
import app.media.MediaUtils;

public class BaseStoragePermissionFragment extends BaseFragment {
    public LinkedHashMap findViewByIdCache = new LinkedHashMap();

    public void ensureStoragePermission() {
        try {
            DownloadDbHelper.getInstance();
        } catch (Exception e) {
            // Runs only when getInstance threw; getContext is null if the fragment is not
            // attached.
            DownloadDbHelper.init(getContext());
            String message = String.valueOf(e);
            if (MediaUtils.debug && message != null) {
                Thread.currentThread().getName();
            }
        }
    }

    public void _$_clearFindViewByIdCache() {
        this.findViewByIdCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so cached views do not outlive the destroyed view.
        _$_clearFindViewByIdCache();
    }
}
