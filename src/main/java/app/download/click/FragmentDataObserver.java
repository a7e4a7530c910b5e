/*
 * Serves as one LiveData Observer for three screens, and kind, fixed at construction, chooses what
 * onChanged does with the delivered value. Kind 0 takes the downloaded task list: it stores and
 * reads back a count in SharedPreferences, replaces the record fragment's tasks, rebuilds its
 * playable-file list, may put an ad placeholder first, stops the refresh spinner and redraws. Kind
 * 1 takes advertising-ID info and, when tracking is allowed, stores the ID and saves progress
 * again. Any other kind takes a language list and sets the selected and pending indices on the
 * language screen.
 */
package app.download.click;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.media.MediaUtils;

import com.sysalor.ad.AdLoad;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.tiktok.videodownload.videodownloaderfortiktok.R;
import com.obsavel.videodownload.mvp.model.bean.TaskEntity;
import com.obsavel.videodownload.mvp.ui.fragment.DownloadRecordFragment;
import com.obsavel.videodownload.mvvm.model.bean.LanguageBean;
import com.obsavel.videodownload.mvvm.ui.activity.LanguageActivity;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.bean.VideoFileData;

/**
 * kind == 0 DownloadRecordFragment 已下载列表
 * kind == 1 DownloadRecordFragment 广告 ID 信息
 * 其它 LanguageActivity 语言列表
 */
public final class FragmentDataObserver implements Observer {
    public final int kind;
    /**
     * Cast in onChanged to DownloadRecordFragment for kinds 0 and 1 and to LanguageActivity
     * otherwise, so a target of the wrong type fails there with ClassCastException.
     */
    public final Object target;

    public FragmentDataObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object arg) {
        switch (kind) {
            case 0: {
                DownloadRecordFragment this$0 = (DownloadRecordFragment) target;
                // Unchecked cast; a null value throws at the first size() call, and each element
                // is used as a TaskEntity in the loop below.
                List<TaskEntity> downloadedData = (List) arg;
                int i2 = DownloadRecordFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The count is saved once per shouldRefresh. The flag is cleared even when there
                // is no activity or the save failed.
                if (this$0.shouldRefresh) {
                    //保存本次已下载数量
                    Context saveContext = this$0.getActivity();
                    int size = downloadedData.size();
                    if (saveContext != null) {
                        try {
                            // The file "video_download_info" and the key "last_downloaded_size"
                            // are shared with the read below, and apply() updates the in-memory
                            // value at once, so that read sees this save.
                            SharedPreferences sharedPreferences = saveContext.getSharedPreferences("video_download_info", Context.MODE_PRIVATE);
                            Intrinsics.checkNotNull(sharedPreferences);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            Intrinsics.checkNotNull(editor);
                            editor.putInt("last_downloaded_size", size);
                            editor.apply();
                        } catch (Exception e) {
                            String error = e.toString();
                            if (MediaUtils.debug && error != null) {
                                Thread.currentThread().getName();
                            }
                        }
                    }
                    this$0.shouldRefresh = false;
                }
                //读取上次保存的已下载数量
                Context readContext = this$0.getActivity();
                int lastRecordSize;
                if (readContext != null) {
                    try {
                        SharedPreferences sharedPreferences = readContext.getSharedPreferences("video_download_info", Context.MODE_PRIVATE);
                        Intrinsics.checkNotNull(sharedPreferences);
                        lastRecordSize = sharedPreferences.getInt("last_downloaded_size", 0);
                    } catch (Exception e) {
                        String error = e.toString();
                        if (MediaUtils.debug && error != null) {
                            Thread.currentThread().getName();
                        }
                        lastRecordSize = 0;
                    }
                } else {
                    lastRecordSize = 0;
                }
                String message = "=========已下载== 上次记录数量：" + lastRecordSize + "  curSize：" + downloadedData.size();
                if (MediaUtils.debug && message != null) {
                    Thread.currentThread().getName();
                }
                // pendingCount and the count are taken before the ad entry is added, so the ad is
                // never counted.
                this$0.saveDownloadProgress(this$0.pendingCount = downloadedData.size());
                // tasks is cleared and refilled from the delivered list, so it mirrors the latest
                // delivery instead of accumulating.
                this$0.tasks.clear();
                this$0.tasks.addAll(downloadedData);
                this$0.videoFiles.clear();
                // Each entry needs non-null videoFileData with a non-null type, or checkNotNull
                // throws. Matching is case-sensitive: "video/mp4" and "audio/mpeg" go into
                // videoFiles, while "image/png" and "Video/MP4" do not.
                for (TaskEntity data : this$0.tasks) {
                    Intrinsics.checkNotNull(data.getVideoFileData());
                    String type = data.getVideoFileData().type;
                    Intrinsics.checkNotNullExpressionValue(type, "data.videoFileData!!.type");
                    boolean isMedia = StringsKt.contains(type, "video", false);
                    if (!isMedia) {
                        Intrinsics.checkNotNull(data.getVideoFileData());
                        String audioType = data.getVideoFileData().type;
                        Intrinsics.checkNotNullExpressionValue(audioType, "data.videoFileData!!.type");
                        isMedia = StringsKt.contains(audioType, "audio", false);
                    }
                    if (isMedia) {
                        ArrayList<VideoFileData> arrayList2 = this$0.videoFiles;
                        VideoFileData videoFileData = data.getVideoFileData();
                        Intrinsics.checkNotNull(videoFileData);
                        arrayList2.add(videoFileData);
                    }
                }
                // Added only when the "history_native" ad slot is configured, and only after the
                // filtering loop has run, so the loop never sees the placeholder.
                if (AdLoad.INSTANCE.isConfigured("history_native")) {
                    TaskEntity ad = new TaskEntity();
                    ad.setAdType(5);
                    // The placeholder goes in at index 0 after videoList is built, so
                    // tasks positions are one ahead of videoList.
                    this$0.tasks.add(0, ad);
                }
                ((SwipeRefreshLayout) this$0._$_findCachedViewById(R.id.srlHistory)).setRefreshing(false);
                // With no adapter yet, the data is still stored and the spinner still stopped;
                // only the redraw is skipped.
                RecyclerView.Adapter adapter = this$0.adapter;
                if (adapter == null) {
                    return;
                }
                adapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                DownloadRecordFragment this$02 = (DownloadRecordFragment) target;
                // May be null, which the check below treats like limited tracking.
                AdvertisingIdClient.Info info = (AdvertisingIdClient.Info) arg;
                int i3 = DownloadRecordFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // Applies only when ad tracking isn't limited. Otherwise persistProgress and
                // adId stay as they were.
                if (info != null && !info.isLimitAdTrackingEnabled()) {
                    this$02.persistProgress = false;
                    String id = info.getId();
                    // A null ID throws here, after persistProgress has been cleared but before
                    // adId or the saved progress change.
                    Intrinsics.checkNotNull(id);
                    this$02.adId = id;
                    // Saves again with the count kept from the last kind 0 delivery, now with adId
                    // set and persistProgress false.
                    this$02.saveDownloadProgress(this$02.pendingCount);
                    return;
                }
                return;
            }
            default: {
                LanguageActivity this$03 = (LanguageActivity) target;
                List<LanguageBean> baseAppLanguageList = (List) arg;
                int i4 = LanguageActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                // A null or empty list leaves languages and both indices as they were.
                if (baseAppLanguageList == null || baseAppLanguageList.isEmpty()) {
                    return;
                }
                this$03.languages.clear();
                this$03.languages.addAll(baseAppLanguageList);
                int i5 = 0;
                // Every selected entry overwrites both indices, so the last one wins: flags set at
                // positions 1 and 3 give selectedIndex and pendingIndex 3. The negative check
                // trips only if the counter wraps past Integer.MAX_VALUE.
                for (LanguageBean languageBean : baseAppLanguageList) {
                    int i6 = i5 + 1;
                    if (i5 < 0) {
                        MediaUtils.throwIndexOverflow();
                        throw null;
                    }
                    if (languageBean.getSelect()) {
                        this$03.selectedIndex = i5;
                        this$03.pendingIndex = i5;
                    }
                    i5 = i6;
                }
                // pendingIndex is not reset per delivery, so this default applies only while it is
                // still -1: position 0 becomes pending and its bean, the same object held in the
                // delivered list, is marked selected.
                if (this$03.pendingIndex == -1 && this$03.languages.size() > 0) {
                    this$03.pendingIndex = 0;
                    this$03.languages.get(0).setSelect(true);
                }
                RecyclerView.Adapter adapter2 = this$03.adapter;
                if (adapter2 == null) {
                    return;
                }
                adapter2.notifyDataSetChanged();
                return;
            }
        }
    }
}
