/*
 * Fragment that only inflates the fragment_open layout; attachToRoot is false because the fragment
 * manager adds the returned view to the container itself.
 */
package info.synergy.naidisharaebareli;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment_open extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_open, container, false);
        return rootView;
    }
}
