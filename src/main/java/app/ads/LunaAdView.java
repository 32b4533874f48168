/*
 * Contract for network ad views; AdSequenceLoader calls load then start, and later show, pause,
 * resume and destroy.
 */
package app.ads;

import android.content.Context;
import android.view.ViewGroup;

public interface LunaAdView {
    public void load(Context context , AdConfig config, ViewGroup container , LunaAdListener listener );
    public void pause();
    public void resume();
    public void destroy();
    public void show();

    public void start();
}
