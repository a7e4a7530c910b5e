package app.media2;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.*;
@RunWith(RobolectricTestRunner.class)
public class ProbeTmpTest {
  @Test public void probe() throws Exception {
    FakeMediaStore.install();
    Application app = RuntimeEnvironment.getApplication();
    File file = new File(app.getExternalFilesDir(null), "a.mp4");
    try (FileOutputStream o = new FileOutputStream(file)) { o.write(new byte[100]); }
    ContentValues v = new ContentValues(); v.put("_display_name","a.mp4"); v.put("relative_path","DCIM/X");
    Uri uri = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
    System.out.println("PROBE path " + MediaUriHelper.INSTANCE.getPathFromUri(app, uri));
    android.database.Cursor c = app.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
    System.out.println("PROBE cursor " + c + " " + (c == null ? -1 : c.getCount()));
    System.out.println("PROBE save " + MediaUriHelper.INSTANCE.saveToMediaStore(app, file));
  }
}
