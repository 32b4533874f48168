/*
 * Feeds a RecyclerView with the theme list held by ThemeRepository, and that list is the
 * repository's own shared list, so a reload there changes what this adapter shows. Each bind
 * resets the recycled holder and marks the row whose bkId matches selectedTheme. It then either
 * shows the placeholder row's subtitle or starts a Glide load: a file path for user-custom themes,
 * a drawable resource for built-in ones. Row clicks and the custom-theme action button go to the
 * optional ItemListener. setTransparency rebinds every row so the check overlay's alpha follows
 * the new value, while setSelected only shows on the next bind.
 */
package com.obvania.flashlight.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ProgressItemHolder;
import app.util2.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.obvania.flashlight.R;

import theme.Theme;
import theme.ThemeRepository;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<ProgressItemHolder> {
    private ArrayList<Theme> items;
    private android.view.LayoutInflater inflater;
    private WeakReference<Activity> activityRef;
    private ItemListener listener = null;
    /**
     * Percentage from 0 to 100, turned into the check overlay's alpha at bind time.
     */
    private int transparency;
    /**
     * Compared to each row by bkId, ignoring case, not by object identity.
     */
    private Theme selectedTheme;
    /**
     * Item view of the most recently bound row that matched selectedTheme; since holders are
     * recycled it may later show a different theme.
     */
    private View selectedView;

    public ThemeAdapter(Activity activity, int transparency, Theme selectedTheme) {
        activityRef = new WeakReference<>(activity);
        inflater = activity.getLayoutInflater();
        items = ThemeRepository.getInstance().getThemes(activity);
        this.transparency = transparency;
        this.selectedTheme = selectedTheme;
    }

    /**
     * Reports the position stored at bind time, which may be stale if the list changed without a
     * rebind; nothing happens while no listener is set.
     */
    private void handleItemClick(ProgressItemHolder holder, Theme theme, View v) {
        if (null != listener) {
            listener.onItemClick(v, holder.selectedPosition, theme);
        }
    }

    /**
     * Wired only on user-custom rows, the only ones whose action view is visible.
     */
    private void handleCoverClick(Theme theme, View v) {
        if (listener != null)
            listener.onCoverClick(theme);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProgressItemHolder holder, final int position) {
        final Theme theme = items.get(position);

        // Holders are recycled, so the previous row's load, image and background are cleared
        // before the new load starts.
        Glide.with(holder.itemView.getContext()).clear(holder.imageTarget);
        holder.iconView.setImageDrawable(null);
        holder.iconView.setBackgroundColor(Color.BLACK);

        // Saved on the holder so the click handler reports the position this row was bound for.
        holder.selectedPosition = position;
        holder.itemView.setTag(theme);


        // The title shows only for themes flagged checked.
        holder.titleView.setVisibility(theme.checked ? View.VISIBLE : View.GONE);
        // Case-insensitive, so "theme/FLASH_LIGHT" and "theme/flash_light" count as the same
        // selection.
        if (theme.bkId.equalsIgnoreCase(selectedTheme.bkId)) {
            selectedView = holder.itemView;
            holder.thumbnailView.setImageResource(R.drawable.theme_selected);
        } else {
            holder.thumbnailView.setImageResource(R.drawable.theme_unselected);
        }

        // The lambda captures this bind's theme, so a recycled holder always reports the theme it
        // was last bound to.
        holder.itemView.setOnClickListener(v -> handleItemClick(holder, theme, v));

        // -9999 is the id of the placeholder entry at the top of the list
        if (String.valueOf(-9999).equalsIgnoreCase(theme.bkId)) {
            // No Glide load starts for the placeholder, so its icon stays on the black background
            // set above.
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.actionView.setVisibility(View.GONE);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
            if (theme.isUserCustom) {
                holder.actionView.setVisibility(View.VISIBLE);
                // Custom themes are images stored on disk, located from their bkId.
                final String path = AppUtils.getBackgroundPath(theme.bkId);
                // The target is kept on the holder so the next bind of this holder can clear it; a
                // CustomTarget built without a size asks Glide for the image at its original size.
                holder.imageTarget = Glide.with(holder.itemView.getContext())
                        .load(new File(path))
                        .into(new CustomTarget<Drawable>() {
                            // Runs when the holder is cleared on rebind, so the spinner must also
                            // be hidden here or it would stay on a reused row.
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                holder.iconView.setImageDrawable(placeholder);
                                holder.progressView.setVisibility(View.GONE);
                                holder.progressView.hide();
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                holder.progressView.setVisibility(View.GONE);
                                holder.progressView.hide();
                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                                holder.progressView.setVisibility(View.VISIBLE);
                                holder.progressView.show();
                            }

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                holder.iconView.setImageDrawable(resource);
                                holder.progressView.setVisibility(View.GONE);
                                holder.progressView.hide();
                            }
                        });
                // Only custom themes get the action button and its cover-click callback.
                holder.actionView.setOnClickListener(v->handleCoverClick(theme, v));
            } else {
                holder.actionView.setVisibility(View.GONE);
                // carousel is true, so flash_light6 and flash_light7 load their carousel variants;
                // an unknown bkId yields -1.
                holder.imageTarget = Glide.with(holder.itemView.getContext())
                        .load(ThemeRepository.getThemeDrawableRes(theme.bkId, true))
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                holder.iconView.setImageDrawable(placeholder);
                                holder.progressView.setVisibility(View.GONE);
                                holder.progressView.hide();
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                holder.progressView.setVisibility(View.GONE);
                                holder.progressView.hide();
                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                                holder.progressView.setVisibility(View.VISIBLE);
                                holder.progressView.show();
                            }

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                holder.iconView.setImageDrawable(resource);
                                holder.progressView.setVisibility(View.GONE);
                                holder.progressView.hide();
                            }
                        });
            }

            // Integer subtraction and then float division, so transparency 30 gives (100 - 30) /
            // 100 = 0.7 alpha; only non-placeholder rows get it.
            float alpha = (float) (100 - transparency) / 100;
            holder.checkView.setAlpha(alpha);
        }
    }

    @Override
    public @NonNull
    ProgressItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout_* attributes; RecyclerView then
        // gives the row default layout params.
        @SuppressLint("InflateParams") RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.item_theme, null);

        ImageView iconView = view.findViewById(R.id.theme_icon);
        ImageView thumbnailView = view.findViewById(R.id.theme_thumbnail);
        CircularProgressIndicator progressView = view.findViewById(R.id.theme_progress);
        TextView titleView = view.findViewById(R.id.theme_title);
        View subtitleView = view.findViewById(R.id.theme_subtitle);
        View checkView = view.findViewById(R.id.theme_check);
        View actionView = view.findViewById(R.id.theme_action);
        // Each view is looked up once here so binds reuse the holder's references.
        return new ProgressItemHolder(view, iconView, thumbnailView, titleView, progressView, checkView, subtitleView, actionView);
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the new selection only; rows are redrawn with it the next time they are bound.
     */
    public void setSelected(Theme selectedTheme) {
        this.selectedTheme = selectedTheme;
    }

    /**
     * Rebinds every row because the alpha is applied in onBindViewHolder.
     */
    public void setTransparency(int transparency) {
        this.transparency = transparency;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The id is the adapter position, so it changes whenever rows move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface ItemListener {
        void onItemClick(View v, int position, Theme item);

        void onCoverClick(Theme item);
    }

    /**
     * Linear scan returning the first row whose bkId matches, ignoring case, or -1 when none does.
     */
    public int indexOf(Theme item) {
        int i = -1;
        for (int j = 0; j < items.size(); j++) {
            if (items.get(j).bkId.equalsIgnoreCase(item.bkId))
                return j;
        }
        return i;
    }
}
