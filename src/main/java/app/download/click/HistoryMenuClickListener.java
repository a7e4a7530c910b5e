/*
 * Handles a click in one download record's popup menu by comparing the item title with string
 * resources. Delete opens a confirmation dialog and rename opens an edit dialog. Extract-audio
 * launches another installed app or falls back to a store page, and the two copy items put the
 * caption or the label on the clipboard. Each branch except extract-audio logs an analytics event,
 * and every path returns false.
 */
package app.download.click;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.tiktok.videodownload.videodownloaderfortiktok.R;
import com.obsavel.videodownload.mvp.ui.fragment.DownloadRecordFragment;
import com.obsavel.videodownload.mvvm.viewmodel.DownloadDialogViewModel;

import app.dialog.CustomDialog;
import app.dialog.RenameClickListener;
import app.dialog.StarRatingClickListener;
import app.dialog.VideoActionClickListener;

import kotlin.jvm.internal.Intrinsics;

import app.media2.FileUtils2;

import app.analytics.AnalyticsTracker;

import tv.danmaku.ijk.media.player.bean.VideoFileData;

public final class HistoryMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final DownloadRecordFragment fragment;
    public final VideoFileData videoFileData;
    public final DownloadDialogViewModel viewModel;
    public final String caption;
    public final String label;

    public HistoryMenuClickListener(DownloadRecordFragment fragment, VideoFileData videoFileData, DownloadDialogViewModel viewModel, String caption, String label) {
        this.fragment = fragment;
        this.videoFileData = videoFileData;
        this.viewModel = viewModel;
        this.caption = caption;
        this.label = label;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        DownloadRecordFragment this$0 = fragment;
        VideoFileData videoFileData = this.videoFileData;
        DownloadDialogViewModel viewModel = this.viewModel;
        String caption = this.caption;
        String label = this.label;
        int i = DownloadRecordFragment.DEFAULT_VALUE;
        // These throw at click time if the fragment, file, caption or label is null; viewModel is
        // not checked and is passed on as is.
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(videoFileData, "$videoFileData");
        Intrinsics.checkNotNullParameter(caption, "$caption");
        Intrinsics.checkNotNullParameter(label, "$label");
        // Items are identified by title text, not id, so a title that matches none of these
        // resources does nothing and still returns false.
        CharSequence title = menuItem.getTitle();
        if (Intrinsics.areEqual(title, this$0.getResources().getString(R.string.str_del))) {
            Context context = this$0.getContext();
            String string = this$0.getResources().getString(R.string.str_del_choose);
            Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.str_del_choose)");
            // Without a context no dialog is shown, yet the delete event below is still logged.
            if (context != null) {
                // Uses the dialog_choose layout: tvNo gets a StarRatingClickListener and tvYes
                // gets a VideoActionClickListener holding the file and view model, so what happens
                // on confirm is left to that listener.
                CustomDialog customDialog = new CustomDialog(context, R.layout.dialog_choose);
                ((TextView) customDialog.findViewById(R.id.tvTitle)).setText(string);
                ((TextView) customDialog.findViewById(R.id.tvNo)).setOnClickListener(new StarRatingClickListener(context, customDialog, 4));
                ((TextView) customDialog.findViewById(R.id.tvYes)).setOnClickListener(new VideoActionClickListener(videoFileData, viewModel, context, customDialog, 0));
                customDialog.show();
            }
            AnalyticsTracker.getInstance(this$0.getActivity()).logEvent("HISTORY_CLICK_DELETE", "历史记录点击删除");
            return false;
        }
        if (Intrinsics.areEqual(title, this$0.getResources().getString(R.string.str_rename))) {
            Context context2 = this$0.getContext();
            if (context2 != null) {
                CustomDialog customDialog2 = new CustomDialog(context2, R.layout.dialog_edit);
                // The edit box is filled with the first part of the split name and selects all on
                // focus; the whole split array goes to RenameClickListener for the OK button.
                String[] splitFileName = FileUtils2.splitFileName(videoFileData.name);
                ((EditText) customDialog2.findViewById(R.id.etContent)).setText(splitFileName[0]);
                ((EditText) customDialog2.findViewById(R.id.etContent)).setSelectAllOnFocus(true);
                ((TextView) customDialog2.findViewById(R.id.tvCancel)).setOnClickListener(new StarRatingClickListener(context2, customDialog2, 5));
                ((TextView) customDialog2.findViewById(R.id.tvOk)).setOnClickListener(new RenameClickListener(customDialog2, videoFileData, splitFileName, viewModel, context2));
                customDialog2.show();
            }
            AnalyticsTracker.getInstance(this$0.getActivity()).logEvent("HISTORY_CLICK_RENAME", "历史记录点击重命名");
            return false;
        }
        if (Intrinsics.areEqual(title, this$0.getResources().getString(R.string.str_extract_audio))) {
            // requireContext throws if the fragment is detached, unlike the other branches, which
            // skip their work when there is no context.
            Context context3 = this$0.requireContext();
            Intrinsics.checkNotNullExpressionValue(context3, "requireContext()");
            MarketLauncher marketLauncher = new MarketLauncher(this$0);
            try {
                // A missing app gives a null launch intent and opens the store page; any exception
                // while building or starting the intent opens it too.
                Intent launchIntentForPackage = context3.getPackageManager().getLaunchIntentForPackage("com.obsavel.videocompress");
                if (launchIntentForPackage == null) {
                    marketLauncher.openStorePage();
                } else {
                    launchIntentForPackage.setAction("android.intent.action.MAIN");
                    launchIntentForPackage.addCategory("android.intent.category.LAUNCHER");
                    // The explicit action, launcher category and NEW_TASK flag make the intent
                    // open the other app's launcher activity in its own task.
                    launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context3.startActivity(launchIntentForPackage);
                }
            } catch (Exception e2) {
                marketLauncher.openStorePage();
            }
        } else if (Intrinsics.areEqual(title, this$0.getResources().getString(R.string.str_copy_text))) {
            // The event is logged before the clipboard is reached, so it is recorded even when
            // there is no activity.
            AnalyticsTracker.getInstance(this$0.getActivity()).logEvent("工作室点击复制文本", "工作室点击复制文本");
            Context activity = this$0.getActivity();
            Object systemService = activity == null ? null : activity.getSystemService("clipboard");
            // The caption goes on the clipboard under the clip label "label" and a success toast
            // follows; with no activity or no clipboard service nothing is copied.
            if (activity != null && systemService != null) {
                ((ClipboardManager) systemService).setPrimaryClip(ClipData.newPlainText("label", caption));
                Toast.makeText(activity, R.string.str_copy_success, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Same steps as the copy-text branch, but the label field is copied.
            if (Intrinsics.areEqual(title, this$0.getResources().getString(R.string.str_copy_label))) {
                AnalyticsTracker.getInstance(this$0.getActivity()).logEvent("工作室点击复制标签", "工作室点击复制标签");
                Context activity2 = this$0.getActivity();
                Object systemService2 = activity2 == null ? null : activity2.getSystemService("clipboard");
                if (activity2 != null && systemService2 != null) {
                    ((ClipboardManager) systemService2).setPrimaryClip(ClipData.newPlainText("label", label));
                    Toast.makeText(activity2, R.string.str_copy_success, Toast.LENGTH_SHORT).show();
                }
            }
        }
        return false;
    }
}
