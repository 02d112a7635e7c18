/*
 * Shows a dialog listing plans that can be bought. onCreateView binds the views, shows the wait
 * view and attaches the host activity as the billing provider. attachManager builds the adapter
 * and calls loadPurchases. loadPurchases sends a product-details query; its callback either fills
 * the adapter or shows an error when a successful query returns nothing. A separate button opens a
 * redeem link built from the typed promo code.
 */
package app.media.grid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsalor.alldrive.R;

import app.billing.BillingProvider;
import app.purchase.list.PurchaseItem;
import app.media.SubscriptionAdapter;

import h.b.a.a.j_2;
import h.b.a.a.h_2;

import java.util.ArrayList;
import java.util.List;

public class PurchaseFragment extends DialogFragment {

    public RecyclerView recyclerView;
    public SubscriptionAdapter adapter;
    public View waitView;
    public TextView errorView;
    public EditText promoCodeField;

    public BillingProvider purchaseManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.purchase_fragment, container, false);
        errorView = view.findViewById(R.id.error_textview);
        recyclerView = view.findViewById(R.id.list);
        waitView = view.findViewById(R.id.screen_wait);
        promoCodeField = view.findViewById(R.id.promoCodeField);

        Button promoApplyButton = view.findViewById(R.id.promoApplyButton);
        promoApplyButton.setOnClickListener(v -> {
            String promoCode = promoCodeField.getText().toString();
            // An empty field still builds a link, with an empty code value.
            String playStoreRedeemAddress = "https://play.google.com/redeem?code=".concat(promoCode);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreRedeemAddress));
            startActivity(i);
        });

        // This has to come after the findViewById calls, because setLoading uses recyclerView and
        // waitView.
        setLoading(true);
        // The object getActivity() returns must implement BillingProvider or this cast throws.
        attachManager((BillingProvider) getActivity());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the field on every resume, including the return from the redeem page.
        promoCodeField.setText("");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //this fragment will launch as dialog fragment,
        //hence we need to give style here
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    public final void setLoading(boolean isLoading) {
        // The list and the wait view always get opposite visibility; the error view is left alone
        // here.
        recyclerView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        waitView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * The billing result can arrive late, so nothing is touched once getActivity() is null or finishing.
     */
    public final void showError() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        waitView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(getString(R.string.error_codelab_not_finished));
    }

    public final void loadPurchases() {
        // A new list is made on each call, so repeated loads don't add to plans from earlier
        // loads.
        List<PurchaseItem> purchaseItemList = new ArrayList<>();
        j_2 skuDetailListener = (responseCode, skuDetailsList) -> {
            // response code 0 means the query succeeded
            if (responseCode == 0 && skuDetailsList != null) {
                for (h_2 skuDetails : skuDetailsList){
                    purchaseItemList.add(new PurchaseItem(
                            skuDetails.c(),
                            skuDetails.d(),
                            skuDetails.b(),
                            skuDetails.a(),
                            skuDetails.e()
                    ));
                }
                // Reached only when the code is 0 and the list is non-null. A non-zero code or a
                // null list skips both branches, so no error text is shown.
                if (purchaseItemList.size() == 0) {
                    showError();
                } else {
                    adapter.setPlans(purchaseItemList);
                }
            }
            // This runs for every response, so the wait view is hidden; after a failed query the
            // list shows with whatever plans the adapter already had.
            setLoading(false);
        };
        // purchaseManager must be set before this call, and attachManager assigns it first.
        purchaseManager.getBillingManager().querySkuDetails(skuDetailListener);
    }

    public final void attachManager(BillingProvider provider) {
        purchaseManager = provider;
        // If this is called before the views exist, it only stores the provider: no adapter is
        // built and nothing is loaded.
        if (recyclerView != null) {
            adapter = new SubscriptionAdapter(provider, getActivity());
            // The layout manager is set only together with the first adapter attached.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            }
            loadPurchases();
        }
    }
}
