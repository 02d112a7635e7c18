/*
 * Holds fixed path strings for the app's own folders and for the media folders under the two roots
 * that WhatsAppPaths resolves, plus a SaveType enum. Every value is computed once, when the class
 * is first loaded. The WhatsApp values call WhatsAppPaths at that moment, and it picks a root and
 * caches it. Apart from storageRoot, every path is relative to external storage and begins with a
 * separator, so the storage root must be put in front of it to form a full path.
 */
package app.files.util;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

    /**
     * This is the only absolute path here, and it is read at class load, so it reflects external
     * storage as it was then.
     */
    public static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

//    whatsApp paths
    public static final String whatsAppImages = WhatsAppPaths.getWhatsAppRoot() + File.separator + "Media" + File.separator + "WhatsApp Images";
    /**
     * Traced like the images path: it is /WhatsApp/Media/WhatsApp Video when the /WhatsApp folder
     * exists under storage, and otherwise /Android/Media/com.whatsapp/WhatsApp/Media/WhatsApp
     * Video.
     */
    public static final String whatsAppVideo = WhatsAppPaths.getWhatsAppRoot() + File.separator + "Media" + File.separator + "WhatsApp Video";
    public static final String whatsAppStickers = WhatsAppPaths.getWhatsAppRoot() + File.separator + "Media" + File.separator + "WhatsApp Stickers";
    public static final String whatsAppAudio = WhatsAppPaths.getWhatsAppRoot() + File.separator + "Media" + File.separator + "WhatsApp Audio";
    public static final String whatsAppDocuments = WhatsAppPaths.getWhatsAppRoot() + File.separator + "Media" + File.separator + "WhatsApp Documents";
    public static final String whatsAppGifs = WhatsAppPaths.getWhatsAppRoot() + File.separator + "Media" + File.separator + "WhatsApp Animated Gifs";
    public static final String whatsAppVoiceNotes = WhatsAppPaths.getWhatsAppRoot() + File.separator + "Media" + File.separator + "WhatsApp Voice Notes";
    /**
     * The leading dot makes this a hidden folder on Unix-style file systems; it still sits in the
     * same Media folder as the others.
     */
    public static final String whatsAppStatuses = WhatsAppPaths.getWhatsAppRoot() + File.separator + "Media" + File.separator + ".Statuses";
    /**
     * This one is not under the root from getWhatsAppRoot; it is a folder of the app's own beneath
     * external storage, whichever root was found.
     */
    public static final String savedStatuses = File.separator + "AllDrive" + File.separator + ".Saved_Statuses";
    public static final String whatsAppProfilePhotos = WhatsAppPaths.getWhatsAppRoot() + File.separator + "Media" + File.separator + "WhatsApp Profile Photos";
    public static final String whatsAppWallpaper = WhatsAppPaths.getWhatsAppRoot() + File.separator + "Media" + File.separator + "Wallpaper";

//    whatsapp Sent and Private
    public static final String sentImages = whatsAppImages + File.separator + "Sent";
    /**
     * Sent and Private folders sit one level under their media folder, so they follow whichever
     * root that folder used, for example the video path followed by /Sent.
     */
    public static final String sentVideo = whatsAppVideo + File.separator + "Sent";
    public static final String sentAudio = whatsAppAudio + File.separator + "Sent";
    public static final String sentDocuments = whatsAppDocuments + File.separator + "Sent";
    public static final String sentGifs = whatsAppGifs + File.separator + "Sent";
    public static final String privateImages = whatsAppImages + File.separator + "Private";
    public static final String privateVideo = whatsAppVideo + File.separator + "Private";
    public static final String privateAudio = whatsAppAudio + File.separator + "Private";
    public static final String privateDocuments = whatsAppDocuments + File.separator + "Private";
    public static final String privateGifs = whatsAppGifs + File.separator + "Private";

//    whatsAppBusiness storage
    public static final String businessImages = WhatsAppPaths.getWhatsAppBusinessRoot() + File.separator + "Media" + File.separator + "WhatsApp Business Images";
    /**
     * These follow the same layout as the paths above but use getWhatsAppBusinessRoot and folder
     * names with Business in them.
     */
    public static final String businessVideo = WhatsAppPaths.getWhatsAppBusinessRoot() + File.separator + "Media" + File.separator + "WhatsApp Business Video";
    public static final String businessStickers = WhatsAppPaths.getWhatsAppBusinessRoot() + File.separator + "Media" + File.separator + "WhatsApp Business Stickers";
    public static final String businessAudio = WhatsAppPaths.getWhatsAppBusinessRoot() + File.separator + "Media" + File.separator + "WhatsApp Business Audio";
    public static final String businessDocuments = WhatsAppPaths.getWhatsAppBusinessRoot() + File.separator + "Media" + File.separator + "WhatsApp Business Documents";
    public static final String businessGifs = WhatsAppPaths.getWhatsAppBusinessRoot() + File.separator + "Media" + File.separator + "WhatsApp Business Animated Gifs";
    public static final String businessVoiceNotes = WhatsAppPaths.getWhatsAppBusinessRoot() + File.separator + "Media" + File.separator + "WhatsApp Business Voice Notes";
    /**
     * This uses the same .Statuses folder name as whatsAppStatuses; only the root differs.
     */
    public static final String businessStatuses = WhatsAppPaths.getWhatsAppBusinessRoot() + File.separator + "Media" + File.separator + ".Statuses";
    /**
     * A separate folder from savedStatuses, so saved statuses from the two roots stay apart.
     */
    public static final String savedBusinessStatuses = File.separator + "AllDrive" + File.separator + ".Saved_WB_Statuses";
    public static final String businessProfilePhotos = WhatsAppPaths.getWhatsAppBusinessRoot() + File.separator + "Media" + File.separator + "WhatsApp Business Profile Photos";
    /**
     * Unlike the other folders here, the wallpaper folder name has no Business in it.
     */
    public static final String businessWallpaper = WhatsAppPaths.getWhatsAppBusinessRoot() + File.separator + "Media" + File.separator + "Wallpaper";

    public static final String sentBusinessImages = businessImages + File.separator + "Sent";
    public static final String sentBusinessVideo = businessVideo + File.separator + "Sent";
    public static final String sentBusinessAudio = businessAudio + File.separator + "Sent";
    public static final String sentBusinessDocuments = businessDocuments + File.separator + "Sent";
    public static final String sentBusinessGifs = businessGifs + File.separator + "Sent";
    public static final String privateBusinessImages = businessImages + File.separator + "Private";
    public static final String privateBusinessVideo = businessVideo + File.separator + "Private";
    public static final String privateBusinessAudio = businessAudio + File.separator + "Private";
    public static final String privateBusinessDocuments = businessDocuments + File.separator + "Private";
    public static final String privateBusinessGifs = businessGifs + File.separator + "Private";

    public enum SaveType {
        STATUS_SAVED,
        SUBSCRIPTION_PURCHASED,
        MY_STATUS_SAVED
    }

    /**
     * Like the saved-status folders, these are relative to external storage and don't depend on
     * either root.
     */
    public static final String myFiles = File.separator + "AllDrive" + File.separator + ".my_Files";
    public static final String myBusinessFiles = File.separator + "AllDrive" + File.separator + ".my_wb_Files";
}
