/*
 * Shows a vertical RecyclerView of Category items read from CatalogDao. onCreateView inflates the
 * layout, creates the DAO and attaches a LinearLayoutManager. onResume then queries the DAO and
 * installs a fresh CategoryAdapter, so the list matches the stored data each time the fragment
 * comes back to the foreground.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.listing.Category;
import app.listing.CategoryAdapter;
import app.sync2.CatalogDao;

/**
 * Lists catalog categories vertically; the adapter is rebuilt from CatalogDao each time onResume runs.
 */
public class OrganizationFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    // this is the data we want to show
    CatalogDao dataSource;
    /**
     * Holds the list last handed to the adapter; it is replaced on every onResume.
     */
    List<Category> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view =
                inflater.inflate(ir.sellaren.calendar.sadraholding.R.layout.fragment_organization, container, false);

        // The DAO is created here, not in onCreate, and onResume relies on it; the fragment
        // lifecycle runs onCreateView before onResume.
        dataSource = new CatalogDao(requireContext());
        recyclerView = view.findViewById(ir.sellaren.calendar.sadraholding.R.id.categories);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the fixed arguments 0, 6 and false on every resume, and a new adapter replaces the
        // old one rather than updating it in place.
        items = dataSource.getNewsCategoryRange(0, 6, false);
        adapter = new CategoryAdapter(requireContext(), items);
        recyclerView.setAdapter(adapter);

        recyclerView.setNestedScrollingEnabled(false);
    }
}
