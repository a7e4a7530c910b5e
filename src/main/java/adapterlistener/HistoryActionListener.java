package adapterlistener;

import android.view.View;

import com.obsavel.videodownload.mvp.ui.adapter.HistoryAdapter;

import tv.danmaku.ijk.media.player.bean.VideoFileData;

/**
 * A tap on one of a history row's targets (0 share, 1 more, 2 open, 3 download), handed to the
 * adapter's item listener with the row's position and file.
 */
public final class HistoryActionListener implements View.OnClickListener {
    private final HistoryAdapter adapter;
    private final int position;
    private final VideoFileData videoFileData;
    private final int action;

    public HistoryActionListener(HistoryAdapter adapter, int position, VideoFileData videoFileData, int action) {
        this.adapter = adapter;
        this.position = position;
        this.videoFileData = videoFileData;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(view, position, videoFileData);
        }
    }
}
