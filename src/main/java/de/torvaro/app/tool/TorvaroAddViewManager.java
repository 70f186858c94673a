/*
 * Creates and caches Google Mobile Ads views for one context: a single interstitial, a single
 * banner sized to a stream cell, and native express ads keyed by ad unit id. setAdmobIds must be
 * called before loadHoomsAds, which loads the ids one at a time, with each listener callback
 * storing its view and starting the next index. A shared onAdOpened flag, set by the listeners and
 * by showInteristialAd, lets the destroy methods keep ads while one is on screen. The
 * AdViewManagerInterface callback reports each finished load by unit id.
 */
package de.torvaro.app.tool;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import de.torvaro.app.BuildConfig;
import de.torvaro.app.R;
import de.torvaro.app.adapters.StreamsAdapter;
import de.torvaro.app.widget.actionitembadge.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Singleton;

@Singleton
public class TorvaroAddViewManager {

    private static final String DOOMN = "doomn";
    private static final String TOOMN = "toomn";

    private static final int NATIVE_EXPRESS_AD_HEIGHT = 250;

    private static final String TAG = "adviewManager";

    private AdViewManagerInterface adViewManagerInterface;
    private TorvaroLogger logger;
    private InterstitialAd mInterstitialAd;
    private AdView streamAd;
    /**
     * Maps ad unit id to view. A view is added only from its listener, after it has loaded or
     * failed, so getNativeAddView returns null while a load is pending.
     */
    private HashMap<String, NativeExpressAdView> adViewHashMap = new HashMap<>();
    /**
     * Shared by every listener here, and read by destroyInteristialAd and
     * destroyNativeExpressAdView to keep ads alive while one is open.
     */
    private boolean onAdOpened = false;
    /**
     * Lets loadHoomsAds rebuild an already cached view. The first view built clears it, so later
     * cached indices in the same chain still return early.
     */
    private boolean needsAdReload = false;
    private boolean masterActivityOnStopCalled = false;
    private ArrayList<String> admobIds;

    Context context;

    public TorvaroAddViewManager(Context context, TorvaroLogger logger){
        this.context = context;
        this.logger = logger;
    }

    /**
     * Marks the ad open before showing it, so a destroyInteristialAd call made while it is up
     * keeps it.
     */
    public void showInteristialAd(){
        if(mInterstitialAd != null && mInterstitialAd.isLoaded()){
            onAdOpened = true;
            mInterstitialAd.show();
        }
    }

    public AdView getStreamAddView(){
        return streamAd;
    }

    public NativeExpressAdView getNativeAddView(String identifier){
        return adViewHashMap.get(identifier);
    }

    public void loadHoomsAds(final int index){
        // Ends the chain: with three ids the calls go 0, 1, 2, and the call for 3 returns.
        if(!(index < admobIds.size()))
            return;
        if(adViewHashMap.get(admobIds.get(index)) != null && !needsAdReload)
            return;
        needsAdReload = false;
        final NativeExpressAdView adview = new NativeExpressAdView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        adview.setLayoutParams(params);
        adview.setAdListener(new AdListener(){

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed view is cached too, so the next call skips this id unless a reload is
                // requested, and the chain still moves on.
                adViewHashMap.put(admobIds.get(index), adview);
                loadHoomsAds(index+1);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                onAdOpened = true;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                onAdOpened = false;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adViewHashMap.put(admobIds.get(index), adview);
                if(adViewManagerInterface != null)
                    adViewManagerInterface.onAddLoad(admobIds.get(index));
                // The next index starts only from a callback, so within one chain a single native
                // request is in flight at a time.
                loadHoomsAds(index+1);
            }

        });

        AdRequest.Builder requester = new AdRequest.Builder();
        setAsTestDevice(requester);
        // The padding in px is subtracted three times from Android M on and four times before, then
        // the width is converted to dp, for example 1080 px at density 3.0 gives 360.
        float density = context.getResources().getDisplayMetrics().density;
        int width ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            width = (int) ((context.getResources().getDisplayMetrics().widthPixels - (context.getResources().getDimensionPixelSize(R.dimen.hoomslist_padding) * 3))/density);
        } else {
            width = (int) ((context.getResources().getDisplayMetrics().widthPixels - (context.getResources().getDimensionPixelSize(R.dimen.hoomslist_padding) * 4))/density);
        }

        // The height is fixed at NATIVE_EXPRESS_AD_HEIGHT, while the width follows the screen
        // width minus the list padding.
        AdSize size = new AdSize(width,NATIVE_EXPRESS_AD_HEIGHT);
        adview.setAdUnitId(admobIds.get(index));
        adview.setAdSize(size);
        adview.loadAd(requester.build());
        // Logs when the request starts, not when the ad has loaded.
        logger.log(TAG, "Hooms Add Loaded");

    }

    public void loadStreamAd(StreamsAdapter.CellSize cellSize){
        // Only one banner exists. Later calls do nothing until destroyStreamAdView clears it, even
        // if cellSize has changed.
        if(streamAd != null)
            return;
        streamAd = new AdView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        streamAd.setLayoutParams(params);
        streamAd.setAdListener(new AdListener(){

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                onAdOpened = true;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                onAdOpened = false;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if(adViewManagerInterface != null)
                    adViewManagerInterface.onAddLoad(context.getString(R.string.admob_adunit_id_banner));
            }

        });

        AdRequest.Builder requester = new AdRequest.Builder();
        setAsTestDevice(requester);
        streamAd.setAdUnitId(context.getString(R.string.admob_adunit_id_banner));
        // The cell's pixel size is converted to dp because AdSize takes dp.
        AdSize size = new AdSize(UIUtil.pxToDp(cellSize.getWidth()),UIUtil.pxToDp(cellSize.getHeight()));
        streamAd.setAdSize(size);
        streamAd.loadAd(requester.build());
        logger.log(TAG, "Streams Add Loaded");

    }

    private void setAsTestDevice(AdRequest.Builder requester){
        // on the doomn and toomn flavors this device is registered as an ad test device
        if(BuildConfig.FLAVOR.equals(TOOMN) || BuildConfig.FLAVOR.equals(DOOMN)){
            String android_id = Settings.Secure.getString(context.getContentResolver(),  Settings.Secure.ANDROID_ID);
            String deviceid = TorvaroValidator.md5(android_id).toUpperCase();
            requester.addTestDevice(deviceid);
        }
    }

    public void loadInteristialAd(){
        // Only one interstitial is kept. It is shown later through showInteristialAd once isLoaded
        // is true.
        if(mInterstitialAd != null)
            return;
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.admob_adunit_id_interstitial));
        AdRequest.Builder request = new AdRequest.Builder();
        setAsTestDevice(request);
        mInterstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                onAdOpened = true;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

        });

        mInterstitialAd.loadAd(request.build());
        logger.log(TAG, "Interistial Add Loaded");
    }

    public void setAdViewManagerInterface(AdViewManagerInterface adViewManagerInterface) {
        this.adViewManagerInterface = adViewManagerInterface;
    }

    public void setAdmobIds(ArrayList<String> admobIds) {
        this.admobIds = admobIds;
    }

    public void setNeedsAdReload(boolean needsAdReload) {
        this.needsAdReload = needsAdReload;
    }

    public void setMasterActivityOnStopCalled(boolean masterActivityOnStopCalled) {
        this.masterActivityOnStopCalled = masterActivityOnStopCalled;
    }

    public void destroyInteristialAd(){
        // While an ad is marked open, the first call only clears the flag and keeps the
        // interstitial. A second call then drops it.
        if(onAdOpened){
            onAdOpened =false;
        }
        else{
            mInterstitialAd = null;
            logger.log(TAG, "Interistial Add destroyed");
        }
    }

    public void destroyStreamAdView(){
        // Dropping the reference lets the next loadStreamAd build a new banner.
        streamAd = null;
        logger.log(TAG, "stream Add destroyed");
    }

    public void destroyNativeExpressAdView(){
        // Either flag spares the cached views once. Only the stop flag is reset here; onAdOpened
        // is left for the listeners to clear.
        if(onAdOpened || masterActivityOnStopCalled){
            masterActivityOnStopCalled = false;
        }
        else{
            adViewHashMap = null;
            // With an empty map, the next loadHoomsAds(0) rebuilds every id from the start.
            adViewHashMap = new HashMap<>();
            logger.log(TAG, "hoomslist Add destroyed");
        }

    }

    public interface AdViewManagerInterface{
        void onAddLoad(String adId);
    }

}
