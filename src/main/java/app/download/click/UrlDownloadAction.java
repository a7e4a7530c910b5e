/*
 * Runs one step of a URL download screen, chosen by an action code. Code 0 reads the clipboard
 * and, if the text passes the source filter and differs from the last URL, puts it in the input
 * field and starts parsing. The default code fetches the page at the fragment's input URL,
 * extracts thumbnail, caption, tags, author and media links from an Instagram or TikTok page into
 * the fragment's task data and path list, then enqueues downloads. Codes 1 to 5 each make one view
 * change or toast, and the default branch posts them to the UI thread at fixed points: 1 before
 * the fetch, 2 on fetch failure, 3 after parsing, 4 when links were found, 5 when none were. All
 * state lives on the shared fragment, so each posted runnable sees what the earlier steps wrote
 * there.
 */
package app.download.click;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.media.MediaUtils;
import app.media.StorageUtils;
import app.analytics.AnalyticsTracker;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import com.bumptech.glide.Glide;
import com.tiktok.videodownload.videodownloaderfortiktok.R;
import com.obsavel.maincomponent.pojo.DlTasksData;
import com.obsavel.maincomponent.widget.RobotoBoldTextView;
import com.obsavel.maincomponent.widget.RobotoMediumTextView;
import com.obsavel.videodownload.mvp.ui.fragment.UrlDownloadFragment;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Runnable, so the same type can be posted with runOnUiThread or run on a worker thread; which
 * work it does is fixed at construction by the action code.
 */
public final class UrlDownloadAction implements Runnable {

    /**
     * Branch selector for run(): 0 is the clipboard paste, 1 to 5 are view updates, and any other
     * value runs the fetch-parse-download path.
     */
    public final int action;
    /**
     * Screen whose views, task data, path list and pending URL the branches read or write; the
     * runnables posted from here are given this same reference.
     */
    public final UrlDownloadFragment fragment;

    /**
     * indexName is stored as the action code without any check, so an unknown code falls into the
     * default branch.
     */
    public UrlDownloadAction(UrlDownloadFragment fragment, int indexName) {

        this.action = indexName;
        this.fragment = fragment;

    }

    @Override
    public final void run() {
        String clipBoard;
        switch (action) {
            case 0: {
                UrlDownloadFragment fragment = this.fragment;
                int DEFAULT_TYPE = UrlDownloadFragment.DEFAULT_TYPE;
                // Throws if the fragment reference is null; every branch starts with this same
                // check.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A detached fragment has no context, so no clipboard can be read and nothing
                // happens.
                if (fragment.getContext() == null) {
                    return;
                }

                Context context = fragment.getContext();
                Object clipObj;
                if (context != null) {
                    clipObj = context.getSystemService("clipboard");
                } else {
                    clipObj = null;
                }

                // Without a clipboard service the text is treated as empty, and the empty check
                // below returns.
                if (context == null || clipObj == null) {
                    clipBoard = "";
                } else {
                    CharSequence itemText;
                    ClipboardManager clipMgnObj = (ClipboardManager) clipObj;
                    // 获得ClipData,里面有相关ClipDescription和item对象 ClipDescription 描述的属性包括 text/plain
                    ClipData clipData = clipMgnObj.getPrimaryClip();
                    // 获得要粘贴的内容,如果item是标题或者intent将返回空
                    if (clipData == null || clipData.getItemAt(0) == null) {
                        itemText = null;
                    } else {
                        itemText = clipData.getItemAt(0).getText();
                    }
                    // String.valueOf on a null CharSequence yields the four letters "null", which
                    // is why the empty check below also compares against "null".
                    clipBoard = String.valueOf(itemText);
                }
                String debugMsg = "new=" + clipBoard + ",old=" + fragment.pendingUrl;

                if (MediaUtils.debug && debugMsg != null) {
                    Thread.currentThread().getName();
                }

                // 剪贴板为空则返回(正常数据为非空即可)
                if (TextUtils.isEmpty(clipBoard) || Intrinsics.areEqual(clipBoard, "null")) {
                    return;
                }

                // 判断当前输入是否合法
                if (fragment.sourceType != null) {
                    Integer sourceType = fragment.sourceType;
                    // Source filter: type 2 accepts only text containing "instagram", type 3 only
                    // text containing "tiktok", both case-sensitive because ignoreCase is false; a
                    // null or any other type accepts any text. With type 3, text lacking "tiktok"
                    // returns here.
                    if (sourceType != null && sourceType == 2) {
                        if (!StringsKt.contains(clipBoard, "instagram", false)) {
                            return;
                        }
                    }
                    if (sourceType != null && sourceType == 3) {
                        if (!StringsKt.contains(clipBoard, "tiktok", false)) {
                            return;
                        }
                    }
                }

                // Repeating the last accepted text stops here, so rerunning this branch with an
                // unchanged clipboard neither refills the field nor parses again.
                if (Intrinsics.areEqual(clipBoard, fragment.pendingUrl)) {
                    return;
                }
                // url赋值
                fragment.pendingUrl = clipBoard;

                // pendingUrl is already set, so the duplicate check above holds even when the
                // input field no longer exists and is not filled.
                EditText editText = (EditText) fragment._$_findCachedViewById(R.id.etUrlDownload);
                if (editText != null) {
                    editText.setText(clipBoard);
                }

                // Parsing is started through the fragment; this branch fetches nothing itself.
                fragment.checkRewardAndParse();
                return;
            }

            case 1: {

                UrlDownloadFragment fragment2 = this.fragment;
                int DEFAULT_TYPE2 = UrlDownloadFragment.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                // Posted before the page fetch: swaps the input panel for the download-info panel
                // and hides the play button and progress bar, which codes 3 and 4 can show again
                // later.
                ScrollView scrollView = (ScrollView) fragment2._$_findCachedViewById(R.id.svFacebookFragmentContent);
                if (scrollView != null) {
                    scrollView.setVisibility(View.GONE);
                }
                ScrollView scrollView2 = (ScrollView) fragment2._$_findCachedViewById(R.id.svDownloadInfo);
                if (scrollView2 != null) {
                    scrollView2.setVisibility(View.VISIBLE);
                }
                TextView textView = (TextView) fragment2._$_findCachedViewById(R.id.tvDownloadPlay);
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
                ProgressBar progressBar = (ProgressBar) fragment2._$_findCachedViewById(R.id.pbDownloadVideo);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                return;
            }

            case 2: {
                Fragment failFragment = this.fragment;
                int defaultType = UrlDownloadFragment.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(failFragment, "this$0");
                // The toast uses the application context; with no fragment context the fragment is
                // detached and the failure message is skipped.
                Context fragmentContext = failFragment.getContext();
                Context applicationContext = null;
                if (fragmentContext != null) {
                    applicationContext = fragmentContext.getApplicationContext();
                }

                if (applicationContext == null) {
                    return;
                }
                Toast.makeText(applicationContext, R.string.str_loading_fail, Toast.LENGTH_SHORT).show();
                return;
            }

            case 3: {
                UrlDownloadFragment infoFragment = this.fragment;
                int defaultType = UrlDownloadFragment.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(infoFragment, "this$0");
                // The thumbnail loads only when the image view exists and a URL was parsed;
                // Glide.with(fragment) ties the request to the fragment's lifecycle.
                if (infoFragment._$_findCachedViewById(R.id.ivDownloadVideo) != null && !TextUtils.isEmpty(infoFragment.taskData.getThumbUrl())) {
                    Glide.with(infoFragment).load(infoFragment.taskData.getThumbUrl())
                            .into((AppCompatImageView) infoFragment._$_findCachedViewById(R.id.ivDownloadVideo));
                }

                TextView tvDownloadContent = (TextView) infoFragment._$_findCachedViewById(R.id.tvDownloadContent);
                if (tvDownloadContent != null) {
                    // Caption and author are written as parsed, with no emptiness check, replacing
                    // whatever the views showed before.
                    tvDownloadContent.setText(infoFragment.taskData.getCaption());
                }

                RobotoBoldTextView tvDownloadAuthor = (RobotoBoldTextView) infoFragment._$_findCachedViewById(R.id.tvDownloadAuthor);
                if (tvDownloadAuthor != null) {
                    tvDownloadAuthor.setText(infoFragment.taskData.getAuthor());
                }

                // Copy buttons are only made visible here: the tag button needs a non-empty tag
                // string, the copy-all button a non-empty caption.
                if (!TextUtils.isEmpty(infoFragment.taskData.getLabString())) {
                    RobotoMediumTextView tvDownloadCopyLabel = (RobotoMediumTextView) infoFragment._$_findCachedViewById(R.id.tvDownloadCopyLabel);
                    if (tvDownloadCopyLabel != null) {
                        tvDownloadCopyLabel.setVisibility(View.VISIBLE);
                    }
                }

                if (!TextUtils.isEmpty(infoFragment.taskData.getCaption())) {
                    RobotoMediumTextView tvDownloadCopyAll = (RobotoMediumTextView) infoFragment._$_findCachedViewById(R.id.tvDownloadCopyAll);
                    if (tvDownloadCopyAll != null) {
                        tvDownloadCopyAll.setVisibility(View.VISIBLE);
                    }
                }

                // The play button appears only for a parsed video; the Instagram path sets the
                // flag from is_video, the TikTok path whenever the videoObject script exists.
                if (infoFragment.taskData.isVideo()) {
                    TextView ivDownloadPlay = (TextView) infoFragment._$_findCachedViewById(R.id.tvDownloadPlay);
                    if (ivDownloadPlay != null) {
                        ivDownloadPlay.setVisibility(View.VISIBLE);
                    }
                }

                return;
            }

            case 4: {
                UrlDownloadFragment progressFragment = this.fragment;
                int defaultType = UrlDownloadFragment.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(progressFragment, "this$0");
                // The bar is reset to 0 before it is shown, so a value left from earlier use of
                // the same bar does not appear.
                ProgressBar pbDownloadVideo = (ProgressBar) progressFragment._$_findCachedViewById(R.id.pbDownloadVideo);
                if (pbDownloadVideo != null) {
                    pbDownloadVideo.setProgress(0);
                }

                ProgressBar progressView = (ProgressBar) progressFragment._$_findCachedViewById(R.id.pbDownloadVideo);
                if (progressView != null) {
                    progressView.setVisibility(View.VISIBLE);
                }

                return;
            }

            case 5: {
                Fragment fragment4 = this.fragment;
                int DEFAULT_TYPE5 = UrlDownloadFragment.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(fragment4, "this$0");
                // The toast needs the activity; when the fragment is detached no message is shown.
                FragmentActivity activity = fragment4.getActivity();
                if (activity != null) {
                    Toast.makeText(activity, R.string.str_analyse_no, Toast.LENGTH_SHORT).show();
                }
                return;
            }

            default: {
                // Runs the whole pipeline on the calling thread: a blocking fetch, parsing, then
                // enqueueing. Jsoup's get blocks on the network and Android rejects network calls
                // on the main thread, so this branch has to run on a worker thread, and all its
                // view work goes through runOnUiThread.
                UrlDownloadFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                // inputUrl must be non-null; the check below throws otherwise.
                String url = fragment.inputUrl;
                Intrinsics.checkNotNullParameter(url, "url");

                Activity activity2 = fragment.getActivity();
                if (activity2 != null) {
                    // The panel switch (code 1) is posted first, so it can show while the fetch
                    // below blocks.
                    activity2.runOnUiThread(new UrlDownloadAction(fragment, 1));
                }

                //对url服务器发起请求 - 开始获取视频的各种信息
                Document document = null;
                try {
                    Connection connection = Jsoup.connect(url);
                    Connection.Request request = connection.request();
                    Objects.requireNonNull(request);
                    // The request timeout is 20000 ms, that is 20 seconds; a slower or failed
                    // fetch lands in the catch.
                    request.timeout(20000);
                    document = connection.get();
                } catch (Exception e) {
                    //获取失败则返回
                    if (fragment.loadingDialog != null) {
                        // On failure the dialog is closed here, since the success path closes it
                        // further down and that code is not reached while document stays null.
                        fragment.loadingDialog.dismiss();
                    }

                    if (fragment.sourceType != null) {
                        Integer sourceType = fragment.sourceType;
                        // Failure events are logged only for source types 2 and 3, the same types
                        // the clipboard filter checks.
                        if (sourceType != null && sourceType.intValue() == 2) {
                            //获取失败的相关统计
                            AnalyticsTracker.getInstance(fragment.getContext()).logEvent("LOADING_FAIL_INS", "INS获取链接失败");
                        }
                        if (sourceType != null && sourceType.intValue() == 3) {
                            AnalyticsTracker.getInstance(fragment.getContext()).logEvent("LOADING_FAIL_TIKTOK", "TIKTOK获取链接失败");
                        }
                    }
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        // Code 2 shows the load-failure toast on the UI thread.
                        activity.runOnUiThread(new UrlDownloadAction(fragment, 2));
                    }
                }

                // Null only after a failed fetch; then no task data, links or later UI updates are
                // produced.
                if (document == null) {
                    return;
                }

                // The parser is picked by a substring of the URL, Instagram first; a URL matching
                // neither leaves task data and path list as they were and goes straight to the UI
                // updates below.
                if (StringsKt.contains(url, "instagram", false)) {  //分类解析 - ins解析

                    DlTasksData dlTasksData = fragment.taskData;
                    ArrayList<String> urls = fragment.pathList;
                    Intrinsics.checkNotNullParameter(dlTasksData, "dlTasksData");
                    Intrinsics.checkNotNullParameter(urls, "urls");

                    String jsonStr = null;
                    // Only script elements that have a type attribute are scanned; the first whose
                    // body contains "shortcode_media" supplies the JSON and later ones are
                    // ignored.
                    Iterator<Element> scripts = document.select("script[type]").iterator();

                    while (scripts.hasNext()) {
                        Element next = scripts.next();
                        String dataStr = next.data();
                        Intrinsics.checkNotNullExpressionValue(dataStr, "dataStr");
                        if (!StringsKt.contains(dataStr, "shortcode_media", false)) {
                            continue;
                        }

                        // The JSON is cut out as the text after the first comma, up to but not
                        // including the last character. For a body f('k',{"a":1}) that gives
                        // {"a":1}. Without a comma, indexOf yields -1, so the cut starts at 0.
                        jsonStr = dataStr.substring(StringsKt.indexOf(dataStr, ",", 0, false) + 1, dataStr.length() - 1);
                        Intrinsics.checkNotNullExpressionValue(jsonStr, "this as java.lang.String…ing(startIndex, endIndex)");
                        break;
                    }

                    // All JSON work sits in one try: a missing object makes optJSONObject return
                    // null and the next call throw, a missing is_video makes getBoolean throw, and
                    // the catch swallows both. Fields set before the failure stay, and the og meta
                    // fallback below fills the rest.
                    if (!TextUtils.isEmpty(jsonStr)) {
                        try {
                            String message = "Cookies = " + jsonStr;
                            Intrinsics.checkNotNullParameter(message, "msg");
                            while (message.length() > 1998) {
                                Intrinsics.checkNotNullExpressionValue(message.substring(0, 1998), "this as java.lang.String…ing(startIndex, endIndex)");
                                message = message.substring(1998);
                                Intrinsics.checkNotNullExpressionValue(message, "this as java.lang.String).substring(startIndex)");
                            }

                            // Expected shape: graphql.shortcode_media at the top level of the
                            // cut-out JSON.
                            JSONObject shortcodeMedia = (new JSONObject(jsonStr)).optJSONObject("graphql").optJSONObject("shortcode_media");
                            // is_video also decides whether the single media link is read from
                            // video_url or display_url.
                            dlTasksData.setVideo(shortcodeMedia.getBoolean("is_video"));
                            if (shortcodeMedia.getBoolean("is_video")) {
                                String videoUrl = shortcodeMedia.optString("video_url");
                                // Links already in the list are not added again, so parsing the
                                // same page twice gives no duplicates.
                                if (!urls.contains(videoUrl)) {
                                    urls.add(videoUrl);
                                }
                            } else {
                                // edge_sidecar_to_children holds several items; without it the
                                // post is one image, taken from display_url.
                                JSONObject edgeSidecarToChildren = shortcodeMedia.optJSONObject("edge_sidecar_to_children");
                                if (edgeSidecarToChildren == null) {
                                    String displayUrl = shortcodeMedia.optString("display_url");
                                    if (!urls.contains(displayUrl)) {
                                        urls.add(displayUrl);
                                    }
                                } else {
                                    JSONArray edges = edgeSidecarToChildren.optJSONArray("edges");
                                    int i = 0;

                                    for (int length = edges.length(); i < length; ++i) {
                                        // Each child picks video_url or display_url by its own
                                        // is_video, and empty links are skipped. For two children,
                                        // an image then a video, two links are added in that
                                        // order.
                                        JSONObject node = edges.optJSONObject(i).optJSONObject("node");
                                        String mediaUrl;
                                        if (node.optBoolean("is_video")) {
                                            mediaUrl = node.optString("video_url");
                                        } else {
                                            mediaUrl = node.optString("display_url");
                                        }

                                        if (!urls.contains(mediaUrl) && !TextUtils.isEmpty(mediaUrl)) {
                                            urls.add(mediaUrl);
                                        }
                                    }
                                }
                            }

                            // The thumbnail is the post's display_url, for videos and images
                            // alike.
                            String thumbUrl = shortcodeMedia.optString("display_url");
                            Intrinsics.checkNotNullExpressionValue(thumbUrl, "media.optString(\"display_url\")");
                            dlTasksData.setThumbUrl(thumbUrl);

                            String ownerUsername = shortcodeMedia.optJSONObject("owner").optString("username");
                            if (ownerUsername != null) {
                                // Html.fromHtml turns HTML entities in the username into plain
                                // characters before it is stored.
                                Spanned authorSpanned = Html.fromHtml(ownerUsername);
                                String authorStr = authorSpanned.toString();
                                Intrinsics.checkNotNullExpressionValue(authorStr, "author");
                                dlTasksData.setAuthor(authorStr);
                            }

                            //获取caption
                            JSONArray edges = shortcodeMedia.optJSONObject("edge_media_to_caption")
                                    .optJSONArray("edges");

                            // Only the first caption edge is used; with no edges the caption stays
                            // unset and the meta fallback may fill it.
                            if (edges.length() > 0) {
                                String textStr = edges.optJSONObject(0).optJSONObject("node").optString("text");
                                if (textStr != null) {
                                    Spanned structSpanned = Html.fromHtml(textStr);
                                    String caption = structSpanned.toString();
                                    Intrinsics.checkNotNullExpressionValue(caption, "caption");
                                    dlTasksData.setCaption(caption);
                                    // Tags run from the first "#" to the end of the caption, and
                                    // formatLabels keeps the "#word " pieces. For "Nice #sun #sea"
                                    // the tag string becomes "#sun #sea ".
                                    if (StringsKt.contains(caption, "#", false)) {
                                        String labString = caption.substring(StringsKt.indexOf(caption, "#", 0, false));
                                        Intrinsics.checkNotNullExpressionValue(labString, "this as java.lang.String).substring(startIndex)");
                                        dlTasksData.setLabString(formatLabels(labString));
                                    }
                                }
                            }
                        } catch (Exception parseError) {
                            String errorMsg = parseError.toString();
                            if (MediaUtils.debug && errorMsg != null) {
                                Thread.currentThread().getName();
                            }
                        }
                    }

                    // og meta tags are read only when the JSON left the thumbnail or caption
                    // empty, and each value fills only its own empty field, so a value taken from
                    // the JSON is never replaced.
                    if (!TextUtils.isEmpty(dlTasksData.getThumbUrl()) && !TextUtils.isEmpty(dlTasksData.getCaption())) {
                        //缩略图和文案都已获取成功，则不需要再从meta中解析。
                    } else {
                        Element element = document.select("meta[property=og:image]").first();
                        if (element != null && TextUtils.isEmpty(dlTasksData.getThumbUrl())) {
                            String attr = element.attr("content");
                            Intrinsics.checkNotNullExpressionValue(attr, "element.attr(\"content\")");
                            dlTasksData.setThumbUrl(attr);
                        }

                        Element element2 = document.select("meta[property=og:title]").first();
                        if (element2 != null && TextUtils.isEmpty(dlTasksData.getCaption())) {
                            // og:title is HTML-decoded and used as the caption.
                            String title = Html.fromHtml(element2.attr("content")).toString();
                            Intrinsics.checkNotNullExpressionValue(title, "caption");
                            dlTasksData.setCaption(title);
                            if (StringsKt.contains(title, "#", false)) {
                                // Here the last character of the title is left out of the tag
                                // text. For "Hi #a #b." the tag text is "#a #b" and formatLabels
                                // gives "#a #b ".
                                String labString = title.substring(StringsKt.indexOf(title, "#", 0, false), title.length() - 1);
                                Intrinsics.checkNotNullExpressionValue(labString, "this as java.lang.String…ing(startIndex, endIndex)");
                                dlTasksData.setLabString(formatLabels(labString));
                            }
                        }
                    }

                } else if (StringsKt.contains(url, "tiktok", false)) { //分类处理 - tt解析
                    DlTasksData dlTasksData = fragment.taskData;
                    ArrayList<String> urls = fragment.pathList;
                    Intrinsics.checkNotNullParameter(dlTasksData, "dlTasksData");
                    Intrinsics.checkNotNullParameter(urls, "urls");

                    // 获取略缩图地址
                    Element thumbElement = document.select("meta[property=og:image]").first();
                    // TikTok fields all come from og meta tags and one ld+json script, each set
                    // only when its element exists.
                    if (thumbElement != null) {
                        String attr = thumbElement.attr("content");
                        Intrinsics.checkNotNullExpressionValue(attr, "element.attr(\"content\")");
                        dlTasksData.setThumbUrl(attr);
                    }

                    // 获取caption
                    Element captionEle = document.select("meta[property=og:description]").first();
                    if (captionEle != null) {
                        String caption = Html.fromHtml(captionEle.attr("content")).toString();
                        Intrinsics.checkNotNullExpressionValue(caption, "caption");
                        dlTasksData.setCaption(caption);
                        // Same tag extraction as formatLabels, written inline: a space is appended
                        // so the last tag also ends in a space and matches. For "Fun #dance #fyp"
                        // the tags are "#dance #fyp ".
                        if (StringsKt.contains(caption, "#", false)) {
                            String labString = caption.substring(StringsKt.indexOf(caption, "#", 0, false));
                            Intrinsics.checkNotNullExpressionValue(labString, "this as java.lang.String).substring(startIndex)");
                            String capSpace = TextUtils.concat(labString, " ").toString();

                            StringBuilder labStr = new StringBuilder();
                            Matcher m2 = Pattern.compile("#.*? ").matcher(capSpace);
                            while (m2.find()) {
                                labStr.append(m2.group());
                            }
                            dlTasksData.setLabString(labStr.toString());
                        }
                    }

                    Element authorEle = document.select("meta[property=og:title]").first();
                    if (authorEle != null) {
                        String authorStr = authorEle.attr("content");
                        Intrinsics.checkNotNullExpressionValue(authorStr, "authorContent");
                        // The author is the title text from the first "on" onward, "on" included
                        // and case-sensitive; "Clip on Stage" gives "on Stage". A title without
                        // "on" sets no author.
                        if (StringsKt.contains(authorStr, "on", false)) {
                            String author = authorStr.substring(StringsKt.indexOf(authorStr, "on", 0, false));
                            Intrinsics.checkNotNullExpressionValue(author, "this as java.lang.String).substring(startIndex)");
                            Spanned authorSpanned = Html.fromHtml(author);
                            dlTasksData.setAuthor(authorSpanned.toString());
                        }
                    }

                    //获取下载链接
                    Element downloadEle = document.select("script[type=application/ld+json]#videoObject").first();
                    // The ld+json script with id videoObject carries the media link in contentUrl;
                    // its presence alone marks the task as a video.
                    if (downloadEle != null) {
                        String webcast = downloadEle.data();
                        Intrinsics.checkNotNullExpressionValue(webcast, "element.data()");
                        dlTasksData.setVideo(true);
                        String videoUrl;
                        try {
                            videoUrl = (new JSONObject(webcast)).optString("contentUrl");
                        } catch (JSONException e) {
                            // A bad ld+json body gives no download link, so parsing goes on
                            // without one.
                            videoUrl = null;
                        }
                        // The link is added once, skipping the null left by bad JSON and any link
                        // already present.
                        if (videoUrl != null && !urls.contains(videoUrl)) {
                            urls.add(videoUrl);
                        }
                    }
                }

                // 解析完成获取视频数据后到提醒前台更新视图
                Activity activity3 = fragment.getActivity();
                if (activity3 != null) {
                    // Code 3 fills the info views on the UI thread after either parse path, even
                    // when no link was found.
                    activity3.runOnUiThread(new UrlDownloadAction(fragment, 3));
                }

                //关闭dialog - 解析完成后关闭加载提示框
                if (fragment.loadingDialog != null) {
                    // Success-side dismissal; the failure path returned earlier after its own
                    // dismissal.
                    fragment.loadingDialog.dismiss();
                }

                //解析到链接 - 将获取到的地址，尝试去下载
                if (fragment.pathList.size() > 0) {
                    //解析到数据则显示下载进度条
                    Activity activity5 = fragment.getActivity();
                    // Reaching here means at least one link was parsed: code 4 shows the progress
                    // bar and tasks are built; an empty list instead posts code 5, the no-result
                    // toast.
                    if (activity5 != null) {
                        activity5.runOnUiThread(new UrlDownloadAction(fragment, 4));
                    }

                    // The remaining-task count starts at the number of links, one download task
                    // per link.
                    fragment.taskData.setTaskSurplusTotal(fragment.pathList.size());

                    // 开始下载视频
                    UrlDownloadFragment.PendingState callback = fragment.new PendingState();
                    ArrayList<String> urls = fragment.pathList;
                    // Files go to the StorageUtils download directory; the check below throws if
                    // it returns null.
                    String storePath = StorageUtils.getDownloadDir();
                    Intrinsics.checkNotNullParameter(urls, "urls");
                    Intrinsics.checkNotNullParameter(storePath, "parentPath");

                    // A static dispatcher setting: OkDownload runs one task at a time, so the
                    // links download one after another.
                    DownloadDispatcher.setMaxParallelRunningCount(1);

                    int size = urls.size();
                    // Task i downloads urls.get(i); all tasks share one PendingState listener, an
                    // inner object created on the fragment.
                    DownloadTask[] tasks = new DownloadTask[size];
                    for (int i = 0; i < size; i++) {
                        // A null file name leaves naming the file to OkDownload.
                        DownloadTask.Builder builder = new DownloadTask.Builder(urls.get(i), storePath, null);
                        // Progress callbacks arrive at most once every 30 ms.
                        builder.setMinIntervalMillisCallbackProcess(30);
                        // A URL already downloaded is fetched again instead of being reported as
                        // done at once.
                        builder.setPassIfAlreadyCompleted(false);
                        tasks[i] = builder.build();
                    }

                    // 将任务加入下载队列
                    // All tasks share one PendingState listener. Completed or conflicting tasks are
                    // ended at once; an unreachable network ends them all with an error.
                    DownloadTask.enqueue(tasks, callback);

                } else {
                    Activity activity6 = fragment.getActivity();
                    if (activity6 != null) {
                        // Code 5 shows the no-result toast when parsing found no link.
                        activity6.runOnUiThread(new UrlDownloadAction(fragment, 5));
                    }
                }

                return;
            }
        }
    }

    // Tags of a caption: every "#tag " run, the last one closed by an added space.
    private static String formatLabels(String labString) {
        // The lazy "#.*? " ends each match at the first space after a "#", so text between tags is
        // dropped. For "#a hi #b" the appended space lets "#b " match, and the result is "#a #b ".
        StringBuilder labStr = new StringBuilder();
        Matcher matcher = Pattern.compile("#.*? ").matcher(labString + " ");
        while (matcher.find()) {
            labStr.append(matcher.group());
        }
        return labStr.toString();
    }

}
