/*
 * Shows a dialog from the info layout, styled with DetailImageStyle, that closes when its close
 * button is tapped.
 */
package app.media.grid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velsalor.alldrive.R;

public class InfoFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info_fragment, container, false);
        view.findViewById(R.id.closeButton).setOnClickListener(v -> {
            dismiss();
        });
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here in onCreate, before the dialog is built, or the style won't be
        // applied.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DetailImageStyle);
    }
}
