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
 * Lists service categories in fragment_store; the adapter is rebuilt from CatalogDao each time z1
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
    public void e1(Bundle savedInstanceState) {
        super.e1(savedInstanceState);
        X();
        dataSource = new CatalogDao(a0());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view =
                inflater.inflate(ir.sellaren.calendar.sadraholding.R.layout.fragment_store, container, false);

        // Replaces the CatalogDao made in e1, so z1 uses this instance.
        dataSource = new CatalogDao(a0());
        recyclerView = view.findViewById(ir.sellaren.calendar.sadraholding.R.id.categories);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(a0());
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void z1() {
        super.z1();
        // Fixed arguments (0, 6) on every call.
        categories = dataSource.getServicesCategoryPage(0, 6);
        adapter = new ServicesCategoryAdapter(a0(), categories, false);
        recyclerView.setAdapter(adapter);

        // With nested scrolling off, the list sends no nested scroll events to an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
    }
}
