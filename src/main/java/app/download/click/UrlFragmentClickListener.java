/*
 * Serves many click targets of the URL download screen through one listener, with the action
 * number passed at construction picking the behaviour. The actions clear or paste into the URL
 * field and start parsing, open usage instructions, play or view finished downloads, and copy the
 * label or caption to the clipboard. Any other number shares the downloaded files. Most actions
 * log an analytics event keyed on the fragment's sourceType, and they log only for the values 2
 * and 3. Playback, viewing and sharing read the fragment's downloadedFiles and taskData, so none
 * of them opens anything while no file has been downloaded.
 */
package app.download.click;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.media.MediaUtils;

import com.tiktok.videodownload.videodownloaderfortiktok.R;
import com.obsavel.videodownload.mvp.ui.activity.ShowPhotoActivity;
import com.obsavel.videodownload.mvp.ui.fragment.UrlDownloadFragment;
import com.obsavel.videodownload.mvvm.ui.activity.InstructionsDetailActivity;
import com.obsavel.videodownload.player.VideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;

import app.media2.FileUtils2;
import tv.danmaku.ijk.media.player.bean.VideoFileData;
import app.analytics.AnalyticsTracker;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class UrlFragmentClickListener implements View.OnClickListener {
    /**
     * 0 clears the field, 1 parses, 2 pastes, 3 opens instructions, 4 plays, 5 opens the result, 6
     * copies the label and 7 copies the caption; every other value shares.
     */
    public final int action;
    public final UrlDownloadFragment fragment;

    public UrlFragmentClickListener(UrlDownloadFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: { // clear input
                UrlDownloadFragment b = fragment;
                int i = UrlDownloadFragment.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(b, "this$0");
                ((EditText) b._$_findCachedViewById(R.id.etUrlDownload)).setText("");
                break;
            }

            case 1: {
                UrlDownloadFragment owner = fragment;
                int i = UrlDownloadFragment.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Starts parsing whatever URL is already in the field, the same call the paste
                // action makes after filling it.
                owner.checkRewardAndParse();
                break;
            }

            case 2: { // paste clipboard
                UrlDownloadFragment owner = fragment;
                int i = UrlDownloadFragment.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Context applicationContext = owner.getActivity();
                // Both the activity and the clipboard service may be missing; in either case clip
                // becomes an empty string.
                Object systemService = applicationContext != null ? applicationContext.getSystemService("clipboard") : null;
                String clip;
                if (applicationContext != null && systemService != null) {
                    ClipData primaryClip = ((ClipboardManager) systemService).getPrimaryClip();
                    ClipData.Item item = primaryClip != null ? primaryClip.getItemAt(0) : null;
                    // String.valueOf turns a missing clip, item or text into the four-character
                    // string "null". Example: an empty clipboard gives primaryClip null, item null
                    // and clip "null", so the check below shows the prompt instead of filling the
                    // field.
                    clip = String.valueOf(item != null ? item.getText() : null);
                } else {
                    clip = "";
                }
                String message = Intrinsics.stringPlus("Sure=", clip);
                if (MediaUtils.debug && message != null) {
                    Thread.currentThread().getName();
                }
                // The literal "null" and the empty string both count as nothing to paste, so
                // clipboard text that is exactly "null" is rejected as well.
                if (Intrinsics.areEqual(clip, "null") || Intrinsics.areEqual(clip, "")) {
                    FragmentActivity activity = owner.getActivity();
                    String string = owner.getResources().getString(R.string.lp1605);
                    Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.lp1605)");
                    if (activity != null) {
                        Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    TextView etUrl = (EditText) owner._$_findCachedViewById(R.id.etUrlDownload);
                    if (etUrl != null) {
                        // The field is filled before checkRewardAndParse runs, so parsing starts
                        // from the pasted text.
                        etUrl.setText(clip);
                    }
                    owner.checkRewardAndParse();
                }
                break;
            }

            case 3: { // open instructions
                UrlDownloadFragment owner = fragment;
                int i = UrlDownloadFragment.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                InstructionsDetailActivity.Companion companion = InstructionsDetailActivity.Companion;
                FragmentActivity requireActivity = owner.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                Integer num = owner.sourceType;
                // A null sourceType opens the instructions for type 3.
                companion.start(requireActivity, num != null ? num.intValue() : 3);
                Integer n = owner.sourceType;
                // Events are logged only for sourceType 2 or 3; any other value, or null, logs
                // nothing. The same split recurs in every logging action below.
                if (n == null || n != 2) {
                    if (n != null && n == 3) {
                        AnalyticsTracker.getInstance(owner.getContext()).logEvent("HOME_CLICK_TIKTOK_HOW_DO", "主页点击TIKTOK使用说明");
                    }
                } else {
                    AnalyticsTracker.getInstance(owner.getContext()).logEvent("HOME_CLICK_INS_HOW_DO", "主页点击INS使用说明");
                }
                break;
            }

            case 4: { // play the downloaded video
                UrlDownloadFragment owner = fragment;
                int i = UrlDownloadFragment.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Plays only when no tasks remain, the task is video and at least one file was
                // downloaded; only the first file is used.
                if (owner.taskData.getTaskSurplusTotal() == 0 && owner.taskData.isVideo() && owner.downloadedFiles.size() > 0) {
                    MediaUtils mediaUtils = MediaUtils.INSTANCE;
                    File file = (File) owner.downloadedFiles.get(0);
                    Intrinsics.checkNotNullExpressionValue(file, "files[0]");
                    VideoFileData buildVideoFileData = mediaUtils.getVideoFileData(file, false);
                    String type = buildVideoFileData.type;
                    // A null MIME type shows the cannot-play toast. A non-null type without
                    // "video" opens nothing and shows nothing.
                    if (type == null) {
                        FragmentActivity activity = owner.getActivity();
                        String string = owner.getResources().getString(R.string.str_prompt_file_cannot_play);
                        Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.st…_prompt_file_cannot_play)");
                        if (activity != null) {
                            Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
                        }
                    } else if (StringsKt.contains(type, "video", false)) {
                        VideoPlayerActivity.launch(owner.getActivity(), buildVideoFileData);
                    }
                    // The play event is logged whenever the guard above passes, even when the
                    // toast was shown instead of the player.
                    Integer n = owner.sourceType;
                    if (n == null || n != 2) {
                        if (n != null && n == 3) {
                            AnalyticsTracker.getInstance(owner.getContext()).logEvent("HOME_CLICK_TIKTOK_PALY", "主页点击TIKTOK播放");
                        }
                    } else {
                        AnalyticsTracker.getInstance(owner.getContext()).logEvent("HOME_CLICK_INS_PALY", "主页点击INS播放");
                    }
                }
                break;
            }

            case 5: { // open the downloaded video or photos
                UrlDownloadFragment owner = fragment;
                int i = UrlDownloadFragment.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Unlike action 4, this also opens non-video results, so isVideo is checked inside
                // the block rather than in the guard.
                if (owner.taskData.getTaskSurplusTotal() == 0 && owner.downloadedFiles.size() > 0) {
                    if (owner.taskData.isVideo()) {
                        MediaUtils mediaUtils = MediaUtils.INSTANCE;
                        File file = (File) owner.downloadedFiles.get(0);
                        Intrinsics.checkNotNullExpressionValue(file, "files[0]");
                        VideoFileData buildVideoFileData = mediaUtils.getVideoFileData(file, false);
                        String type = buildVideoFileData.type;
                        if (type == null) {
                            FragmentActivity activity = owner.getActivity();
                            String string = owner.getResources().getString(R.string.str_prompt_file_cannot_play);
                            Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.st…_prompt_file_cannot_play)");
                            if (activity != null) {
                                Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
                            }
                        } else if (StringsKt.contains(type, "video", false)) {
                            VideoPlayerActivity.launch(owner.getActivity(), buildVideoFileData);
                        }
                    } else {
                        // The path of every downloaded file is passed, in list order, to the photo
                        // viewer under the filePaths extra.
                        ArrayList arrayList = new ArrayList();
                        for (File file : owner.downloadedFiles) {
                            arrayList.add(file.getPath());
                        }
                        ShowPhotoActivity.Companion companion = ShowPhotoActivity.Companion;
                        Context context = owner.getContext();
                        Intent intent = new Intent(context, ShowPhotoActivity.class);
                        intent.putExtra("filePaths", arrayList);
                        // Starting needs a context; without one the intent is built and then
                        // dropped.
                        if (context != null) {
                            context.startActivity(intent);
                        }
                    }
                    Integer num = owner.sourceType;
                    if (num == null || num != 2) {
                        if (num != null && num == 3) {
                            AnalyticsTracker.getInstance(owner.getContext()).logEvent("HOME_CLICK_TIKTOK_PALY", "主页点击TIKTOK播放");
                        }
                    } else {
                        AnalyticsTracker.getInstance(owner.getContext()).logEvent("HOME_CLICK_INS_PALY", "主页点击INS播放");
                    }
                }
                break;
            }

            case 6: { // copy label
                UrlDownloadFragment owner = fragment;
                int i = UrlDownloadFragment.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // The event is logged before the emptiness check, so taps on an empty label are
                // still counted.
                Integer n = owner.sourceType;
                if (n == null || n != 2) {
                    if (n != null && n == 3) {
                        AnalyticsTracker.getInstance(owner.getContext()).logEvent("HOME_CLICK_TIKTOK_COPY_LABEL", "主页点击TIKTOK复制标签");
                    }
                } else {
                    AnalyticsTracker.getInstance(owner.getContext()).logEvent("HOME_CLICK_INS_COPY_LABEL", "主页点击INS复制标签");
                }
                // A non-empty label is copied as plain text and confirmed with a toast; an empty
                // or null label only shows the empty-label message.
                if (!TextUtils.isEmpty(owner.taskData.getLabString())) {
                    Context context = owner.getContext();
                    String labString = owner.taskData.getLabString();
                    Intrinsics.checkNotNullParameter(labString, "text");
                    // Copying needs both a context and the clipboard service; if either is
                    // missing, nothing is copied and no toast appears.
                    Object systemService = context != null ? context.getSystemService("clipboard") : null;
                    if (context != null && systemService != null) {
                        ((ClipboardManager) systemService).setPrimaryClip(ClipData.newPlainText("label", labString));
                        Toast.makeText(context, R.string.str_copy_success, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Context context = owner.getContext();
                    if (context != null) {
                        Toast.makeText(context, R.string.str_label_empty, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }

            case 7: { // copy caption
                UrlDownloadFragment owner = fragment;
                int i = UrlDownloadFragment.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Integer n = owner.sourceType;
                if (n == null || n != 2) {
                    if (n != null && n == 3) {
                        AnalyticsTracker.getInstance(owner.getContext()).logEvent("HOME_CLICK_TIKTOK_COPY_ALL", "主页点击TIKTOK复制全文");
                    }
                } else {
                    AnalyticsTracker.getInstance(owner.getContext()).logEvent("HOME_CLICK_INS_COPY_ALL", "主页点击INS复制全文");
                }
                // Same flow as action 6, but with the caption and the content-empty message.
                if (!TextUtils.isEmpty(owner.taskData.getCaption())) {
                    Context context = owner.getContext();
                    String caption = owner.taskData.getCaption();
                    Intrinsics.checkNotNullParameter(caption, "text");
                    Object systemService = context != null ? context.getSystemService("clipboard") : null;
                    if (context != null && systemService != null) {
                        ((ClipboardManager) systemService).setPrimaryClip(ClipData.newPlainText("label", caption));
                        Toast.makeText(context, R.string.str_copy_success, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Context context = owner.getContext();
                    if (context != null) {
                        Toast.makeText(context, R.string.str_content_empty, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }

            default: { // share the downloaded files
                UrlDownloadFragment owner = fragment;
                int i = UrlDownloadFragment.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Integer n = owner.sourceType;
                if (n == null || n != 2) {
                    if (n != null && n == 3) {
                        AnalyticsTracker.getInstance(owner.getContext()).logEvent("HOME_CLICK_TIKTOK_SHARE", "页点击TIKTOK分享");
                    }
                } else {
                    AnalyticsTracker.getInstance(owner.getContext()).logEvent("HOME_CLICK_INS_SHARE", "主页点击INS分享");
                }
                // Nothing is shared when no file was downloaded, though the event above has
                // already been logged.
                if (owner.downloadedFiles.size() > 0) {
                    boolean isVideo = owner.taskData.isVideo();
                    if (isVideo) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        FragmentActivity activity = owner.getActivity();
                        File file = (File) owner.downloadedFiles.get(0);
                        // FileUtils2 turns the file path into the URI placed in EXTRA_STREAM.
                        intent.putExtra(Intent.EXTRA_STREAM, FileUtils2.getUriForPath(activity, file != null ? file.getPath() : null));
                        intent.setType("video/*");
                        owner.startActivity(Intent.createChooser(intent, "share"));
                    } else if (!isVideo) {
                        // More than one image uses ACTION_SEND_MULTIPLE with a list of URIs, and a
                        // single image uses ACTION_SEND. Example: 3 images give SEND_MULTIPLE with
                        // 3 URIs in EXTRA_STREAM, while 1 image gives SEND with one URI.
                        Intent intent = owner.downloadedFiles.size() > 1 ? new Intent(Intent.ACTION_SEND_MULTIPLE) : new Intent(Intent.ACTION_SEND);
                        if (owner.downloadedFiles.size() > 1) {
                            ArrayList arrayList = new ArrayList();
                            for (File file : owner.downloadedFiles) {
                                arrayList.add(FileUtils2.getUriForPath(owner.getActivity(), file.getPath()));
                            }
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
                        } else {
                            FragmentActivity activity = owner.getActivity();
                            File file = (File) owner.downloadedFiles.get(0);
                            intent.putExtra(Intent.EXTRA_STREAM, FileUtils2.getUriForPath(activity, file != null ? file.getPath() : null));
                        }
                        intent.setType("image/*");
                        // createChooser makes the system show an app picker for this share.
                        owner.startActivity(Intent.createChooser(intent, "share"));
                    }
                }
                break;
            }
        }
    }
}
