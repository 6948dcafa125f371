/*
 * Displays a vertical list of ServicesCategory entries. A CatalogDao is built in onCreate and
 * again in onCreateView, which also prepares the RecyclerView with a LinearLayoutManager. onResume
 * fetches a page of categories and sets a new ServicesCategoryAdapter each time the fragment
 * resumes, so the list is reloaded on every return.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import models.ServicesCategory;
import app.services.ServicesCategoryAdapter;
import app.sync2.CatalogDao;

/**
 * Lists service categories in fragment_store; the adapter is rebuilt from CatalogDao each time onResume
 * runs.
 */
public class StoreFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    // this is the data we want to show
    ArrayList<ServicesCategory> categories;
    private CatalogDao dataSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // requireContext() is valid here because onCreate runs only after the fragment is
        // attached.
        dataSource = new CatalogDao(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view =
                inflater.inflate(ir.sellaren.calendar.sadraholding.R.layout.fragment_store, container, false);

        // Replaces the CatalogDao made in onCreate, so onResume uses this instance.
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
        // Fetches with the fixed arguments 0 and 6 into the categories field, which is then handed
        // straight to the new adapter.
        categories = dataSource.getServicesCategoryPage(0, 6);
        adapter = new ServicesCategoryAdapter(requireContext(), categories, false);
        recyclerView.setAdapter(adapter);

        // Turns off nested scrolling so the RecyclerView does not dispatch nested scroll events to
        // an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
    }
}
