/*
 * Runs the app's main screen: a toolbar, a navigation drawer whose entries swap media-grid
 * fragments into the content frame, a banner ad view and two toolbar subscribe buttons. onCreate
 * wires these in a fixed order: billing manager, expiry check, launch counting, view-model data,
 * toolbar and drawer, onboarding hints, and finally the subscribe buttons. A purchase expiry date,
 * stored as a "dd/MM/yyyy" string in one private preferences file, is shared state.
 * checkAppExpiry, startTrialIfEligible, isSubscriptionActive and handlePurchases each read or
 * write it, and it decides whether the ad view is hidden or a banner load is posted. Drawer
 * counters follow the view model's LiveData lists for as long as the activity's lifecycle lasts.
 */
package com.velsalor.alldrive.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.view.transition.ViewFader;
import app.billing.BillingManager;
import app.billing.BillingProvider;
import app.media.grid.AboutFragment;
import app.media.grid.MediaGridFragment;
import app.media.grid.PurchaseFragment;
import app.files.util.AppCache;
import app.files.util.FileUtils;
import app.files.util.StoragePaths;
import app.files.viewmodel.FileViewModel;

import com.velsalor.alldrive.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import androidx.lifecycle.ViewModelProviders;

import h.d.b.b.a.h_2;
import h.d.c.h.c;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import q.a.a.a.g_2;
import q.a.a.a.k_2;

/**
 * Serves as the item listener for its own navigation drawer and as the BillingProvider that hands
 * out the BillingManager built in onCreate.
 */
public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, BillingProvider {

    /**
     * Set on the first onResume, so the drawer opens automatically only once per activity
     * instance; a recreated activity starts again at false.
     */
    public boolean drawerOpenedOnce = false;
    /**
     * Created lazily by showExpiryDialog and reused afterwards, so isDialogShowing always asks the
     * same instance whether it is already added.
     */
    public PurchaseFragment dialogFragment;
    public BillingManager billingClient;
    /**
     * Empty until the spinner's first selection callback records the current app; later callbacks
     * compare against it, ignoring case.
     */
    public String selectedApp = "";
    /**
     * Wall-clock milliseconds of the previous back press. Its starting value of 0 means the first
     * press can never fall inside the 2000 ms window.
     */
    public long lastBackPressTime;
    public h_2 adView;
    public FileViewModel viewModel;
    public Toolbar toolbar;
    /**
     * Mirrors the ONBOARDING_SNACKBAR_SHOWN preference, so the drawer-closed listener stops
     * showing the prompt within the same session once it is dismissed.
     */
    public boolean onboardingSnackbarShown;
    public DrawerLayout drawerLayout;
    public LinearLayout baseRoot;
    public ActionBarDrawerToggle drawerToggle;
    public View progressBar, contentFrame;
    public c logger = c.a();

    /**
     * Creates the purchase dialog fragment on first use and shows it only while isDialogShowing
     * reports it is not added, so repeated taps on either subscribe button do not stack dialogs.
     * Returning true tells the menu click listeners that the click was consumed.
     */
    public final boolean showExpiryDialog() {

        if (dialogFragment == null)
            dialogFragment = new PurchaseFragment();
        if (!isDialogShowing())
            dialogFragment.show(getSupportFragmentManager(), "dialog");
        return true;
    }

    /**
     * Reads the stored expiry date and then either asks the billing manager for fresh subscription
     * data or hides the ad view. For that reason billingClient must already be assigned, as
     * onCreate does before calling this.
     */
    public final void checkAppExpiry() {

        SharedPreferences preferences = getSharedPreferences("com.velsalor.alldrive.GENERAL_PREFERENCE_FILE", Context.MODE_PRIVATE);


        // If no expiry date is stored yet, today's date becomes the expiry date

        String appExpiryDate = preferences.getString("APP_PURCHASE_EXPIRY_DATE", "");
        logger.a("appExpiryDate is " + appExpiryDate);

        // dateBuy is assigned only on the empty-string branch. There the parsed current date is
        // also saved back, so the next launch takes the else branch and parses the stored string.
        Date dateBuy, dateExpiry = null;
        if (appExpiryDate.equalsIgnoreCase("")) {
            dateBuy = FileUtils.parseDate(FileUtils.getCurrentDate(), "dd/MM/yyyy");
            FileUtils.saveExpiryDate(this, (Date) dateBuy);
            dateExpiry = (Date) dateBuy;
        } else
            dateExpiry = FileUtils.parseDate(appExpiryDate, "dd/MM/yyyy");


        logger.a("expiry is " + dateExpiry);
        // Only a true result from FileUtils.isDateBeforeToday leads to updateSubscriptions; any
        // other result hides the ad view without contacting billing.
        if (FileUtils.isDateBeforeToday(dateExpiry)) {
            // Expired: query the subscriptions
            billingClient.updateSubscriptions();
        } else
            // Not expired yet.
            // Hide the AD view.
            hideAdView();

    }

    /**
     * Goes through getViewModel, so the same lazily obtained instance is filled here and observed
     * later by observeNavCounts. onCreate calls this before setupToolbarAndDrawer registers those
     * observers.
     */
    public final void initViewModel() {
        // fill with data
        viewModel = getViewModel();
        viewModel.initAll();
    }

    /**
     * Both subscribe items start hidden and both open the same purchase dialog when clicked.
     * checkSubscription then makes at most one of them visible, depending on the billing client's
     * answers. The toolbar menu must already be inflated by setupToolbarAndDrawer.
     */
    public void setupSubscribeMenu() {
        MenuItem subscribeButtonEnable = toolbar.getMenu().findItem(R.id.subscribeButtonEnable);
        subscribeButtonEnable.setVisible(false);
        MenuItem subscribeButtonDisable = toolbar.getMenu().findItem(R.id.subscribeButtonDisable);
        subscribeButtonDisable.setVisible(false);

        subscribeButtonDisable.setOnMenuItemClickListener(v -> {
            return showExpiryDialog();
        });

        subscribeButtonEnable.setOnMenuItemClickListener(v -> {
            return showExpiryDialog();
        });
        checkSubscription(subscribeButtonEnable, subscribeButtonDisable);
    }

    /**
     * Defers loadBannerAd through the root layout's post queue, so it runs later on the UI thread
     * instead of inline in the caller.
     */
    public final void postBannerLoad() {
        baseRoot.post(this::loadBannerAd);
    }

    /**
     * Builds the sequence under a fixed key and calls showOnBoarding only when the sequence's a()
     * check returns false.
     */
    public final void showOnBoardingIfNeeded() {
        q.a.a.a.f_2 onboardingSequence = new q.a.a.a.f_2(this, "OnBoarding_Nav_menu_Sequence");
        if (!onboardingSequence.a())
            showOnBoarding(onboardingSequence);
    }

    /**
     * Assigns toolbar and drawerLayout, which onResume, onNavigationItemSelected and
     * setupSubscribeMenu use later, and adds the initial STATUS grid fragment. It relies on
     * setContentView having run first.
     */
    public final void setupToolbarAndDrawer() {
        toolbar = findViewById(R.id.baseToolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.inflateMenu(R.menu.base_toolbar_menu);
        toolbar.setSubtitle(getString(R.string.continuity_3_dots));

        drawerLayout = findViewById(R.id.drawer_layout);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        // syncState runs after the toggle is attached, so the toolbar's drawer icon matches the
        // drawer's current open or closed state.
        drawerToggle.syncState();

        SharedPreferences prefs = getSharedPreferences("com.velsalor.alldrive.GENERAL_PREFERENCE_FILE", MODE_PRIVATE);
        onboardingSnackbarShown = prefs.getBoolean("ONBOARDING_SNACKBAR_SHOWN", false);

        // The listener is added only if the prompt was never dismissed before. It stays attached
        // after dismissal, which is why the flag is checked again on every close.
        if (!onboardingSnackbarShown)
            drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerClosed(View drawerView) {
                    if (!onboardingSnackbarShown) {
                        Snackbar snackbar = Snackbar.make(drawerLayout, getString(R.string.onboarding_item_long_click_prompt_text), Snackbar.LENGTH_INDEFINITE);
                        // Dismissing sets both the in-memory flag and the preference. That stops
                        // the prompt on later drawer closes in this session and on later launches.
                        snackbar.setAction(getString(R.string.onboarding_dismiss_text), view -> {
                            snackbar.dismiss();
                            onboardingSnackbarShown = true;
                            // Retrieves an editor to modify the shared preferences.
                            prefs.edit().putBoolean("ONBOARDING_SNACKBAR_SHOWN", true).apply();
                        });
                        snackbar.setActionTextColor(ContextCompat.getColor(getApplicationContext(), R.color.golden_stars));
                        snackbar.show();
                    }
                }
            });

        NavigationView navigationViewLeft = findViewById(R.id.nav_view);
        navigationViewLeft.setNavigationItemSelectedListener(this);
        // Marks the first drawer entry as checked, to match the STATUS fragment that is added
        // below.
        navigationViewLeft.getMenu().getItem(0).setChecked(true);
        toolbar.getMenu().findItem(R.id.statusInfo).setVisible(true);
        final Menu navMenu = navigationViewLeft.getMenu();
        // observeNavCounts and setupSpinner both need the navigation menu and header, so they run
        // only after the view lookup.
        observeNavCounts(navMenu);
        setupSpinner(navigationViewLeft);

        // Passing the name of the frag we are going to and its folder path in the bundle
        Fragment fragment = new MediaGridFragment();
        // The initial fragment builds its folder path from StoragePaths.storageRoot, while the
        // drawer entries use getExternalStorageDirectory().
        Bundle bundle = new Bundle();
        bundle.putString("THIS_FRAG_NAME", "STATUS");
        bundle.putString("FOLDER_PATH", StoragePaths.storageRoot + FileUtils.getFolderPath("STATUS"));
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Uses add for this first fragment, while drawer selections later use replace on the same
        // container. No transaction in this class goes on the back stack, so every back press
        // reaches onBackPressed.
        transaction.add(R.id.content_frame, fragment, null);
        transaction.commit();
        toolbar.setTitle(R.string.nav_drawer_status);

    }

    /**
     * A single back press toggles the drawer; a second press within 2000 ms of the previous one
     * asks for exit confirmation. Example: presses at 10000 and 11500 ms give 10000 + 2000 = 12000
     * > 11500, so the dialog appears. A press at 12500 after one at 10000 would only toggle the
     * drawer.
     */
    @Override
    public void onBackPressed() {

        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.action_exit));
            builder.setMessage(getString(R.string.confirm_exit));
            builder.setIcon(R.drawable.ic_info_outline);
            // Only the Yes button reaches the default back handling; the No button reopens the
            // drawer instead.
            builder.setPositiveButton(android.R.string.yes, (dialog, which) -> {
                super.onBackPressed();
                dialog.cancel();
            });
            builder.setNegativeButton(android.R.string.no, (dialog, which) -> {
                ((DrawerLayout) findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
            });
            builder.show();

        } else {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                drawer.openDrawer(GravityCompat.START);
            }
        }
        // Updated after either branch, so a further quick press while the dialog is showing is
        // timed from the latest press.
        lastBackPressTime = System.currentTimeMillis();
    }

    /**
     * Order matters here. billingClient is built before checkAppExpiry, which may call it, and
     * before setupSubscribeMenu, which reaches it through getBillingManager. The toolbar and
     * drawer exist before the onboarding hints and the subscribe setup touch them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // The ad view is created in code and appended as the last child of baseRoot.
        // BillingManager receives this same instance below.
        adView = new h_2(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        baseRoot = findViewById(R.id.baseRoot);
        baseRoot.addView(adView);
        progressBar = findViewById(R.id.progressBar);
        contentFrame = findViewById(R.id.content_frame);

        // Setup Billing Manager
        billingClient = new BillingManager(this, adView);

        // Check if the App's trial period has expired or not
        checkAppExpiry();

        // Update number of launches shared pref entry
        recordAppLaunch();

        // take care of viewModel data init
        initViewModel();

        // setup toolbar and the drawer layout view
        setupToolbarAndDrawer();

        // on Boarding UX logic
        showOnBoardingIfNeeded();

        // subscription buttons in the toolbar
        setupSubscribeMenu();

        logger.a("BaseActivity.onCreate called");
    }

    /**
     * Calls the ad view's a() when one was created, then ends the billing connection opened
     * through the manager built in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.a();
        }

        billingClient.endConnection();
        logger.a("BaseActivity.onDestroy called");
    }


    /**
     * Runs on every return to the foreground. It opens the drawer only the first time, calls c()
     * on the ad view, and builds and shows an information dialog each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        logger.a("BaseActivity.onResume called");

        // open the nav drawer on the first resume
        if (!drawerOpenedOnce) {
            // drawerLayout comes from setupToolbarAndDrawer in onCreate, which always runs before
            // the first onResume.
            drawerLayout.openDrawer(Gravity.START);
            drawerOpenedOnce = true;

        }

        // Resume the AD
        if (adView != null) {
            adView.c();
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);

        builder.setTitle(getString(R.string.sorry));
        builder.setMessage(getString(R.string.latest_android_limitation_text));
        builder.setIcon(R.drawable.ic_info_outline);
        builder.setPositiveButton(android.R.string.yes, (dialog, which) -> {
            dialog.cancel();
        });
        builder.show();
    }

    /**
     * Spends one of FileUtils' additional free days by setting the stored expiry date to today,
     * then returns true. When zero or fewer days are left, it changes nothing and returns false.
     * Example: with 3 free days stored, the expiry becomes today's date and FileUtils is asked to
     * consume 1.
     */
    public final boolean startTrialIfEligible() {

        // If the user has unused free days left, use one of them
        int adFreeDays = FileUtils.getAdditionalFreeDays(this);
        if (adFreeDays > 0) {
            SharedPreferences preferences = getSharedPreferences("com.velsalor.alldrive.GENERAL_PREFERENCE_FILE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Written with the same "dd/MM/yyyy" pattern that checkAppExpiry and
            // isSubscriptionActive parse.
            editor.putString("APP_PURCHASE_EXPIRY_DATE", FileUtils.formatDate(Calendar.getInstance().getTime(), "dd/MM/yyyy"));
            editor.apply();
            // User Pref used. free days reduced by 1
            FileUtils.consumeAdditionalFreeDays(this, 1);
            return true;
        }
        return false;
    }

    /**
     * Stamps APP_LAST_OPEN with System.nanoTime and, until shared_pref_app_rating_done is set,
     * adds one to the launch counter. Example: a stored count of 4 becomes 5, and a missing count
     * reads as 0 and becomes 1.
     */
    public final void recordAppLaunch() {
        SharedPreferences preferences = getSharedPreferences("com.velsalor.alldrive.GENERAL_PREFERENCE_FILE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("APP_LAST_OPEN", System.nanoTime());
        editor.apply();

        if (!preferences.getBoolean("shared_pref_app_rating_done", false)) {
            long numLaunches = preferences.getLong("shared_pref_total_app_launches", 0);
            // Reuses the same editor after its first apply; the second apply commits the counter
            // on its own.
            editor.putLong("shared_pref_total_app_launches", numLaunches + 1);
            editor.apply();
        }
    }

    /**
     * Parses the stored expiry (or today's date when the check below fires), steps back one
     * calendar day, and returns FileUtils.isDateBeforeToday for that earlier day. Example: an
     * expiry on day D is tested as day D-1.
     */
    public final boolean isSubscriptionActive() {

        SharedPreferences preferences = getSharedPreferences("com.velsalor.alldrive.GENERAL_PREFERENCE_FILE", Context.MODE_PRIVATE);
        String lastPurchaseExpiry = preferences.getString("APP_PURCHASE_EXPIRY_DATE", "");
        // No stored expiry date: fall back to today's date
        if (o.b.a.a.a.a(lastPurchaseExpiry))
            lastPurchaseExpiry = FileUtils.getCurrentDate();

        Date expiryDate = FileUtils.parseDate(lastPurchaseExpiry, "dd/MM/yyyy");
        // An unparsable stored string yields null and ends the check as false.
        if (expiryDate == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(expiryDate);
        calendar.add(Calendar.DATE, -1);
        return FileUtils.isDateBeforeToday((Date) calendar.getTime());
    }

    /**
     * Converts the default display's width from pixels to dp and passes that width, with this
     * activity, to f_2.a. Example: 1080 px at density 2.625 gives 411.43, which the int cast
     * truncates to 411.
     */
    public final h.d.b.b.a.f_2 computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Ad size for the full screen width in dp
        return h.d.b.b.a.f_2.a(this, adWidth);
    }

    /**
     * Obtains the FileViewModel through ViewModelProviders once and caches it in the field. The
     * provider scopes it to this activity, so initViewModel, observeNavCounts and any later caller
     * share one instance.
     */
    public FileViewModel getViewModel() {
        if (viewModel == null)
            viewModel = ViewModelProviders.of(this).get(FileViewModel.class);
        return viewModel;
    }

    /**
     * Every onboarding hint starts from this builder with the same flag, dismiss label and
     * golden_stars colour, so all hints share one look.
     */
    public final g_2.d createOnBoardingBuilder() {
        g_2.d builder = new g_2.d(this);
        builder.a(true);
        builder.b(getString(R.string.onboarding_dismiss_text));
        builder.b(ContextCompat.getColor(this, R.color.golden_stars));
        return builder;
    }

    /**
     * Only hides the view. In this class, only the d() override of the listener installed by
     * loadBannerAd sets it visible again.
     */
    public final void hideAdView() {
        adView.setVisibility(View.GONE);
    }

    /**
     * Returns false when no dialog fragment was ever created; otherwise it returns true while the
     * fragment is added to this activity.
     */
    public boolean isDialogShowing() {
        if (dialogFragment != null)
            return dialogFragment.isAdded();
        else
            return false;
    }

    /**
     * Hides the view before requesting. The listener's a(int) override keeps it hidden and its d()
     * override shows it, so the banner appears only through d().
     */
    public final void loadBannerAd() {

        adView.setVisibility(View.GONE);
        adView.setAdListener(new h.d.b.b.a.c() {
            @Override
            public void a(int errorCode) {
                adView.setVisibility(View.GONE);
            }
            @Override
            public void d() {
                adView.setVisibility(View.VISIBLE);
            }
        });

        h.d.b.b.a.e adRequest = FileUtils.buildAdRequest();
        // The size is computed only when the view has none, so on repeat loads the size from the
        // first computation is reused.
        if (adView.getAdSize() == null) {
            logger.a("Banner Ad size is null. Calculating & Setting the size now...");
            h.d.b.b.a.f_2 size = computeAdSize();
            adView.setAdSize(size);
        }

        // Start loading the ad in the background.
        logger.a("Banner Ad size is NOT null. Loading Ad now...");
        // The request comes from FileUtils.buildAdRequest and is passed to the view's a() only
        // after the listener and size are set.
        adView.a(adRequest);
    }

    /**
     * Configures the sequence once with k_2, then adds four hints in a fixed order: the header
     * spinner, then the action views of drawer items 0, 1 and 2, before calling d() on the
     * sequence. Each hint uses a fresh builder from createOnBoardingBuilder.
     */
    public final void showOnBoarding(q.a.a.a.f_2 onboardingSequence) {

        // Single on_boarding items
        NavigationView navigationViewLeft = findViewById(R.id.nav_view);
        k_2 conf = new k_2();
        conf.a(true);
        conf.a(ContextCompat.getColor(this, R.color.on_boarding_background));
        onboardingSequence.a(conf);

        g_2.d spinnerControlHintBuilder = createOnBoardingBuilder();
        spinnerControlHintBuilder.a((View) navigationViewLeft.getHeaderView(0).findViewById(R.id.navHeaderSpinner));
        spinnerControlHintBuilder.a((CharSequence) getString(R.string.spinner_onboarding_text));
        g_2 spinnerControlHintEffect = spinnerControlHintBuilder.a();
        onboardingSequence.a(spinnerControlHintEffect);

        g_2.d statusControlHintBuilder = createOnBoardingBuilder();
        // Targets are chosen by menu position, not by id, so reordering the drawer menu changes
        // which entries the hints point at.
        statusControlHintBuilder.a(navigationViewLeft.getMenu().getItem(0).getActionView());
        statusControlHintBuilder.a((CharSequence) getString(R.string.status_onboarding_text));
        g_2 statusControlHintEffect = statusControlHintBuilder.a();
        onboardingSequence.a(statusControlHintEffect);

        g_2.d savedStatusControlHintBuilder = createOnBoardingBuilder();
        savedStatusControlHintBuilder.a(navigationViewLeft.getMenu().getItem(1).getActionView());
        savedStatusControlHintBuilder.a((CharSequence) getString(R.string.saved_status_onboarding_text));
        g_2 savedStatusControlHintEffect = savedStatusControlHintBuilder.a();
        onboardingSequence.a(savedStatusControlHintEffect);

        g_2.d myFilesControlHintBuilder = createOnBoardingBuilder();
        myFilesControlHintBuilder.a(navigationViewLeft.getMenu().getItem(2).getActionView());
        myFilesControlHintBuilder.a((CharSequence) getString(R.string.my_files_onboarding_text));
        g_2 myFilesControlHintEffect = myFilesControlHintBuilder.a();
        onboardingSequence.a(myFilesControlHintEffect);
        onboardingSequence.d();
    }

    /**
     * Hands out the manager built in onCreate; checkSubscription reaches the underlying billing
     * client through it.
     */
    @Override
    public BillingManager getBillingManager() {
        return this.billingClient;
    }


    /**
     * Shows the enable item and hides the disable item when isSubscriptionActive returns true, and
     * the reverse otherwise, so exactly one of the two is visible after this call.
     */
    public final void updateSubscribeButtons(MenuItem subscribeButtonEnable, MenuItem subscribeButtonDisable) {
        if (isSubscriptionActive()) {
            subscribeButtonEnable.setVisible(true);
            subscribeButtonDisable.setVisible(false);
        } else {
            subscribeButtonEnable.setVisible(false);
            subscribeButtonDisable.setVisible(true);
        }
    }

    /**
     * Fills the header spinner from FileUtils.getInstalledAppNames, using the same dropdown layout
     * for the closed and open states.
     */
    public final void setupSpinner(NavigationView navigationViewLeft) {

        List<String> spinnerList = FileUtils.getInstalledAppNames();
        Spinner spinner = navigationViewLeft.getHeaderView(0).findViewById(R.id.navHeaderSpinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, spinnerList);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String currentSelection = parent.getItemAtPosition(position).toString();
                // The first callback only records the selection, so the spinner's initial report
                // does not restart anything. Later callbacks restart only when the value differs
                // from the recorded one, ignoring case.
                if (selectedApp.isEmpty()) {
                    selectedApp = currentSelection;
                } else {
                    if (!selectedApp.equalsIgnoreCase(currentSelection)) {
                        // Remember the new selection and restart from the splash screen
                        AppCache.Instance.put("SPINNER_SELECTED_APP", currentSelection);

                        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                        // The new choice is already stored in AppCache when this instance finishes
                        // and SplashActivity is started.
                        finish();
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // A missing cached choice counts as empty. The two fixed names map to spinner positions 0
        // and 1, and any other value leaves the spinner at its default position.
        String appSelection = AppCache.Instance.get("SPINNER_SELECTED_APP") == null ? "" : (String) AppCache.Instance.get("SPINNER_SELECTED_APP");
        if ("WhatsApp".equalsIgnoreCase(appSelection))
            spinner.setSelection(0);
        else if ("WhatsApp Business".equalsIgnoreCase(appSelection))
            spinner.setSelection(1);
    }

    /**
     * Registers one observer per LiveData list, each bound to this activity's lifecycle and each
     * writing its list size as text to the matching drawer item. Example: a status list of 12
     * entries sets the nav_status counter to "12". Every id looked up here must exist in navMenu,
     * because findItem's result is passed straight to FileUtils.setMenuCounter.
     */
    public final void observeNavCounts(Menu navMenu) {
        getViewModel().getStatusLd().observe(this, list -> FileUtils.setMenuCounter(String.valueOf(list.size()), navMenu.findItem(R.id.nav_status)));
        getViewModel().getSavedStatusLd().observe(this, list -> FileUtils.setMenuCounter(String.valueOf(list.size()), navMenu.findItem(R.id.nav_saved_status)));
        getViewModel().getMyFilesLd().observe(this, list -> FileUtils.setMenuCounter(String.valueOf(list.size()), navMenu.findItem(R.id.nav_my_files)));
        getViewModel().getImagesLd().observe(this, list -> FileUtils.setMenuCounter(String.valueOf(list.size()), navMenu.findItem(R.id.nav_images)));
        getViewModel().getVideosLd().observe(this, list -> FileUtils.setMenuCounter(String.valueOf(list.size()), navMenu.findItem(R.id.nav_videos)));
        getViewModel().getStickersLd().observe(this, list -> FileUtils.setMenuCounter(String.valueOf(list.size()), navMenu.findItem(R.id.nav_stickers)));
        getViewModel().getAudiosLd().observe(this, list -> FileUtils.setMenuCounter(String.valueOf(list.size()), navMenu.findItem(R.id.nav_audio)));
        getViewModel().getDocsLd().observe(this, list -> FileUtils.setMenuCounter(String.valueOf(list.size()), navMenu.findItem(R.id.nav_doc)));
        getViewModel().getGifsLd().observe(this, list -> FileUtils.setMenuCounter(String.valueOf(list.size()), navMenu.findItem(R.id.nav_gif)));
        getViewModel().getVoiceNotesLd().observe(this, list -> FileUtils.setMenuCounter(String.valueOf(list.size()), navMenu.findItem(R.id.nav_voiceNotes)));
        getViewModel().getProfilePicsLd().observe(this, list -> FileUtils.setMenuCounter(String.valueOf(list.size()), navMenu.findItem(R.id.nav_profilePic)));
        getViewModel().getWallpapersLd().observe(this, list -> FileUtils.setMenuCounter(String.valueOf(list.size()), navMenu.findItem(R.id.nav_wallpapers)));
        getViewModel().getSentImagesLd().observe(this, list -> FileUtils.setMenuCounter(String.valueOf(list.size()), navMenu.findItem(R.id.nav_sent_images)));
        getViewModel().getSentVideosLd().observe(this, list -> FileUtils.setMenuCounter(String.valueOf(list.size()), navMenu.findItem(R.id.nav_sent_videos)));
        getViewModel().getSentAudiosLd().observe(this, list -> FileUtils.setMenuCounter(String.valueOf(list.size()), navMenu.findItem(R.id.nav_sent_audio)));
        getViewModel().getSentDocsLd().observe(this, list -> FileUtils.setMenuCounter(String.valueOf(list.size()), navMenu.findItem(R.id.nav_sent_docs)));
        getViewModel().getSentGifsLd().observe(this, list -> FileUtils.setMenuCounter(String.valueOf(list.size()), navMenu.findItem(R.id.nav_sent_gif)));
    }

    /**
     * If b() on the client returns true, this applies the subscription state at once. Otherwise it
     * passes a listener to a(...): the listener's a(int) callback applies the state, and its a()
     * callback shows only the disable item.
     */
    public void checkSubscription(MenuItem subscribeButtonEnable, MenuItem subscribeButtonDisable) {
        // Get the Billing client ref
        h.b.a.a.b billingClient = getBillingManager().getBillingClient();

        // Check subscription support once the client is ready
        if (billingClient.b()) {
            applySubscriptionState(subscribeButtonEnable, subscribeButtonDisable, billingClient);
        } else {
            billingClient.a(new h.b.a.a.d() {
                @Override
                public void a(int i) {
                    applySubscriptionState(subscribeButtonEnable, subscribeButtonDisable, billingClient);
                }

                @Override
                public void a() {
                    subscribeButtonEnable.setVisible(false);
                    subscribeButtonDisable.setVisible(true);
                }
            });
        }
    }

    /**
     * Example of the three outcomes: a result of 0 lets isSubscriptionActive pick one visible
     * button, -2 hides both, and any other value, such as 3, shows only the disable item.
     */
    public void applySubscriptionState(MenuItem subscribeButtonEnable, MenuItem subscribeButtonDisable, h.b.a.a.b billingClient) {
        int subscriptionSupport = billingClient.a("subscriptions");

        // 0: supported, -2: feature not supported
        switch (subscriptionSupport) {
            case 0: {
                updateSubscribeButtons(subscribeButtonEnable, subscribeButtonDisable);
                break;
            }
            case -2: {
                subscribeButtonEnable.setVisible(false);
                subscribeButtonDisable.setVisible(false);
                break;
            }
            default: {
                subscribeButtonEnable.setVisible(false);
                subscribeButtonDisable.setVisible(true);
            }
        }
    }


    /**
     * Hides statusInfo and cross-fades to the progress bar, then defers the fragment swap to a
     * one-shot drawer listener that runs once the drawer closes. Returning true keeps the tapped
     * item shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {

        final int id = menuItem.getItemId();
        toolbar.getMenu().findItem(R.id.statusInfo).setVisible(false);

        // The about and share entries keep the current subtitle; every other entry resets it to
        // the placeholder text.
        if (id != R.id.nav_about && id != R.id.nav_share)
            toolbar.setSubtitle(getString(R.string.continuity_3_dots));

        // Share opens a chooser instead of a fragment, so it skips both cross-fades.
        if (id != R.id.nav_share) {
            ViewFader.crossFade(progressBar, contentFrame);
        }
        // A new listener is added for each selection and captures the final id, so the branch
        // taken depends on the item tapped, not on any later state.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerClosed(View drawerView) {
                Fragment fragment;
                Bundle bundle;
                // Each media branch builds the same kind of Bundle. FOLDER_PATH is the external
                // storage root plus FileUtils.getFolderPath of the key, and THIS_FRAG_NAME is that
                // same key. Example: IMAGES gives the root path followed by
                // getFolderPath("IMAGES").
                if (id == R.id.nav_images) {
                    fragment = new MediaGridFragment();
                    bundle = new Bundle();
                    bundle.putString("FOLDER_PATH", Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.getFolderPath("IMAGES"));
                    bundle.putString("THIS_FRAG_NAME", "IMAGES");
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.commit();

                    toolbar.setTitle(R.string.nav_drawer_images);

                } else if (id == R.id.nav_videos) {
                    fragment = new MediaGridFragment();
                    bundle = new Bundle();
                    bundle.putString("FOLDER_PATH", Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.getFolderPath("VIDEOS"));
                    bundle.putString("THIS_FRAG_NAME", "VIDEOS");
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.commit();

                    toolbar.setTitle(R.string.nav_drawer_videos);

                } else if (id == R.id.nav_stickers) {
                    fragment = new MediaGridFragment();
                    bundle = new Bundle();
                    bundle.putString("FOLDER_PATH", Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.getFolderPath("STICKERS"));
                    bundle.putString("THIS_FRAG_NAME", "STICKERS");
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.commit();
                    toolbar.setTitle(R.string.nav_drawer_stickers);
                } else if (id == R.id.nav_audio) {
                    fragment = new MediaGridFragment();
                    bundle = new Bundle();
                    bundle.putString("FOLDER_PATH", Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.getFolderPath("AUDIOS"));
                    bundle.putString("THIS_FRAG_NAME", "AUDIOS");
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.commit();
                    toolbar.setTitle(R.string.nav_drawer_audio);
                } else if (id == R.id.nav_doc) {
                    fragment = new MediaGridFragment();
                    bundle = new Bundle();
                    bundle.putString("FOLDER_PATH", Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.getFolderPath("DOCUMENTS"));
                    bundle.putString("THIS_FRAG_NAME", "DOCUMENTS");
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.commit();

                    toolbar.setTitle(R.string.nav_drawer_doc);
                } else if (id == R.id.nav_gif) {
                    fragment = new MediaGridFragment();
                    bundle = new Bundle();
                    bundle.putString("FOLDER_PATH", Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.getFolderPath("GIFS"));
                    bundle.putString("THIS_FRAG_NAME", "GIFS");
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.commit();

                    toolbar.setTitle(R.string.nav_drawer_gif);
                } else if (id == R.id.nav_voiceNotes) {
                    fragment = new MediaGridFragment();
                    bundle = new Bundle();
                    bundle.putString("FOLDER_PATH", Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.getFolderPath("VOICENOTES"));
                    bundle.putString("THIS_FRAG_NAME", "VOICENOTES");
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.commit();
                    toolbar.setTitle(R.string.nav_drawer_voice_notes);
                } else if (id == R.id.nav_share) {
                    // Sends plain text through a chooser; the content frame and the toolbar title
                    // stay as they were.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.awesome_app));
                    String body = "\n" + getString(R.string.app_reco) + "\n\n" + "https://play.google.com/store/apps/details?id=com.example.filesapp \n\n";
                    emailIntent.putExtra(Intent.EXTRA_TEXT, body);
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.app_share_prompt)));
                } else if (id == R.id.nav_about) {
                    // AboutFragment is created without arguments, unlike the grid fragments.
                    fragment = new AboutFragment();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.commit();
                    toolbar.setTitle(R.string.nav_drawer_about);
                } else if (id == R.id.nav_status) {
                    // The status and my-files branches turn statusInfo back on after it was hidden
                    // at the start of the selection.
                    toolbar.getMenu().findItem(R.id.statusInfo).setVisible(true);

                    bundle = new Bundle();
                    bundle.putString("FOLDER_PATH", Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.getFolderPath("STATUS"));
                    bundle.putString("THIS_FRAG_NAME", "STATUS");
                    fragment = new MediaGridFragment();
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.commit();
                    toolbar.setTitle(R.string.nav_drawer_status);
                } else if (id == R.id.nav_saved_status) {
                    bundle = new Bundle();
                    bundle.putString("FOLDER_PATH", Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.getFolderPath("SAVEDSTATUS"));
                    bundle.putString("THIS_FRAG_NAME", "SAVEDSTATUS");
                    fragment = new MediaGridFragment();
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.commit();
                    toolbar.setTitle(R.string.nav_drawer_saved_status);
                } else if (id == R.id.nav_profilePic) {
                    fragment = new MediaGridFragment();
                    bundle = new Bundle();
                    bundle.putString("FOLDER_PATH", Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.getFolderPath("PROFILEPHOTOS"));
                    bundle.putString("THIS_FRAG_NAME", "PROFILEPHOTOS");
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.commit();
                    toolbar.setTitle(R.string.nav_drawer_profilePic);
                } else if (id == R.id.nav_wallpapers) {
                    fragment = new MediaGridFragment();
                    bundle = new Bundle();
                    bundle.putString("FOLDER_PATH", Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.getFolderPath("WALLPAPERS"));
                    bundle.putString("THIS_FRAG_NAME", "WALLPAPERS");
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.commit();
                    toolbar.setTitle(R.string.nav_drawer_wallpapers);
                } else if (id == R.id.nav_sent_images) {
                    fragment = new MediaGridFragment();
                    bundle = new Bundle();
                    bundle.putString("FOLDER_PATH", Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.getFolderPath("SENTIMAGES"));
                    bundle.putString("THIS_FRAG_NAME", "SENTIMAGES");
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.commit();
                    toolbar.setTitle(R.string.nav_drawer_sent_images);
                } else if (id == R.id.nav_sent_videos) {
                    fragment = new MediaGridFragment();
                    bundle = new Bundle();
                    bundle.putString("FOLDER_PATH", Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.getFolderPath("SENTVIDEOS"));
                    bundle.putString("THIS_FRAG_NAME", "SENTVIDEOS");
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.commit();
                    toolbar.setTitle(R.string.nav_drawer_sent_videos);

                } else if (id == R.id.nav_sent_audio) {
                    fragment = new MediaGridFragment();
                    bundle = new Bundle();
                    bundle.putString("FOLDER_PATH", Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.getFolderPath("SENTAUDIOS"));
                    bundle.putString("THIS_FRAG_NAME", "SENTAUDIOS");
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.commit();
                    toolbar.setTitle(R.string.nav_drawer_sent_audio);

                } else if (id == R.id.nav_sent_docs) {
                    fragment = new MediaGridFragment();
                    bundle = new Bundle();
                    bundle.putString("FOLDER_PATH", Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.getFolderPath("SENTDOCS"));
                    bundle.putString("THIS_FRAG_NAME", "SENTDOCS");
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.commit();
                    toolbar.setTitle(R.string.nav_drawer_sent_doc);

                } else if (id == R.id.nav_sent_gif) {
                    fragment = new MediaGridFragment();
                    bundle = new Bundle();
                    bundle.putString("FOLDER_PATH", Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.getFolderPath("SENTGIFS"));
                    bundle.putString("THIS_FRAG_NAME", "SENTGIFS");
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.commit();
                    toolbar.setTitle(R.string.nav_drawer_sent_gif);
                } else if (id == R.id.nav_my_files) {
                    fragment = new MediaGridFragment();
                    bundle = new Bundle();
                    bundle.putString("FOLDER_PATH", Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.getFolderPath("MY_FILES"));
                    bundle.putString("THIS_FRAG_NAME", "MY_FILES");
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.commit();
                    toolbar.setTitle(R.string.nav_drawer_my_files);
                    toolbar.getMenu().findItem(R.id.statusInfo).setVisible(true);
                }
                // Fades from the progress bar back to the content frame, reversing the fade
                // started at selection.
                if (id != R.id.nav_share) {
                    ViewFader.crossFade(contentFrame, progressBar);
                }
                // This listener removes itself from the drawer at the end of its own callback, after
                // the fragment and title are set.
                drawerLayout.removeDrawerListener(this);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
        });
        // Closing the drawer is what leads to onDrawerClosed and therefore to the fragment swap
        // registered above.
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Expects a non-null list. An empty list first tries a free day, hiding the ad on success and
     * posting a banner load otherwise. A non-empty list derives a new expiry from its first
     * purchase and hides the ad.
     */
    public void handlePurchases(List<h.b.a.a.f_2> purchases) {


        SharedPreferences preferences = getSharedPreferences("com.velsalor.alldrive.GENERAL_PREFERENCE_FILE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        if (purchases.isEmpty()) {
            if (startTrialIfEligible())
                hideAdView();
            else
                postBannerLoad();
        } else {

            // Only index 0 is read. Its b() value goes to Date(long), which treats it as
            // milliseconds since the epoch.
            h.b.a.a.f_2 lastPurchase = purchases.get(0);
            Date date1 = new Date(lastPurchase.b());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            int subscriptionPeriod = FileUtils.getSubscriptionDays(lastPurchase);
            // Example: a purchase on day D with a 30-day period gives day D+30, which is stored in
            // "dd/MM/yyyy" form.
            calendar.add(Calendar.DATE, subscriptionPeriod);

            editor.putString("APP_PURCHASE_EXPIRY_DATE", FileUtils.formatDate((Date) calendar.getTime(), "dd/MM/yyyy"));
            hideAdView();
        }
        // Applies this editor once. On the empty branch nothing was put into it, because
        // startTrialIfEligible commits through its own editor.
        editor.apply();
    }

}
