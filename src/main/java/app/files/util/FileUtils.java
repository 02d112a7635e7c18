/*
 * Static helpers for another app's media folders on external storage. A folder-type key such as
 * IMAGES or SENTDOCS is combined with an app name, which is either taken from AppCache under
 * SPINNER_SELECTED_APP or detected from which root folder exists. getFolderPath turns that pair
 * into a sub-path, and getFullFolderPath and getOrCreateFolder prefix it with a storage root. The
 * listing methods read those folders flat or recursively, store each folder's modification time in
 * AppCache under the type plus LAST_MODIFIED, and return lists that the sort, size, delete, copy,
 * share and open helpers work on. Subscription bookkeeping keeps an expiry as dd/MM/yyyy text and
 * a free-day counter in one preferences file: getSubscriptionDays and addDaysToExpiry compute a
 * new expiry from the stored one, saveExpiryDate writes it and isPurchaseExpired reads it back.
 */
package app.files.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.common.util.CollectionUtils;
import com.velsalor.alldrive.R;
import com.velsalor.alldrive.activities.BaseActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.files.viewmodel.FileViewModel;
import h.d.b.b.a.e;
import h.d.c.h.c;

import lombok.SneakyThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds no instance state and every member is static. The shared state the methods depend on lives
 * in AppCache and in the general preferences file, which each method opens by name.
 */
public class FileUtils {

    /**
     * Every method below that reports progress or a caught exception hands it to this single
     * shared instance.
     */
    public static c logger = c.a();

    /**
     *
     * @param folderType the folder type, e.g. SAVEDSTATUS
     * @return the folder, or null when external storage is not mounted
     */
    public static File getOrCreateFolder(String folderType) {
        // The folder is built from the external storage directory plus getFolderPath, so an
        // unknown type or app yields a folder named "nothing" under that root rather than an
        // error.
        if (!isExternalStorageMounted()) return null;

        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + getFolderPath(folderType));

        // have the object build the directory structure, if needed.
        if (!folder.exists()) {
            // The mkdirs result is ignored. The empty ".nomedia" marker is written only when the
            // folder was missing, so an existing folder without one is left as it is. A failed
            // marker write goes to logger and the folder is still returned.
            folder.mkdirs();
            File nomedia = new File(folder, ".nomedia");
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                logger.a(e);
            }
        }
        return folder;
    }

    /**
     * Lists only the direct, non-directory entries of one folder and skips the exact name
     * ".nomedia". It then records the folder's own lastModified in AppCache under the type plus
     * "LAST_MODIFIED", e.g. "IMAGESLAST_MODIFIED".
     */
    public static List<File> listFilesInFolder(String folder, String type) throws IOException {
        List<File> files = new ArrayList<>();
        logger.a("Fetching files from folder " + folder + " and file type: " + type);
        long lastModified;
        // On API 26 and up the NIO directory stream throws IOException when the folder is missing
        // or unreadable. In that case the method exits before the cache entry is written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Path path = FileSystems.getDefault().getPath(folder);
            lastModified = path.toFile().lastModified();
            DirectoryStream<Path> fileStream = Files.newDirectoryStream(path,
                    entry -> !Files.isDirectory(entry) && !entry.getFileName().toString().equals(".nomedia"));

            for (Path p : fileStream) {
                files.add(p.toFile());
            }
            fileStream.close();
        } else {
            File folderPath = new File(folder);
            lastModified = folderPath.lastModified();
            File[] fileList = folderPath.listFiles(pathname -> !pathname.isDirectory() && !pathname.getName().equals(".nomedia"));

            // listFiles gives null for a missing folder or a read error, which leaves the list
            // empty. The cache still receives lastModified, which File reports as 0 for a missing
            // path.
            if (fileList != null) {
                Collections.addAll(files, fileList);
            }
        }
        AppCache.Instance.put(type.concat("LAST_MODIFIED"), lastModified);
        logger.a("Number of files of type :" + type + " found: " + files.size());
        return files;
    }

    /**
     * Unlike listFilesInFolder this walks subfolders too and returns every file at any depth. The
     * cache key is built the same way.
     */
    public static List<File> listVoiceNotes(String folder, String type) {
        logger.a("Fetching voice notes from disc: " + folder);
        List<File> files = new ArrayList<>();
        long lastModified;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Path p = Paths.get(folder);
            lastModified = p.toFile().lastModified();
            // collectFiles fills the list in place, while the pre-26 branch replaces the list with
            // the one listFilesRecursively builds.
            collectFiles(p, files);
        } else {
            File f = new File(folder);
            lastModified = f.lastModified();
            files = listFilesRecursively(f);
        }
        AppCache.Instance.put(type.concat("LAST_MODIFIED"), lastModified);
        logger.a("Number of files found: " + files.size());
        return files;
    }

    /**
     * Walks depth first, so a subdirectory's files appear where that directory sits in the stream
     * order. SneakyThrows lets an IOException from opening any directory escape unchecked.
     * Try-with-resources still closes each stream on that path. listVoiceNotes calls this only on
     * API 26 and up.
     */
    @SneakyThrows
    @TargetApi(26)
    public static void collectFiles(Path dir, List<File> fileList) {
        try (DirectoryStream<Path> pathStream = Files.newDirectoryStream(dir)) {
            for (Path p : pathStream) {
                if (Files.isDirectory(p))
                    collectFiles(p, fileList);

                if (!Files.isDirectory(p) && !p.getFileName().toString().equals(".nomedia")) {
                    fileList.add(p.toFile());
                }
            }
        }
    }

    /**
     * Always returns a fresh, non-null list. A null argument or a path that cannot be listed gives
     * an empty one.
     */
    public static List<File> listFilesRecursively(File file) {
        List<File> result = new ArrayList<>();
        if (file == null) return result;
        File[] fileList = file.listFiles();

        if (fileList == null) return result;
        for (File f : fileList) {
            if (f == null) continue;
            // Anything that is not a regular file is recursed into, and recursing on a
            // non-directory returns empty because listFiles gives null. The marker name is
            // compared ignoring case here, while collectFiles compares it exactly.
            if (f.isFile() && !".nomedia".equalsIgnoreCase(f.getName())) {
                result.add(f);
            } else {
                result.addAll(listFilesRecursively(f));
            }
        }

        return result;
    }

    public static String getParentPath(File file) {
        // Cuts the absolute path at its last '/', so "/a/b/c.jpg" gives "/a/b" with no trailing
        // separator. A file directly under the root gives an empty string.
        return file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf("/"));
    }

    public static String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        // Uses the same "dd/MM/yyyy" pattern that the expiry methods store and parse, so the
        // result can stand in for a stored expiry.
        return formatDate(cal.getTime(), "dd/MM/yyyy");
    }

    public static String getPrivateFolderName(String selection) {

        // Keys are matched exactly and case-sensitively. Any other selection returns an empty
        // string, and a null selection throws NullPointerException from the string switch. The
        // returned names are private keys that getFolderPath understands.
        switch (selection) {
            case "IMAGES":
                return "PRIVATE_IMAGES";
            case "VIDEOS":
                return "PRIVATE_VIDEOS";
            case "AUDIOS":
                return "PRIVATE_AUDIOS";
            case "DOCUMENTS":
                return "PRIVATE_DOCS";
            case "GIFS":
                return "PRIVATE_GIFS";

        }

        return "";
    }

    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts. A read-only mount or any other state returns false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    // Resolves the storage sub-path of a folder type for the selected (or detected) app.
    public static String getFolderPath(String folderType) {

        // A missing cache entry counts as no selection and triggers detection below.
        String selectedApp = AppCache.Instance.get("SPINNER_SELECTED_APP") == null ? "" :
                (String) AppCache.Instance.get("SPINNER_SELECTED_APP");

        if (selectedApp.equalsIgnoreCase("")) {
            // Detection picks the longer of the two app names only when its root folder exists and
            // the shorter name's folder does not. With both present or neither present, the
            // shorter name is used. For example, with only the longer name's folder on storage,
            // IMAGES resolves to StoragePaths.businessImages.
            List<String> installedApps = getInstalledAppNames();

            selectedApp = !installedApps.contains("WhatsApp") && installedApps.contains("WhatsApp Business") ? "WhatsApp Business" : "WhatsApp";
        }
        // Type keys are matched ignoring case. Each branch returns only when the app name matches
        // one of the two, so any other app name falls through every branch to the final literal.
        if ("IMAGES".equalsIgnoreCase(folderType)) {
            if ("WhatsApp".equalsIgnoreCase(selectedApp))
                return StoragePaths.whatsAppImages;
            else if ("WhatsApp Business".equalsIgnoreCase(selectedApp))
                return StoragePaths.businessImages;

        }
        if ("VIDEOS".equalsIgnoreCase(folderType)) {
            if ("WhatsApp".equalsIgnoreCase(selectedApp))
                return StoragePaths.whatsAppVideo;
            else if ("WhatsApp Business".equalsIgnoreCase(selectedApp))
                return StoragePaths.businessVideo;

        }

        if ("STICKERS".equalsIgnoreCase(folderType)) {
            if ("WhatsApp".equalsIgnoreCase(selectedApp))
                return StoragePaths.whatsAppStickers;
            else if ("WhatsApp Business".equalsIgnoreCase(selectedApp))
                return StoragePaths.businessStickers;
        }

        if ("AUDIOS".equalsIgnoreCase(folderType)) {
            if ("WhatsApp".equalsIgnoreCase(selectedApp))
                return StoragePaths.whatsAppAudio;
            else if ("WhatsApp Business".equalsIgnoreCase(selectedApp))
                return StoragePaths.businessAudio;
        }

        if ("DOCUMENTS".equalsIgnoreCase(folderType)) {
            if ("WhatsApp".equalsIgnoreCase(selectedApp))
                return StoragePaths.whatsAppDocuments;
            else if ("WhatsApp Business".equalsIgnoreCase(selectedApp))
                return StoragePaths.businessDocuments;
        }

        if ("GIFS".equalsIgnoreCase(folderType)) {
            if ("WhatsApp".equalsIgnoreCase(selectedApp))
                return StoragePaths.whatsAppGifs;
            else if ("WhatsApp Business".equalsIgnoreCase(selectedApp))
                return StoragePaths.businessGifs;
        }

        if ("VOICENOTES".equalsIgnoreCase(folderType)) {
            if ("WhatsApp".equalsIgnoreCase(selectedApp))
                return StoragePaths.whatsAppVoiceNotes;
            else if ("WhatsApp Business".equalsIgnoreCase(selectedApp))
                return StoragePaths.businessVoiceNotes;
        }

        if ("STATUS".equalsIgnoreCase(folderType)) {
            if ("WhatsApp".equalsIgnoreCase(selectedApp))
                return StoragePaths.whatsAppStatuses;
            else if ("WhatsApp Business".equalsIgnoreCase(selectedApp))
                return StoragePaths.businessStatuses;
        }

        if ("SAVEDSTATUS".equalsIgnoreCase(folderType)) {
            if ("WhatsApp".equalsIgnoreCase(selectedApp))
                return StoragePaths.savedStatuses;
            else if ("WhatsApp Business".equalsIgnoreCase(selectedApp))
                return StoragePaths.savedBusinessStatuses;
        }

        if ("PROFILEPHOTOS".equalsIgnoreCase(folderType)) {
            if ("WhatsApp".equalsIgnoreCase(selectedApp))
                return StoragePaths.whatsAppProfilePhotos;
            else if ("WhatsApp Business".equalsIgnoreCase(selectedApp))
                return StoragePaths.businessProfilePhotos;
        }

        if ("WALLPAPERS".equalsIgnoreCase(folderType)) {
            if ("WhatsApp".equalsIgnoreCase(selectedApp))
                return StoragePaths.whatsAppWallpaper;
            else if ("WhatsApp Business".equalsIgnoreCase(selectedApp))
                return StoragePaths.businessWallpaper;
        }

        if ("SENTIMAGES".equalsIgnoreCase(folderType)) {
            if ("WhatsApp".equalsIgnoreCase(selectedApp))
                return StoragePaths.sentImages;
            else if ("WhatsApp Business".equalsIgnoreCase(selectedApp))
                return StoragePaths.sentBusinessImages;
        }

        if ("SENTVIDEOS".equalsIgnoreCase(folderType)) {
            if ("WhatsApp".equalsIgnoreCase(selectedApp))
                return StoragePaths.sentVideo;
            else if ("WhatsApp Business".equalsIgnoreCase(selectedApp))
                return StoragePaths.sentBusinessVideo;
        }

        if ("SENTAUDIOS".equalsIgnoreCase(folderType)) {
            if ("WhatsApp".equalsIgnoreCase(selectedApp))
                return StoragePaths.sentAudio;
            else if ("WhatsApp Business".equalsIgnoreCase(selectedApp))
                return StoragePaths.sentBusinessAudio;
        }

        if ("SENTDOCS".equalsIgnoreCase(folderType)) {
            if ("WhatsApp".equalsIgnoreCase(selectedApp))
                return StoragePaths.sentDocuments;
            else if ("WhatsApp Business".equalsIgnoreCase(selectedApp))
                return StoragePaths.sentBusinessDocuments;
        }

        if ("SENTGIFS".equalsIgnoreCase(folderType)) {
            if ("WhatsApp".equalsIgnoreCase(selectedApp))
                return StoragePaths.sentGifs;
            else if ("WhatsApp Business".equalsIgnoreCase(selectedApp))
                return StoragePaths.sentBusinessGifs;
        }

        if ("MY_FILES".equalsIgnoreCase(folderType)) {
            if ("WhatsApp".equalsIgnoreCase(selectedApp))
                return StoragePaths.myFiles;
            else if ("WhatsApp Business".equalsIgnoreCase(selectedApp))
                return StoragePaths.myBusinessFiles;
        }

        if ("PRIVATE_IMAGES".equalsIgnoreCase(folderType)) {
            if ("WhatsApp".equalsIgnoreCase(selectedApp))
                return StoragePaths.privateImages;
            else if ("WhatsApp Business".equalsIgnoreCase(selectedApp))
                return StoragePaths.privateBusinessImages;
        }

        if ("PRIVATE_VIDEOS".equalsIgnoreCase(folderType)) {
            if ("WhatsApp".equalsIgnoreCase(selectedApp))
                return StoragePaths.privateVideo;
            else if ("WhatsApp Business".equalsIgnoreCase(selectedApp))
                return StoragePaths.privateBusinessVideo;
        }

        if ("PRIVATE_AUDIOS".equalsIgnoreCase(folderType)) {
            if ("WhatsApp".equalsIgnoreCase(selectedApp))
                return StoragePaths.privateAudio;
            else if ("WhatsApp Business".equalsIgnoreCase(selectedApp))
                return StoragePaths.privateBusinessAudio;
        }

        if ("PRIVATE_DOCS".equalsIgnoreCase(folderType)) {
            if ("WhatsApp".equalsIgnoreCase(selectedApp))
                return StoragePaths.privateDocuments;
            else if ("WhatsApp Business".equalsIgnoreCase(selectedApp))
                return StoragePaths.privateBusinessDocuments;
        }

        if ("PRIVATE_GIFS".equalsIgnoreCase(folderType)) {
            if ("WhatsApp".equalsIgnoreCase(selectedApp))
                return StoragePaths.privateGifs;
            else if ("WhatsApp Business".equalsIgnoreCase(selectedApp))
                return StoragePaths.privateBusinessGifs;
        }

        // This key gives the app's root followed by "Media" instead of a StoragePaths entry.
        if ("SPINNER_SELECTED_APP".equalsIgnoreCase(folderType)) {
            if ("WhatsApp".equalsIgnoreCase(selectedApp))
                return WhatsAppPaths.getWhatsAppRoot() + File.separator + "Media";
            else if ("WhatsApp Business".equalsIgnoreCase(selectedApp))
                return WhatsAppPaths.getWhatsAppBusinessRoot() + File.separator + "Media";
        }

        // Any unmatched type or app name falls through to this literal, so getFullFolderPath then
        // yields the storage root followed by "nothing".
        return "nothing";

    }

    public static void vibrate(int durationMillis, Context ctx) {
        // Assumes the context returns a Vibrator for VIBRATOR_SERVICE. The int duration is widened
        // to the long that the single-argument vibrate call takes.
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(durationMillis);
    }

    public static boolean isVideoFile(File f) {
        // A file counts as video when its parent path exactly equals the full VIDEOS or SENTVIDEOS
        // folder string, or when its file URL contains ".mp4" anywhere, not only as the extension.
        // The comparison is textual, so it matches only when getParentPath and getFullFolderPath
        // produce the same form.
        List<String> videoFolders = Arrays.asList(getFullFolderPath("VIDEOS"), getFullFolderPath("SENTVIDEOS"));
        return videoFolders.contains(FileUtils.getParentPath(f)) || FileUtils.toUrlString(f).contains(".mp4");
    }

    public static String toUrlString(File item) {
        String urlString = "";
        try {
            // On MalformedURLException the stack trace is printed and the empty string returned,
            // so isVideoFile simply sees no ".mp4" match.
            urlString = item.toURI().toURL().toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return urlString;
    }

    public static Pair<String, String> getPrivateFolderInfo(String selection) {

        // Uses the same keys as getPrivateFolderName, paired with the full path. Unmatched
        // selections give null, so callers must check before reading the pair.
        switch (selection) {

            case "IMAGES":
                return new Pair<>("PRIVATE_IMAGES", getFullFolderPath("PRIVATE_IMAGES"));
            case "VIDEOS":
                return new Pair<>("PRIVATE_VIDEOS", getFullFolderPath("PRIVATE_VIDEOS"));
            case "AUDIOS":
                return new Pair<>("PRIVATE_AUDIOS", getFullFolderPath("PRIVATE_AUDIOS"));
            case "DOCUMENTS":
                return new Pair<>("PRIVATE_DOCS", getFullFolderPath("PRIVATE_DOCS"));
            case "GIFS":
                return new Pair<>("PRIVATE_GIFS", getFullFolderPath("PRIVATE_GIFS"));

        }

        return null;
    }

    public static boolean isAppFolderPresent(String app) {
        // Any name other than the two recognised ones leaves the folder null and gives false. A
        // plain file with the root's name does not count either, because a directory is required.
        File folder = null;
        if ("WhatsApp".equalsIgnoreCase(app))
            folder = new File(Environment.getExternalStorageDirectory() + File.separator + WhatsAppPaths.getWhatsAppRoot());
        else if ("WhatsApp Business".equalsIgnoreCase(app))
            folder = new File(Environment.getExternalStorageDirectory() + File.separator + WhatsAppPaths.getWhatsAppBusinessRoot());

        return folder != null && folder.exists() && folder.isDirectory();
    }

    public static List<String> getInstalledAppNames() {
        List<String> apps = new ArrayList<>();
        // The order is fixed: the shorter name first, then the longer one, each only if its root
        // folder exists.
        if (isAppFolderPresent("WhatsApp")) apps.add("WhatsApp");
        if (isAppFolderPresent("WhatsApp Business")) apps.add("WhatsApp Business");

        return apps;
    }

    public static boolean deleteFile(File file) {
        boolean status = false;
        // Returns false both when the file is already gone and when delete fails, so callers
        // cannot tell the two apart.
        if (file.exists()) {
            status = file.delete();
        }

        return status;
    }

    /**
     *
     * @param folderName eg IMAGES
     * @return the full path for the subfolder including the storage root path
     */
    public static String getFullFolderPath(String folderName) {
        // No separator is inserted between the root and the sub-path, so the result depends on how
        // those two strings are written. An unknown type yields the root followed by the fallback
        // literal.
        return StoragePaths.storageRoot + getFolderPath(folderName);
    }

    public static int getAdditionalFreeDays(Context context) {
        SharedPreferences sp = context.getSharedPreferences("com.velsalor.alldrive.GENERAL_PREFERENCE_FILE", Context.MODE_PRIVATE);
        // Reads the counter that consumeAdditionalFreeDays decrements. It is 0 when it has never
        // been written.
        return sp.getInt("ADDITIONAL_FREE_DAYS_ACCRUED", 0);
    }

    public static List<File> sortFiles(List<File> filesToSort, final int sortDirection) {
        // Sorts the given list in place and returns that same reference. A null or empty list is
        // returned unchanged.
        if (CollectionUtils.isEmpty(filesToSort)) {
            logger.a("Files to sort is empty/null, sort direction: " + sortDirection);
            return filesToSort;
        }

        logger.a("Sorting.. file size: " + filesToSort.size() + " sort direction: " + sortDirection);

        try {
            // The direction is a menu item id, and an id matching none of the six branches leaves
            // the order untouched. Reversed variants wrap the same comparator in
            // Collections.reverseOrder. Because Collections.sort is stable, ties keep their
            // original relative order in both directions.
            if (sortDirection == R.id.sortLatestFirst) {
                Collections.sort(filesToSort, new ModifiedDateComparator());
            } else if (sortDirection == R.id.sortEarliestFirst) {
                Collections.sort(filesToSort, Collections.reverseOrder(new ModifiedDateComparator()));
            } else if (sortDirection == R.id.sortAlphabetically) {
                Collections.sort(filesToSort, new NameComparator());
            } else if (sortDirection == R.id.sortUnAlphabetically) {
                Collections.sort(filesToSort, Collections.reverseOrder(new NameComparator()));
            } else if (sortDirection == R.id.sortSmallFileFirst) {
                Collections.sort(filesToSort, new FileSizeComparator());
            } else if (sortDirection == R.id.sortBigFileFirst) {
                Collections.sort(filesToSort, Collections.reverseOrder(new FileSizeComparator()));
            }
        } catch (ConcurrentModificationException e) {
            // A concurrent change to the list during sorting is caught and passed to logger, and
            // the list is returned anyway.
            logger.a(e);
        }

        return filesToSort;
    }

    public static long getTotalSize(List<File> files) {
        // Null or empty input gives 0 without touching the list.
        if (CollectionUtils.isEmpty(files)) return 0L;
        long totalSize = 0L;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            try {
                // On API 24 and up the lengths are summed on a parallel stream. File.length gives
                // 0 for a missing file, and any exception also counts as 0. For example, files of
                // 100 and 200 bytes plus one deleted file total 300.
                totalSize = files.parallelStream().mapToLong(file -> {
                    long fileSize = 0L;
                    try {
                        fileSize = file.length();
                    } catch (Exception e) {
                    }

                    return fileSize;

                }).sum();
            } catch (ConcurrentModificationException e) {
                // If the list changes during the stream, the exception goes to logger and the
                // total stays 0.
                logger.a(e);
            }

        } else {
            // Below API 24 the loop sums by index with the same per-file rule.
            for (int i = 0; i < files.size(); i++) {

                long fileSize = 0L;
                try {
                    fileSize = files.get(i).length();
                } catch (Exception e) {
                }

                totalSize += fileSize;
            }
        }

        return totalSize;
    }

    public static MutableLiveData<List<File>> getFilesForType(FileViewModel viewModel, String fileType) {
        // An unknown type returns this instance created here rather than null, unlike
        // getLoadingState.
        MutableLiveData<List<File>> fileLd = new MutableLiveData<>();
        // Cases match exactly and case-sensitively. A matched getter's value replaces the local
        // instance, so the result is null whenever that getter returns null, which the log line
        // below reports.
        switch (fileType) {
            case "STATUS":
                fileLd = viewModel.getStatusLd();
                break;
            case "SAVEDSTATUS":
                fileLd = viewModel.getSavedStatusLd();
                break;
            case "MY_FILES":
                fileLd = viewModel.getMyFilesLd();
                break;
            case "IMAGES":
                fileLd = viewModel.getImagesLd();
                break;
            case "VIDEOS":
                fileLd = viewModel.getVideosLd();
                break;
            case "STICKERS":
                fileLd = viewModel.getStickersLd();
                break;
            case "AUDIOS":
                fileLd = viewModel.getAudiosLd();
                break;
            case "DOCUMENTS":
                fileLd = viewModel.getDocsLd();
                break;
            case "GIFS":
                fileLd = viewModel.getGifsLd();
                break;
            case "VOICENOTES":
                fileLd = viewModel.getVoiceNotesLd();
                break;
            case "PROFILEPHOTOS":
                fileLd = viewModel.getProfilePicsLd();
                break;
            case "WALLPAPERS":
                fileLd = viewModel.getWallpapersLd();
                break;
            case "SENTIMAGES":
                fileLd = viewModel.getSentImagesLd();
                break;
            case "SENTVIDEOS":
                fileLd = viewModel.getSentVideosLd();
                break;
            case "SENTAUDIOS":
                fileLd = viewModel.getSentAudiosLd();
                break;
            case "SENTDOCS":
                fileLd = viewModel.getSentDocsLd();
                break;
            case "SENTGIFS":
                fileLd = viewModel.getSentGifsLd();
                break;
            default:
                logger.a("unknown fragment Name : " + fileType);
                break;
        }

        logger.a("Returning a non null object for the file type : ".concat(fileType).concat(" : ")
                + (fileLd != null));
        return fileLd;
    }

    public static MutableLiveData<Boolean> getLoadingState(FileViewModel viewModel, String fileType) {
        // Covers the same keys as getFilesForType, but an unknown type returns null, so callers
        // must check before observing. Neither method handles the private folder keys.
        switch (fileType) {
            case "STATUS":
                return viewModel.getStatusLoading();

            case "SAVEDSTATUS":
                return viewModel.getSavedStatusLoading();

            case "MY_FILES":
                return viewModel.getMyFilesLoading();

            case "IMAGES":
                return viewModel.getImagesLoading();

            case "VIDEOS":
                return viewModel.getVideosLoading();

            case "STICKERS":
                return viewModel.getStickersLoading();

            case "AUDIOS":
                return viewModel.getAudiosLoading();

            case "DOCUMENTS":
                return viewModel.getDocsLoading();

            case "GIFS":
                return viewModel.getGifsLoading();

            case "VOICENOTES":
                return viewModel.getVoiceNotesLoading();

            case "PROFILEPHOTOS":
                return viewModel.getProfilePicsLoading();

            case "WALLPAPERS":
                return viewModel.getWallpapersLoading();

            case "SENTIMAGES":
                return viewModel.getSentImagesLoading();

            case "SENTVIDEOS":
                return viewModel.getSentVideosLoading();

            case "SENTAUDIOS":
                return viewModel.getSentAudiosLoading();

            case "SENTDOCS":
                return viewModel.getSentDocsLoading();

            case "SENTGIFS":
                return viewModel.getSentGifsLoading();
        }

        return null;

    }

    // Deletes the files and returns the names of those that could not be deleted.
    public static List<String> deleteFiles(List<File> files) {
        List<String> nameList = new ArrayList<>();

        for (File f : files) {
            // A file listed twice is deleted on the first pass and reported on the second, because
            // deleteFile returns false once the file no longer exists.
            boolean deleted = deleteFile(f);

            if (!deleted) {
                nameList.add(f.getName());
            }
        }
        return nameList;
    }

    public static void saveStatuses(List<File> selectedFiles, Context context, boolean isAdDisplayed) throws IOException {
        // The context must be a BaseActivity, or this cast throws ClassCastException before
        // anything is copied.
        BaseActivity activity = (BaseActivity) context;

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        File folderToSaveTo = FileUtils.getOrCreateFolder("SAVEDSTATUS");

        // When storage is not mounted the folder is null and nothing happens: no copy, no cache
        // update, no task and no analytics event.
        if (folderToSaveTo != null) {
            for (File file : selectedFiles) {
                String fileName = file.getName();
                // The copy keeps the source name, so a file already saved under that name is
                // overwritten. An IOException from any copy stops the loop and skips every step
                // after it.
                File savedFile = new File(folderToSaveTo.getAbsolutePath() + "/" + fileName);

                FileUtils.copyFile(file, savedFile);
            }

            // Writes the same cache key that listFilesInFolder writes for SAVEDSTATUS, using the
            // folder's time after all copies. The view model's SAVEDSTATUS task is then executed.
            AppCache.Instance.put("SAVEDSTATUS".concat("LAST_MODIFIED"), folderToSaveTo.lastModified());

            activity.getViewModel().createTask("SAVEDSTATUS").execute();

            Bundle bundle = new Bundle();
            // The analytics event is named after the STATUS_SAVED constant and records under
            // AD_DISPLAYED whether an ad was shown.
            bundle.putBoolean("AD_DISPLAYED", isAdDisplayed);

            firebaseAnalytics.logEvent(StoragePaths.SaveType.STATUS_SAVED.name(), bundle);
        }
    }

    public static void copyFile(File source, File target) throws IOException {

        // A missing source throws FileNotFoundException here, before the target is opened, so the
        // target is left untouched. Otherwise writeStreamToFile takes over and closes this input.
        FileInputStream fis = new FileInputStream(source);
        FileUtils.writeStreamToFile(target, fis);

    }

    public static void writeStreamToFile(File target, InputStream is) throws IOException {
        // FileOutputStream truncates an existing target. Data is copied in 1 KB chunks until
        // read() returns 0 or less. Both streams are closed, also when opening the target or
        // copying throws.
        try (InputStream in = is; OutputStream fos = new FileOutputStream(target)) {
            int read;
            byte[] buffer = new byte[1024];
            while ((read = in.read(buffer)) > 0) {
                fos.write(buffer, 0, read);
            }
        }

    }

    public static void scanFile(File f, Activity activity) {
        // From KitKat the scan broadcast names just this file. Earlier versions instead announce
        // the whole external storage as mounted, and any exception there goes to logger.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The media scanner reads only file: URIs for this broadcast.
            scanFileIntent.setData(Uri.fromFile(f));
            activity.sendBroadcast(scanFileIntent);
        } else {
            try {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            } catch (Exception e) {
                logger.a(e);
            }
        }
    }

    public static void shareFiles(Context context, List<File> files, String type) {

        ArrayList<Uri> uris = new ArrayList<>();

        for (File item : files) {
            // Each file becomes a content URI through FileProvider with the package name as
            // authority. A provider must therefore be declared with that authority and cover the
            // file's location, or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), item);
            uris.add(uri);
        }

        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        Intent chooser = null;

        if ("IMAGES".equalsIgnoreCase(type)) {
            share.setType("image/*");

            chooser = Intent.createChooser(share, context.getString(R.string.share_image_txt));
        } else if ("VIDEOS".equalsIgnoreCase(type)) {
            share.setType("video/*");

            chooser = Intent.createChooser(share, context.getString(R.string.share_video_txt));

        } else if ("AUDIOS".equalsIgnoreCase(type)) {
            share.setType("audio/*");

            chooser = Intent.createChooser(share, context.getString(R.string.share_audio_txt));
        } else if ("GIFS".equalsIgnoreCase(type)) {
            share.setType("video/*");

            chooser = Intent.createChooser(share, context.getString(R.string.share_gif_txt));
        } else if ("STICKERS".equalsIgnoreCase(type)) {
            // Stickers first show a confirmation dialog. Only its positive button sets image/webp,
            // attaches the URIs and starts a chooser, so chooser stays null on this path.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.share_image_txt));
            builder.setMessage(context.getString(R.string.sticker_share_warning));
            builder.setIcon(R.drawable.ic_info_outline);

            builder.setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
                share.setType("image/webp");
                share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(share, context.getString(R.string.share_sticker_txt)));
                dialogInterface.cancel();
            });

            builder.setNegativeButton(android.R.string.no, (dialogInterface, i) -> {
                //do nothing here
            });

            builder.show();
        } else {
            share.setType("*/*");

            chooser = Intent.createChooser(share, context.getString(R.string.share_doc_txt));
        }

        // For every other type, the stream extra and the read-grant flag are put on the share
        // intent, and then the chooser built above is started.
        if (!"STICKERS".equalsIgnoreCase(type)) {
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(chooser);
        }
    }

    public static void setMenuCounter(String sizeTxt, MenuItem item) {
        // The item must have an action view containing the menuCounter TextView, or this throws
        // NullPointerException.
        TextView view = item.getActionView().findViewById(R.id.menuCounter);
        view.setText(sizeTxt);
    }

    public static String formatFileSize(long fileSize) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        // Each unit divides the previous one by 1024, and the largest unit strictly above 1 is
        // printed with two decimals. For example, 1,572,864 bytes is 1536 KB and 1.5 MB, giving
        // "1.50 MB". Exactly 1024 bytes is 1 KB, which is not above 1, so it prints "1024.00
        // Bytes".
        double kbSize = fileSize / 1024.0;
        double mbSize = kbSize / 1024;
        double gbSize = mbSize / 1024;

        double tbSize = gbSize / 1024;

        return tbSize > 1 ? decimalFormat.format(tbSize).concat(" TB") : gbSize > 1 ? decimalFormat.format(gbSize).concat(" GB")
                : mbSize > 1 ? decimalFormat.format(mbSize).concat(" MB") : kbSize > 1 ? decimalFormat.format(kbSize).concat(" KB") :
                decimalFormat.format(fileSize).concat(" Bytes");
    }

    public static void openFile(Context context, File file) {
        // The same FileProvider authority rule as in shareFiles applies here.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), file);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String url = uri.toString();

        // The MIME type is chosen by substring search over the whole URI string, and the first
        // match wins. ".docx" already matches ".doc", and a name like "notes.txt.zip" hits the zip
        // branch before the text one.
        if (url.contains(".doc") || url.contains(".docx")) {
            intent.setDataAndType(uri, "application/msword");
        } else if (url.contains(".pdf")) {
            intent.setDataAndType(uri, "application/pdf");
        } else if (url.contains(".ppt") || url.contains(".pptx")) {
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        } else if (url.contains(".xls") || url.contains(".xlsx")) {
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        } else if (url.contains(".zip") || url.contains(".rar")) {
            intent.setDataAndType(uri, url.contains(".zip") ? "application/zip" : "application/x-rar-compressed");
        } else if (url.contains(".rtf")) {
            intent.setDataAndType(uri, "application/rtf");
        } else if (url.contains(".txt")) {
            intent.setDataAndType(uri, "text/plain");
        } else {
            intent.setDataAndType(uri, "*/*");
        }

        // When no app can view the type, a toast with app_not_found is shown instead of the
        // exception escaping.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            logger.a(e);
            Toast.makeText(context, context.getString(R.string.app_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isPurchaseExpired(Context context) {
        SharedPreferences sp = context.getSharedPreferences("com.velsalor.alldrive.GENERAL_PREFERENCE_FILE", Context.MODE_PRIVATE);
        // saveExpiryDate stores the expiry as "dd/MM/yyyy" text.
        String expiry = sp.getString("APP_PURCHASE_EXPIRY_DATE", "");

        // When the stored string passes this check, today's date is used instead. It parses to
        // today's midnight, which isDateBeforeToday does not count as before today.
        if (o.b.a.a.a.a(expiry)) {
            expiry = FileUtils.getCurrentDate();
        }

        Date expiryDate = parseDate(expiry, "dd/MM/yyyy");

        // A parse failure gives null, which isDateBeforeToday also treats as false. So both that
        // case and the substituted date make this return true.
        return !isDateBeforeToday(expiryDate);
    }

    public static Date parseDate(String expiryDate, String format) {
        Date date = null;
        // A new formatter is made per call because SimpleDateFormat instances are not thread-safe.
        // On ParseException the exception goes to logger and null is returned.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        try {
            date = sdf.parse(expiryDate);
        } catch (ParseException e) {
            logger.a(e);
        }

        return date;
    }

    public static String formatDate(Date date, String format) {
        // Uses the same per-call formatter with the default locale. A null date throws from
        // format.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static Boolean isDateBeforeToday(Date date) {
        // Today is reduced to local midnight, so any date earlier than that midnight counts as
        // before today, while any time today or later does not. A null date gives false.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);

        Date today = mCalendar.getTime();
        if (date != null) {
            return today.after(date);
        } else {
            return false;
        }
    }

    public static Date getSubscriptionExpiry(h.b.a.a.f_2 purchase, Activity activity) {
        // The days come from the purchase's SKU and are added to the stored expiry, or to now when
        // none parses.
        int subDays = getSubscriptionDays(purchase);
        return addDaysToExpiry(activity, subDays);
    }

    public static Date addDaysToExpiry(Activity activity, int subDays) {
        Calendar cal = Calendar.getInstance();
        // Extends from the stored expiry when one parses, even if that date is already past;
        // otherwise it extends from the current time. For example, with no stored expiry and the
        // monthly SKU, the result is now plus 30 days.
        Date existingExpiryDate = getExpiryDate(activity);
        if (existingExpiryDate != null) {
            cal.setTime(existingExpiryDate);
        }

        cal.add(Calendar.DAY_OF_MONTH, subDays);
        return cal.getTime();
    }

    public static void saveExpiryDate(Context context, Date subscriptionExpiryDate) {
        SharedPreferences sp = context.getSharedPreferences("com.velsalor.alldrive.GENERAL_PREFERENCE_FILE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only the day survives the "dd/MM/yyyy" format, so the time of day is dropped. apply
        // writes asynchronously.
        editor.putString("APP_PURCHASE_EXPIRY_DATE", formatDate(subscriptionExpiryDate, "dd/MM/yyyy"));
        editor.apply();
    }

    public static Date getExpiryDate(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("com.velsalor.alldrive.GENERAL_PREFERENCE_FILE", Context.MODE_PRIVATE);
        String expiry = sp.getString("APP_PURCHASE_EXPIRY_DATE", "");
        // Returns null when the stored string passes the check or does not parse.
        return o.b.a.a.a.a(expiry) ? null : parseDate(expiry, "dd/MM/yyyy");
    }

    public static int getSubscriptionDays(h.b.a.a.f_2 purchase) {
        String skuKey = purchase.e();
        int days;
        // The annual SKU adds 360 days and the monthly one 30. Unknown SKUs give 0, so
        // addDaysToExpiry returns the existing expiry or the current time unchanged.
        switch (skuKey) {
            case "ad_free_annual_subscription":
                days = 360;
                break;
            case "ad_free_monthly_subscription":
                days = 30;
                break;
            default:
                days = 0;
                break;
        }

        return days;
    }

    public static void consumeAdditionalFreeDays(Context context, int daysToUseUp) {
        SharedPreferences sp = context.getSharedPreferences("com.velsalor.alldrive.GENERAL_PREFERENCE_FILE", Context.MODE_PRIVATE);
        int existingDays = sp.getInt("ADDITIONAL_FREE_DAYS_ACCRUED", 0);

        // Only a positive stored count is changed; for example, 10 with 3 used becomes 7. A count
        // of 0 or below is not written.
        if (existingDays > 0) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("ADDITIONAL_FREE_DAYS_ACCRUED", (existingDays - daysToUseUp));
            editor.apply();
        }
    }

    public static String getAdUnitId() {
        return "YOUR_AD_UNIT_ID";
    }

    public static e buildAdRequest() {
        return new e.a().a();
    }

    public static void setMenuVisibility(Toolbar toolbar, boolean isVisible, boolean showStatusInfo) {
        // All four items must exist in the toolbar menu, or findItem returns null and setVisible
        // throws. Sort, stats and refresh share one flag, while the status info item has its own.
        Menu menu = toolbar.getMenu();
        MenuItem sortMenuItem = menu.findItem(R.id.sortMenu);
        MenuItem statsMenuItem = menu.findItem(R.id.statsMenu);
        MenuItem refreshMenuItem = menu.findItem(R.id.refreshMenu);

        MenuItem statusInfoMenuItem = menu.findItem(R.id.statusInfo);

        sortMenuItem.setVisible(isVisible);
        statsMenuItem.setVisible(isVisible);
        refreshMenuItem.setVisible(isVisible);

        statusInfoMenuItem.setVisible(showStatusInfo);

    }
}
