package com.velsalor.alldrive;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.velsalor.alldrive.activities.BaseActivity;
import com.velsalor.alldrive.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
