/*
 * Resolves the root folders of the two media trees as paths relative to external storage. Each
 * method first checks AppCache for a stored value. On a miss it checks whether a top-level folder
 * exists, falls back to a path under Android/Media when it doesn't, and caches whichever path it
 * chose.
 */
package app.files.util;

import android.os.Environment;

import java.io.File;

public class WhatsAppPaths {

    /*
    this function will set paths of WhatsApp business directory
    WhatsApp business root
     */
    public static String getWhatsAppBusinessRoot() {
        String businessRoot = (String) AppCache.Instance.get("WHATSAPP_BUSINESS_ROOT_PATH");
        if (businessRoot != null)
            return businessRoot;
        String testPath = File.separator + "WhatsApp Business";
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + testPath);
        // The fallback path is used without checking that it exists; both results are cached.
        if (!(file.exists() && file.isDirectory()))
            testPath = File.separator + "Android" + File.separator + "Media" + File.separator + "com.whatsapp.business" + File.separator + "WhatsApp Business";
        // Once this is cached, later calls return it even if the folders change, until AppCache is
        // cleared.
        AppCache.Instance.put("WHATSAPP_BUSINESS_ROOT_PATH", testPath);
        return testPath;
    }

    /*
      this function will set paths of WhatsApp directory
      WhatsApp root
       */
    public static String getWhatsAppRoot() {
        String root = (String) AppCache.Instance.get("WHATSAPP_ROOT_PATH");
        if (root != null)
            return root;
        String testPath = File.separator + "WhatsApp";
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + testPath);
        if (!(file.exists() && file.isDirectory()))
            testPath = File.separator + "Android" + File.separator + "Media" + File.separator + "com.whatsapp" + File.separator + "WhatsApp";
        AppCache.Instance.put("WHATSAPP_ROOT_PATH", testPath);
        return testPath;
    }
}
