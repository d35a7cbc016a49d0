/*
 * Lists, as plain text rows, the names of the files in one status folder under external storage,
 * chosen by the "app" argument. newInstance packs the arguments into the fragment's Bundle, and
 * onCreateView only inflates the layout. onResume then rereads the folder and rebuilds the list's
 * adapter, and it shows the empty view when there is nothing to list.
 */
package app.status.saver.video.download.core.ui.tabs;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ixvotra.videoDownloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the status files of WhatsApp ("wa") or WhatsApp Business ("wb"), hidden files left out.
 */
public class StatusFragment extends Fragment {

    private static final String ARG_APP = "app";
    private static final String ARG_PARAM2 = "param2";

    public static StatusFragment newInstance(String app, String param2) {
        StatusFragment fragment = new StatusFragment();
        Bundle args = new Bundle();
        args.putString(ARG_APP, app);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_status, container, false);
    }

    // Read on every resume, so a permission granted meanwhile shows.
    @Override
    public void onResume() {
        super.onResume();
        // Any value other than "wb", including "wa", null or a missing argument, selects the
        // default folder. The constant-first equals cannot throw on null.
        String app = "wb".equals(requireArguments().getString(ARG_APP)) ? "WhatsApp Business" : "WhatsApp";
        File[] files = new File(Environment.getExternalStorageDirectory(), app + "/Media/.Statuses").listFiles();
        List<String> names = new ArrayList<>();
        // listFiles returns null when the path is not a readable folder, for example when it does
        // not exist. names then stays empty and the list shows its empty view.
        if (files != null) {
            for (File file : files) {
                if (!file.isHidden()) {
                    names.add(file.getName());
                }
            }
        }
        ListView list = requireView().findViewById(R.id.statusList);
        list.setEmptyView(requireView().findViewById(R.id.statusEmpty));
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
    }
}
