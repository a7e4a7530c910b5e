/*
 * ValueCallback with three behaviours chosen by type, whose target's class depends on that type.
 * Type 0 takes a parsed VideoInfoBean and forwards it to the wrapped callback only when it has
 * sources. Type 1 takes the raw string from a WebView script and decodes it from Base64 and then
 * URL encoding. It parses the resulting JSON with Gson and forwards the bean on the same terms.
 * Any other type converts a bean into a DlTasksData plus URL list for UrlDownloadFragment. In
 * types 0 and 1 the wrapped callback receives null for every failure.
 */
package app.media2;

import android.util.Base64;
import android.webkit.ValueCallback;

import com.google.gson.Gson;
import com.obsavel.maincomponent.pojo.DlTasksData;
import com.obsavel.maincomponent.pojo.Src;
import com.obsavel.maincomponent.pojo.VideoInfoBean;
import com.obsavel.videodownload.mvp.ui.fragment.UrlDownloadFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import app.analytics.AnalyticsTracker;
import app.media.MediaUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class VideoInfoCallback implements ValueCallback {
    // Selects which of the three callback behaviours this instance performs.
    public final int type;
    /**
     * A ValueCallback for types 0 and 1 and a UrlDownloadFragment for any other type. A mismatch
     * throws ClassCastException in onReceiveValue.
     */
    public final Object target;

    public VideoInfoCallback(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        boolean z = false;
        String m;
        Thread currentThread;
        switch (this.type) {
            case 0:
                ValueCallback valueCallback = (ValueCallback) this.target;
                VideoInfoBean videoInfoBean = (VideoInfoBean) obj;
                Intrinsics.checkNotNullParameter(valueCallback, "$resultCallback");
                if (videoInfoBean != null) {
                    m = "videoInfoBean=" + videoInfoBean;
                    if (MediaUtils.debug && m != null) {
                        currentThread = Thread.currentThread();
                        currentThread.getName();
                    }
                    try {
                        // An exception here, such as a null source list, is caught and reported to
                        // the caller as null.
                        if (!videoInfoBean.getSrc().isEmpty()) {
                            valueCallback.onReceiveValue(videoInfoBean);
                            return;
                        } else {
                            valueCallback.onReceiveValue(null);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        valueCallback.onReceiveValue(null);
                        return;
                    }
                } else {
                    if (MediaUtils.debug) {
                        currentThread = Thread.currentThread();
                        currentThread.getName();
                    }
                    valueCallback.onReceiveValue(null);
                    return;
                }
            case 1:
                ValueCallback valueCallback2 = (ValueCallback) this.target;
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(valueCallback2, "$resultCallback");
                // The literal text "null" counts as no result. Otherwise the decode order is
                // Base64, then UTF-8 text, then URL decoding. For example "JTdCJTdE" becomes
                // "%7B%7D" and then "{}".
                if (!Intrinsics.areEqual(str, "null")) {
                    byte[] decode = Base64.decode(str, 0);
                    Intrinsics.checkNotNullExpressionValue(decode, "decode(it, Base64.DEFAULT)");
                    String decode2;
                    try {
                        decode2 = URLDecoder.decode(new String(decode, Charsets.UTF_8), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is a standard charset, so this branch is not expected. rethrow
                        // passes the exception on without wrapping it.
                        throw rethrow(e);
                    }
                    Intrinsics.checkNotNullExpressionValue(decode2, "videoInfoStr");
                    if (decode2.length() > 0) {
                        z = true;
                    }
                    if (z) {
                        m = Intrinsics.stringPlus("videoInfoStr=", decode2);
                        if (MediaUtils.debug && m != null) {
                            currentThread = Thread.currentThread();
                            currentThread.getName();
                        }
                        try {
                            // Gson returns null for the text "null". The resulting
                            // NullPointerException on getSrc is caught and reported as null.
                            VideoInfoBean videoInfoBean2 = (VideoInfoBean) new Gson().fromJson(decode2, VideoInfoBean.class);
                            if (!videoInfoBean2.getSrc().isEmpty()) {
                                valueCallback2.onReceiveValue(videoInfoBean2);
                                return;
                            } else {
                                valueCallback2.onReceiveValue(null);
                                return;
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            valueCallback2.onReceiveValue(null);
                            return;
                        }
                    } else {
                        if (MediaUtils.debug) {
                            currentThread = Thread.currentThread();
                            currentThread.getName();
                        }
                        valueCallback2.onReceiveValue(null);
                        return;
                    }
                } else {
                    if (MediaUtils.debug) {
                        currentThread = Thread.currentThread();
                        currentThread.getName();
                    }
                    valueCallback2.onReceiveValue(null);
                    return;
                }
            default:
                UrlDownloadFragment urlDownloadFragment = (UrlDownloadFragment) this.target;
                VideoInfoBean videoInfoBean3 = (VideoInfoBean) obj;
                Intrinsics.checkNotNullParameter(urlDownloadFragment, "this$0");
                // A null bean still reaches handleParseResult, with null task data and a null URL
                // list.
                if (videoInfoBean3 == null) {
                    UrlDownloadFragment.handleParseResult(urlDownloadFragment, urlDownloadFragment.inputUrl, null, null);
                    return;
                }
                AnalyticsTracker.getInstance(urlDownloadFragment.getActivity()).logEvent("解析网址成功", "解析网址成功");
                DlTasksData dlTasksData = new DlTasksData();
                ArrayList arrayList = new ArrayList();
                dlTasksData.setPostUrl(urlDownloadFragment.inputUrl);
                dlTasksData.setHeadUrl(videoInfoBean3.getHeadUrl());
                dlTasksData.setCaption(videoInfoBean3.getText());
                // Tags are joined with ", " and no prefix, suffix or limit, so "..." never
                // appears. For example ["a","b"] becomes "a, b".
                dlTasksData.setLabString(CollectionsKt.joinToString(videoInfoBean3.getTags(), ", ", "", "", -1, "...", null));
                List<Src> src = videoInfoBean3.getSrc();
                // Only a single source whose type is "video" marks the task as a video and takes
                // its thumbnail. Several sources or a lone non-video source leave those fields at
                // their defaults.
                if (src.size() == 1 && Intrinsics.areEqual(src.get(0).getType(), "video")) {
                    dlTasksData.setVideo(true);
                    dlTasksData.setThumbUrl(src.get(0).getThumbnailUrl());
                }
                // Every source URL is collected in list order, including in the single-video case.
                for (Src src2 : src) {
                    arrayList.add(src2.getUrl());
                }
                dlTasksData.setCookie(videoInfoBean3.getCookie());
                UrlDownloadFragment.handleParseResult(urlDownloadFragment, urlDownloadFragment.inputUrl, dlTasksData, arrayList);
                return;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original checked exception propagates
        // unchanged. The RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
