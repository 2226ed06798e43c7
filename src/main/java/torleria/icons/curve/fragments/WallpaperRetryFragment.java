package torleria.icons.curve.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import torleria.icons.curve.MainActivity;
import torleria.icons.curve.R;
import torleria.icons.curve.ThemeApp;

/**
 * Shown when the wallpaper list could not be loaded; its button loads the list again and goes on
 * to it through the loading screen.
 */
public final class WallpaperRetryFragment extends Fragment implements View.OnClickListener {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_retry, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.retry_button).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        ThemeApp.loadWallpaperManifest();
        ((MainActivity) getActivity()).showWallpapersAfterLoading();
    }
}
