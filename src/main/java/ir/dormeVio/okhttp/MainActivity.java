/*
 * Sets up the main screen: it loads the layout, opens the "options" preferences, builds the
 * version-check URL and creates a CatalogDao, keeping each in a field. The permission callback
 * handles request code 101 itself and passes every other code to super.
 */
package ir.dormeVio.okhttp;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.sync2.CatalogDao;

import ir.sellaren.calendar.sadraholding.R;

import config.AppConfig;

public class MainActivity extends AppCompatActivity {
    String statusText = "", messageText = "", detailText = "", titleText = "", checkVersionUrl;
    CatalogDao repository;
    SharedPreferences preferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        preferences = getApplicationContext().getSharedPreferences("options", 0);
        // Shape is BASE_URL + "checkVersion/" + APP_CODE + "/" + the installed app version.
        checkVersionUrl = AppConfig.BASE_URL + "checkVersion/" + AppConfig.APP_CODE + "/" + AppConfig.getAppVersion(MainActivity.this);
        repository = new CatalogDao(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // Request 101 is handled here and not passed to super.
            case 101:
                int grantResult = grantResults[0];
                break;
            default:
                super.onRequestPermissionsResult(requestCode,
                        permissions,
                        grantResults);
        }
    }

}
