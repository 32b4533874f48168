/*
 * Holds the views of one list row so a RecyclerView adapter can reuse them across positions. It
 * also carries per-row state for the adapter: a selected position that starts at -1, and the image
 * load target of the last bind.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.Target;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public class ProgressItemHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;
    public final ImageView thumbnailView;
    public final TextView titleView;
    public final CircularProgressIndicator progressView;
    public final View checkView;
    public final View subtitleView;
    public final View actionView;
    /**
     * Starts at -1, which no adapter position takes; nothing in this class changes it afterwards.
     */
    public int selectedPosition = -1;
    /**
     * The image load of the row last bound here, cleared when the holder is bound again.
     */
    public Target<Drawable> imageTarget;

    public ProgressItemHolder(ViewGroup parent, ImageView iconView, ImageView thumbnailView, TextView titleView, CircularProgressIndicator progressView, View checkView, View subtitleView, View actionView) {
        // The parent group becomes the holder's item view, and the child views are passed in
        // separately rather than looked up inside it.
        super(parent);
        this.iconView = iconView;
        this.thumbnailView = thumbnailView;
        this.titleView = titleView;
        this.progressView = progressView;
        this.checkView = checkView;
        this.subtitleView = subtitleView;
        this.actionView = actionView;
    }
}
