/*
 * Drives a row of progress bars for a sequence of ad banners, with one bar per AdBanner item.
 * selectAd marks the items before the chosen index as completed and the chosen one as playing.
 * bindView then shows completed bars full and pending ones empty, and starts animateProgress on
 * the playing one. The animation reposts itself on the shared Handler every 5 ms through the
 * holder's progressTask, and bindView cancels that task before it restarts or resets a bar. The
 * constructor needs a non-empty list and a SplashActivity.adPosition within its range, because
 * selectAd indexes the list directly.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import dotcom.creativephotoposter.Activities.CustomAdActivity;
import dotcom.creativephotoposter.Activities.SplashActivity;
import dotcom.creativephotoposter.R;

import java.util.ArrayList;

public class AdAdapter extends RecyclerView.Adapter {

    ArrayList<AdBanner> adItems;
    Context context;
    LayoutInflater inflater;
    View itemView;
    int maxProgress;
    Handler handler;

    public AdAdapter(Context context, ArrayList<AdBanner> adItems, int duration) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.adItems = adItems;
        selectAd(SplashActivity.adPosition, false);
        // The bar maximum is a quarter of duration, and the animation adds 5 every 5 ms, roughly
        // one unit per millisecond. A duration of 5000 gives a maximum of 1250 and a fill time of
        // about 1250 ms at best.
        maxProgress = (duration / 4);
        handler = new Handler();
    }

    public AdViewHolder createAdViewHolder(ViewGroup parent, int viewType) {
        itemView = inflater.inflate(R.layout.list_custome_ad, parent, false);
        AdViewHolder app = new AdViewHolder(itemView);
        return app;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((AdViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAdViewHolder(parent, viewType);
    }

    public void bindView(final AdViewHolder holder, int position) {
        // A playing item restarts from zero. Callbacks already pending for this holder's task are
        // removed first, so an earlier loop on the same bar stops before a new one starts.
        if (adItems.get(position).isPlaying()) {
            holder.seekBar.setProgress(0);
            handler.removeCallbacks(holder.progressTask);
            animateProgress(holder);
        } else {
            if (adItems.get(position).isCompleted()) {
                holder.seekBar.setProgress(holder.seekBar.getMax());
            } else {
                holder.seekBar.setProgress(0);
            }
            // A row that is not playing cancels any task stored on its holder. When no task exists
            // yet, a Runnable is only created here and not posted, so the bar stays still until a
            // later bind marks the item playing.
            if (handler != null && holder.progressTask != null)
                handler.removeCallbacks(holder.progressTask);
            else {
                holder.progressTask = new Runnable() {
                    @Override
                    public void run() {
                        animateProgress(holder);
                    }
                };
            }
        }
    }

    /* Advances the bar by 5 every 5 ms until the ad screen is destroyed */
    public void animateProgress(final AdViewHolder holder) {
        try {
            // SeekBar clamps progress at its maximum, so a full bar stays full while the loop
            // keeps reposting until CustomAdActivity.adDestroyed becomes true.
            holder.seekBar.setProgress(holder.seekBar.getProgress() + 5);
            holder.progressTask = new Runnable() {
                @Override
                public void run() {
                    if (!CustomAdActivity.adDestroyed)
                        animateProgress(holder);
                }
            };
            // The new task is stored on the holder before it is posted, so bindView can cancel
            // exactly this pending run.
            handler.postDelayed(holder.progressTask, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return adItems.size();
    }


    class AdViewHolder extends RecyclerView.ViewHolder {
        SeekBar seekBar;
        View barView;
        private Runnable progressTask;

        public AdViewHolder(View itemView) {
            super(itemView);
            barView = itemView.findViewById(R.id.viewBar);
            seekBar = (SeekBar) itemView.findViewById(R.id.seekBarAd);
            // maxProgress is read from the outer adapter, so every holder takes the maximum
            // computed in the constructor.
            seekBar.setMax(maxProgress);
            seekBar.setProgress(0);
            // Touch and click listeners are cleared and the change listener does nothing, so only
            // code moves the bar.
            seekBar.setOnTouchListener(null);
            seekBar.setOnClickListener(null);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    /**
     * With four items and position 2, items 0 and 1 become completed, item 2 becomes completed and
     * playing, and item 3 becomes neither. With update false, as in the constructor, no rebind is
     * requested.
     */
    public void selectAd(int position, boolean update) {
        for (int i = 0; i < adItems.size(); i++) {
            if (i < position)
                adItems.get(i).setCompleted(true);
            else
                adItems.get(i).setCompleted(false);
            adItems.get(i).setPlaying(false);
        }
        adItems.get(position).setCompleted(true);
        adItems.get(position).setPlaying(true);
        if (update)
            notifyDataSetChanged();
    }

    /**
     * Sets every item to neither completed nor playing and rebinds, which empties the bars and
     * cancels any pending task stored on a bound row.
     */
    public void clearSelection() {
        for (int i = 0; i < adItems.size(); i++) {
            adItems.get(i).setCompleted(false);
            adItems.get(i).setPlaying(false);
        }
        notifyDataSetChanged();
    }
}
