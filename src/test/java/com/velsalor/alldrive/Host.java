package com.velsalor.alldrive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.velsalor.alldrive.activities.BaseActivity;
import com.velsalor.alldrive.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import app.files.util.AppCache;
import app.files.util.StoragePaths;

/**
 * The host's part in tests: shared storage, the launcher tap and the main thread's queue.
 * StoragePaths fixes its paths when it loads and AppCache lives for the whole JVM, so every test
 * uses one storage folder, loads the paths while both apps' folders exist, and clears the cache.
 */
public final class Host {

    public static final File STORAGE = new File("target/storage").getAbsoluteFile();

    public static void reset() {
        delete(STORAGE);
        new File(STORAGE, "WhatsApp").mkdirs();
        new File(STORAGE, "WhatsApp Business").mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppCache.Instance.clear();
        if (StoragePaths.storageRoot.isEmpty()) throw new IllegalStateException();
        delete(STORAGE);
        STORAGE.mkdirs();
        AppCache.Instance.clear();
        // Background scans run at once on the calling thread; their results still go through
        // the main thread's queue.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A file of the given size under shared storage, its folders made as needed. */
    public static File file(String path, int size) throws IOException {
        File f = new File(STORAGE, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /** A launcher tap: SplashActivity, then the activity it starts. */
    public static ActivityController<BaseActivity> launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<BaseActivity> base = Robolectric.buildActivity(BaseActivity.class, next).setup();
        idle();
        return base;
    }

    /**
     * Moves the clock on while drawing the screen: the drawer slides (and the fragment it swaps
     * in on closing comes up) only as frames are drawn, and the host here draws none itself.
     */
    public static void settle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(canvas);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null)
            for (File c : children) delete(c);
        f.delete();
    }
}
