// Stand-in for poster-slider's poster click listener (com.asura:poster-slider), which no registry
// serves: told the position of the PosterSlider page the user taps.
package events;

public interface PosterClickListener {
    void onPosterClick(int position);
}
