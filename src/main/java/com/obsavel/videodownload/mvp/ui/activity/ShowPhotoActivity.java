/*
 * Shows a swipeable pager of local media files passed in the "filePaths" string list extra. Each
 * existing path becomes one page: a video gets an inflated item with a play button and a thumbnail
 * loaded on a background thread, and an image gets a zoomable PhotoView showing the decoded
 * bitmap. Paths that are missing, cannot be checked, or are neither type are dropped, so there can
 * be fewer pages than paths. Views are looked up through a per-activity id cache.
 */
package com.obsavel.videodownload.mvp.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.startup.DialogDismissListener;
import listener.VideoPlayClickListener;

import com.github.chrisbanes.photoview.PhotoView;
import com.tiktok.videodownload.videodownloaderfortiktok.R;
import com.obsavel.videodownload.mvp.ui.adapter.ViewPageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import app.media2.FileUtils2;

/**
 * @describe：ShowPhotoActivity
 */
public final class ShowPhotoActivity extends BaseActivity {
	
	public static final Companion Companion = new Companion();
	
	/**
	 * Maps a view id to its found view, so repeated lookups skip findViewById.
	 */
	public LinkedHashMap _$_findViewCache = new LinkedHashMap<>();
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_show);
		List<String> filePaths = getIntent().getStringArrayListExtra("filePaths");
		List<View> views = new ArrayList<>();
		if (filePaths != null && !filePaths.isEmpty()) {
			for (String filePath : filePaths) {
				boolean exists;
				// The existence check can throw, for example on a null entry in the list; that
				// case is treated as missing.
				try {
					exists = new File(filePath).exists();
				} catch (Exception e) {
					exists = false;
				}
				if (!exists) {
					continue;
				}
				File file = new File(filePath);
				String mineType = FileUtils2.getMimeType(file.getName());
				// StringUtils.contains returns false for a null mime type. An unknown extension
				// therefore falls through to the image check and is then skipped.
				if (StringUtils.contains(mineType, "video")) {
					// 视频View
					View view = LayoutInflater.from(this).inflate(R.layout.item_video_show, (ViewPager) findCachedViewById(R.id.vpShowPhoto), false);
					// The thumbnail is extracted off the main thread, and the bitmap is set back
					// on the UI thread.
					new Thread(() -> {
					Bitmap thumbnail = FileUtils2.getVideoThumbnail(file.getPath());
					runOnUiThread(() -> ((ImageView) view.findViewById(R.id.ivVideoShow)).setImageBitmap(thumbnail));
				}).start();
					// 点击播放
					TextView tvVideoPlay = view.findViewById(R.id.tvVideoPlay);
					tvVideoPlay.setOnClickListener(new VideoPlayClickListener(file, this, 0));
					views.add(view);
				} else if (StringUtils.contains(FileUtils2.getMimeType(new File(filePath).getName()), "image")) {
					// 图片View
					PhotoView photoView = new PhotoView(this, null);
					photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					// Decodes the file at full size. decodeFile returns null when the file cannot
					// be decoded, which leaves an empty page.
					Bitmap bitmap = BitmapFactory.decodeFile(filePath);
					photoView.setImageBitmap(bitmap);
					views.add(photoView);
				}
			}
		}
		((ViewPager) findCachedViewById(R.id.vpShowPhoto)).setAdapter(new ViewPageAdapter(views));
		((TextView) findCachedViewById(R.id.tvShowPhotoTitle)).setOnClickListener(new DialogDismissListener(this, 0));
	}
	
	/**
	 * Returns the cached view for the id, or looks it up and caches it. If the layout has no such
	 * id it returns null, and null is not cached, so later calls try again.
	 */
	public final View findCachedViewById(int i) {
		Map<Integer, View> map = _$_findViewCache;
		View view = map.get(Integer.valueOf(i));
		if (view == null) {
			View findViewById = findViewById(i);
			if (findViewById != null) {
				map.put(Integer.valueOf(i), findViewById);
				view = findViewById;
			} else {
				view = null;
			}
		}
		return view;
	}
	
	public static final class Companion {
		private Companion() {
		}
	}
}
