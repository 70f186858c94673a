/*
 * A RecyclerView row that shows a native express ad inside a wrapper frame. showAdd first places a
 * loading spinner, then moves the ad into the frame unless the ad is wider than the frame. In that
 * case it flags the adapter and asks the adapter's callback to load the ad again for this row's
 * position.
 */
package de.torvaro.app.widget;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.NativeExpressAdView;

import de.torvaro.app.R;
import de.torvaro.app.adapters.HoomsAdapter;

public class AddViewHolder extends RecyclerView.ViewHolder implements MyHoomDecorator.HoomDecoratorInterface {

    private String admobId;

    @Bind(R.id.adViewWrapper) FrameLayout adViewWrapper;
    private HoomsAdapter adapter;

    public AddViewHolder(View itemView, HoomsAdapter adapter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.adapter = adapter;
    }

    public void showAdd(NativeExpressAdView adView) {

        ProgressBar progressBar = new ProgressBar(adViewWrapper.getContext(), null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(adViewWrapper.getContext(), R.drawable.progress_bar));

        // 45 dp is converted to pixels for the current screen, for example 90 px at a density of
        // 2.0, which gives a square spinner centred in the frame.
        int pxln = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 45, adViewWrapper.getContext().getResources().getDisplayMetrics()
        );

        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(pxln, pxln, Gravity.CENTER);
        progressBar.setLayoutParams(para);
        progressBar.setVisibility(View.VISIBLE);

        // The frame is cleared only when it has more than one child, such as a spinner plus an ad
        // from an earlier bind.
        if(adViewWrapper.getChildCount() > 1) {
            adViewWrapper.removeAllViews();
        }

        adViewWrapper.addView(progressBar);

        if(!needsAdReload(adView)) {

            // An Android view can have only one parent, so the ad is detached from its previous
            // row before it is added here; addView throws otherwise.
            if (adView != null && adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            if(adViewWrapper != null && adView != null) {
                adViewWrapper.addView(adView);
            }
        }
    }

    private boolean needsAdReload(NativeExpressAdView adView) {

        boolean needsReload = false;

        if(adView != null && adViewWrapper != null && adView.getWidth() > adViewWrapper.getWidth() && adapter != null) {
            needsReload = true;

            HoomsAdapter.HoomsAdapterCallback callback = adapter.getCallback();
            int ad_pos = getAdapterPosition();

            // needsReload stays true even without a callback or a valid position, so in that case
            // the ad is not attached and only the spinner shows.
            if (callback != null && ad_pos != RecyclerView.NO_POSITION) {
                adapter.setNeedsAdReload(true);
                callback.loadAdAgain(ad_pos);
            }
        }

        return needsReload;
    }

    public String getAdmobId() {
        return admobId;
    }

    @Override
    public boolean getIsMyHoom() {
        return false;
    }

    public void setAdmobId(String admobId) {
        this.admobId = admobId;
    }
}
