package torleria.icons.curve.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.k;

import torleria.icons.curve.R;
import torleria.icons.curve.adapter.IconItem;
import torleria.icons.curve.adapter.IconsAdapter;
import torleria.icons.curve.adapter.OnItemClickListener;
import torleria.icons.curve.core.icon.IconPickerState;
import torleria.icons.curve.core.icon.IconSender;

import java.util.ArrayList;

/**
 * A grid of the icons of one section, passed as Integer drawable ids under the argument key
 * "IconsGrid". A tap shows the icon in a dialog, or in picker mode sends it to the launcher.
 */
public final class IconGridFragment extends Fragment implements OnItemClickListener {

    // An icon is up to 96 dp wide with 8 dp padding each side: two such cells fit a 320 dp screen
    private static final int COLUMN_COUNT = 2;

    private ArrayList icons;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        icons = (ArrayList) getArguments().getSerializable("IconsGrid");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_icon_grid, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.icon_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), COLUMN_COUNT));
        IconsAdapter adapter = new IconsAdapter(getActivity());
        // The section is null when the icons have not been loaded yet; the grid stays empty
        if (icons != null) {
            for (Object icon : icons) {
                adapter.items.add(new IconItem((Integer) icon));
            }
        }
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void onItemClick(int position) {
        int resId = (Integer) icons.get(position);
        if (IconPickerState.enabled) {
            IconSender.send(getActivity(), resId);
        } else {
            f dialog = new k(getActivity())
                    .e(R.layout.dialog_icon)
                    .c(R.string.close)
                    .h();
            View customView = dialog.g();
            TextView iconName = (TextView) customView.findViewById(R.id.icon_name);
            ImageView iconImage = (ImageView) customView.findViewById(R.id.icon);
            iconName.setText(getResources().getResourceEntryName(resId));
            iconImage.setImageResource(resId);
            dialog.show();
        }
    }
}
