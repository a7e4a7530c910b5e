/*
 * Handles taps inside one row of the download history list, routing by the id of the tapped view.
 * The "more" button opens a popup menu whose entries depend on whether the row has a caption or a
 * label, and it hands the choice to a separate menu listener. The share button shares the row's
 * file while the fragment's canShare flag is true. The thumbnail opens a viewer for video, audio
 * or image files, giving an interstitial helper the first chance to act. Menu and playback
 * decisions read fragment.tasks at the given position, so that position must be a valid index into
 * the list.
 */
package app.download.click;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.tiktok.videodownload.videodownloaderfortiktok.R;
import com.obsavel.videodownload.mvp.ui.adapter.HistoryAdapter;
import com.obsavel.videodownload.mvp.ui.fragment.DownloadRecordFragment;
import com.obsavel.videodownload.mvvm.viewmodel.DownloadDialogViewModel;

import java.util.ArrayList;

import app.ads.AdInterstitialHelper;
import app.analytics.AnalyticsTracker;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import tv.danmaku.ijk.media.player.VideoPhotoActivity;
import tv.danmaku.ijk.media.player.bean.VideoFileData;
import tv.danmaku.ijk.media.player.utils.IntentUtils;
import tv.danmaku.ijk.media.player.utils.VideoPhotoDataFromEnum;

public final class HistoryItemClickHandler implements HistoryAdapter.HistoryItemClickListener {
    public final DownloadRecordFragment fragment;

    public HistoryItemClickHandler(DownloadRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View view, int position, VideoFileData data) {
        Intrinsics.checkNotNullParameter(view, "view");

        // Any other view id reaches the empty default and is ignored.
        switch (view.getId()) {
            case R.id.llItemMore: {
                DownloadRecordFragment owner = fragment;
                // These values come from fragment.tasks at position, not from the data argument,
                // so the adapter's position must line up with that list.
                String postCaption = owner.tasks.get(position).getPostCaption();
                String postLabel = fragment.tasks.get(position).getPostLabel();
                VideoFileData videoFileData = fragment.tasks.get(position).getVideoFileData();
                // Throws a NullPointerException when the row has no video file data, so the menu
                // is never built for such rows.
                Intrinsics.checkNotNull(videoFileData);
                final DownloadDialogViewModel downloadDialogViewModel =
                        (DownloadDialogViewModel) fragment.dialogViewModel.getValue();

                // The menu is anchored to the tapped view and aligned to its bottom end.
                PopupMenu popupMenu = new PopupMenu(owner.getContext(), view, Gravity.BOTTOM | Gravity.END);
                Menu menu = popupMenu.getMenu();
                menu.add(R.string.str_rename);
                menu.add(R.string.str_del);
                menu.add(R.string.str_extract_audio);
                // Copy entries are offered only when there is text to copy; TextUtils.isEmpty
                // treats null and empty alike.
                if (!TextUtils.isEmpty(postCaption)) {
                    menu.add(R.string.str_copy_text);
                }
                if (!TextUtils.isEmpty(postLabel)) {
                    menu.add(R.string.str_copy_label);
                }
                // The listener receives the file data, view model, caption and label it needs to
                // act on the chosen entry.
                popupMenu.setOnMenuItemClickListener(new HistoryMenuClickListener(owner, videoFileData, downloadDialogViewModel, postCaption, postLabel));
                popupMenu.show();
                break;
            }

            case R.id.llItemShare: {
                AnalyticsTracker.getInstance(fragment.getActivity()).logEvent("HISTORY_CLICK_SHARE", "历史记录点击分享");
                DownloadRecordFragment owner2 = fragment;
                // canShare is cleared before sharing, so a second tap is ignored while the flag
                // stays false; this handler never sets it back to true.
                if (owner2.canShare) {
                    owner2.canShare = false;
                    IntentUtils.share(owner2.getContext(), data);
                }
                break;
            }
            case R.id.rlItemHistoryImage: {
                AnalyticsTracker.getInstance(fragment.getActivity()).logEvent("HISTORY_CLICK_PALY", "历史记录点击播放");
                // A file with no MIME type cannot be classified, so the user is told it cannot be
                // played and nothing opens.
                if (data.type == null) {
                    Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.str_prompt_file_cannot_play), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Matching is case-sensitive, and the video/audio test runs first. Example:
                // "video/mp4" takes the player path, "image/png" takes the image path, and
                // "application/pdf" only shows the toast.
                if (StringsKt.contains(data.type, "video", false) || StringsKt.contains(data.type, "audio", false)) {

                    // Only rows whose download type is 1 open; any other row ignores the tap
                    // without feedback.
                    if (fragment.tasks.get(position).getDownloadType() == 1) {
                        ArrayList<VideoFileData> list = new ArrayList<>();
                        list.add(data);
                        FragmentActivity activity = fragment.getActivity();
                        ArrayList<VideoFileData> videoList = fragment.videoFiles;
                        VideoPhotoDataFromEnum from = VideoPhotoDataFromEnum.DEFAULT;
                        // The viewer is opened here only when showInterstitial returns false. The
                        // tapped file is passed as a single-item list, followed by the fragment's
                        // full video list.
                        if (!AdInterstitialHelper.showInterstitial(activity, list, videoList, from, 2)) {
                            VideoPhotoActivity.jumpToVideoPhotoActivity(fragment.getActivity(), list, fragment.videoFiles, VideoPhotoDataFromEnum.DEFAULT);
                        }
                    }
                } else if (StringsKt.contains(data.type, "image", false)) {
                    if (fragment.tasks.get(position).getDownloadType() == 1) {
                        ArrayList<VideoFileData> list = new ArrayList<>();
                        list.add(data);
                        FragmentActivity activity = fragment.getActivity();
                        VideoPhotoDataFromEnum from = VideoPhotoDataFromEnum.DEFAULT;
                        // Images pass no video list and a different final argument to the helper,
                        // and the viewer receives only the tapped file.
                        if (!AdInterstitialHelper.showInterstitial(activity, list, null, from, 8)) {
                            VideoPhotoActivity.jumpToVideoPhotoActivity(fragment.getActivity(), list, VideoPhotoDataFromEnum.DEFAULT);
                        }
                    }
                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.str_prompt_file_cannot_play), Toast.LENGTH_SHORT).show();
                }
                break;
            }

            default:
                break;
        }
    }
}
