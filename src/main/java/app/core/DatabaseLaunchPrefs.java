/*
 * Keeps one first-launch flag in a private preferences file: isFirstLaunch returns true until
 * setFirstLaunch(false) has stored the flag.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class DatabaseLaunchPrefs {

    Context context;

    SharedPreferences prefs;

    SharedPreferences.Editor editor;

    int launchCount = 0;

    public DatabaseLaunchPrefs(Context context){

        this.context =  context;

        this.prefs = context.getSharedPreferences("database_first_lunch", context.MODE_PRIVATE);

        this.editor = prefs.edit();

    }

    public boolean isFirstLaunch(){

        return prefs.getBoolean("IsFirstTimeLaunchApp", true);

    }


    public void setFirstLaunch(boolean isFirstLaunch){

        editor.putBoolean("IsFirstTimeLaunchApp",isFirstLaunch);

        // commit writes synchronously, so the flag is saved before this method returns.
        editor.commit();

    }

}
