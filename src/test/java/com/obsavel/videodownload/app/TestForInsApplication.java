package com.obsavel.videodownload.app;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import androidx.core.content.FileProvider;
import app.download2.DownloadDbHelper;
import com.liulishuo.okdownload.OkDownload;
import java.lang.reflect.Field;
import java.util.Map;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The app as Android starts it. Android creates the manifest's content providers before Application.onCreate
 * (the app reads OkDownloadProvider's context there); Robolectric creates none, so this does it first.
 * Each test gets a new Application in the same JVM, while static singletons live on: OkDownload's, the
 * file.db helper and FileProvider's roots (the last test's folders) are cleared, as in a new process. The disk reports free
 * space, as a device's does (Robolectric's reports none, and OkDownload refuses to download then).
 * robolectric.properties names it for every test and for the start runner.
 */
public class TestForInsApplication extends ForInsApplication {

  @Override
  public void onCreate() {
    try {
      Field okDownload = OkDownload.class.getDeclaredField("singleton");
      okDownload.setAccessible(true);
      okDownload.set(null, null);
      DownloadDbHelper.instance = null;
      Field fileRoots = FileProvider.class.getDeclaredField("sCache");
      fileRoots.setAccessible(true);
      ((Map<?, ?>) fileRoots.get(null)).clear();
      ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
      ProviderInfo[] providers = getPackageManager()
          .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
      for (ProviderInfo info : providers) {
        ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
        provider.attachInfo(this, info);
        ShadowContentResolver.registerProviderInternal(info.authority, provider);
      }
    } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
      throw new IllegalStateException(e);
    }
    super.onCreate();
  }
}
