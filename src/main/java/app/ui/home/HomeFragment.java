/*
 * Shows the music library as a grid of category headers. setupViews builds the toolbar, a grid
 * whose column count follows the screen width, and a composite adapter. It then observes the
 * library view model's action state. If the application object already holds categories, they are
 * shown at once. Otherwise a LOADING sync is requested; on SUCCESS the observer parses the message
 * as JSON, decodes its "data" field, stores "data_apps" on the application object and rebuilds the
 * categories. Loading, content and error states are switched through the binding's loading layout.
 */
package app.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.binding.SwipeListBaseBinding;
import app.result.MessageResource;
import app.result.ResourceStatus;
import app.support.UrlSafeCrypto;
import app.ui.list.CategoryAdapter;
import app.music.viewmodel.LibraryViewModel;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.helper.App;
import com.garnelin.ringdevotionalnowring.ui.activity.MainActivity;
import com.kabouzeid.appthemehelper.ThemeStore;

import lib.recycler.adapter.merge.CompositeAdapter;

import org.json.JSONObject;

public class HomeFragment extends Fragment {

    /**
     * Captured in onCreate, so this and app are set before onCreateView calls setupViews, which
     * uses both.
     */
    protected MainActivity mainActivity;
    /**
     * Container for child adapters; created in setupViews and emptied and refilled by
     * setupCategories.
     */
    private CompositeAdapter categoryAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Column count of the grid; the span lookup also returns it for header rows so a header fills
     * a full row.
     */
    private int spanCount = 2;
    private LibraryViewModel viewModel;
    private App app;
    private SwipeListBaseBinding binding;

    /**
     * Passes the clicked category label to the activity, which handles the navigation.
     */
    private CategoryAdapter.OnCategoryClickListener categoryClickListener = new CategoryAdapter.OnCategoryClickListener() {
        @Override
        public void onCategoryClick(String label) {
            mainActivity.goToCategory(label);
        }
    };

    /**
     * Always clears the children first, so repeated syncs never stack a second category adapter.
     * The size check reads getItems(), but the adapter is fed getCategories(). With no items the
     * grid is left empty.
     */
    private void setupCategories(){
        categoryAdapter.clearAdapters();
        if(app.getItems().size() > 0){
            categoryAdapter.addAdapter(new CategoryAdapter(mainActivity, R.layout.item_category_header, app.getCategories(), categoryClickListener));
            categoryAdapter.notifyDataSetChanged();
        }
    }

    private void setupViews() {
        setupToolbar();
        // Divides the card width dimension in pixels by the display density to get dp; for
        // example, 240 px at density 2.0 gives 120. The column count is app.screenSize divided by
        // that, with a floor of 2: 360/120 gives 3 columns, while 200/120 gives 1 and is raised to
        // 2.
        int dpWidth = (int) (getResources().getDimension(R.dimen._120sdp)/getResources().getDisplayMetrics().density);
        int screenWith = app.screenSize;
        if(screenWith / dpWidth < 2){
            spanCount = 2;
        } else {
            spanCount = screenWith / dpWidth;
        }

        gridLayoutManager = new GridLayoutManager(mainActivity, spanCount);
        // The lookup reads the categoryAdapter field each time layout asks for a span, so it
        // consults the composite adapter created just below.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 0 takes the whole row
                if (categoryAdapter.getAdapterItemViewType(position) != CompositeAdapter.TYPE_HEADER) {
                    return 1;
                }
                return spanCount;
            }
        });
        categoryAdapter = new CompositeAdapter();
        categoryAdapter.clearAdapters();

        // Setting a fixed size lets the RecyclerView skip a full relayout when adapter contents
        // change.
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(gridLayoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setVerticalScrollBarEnabled(false);
        binding.recyclerView.setAdapter(categoryAdapter);
        // Retry from the loading layout requests a full LOADING sync; the observer then switches
        // to the loading state.
        binding.loadingLayout.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.syncLibrary(ResourceStatus.LOADING);
            }
        });
        binding.loadingLayout.setOnNextOptionLitener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.showLibraryFragment();
            }
        });
        // Pull-to-refresh hides the spinner at once and requests a REFRESH sync. The observer
        // turns the spinner back on when the REFRESH state arrives. Anything thrown while starting
        // the refresh shows the error state.
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    showContent();
                    binding.swipeRefresh.setRefreshing(false);
                    viewModel.syncLibrary(ResourceStatus.REFRESH);
                } catch (Exception e){
                    e.printStackTrace();
                    showError();
                }
            }
        });

        binding.swipeRefresh.setEnabled(true);
        binding.swipeRefresh.setRefreshing(false);

        // Scoped to this fragment. The observer is tied to the fragment's lifecycle, so it is
        // removed when the fragment is destroyed.
        viewModel = ViewModelProviders.of(HomeFragment.this).get(LibraryViewModel.class);
        viewModel.getActionState().observe(this, new Observer<MessageResource>() {
            @Override
            public void onChanged(MessageResource result) {
                // Null states are ignored, so the display keeps its current state.
                if(result == null) return;
                if(result.status == ResourceStatus.LOADING){
                    showLoading();
                } else if (result.status == ResourceStatus.REFRESH){
                    binding.swipeRefresh.setRefreshing(true);
                } else if (result.status == ResourceStatus.SUCCESS){
                    binding.swipeRefresh.setRefreshing(false);
                    showContent();
                    try {
                        String data = result.message;
                        // Parse or decode failures of any kind are caught below and show the error
                        // state instead of crashing.
                        JSONObject response = new JSONObject(data);
                        // the "data" field carries an encoded JSON payload
                        String body = UrlSafeCrypto.decryptUrlSafe(response.optString("data"));
                        JSONObject bodyObject = new JSONObject(body);
                        // optJSONObject yields null when the key is missing or is not an object.
                        // hasData then decides between rebuilding the list and showing the error.
                        app.setDataApps(bodyObject.optJSONObject("data_apps"));
                        if(app.hasData()){
                            setupCategories();
                        } else {
                            showError();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                        showError();
                    }
                } else if (result.status == ResourceStatus.ERROR){
                    binding.swipeRefresh.setRefreshing(false);
                    showError();
                }
            }
        });
        // Categories already held by the application object are reused when the view is recreated,
        // so a network sync only starts when none are held.
        if(app.getCategories().size() > 0){
            showContent();
            setupCategories();
        } else {
            showLoading();
            viewModel.syncLibrary(ResourceStatus.LOADING);
        }
    }

    private void setupToolbar() {
        // The app bar and toolbar take the theme's primary colour. setHasOptionsMenu makes the
        // host call onCreateOptionsMenu for this fragment.
        int primaryColor = ThemeStore.primaryColor(getActivity());
        binding.appBar.setBackgroundColor(primaryColor);
        binding.toolbar.setBackgroundColor(primaryColor);
        binding.toolbar.setNavigationIcon(R.drawable.menu);
        setHasOptionsMenu(true);
        mainActivity.setSupportActionBar(binding.toolbar);
        binding.toolbar.setTitle(R.string.more_ringtone);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        app = (App)(getActivity().getApplication());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
        setupViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the data binding when the fragment is destroyed.
        binding.unbind();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if(getActivity() == null) return;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears any items already in the menu, so only this fragment's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_live, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share is handled here and returns true to consume the event; every other item falls
        // through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_share:
                mainActivity.shareApp();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showContent(){
        // Each show helper checks that the loading layout exists before switching its state.
        if(binding.loadingLayout != null){
            binding.loadingLayout.showContent();
        }
    }

    public void showLoading(){
        if(binding.loadingLayout != null){
            binding.loadingLayout.showLoading();
        }
    }

    public void showError(){
        if(binding.loadingLayout != null){
            binding.loadingLayout.showError(false);
        }
    }
}
