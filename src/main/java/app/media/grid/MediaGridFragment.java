/*
 * Shows one folder's media files in a two-column grid, with the folder chosen by the
 * THIS_FRAG_NAME argument, and lets the user open, sort, select, share, save, inspect and delete
 * them. onCreateView builds the views and sets repository, onStart runs a default sort, and
 * onResume starts a reload only when a folder's modification time differs from the cached one.
 * Sorts and deletions end by setting the per-name file list LiveData and clearing the loading
 * flag; the observer set in onResume then copies that list into mediaFiles and the adapter and
 * starts a background size sum. Grid taps reach startSelection and openItem through the adapter
 * listener, and selection mode swaps the activity's base toolbar for the context toolbar.
 */
package app.media.grid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.util.CollectionUtils;
import com.velsalor.alldrive.R;
import com.velsalor.alldrive.activities.BaseActivity;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import app.detail.DetailFragment;
import app.media.MediaGridAdapter;
import app.view.transition.ViewFader;
import app.files.util.AppCache;
import app.files.util.FileUtils;
import app.files.util.ImageDimensionReader;
import app.files.viewmodel.FileViewModel;
import h.d.b.b.a.k_2;
import h.d.c.h.c;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaGridFragment extends Fragment implements SimpleRatingBar.e {

    /**
     * Used as the duration for both the fade-in and the fade-out of the sort overlay in
     * createSortTask.
     */
    private static final int SORT_TASK_ANIM_DURATION = 200;
    private static final String FULL_SCREEN_IMAGE_TAG = "FULL_SCREEN_IMAGE";
    private static final String INFO_FRAGMENT_TAG = "INFO_FRAGMENT";
    /**
     * Key passed to repository.createTask by the stats menu, to load the files whose count and
     * total size the stats dialog shows.
     */
    private static final String statsFragFolder = "SPINNER_SELECTED_APP";
    /**
     * True from startSelection until exitSelectionMode. While it is set, taps toggle selection
     * instead of opening files, and the back key leaves selection mode instead of going back.
     */
    public boolean selectionMode = false;
    /**
     * Set by removeFiles after a deletion so that the next exitSelectionMode calls
     * adapter.clearSelection instead of deselectAll; exitSelectionMode resets it.
     */
    public boolean filesRemoved = false;
    public c logger = c.a();
    /**
     * Menu item id of the last sort picked from the menu. It stays null until then, because the
     * default sort in onStart does not set it, and refreshMedia then reloads without a sort order.
     */
    public Integer sortOrder = null;
    public String fragmentName;
    public View rootView;
    public MediaGridAdapter adapter;
    public FileViewModel repository;
    /**
     * Main-thread copy of the shown list, and grid positions index into it. It is created in
     * onCreateView before the adapter and refilled by the loading observer.
     */
    public List<File> mediaFiles;
    public RecyclerView recyclerView;
    public Toolbar contextToolbar;
    public Toolbar baseToolbar;
    public TextView counterText;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Cached by getLoadingState on its first call.
     */
    public MutableLiveData<Boolean> loadingState;
    public Dialog ratingDialog;
    /**
     * Assigned from FileUtils.isPurchaseExpired in onCreateView; onResume sets up adHelper for the
     * STATUS folder only while this is false.
     */
    public boolean purchased;
    public k_2 adHelper;
    public h.d.b.b.a.e adRequest;

    /**
     * Case-insensitive match of the folder name against STATUS or MY_FILES; onCreateView passes
     * the result to FileUtils.setMenuVisibility.
     */
    public final boolean isStatusOrMyFiles() {
        return "STATUS".equalsIgnoreCase(fragmentName) || "MY_FILES".equalsIgnoreCase(fragmentName);
    }

    @Override
    public void onStart() {
        super.onStart();
        //Select default sort option
        Menu menu = baseToolbar.getMenu();
        // Assumes item 0 of the base menu has a submenu of sort options, and treats the first
        // entry of that submenu as the default.
        MenuItem sortMenu = menu.getItem(0);
        SubMenu subMenu = sortMenu.getSubMenu();
        MenuItem item = subMenu.getItem(0);
        // Once that item is checked, later onStart calls skip this block, so the default sort runs
        // only while the item is unchecked.
        if (!item.isChecked()) {
            item.setChecked(true);
            //Change sort
            AsyncTask<Void, Integer, List<File>> sortTask = createSortTask(item.getItemId());
            // Runs on the thread pool, not the serial executor that onSortSelected uses. The task
            // sorts getMediaList's current value, which can still be null before the first scan.
            sortTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.a("MediaGridFragment.onResume called");
        final BaseActivity baseActivity = getBaseActivity();
        // The progress bar belongs to the activity's toolbar. It is shown at once and hidden by
        // the observer below when a loaded list arrives.
        final ProgressBar progress = baseActivity.findViewById(R.id.toolbarProgress);
        progress.setVisibility(View.VISIBLE);
        repository = baseActivity.getViewModel();
        loadSubtitle();
        String privateFolderName = FileUtils.getPrivateFolderName(fragmentName);
        AppCache appCache = AppCache.Instance;
        // AppCache keys are the folder name plus "LAST_MODIFIED", for both the folder and its
        // private folder. A folder is only looked up when a cached time exists, so with neither
        // time cached no reload starts here.
        Object cachedModified = appCache.get(fragmentName.concat("LAST_MODIFIED"));
        Object cachedPrivateModified = appCache.get(privateFolderName.concat("LAST_MODIFIED"));
        File folder = null;
        File privateFolder = null;
        long folderModified = -1;
        long privateFolderModified = -1;
        if (cachedModified != null) {
            folderModified = (long) cachedModified;
            folder = FileUtils.getOrCreateFolder(fragmentName);
        }
        if (cachedPrivateModified != null) {
            privateFolderModified = (long) cachedPrivateModified;
            privateFolder = FileUtils.getOrCreateFolder(privateFolderName);
        }
        //Only refresh if last modified time has changed
        if (folder != null && folder.lastModified() != folderModified
                || privateFolder != null && privateFolder.lastModified() != privateFolderModified) {
            // Example: a cached 1000 for the folder while folder.lastModified() now returns 2000
            // starts a reload; equal times for both folders skip it.
            getRepository().createTask(fragmentName).execute();
        }
        //Observe loading status; the observer of an earlier resume goes first, so one load
        // updates the list and starts one size task
        LiveData<Boolean> liveData = getLoadingState();
        if (liveData != null) {
            liveData.removeObservers(this);
            // Bound to the fragment's own lifecycle, while loadSubtitle binds to the view
            // lifecycle owner.
            liveData.observe(this, (@Nullable Boolean isLoading) -> {
                // A true value only shows the progress bar and leaves the list untouched.
                if (isLoading) {
                    progress.setVisibility(View.VISIBLE);
                } else {
                    List<File> fresh = getMediaList().getValue();
                    // A null list leaves the progress bar visible and mediaFiles unchanged.
                    if (fresh != null) {
                        adapter.updateFiles(fresh);
                        this.mediaFiles.clear();
                        this.mediaFiles.addAll(fresh);
                        progress.setVisibility(View.GONE);
                        // The size task sums a copy in the background, since the next load
                        // refills mediaFiles here on the main thread.
                        AsyncTask<Void, Integer, Long> sizeTask = createSizeTask(new ArrayList<>(mediaFiles));
                        sizeTask.execute();
                    }
                }
            });
        }
        if ("MY_FILES".equalsIgnoreCase(fragmentName)) {
            // show OnBoarding title
            View titleView = baseToolbar.findViewById(R.id.statusInfo);
            // The onboarding prompt is tied to the statusInfo menu view, so it only runs when that
            // view is found and visible.
            if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
                showOnboarding(titleView, getString(R.string.save_my_status_help_text), "OnBoarding_my_files_help_button");
            }
        }
        // Only the STATUS folder, and only while purchased is false, creates adHelper. In every
        // other folder it stays null, so onSaveClicked saves directly.
        if ("STATUS".equalsIgnoreCase(fragmentName) && !purchased) {
            adRequest = FileUtils.buildAdRequest();
            adHelper = new k_2(getBaseActivity());
            adHelper.a(FileUtils.getAdUnitId());
            // a(adRequest) is called here only when both c() and b() return false.
            if (!adHelper.c() && !adHelper.b())
                adHelper.a(adRequest);
            // The callback's a() saves the current selection with adWatched true and then hands a
            // freshly built request to adHelper.
            adHelper.a(new h.d.b.b.a.c() {
                @Override
                public void a() {
                    // Save after the ad and load the next one
                    saveSelected(true);
                    adRequest = FileUtils.buildAdRequest();
                    adHelper.a(adRequest);
                }
            });
        }
    }

    public final void exitSelectionMode() {
        // Restores the base toolbar and title, and clears the context menu so that startSelection
        // can inflate it afresh next time.
        selectionMode = false;
        contextToolbar.setVisibility(View.GONE);
        contextToolbar.getMenu().clear();
        baseToolbar.setVisibility(View.VISIBLE);
        counterText.setText(fragmentName);
        counterText.setVisibility(View.VISIBLE);
        // filesRemoved picks clearSelection once after removeFiles and is reset here; every other
        // exit uses deselectAll.
        if (filesRemoved) {
            filesRemoved = false;
            adapter.clearSelection();
        } else {
            adapter.deselectAll();
        }
    }

    public final void onSaveClicked() {
        // While the ad helper exists and reports b(), saving goes through d(), and the ad callback
        // in onResume saves with adWatched true. Otherwise files are saved at once with adWatched
        // false.
        if (adHelper != null && adHelper.b()) {
            adHelper.d();
        } else {
            saveSelected(false);
        }
    }

    public final FileViewModel getRepository() {
        return repository;
    }

    public final MutableLiveData<Boolean> getLoadingState() {
        // Fetched from FileUtils once and then kept, so later calls return the same object even
        // after onResume reassigns repository.
        if (loadingState == null)
            loadingState = FileUtils.getLoadingState(repository, fragmentName);
        return loadingState;
    }

    public final MutableLiveData<List<File>> getMediaList() {
        // Not cached: each call asks FileUtils for the file list LiveData of fragmentName in the
        // current repository.
        return FileUtils.getFilesForType(getRepository(), fragmentName);
    }

    public final BaseActivity getBaseActivity() {
        // Null while the fragment is detached; the cast assumes the host activity is a
        // BaseActivity.
        return (BaseActivity) getActivity();
    }

    public final void loadSubtitle() {
        LiveData<Long> liveData = repository.getSizeByType(fragmentName);
        // Removing observers first stops repeated onResume calls from stacking observers; the
        // subtitle then follows every size that getSizeByType reports for this folder.
        liveData.removeObservers(getViewLifecycleOwner());
        liveData.observe(getViewLifecycleOwner(), (@Nullable Long size) -> {
            baseToolbar.setSubtitle(FileUtils.formatFileSize(size));
        });
    }

    public final void refreshMedia() {
        swipeRefresh.setRefreshing(true);
        // Reuses the last menu sort order if one was picked, otherwise asks for a plain load.
        if (sortOrder != null) {
            //Refresh using previous sort order
            getRepository().createSortedTask(fragmentName, sortOrder).execute();
        } else {
            getRepository().createTask(fragmentName).execute();
        }
        swipeRefresh.setRefreshing(false);

    }

    // Handles the sort options of the base toolbar menu
    public final void onSortSelected(MenuItem menuItem) {
        // Ids that are not sort options, which the base menu listener forwards here, are ignored.
        if (menuItem.getItemId() == R.id.sortLatestFirst
                || menuItem.getItemId() == R.id.sortEarliestFirst
                || menuItem.getItemId() == R.id.sortAlphabetically
                || menuItem.getItemId() == R.id.sortUnAlphabetically
                || menuItem.getItemId() == R.id.sortBigFileFirst
                || menuItem.getItemId() == R.id.sortSmallFileFirst) {
            // Stored so that refreshMedia reloads in the same order.
            sortOrder = menuItem.getItemId();
            menuItem.setChecked(true);
            AsyncTask<Void, Integer, List<File>> sortTask = createSortTask(sortOrder);
            // Uses AsyncTask's default serial executor.
            sortTask.execute();
        }
    }

    public final void startSelection(int position) {
        // Only the first long press enters selection mode; later long presses do nothing here.
        if (!selectionMode) {
            selectionMode = true;
            FileUtils.vibrate(25, getBaseActivity());
            //show context toolbar
            baseToolbar.setVisibility(View.GONE);
            contextToolbar.setVisibility(View.VISIBLE);
            contextToolbar.getMenu().clear();
            contextToolbar.inflateMenu(R.menu.context_toolbar_menu);
            // The save action is shown only in the STATUS folder.
            if ("STATUS".equalsIgnoreCase(fragmentName)) {
                MenuItem item = contextToolbar.getMenu().findItem(R.id.context_item_save);
                item.setVisible(true);
            }
            counterText.setVisibility(View.VISIBLE);
            counterText.setText(getString(R.string.one_item_selected));
            adapter.toggleSelection(position);
            View v = contextToolbar.findViewById(R.id.context_item_save);
            // The prompt needs the save item's view to exist and be visible, which only happens in
            // the STATUS folder.
            if (v != null && v.getVisibility() == View.VISIBLE)
                showOnboarding(v, getString(R.string.onboarding_status_save_text), "OnBoarding_grid_Save");
        }
    }

    public final void saveSelected(boolean adWatched) {
        // adWatched is forwarded to FileUtils.saveStatuses. An empty selection only shows the
        // failure toast and stays in selection mode. An exception from saving is logged and shown
        // as failure, and selection mode ends in both cases.
        List<File> selectedMediaFiles = adapter.getSelectedFiles();
        if (!selectedMediaFiles.isEmpty()) {
            try {
                FileUtils.saveStatuses(selectedMediaFiles, getActivity(), adWatched);
                Toast.makeText(getActivity(), getString(R.string.save_successful), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                logger.a(e);
                Toast.makeText(getContext(), getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
            }
            exitSelectionMode();
        } else {
            Toast.makeText(getContext(), getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
        }
    }

    public final void openFullScreenImage(int position) {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            // Check if detail fragment is already shown
            Fragment prev = fm.findFragmentByTag(FULL_SCREEN_IMAGE_TAG);
            if (prev != null) {
                return;
            }
            // Adding to the back stack lets the back key close the detail view.
            ft.addToBackStack(null);
            // Pass the index of the selected image
            Bundle args = new Bundle();
            // DetailFragment reads the tapped position and the folder name under the keys imgPos
            // and originFragment.
            args.putInt("imgPos", position);
            args.putString("originFragment", fragmentName);
            // Open DetailFragment
            DetailFragment detailFragment = new DetailFragment();
            detailFragment.setArguments(args);
            detailFragment.show(ft, FULL_SCREEN_IMAGE_TAG);
        } else {
            logger.a("Fragment Manager null, unable to open detail view");
        }
    }

    // Invoked after deletion. Removes the deleted files from the media list
    public final void removeFiles(@NonNull List<File> deletedItems) {
        List<Integer> selectedPositions = new ArrayList<>();
        for (File file : deletedItems) {
            // File.equals compares paths. Files not found in mediaFiles are skipped, so they leave
            // the list unchanged.
            int position = mediaFiles.indexOf(file);
            if (position != -1)
                selectedPositions.add(position);
        }
        if (!selectedPositions.isEmpty()) {
            MutableLiveData<List<File>> oldMediaList = getMediaList();
            // When every shown item is removed, the list is replaced by a new empty list instead
            // of removing items one by one.
            if (selectedPositions.size() == adapter.getItemCount()) {
                oldMediaList.setValue(new ArrayList<>());
            } else {
                List<File> newMediaList = oldMediaList.getValue();
                // Descending order keeps each removal from shifting the indexes still to be
                // removed. Example: positions [1, 4] remove 4 first and then 1. The int loop
                // variable makes remove pick the index overload.
                Collections.sort(selectedPositions, Collections.reverseOrder());
                for (int pos : selectedPositions) {
                    if (newMediaList != null)
                        newMediaList.remove(pos);
                }
                oldMediaList.setValue(newMediaList);
            }
            //Stop loading spinner. Progress bar takes care of feedback
            getLoadingState().setValue(false);
            // Makes the next exitSelectionMode, which DeleteFilesTask calls right after this
            // method, use clearSelection.
            filesRemoved = true;
        }
    }

    public final void openItem(int position) {
        if (!selectionMode) {
            // Accepts only 0 to size-1. Example: with 3 files, positions 0, 1 and 2 open and 3 or
            // -1 return.
            if (position < 0 || position > mediaFiles.size() - 1)
                return;
            File fileToOpen = mediaFiles.get(position);
            Context context = getBaseActivity();
            // The content URI uses the package name as the provider authority. It is built for
            // every folder type, even those that do not use an intent.
            Uri uri = FileProvider.getUriForFile(context, getActivity().getPackageName(), fileToOpen);
            Intent intent = null;
            // Open respective viewers for each file type
            if ("IMAGES".equalsIgnoreCase(fragmentName) || "SENTIMAGES".equalsIgnoreCase(fragmentName)
                    || "PROFILEPHOTOS".equalsIgnoreCase(fragmentName) || "WALLPAPERS".equalsIgnoreCase(fragmentName)
                    || "STICKERS".equalsIgnoreCase(fragmentName)) {
                // Image folders open the detail view and documents go through FileUtils.openFile;
                // both leave intent null, so nothing is started below.
                openFullScreenImage(position);
            } else if ("VIDEOS".equalsIgnoreCase(fragmentName) || "SENTVIDEOS".equalsIgnoreCase(fragmentName)) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if ("AUDIOS".equalsIgnoreCase(fragmentName) || "SENTAUDIOS".equalsIgnoreCase(fragmentName) || "VOICENOTES".equalsIgnoreCase(fragmentName)) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "audio/*");
            } else if ("DOCUMENTS".equalsIgnoreCase(fragmentName) || "SENTDOCS".equalsIgnoreCase(fragmentName)) {
                FileUtils.openFile(getActivity(), fileToOpen);
            } else if ("GIFS".equalsIgnoreCase(fragmentName) || "SENTGIFS".equalsIgnoreCase(fragmentName)) {
                intent = new Intent(Intent.ACTION_VIEW);
                // GIF folders are opened with a video MIME type.
                intent.setDataAndType(uri, "video/*");
            } else if ("STATUS".equalsIgnoreCase(fragmentName) || "SAVEDSTATUS".equalsIgnoreCase(fragmentName) || "MY_FILES".equalsIgnoreCase(fragmentName)) {
                // Status, saved status and my-files folders mix videos and images, so the file
                // itself decides between a video viewer and the detail view.
                if (FileUtils.isVideoFile(fileToOpen)) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "video/*");
                } else
                    openFullScreenImage(position);
            }
            if (intent != null) {
                try {
                    // setFlags replaces any flags added earlier with the read grant alone, so the
                    // audio and GIF intents get the grant here as well.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } catch (Exception e) {
                    // On failure the same intent is retried through a chooser titled
                    // choose_app_to_open.
                    logger.a(e);
                    final String chooseApp = getString(R.string.choose_app_to_open);
                    intent = Intent.createChooser(intent, chooseApp);
                    startActivity(intent);
                }
            }
        } else {
            adapter.toggleSelection(position);
            // Deselecting the last item leaves selection mode. The info item is shown only with
            // exactly one selection, because the info dialog reads the first selected file.
            if (adapter.getSelectedCount() == 0)
                exitSelectionMode();
            if (adapter.getSelectedCount() == 1) {
                MenuItem infoItem = contextToolbar.getMenu().findItem(R.id.context_item_info);
                if (infoItem != null)
                    infoItem.setVisible(true);
            } else {
                MenuItem infoItem = contextToolbar.getMenu().findItem(R.id.context_item_info);
                if (infoItem != null)
                    infoItem.setVisible(false);
            }
            // Checked again because the zero-selection case may have already left selection mode
            // above.
            if (selectionMode)
                counterText.setText(String.valueOf(adapter.getSelectedCount()).concat(" ").concat(getString(R.string.items_selected)));
        }
    }

    /**
     * Called after a deletion while the rating is not yet marked done. The stored launch count
     * plus one is compared with a threshold that defaults to 15.
     */
    public final void showRatingPromptIfDue(SharedPreferences sharedPref) {
        final SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
        long totalAppLaunches = sharedPref.getLong("shared_pref_total_app_launches", 0);
        totalAppLaunches = totalAppLaunches + 1;
        long noOfAppLaunchesTillPrompt = sharedPref.getLong("shared_pref_launches_till_rate_us_prompt", 15);
        // Example: a stored count of 15 becomes 16, which is above 15, so the prompt shows; a
        // stored 14 becomes 15 and does not.
        if (totalAppLaunches > noOfAppLaunchesTillPrompt) {
            //Show the prompt
            ratingDialog.setContentView(R.layout.activity_rating_dialog);
            try {
                // getWindow() may return null. The NullPointerException is logged and the dialog
                // is still shown.
                ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (NullPointerException e) {
                logger.a(e);
            }
            ratingDialog.show();
            SimpleRatingBar star = ratingDialog.findViewById(R.id.ratingStars);
            SimpleRatingBar.c animationBuilder = star.getAnimationBuilder();
            animationBuilder.a(5f);
            animationBuilder.a(1500L);
            animationBuilder.a(new FastOutSlowInInterpolator());
            animationBuilder.a();
            // This fragment is the rating listener; its a method handles a rating the user sets.
            star.setOnRatingBarChangeListener(this);
            // "Never" marks the rating done, which stops DeleteFilesTask from calling this method
            // again.
            Button never = ratingDialog.findViewById(R.id.ratingBtnNever);
            never.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), getResources()
                            .getString(R.string.thank_you_for_rating), Toast.LENGTH_SHORT).show();
                    sharedPrefEditor.putBoolean("shared_pref_app_rating_done", true);
                    sharedPrefEditor.apply();
                    ratingDialog.dismiss();
                }
            });
            Button later = ratingDialog.findViewById(R.id.ratingBtnLater);
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharedPrefEditor.putBoolean("shared_pref_app_rating_done", false);
                    // "Later" raises the threshold by 5, for example from 15 to 20, and leaves the
                    // rating not done.
                    sharedPrefEditor.putLong("shared_pref_launches_till_rate_us_prompt",
                            noOfAppLaunchesTillPrompt + 5);
                    sharedPrefEditor.apply();
                    ratingDialog.dismiss();
                }
            });
            Button done = ratingDialog.findViewById(R.id.ratingBtnDone);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "Done" marks the rating done without the thank-you toast.
                    sharedPrefEditor.putBoolean("shared_pref_app_rating_done", true);
                    sharedPrefEditor.apply();
                    ratingDialog.dismiss();
                }
            });
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final AsyncTask<Void, Integer, List<File>> createSortTask(int sortType) {
        return new AsyncTask<Void, Integer, List<File>>() {
            // These fields are set when the task object is built, on the caller's thread, from
            // rootView.
            public View sortProgressOverlay = rootView.findViewById(R.id.sortProgress_overlay);
            public ProgressBar sortProgressBar = rootView.findViewById(R.id.sortProgressBar);

            @Override
            public List<File> doInBackground(Void... voids) {
                // FileUtils.sortFiles gets the LiveData's own list object, not a copy, and that
                // same object is returned.
                List<File> mediaFiles = getMediaList().getValue();
                FileUtils.sortFiles(mediaFiles, sortType);
                return mediaFiles;
            }

            @Override
            public void onPreExecute() {
                ViewFader.animateVisibility(sortProgressOverlay, View.VISIBLE, 0.4f, SORT_TASK_ANIM_DURATION);
                // Tints the spinner white with the MULTIPLY mode while the overlay fades in.
                Drawable progressDrawable = sortProgressBar.getIndeterminateDrawable();
                progressDrawable.setColorFilter(Color.WHITE,
                        PorterDuff.Mode.MULTIPLY);
            }

            @Override
            public void onPostExecute(List<File> files) {
                // A sort that ran before the folder's scan delivered its list has nothing to post.
                if (files != null)
                    getMediaList().setValue(files);
                // Clears the loading flag, so the observer set in onResume copies the sorted list into mediaFiles
                // and the adapter.
                getLoadingState().setValue(false);
                // Scrolls to the top so the first item in the new order is visible.
                recyclerView.scrollToPosition(0);
                ViewFader.animateVisibility(sortProgressOverlay, View.GONE, 0.0f, SORT_TASK_ANIM_DURATION);
            }
        };
    }

    public final void setupRecyclerView(final BaseActivity baseActivity) {
        recyclerView = rootView.findViewById(R.id.list1);
        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(baseActivity, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter is handed mediaFiles, so the list must exist before this call. Long presses
        // go to startSelection and taps go to openItem.
        adapter = new MediaGridAdapter(fragmentName, baseActivity, mediaFiles, new MediaGridAdapter.SelectionListener() {
            @Override
            public void onItemSelected(int position) {
                startSelection(position);
            }

            @Override
            public void onItemClicked(int position) {
                openItem(position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public final void onContextMenuItem(final MenuItem item, final Context context) {
        int itemId = item.getItemId();
        // The selection is read once, before the action is chosen.
        List<File> selectedFiles = adapter.getSelectedFiles();
        if (itemId == R.id.context_item_delete) {
            logger.a("Delete option selected from Menu. Number of files to delete: " + selectedFiles.size());
            if (!selectedFiles.isEmpty()) {
                confirmDelete(context, selectedFiles);
            } else {
                Toast.makeText(context, getString(R.string.select_items_to_delete), Toast.LENGTH_SHORT).show();
            }
        } else if (itemId == R.id.context_item_share) {
            logger.a("Share option selected from Menu. Number of files to share: " + selectedFiles.size());
            FileUtils.shareFiles(context, selectedFiles, fragmentName);
        } else if (itemId == R.id.context_select_all) {
            logger.a("Select All option selected from Menu. Number of files to selected: " + mediaFiles.size());
            Toast.makeText(context, getString(R.string.clear_selection_msg), Toast.LENGTH_SHORT).show();
            selectedFiles.clear();
            // After select all, info and share are hidden, and the counter shows mediaFiles.size()
            // as the number selected.
            adapter.selectAll();
            //Hide info and share
            Menu menu = contextToolbar.getMenu();
            MenuItem info = menu.findItem(R.id.context_item_info);
            MenuItem share = menu.findItem(R.id.context_item_share);
            if (info != null)
                info.setVisible(false);
            if (share != null)
                share.setVisible(false);
            counterText.setText(String.valueOf(mediaFiles.size()).concat(" ").concat(getString(R.string.items_selected)));
        } else if (itemId == R.id.context_item_save) {
            logger.a("Save option selected. Number of file to save: " + selectedFiles.size());
            // Saving goes through onSaveClicked, which decides between adHelper and a direct save.
            onSaveClicked();
        } else if (itemId == R.id.context_item_info) {
            logger.a("Item Info option selected");
            // Pattern: month/day/year, two spaces, then 12-hour time with an AM/PM marker.
            final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy  hh:mm a");
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(getString(R.string.file_info));
            View infoView = getLayoutInflater().inflate(R.layout.info_alert_layout, null);
            TextView alertFileName = infoView.findViewById(R.id.alertFileName);
            TextView alertFileSize = infoView.findViewById(R.id.alertFileSize);
            TextView alertFileResolution = infoView.findViewById(R.id.alertFileResolution);
            TextView alertLastModified = infoView.findViewById(R.id.alertFileLastModified);
            // Reads the first selected file. openItem makes this item visible only when exactly
            // one file is selected.
            File file = selectedFiles.get(0);
            alertFileName.setText(file.getName());
            alertFileSize.setText(FileUtils.formatFileSize(file.length()));
            alertLastModified.setText(dateFormat.format(file.lastModified()));
            try {
                // fetches the resolution of the file
                ImageDimensionReader reader = new ImageDimensionReader(file);
                // Shown as width x height. An IOException from the reader hides the whole
                // resolution row instead.
                alertFileResolution.setText(reader.getWidth() + " x " + reader.getHeight());
            } catch (IOException e) {
                // hide the resolution row when it can't be read
                infoView.findViewById(R.id.alertResolutionTextContainer).setVisibility(View.GONE);
            }

            dialog.setView(infoView);
            dialog.setIcon(R.drawable.ic_info_outline);
            dialog.setPositiveButton(R.string.action_ok, (dlgInterface, which) -> dlgInterface.dismiss());
            dialog.show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseActivity baseActivity = getBaseActivity();
        // Set here, before onStart's default sort reads the list from it in the background.
        repository = baseActivity.getViewModel();
        Bundle args = getArguments();
        String folderPath;
        // Without arguments fragmentName stays null. folderPath is only logged.
        if (args != null) {
            fragmentName = (String) args.get("THIS_FRAG_NAME");
            folderPath = (String) args.get("FOLDER_PATH");
            purchased = FileUtils.isPurchaseExpired(baseActivity);
            logger.a("Current Fragment is: " + fragmentName);
            logger.a("Folder path is: " + folderPath);
            logger.a("Purchase status is " + purchased);
        }
        // Inflated without attaching to the container; the fragment attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_media_grid, container, false);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.golden_stars));
        swipeRefresh.setOnRefreshListener(this::refreshMedia);
        // Created before setupRecyclerView, which hands it to the adapter.
        mediaFiles = new ArrayList<>();
        setupRecyclerView(baseActivity);
        // Created once per view and reused by showRatingPromptIfDue.
        ratingDialog = new Dialog(baseActivity);
        contextToolbar = rootView.findViewById(R.id.contextToolBar);
        contextToolbar.setVisibility(View.GONE);
        // Every context toolbar click is reported as handled.
        contextToolbar.setOnMenuItemClickListener((MenuItem item) -> {
            onContextMenuItem(item, getContext());
            return true;
        });
        // The root view takes focus so that its key listener receives back presses.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // Only the back key's ACTION_DOWN is handled and consumed. Other keys and the back key's
        // up event return false.
        rootView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //handle selection mode
                    if (selectionMode)
                        exitSelectionMode();
                    else
                        baseActivity.onBackPressed();
                    return true;
                }
            }
            return false;
        });
        counterText = rootView.findViewById(R.id.counter_text);
        //Get a reference to toolbar
        baseToolbar = baseActivity.findViewById(R.id.baseToolbar);
        baseToolbar.setOnMenuItemClickListener(createBaseMenuListener(baseActivity));
        // Passes true together with whether this is a STATUS or MY_FILES folder.
        FileUtils.setMenuVisibility(baseToolbar, true, isStatusOrMyFiles());
        return rootView;
    }

    public final Toolbar.OnMenuItemClickListener createBaseMenuListener(BaseActivity baseActivity) {
        // Every item is reported as handled, including ids that onSortSelected ignores.
        return (MenuItem menuItem) -> {
            if (menuItem.getItemId() == R.id.statusInfo) {
                // The STATUS folder gets a plain help dialog, and every other folder shows
                // InfoFragment.
                if ("STATUS".equalsIgnoreCase(fragmentName)) {
                    AlertDialog.Builder help = new AlertDialog.Builder(baseActivity);
                    help.setTitle(getString(R.string.help));
                    help.setMessage(getString(R.string.status_help_txt1));
                    help.setIcon(R.drawable.ic_info_outline);
                    help.setPositiveButton(R.string.action_ok, (dialogInterface, i) -> dialogInterface.dismiss());
                    help.show();
                } else {
                    FragmentManager fm = getFragmentManager();
                    if (fm != null) {
                        new InfoFragment().show(fm, INFO_FRAGMENT_TAG);
                    }
                }
            } else if (menuItem.getItemId() == R.id.statsMenu) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getBaseActivity());
                dialog.setTitle(getString(R.string.whatsapp_media_info));
                View layout = getLayoutInflater().inflate(R.layout.whatsapp_stats_alert_layout, null);
                dialog.setView(layout);
                dialog.setIcon(R.drawable.ic_info_outline);
                // The OK button dismisses the dialog and then sets the selected-app loading flag
                // to true.
                dialog.setPositiveButton(R.string.action_ok, (dlgInterface, which) -> {
                    dlgInterface.dismiss();
                    getRepository().getSelectedAppLoading().setValue(true);
                });
                AlertDialog shown = dialog.show();
                //Begin load task
                getRepository().createTask(statsFragFolder).execute();
                // Each dialog gets its own list, filled from the repository's selected-app list.
                final List<File> appFiles = new ArrayList<>();
                // Removed when its dialog is dismissed, so no earlier dialog's layout is updated
                final Observer<Boolean> statsObserver = isLoading -> {
                    // When loading ends, size and count are filled only for a non-empty list, but
                    // the progress view is hidden either way.
                    if (!isLoading) {
                        List<File> selectedAppFiles = getRepository().getSelectedAppLd().getValue();
                        if (!CollectionUtils.isEmpty(selectedAppFiles)) {
                            appFiles.clear();
                            appFiles.addAll(selectedAppFiles);
                            long size = FileUtils.getTotalSize(appFiles);
                            TextView sizeView = layout.findViewById(R.id.alertWhatsAppSize);
                            sizeView.setText(FileUtils.formatFileSize(size));
                            TextView countView = layout.findViewById(R.id.alertWhatsAppCount);
                            countView.setText(String.valueOf(appFiles.size()));
                        }
                        View loadProgress = layout.findViewById(R.id.whatsAppStatsProgress);
                        loadProgress.setVisibility(View.GONE);
                    }
                };
                getRepository().getSelectedAppLoading().observe(getViewLifecycleOwner(), statsObserver);
                // The observer is removed on dismiss, so a later dialog does not also update this
                // layout.
                shown.setOnDismissListener(d -> getRepository().getSelectedAppLoading().removeObserver(statsObserver));
            } else if (menuItem.getItemId() == R.id.refreshMenu) {
                refreshMedia();
            } else {
                // All other ids, sort options included, go to onSortSelected.
                onSortSelected(menuItem);
            }
            return true;
        };
    }

    // Sums up the file sizes in the background and stores the result
    @SuppressLint("StaticFieldLeak")
    public final AsyncTask<Void, Integer, Long> createSizeTask(List<File> files) {
        return new AsyncTask<Void, Integer, Long>() {
            @Override
            public Long doInBackground(Void... voids) {
                return FileUtils.getTotalSize(files);
            }

            @Override
            public void onPostExecute(Long size) {
                // Runs on the main thread and stores the total under fragmentName. loadSubtitle
                // shows whatever getSizeByType reports for that name.
                repository.setSize(size, fragmentName);
            }
        };
    }

    public final void showOnboarding(View targetView, String description, final String prefKey) {
        // Passes the target view, the golden_stars color, the dismiss text, the description, 500
        // and prefKey to the builder, then calls c(). Each caller uses its own prefKey.
        q.a.a.a.g_2.d promptBuilder = new q.a.a.a.g_2.d(getActivity());
        promptBuilder.a(targetView);
        promptBuilder.b(ContextCompat.getColor(getBaseActivity(), R.color.golden_stars));
        promptBuilder.b(getString(R.string.onboarding_dismiss_text));
        promptBuilder.a((CharSequence) description);
        promptBuilder.a(500);
        promptBuilder.b();
        promptBuilder.a(prefKey);
        promptBuilder.c();
    }

    public final void confirmDelete(final Context context, final List<File> selectedFiles) {
        //Show confirmation dialog
        String confirmMessage = getString(R.string.delete_confirm_message);
        // Equal sizes mean every shown file is selected, which switches to the delete-all wording.
        if (selectedFiles.size() == mediaFiles.size()) {
            confirmMessage = getString(R.string.delete_all_confirm_message);
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(getString(R.string.action_delete));
        dialog.setMessage(confirmMessage);
        dialog.setIcon(R.drawable.ic_delete_forever);
        // "Yes" starts the background deletion. "No" has no listener, so it only closes the
        // dialog.
        dialog.setPositiveButton(android.R.string.yes, (dialogInterface, id) -> {
            DeleteFilesTask deleteTask = new DeleteFilesTask(getActivity(), selectedFiles);
            deleteTask.execute();
        });
        dialog.setNegativeButton(android.R.string.no, null);
        dialog.show();
    }

    @Override
    public void a(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
        if (fromUser) {
            // Only a full 5 stars opens the app's store page. Any lower rating gets a thank-you
            // toast.
            if (rating == 5.0) {
                try {
                    Uri uri = Uri.parse("market://details?id=" + getActivity()
                            .getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (Exception e) {
                    // If the store app cannot be opened, the store web page is opened instead and
                    // the error is logged.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.velsalor.alldrive")));
                    logger.a(e);
                }
            } else {
                Toast.makeText(getActivity(), getResources()
                        .getString(R.string.thank_you_for_rating), Toast.LENGTH_SHORT).show();
            }
            // Every user rating marks the rating done and closes the dialog.
            SharedPreferences sharedPref = getActivity().getSharedPreferences(
                    "com.velsalor.alldrive.GENERAL_PREFERENCE_FILE", Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
            sharedPrefEditor.putBoolean("shared_pref_app_rating_done", true);
            sharedPrefEditor.apply();
            ratingDialog.dismiss();
        }
    }

    // Deletes the files in the background and shows the progress.
    // Holds the activity through a weak reference
    @SuppressLint("StaticFieldLeak")
    public class DeleteFilesTask extends AsyncTask<Void, Integer, Void> {

        /**
         * May be cleared by the time the task's callbacks run.
         */
        public WeakReference<Activity> activityRef;
        public List<File> files;
        public View progressDialog;
        public TextView progressCount;
        public ProgressBar progressBar;
        /**
         * Counts only successful deletions, while the loop counter counts attempts. Example: 5
         * files with 2 failures report progress up to 5 and leave deletedCount at 3.
         */
        public int deletedCount;

        public DeleteFilesTask(FragmentActivity activity, List<File> files) {
            this.activityRef = new WeakReference<>(activity);
            this.files = files;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The activity read here may be null; it is passed to FileUtils.scanFile after each
            // successful delete.
            Activity activity = activityRef.get();
            int count = 0;
            for (File file : files) {
                count++;
                if (FileUtils.deleteFile(file)) {
                    FileUtils.scanFile(file, activity);
                    deletedCount++;
                }
                // Reports the attempt count after each file, whether or not the delete succeeded.
                publishProgress(count);
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            deletedCount = 0;
            Activity activity = activityRef.get();
            // The progress views are looked up in the activity's layout, not rootView.
            progressBar = activity.findViewById(R.id.delete_progress);
            progressCount = activity.findViewById(R.id.delete_progress_count);
            progressCount.setText("");
            progressDialog = activity.findViewById(R.id.delete_progress_dialog);
            progressDialog.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Void results) {
            // Remove selected items from adapter list
            removeFiles(files);
            //Exit selection mode
            exitSelectionMode();
            progressDialog.setVisibility(View.GONE);
            //Toast for user consumption
            Activity activity = activityRef.get();
            // Example: 5 files with 3 deleted shows "2" followed by items_not_deleted. All 5
            // deleted shows "5" followed by items_deleted.
            if (deletedCount == files.size())
                Toast.makeText(activity, deletedCount + " "
                        + activity.getString(R.string.items_deleted), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(activity, files.size() - deletedCount + " "
                        + activity.getString(R.string.items_not_deleted), Toast.LENGTH_SHORT).show();
            SharedPreferences sharedPref = activity.getSharedPreferences(
                    "com.velsalor.alldrive.GENERAL_PREFERENCE_FILE", Context.MODE_PRIVATE);
            boolean appRated = sharedPref.getBoolean(
                    "shared_pref_app_rating_done", false);
            // The rating prompt is considered only while the rating is not marked done.
            if (!appRated) {
                showRatingPromptIfDue(sharedPref);
            }
        }

        @Override
        public void onProgressUpdate(Integer... numberProgress) {
            // The integer division happens before rounding. Example: 3 of 8 files gives 300 / 8 =
            // 37.
            int progress = Math.round(numberProgress[0] * 100 / files.size());
            progressCount.setText(String.valueOf(numberProgress[0]).concat("/").concat(
                    String.valueOf(files.size())));
            progressBar.setProgress(progress);
        }
    }
}
