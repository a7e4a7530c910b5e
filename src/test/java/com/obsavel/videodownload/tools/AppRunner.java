package com.obsavel.videodownload.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import app.manager.DownloadTestSupport;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android does (the Application, then the launcher activity) and drives it step by step,
 * following each activity and service that the app starts, and going back when an activity finishes.
 * After each step it prints the screen in front: the activity, each shown view with its id name and text,
 * an open dialog's views, and the last toast.
 *
 * <pre>
 *   mvn -B -q test -Dtest=AppRunner -Drun.steps="wait:6000;click:Español;click:ivEnter;wait:1000"
 *       [-Drun.intent=send-text:https://example.org/p/1 | send-file:/path | view-file:/path]
 *       [-Drun.activity=fully.qualified.Activity]   (start that one instead of the launcher)
 * </pre>
 *
 * Steps, separated by ';': {@code click:ID-NAME-TEXT-OR-DESCRIPTION}, {@code type:ID-NAME=TEXT}, {@code clip:TEXT},
 * {@code back}, {@code wait:MS}, {@code allow}, {@code push:KEY=VALUE,KEY=VALUE} (hands a message to the app's
 * messaging service), {@code page:JSON}, {@code menu:TITLE}, {@code notify:N[:ACTION]}, {@code swipe:ID=PAGE},
 * {@code drag:ID=X1,Y1,X2,Y2}, {@code pick:PATH}, {@code home}, {@code return} (README).
 * It also plays the host's parts that the app waits on: each media source decodes with a length
 * (-Drun.media.ms, 60 s by default), and -Drun.serve=DIR serves a folder on 127.0.0.1 (port -Drun.serve.port,
 * 8088) with ranges and HEAD lengths, as a site serves its pages and media.
 * Not part of the normal test run (surefire excludes it); -Dtest selects it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

  private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
  private final Application app = RuntimeEnvironment.getApplication();
  private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
  /** the last activity shown: its shadow reads the host's one list of started activities */
  private Activity last;
  /** what the app last asked the system to open (a settings screen, a file picker), and who asked */
  private Intent asked;
  private Activity askedBy;
  /** the user has left the app with Home */
  private boolean away;
  /** the toasts printed so far */
  private int toasts;
  /** the page each web view has loaded */
  private final Map<WebView, String> loaded = new WeakHashMap<>();

  @Test
  public void run() throws Exception {
    // a device's decoder reports each source's length
    long mediaMs = Long.getLong("run.media.ms", 60000);
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) mediaMs, 0));
    // a phone's media volume starts midway (Robolectric's starts at 0)
    AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
    String served = System.getProperty("run.serve", "");
    if (!served.isEmpty()) serve(new File(served), Integer.getInteger("run.serve.port", 8088));
    start(launchIntent());
    settle(0);
    print("start");
    for (String step : System.getProperty("run.steps", "").split(";")) {
      if (step.isBlank()) continue;
      step(step.trim());
      print(step.trim());
    }
  }

  private Intent launchIntent() throws Exception {
    String name = System.getProperty("run.activity", "");
    Intent intent;
    if (!name.isEmpty()) {
      intent = new Intent(app, Class.forName(name));
    } else {
      intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }
    String how = System.getProperty("run.intent", "");
    int colon = how.indexOf(':');
    if (colon > 0) {
      String kind = how.substring(0, colon);
      String value = how.substring(colon + 1);
      intent.removeCategory(Intent.CATEGORY_LAUNCHER);
      if (kind.equals("send-text")) {
        intent.setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, value);
      } else if (kind.equals("send-file")) {
        intent.setAction(Intent.ACTION_SEND).setType(mime(value))
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(value)));
      } else if (kind.equals("view-file")) {
        intent.setAction(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(value)), mime(value));
      }
      if (name.isEmpty()) {
        // another app's intent goes to the activity that declares it, as the system resolves it
        intent.setComponent(null).setPackage(app.getPackageName());
        intent.setComponent(app.getPackageManager().resolveActivity(intent, 0).activityInfo.getComponentName());
      }
    }
    return intent;
  }

  private static String mime(String path) {
    String lower = path.toLowerCase();
    if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) return "image/*";
    if (lower.endsWith(".srt") || lower.endsWith(".ass") || lower.endsWith(".txt")) return "text/plain";
    return "video/*";
  }

  private void step(String step) throws Exception {
    int colon = step.indexOf(':');
    String verb = colon < 0 ? step : step.substring(0, colon);
    String arg = colon < 0 ? "" : step.substring(colon + 1);
    switch (verb) {
      case "click": {
        View v = find(arg);
        if (v == null) throw new IllegalArgumentException("no shown view with id, text or description " + arg);
        v.performClick();
        settle(0);
        break;
      }
      case "type": {
        String[] kv = arg.split("=", 2);
        View v = find(kv[0]);
        if (!(v instanceof EditText)) throw new IllegalArgumentException("no text field " + kv[0]);
        ((EditText) v).setText(kv[1]);
        settle(0);
        break;
      }
      case "clip":
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
            .setPrimaryClip(ClipData.newPlainText("text", arg));
        settle(0);
        break;
      case "back": {
        List<View> windows = windows();
        View front = windows.isEmpty() ? null : windows.get(windows.size() - 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null && dialog.getWindow().getDecorView() == front) {
          dialog.onBackPressed();
        } else if (front != null && !stack.isEmpty() && front != stack.peek().get().getWindow().getDecorView()) {
          // a popup window closes on the back key
          front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
          front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (!stack.isEmpty()) {
          stack.peek().get().onBackPressed();
        }
        settle(0);
        break;
      }
      case "wait":
        settle(Long.parseLong(arg));
        break;
      case "allow": {
        if (asked != null && Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(asked.getAction())) {
          // the user turns on "display over other apps" and comes back
          ShadowSettings.setCanDrawOverlays(true);
          answer(Activity.RESULT_OK, null);
        } else {
          // the user allows what the system's permission dialog asks for
          Activity top = stack.peek().get();
          ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
          shadowOf(app).grantPermissions(request.requestedPermissions);
          top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        }
        settle(0);
        break;
      }
      case "pick":
        // the file picker the app opened returns this machine's file
        answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(arg))));
        settle(0);
        break;
      case "push": {
        // as the host does: the message goes to the service that takes MESSAGING_EVENT, as extras
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        for (String kv : arg.split(",")) {
          String[] pair = kv.split("=", 2);
          if (pair.length == 2) push.putExtra(pair[0].trim(), pair[1]);
        }
        push.setComponent(app.getPackageManager().resolveService(push, 0).serviceInfo.getComponentName());
        app.startService(push);
        settle(0);
        break;
      }
      case "page": {
        // the page's script engine: the script the page last evaluated hands back this JSON, URL-encoded, in Base64
        ValueCallback<String> script = null;
        for (View window : windows()) {
          for (View web : all(window, WebView.class, false)) {
            ValueCallback<String> callback = shadowOf((WebView) web).getLastEvaluatedJavascriptCallback();
            if (callback != null) script = callback;
          }
        }
        if (script == null) throw new IllegalStateException("no page has evaluated a script");
        script.onReceiveValue(Base64.encodeToString(URLEncoder.encode(arg, "utf-8").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        settle(0);
        break;
      }
      case "menu": {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup != null && shadowOf(popup).isShowing() ? popup.getMenu() : shadowOf(stack.peek().get()).getOptionsMenu();
        MenuItem item = null;
        for (int i = 0; menu != null && i < menu.size(); i++) {
          if (arg.contentEquals(menu.getItem(i).getTitle())) item = menu.getItem(i);
        }
        if (item == null) throw new IllegalArgumentException("no menu item " + arg);
        if (menu == (popup == null ? null : popup.getMenu())) {
          shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
          popup.dismiss();
        } else {
          shadowOf(stack.peek().get()).clickMenuItem(item.getItemId());
        }
        settle(0);
        break;
      }
      case "notify": {
        // a tap on the notification (or on one of its actions) sends its intent, as the system does
        String[] parts = arg.split(":", 2);
        StatusBarNotification posted = notifications()[Integer.parseInt(parts[0])];
        Notification n = posted.getNotification();
        PendingIntent tap = n.contentIntent;
        if (parts.length == 2) {
          tap = null;
          for (Notification.Action action : n.actions == null ? new Notification.Action[0] : n.actions) {
            if (parts[1].contentEquals(action.title)) tap = action.actionIntent;
          }
        }
        if (tap == null && parts.length == 2) throw new IllegalArgumentException("no action " + arg);
        if (tap == null) System.out.println("--- the notification opens nothing");
        if (tap != null) tap.send();
        if (tap == n.contentIntent && (n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
          ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(posted.getTag(), posted.getId());
        }
        settle(0);
        break;
      }
      case "swipe": {
        // the user swipes the pager to a page
        String[] kv = arg.split("=", 2);
        View pager = find(kv[0]);
        if (pager instanceof ViewPager) {
          ((ViewPager) pager).setCurrentItem(Integer.parseInt(kv[1]), true);
        } else if (pager instanceof ViewPager2) {
          ((ViewPager2) pager).setCurrentItem(Integer.parseInt(kv[1]), true);
        } else {
          throw new IllegalArgumentException("no pager " + kv[0]);
        }
        settle(500);
        break;
      }
      case "drag": {
        // a finger goes down at (X1,Y1) and moves to (X2,Y2), in parts of the view's width and height
        String[] kv = arg.split("=", 2);
        View v = find(kv[0]);
        if (v == null) throw new IllegalArgumentException("no shown view " + kv[0]);
        String[] f = kv[1].split(",");
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View window = v.getRootView();
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
          float x = at[0] + v.getWidth() * (Float.parseFloat(f[0]) + (Float.parseFloat(f[2]) - Float.parseFloat(f[0])) * i / 10);
          float y = at[1] + v.getHeight() * (Float.parseFloat(f[1]) + (Float.parseFloat(f[3]) - Float.parseFloat(f[1])) * i / 10);
          int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
          window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, x, y, 0));
          if (i == 10) window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_UP, x, y, 0));
        }
        settle(0);
        break;
      }
      case "home": {
        // the user leaves the app with Home
        stack.peek().userLeaving().pause().stop();
        away = true;
        settle(0);
        break;
      }
      case "return":
        // the user comes back to the app
        stack.peek().restart().resume();
        away = false;
        settle(0);
        break;
      default:
        throw new IllegalArgumentException("unknown step " + step);
    }
  }

  /** Answers what the app asked the system to open, as the screen that it opened returns. */
  private void answer(int resultCode, Intent data) {
    if (asked == null) throw new IllegalStateException("the app has asked the system for nothing");
    shadowOf(askedBy).receiveResult(asked, resultCode, data);
    asked = null;
  }

  /** Serves a folder as a site serves its pages and media: ranges (206) and HEAD with the length. */
  private static void serve(File dir, int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", exchange -> {
      File file = new File(dir, exchange.getRequestURI().getPath());
      if (!file.isFile()) {
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
        return;
      }
      DownloadTestSupport.serve(exchange, Files.readAllBytes(file.toPath()));
    });
    server.start();
    System.out.println("--- serving " + dir + " at http://127.0.0.1:" + port + "/");
  }

  /** Runs the main looper (and lets background threads work) for ms of app time, following started components. */
  private void settle(long ms) throws InterruptedException {
    long done = 0;
    do {
      long slice = Math.min(100, Math.max(0, ms - done));
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice));
      if (ms > 0) Thread.sleep(slice);
      done += slice;
      follow();
      draw();
    } while (done < ms);
    shadowOf(Looper.getMainLooper()).idle();
    follow();
  }

  /** The display draws a frame of each window in front (scrolls and slides, such as the drawer's, advance as they draw). */
  private void draw() {
    for (View window : windows()) {
      if (window.getWidth() > 0 && window.getHeight() > 0) {
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
      }
      // the web engine finishes loading each page that a web view was given, shown or not
      for (View view : all(window, WebView.class, false)) {
        WebView web = (WebView) view;
        String url = shadowOf(web).getLastLoadedUrl();
        if (url == null || url.equals(loaded.put(web, url))) continue;
        if (shadowOf(web).getWebChromeClient() != null) shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        if (shadowOf(web).getWebViewClient() != null) shadowOf(web).getWebViewClient().onPageFinished(web, url);
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void follow() {
    for (int guard = 0; guard < 20; guard++) {
      boolean changed = false;
      Intent service = shadowOf(app).getNextStartedService();
      if (service != null) {
        startService(service);
        changed = true;
      }
      changed |= stopServices();
      // every start is listed twice (with and without its request code), whoever started it: taking one, drop its twin
      ShadowActivity.IntentForResult next = last == null ? null : shadowOf(last).getNextStartedActivityForResult();
      Intent started = shadowOf(app).getNextStartedActivity();
      if (started != null && started.getComponent() != null && isOwn(started)) {
        start(started);
        changed = true;
      } else if (started != null) {
        Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("--- the app asked the system to open: " + started + (inner == null ? "" : " for " + inner + " " + inner.getExtras()));
        if (next != null && next.requestCode >= 0) {
          asked = started;
          askedBy = stack.isEmpty() ? last : stack.peek().get();
        }
      }
      if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
        ActivityController<? extends Activity> done = stack.pop();
        Activity finished = done.get();
        done.pause().stop().destroy();
        if (!stack.isEmpty()) {
          Activity back = stack.peek().get();
          ShadowActivity shadowFinished = shadowOf(finished);
          shadowOf(back).receiveResult(finished.getIntent(), shadowFinished.getResultCode(), shadowFinished.getResultIntent());
          stack.peek().restart().resume();
        }
        changed = true;
      }
      shadowOf(Looper.getMainLooper()).idle();
      if (!changed) return;
    }
  }

  private boolean isOwn(Intent intent) {
    return app.getPackageName().equals(intent.getComponent().getPackageName());
  }

  /** Starts an activity, or hands the intent to the one that its launch mode reuses, as the system does. */
  @SuppressWarnings("unchecked")
  private void start(Intent intent) {
    try {
      Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      int mode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
      ActivityController<? extends Activity> reused = null;
      for (ActivityController<? extends Activity> c : stack) {
        boolean top = c == stack.peek();
        if (c.get().getClass() == cls && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || (top && mode == ActivityInfo.LAUNCH_SINGLE_TOP))) {
          reused = c;
          break;
        }
      }
      if (reused == null) {
        if (!stack.isEmpty() && !away) stack.peek().pause().stop();
        away = false;
        stack.push(Robolectric.buildActivity(cls, intent).setup());
      } else {
        // the activities above it end; it takes the new intent and comes to the front
        boolean resumed = reused == stack.peek() && !away;
        while (stack.peek() != reused) stack.pop().pause().stop().destroy();
        if (resumed) reused.pause();
        reused.newIntent(intent);
        if (!resumed) reused.restart();
        reused.resume();
        away = false;
      }
      last = stack.peek().get();
    } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** A service is created once and takes each later start, as Android runs it. */
  @SuppressWarnings("unchecked")
  private void startService(Intent intent) {
    String name = intent.getComponent().getClassName();
    try {
      ServiceController<? extends Service> running = services.get(name);
      if (running == null) {
        System.out.println("--- service started: " + name);
        running = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
        services.put(name, running);
      }
      running.withIntent(intent).startCommand(0, 1);
    } catch (Exception e) {
      System.out.println("--- service " + intent.getComponent() + " failed: " + e);
    }
  }

  /** Ends each service that stopped itself or that the app stopped. */
  private boolean stopServices() {
    boolean stopped = false;
    for (Intent stop; (stop = shadowOf(app).getNextStoppedService()) != null; ) {
      ServiceController<? extends Service> running = services.remove(stop.getComponent().getClassName());
      if (running != null) {
        running.destroy();
        System.out.println("--- service stopped: " + stop.getComponent().getClassName());
        stopped = true;
      }
    }
    for (Map.Entry<String, ServiceController<? extends Service>> e : new ArrayList<>(services.entrySet())) {
      if (shadowOf(e.getValue().get()).isStoppedBySelf()) {
        services.remove(e.getKey()).destroy();
        System.out.println("--- service stopped: " + e.getKey());
        stopped = true;
      }
    }
    return stopped;
  }

  /** The windows in front of the user, back to front: the top activity, then its dialogs and popups, then overlays. */
  private List<View> windows() {
    List<View> shown = new ArrayList<>();
    View top = stack.isEmpty() || away ? null : stack.peek().get().getWindow().getDecorView();
    if (top != null) shown.add(top);
    List<View> overlays = new ArrayList<>();
    for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
      Activity owner = activityOf(w.getContext());
      int type = ((WindowManager.LayoutParams) w.getLayoutParams()).type;
      // another activity's window, or a window of an activity behind the top one, is not in front
      if (type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION || !w.isShown()
          || (owner != null && (top == null || owner != stack.peek().get()))) continue;
      (type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW ? overlays : shown).add(w);
    }
    shown.addAll(overlays);
    return shown;
  }

  private static Activity activityOf(Context context) {
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) return (Activity) context;
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }

  /** The view a tap on this id, text (or its start) or description reaches, in the front window first. */
  private View find(String idOrText) {
    List<View> windows = windows();
    int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
    for (int i = windows.size() - 1; i >= 0; i--) {
      View v = first(windows.get(i), id, idOrText);
      // a modal window (a dialog) takes every touch; one over other apps lets the rest through
      boolean modal = (((WindowManager.LayoutParams) windows.get(i).getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0;
      if (v == null && modal) return null;
      if (v == null) continue;
      // a tap on a view that takes none goes to its nearest parent that does
      View clickable = v;
      while (!clickable.isClickable() && clickable.getParent() instanceof View) clickable = (View) clickable.getParent();
      return clickable.isClickable() ? clickable : v;
    }
    return null;
  }

  /** The first shown view with the id, else with the text (or a text that starts with it), else the description. */
  private static View first(View root, int id, String text) {
    List<View> views = all(root, View.class);
    for (View v : views) if (id != 0 && v.getId() == id) return v;
    for (View v : views) if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
    for (View v : views) if (v instanceof TextView && !text.isEmpty() && ((TextView) v).getText().toString().startsWith(text)) return v;
    for (View v : views) if (v.getContentDescription() != null && text.contentEquals(v.getContentDescription())) return v;
    return null;
  }

  /** The shown views of a type under root, in drawing order. */
  private static List<View> all(View root, Class<?> type) {
    return all(root, type, true);
  }

  private static List<View> all(View root, Class<?> type, boolean shownOnly) {
    List<View> found = new ArrayList<>();
    if (shownOnly && !onScreen(root)) return found;
    if (type.isInstance(root)) found.add(root);
    if (root instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) root;
      for (int i = 0; i < g.getChildCount(); i++) found.addAll(all(g.getChildAt(i), type, shownOnly));
    }
    return found;
  }

  private StatusBarNotification[] notifications() {
    return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
  }

  private void print(String when) {
    System.out.println("=== after " + when);
    List<View> windows = windows();
    if (stack.isEmpty()) {
      System.out.println("(no activity: the app has closed)");
    } else if (away) {
      System.out.println("(home screen: " + stack.peek().get().getClass().getName() + " is in the background)");
    } else {
      Activity activity = stack.peek().get();
      // what the host shows besides the views: the window's own brightness and the media volume
      float brightness = activity.getWindow().getAttributes().screenBrightness;
      AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
      System.out.println("activity " + activity.getClass().getName() + (brightness < 0 ? "" : ", brightness " + Math.round(brightness * 100) + "%")
          + ", media volume " + audio.getStreamVolume(AudioManager.STREAM_MUSIC) + "/" + audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
      walk(activity.getWindow().getDecorView().findViewById(android.R.id.content), 1, activity.getResources());
      windows.remove(0);
    }
    for (View window : windows) {
      WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
      System.out.println("window " + (params.type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW ? "over other apps " : "") + params.getTitle());
      walk(window, 1, app.getResources());
    }
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    if (popup != null && shadowOf(popup).isShowing()) {
      StringBuilder items = new StringBuilder("menu:");
      for (int i = 0; i < popup.getMenu().size(); i++) items.append(i == 0 ? " " : " | ").append(popup.getMenu().getItem(i).getTitle());
      System.out.println(items);
    }
    StatusBarNotification[] notifications = notifications();
    for (int i = 0; i < notifications.length; i++) {
      Notification n = notifications[i].getNotification();
      StringBuilder line = new StringBuilder("notification ").append(i).append(':');
      for (String key : new String[] {Notification.EXTRA_TITLE, Notification.EXTRA_TEXT}) {
        if (n.extras.getCharSequence(key) != null) line.append(" \"").append(n.extras.getCharSequence(key)).append('"');
      }
      if (n.contentView != null) {
        // the texts of its own view
        for (View t : all(n.contentView.apply(app, new FrameLayout(app)), TextView.class, false)) {
          line.append(" \"").append(((TextView) t).getText()).append('"');
        }
      }
      for (Notification.Action action : n.actions == null ? new Notification.Action[0] : n.actions) {
        line.append(" [").append(action.title).append(']');
      }
      System.out.println(line);
    }
    if (ShadowToast.shownToastCount() > toasts) System.out.println("toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
    toasts = ShadowToast.shownToastCount();
    System.out.println("=== end");
  }

  /** Shown and not scrolled or clipped off the screen (a pager's other pages). */
  private static boolean onScreen(View v) {
    return v.isShown() && v.getGlobalVisibleRect(new Rect());
  }

  private static void walk(View v, int depth, Resources res) {
    if (v == null || !onScreen(v)) return;
    StringBuilder line = new StringBuilder("  ".repeat(depth)).append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID) {
      try {
        line.append(" #").append(res.getResourceEntryName(v.getId()));
      } catch (Resources.NotFoundException ignored) {
        // generated id
      }
    }
    if (v instanceof TextView) line.append(" \"").append(((TextView) v).getText()).append('"');
    if (v instanceof ImageView && ((ImageView) v).getDrawable() != null && ((ImageView) v).getDrawable().getLevel() != 0) {
      line.append(" level ").append(((ImageView) v).getDrawable().getLevel());
    }
    if (v.isSelected()) line.append(" selected");
    if (v instanceof WebView) line.append(" page ").append(shadowOf((WebView) v).getLastLoadedUrl());
    if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
      line.append(" page ").append(((ViewPager) v).getCurrentItem() + 1).append(" of ").append(((ViewPager) v).getAdapter().getCount());
    }
    if (v.getContentDescription() != null && !(v instanceof TextView)) line.append(" (").append(v.getContentDescription()).append(')');
    if (v instanceof TabLayout) {
      TabLayout tabs = (TabLayout) v;
      for (int i = 0; i < tabs.getTabCount(); i++) {
        line.append(i == 0 ? " tabs: " : " | ").append(tabs.getTabAt(i).getText());
      }
    }
    System.out.println(line);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i), depth + 1, res);
    }
  }

  /** Entry point for running outside surefire: java -cp <test classpath> ...AppRunner */
  public static void main(String[] args) {
    Result r = JUnitCore.runClasses(AppRunner.class);
    r.getFailures().forEach(f -> System.err.println(f.getTrace()));
    System.exit(r.wasSuccessful() ? 0 : 1);
  }
}
