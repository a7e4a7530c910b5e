package com.obsavel.videodownload.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.google.android.material.tabs.TabLayout;
import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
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
 * Steps, separated by ';': {@code click:ID-NAME-OR-TEXT}, {@code type:ID-NAME=TEXT}, {@code clip:TEXT},
 * {@code back}, {@code wait:MS}, {@code push:KEY=VALUE,KEY=VALUE} (hands a message to the app's messaging service).
 * Not part of the normal test run (surefire excludes it); -Dtest selects it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

  private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void run() throws Exception {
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
        if (v == null) throw new IllegalArgumentException("no shown view with id or text " + arg);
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
          dialog.onBackPressed();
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
        // the user allows what the system's permission dialog asks for
        Activity top = stack.peek().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        settle(0);
        break;
      }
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
      default:
        throw new IllegalArgumentException("unknown step " + step);
    }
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
    } while (done < ms);
    shadowOf(Looper.getMainLooper()).idle();
    follow();
  }

  private void follow() {
    for (int guard = 0; guard < 20; guard++) {
      boolean changed = false;
      Intent service = shadowOf(app).getNextStartedService();
      if (service != null) {
        startService(service);
        changed = true;
      }
      ShadowActivity.IntentForResult next = stack.isEmpty() ? null : shadowOf(stack.peek().get()).getNextStartedActivityForResult();
      // every start is listed twice (with and without its request code): taking one, drop its twin
      if (next != null) shadowOf(app).getNextStartedActivity();
      Intent started = next != null ? next.intent : (stack.isEmpty() ? shadowOf(app).getNextStartedActivity() : null);
      if (started != null && started.getComponent() != null && isOwn(started)) {
        start(started);
        changed = true;
      } else if (started != null) {
        System.out.println("--- the app asked the system to open: " + started);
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

  @SuppressWarnings("unchecked")
  private void start(Intent intent) {
    try {
      Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      if (!stack.isEmpty()) stack.peek().pause().stop();
      stack.push(Robolectric.buildActivity(cls, intent).setup());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  @SuppressWarnings("unchecked")
  private void startService(Intent intent) {
    try {
      Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
      System.out.println("--- service started: " + cls.getName());
      Robolectric.buildService(cls, intent).create().startCommand(0, 1);
    } catch (Exception e) {
      System.out.println("--- service " + intent.getComponent() + " failed: " + e);
    }
  }

  private View find(String idOrText) {
    View root = root();
    if (root == null) return null;
    int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
    View v = id == 0 ? null : root.findViewById(id);
    return v != null && v.isShown() ? v : byText(root, idOrText);
  }

  private View root() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) return dialog.getWindow().getDecorView();
    return stack.isEmpty() ? null : stack.peek().get().getWindow().getDecorView();
  }

  private static View byText(View v, String text) {
    if (!v.isShown()) return null;
    if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
      View clickable = v;
      while (!clickable.isClickable() && clickable.getParent() instanceof View) clickable = (View) clickable.getParent();
      return clickable.isClickable() ? clickable : v;
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        View found = byText(g.getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  private void print(String when) {
    System.out.println("=== after " + when);
    if (stack.isEmpty()) {
      System.out.println("(no activity: the app has closed)");
    } else {
      Activity activity = stack.peek().get();
      System.out.println("activity " + activity.getClass().getName());
      walk(activity.getWindow().getDecorView().findViewById(android.R.id.content), 1, activity.getResources());
    }
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
      System.out.println("dialog " + dialog.getClass().getName());
      walk(dialog.getWindow().getDecorView(), 1, app.getResources());
    }
    String toast = ShadowToast.getTextOfLatestToast();
    if (toast != null) System.out.println("last toast: \"" + toast + "\"");
    System.out.println("=== end");
  }

  private static void walk(View v, int depth, Resources res) {
    if (v == null || v.getVisibility() != View.VISIBLE) return;
    StringBuilder line = new StringBuilder("  ".repeat(depth)).append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID) {
      try {
        line.append(" #").append(res.getResourceEntryName(v.getId()));
      } catch (Resources.NotFoundException ignored) {
        // generated id
      }
    }
    if (v instanceof TextView) line.append(" \"").append(((TextView) v).getText()).append('"');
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
