/*
 * Drives the app under Robolectric roughly as a user would see it. launch resolves the launcher
 * activity, then in a loop starts a screen, lets the main looper run, prints the screen and takes
 * the intent it started as the next screen. visibleTexts and collect walk the view tree for the
 * texts that print writes out, next to an optional PNG. The test surrounds the walk with a running
 * BackendServer whose url BaseRequest is given.
 */
package com.cynelia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynelia.image.BaseRequest;
import com.cynelia.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part: starts the backend stand-in and points the app at it, starts the manifest's
 * launcher activity, lets its main looper run, follows each activity it starts and prints what each
 * screen shows. With -Dlauncher.png=DIR it also saves a PNG of each screen there.
 * Run: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /** The screens started, in order, each with the texts it showed. */
    public static List<Activity> launch(int maxScreens) {
        // Limiting the query to the app's own package keeps other packages' launcher activities
        // out of the result.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // The first launcher match is used, and with none get(0) throws. setClassName returns the
        // same intent, so the launcher action and category stay on it.
        Intent next = main.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        List<Activity> screens = new ArrayList<>();
        while (next != null && screens.size() < maxScreens) {
            Activity activity = start(next);
            screens.add(activity);
            // Three seconds of simulated time lets delayed posts, such as a splash timer, fire
            // before the screen is read and its next intent taken.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            print(activity);
            // getNextStartedActivity consumes the intent, so each one is followed once; null ends
            // the loop, as does reaching maxScreens.
            next = shadowOf(activity).getNextStartedActivity();
        }
        return screens;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            // setup takes the activity through create, start and resume, so its views exist before
            // they are read.
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the screen's views that are shown, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view drops its whole subtree, since a child of an invisible parent is not shown
        // either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        for (String text : visibleTexts(activity)) {
            System.out.println("   " + text);
        }
        String dir = System.getProperty("launcher.png");
        if (dir != null) {
            View root = activity.getWindow().getDecorView();
            // createBitmap rejects a zero size, so a decor view that was never laid out still
            // yields a one-by-one image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(dir, activity.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.out.println("   (saved " + file + ")");
        }
    }

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        BaseRequest.setBaseUrl(server.url());
        try {
            // At most four screens are started; the finally stops the server even when a screen
            // fails to start.
            launch(4);
        } finally {
            server.stop();
        }
    }
}
