/*
 * A process-wide presenter that walks a static play list to pick the next, previous or a random
 * video. It persists each choice through PrefUtils and tells an attached view to retitle and start
 * that video. The list and the current index are static, so they outlive the singleton, while the
 * instance holds the current video, the view and a weak context. An index of -1 means unknown, and
 * next and previous resolve it by matching a path against the list. Next and previous need a
 * current video set through setmVideoFileData, or they only show a toast.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.bean.VideoFileData;
import tv.danmaku.ijk.media.player.event.PayerEvent;
import tv.danmaku.ijk.media.player.settings.Settings;
import tv.danmaku.ijk.media.player.utils.PrefUtils;

public class PlayListPresenter {

    private final String TAG = "PlayListPresenter";
    /**
     * Every instance shares this list, and getPlayList hands out this same object, so outside
     * changes affect navigation directly.
     */
    private static ArrayList<VideoFileData> playList = new ArrayList<>();
    private static PlayListPresenter sInstance;
    /**
     * The value -1 marks an unknown position. It is shared by every instance and survives
     * releaseInstance.
     */
    private static int mCurrentPlayIndex = -1;
    private Random mFileRandom = new Random();
    private VideoFileData mVideoFileData;
    /**
     * Held weakly so the singleton does not keep the context reachable on its own; get() can later
     * return null.
     */
    private WeakReference<Context> mContextRef;
    private Settings mSettings;
    private VideoActivityMvpView mvpView;

    private PlayListPresenter(Context context) {
        mContextRef = new WeakReference<Context>(context);
        mSettings = new Settings(context);
    }

    /**
     * Creates the singleton lazily on the first call, with no locking. Later calls ignore their
     * context, so the first context passed is the one kept.
     */
    public static PlayListPresenter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PlayListPresenter(context);
        }
        Objects.toString(sInstance);
        return sInstance;
    }

    /**
     * Only drops the singleton, so the next getInstance builds a fresh one. The static list and
     * index keep their values.
     */
    public static void releaseInstance() {
        if (sInstance != null) {
            sInstance = null;
        }
    }

    /**
     * Copies the entries into the shared list rather than keeping the caller's list. The reset
     * index makes the next navigation look up the current video by path.
     */
    public static void setPlayList(ArrayList<VideoFileData> list) {
        mCurrentPlayIndex = -1;
        playList.clear();
        playList.addAll(list);
    }

    public void doPlayNextVideo(boolean playComplete, String filePath) {
        if (mVideoFileData == null || playList == null) {
            if (mContextRef != null && mContextRef.get() != null) {
                Toast.makeText(mContextRef.get(), "No play list", Toast.LENGTH_SHORT).show();
            }
        } else {
            // filePath must be non-null here. With duplicate paths the last match wins, and with
            // no match the index stays -1, so the step below moves to entry 0.
            if (mCurrentPlayIndex < 0) {
                for (int k = 0; k < playList.size(); k++) {
                    if (filePath.equals(playList.get(k).getFilePathSaveInDb())) {
                        mCurrentPlayIndex = k;
                    }
                }
            }

            // Event 10008 is posted before any index change, even when the list turns out to be
            // empty.
            EventBus.getDefault().post(new PayerEvent(10008, new Bundle()));

            // With 3 entries at index 1 this moves to 2. From index 2 it wraps to 0 only when
            // playComplete is true; otherwise the view gets onPlayListEnd.
            if (mCurrentPlayIndex + 1 < playList.size()) {
                mCurrentPlayIndex += 1;
                mVideoFileData = playList.get(mCurrentPlayIndex);
                preparePlayAnotherVideo(mVideoFileData);
            } else {
                //循环播放
                if (playComplete) {
                    if (playList.size() > 0) {
                        mCurrentPlayIndex = 0;
                        mVideoFileData = playList.get(mCurrentPlayIndex);
                        preparePlayAnotherVideo(mVideoFileData);
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onPlayListEnd();
                    }
                }
            }
        }
    }

    public void doPlayPreviousVideo(String filePath) {
        if (mVideoFileData == null || playList == null) {
            if (mContextRef != null && mContextRef.get() != null) {
                Toast.makeText(mContextRef.get(), "No play list", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (mCurrentPlayIndex < 0) {
                for (int k = 0; k < playList.size(); k++) {
                    if (filePath.equals(playList.get(k).getFilePathSaveInDb())) {
                        mCurrentPlayIndex = k;
                    }
                }
            }

            EventBus.getDefault().post(new PayerEvent(10008, new Bundle()));

            // From index 0, or from -1 when the path was not found, this wraps to the last entry,
            // for example index 2 of 3. Unlike next, the wrap does not depend on completion.
            if (mCurrentPlayIndex - 1 >= 0) {
                mCurrentPlayIndex -= 1;
                mVideoFileData = playList.get(mCurrentPlayIndex);
                preparePlayAnotherVideo(mVideoFileData);
            } else {
                //循环播放
                if (playList.size() > 0) {
                    mCurrentPlayIndex = playList.size() - 1;
                    mVideoFileData = playList.get(mCurrentPlayIndex);
                    preparePlayAnotherVideo(mVideoFileData);
                }
            }
        }
    }

    /**
     * Needs no current video and picks a uniform index in [0, size). On an empty list no index
     * fits, so the bounds check below always returns.
     */
    public void doPlayRandomVideo() {
        if (playList == null) {
            if (mContextRef != null && mContextRef.get() != null) {
                Toast.makeText(mContextRef.get(), "No play list", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        int size = playList.size();
        if (size > 0) {
            mCurrentPlayIndex = mFileRandom.nextInt(size);
        }

        if (mCurrentPlayIndex < 0 || mCurrentPlayIndex >= playList.size()) {
            return;
        }

        mVideoFileData = playList.get(mCurrentPlayIndex);
        preparePlayAnotherVideo(mVideoFileData);
    }

    public void preparePlayAnotherVideo(VideoFileData videoFileData) {
        // Saves the field mVideoFileData, not the argument. Every caller here assigns the argument
        // to that field first, so the two match.
        PrefUtils.savePlayingAlbumAndVideoIndex(mContextRef.get(),mVideoFileData);
        // Entries with a null saved path are still persisted but never reach the view.
        if (videoFileData.getFilePathSaveInDb() != null) {
            String title = videoFileData.name;
            if (title == null) {
                // A null name becomes a single space, so the view always receives a non-null
                // title.
                title = " ";
            }
            if (getMvpView() != null) {
                getMvpView().onSetTitle(title);
            }

            if (getMvpView() != null) {
                getMvpView().onStartAnotherVideo(videoFileData);
            }

        }
    }

    /**
     * Sets and persists the current video without touching the index. This is what lets next and
     * previous move past their toast branch.
     */
    public void setmVideoFileData(VideoFileData mVideoFileData) {
        this.mVideoFileData = mVideoFileData;
        PrefUtils.savePlayingAlbumAndVideoIndex(mContextRef.get(),mVideoFileData);
    }

    public static ArrayList<VideoFileData> getPlayList() {
        return playList;
    }

    public VideoActivityMvpView getMvpView() {
        return mvpView;
    }

    public int getmCurrentPlayIndex() {
        return mCurrentPlayIndex;
    }

    public VideoFileData getmVideoFileData() {
        return mVideoFileData;
    }

    public void setMvpView(VideoActivityMvpView mvpView) {
        this.mvpView = mvpView;
    }

    /**
     * Keep the value within -1..size-1, because previous reads entry value-1 directly and a larger
     * value would go out of bounds.
     */
    public void setmCurrentPlayIndex(int value) {
        mCurrentPlayIndex = value;
    }

    /**
     * Callbacks the presenter makes on the attached view; each call is skipped while no view is
     * set.
     */
    public interface VideoActivityMvpView {

        void onSetTitle(String title);

        void onPlayListEnd();

        void onStartAnotherVideo(VideoFileData fileData);
    }
}
