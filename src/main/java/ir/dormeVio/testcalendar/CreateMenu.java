/*
 * Builds a menu at runtime from the top-level categories stored in CatalogDao. Each category
 * becomes one horizontal row, with its slug as text and an icon loaded by Picasso, added to
 * headLayout inside a drawer that the navigate_online image opens. Tapping a row shows a toast for
 * labels "7", "5" and "6"; any other label loads that category's children into the static
 * childMenus. Every tap then also shows the slug in a toast.
 */
package ir.dormeVio.testcalendar;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import app.listing.Category;
import app.sync2.CatalogDao;

import ir.sellaren.calendar.sadraholding.R;

import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Picasso;

public class CreateMenu extends AppCompatActivity {
    DrawerLayout drawerLayout;
    List<Category> menuItems;
    /**
     * Static, so it is shared by all instances, and each tap on an ordinary row replaces it with
     * that row's children.
     */
    public static List<Category> childMenus = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_menu);
        ImageView img = (ImageView) findViewById(R.id.navigate_online);
        CatalogDao menuDao = new CatalogDao(this);
        menuItems = menuDao.loadMenuList(false);
        // Raw display pixels, used below to scale the icon size and the margins.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        int height = display.getHeight();  // deprecated
        drawerLayout = findViewById(R.id.drawerfold);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);

            }
        });
        LinearLayout headLayout = (LinearLayout) findViewById(R.id.headlayout);
        LinearLayout.LayoutParams linearparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Icon size is a fraction of the screen; on 1080 by 1920 pixels it comes to 72 by 87 (1920
        // / 22 rounds down).
        LinearLayout.LayoutParams imageparam = new LinearLayout.LayoutParams(width / 15, height / 22);
        LinearLayout.LayoutParams line = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3);

        for (int c = 0; c < menuItems.size(); c++) {
            new StringBuilder().append("Menu Name: ").append(menuItems.get(c).getSlug());
            LinearLayout nestedLinear = new LinearLayout(this);
            nestedLinear.setGravity(Gravity.RIGHT);
            nestedLinear.setOrientation(LinearLayout.HORIZONTAL);
            nestedLinear.setLayoutParams(linearparam);
            // All rows share this one params object, so the margin set here, width / 20 (54 px on
            // a 1080-wide screen), applies to every row.
            linearparam.topMargin = linearparam.rightMargin = width / 20;
            TextView menuName = new TextView(this);
            menuName.setText(menuItems.get(c).getSlug());
            menuName.setTextSize(20);
            // The title must parse as an int, or parseInt throws and stops building the menu.
            menuName.setId(Integer.parseInt(menuItems.get(c).getTitle()));

            nestedLinear.addView(menuName);
            ImageView menuIcon = new ImageView(this);
            imageparam.leftMargin = width / 15;
            // The same drawable is shown while loading and when the icon fails to load.
            Picasso.with(this).load(menuItems.get(c).getIconUrl()).error(R.drawable.add).placeholder(R.drawable.add).into(menuIcon);
            menuIcon.setLayoutParams(imageparam);
            nestedLinear.addView(menuIcon);
            headLayout.addView(nestedLinear);
            // Copies the loop index into a final local so the click listener can read the row it
            // belongs to.
            final int finalC = c;
            nestedLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (menuItems.get(finalC).getLabel().equals("7")) {
                        Toast.makeText(CreateMenu.this, "برو به تماس با ماا", Toast.LENGTH_SHORT).show();
                    } else if (menuItems.get(finalC).getLabel().equals("5")) {
                        Toast.makeText(CreateMenu.this, "برو به نمایندگان", Toast.LENGTH_SHORT).show();
                    } else if (menuItems.get(finalC).getLabel().equals("6")) {
                        Toast.makeText(CreateMenu.this, "فرم ساز", Toast.LENGTH_SHORT).show();
                    } else {
                        menuItems.get(finalC).getTitle();
                        childMenus = new CatalogDao(CreateMenu.this).openMenuChildren(menuItems.get(finalC).getTitle(), false);
                    }
                    try {
                        Toast.makeText(CreateMenu.this, menuItems.get(finalC).getSlug() + "", Toast.LENGTH_SHORT).show();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });

        }

    }
}
