/*
 * An empty Fragment whose public no-argument constructor lets the framework recreate it.
 */
package app.ui.fragment;

import android.support.v4.app.Fragment;

public class PlaceholderFragment extends Fragment {
    public PlaceholderFragment() {}
}
