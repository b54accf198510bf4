package app.ui.detail;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

/**
 * The search page; the main screen only asks it to let go of the search input.
 */
public class SearchFragment extends Fragment {

    /**
     * Takes the focus off the search input and hides the keyboard.
     */
    public void clearSearchFocus() {
        // requireActivity and requireContext throw if the fragment is not attached.
        View focus = requireActivity().getCurrentFocus();
        // With nothing focused, there is no input to clear and the keyboard is left as it is.
        if (focus != null) {
            focus.clearFocus();
            InputMethodManager manager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
