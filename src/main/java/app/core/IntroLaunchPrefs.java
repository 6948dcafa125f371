/*
 * Keeps the intro first-launch flag in its own preferences file, apart from DatabaseLaunchPrefs:
 * isFirstLaunch returns true until setFirstLaunch(false) stores it.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class IntroLaunchPrefs {

    Context context;

    SharedPreferences prefs;

    SharedPreferences.Editor editor;

    int launchCount = 0;

    public IntroLaunchPrefs(Context context){

        this.context =  context;

        this.prefs= context.getSharedPreferences("intro_slider-welcome", context.MODE_PRIVATE);

        this.editor = prefs.edit();

    }

    public boolean isFirstLaunch(){

        return prefs.getBoolean("IsFirstTimeLaunch", true);

    }


    public void setFirstLaunch(boolean isFirstLaunch){

        editor.putBoolean("IsFirstTimeLaunch",isFirstLaunch);

        // commit writes synchronously, so the flag is on disk when this returns.
        editor.commit();

    }

}
