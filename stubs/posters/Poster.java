// Stand-in for poster-slider's poster base type (com.asura:poster-slider), which no registry
// serves: one page of PosterSlider, which makes the page's view from it.
package posters;

import android.content.Context;
import android.view.View;

public abstract class Poster {

    /** The page's view. */
    public abstract View createView(Context context);
}
