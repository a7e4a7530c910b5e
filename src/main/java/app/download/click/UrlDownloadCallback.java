/*
 * When the user confirms a download, this callback runs the whole download flow. It uses up one
 * stored reward use and picks a per-site DownloadCallback from the fragment's input URL. It then
 * records the poster and caption rows in the local database, builds and enqueues one okdownload
 * task per non-blob media path under a generated file name, and sends a report for the media bean.
 * Finally it starts DownloadObserveService and either queues an interstitial or posts event 10039.
 * State shared with other code: the "video_download_info" preferences (reward_times,
 * download_order_number), DownloadTaskManager.tasks, and the file_info, post_info and poster_info
 * tables.
 */
package app.download.click;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.media.ClickDebouncer;
import app.media.MediaUtils;
import app.network.ApiClient;
import app.download2.DownloadDbHelper;
import app.download2.ListItem;
import app.media2.LocaleInfo;
import app.ads.ShowInterstitialTask;

import app.prefs.SpHelper;
import app.presenter.MainPresenter;
import app.manager.DownloadCallback;
import app.manager.DownloadTaskManager;
import r3.StatisticsConfig;
import com.liulishuo.okdownload.DownloadTask;

import com.sysalor.ad.AdManager;
import com.sysalor.ad.adbase.IdleTaskExecutor;
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal;
import com.obsavel.maincomponent.app.VideoDownApplication;
import com.obsavel.maincomponent.event.MyEvent;
import com.obsavel.maincomponent.pojo.DlTasksData;
import com.obsavel.maincomponent.pojo.DownloadReportRequestParam;
import com.obsavel.videodownload.mvp.model.bean.DownloadMediaBean;
import com.obsavel.videodownload.mvp.model.bean.WrapVideoFileData;
import com.obsavel.videodownload.mvp.ui.fragment.UrlDownloadFragment;
import com.obsavel.videodownload.mvvm.ui.service.DownloadObserveService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.bean.VideoFileData;
import tv.danmaku.ijk.media.player.utils.VideoPhotoDataFromEnum;

/**
 * URL 下载 接口回调
 */
public final class UrlDownloadCallback implements MainPresenter.DownloadConfirmListener {
    /**
     * Supplies the activity for context, the inputUrl that picks the DownloadCallback, and the
     * mediaBean that holds the paths to download.
     */
    public final UrlDownloadFragment fragment;
    public final ArrayList<String> urls;
    /**
     * Optional post metadata; it may be null, and then the poster id is -1 and the reported name
     * and URL stay empty.
     */
    public final DlTasksData taskData;

    public UrlDownloadCallback(UrlDownloadFragment fragment, ArrayList<String> list, DlTasksData tasksData) {
        this.fragment = fragment;
        this.urls = list;
        this.taskData = tasksData;
    }

    @Override
    public final void onDownloadConfirmed(boolean confirmed) {
        // Declining does nothing at all: no reward is used, no row is written and no service is
        // started.
        if (confirmed) {
            UrlDownloadFragment fragment = this.fragment;
            ArrayList<String> downloadUrls = this.urls;
            DlTasksData dlTasksData = this.taskData;
            Objects.requireNonNull(fragment);
            FragmentActivity activity = fragment.getActivity();
            // With no attached activity the whole flow is skipped, including the service start and
            // the ad.
            if (activity != null) {
                // file.db must be open before the rows below are written
                DownloadDbHelper.init(activity.getApplicationContext());
                SharedPreferences preferences = activity.getSharedPreferences("video_download_info", Context.MODE_PRIVATE);
                int rewardTimes = preferences.getInt("reward_times", 0);
                // The count is lowered only while it is positive, so it never drops below zero;
                // for example 3 becomes 2, and 0 stays 0.
                if (rewardTimes > 0) {
                    int i = rewardTimes - 1;
                    SpHelper.putInt(activity, "reward_times", i);
                }
                DownloadCallback record;
                String url = fragment.inputUrl;
                // Site checks run in this order: instagram, then facebook or "fb", then tiktok,
                // then twitter; the first match wins and matching is case-sensitive. A URL
                // containing both "fb" and "tiktok" is therefore classed as facebook, and a null
                // inputUrl falls through to DEFAULT.
                if (url != null ? StringsKt.contains(url, "instagram", false) : false) {
                    record = new DownloadCallback(VideoPhotoDataFromEnum.URL_INS, null);
                } else {
                    boolean isFacebook = true;
                    String fbUrl = fragment.inputUrl;
                    if (fbUrl == null || (!StringsKt.contains(fbUrl, "facebook", false) && !StringsKt.contains(fbUrl, "fb", false))) {
                        isFacebook = false;
                    }
                    if (isFacebook) {
                        record = new DownloadCallback(VideoPhotoDataFromEnum.URL_FB, null);
                    } else {
                        String tiktokUrl = fragment.inputUrl;
                        if (tiktokUrl != null ? StringsKt.contains(tiktokUrl, "tiktok", false) : false) {
                            record = new DownloadCallback(VideoPhotoDataFromEnum.URL_TIKTOK, null);
                        } else {
                            String twitterUrl = fragment.inputUrl;
                            if (twitterUrl != null ? StringsKt.contains(twitterUrl, "twitter", false) : false) {
                                record = new DownloadCallback(VideoPhotoDataFromEnum.URL_TWITTER, null);
                            } else {
                                record = new DownloadCallback(VideoPhotoDataFromEnum.DEFAULT, null);
                            }
                        }
                    }
                }
                DownloadTaskManager companion = DownloadTaskManager.INSTANCE;
                // A one-element list wrapping the fragment's mediaBean, so the loop below runs
                // once.
                List<DownloadMediaBean> mediaBeans = MediaUtils.arrayListOf(new DownloadMediaBean[]{fragment.mediaBean});
                String parentPath = ClickDebouncer.getParentPath();

                String realNickName;
                String realNickUrl;
                String caption;
                int posterId;
                // All three start empty so the report below can send empty strings when no
                // metadata exists.
                realNickName = realNickUrl = caption = "";
                // A posterId of -1 means no poster, and it is stored in file_info.poster_id as is.
                if (dlTasksData == null || dlTasksData.getAuthor().length() <= 0) {
                    posterId = -1;
                    realNickName = "";
                    realNickUrl = "";
                } else {
                    // An existing poster row with the same author name is reused, so this path
                    // adds no new row; its position, label and detail become the id, name and URL.
                    ListItem postInfo = MediaUtils.queryStory("select * from poster_info where name = ?", new String[]{dlTasksData.getAuthor()});
                    if (postInfo != null) {
                        posterId = postInfo.position.intValue();
                        String name = postInfo.label;
                        realNickName = name;
                        String storyUrl = postInfo.detail;
                        realNickUrl = storyUrl;
                    } else {
                        // No row found: a new poster row is inserted, and the id returned by the
                        // insert becomes posterId.
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("name", dlTasksData.getAuthor());
                        contentValues.put("portrait", dlTasksData.getHeadThumbText());
                        contentValues.put("story_url", dlTasksData.getHeadUrl());
                        contentValues.put("create_time", Long.valueOf(System.currentTimeMillis()));
                        posterId = MediaUtils.insertRow("poster_info", contentValues);
                        realNickName = dlTasksData.getAuthor();
                        realNickUrl = dlTasksData.getHeadUrl();
                    }
                }
                for (DownloadMediaBean downloadMediaBean : mediaBeans) {
                    // postId stays -1 when the bean has no caption, so no post_info row is written
                    // for it.
                    int postId = -1;
                    String captionText = downloadMediaBean.getCaptionText();
                    if (captionText != null && captionText.length() != 0) {
                        ContentValues values = new ContentValues();
                        values.put("caption", downloadMediaBean.getCaptionText());
                        values.put("label", downloadMediaBean.getLabel());
                        postId = MediaUtils.insertRow("post_info", values);
                        caption = downloadMediaBean.getCaptionText();
                        if (caption == null) {
                            caption = "";
                        }
                    }
                    Iterator<WrapVideoFileData> iterator = downloadMediaBean.getMediaBeanList().iterator();
                    while (iterator.hasNext()) {
                        VideoFileData mediaBean = iterator.next();

                        String path1 = mediaBean.path;
                        // Paths containing "blob" are skipped entirely, with no task and no
                        // file_info row.
                        if (!StringsKt.contains(path1, "blob", false)) {
                            String path2 = mediaBean.path;
                            // file name: timestamp, source site and a running order number
                            String format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
                            String namePrefix = format + '_';
                            String source;
                            // Source tag order: instagram, then fb or facebook, then tiktok, then
                            // twimg or workerserverbl, which are tagged as twitter; with no match
                            // the tag is left out of the name.
                            if (StringsKt.contains(path2, "instagram", false)) {
                                source = "instagram";
                            } else if (!StringsKt.contains(path2, "fb", false) && !StringsKt.contains(path2, "facebook", false)) {
                                if (StringsKt.contains(path2, "tiktok", false)) {
                                    source = "tiktok";
                                } else if (!StringsKt.contains(path2, "twimg", false) && !StringsKt.contains(path2, "workerserverbl", false)) {
                                    source = "";
                                } else {
                                    source = "twitter";
                                }
                            } else {
                                source = "facebook";
                            }
                            if (source.length() > 0) {
                                namePrefix = namePrefix + source + '_';
                            }
                            VideoDownApplication.SingletonHolder holder = VideoDownApplication.instanceLock;
                            // The counter is read, raised by one and saved before it is used, so
                            // the first download ever gets 1 and each later task gets the next
                            // number; a name looks like "<timestamp>_tiktok_5".
                            int orderNumber = holder.getInstance().getSharedPreferences("video_download_info", Context.MODE_PRIVATE).getInt("download_order_number", 0) + 1;
                            SpHelper.putInt(holder.getInstance(), "download_order_number", orderNumber);

                            namePrefix = namePrefix + orderNumber;
                            String fileName;
                            // The query string is cut off so the extension check sees only the
                            // path part.
                            if (StringsKt.contains(path2, "?", false)) {
                                int endIndex = StringsKt.indexOf(path2, "?", 0, false);
                                fileName = path2.substring(0, endIndex);
                            } else {
                                fileName = path2;
                            }

                            // A trailing slash is removed so that the last segment is not empty.
                            if (fileName.endsWith("/")) {
                                fileName = fileName.substring(0, fileName.length() - 1);
                            }
                            if (StringsKt.contains(fileName, "/", false)) {
                                fileName = fileName.substring(StringsKt.lastIndexOf(fileName, "/", StringsKt.getLastIndex(fileName), false), fileName.length());
                            }
                            StringBuilder text = new StringBuilder(namePrefix);
                            String extension;
                            // The text after the last dot is used only when MimeTypeMap knows it
                            // as an extension, so "/p.jpg" gives ".jpg" and an unknown extension
                            // gives ".mp4". With no dot at all, "jpg" anywhere in the full path
                            // gives ".jpg".
                            if (StringsKt.contains(fileName, ".", false)) {
                                String substring = fileName.substring(StringsKt.lastIndexOf(fileName, ".", StringsKt.getLastIndex(fileName), false) + 1);
                                String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(substring);
                                if (mimeTypeFromExtension == null || StringsKt.isBlank(mimeTypeFromExtension)) {
                                    extension = ".mp4";
                                } else {
                                    extension = "." + substring;
                                }
                            } else if (StringsKt.contains(path2, "jpg", false)) {
                                extension = ".jpg";
                            } else {
                                extension = ".mp4";
                            }
                            String taskName = text.append(extension).toString();
                            // The task saves under parentPath with the built name. Progress
                            // callbacks arrive at most once per second over one connection, and
                            // setPassIfAlreadyCompleted(false) downloads again even when the file
                            // is already complete.
                            DownloadTask.Builder builder = new DownloadTask.Builder(path2, parentPath, taskName);
                            builder.setMinIntervalMillisCallbackProcess(1000);
                            builder.setPassIfAlreadyCompleted(false);
                            builder.setConnectionCount(1);
                            String cookie = downloadMediaBean.getCookie();
                            if (cookie == null) {
                                cookie = "";
                            }
                            // The Cookie header is always sent; it is an empty string when the
                            // bean has no cookie.
                            Map singleton = Collections.singletonMap("Cookie", MediaUtils.singletonListOf(cookie));
                            builder.setHeaderMapFields(singleton);

                            DownloadTask task = builder.build();
                            // The task is added to the shared DownloadTaskManager.tasks list
                            // before it is enqueued.
                            DownloadTaskManager.tasks.add(task);
                            File file = task.getFile();
                            // A file_info row is inserted only when no row has this file path, so
                            // downloading to the same path again keeps the old row. A new row gets
                            // download_type -1, both offsets 0, an empty download_from, and the
                            // post and poster ids.
                            if (!MediaUtils.existsRow("select id from file_info where file_path = ?", new String[]{file != null ? file.getPath() : null})) {
                                Object[] args = new Object[8];
                                File file1 = task.getFile();
                                args[0] = file1 != null ? file1.getPath() : null;
                                args[1] = task.getUrl();
                                args[2] = -1;
                                args[3] = 0;
                                args[4] = 0;
                                args[5] = "";
                                args[6] = postId;
                                args[7] = posterId;
                                MediaUtils.execSql("insert into file_info(file_path,download_url,download_type,current_offset,total_length,download_from,post_id,poster_id) values(?,?,?,?,?,?,?,?)", args);
                            }
                            // Every task from this confirmation shares the single DownloadCallback
                            // chosen above.
                            task.enqueue(record);
                        }
                    }

                    // A non-blank post URL replaces the poster's story URL in the report.
                    if (dlTasksData != null) {
                        String postUrl = dlTasksData.getPostUrl();
                        if (postUrl != null && !StringsKt.isBlank(postUrl)) {
                            realNickUrl = dlTasksData.getPostUrl();
                        }
                    }

                    VideoDownApplication.SingletonHolder serviceLocator = VideoDownApplication.instanceLock;
                    Context context = serviceLocator.getInstance();
                    // The report is built after this bean's tasks are queued.
                    DownloadReportRequestParam downloadReportRequestParam = new DownloadReportRequestParam();
                    downloadReportRequestParam.setActionId("https://api.downloads.example/zone/1.0.1/downloadPost/downloadPostReport.htm?osType=1");
                    downloadReportRequestParam.setVersionName("2.0.1.3");
                    downloadReportRequestParam.setVersionCode("9");
                    Objects.requireNonNull(StatisticsConfig.getInstance());
                    // The UUID is sent only when StatisticsConfig.enabled is true; otherwise the
                    // field is empty.
                    downloadReportRequestParam.setUuId(StatisticsConfig.enabled ? EnjoyStaInternal.getInstance().getUuid(true) : "");
                    downloadReportRequestParam.setPkgName(context.getPackageName());
                    downloadReportRequestParam.setChannelName("GOOGLEPLAY");
                    CharSequence savedLanguage = LocaleInfo.getSavedLanguage(context);
                    // The saved language is joined to itself with "-", so a saved "en" is sent as
                    // "en-en".
                    downloadReportRequestParam.setLang(TextUtils.concat(savedLanguage, "-", LocaleInfo.getSavedLanguage(context)).toString());
                    downloadReportRequestParam.setOsVersion("1");
                    String BRAND = Build.BRAND;
                    downloadReportRequestParam.setPhoneBrand(BRAND);
                    String MODEL = Build.MODEL;
                    downloadReportRequestParam.setPhoneModel(MODEL);
                    // The post URL, username and content come from the poster lookup, the post URL
                    // override and the last non-empty caption.
                    downloadReportRequestParam.setPostUrl(realNickUrl);
                    downloadReportRequestParam.setPostUsername(realNickName);
                    downloadReportRequestParam.setPostContent(caption);
                    StringBuilder logText = new StringBuilder();
                    logText.append("上传用户下载数据：postUsername:").append(realNickName).append("---postContent:").append(caption);
                    String logMessage = logText.append("----").append(realNickUrl).toString();
                    if (MediaUtils.debug && logMessage != null) {
                        Thread.currentThread().getName();
                    }
                    ApiClient.Builder reportBuilder = new ApiClient.Builder();
                    // The response callback is empty, so the result of the report has no effect on
                    // the downloads.
                    reportBuilder.request(downloadReportRequestParam, context, (actionId, code, response) -> {
                    });
                    reportBuilder.enqueueIfOnline();
                }

                // Below API 34 the observer service is started through startForegroundService;
                // from API 34 on it is started with a plain startService.
                if (Build.VERSION.SDK_INT < 34) {
                    ContextCompat.startForegroundService(activity, new Intent(activity, DownloadObserveService.class));
                } else {
                    activity.startService(new Intent(activity, DownloadObserveService.class));
                }
                boolean showInterstitial = true;
                // The interstitial runs only when the activity is not finishing and the
                // "download_finish_interstitial" placement is configured. It is then queued on
                // IdleTaskExecutor; otherwise event 10039 is posted instead, so exactly one of the
                // two happens.
                if (activity.isFinishing() || !AdManager.Companion.getInstance().isConfigured("download_finish_interstitial")) {
                    showInterstitial = false;
                }

                if (showInterstitial) {
                    IdleTaskExecutor.INSTANCE.executeWhenIdle(new ShowInterstitialTask("download_finish_interstitial"));
                } else {
                    EventBus.getDefault().post(new MyEvent(10039, null));
                }
            }
        }
    }
}
