/*
 * Holds the views of one product row and sends taps on its state button to a ButtonClickListener,
 * along with the row's adapter position. Views are looked up once, in the constructor. When the
 * layout has no state button, no click handler is set.
 */
package app.purchase.list;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsalor.alldrive.R;

/**
 * View holder for SKU details.
 */
public final class ProductViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView priceView;
    public TextView descriptionView;
    public TextView daysRemainingView;

    public Button stateButton;

    public ProductViewHolder(View itemView, final ButtonClickListener listener) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        priceView = itemView.findViewById(R.id.price);
        descriptionView = itemView.findViewById(R.id.description);
        ImageView skuIcon = itemView.findViewById(R.id.sku_icon);
        stateButton = itemView.findViewById(R.id.state_button);
        daysRemainingView = itemView.findViewById(R.id.daysRemaining);

        if (stateButton != null) {
            stateButton.setOnClickListener(v -> {
                // The position is read at tap time, so it can be RecyclerView.NO_POSITION (-1)
                // while the layout is changing.
                listener.onClick(getAdapterPosition(), stateButton);
            });
        }
    }

    public interface ButtonClickListener {
        void onClick(int position, Button stateButton);
    }
}
