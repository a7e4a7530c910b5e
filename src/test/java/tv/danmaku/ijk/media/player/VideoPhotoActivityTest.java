/*
 * Opens the viewer with one video and one picture and checks that each gets a working page. The
 * video entry is given a 30 s duration through the shadow media player, while the picture is a
 * real 8x8 PNG written to the cache directory so it can be decoded. The first fragment must be a
 * playing VideoFragment; the photo page is then found by type among all fragments, and its
 * drawable is awaited because the picture may load after other work.
 */
package tv.danmaku.ijk.media.player;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import tv.danmaku.ijk.media.player.bean.VideoFileData;
import tv.danmaku.ijk.media.player.utils.VideoPhotoDataFromEnum;

@RunWith(RobolectricTestRunner.class)
public class VideoPhotoActivityTest {

    /**
     * Sets only the path, name and type that the viewer reads; the caller supplies the media info
     * or the file.
     */
    private static VideoFileData entry(String name, String type) {
        VideoFileData data = new VideoFileData();
        data.path = new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getAbsolutePath();
        data.name = name;
        data.type = type;
        return data;
    }

    @Test
    public void videoPagePlaysAndPhotoPageShowsThePicture() throws Exception {
        VideoFileData video = entry("dance.mp4", "video/mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        VideoFileData photo = entry("cat.png", "image/png");
        try (FileOutputStream out = new FileOutputStream(photo.path)) {
            // Writes an actual PNG so the picture page has real bytes to decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<VideoFileData> list = new ArrayList<>();
        list.add(video);
        list.add(photo);
        Activity history = Robolectric.buildActivity(Activity.class).setup().get();

        VideoPhotoActivity.jumpToVideoPhotoActivity(history, list, VideoPhotoDataFromEnum.DEFAULT);
        VideoPhotoActivity viewer = Robolectric.buildActivity(VideoPhotoActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment videoPage = viewer.getSupportFragmentManager().getFragments().get(0);
        assertTrue(videoPage instanceof VideoFragment);
        assertTrue(((VideoFragment) videoPage).mVideoView.isPlaying());

        PhotoFragment photoPage = null;
        // Searches every fragment, since the photo page is not assumed to sit at a fixed index.
        for (Fragment page : viewer.getSupportFragmentManager().getFragments()) {
            if (page instanceof PhotoFragment) photoPage = (PhotoFragment) page;
        }
        assertNotNull(photoPage);
        PhotoView picture = photoPage.requireView().findViewById(R.id.photoView);
        // The drawable may show up later; each pass sleeps 20 ms and runs what was posted to the
        // main looper, giving up after 100 passes, about 2 s of real time.
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(picture.getDrawable());
    }
}
