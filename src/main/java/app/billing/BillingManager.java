/*
 * Wraps a billing client for the "subs" products listed in SKU_MAP, with this manager passed to
 * the builder as the object that receives purchase results. querySkuDetails caches product details
 * by key, and launchPurchaseFlow reads that cache, so details for a SKU must be loaded before its
 * purchase flow starts. Purchase results arrive in a(int, List): each purchase is checked against
 * publicKey through SignatureVerifier, its expiry date is stored, the toolbar switches to the
 * subscribed state and an analytics event is logged. Work that needs the client runs directly when
 * billingClient.b() is true and otherwise from a d callback passed to billingClient.a.
 */
package app.billing;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.velsalor.alldrive.R;
import com.velsalor.alldrive.activities.BaseActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.media.SubscriptionAdapter;
import app.files.util.StoragePaths.SaveType;
import app.files.util.FileUtils;
import h.b.a.a.b;
import h.b.a.a.d;
import h.b.a.a.e;
import h.b.a.a.f_2;
import h.b.a.a.g_2;
import h.b.a.a.h_2;
import h.b.a.a.i_2;
import h.b.a.a.j_2;
import h.d.c.h.c;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingManager implements g_2 {

    public final Activity activity;
    /**
     * Built once in the constructor; every query, purchase flow and endConnection call goes
     * through this single instance.
     */
    public final b billingClient;
    /**
     * Hidden by hideSubscribeView once a verified purchase has been handled.
     */
    public h.d.b.b.a.h_2 subscribeView;
    /**
     * Decoded from Base64 once per instance, and SignatureVerifier Base64-decodes the resulting
     * text again, so verification only succeeds if the decoded text is itself Base64 key material.
     */
    public String publicKey = new String(Base64.decode("TUlJQklqQU5CZ2txaGtpRzl3MEJBUUVGQUFPQ0FROEFNSUlCQ2dLQ0FRRUEzQUMybVBXSEsyek5Nb2U0N0hkZFdaNnVvbENsVURWS1RhekFnT3FySU1VdW5wVXpZdlUycGZFWllHaHJ4cDVrdlAvNitFU3d1enhHMFIrRkVlaS9XTlZvMkJuSkowdzZJSlpaSnFZUEV5SU92UFdOVlhITDdEa2VkRUthZStZdmZ1S0dPaFFud0xpZWNDN1JHWEFuQW5kSVBlMG9jQkpYTVphb1U4dGMrMTFkMVhlZkE5RDhuSHlQZHEwUzFTQXRPL3hET2l0MktOdkIyYndEaEdxdGZiNFpLVG9JR3kvRFZwUWtqckxNWk5BWkFwcGQvSWE2WjZlMGVPcnFmS2Y4Q3Q1M3V1cTF1K3dZSmQ3cmduTS85TWp1eVQ5cEt1ajYyb3V6SElUT04xQVFtMzYrcUNRN24xSFVVUllIYTJENnIzRDZ0dUxReElORG1UUWRYMjZlK3dJREFRQUI=", Base64.DEFAULT));
    /**
     * Static and shared by every instance, keyed by product type; querySkuDetails only ever reads
     * the "subs" entry.
     */
    public static final HashMap<String, List<String>> SKU_MAP = new HashMap<>();

    public c logger = c.a();
    /**
     * Stays null until launchPurchaseFlow sets it; updateToolbarState refreshes it only when set.
     */
    public SubscriptionAdapter listener;

    static {
        SKU_MAP.put("subs", Arrays.asList("ad_free_annual_subscription", "ad_free_monthly_subscription"));
    }

    /**
     * Filled by querySkuDetails using each detail's c() as key; launchPurchaseFlow reads from it,
     * and a SKU with no entry yields null.
     */
    public Map<String, h_2> skuDetailsMap = new HashMap<>();

    public BillingManager(Activity activity, h.d.b.b.a.h_2 subscribeView) {
        this.activity = activity;
        b.b_2 builder = b.a(activity);
        builder.a(this);
        billingClient = builder.a();
        this.subscribeView = subscribeView;
    }

    public void endConnection() {
        billingClient.a();
    }

    public b getBillingClient() {
        return billingClient;
    }

    /**
     * Both branches read the "subs" purchases from billingClient.b("subs"). In the else branch the
     * list is filled inside the callback, so the caller gets the same list object, which may still
     * be empty when returned. clear() runs before addAll so a repeated fill does not duplicate
     * entries.
     */
    public List<f_2> querySubscriptions() {
        List<f_2> purchases = new ArrayList<>();
        if (billingClient.b()) {
            f_2.a result = billingClient.b("subs");
            purchases.clear();
            // Nothing is added when the result is null or when the helper returns true for its
            // list.
            if (result != null && !h.d.b.b.e.q.f_2.a(result.a())) {
                purchases.addAll(result.a());
            }
        } else {
            billingClient.a(new d() {
                @Override
                public void a(int responseCode) {
                    f_2.a result = billingClient.b("subs");
                    purchases.clear();
                    if (result != null && !h.d.b.b.e.q.f_2.a(result.a())) {
                        purchases.addAll(result.a());
                    }
                }

                @Override
                public void a() {

                }
            });
        }
        return purchases;
    }

    public void hideSubscribeView() {
        subscribeView.setVisibility(View.GONE);
    }

    /**
     * A null action is skipped in both branches. When not connected, the action runs only if the
     * callback reports code 0; the no-argument callback does nothing, so the action is dropped in
     * that case.
     */
    public final void executeWhenConnected(final Runnable action) {
        if (billingClient.b()) {
            if (action != null)
                action.run();
        } else {
            billingClient.a(new d() {
                @Override
                public void a(int billingResponseCode) {
                    if (billingResponseCode == 0 && action != null)
                        action.run();
                }

                @Override
                public void a() {

                }
            });
        }
    }

    /**
     * The listener receives the response code and list whatever the code is, but the cache is only
     * updated on code 0.
     */
    public void querySkuDetails(final j_2 listener) {
        executeWhenConnected(() -> {
            i_2.b builder = i_2.c();
            builder.a("subs");
            builder.a(SKU_MAP.get("subs"));
            billingClient.a(builder.a(), (responseCode, skuDetailsList) -> {
                if (responseCode == 0) {
                    for (h_2 skuDetails : skuDetailsList) {
                        skuDetailsMap.put(skuDetails.c(), skuDetails);
                    }
                }
                listener.a(responseCode, skuDetailsList);
            });
        });
    }

    /**
     * Expiry is computed from the purchase and saved before the toolbar changes, so the UI only
     * switches once the date is stored.
     */
    public final void handlePurchase(f_2 purchase) {
        Date date = FileUtils.getSubscriptionExpiry(purchase, activity);
        FileUtils.saveExpiryDate(activity, date);
        updateToolbarState();
    }

    public final void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Only a host that is a BaseActivity is notified. If the no-argument callback fires, it gets
     * an empty list instead of a query result.
     */
    public void updateSubscriptions() {
        if (billingClient.b()) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).handlePurchases(querySubscriptions());
            }
        } else {
            billingClient.a(new d() {
                @Override
                public void a(int responseCode) {
                    if (activityOf(BillingManager.this) instanceof BaseActivity) {
                        ((BaseActivity) activityOf(BillingManager.this)).handlePurchases(querySubscriptions());
                    }
                }

                @Override
                public void a() {
                    if (activityOf(BillingManager.this) instanceof BaseActivity) {
                        ((BaseActivity) activityOf(BillingManager.this)).handlePurchases(new ArrayList<>());
                    }
                }
            });
        }
    }


    /**
     * Static accessors that let the anonymous callbacks reach the manager's final fields.
     */
    public static Activity activityOf(BillingManager billingManager) {
        return billingManager.activity;
    }

    public static b billingClientOf(BillingManager billingManager) {
        return billingManager.billingClient;
    }

    /**
     * The listener is stored before connecting, so updateToolbarState can refresh it when the
     * result later arrives in a(int, List).
     */
    public void launchPurchaseFlow(String sku, final SubscriptionAdapter listener) {
        this.listener = listener;
        executeWhenConnected(() -> {
            e.b builder = e.i();
            builder.a(skuDetailsMap.get(sku));
            e flowParams = builder.a();
            billingClient.a(activity, flowParams);
        });
    }

    /**
     * On code 0, each purchase is verified using a() as the signed data and d() as the signature.
     * The first invalid one shows a toast and returns, so later purchases are skipped while
     * earlier ones remain handled. Code 1 is silent, and any code not listed falls through to the
     * generic error message.
     */
    @Override
    public void a(int responseCode, List<f_2> purchases) {
        if (responseCode == 0) {
            if (purchases != null) {
                for (f_2 purchase : purchases) {
                    boolean isValidPurchase = verifyPurchase(purchase.a(), purchase.d());
                    if (isValidPurchase) {
                        handlePurchase(purchase);
                        trackPurchase(purchase);
                    } else {
                        showToast(activity.getString(R.string.purchase_invalid_signature));
                        return;
                    }
                }
            } else {
                showToast(activity.getString(R.string.purchase_not_found));
            }
        } else if (responseCode == -3) {
            showToast(activity.getString(R.string.purchase_fail_service_timeout));
        } else if (responseCode == -2) {
            showToast(activity.getString(R.string.purchase_fail_service_not_supported));
        } else if (responseCode == -1) {
            showToast(activity.getString(R.string.purchase_fail_service_disconnected));
        } else if (responseCode == 1) {
            // The user cancelled the purchase; nothing is shown.
        } else if (responseCode == 2) {
            showToast(activity.getString(R.string.purchase_fail_service_not_available));
        } else if (responseCode == 3) {
            showToast(activity.getString(R.string.purchase_fail_billing_unavailable));
        } else if (responseCode == 4) {
            showToast(activity.getString(R.string.purchase_fail_product_unavailable));
        } else if (responseCode == 5) {
            showToast(activity.getString(R.string.purchase_fail_developer_error));
        } else if (responseCode == 6) {
            showToast(activity.getString(R.string.purchase_fail_api_error));
        } else if (responseCode == 7) {
            showToast(activity.getString(R.string.purchase_fail_item_already_owned));
        } else if (responseCode == 8) {
            showToast(activity.getString(R.string.purchase_fail_item_not_owned));
        } else {
            showToast(activity.getString(R.string.unknown_error_occurred));
        }
    }

    /**
     * The event name comes from the SUBSCRIPTION_PURCHASED enum constant's name, and the
     * purchase's e() value is sent as subscription_type.
     */
    public final void trackPurchase(f_2 purchase) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
        bundle.putString("subscription_type", purchase.e());
        analytics.logEvent(SaveType.SUBSCRIPTION_PURCHASED.name(), bundle);
    }

    /**
     * Assumes the activity layout contains baseToolbar with both subscribe menu items. The enable
     * item is hidden and the disable item shown.
     */
    public final void updateToolbarState() {
        hideSubscribeView();
        Toolbar toolbar = activity.findViewById(R.id.baseToolbar);
        toolbar.getMenu().findItem(R.id.subscribeButtonEnable).setVisible(false);
        toolbar.getMenu().findItem(R.id.subscribeButtonDisable).setVisible(true);
        if (listener != null) {
            listener.notifyDataSetChanged();
        }
    }

    /**
     * An invalid key spec surfaces as an IOException that is logged and turned into false; a
     * missing algorithm still propagates as a RuntimeException.
     */
    public final boolean verifyPurchase(String signedData, String signature) {
        try {
            return SignatureVerifier.verifyPurchase(publicKey, signedData, signature);
        } catch (IOException e) {
            logger.a(e);
        }
        return false;
    }
}
