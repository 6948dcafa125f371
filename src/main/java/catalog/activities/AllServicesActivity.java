package catalog.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.services.ServicesCategoryAdapter;
import app.sync2.CatalogDao;
import ir.sellaren.calendar.sadraholding.R;

/**
 * CatalogActivity's "all" button on the services tab: every synced service category, three to a
 * row, where the tab shows the first six.
 */
public class AllServicesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_services);
        RecyclerView list = findViewById(R.id.all_services);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ServicesCategoryAdapter(this, new CatalogDao(this).getServicesCategories(), true));
    }
}
