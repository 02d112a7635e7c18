/*
 * Keeps one observable file list, one loading flag and one folder-size holder for each media
 * category, and fills the lists by scanning folders off the main thread. The first call to a list
 * getter, or a call to initAll, creates the list holder and starts a background task for that
 * category's type string. Each task raises the category's loading flag, lists the folder through
 * FileUtils, sorts the result, posts it to the list holder and then lowers the flag. The same type
 * strings, such as "IMAGES" or "SPINNER_SELECTED_APP", are matched case-insensitively in every
 * dispatch method, so a new category has to be added to each of them. Sizes are only stored here:
 * setSize posts values that its callers supply.
 */
package app.files.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.AsyncTask;
import android.util.Pair;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.core.logging.AppLogger;
import app.files.util.FileUtils;
import com.velsalor.alldrive.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds three families of public LiveData per category. File lists stay null until their getter or
 * init method runs, loading flags are created with the object, and sizes are created on first
 * read. The spinner-selected app's list and size are created eagerly and have no init method, so
 * they are filled only when a caller runs a task from createTask or createSortedTask with the
 * "SPINNER_SELECTED_APP" type.
 */
public class FileViewModel extends AndroidViewModel {

    // create the logger
    public AppLogger logger = AppLogger.getInstance();

    // initiate LD
    public MutableLiveData<List<File>> statusLd, savedStatusLd, myFilesLd, imagesLd, videosLd, stickersLd, audiosLd, docsLd, gifsLd,
            voiceNotesLd, profilePicsLd, wallpapersLd, sentImagesLd, sentVideosLd, sentAudiosLd, sentDocsLd, sentGifsLd;

    // initiate all loading LD and initialize
    public MutableLiveData<Boolean> statusLoading = new MutableLiveData<>();
    public MutableLiveData<Boolean> savedStatusLoading = new MutableLiveData<>();
    public MutableLiveData<Boolean> myFilesLoading = new MutableLiveData<>();
    public MutableLiveData<Boolean> imagesLoading = new MutableLiveData<>();
    public MutableLiveData<Boolean> videosLoading = new MutableLiveData<>();
    public MutableLiveData<Boolean> stickersLoading = new MutableLiveData<>();
    public MutableLiveData<Boolean> audiosLoading = new MutableLiveData<>();
    public MutableLiveData<Boolean> docsLoading = new MutableLiveData<>();
    public MutableLiveData<Boolean> gifsLoading = new MutableLiveData<>();
    public MutableLiveData<Boolean> voiceNotesLoading = new MutableLiveData<>();
    public MutableLiveData<Boolean> profilePicsLoading = new MutableLiveData<>();
    public MutableLiveData<Boolean> wallpapersLoading = new MutableLiveData<>();
    public MutableLiveData<Boolean> sentImagesLoading = new MutableLiveData<>();
    public MutableLiveData<Boolean> sentVideosLoading = new MutableLiveData<>();
    public MutableLiveData<Boolean> sentAudiosLoading = new MutableLiveData<>();
    public MutableLiveData<Boolean> sentDocsLoading = new MutableLiveData<>();
    public MutableLiveData<Boolean> sentGifsLoading = new MutableLiveData<>();
    /**
     * Unlike the other flags, this one is written with postValue in applyLoading, so its updates
     * reach observers asynchronously rather than at the moment of the call.
     */
    public MutableLiveData<Boolean> selectedAppLoading = new MutableLiveData<>();

    // LD to keep track of all size of various locations
    public MutableLiveData<Long> statusSize, savedStatusSize, myFilesSize, imagesSize,
                    videosSize, stickersSize, audiosSize, docsSize, gifsSize,
                    voiceNotesSize, profilePicsSize, wallpapersSize,
                    sentImagesSize, sentVideosSize, sentAudiosSize, sentDocsSize, sentGifsSize;

    // file list of the app selected in the spinner
    public MutableLiveData<List<File>> selectedAppLd = new MutableLiveData<>();

    // stores folder size of the selected folder
    public MutableLiveData<Long> selectedAppSize = new MutableLiveData<>();




    /**
     * Starts no scans; list scanning begins only when a list getter or initAll is first called.
     */
    public FileViewModel(Application application) {
        super(application);
    }


    /**
     * The first call creates statusLd and starts its scan, so it has to run on the main thread,
     * where AsyncTask.executeOnExecutor and the setValue in onPreExecute expect to be called.
     * Later calls return the same holder without rescanning. The remaining list getters below
     * follow the same pattern with their own type string.
     */
    public MutableLiveData<List<File>> getStatusLd() {
        if (statusLd == null) {
            initStatusLd();
        }
        return statusLd;
    }

    public MutableLiveData<List<File>> getSavedStatusLd() {
        if (savedStatusLd == null) {
            initSavedStatusLd();
        }
        return savedStatusLd;
    }

    public MutableLiveData<List<File>> getMyFilesLd() {
        if (myFilesLd == null) {
            initMyFilesLd();
        }
        return myFilesLd;
    }

    public MutableLiveData<List<File>> getImagesLd() {
        if (imagesLd == null) {
            initImagesLd();
        }
        return imagesLd;
    }

    public MutableLiveData<List<File>> getVideosLd() {
        if (videosLd == null) {
            initVideosLd();
        }
        return videosLd;
    }

    public MutableLiveData<List<File>> getStickersLd() {
        if (stickersLd == null) {
            initStickersLd();
        }
        return stickersLd;
    }

    public MutableLiveData<List<File>> getAudiosLd() {
        if (audiosLd == null) {
            initAudiosLd();
        }
        return audiosLd;
    }

    public MutableLiveData<List<File>> getDocsLd() {
        if (docsLd == null) {
            initDocsLd();
        }
        return docsLd;
    }

    public MutableLiveData<List<File>> getGifsLd() {
        if (gifsLd == null) {
            initGifsLd();
        }
        return gifsLd;
    }

    public MutableLiveData<List<File>> getVoiceNotesLd() {
        if (voiceNotesLd == null) {
            initVoiceNotesLd();
        }
        return voiceNotesLd;
    }

    public MutableLiveData<List<File>> getProfilePicsLd() {
        if (profilePicsLd == null) {
            initProfilePicsLd();
        }
        return profilePicsLd;
    }

    public MutableLiveData<List<File>> getWallpapersLd() {
        if (wallpapersLd == null) {
            initWallpapersLd();
        }
        return wallpapersLd;
    }

    public MutableLiveData<List<File>> getSentImagesLd() {
        if (sentImagesLd == null) {
            initSentImagesLd();
        }
        return sentImagesLd;
    }

    public MutableLiveData<List<File>> getSentVideosLd() {
        if (sentVideosLd == null) {
            initSentVideosLd();
        }
        return sentVideosLd;
    }

    public MutableLiveData<List<File>> getSentAudiosLd() {
        if (sentAudiosLd == null) {
            initSentAudiosLd();
        }
        return sentAudiosLd;
    }

    public MutableLiveData<List<File>> getSentDocsLd() {
        if (sentDocsLd == null) {
            initSentDocsLd();
        }
        return sentDocsLd;
    }

    public MutableLiveData<List<File>> getSentGifsLd() {
        if (sentGifsLd == null) {
            initSentGifsLd();
        }
        return sentGifsLd;
    }

    /**
     * Never null and never starts a scan; the list appears only after a task with the
     * SPINNER_SELECTED_APP type posts to it.
     */
    public MutableLiveData<List<File>> getSelectedAppLd() {
        return selectedAppLd;
    }




    /**
     * The loading getters are plain field reads; each flag holds no value until a task for that
     * category reaches onPreExecute and sets it to true.
     */
    public MutableLiveData<Boolean> getStatusLoading() {
        return statusLoading;
    }

    public MutableLiveData<Boolean> getSavedStatusLoading() {
        return savedStatusLoading;
    }

    public MutableLiveData<Boolean> getMyFilesLoading() {
        return myFilesLoading;
    }

    public MutableLiveData<Boolean> getImagesLoading() {
        return imagesLoading;
    }

    public MutableLiveData<Boolean> getVideosLoading() {
        return videosLoading;
    }

    public MutableLiveData<Boolean> getStickersLoading() {
        return stickersLoading;
    }

    public MutableLiveData<Boolean> getAudiosLoading() {
        return audiosLoading;
    }

    public MutableLiveData<Boolean> getDocsLoading() {
        return docsLoading;
    }

    public MutableLiveData<Boolean> getGifsLoading() {
        return gifsLoading;
    }

    public MutableLiveData<Boolean> getVoiceNotesLoading() {
        return voiceNotesLoading;
    }

    public MutableLiveData<Boolean> getProfilePicsLoading() {
        return profilePicsLoading;
    }

    public MutableLiveData<Boolean> getWallpapersLoading() {
        return wallpapersLoading;
    }

    public MutableLiveData<Boolean> getSentImagesLoading() {
        return sentImagesLoading;
    }

    public MutableLiveData<Boolean> getSentVideosLoading() {
        return sentVideosLoading;
    }

    public MutableLiveData<Boolean> getSentAudiosLoading() {
        return sentAudiosLoading;
    }

    public MutableLiveData<Boolean> getSentDocsLoading() {
        return sentDocsLoading;
    }

    public MutableLiveData<Boolean> getSentGifsLoading() {
        return sentGifsLoading;
    }

    /**
     * This flag is written through postValue, so a true or false may reach observers after a short
     * delay rather than at once.
     */
    public MutableLiveData<Boolean> getSelectedAppLoading() {
        return selectedAppLoading;
    }


    // ----------------------- SIZES ------------------------------
    public final MutableLiveData<Long> getStatusSize() {
        // Created on first read. Nothing in this class computes a size, so the holder stays empty
        // until setSize or a direct write to the public field supplies one. The other category
        // size getters work the same way.
        if (this.statusSize == null) {
            this.statusSize = new MutableLiveData<>();
        }

        return statusSize;
    }

    public final MutableLiveData<Long> getSavedStatusSize() {
        if (this.savedStatusSize == null) {
            this.savedStatusSize = new MutableLiveData<>();
        }

        return savedStatusSize;
    }

    public final MutableLiveData<Long> getMyFilesSize() {
        if (this.myFilesSize == null) {
            this.myFilesSize = new MutableLiveData<>();
        }

        return myFilesSize;
    }

    public final MutableLiveData<Long> getImagesSize() {
        if (this.imagesSize == null) {
            this.imagesSize = new MutableLiveData<>();
        }

        return imagesSize;
    }

    public final MutableLiveData<Long> getVideosSize() {
        if (this.videosSize == null) {
            this.videosSize = new MutableLiveData<>();
        }

        return videosSize;
    }

    public final MutableLiveData<Long> getStickersSize() {
        if (this.stickersSize == null) {
            this.stickersSize = new MutableLiveData<>();
        }

        return stickersSize;
    }

    public final MutableLiveData<Long> getAudiosSize() {
        if (this.audiosSize == null) {
            this.audiosSize = new MutableLiveData<>();
        }

        return audiosSize;
    }

    public final MutableLiveData<Long> getDocsSize() {
        if (this.docsSize == null) {
            this.docsSize = new MutableLiveData<>();
        }

        return docsSize;
    }

    public final MutableLiveData<Long> getGifsSize() {
        if (this.gifsSize == null) {
            this.gifsSize = new MutableLiveData<>();
        }

        return gifsSize;
    }

    public final MutableLiveData<Long> getVoiceNotesSize() {
        if (this.voiceNotesSize == null) {
            this.voiceNotesSize = new MutableLiveData<>();
        }

        return voiceNotesSize;
    }

    public final MutableLiveData<Long> getProfilePicsSize() {
        if (this.profilePicsSize == null) {
            this.profilePicsSize = new MutableLiveData<>();
        }

        return profilePicsSize;
    }

    public final MutableLiveData<Long> getWallpapersSize() {
        if (this.wallpapersSize == null) {
            this.wallpapersSize = new MutableLiveData<>();
        }

        return wallpapersSize;
    }

    public final MutableLiveData<Long> getSentImagesSize() {
        if (this.sentImagesSize == null) {
            this.sentImagesSize = new MutableLiveData<>();
        }

        return sentImagesSize;
    }

    public final MutableLiveData<Long> getSentVideosSize() {
        if (this.sentVideosSize == null) {
            this.sentVideosSize = new MutableLiveData<>();
        }

        return sentVideosSize;
    }

    public final MutableLiveData<Long> getSentAudiosSize() {
        if (this.sentAudiosSize == null) {
            this.sentAudiosSize = new MutableLiveData<>();
        }

        return sentAudiosSize;
    }

    public final MutableLiveData<Long> getSentDocsSize() {
        if (this.sentDocsSize == null) {
            this.sentDocsSize = new MutableLiveData<>();
        }

        return sentDocsSize;
    }

    public final MutableLiveData<Long> getSentGifsSize() {
        if (this.sentGifsSize == null) {
            this.sentGifsSize = new MutableLiveData<>();
        }

        return sentGifsSize;
    }

    /**
     * Unlike the category sizes, this holder is created with the object, so it is never null.
     */
    public final MutableLiveData<Long> getSelectedAppSize() {
        return selectedAppSize;
    }


    /**
     * Maps a type string to its size holder using case-insensitive matching. For example, "images"
     * and "IMAGES" both return imagesSize, creating it on first use. A string that is not listed,
     * such as "IMAGE", is logged and yields null, so callers must check the result. A null
     * fileType throws NullPointerException, because equalsIgnoreCase is called on it.
     */
    public MutableLiveData<Long> getSizeByType(String fileType) {

        if (fileType.equalsIgnoreCase("IMAGES")) {
            return getImagesSize();
        } else if (fileType.equalsIgnoreCase("VIDEOS")) {
            return getVideosSize();
        } else if (fileType.equalsIgnoreCase("STICKERS")) {
            return getStickersSize();
        } else if (fileType.equalsIgnoreCase("AUDIOS")) {
            return getAudiosSize();
        } else if (fileType.equalsIgnoreCase("DOCUMENTS")) {
            return getDocsSize();
        } else if (fileType.equalsIgnoreCase("GIFS")) {
            return getGifsSize();
        } else if (fileType.equalsIgnoreCase("VOICENOTES")) {
            return getVoiceNotesSize();
        } else if (fileType.equalsIgnoreCase("STATUS")) {
            return getStatusSize();
        } else if (fileType.equalsIgnoreCase("SAVEDSTATUS")) {
            return getSavedStatusSize();
        } else if (fileType.equalsIgnoreCase("PROFILEPHOTOS")) {
            return getProfilePicsSize();
        } else if (fileType.equalsIgnoreCase("WALLPAPERS")) {
            return getWallpapersSize();
        } else if (fileType.equalsIgnoreCase("SENTIMAGES")) {
            return getSentImagesSize();
        } else if (fileType.equalsIgnoreCase("SENTVIDEOS")) {
            return getSentVideosSize();
        } else if (fileType.equalsIgnoreCase("SENTAUDIOS")) {
            return getSentAudiosSize();
        } else if (fileType.equalsIgnoreCase("SENTDOCS")) {
            return getSentDocsSize();
        } else if (fileType.equalsIgnoreCase("SENTGIFS")) {
            return getSentGifsSize();
        } else if (fileType.equalsIgnoreCase("MY_FILES")) {
            return getMyFilesSize();
        } else if (fileType.equalsIgnoreCase("SPINNER_SELECTED_APP")) {
            return getSelectedAppSize();
        } else {
            logger.log("Returning NULL as no LD found for the folder size of the file type: " + fileType);
            return null;
        }
    }

    /**
     * Uses postValue, so it can be called from a worker thread. The value reaches observers later
     * on the main thread, and if several posts happen before that, only the last one is delivered.
     * An unmatched type string is ignored without a log, unlike in getSizeByType, and a null
     * fileType throws NullPointerException.
     */
    public void setSize(Long size, String fileType) {
        if(fileType.equalsIgnoreCase("IMAGES")) {
            getImagesSize().postValue(size);
        } else if(fileType.equalsIgnoreCase("VIDEOS")) {
            getVideosSize().postValue(size);
        } else if(fileType.equalsIgnoreCase("STICKERS")) {
            getStickersSize().postValue(size);
        } else if(fileType.equalsIgnoreCase("AUDIOS")) {
            getAudiosSize().postValue(size);
        } else if(fileType.equalsIgnoreCase("DOCUMENTS")) {
            getDocsSize().postValue(size);
        } else if(fileType.equalsIgnoreCase("GIFS")) {
            getGifsSize().postValue(size);
        } else if(fileType.equalsIgnoreCase("VOICENOTES")) {
            getVoiceNotesSize().postValue(size);
        } else if(fileType.equalsIgnoreCase("STATUS")) {
            getStatusSize().postValue(size);
        } else if(fileType.equalsIgnoreCase("SAVEDSTATUS")) {
            getSavedStatusSize().postValue(size);
        } else if(fileType.equalsIgnoreCase("PROFILEPHOTOS")) {
            getProfilePicsSize().postValue(size);
        } else if(fileType.equalsIgnoreCase("WALLPAPERS")) {
            getWallpapersSize().postValue(size);
        } else if(fileType.equalsIgnoreCase("SENTIMAGES")) {
            getSentImagesSize().postValue(size);
        } else if(fileType.equalsIgnoreCase("SENTVIDEOS")) {
            getSentVideosSize().postValue(size);
        } else if(fileType.equalsIgnoreCase("SENTAUDIOS")) {
            getSentAudiosSize().postValue(size);
        } else if(fileType.equalsIgnoreCase("SENTDOCS")) {
            getSentDocsSize().postValue(size);
        } else if(fileType.equalsIgnoreCase("SENTGIFS")) {
            getSentGifsSize().postValue(size);
        } else if(fileType.equalsIgnoreCase("MY_FILES")) {
            getMyFilesSize().postValue(size);
        } else if(fileType.equalsIgnoreCase("SPINNER_SELECTED_APP")) {
            getSelectedAppSize().postValue(size);
        }
    }





    /**
     * Always replaces statusLd with a new holder before scanning. An observer attached to the
     * previous holder therefore receives nothing from this or later scans and must fetch the field
     * again. The holder is assigned before the task starts because applyFiles posts straight into
     * the field from the worker thread. The other init methods repeat this for their own type
     * string.
     */
    public final void initStatusLd() {
        statusLd = new MutableLiveData<>();
        logger.log("ldStatus initialized");

        AsyncTask<Void, Void, Void> createStatusFilesTask = createTask("STATUS");
        createStatusFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public final void initSavedStatusLd() {
        savedStatusLd = new MutableLiveData<>();
        logger.log("ldSavedStatus initialized");

        AsyncTask<Void, Void, Void> createSavedStatusFilesTask = createTask("SAVEDSTATUS");
        createSavedStatusFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public final void initMyFilesLd() {
        myFilesLd = new MutableLiveData<>();
        logger.log("ldMyFiles initialized");

        AsyncTask<Void, Void, Void> createMyFilesFilesTask = createTask("MY_FILES");
        createMyFilesFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public final void initImagesLd() {
        imagesLd = new MutableLiveData<>();
        logger.log("ldImages initialized");

        AsyncTask<Void, Void, Void> createImagesFilesTask = createTask("IMAGES");
        createImagesFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public final void initVideosLd() {
        videosLd = new MutableLiveData<>();
        logger.log("ldVideos initialized");

        AsyncTask<Void, Void, Void> createVideosFilesTask = createTask("VIDEOS");
        createVideosFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public final void initStickersLd() {
        stickersLd = new MutableLiveData<>();
        logger.log("ldStickers initialized");

        AsyncTask<Void, Void, Void> createStickersFilesTask = createTask("STICKERS");
        createStickersFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public final void initAudiosLd() {
        audiosLd = new MutableLiveData<>();
        logger.log("ldAudios initialized");

        AsyncTask<Void, Void, Void> createAudiosFilesTask = createTask("AUDIOS");
        createAudiosFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public final void initDocsLd() {
        docsLd = new MutableLiveData<>();
        logger.log("initLdDocs initialized");

        // "DOCUMENTS" is the key that every dispatch method uses for the docs holders.
        AsyncTask<Void, Void, Void> createDocsFilesTask = createTask("DOCUMENTS");
        createDocsFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public final void initGifsLd() {
        gifsLd = new MutableLiveData<>();
        logger.log("ldGifs initialized");

        AsyncTask<Void, Void, Void> createGifsFilesTask = createTask("GIFS");
        createGifsFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public final void initVoiceNotesLd() {
        voiceNotesLd = new MutableLiveData<>();
        logger.log("ldVoiceNotes initialized");

        AsyncTask<Void, Void, Void> createVoiceNotesFilesTask = createTask("VOICENOTES");
        createVoiceNotesFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public final void initProfilePicsLd() {
        profilePicsLd = new MutableLiveData<>();
        logger.log("ldProfilePics initialized");

        // "PROFILEPHOTOS" is the key that every dispatch method uses for the profilePics holders.
        AsyncTask<Void, Void, Void> createProfilePicsFilesTask = createTask("PROFILEPHOTOS");
        createProfilePicsFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public final void initWallpapersLd() {
        wallpapersLd = new MutableLiveData<>();
        logger.log("ldWallpapers initialized");

        AsyncTask<Void, Void, Void> createWallpapersFilesTask = createTask("WALLPAPERS");
        createWallpapersFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public final void initSentImagesLd() {
        sentImagesLd = new MutableLiveData<>();
        logger.log("ldSentImages initialized");

        AsyncTask<Void, Void, Void> createSentImagesFilesTask = createTask("SENTIMAGES");
        createSentImagesFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public final void initSentVideosLd() {
        sentVideosLd = new MutableLiveData<>();
        logger.log("ldSentVideos initialized");

        AsyncTask<Void, Void, Void> createSentVideosFilesTask = createTask("SENTVIDEOS");
        createSentVideosFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public final void initSentAudiosLd() {
        sentAudiosLd = new MutableLiveData<>();
        logger.log("ldSentAudios initialized");

        AsyncTask<Void, Void, Void> createSentAudiosFilesTask = createTask("SENTAUDIOS");
        createSentAudiosFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public final void initSentDocsLd() {
        sentDocsLd = new MutableLiveData<>();
        logger.log("ldSentDocs initialized");

        AsyncTask<Void, Void, Void> createSentDocsFilesTask = createTask("SENTDOCS");
        createSentDocsFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public final void initSentGifsLd() {
        sentGifsLd = new MutableLiveData<>();
        logger.log("ldSentGifs initialized");

        AsyncTask<Void, Void, Void> createSentGifsFilesTask = createTask("SENTGIFS");
        createSentGifsFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }



    /**
     * Starts seventeen scans, one for every category except the spinner-selected app. All run on
     * the shared AsyncTask thread pool, so they may run in parallel and finish in any order.
     * Because each init replaces its holder, calling this after observers are attached leaves
     * those observers on the old holders. It must run on the main thread for the same reasons as
     * the lazy getters.
     */
    public void initAll() {

        logger.log("init method starting");

        initStatusLd();

        initSavedStatusLd();

        initMyFilesLd();

        initImagesLd();

        initVideosLd();

        initStickersLd();

        initAudiosLd();

        initDocsLd();

        initGifsLd();

        initVoiceNotesLd();

        initProfilePicsLd();

        initWallpapersLd();

        initSentImagesLd();

        initSentVideosLd();

        initSentAudiosLd();

        initSentDocsLd();

        initSentGifsLd();

        logger.log("init method complete");

    }


    /**
     * Returns a task that has not been started; the caller has to execute it on the main thread.
     * The matching list field must already be set, because applyFiles posts into that field
     * directly. sortDirection is passed to FileUtils.sortFiles unchanged, for example
     * R.id.sortLatestFirst.
     */
    public AsyncTask<Void, Void, Void> createSortedTask(final String fileType, final int sortDirection) {
        // build task
        final AsyncTask<Void, Void, Void> asyncTask = buildTask(fileType, sortDirection);

        logger.log("asyncTask initialized for the file type: "
                + fileType
                + " and sort direction : "
                + sortDirection);

        return asyncTask;


    }

    /**
     * Same as createSortedTask but passes a null direction, which buildTask turns into
     * R.id.sortLatestFirst. The init methods use this method and start the task themselves.
     */
    public AsyncTask<Void, Void, Void> createTask(final String fileType) {
        // build task
        final AsyncTask<Void, Void, Void> asyncTask = buildTask(fileType, null);

        logger.log("asyncTask initialized for the file type: " + fileType);

        return asyncTask;
    }


    /**
     * The anonymous task keeps an implicit reference to this view model through
     * FileViewModel.this, which is what the suppressed StaticFieldLeak lint check reports.
     */
    @SuppressLint("StaticFieldLeak")
    public final AsyncTask<Void, Void, Void> buildTask(final String fileType, final Integer sortDirection) {

        // AsyncTask runs onPreExecute on the calling thread, then doInBackground on a pool thread,
        // then onPostExecute on the main thread. fileType and sortDirection are captured as final
        // values, so each task serves exactly one category.
        return new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                logger.log("getVoidVoidVoidAsyncTask doInBackground starting for file type: " + fileType);
                // Lowers the worker thread's priority so the scan competes less with the UI
                // thread; on Android a larger number means a lower priority, and 0 is the default.
                android.os.Process.setThreadPriority(9);

                // Starts empty, so a failure in getFullFolderPath still publishes an empty list.
                List<File> fileList = new ArrayList<>();

                // Only IOException is caught here. Any other exception thrown by FileUtils
                // propagates out of doInBackground, so no list is posted and onPostExecute does
                // not lower the flag.
                try {
                    // get fully qualified folder path of a given file type
                    final String fullyQualifiedFolderPath = FileUtils.getFullFolderPath(fileType);

                    logger.log("fullyQualifiedFolderPath: " + fullyQualifiedFolderPath);

                    // Voice notes and the spinner-selected app are listed by
                    // FileUtils.listVoiceNotes from the single resolved path, and these two types
                    // never get the extra private folder.
                    if ("VOICENOTES".equalsIgnoreCase(fileType)
                            || "SPINNER_SELECTED_APP".equalsIgnoreCase(fileType)) {
                        // list voice notes and the selected app's files
                        fileList = FileUtils.listVoiceNotes(fullyQualifiedFolderPath, fileType);
                    } else {
                        // list files in folder
                        fileList = FileUtils.listFilesInFolder(fullyQualifiedFolderPath, fileType);

                        // optional extra folder: first is the file type, second the folder path
                        Pair<String, String> privateFolderInfo = FileUtils.getPrivateFolderInfo(fileType);
                        // A null pair means the type has no extra folder. When a pair is present,
                        // its files are appended after the main folder's files, so the list
                        // returned by listFilesInFolder must accept addAll. The extra folder is
                        // listed with the pair's own type, which may differ from fileType. For
                        // example, 3 files in the main folder and 2 in the extra folder give a
                        // 5-entry list, which the sort below then reorders.
                        if (privateFolderInfo != null) {
                            fileList.addAll(FileUtils.listFilesInFolder(privateFolderInfo.second, privateFolderInfo.first));
                        }
                    }
                } catch (IOException e) {
                    // If a listing throws, whatever fileList already holds is still sorted and
                    // published below. It may then lack the extra folder's files.
                    logger.logException(e);
                }

                // Logs 0 when no listing succeeded, because the list starts empty.
                logger.log("file list size is: " + fileList.size());

                // The spinner-selected app list is published in whatever order listVoiceNotes
                // returns, while every other type is sorted in place before posting.
                if (!"SPINNER_SELECTED_APP".equalsIgnoreCase(fileType)) {
                    // sort the file list based upon the sort direction
                    if (sortDirection != null) {
                        FileUtils.sortFiles(fileList, sortDirection);
                    } else {
                        // createTask passes null, so default scans sort by R.id.sortLatestFirst;
                        // the log line below then prints null as the direction.
                        FileUtils.sortFiles(fileList, R.id.sortLatestFirst);
                    }

                    logger.log("sorting completed for the direction " + sortDirection);
                }

                // Runs on the worker thread, so applyFiles uses postValue and observers receive
                // the list later on the main thread. The task hands over this list object and
                // keeps no other reference to it.
                setFiles(FileViewModel.this, fileType, fileList);

                logger.log("getVoidVoidVoidAsyncTask doInBackground completed for the file type " + fileType);

                return null;
            }

            @Override
            public void onPreExecute() {
                logger.log("getVoidVoidVoidAsyncTask onPreExecute starting for file type: " + fileType);
                // Runs on the thread that started the task, before the scan. For most types,
                // applyLoading uses setValue, which LiveData accepts only on the main thread.
                setLoading(FileViewModel.this, fileType, true);
                logger.log("getVoidVoidVoidAsyncTask onPreExecute completed for file type: " + fileType);
            }

            @Override
            public void onPostExecute(Void aVoid) {
                logger.log("getVoidVoidVoidAsyncTask onPostExecute starting for file type: " + fileType);
                // Runs on the main thread after doInBackground returns normally, so the flag drops
                // to false only after the list has already been handed to postValue.
                setLoading(FileViewModel.this, fileType, false);
                logger.log("getVoidVoidVoidAsyncTask onPostExecute completed for file type: " + fileType);
            }
        };
    }


    /**
     * Static pass-through to applyFiles, called from the inner task.
     */
    public static void setFiles(FileViewModel fileViewModel, String fileType, List<File> fileList) {
        fileViewModel.applyFiles(fileType, fileList);
    }

    /**
     * Routes the list to the holder for fileType using the same case-insensitive keys as the other
     * dispatch methods, including "SPINNER_SELECTED_APP" for selectedAppLd. Each target field is
     * dereferenced directly, so its init method must already have set it. An unknown or null type
     * is only logged, because the string literal is the receiver of equalsIgnoreCase.
     */
    public final void applyFiles(String fileType, List<File> fileList) {
        if ("STATUS".equalsIgnoreCase(fileType)) {
            statusLd.postValue(fileList);
        } else if ("SAVEDSTATUS".equalsIgnoreCase(fileType)) {
            savedStatusLd.postValue(fileList);
        } else if ("MY_FILES".equalsIgnoreCase(fileType)) {
            myFilesLd.postValue(fileList);
        } else if ("IMAGES".equalsIgnoreCase(fileType)) {
            imagesLd.postValue(fileList);
        } else if ("VIDEOS".equalsIgnoreCase(fileType)) {
            videosLd.postValue(fileList);
        } else if ("STICKERS".equalsIgnoreCase(fileType)) {
            stickersLd.postValue(fileList);
        } else if ("AUDIOS".equalsIgnoreCase(fileType)) {
            audiosLd.postValue(fileList);
        } else if ("DOCUMENTS".equalsIgnoreCase(fileType)) {
            docsLd.postValue(fileList);
        } else if ("GIFS".equalsIgnoreCase(fileType)) {
            gifsLd.postValue(fileList);
        } else if ("VOICENOTES".equalsIgnoreCase(fileType)) {
            voiceNotesLd.postValue(fileList);
        } else if ("PROFILEPHOTOS".equalsIgnoreCase(fileType)) {
            profilePicsLd.postValue(fileList);
        } else if ("WALLPAPERS".equalsIgnoreCase(fileType)) {
            wallpapersLd.postValue(fileList);
        } else if ("SENTIMAGES".equalsIgnoreCase(fileType)) {
            sentImagesLd.postValue(fileList);
        } else if ("SENTVIDEOS".equalsIgnoreCase(fileType)) {
            sentVideosLd.postValue(fileList);
        } else if ("SENTAUDIOS".equalsIgnoreCase(fileType)) {
            sentAudiosLd.postValue(fileList);
        } else if ("SENTDOCS".equalsIgnoreCase(fileType)) {
            sentDocsLd.postValue(fileList);
        } else if ("SENTGIFS".equalsIgnoreCase(fileType)) {
            sentGifsLd.postValue(fileList);
        }
        // selected APP LD. Its for the spinner implementation
        else if ("SPINNER_SELECTED_APP".equalsIgnoreCase(fileType)) {
            selectedAppLd.postValue(fileList);
        } else {
            logger.log("unknown file type : " + fileType);
        }
    }

    /**
     * Static pass-through to applyLoading; folderName is the same type string used by every other
     * dispatch method.
     */
    public static void setLoading(FileViewModel fileViewModel, String folderName, boolean isLoading) {
        fileViewModel.applyLoading(folderName, isLoading);
    }

    /**
     * Most branches use setValue, which updates observers immediately but must be called on the
     * main thread; AsyncTask calls this method from onPreExecute and onPostExecute. A null or
     * unknown type is only logged.
     */
    public final void applyLoading(String fileType, boolean isLoading) {
        if("STATUS".equalsIgnoreCase(fileType)) {
            statusLoading.setValue(isLoading);
        } else if ("SAVEDSTATUS".equalsIgnoreCase(fileType)) {
            savedStatusLoading.setValue(isLoading);
        } else if("MY_FILES".equalsIgnoreCase(fileType)) {
            myFilesLoading.setValue(isLoading);
        } else if("IMAGES".equalsIgnoreCase(fileType)) {
            imagesLoading.setValue(isLoading);
        } else if("VIDEOS".equalsIgnoreCase(fileType)) {
            videosLoading.setValue(isLoading);
        } else if("STICKERS".equalsIgnoreCase(fileType)) {
            stickersLoading.setValue(isLoading);
        } else if("AUDIOS".equalsIgnoreCase(fileType)) {
            audiosLoading.setValue(isLoading);
        } else if("DOCUMENTS".equalsIgnoreCase(fileType)) {
            docsLoading.setValue(isLoading);
        } else if("GIFS".equalsIgnoreCase(fileType)) {
            gifsLoading.setValue(isLoading);
        } else if("VOICENOTES".equalsIgnoreCase(fileType)) {
            voiceNotesLoading.setValue(isLoading);
        } else if("PROFILEPHOTOS".equalsIgnoreCase(fileType)) {
            profilePicsLoading.setValue(isLoading);
        } else if("WALLPAPERS".equalsIgnoreCase(fileType)) {
            wallpapersLoading.setValue(isLoading);
        } else if("SENTIMAGES".equalsIgnoreCase(fileType)) {
            sentImagesLoading.setValue(isLoading);
        } else if("SENTVIDEOS".equalsIgnoreCase(fileType)) {
            sentVideosLoading.setValue(isLoading);
        } else if("SENTAUDIOS".equalsIgnoreCase(fileType)) {
            sentAudiosLoading.setValue(isLoading);
        } else if("SENTDOCS".equalsIgnoreCase(fileType)) {
            sentDocsLoading.setValue(isLoading);
        } else if("SENTGIFS".equalsIgnoreCase(fileType)) {
            sentGifsLoading.setValue(isLoading);
        } else if("SPINNER_SELECTED_APP".equalsIgnoreCase(fileType)) {
            // postValue defers the update, so reading this flag right after the call can still
            // return the previous value.
            selectedAppLoading.postValue(isLoading);
        } else {
            logger.log("unknown file type : " + fileType);
        }
    }

}
