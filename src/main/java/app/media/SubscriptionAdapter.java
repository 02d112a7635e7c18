/*
 * Shows subscription plans as rows and starts a purchase when a row's button is pressed. setPlans
 * replaces the whole list and redraws every row, and each bound row shows a plan's title, price
 * and description. The click callback looks up the plan at the row's current position and asks the
 * provider's billing manager to launch the purchase flow for that plan's SKU, passing this adapter
 * along with it.
 */
package app.media;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsalor.alldrive.R;

import app.billing.BillingProvider;
import app.purchase.list.ProductViewHolder;
import app.purchase.list.PurchaseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the subscription plans; a row's button starts the purchase of its SKU.
 */
public class SubscriptionAdapter extends RecyclerView.Adapter<ProductViewHolder> {

    private final BillingProvider provider;
    private final Activity activity;
    /**
     * Starts empty so the count is zero before setPlans runs; a list passed in later is held as
     * given, not copied.
     */
    private List<PurchaseItem> plans = new ArrayList<>();

    public SubscriptionAdapter(BillingProvider provider, Activity activity) {
        this.provider = provider;
        this.activity = activity;
    }

    public void setPlans(List<PurchaseItem> plans) {
        // A null list counts as no plans, so the count and bind methods never see null.
        this.plans = plans != null ? plans : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the activity rather than the parent's context gives the rows the
        // activity's theme.
        View view = LayoutInflater.from(activity).inflate(R.layout.purchase_item, parent, false);
        return new ProductViewHolder(view, (position, button) -> {
            // This check skips a tap on a row that is being removed, which reports NO_POSITION,
            // and a position past the end of a list that was replaced after the row was bound.
            if (position != RecyclerView.NO_POSITION && position < plans.size()) {
                // BillingManager keeps this adapter and refreshes it after the purchase
                provider.getBillingManager().launchPurchaseFlow(plans.get(position).getSku(), this);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        PurchaseItem plan = plans.get(position);
        holder.titleView.setText(plan.getTitle());
        holder.priceView.setText(plan.getPrice());
        holder.descriptionView.setText(plan.getDescription());
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }
}
