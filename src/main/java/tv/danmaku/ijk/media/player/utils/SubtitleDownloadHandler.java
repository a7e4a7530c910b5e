package tv.danmaku.ijk.media.player.utils;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import kotlin.jvm.internal.Ref;

import java.io.File;
import java.util.List;

import subtitle.models.SubtitleInfo;
import tv.danmaku.ijk.media.player.view.CustomIjkDialog;

// The same fields serve two callbacks: accept() reads them as download
// arguments, a() as arguments of a movie list item click.
public final class SubtitleDownloadHandler implements io.reactivex.functions.Consumer, com.chad.library.adapter.base.listener.OnItemClickListener {
    public final Object target;
    public final Context context;
    public final String title;
    public final Object data;
    public final Object language;
    public final Object listener;

    /**
     * Nothing here checks argument types; each callback casts the fields on its own.
     */
    public SubtitleDownloadHandler(
            Object target,
            Context context,
            String title,
            Object data,
            Object language,
            Object listener) {

        this.target = target;
        this.context = context;
        this.title = title;
        this.data = data;
        this.language = language;
        this.listener = listener;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // For this callback target must be a Ref.ObjectRef, data a List, language a String and listener
        // a CustomIjkDialog, or the click throws ClassCastException.
        DialogIjkManage.onMovieItemClick(
                (Ref.ObjectRef) target,
                context,
                title,
                (List) data,
                (String) language,
                (CustomIjkDialog) listener,
                adapter,
                view,
                position
        );
    }

    @Override
    public final void accept(Object result) {
        // For this callback data must be a File, language a SubtitleInfo and listener an
        // OnSubtitleDownloadListener; result is cast to Boolean.
        SubtitlesUtils.onDownloadResult(
                (SubtitlesUtils) target,
                context,
                title,
                (File) data,
                (SubtitleInfo) language,
                (SubtitlesUtils.OnSubtitleDownloadListener) listener,
                (Boolean) result
        );
    }
}
