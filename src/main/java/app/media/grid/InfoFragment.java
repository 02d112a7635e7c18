package app.media.grid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velsalor.alldrive.R;

import g.l.d.c;

/**
 * Full-screen info dialog whose only action is closing itself.
 */
public class InfoFragment extends c {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info_fragment, container, false);
        view.findViewById(R.id.closeButton).setOnClickListener(v -> {
            s0();
        });
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(0, R.style.DetailImageStyle);
    }
}
