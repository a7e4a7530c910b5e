/*
 * Full-screen activity that pages through photos and videos from a parcelable VideoFileData list
 * passed in its intent. onCreate, and onNewIntent for a later intent, build one page per entry
 * with a non-empty type and fragment tag, using PhotoFragment for types containing "image" and
 * VideoFragment otherwise, and reusing fragments the fragment manager already holds under that
 * tag. A page listener posts a play record on EventBus for each page shown, mapping pager
 * positions back to list entries. The static jumpToVideoPhotoActivity overloads set the shared
 * play list and, depending on the floating window state, either pass a single video to that window
 * or start this activity.
 */
package tv.danmaku.ijk.media.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.adapter.VideoPhotoPagerAdapter;
import tv.danmaku.ijk.media.player.bean.ControlVisibilityData;
import tv.danmaku.ijk.media.player.bean.FloatingVideoData;
import tv.danmaku.ijk.media.player.bean.VideoAlbumData;
import tv.danmaku.ijk.media.player.bean.VideoFileData;
import tv.danmaku.ijk.media.player.event.PayerEvent;
import tv.danmaku.ijk.media.player.event.PlayRecordEvent;
import tv.danmaku.ijk.media.player.event.VideoPhotoDownloadEvent;
import tv.danmaku.ijk.media.player.service.FloatingService;
import tv.danmaku.ijk.media.player.utils.FloatingUtils;
import tv.danmaku.ijk.media.player.utils.FragmentTagUtil;
import tv.danmaku.ijk.media.player.utils.FullScreenUtils;
import tv.danmaku.ijk.media.player.utils.VideoPhotoDataFromEnum;
import tv.danmaku.ijk.media.player.utils.VideoPlayEnum;

public class VideoPhotoActivity extends AppCompatActivity {
    public static final String TAG = "VideoPhotoActivity";
    private ViewPager vpVideoPhoto;//viewpager
    /**
     * Full list from the intent, including entries that got no page, so a list index can differ
     * from a pager position; getPageData converts between them.
     */
    private ArrayList<VideoFileData> videoFileDataList;//数据源
    /**
     * Handed to the pager adapter; onNewIntent clears and refills this same list object instead of
     * assigning a new one, then notifies the adapter.
     */
    private List<Fragment> fragmentList;
    private VideoPhotoPagerAdapter adapter;
    /**
     * Ordinal of VideoPhotoDataFromEnum, 0 when the extra is absent; here it is only forwarded in
     * the download bundle.
     */
    private int videoPhotoDataFrom;//显示type
    /**
     * Passed to each page fragment built by getInstance; fragments reused from the fragment
     * manager are not given a new value.
     */
    private boolean isShowDownloadRecord;
    /**
     * Lets the first onPageScrolled call record the page shown at start, before any page selection
     * has been reported; later records come from onPageSelected.
     */
    private boolean isFirstPlay = true;
    /**
     * Set once in onCreate, with a default instance when the extra is missing; onNewIntent does
     * not read it again, so VideoFragments built there get the first intent's value.
     */
    private ControlVisibilityData controlVisibilityData = null;

    //播放记录
    private void savePlayRecord(VideoFileData data) {
        // Only network entries, whose path contains "http", are recorded; a null entry, as
        // getPageData returns past the last page, also stops here.
        if (data == null || data.path == null || !data.path.contains("http"))
            return;
        //记录播放记录
        String uriPath = data.path;
        // A non-null uri takes precedence over the raw path as the recorded location.
        Uri uri = data.uri;
        if (uri != null) {
            uriPath = uri.toString();
        }
        // canDownload travels as an int flag, 1 for true and 0 for false, alongside album, name
        // and both type values.
        EventBus.getDefault().post(new PlayRecordEvent(uriPath, data.album, data.name, data.getItemType(),data.type,data.canDownload?1:0));
    }

    // Maps a page position to its list entry, skipping entries that got no page.
    private VideoFileData getPageData(int position) {
        for (VideoFileData fileData : videoFileDataList) {
            // This skip rule must match the one used to build fragmentList, empty type or empty
            // tag, or positions will point at the wrong entry.
            if (TextUtils.isEmpty(fileData.type) || TextUtils.isEmpty(FragmentTagUtil.INSTANCE.getFragmentTag(fileData))) continue;
            // Position counts down once per paged entry. Example: list [image with tag, entry with
            // empty type, video with tag] and position 1: the image compares 1 and leaves 0, the
            // second entry is skipped, the video compares 0 and is returned.
            if (position-- == 0) return fileData;
        }
        // Reached when position is past the last page; savePlayRecord ignores the null.
        return null;
    }

    //下载
    public void download() {
        // The bundle carries the whole list, including entries that got no page, plus the source
        // ordinal.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("event_video_photo_download", videoFileDataList);
        bundle.putInt("video_Photo_Data_From", videoPhotoDataFrom);
        EventBus.getDefault().post(new VideoPhotoDownloadEvent(bundle));
    }

    static {
        // Runs on first use of the class, so the native player libraries are loaded before any
        // page in this activity creates a player.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullScreenUtils.hideSystemBar(this);

        setContentView(R.layout.activity_video_photo);

        // Lays content under the status bar and keeps the layout stable when bars show or hide;
        // the light status bar flag asks for dark status icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//全屏布局，浅色状态栏
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.color_00000000));//透明状态栏

        videoFileDataList = getIntent().getParcelableArrayListExtra("intent_video_photo_list");
        videoPhotoDataFrom = getIntent().getIntExtra("video_Photo_Data_From", 0);
        isShowDownloadRecord = getIntent().getBooleanExtra("is_Show_Download_Record", false);
        controlVisibilityData = getIntent().getParcelableExtra("intent_control_visibility_data");
        if (controlVisibilityData == null) {
            controlVisibilityData = new ControlVisibilityData();
        }

        vpVideoPhoto = findViewById(R.id.vpVideoPhoto);

        fragmentList = new ArrayList<>();
        for (int i = 0; i < videoFileDataList.size(); i++) {
            VideoFileData fileData = videoFileDataList.get(i);
            // The tag is computed before the type check; an entry with an empty tag gets no page
            // even when its type is set.
            String tag = FragmentTagUtil.INSTANCE.getFragmentTag(fileData);

            if (TextUtils.isEmpty(fileData.type)) continue;
            // Any type containing "image" gets a photo page; every other non-empty type gets a
            // video page.
            if (fileData.type.contains("image")) {
                if (!TextUtils.isEmpty(tag)) {
                    // When the activity is recreated, fragments restored by the fragment manager
                    // are found by tag and reused instead of building duplicates.
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment == null)
                        fragment = PhotoFragment.getInstance(fileData, (i + 1), videoFileDataList.size(), isShowDownloadRecord);
                    fragmentList.add(fragment);
                }
            } else {
                if (!TextUtils.isEmpty(tag)) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment == null)
                        fragment = VideoFragment.getInstance(fileData, (i + 1), videoFileDataList.size(), isShowDownloadRecord, controlVisibilityData);
                    fragmentList.add(fragment);
                }

            }

        }

        adapter = new VideoPhotoPagerAdapter(getSupportFragmentManager(), fragmentList);
        vpVideoPhoto.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one in memory, so nearby video pages
        // are not torn down while swiping.
        vpVideoPhoto.setOffscreenPageLimit(3);
        vpVideoPhoto.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (isFirstPlay) {
                    isFirstPlay = false;
                    // The check compares against the full list size, which is at least the page
                    // count; positions past the last page still yield null from getPageData and
                    // are ignored.
                    if (videoFileDataList.size() > position)
                        savePlayRecord(getPageData(position));
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (videoFileDataList.size() > position)
                    savePlayRecord(getPageData(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Posts PayerEvent code 10008 with an empty bundle once the pager is set up; onDestroy
        // pairs it with code 10007 and a null bundle.
        EventBus.getDefault().post(new PayerEvent(10008, new Bundle()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new PayerEvent(10007, null));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent sees this one rather than the launch
        // intent.
        setIntent(intent);
        videoFileDataList = intent.getParcelableArrayListExtra("intent_video_photo_list");
        videoPhotoDataFrom = intent.getIntExtra("video_Photo_Data_From", 0);
        isShowDownloadRecord = intent.getBooleanExtra("is_Show_Download_Record", false);
        // An intent without the list gives an empty list, which leaves the pager with no pages.
        if (videoFileDataList == null) videoFileDataList = new ArrayList<>();
        String album = videoFileDataList.isEmpty() ? null : videoFileDataList.get(0).name;

        // The loop below repeats the one in onCreate, so a change to the page rules must be made
        // in both, and in getPageData.
        fragmentList.clear();
        for (int i = 0; i < videoFileDataList.size(); i++) {
            VideoFileData fileData = videoFileDataList.get(i);
            String tag = FragmentTagUtil.INSTANCE.getFragmentTag(fileData);
            if (TextUtils.isEmpty(fileData.type)) continue;
            if (fileData.type.contains("image")) {
                if (!TextUtils.isEmpty(tag)) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment == null)
                        fragment = PhotoFragment.getInstance(fileData, (i + 1), videoFileDataList.size(), isShowDownloadRecord);
                    fragmentList.add(fragment);
                }
            } else {
                if (!TextUtils.isEmpty(tag)) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment == null)
                        fragment = VideoFragment.getInstance(fileData, (i + 1), videoFileDataList.size(), isShowDownloadRecord, controlVisibilityData);
                    fragmentList.add(fragment);
                }
            }
        }
        // Tells the adapter given fragmentList in onCreate that the page set changed.
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button closes the activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With VideoPlayEnum.FLOATING the first entry plays in the floating window service instead of
     * this activity; any other mode goes to the overload without a mode.
     */
    public static void jumpToVideoPhotoActivity(Activity context, ArrayList<VideoFileData> list, ArrayList<VideoFileData> playList, VideoPhotoDataFromEnum videoData, VideoPlayEnum playEnum) {
        if (playEnum == VideoPlayEnum.FLOATING) {
            // Returns when the main list is empty, since list.get(0) below needs an entry.
            if (list.isEmpty())
                return;
            VideoFileData fileData = list.get(0);
            String path = fileData.path;

            // The play list and the 10005 event are posted before the permission check, so they
            // happen even when the overlay permission is missing or context is null.
            PlayListPresenter.setPlayList(playList);
            EventBus.getDefault().post(new PayerEvent(10005, null));

            if (context != null) {
                if (!FloatingUtils.canDrawOverlays(context)) {
                    // Without overlay permission, opens the system settings screen for this
                    // package with request code 0 and starts no floating playback on this call.
                    context.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + context.getPackageName())), 0);

                } else {

                    FloatingVideoData floatingVideoData = new FloatingVideoData();
                    // The floating window gets the path from getFilePathSaveInDb, not the raw path
                    // field, and starts at position 0.
                    floatingVideoData.setVideoPath(fileData.getFilePathSaveInDb());
                    floatingVideoData.setType(fileData.type);
                    floatingVideoData.setCurPos(0);
                    floatingVideoData.setAlbum(fileData.album);
                    floatingVideoData.setName(fileData.name);
                    floatingVideoData.setCanDownload(fileData.canDownload);

                    FloatingService.startService(context, floatingVideoData);
                }
            }
        } else {
            jumpToVideoPhotoActivity(context, list, playList, videoData);
        }
    }

    public static void jumpToVideoPhotoActivity(Context context, ArrayList<VideoFileData> list, ArrayList<VideoFileData> playList, VideoPhotoDataFromEnum videoData) {
        // The play list is set first, so it is set even when the floating window takes over below.
        PlayListPresenter.setPlayList(playList);

        // A single non-image entry while the floating window is showing goes to that window and no
        // activity starts. A single image falls through: neither this branch nor the size > 1
        // check below fires, so the window stays open and the activity opens.
        if (FloatingUtils.isFloatingShow() && list.size() == 1) {
            VideoFileData data = list.get(0);
            if (!data.type.contains("image")) {//视频
                FloatingVideoData floatingVideoData = new FloatingVideoData();
                floatingVideoData.setType(data.type);
                floatingVideoData.setVideoPath(data.getFilePathSaveInDb());
                floatingVideoData.setAlbum(data.album);
                floatingVideoData.setName(data.name);
                floatingVideoData.setCanDownload(data.canDownload);
                FloatingUtils.showFloatingWindow(context, floatingVideoData);
                return;
            }
        }

        // With several entries the floating window is closed before the activity opens.
        if (FloatingUtils.isFloatingShow() && list.size() > 1) {
            FloatingUtils.onDestroyFloating(context);
        }

        Intent intent = new Intent(context, VideoPhotoActivity.class);
        intent.putParcelableArrayListExtra("intent_video_photo_list", list);
        intent.putExtra("video_Photo_Data_From", videoData.ordinal());
        // A start from a Service has no calling task, so the new-task flag is needed for
        // startActivity to succeed.
        if (context instanceof Service) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    //展示控制
    public static void jumpToVideoPhotoActivity(Context context, ArrayList<VideoFileData> list, ArrayList<VideoFileData> playList, VideoPhotoDataFromEnum videoData, ControlVisibilityData controlVisibilityData) {
        // Behaves as the overload above but also passes controlVisibilityData, which onCreate
        // reads and hands to each VideoFragment; a null value there becomes a default instance.
        PlayListPresenter.setPlayList(playList);

        if (FloatingUtils.isFloatingShow() && list.size() == 1) {
            VideoFileData data = list.get(0);
            if (!data.type.contains("image")) {//视频
                FloatingVideoData floatingVideoData = new FloatingVideoData();
                floatingVideoData.setType(data.type);
                floatingVideoData.setVideoPath(data.getFilePathSaveInDb());
                floatingVideoData.setAlbum(data.album);
                floatingVideoData.setName(data.name);
                floatingVideoData.setCanDownload(data.canDownload);
                FloatingUtils.showFloatingWindow(context, floatingVideoData);
                return;
            }
        }

        if (FloatingUtils.isFloatingShow() && list.size() > 1) {
            FloatingUtils.onDestroyFloating(context);
        }

        Intent intent = new Intent(context, VideoPhotoActivity.class);
        intent.putParcelableArrayListExtra("intent_video_photo_list", list);
        intent.putExtra("video_Photo_Data_From", videoData.ordinal());
        intent.putExtra("intent_control_visibility_data", controlVisibilityData);
        if (context instanceof Service) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void jumpToVideoPhotoActivity(Context context, ArrayList<VideoFileData> list, VideoPhotoDataFromEnum videoData, Boolean isDownload) {
        // Sets no play list and skips all floating window handling; isDownload becomes the
        // is_Show_Download_Record extra read in onCreate and onNewIntent.
        Intent intent = new Intent(context, VideoPhotoActivity.class);
        intent.putParcelableArrayListExtra("intent_video_photo_list", list);
        intent.putExtra("video_Photo_Data_From", videoData.ordinal());
        intent.putExtra("is_Show_Download_Record", isDownload);
        context.startActivity(intent);
    }

    public static void jumpToVideoPhotoActivity(Context context, ArrayList<VideoFileData> list, VideoPhotoDataFromEnum videoData) {
        // The play list is derived here from the non-image entries of list itself, keeping their
        // order.
        VideoAlbumData data = new VideoAlbumData();
        for (VideoFileData videoFileData : list) {
            if (!videoFileData.type.contains("image")) {
                data.videoFileDatas.add(videoFileData);
            }
        }
        PlayListPresenter.setPlayList(data.videoFileDatas);

        if (FloatingUtils.isFloatingShow() && list.size() == 1) {
            VideoFileData fileData = list.get(0);
            if (!fileData.type.contains("image")) {
                FloatingVideoData floatingVideoData = new FloatingVideoData();

                floatingVideoData.setType(fileData.type);
                floatingVideoData.setVideoPath(fileData.getFilePathSaveInDb());
                floatingVideoData.setAlbum(fileData.album);
                floatingVideoData.setName(fileData.name);
                floatingVideoData.setCanDownload(fileData.canDownload);

                FloatingUtils.showFloatingWindow(context, floatingVideoData);
                return;
            }
        }

        // Unlike the other overloads this closes the window for any non-empty list, so a single
        // image entry also closes the floating window before the activity opens.
        if (FloatingUtils.isFloatingShow() && list.size() > 0) {
            FloatingUtils.onDestroyFloating(context);
        }

        Intent intent = new Intent(context, VideoPhotoActivity.class);
        intent.putParcelableArrayListExtra("intent_video_photo_list", list);
        intent.putExtra("video_Photo_Data_From", videoData.ordinal());
        if (context instanceof Service) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
