/*
 * Connects the game to Google Mobile Ads. init reads the ad unit ids, taken from config overrides
 * or from defaults, and asks for user consent through the User Messaging Platform. Once ads may be
 * requested, it starts the SDK on a background thread and then builds and loads banner,
 * interstitial, rewarded and native slots on the UI thread. Each ad kind has an array of slots,
 * one per unit id, plus an index; a failed load moves the index to the next id, and the last
 * interstitial and rewarded ids retry on a timer. The show and ready methods scan the arrays for a
 * loaded ad, rewarded outcomes reach the caller through the shared rewardCallback field, and the
 * bannerVisible and nativeVisible flags decide whether those views are shown.
 */
package com.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import platform.PlatformBridge;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements AdMediator: the public methods below answer the game's ready/show/native-layout
 * queries, while the private init chain and the inner slot classes manage SDK loading.
 */
public class AdmobMediation implements AdMediator {
    private static final String TAG = "ZenAds AdmobMediation";

    Activity activity;
    PlatformBridge config;

    /**
     * The id arrays are static, so they are shared by every instance; init first resets each one
     * to its default array and then replaces it with a comma-split config value when one is
     * present.
     */
    private static final String [] defaultBannerIds = {"YOUR_BANNER_AD_UNIT_ID"};
    private static String[] bannerIds = new String[0];
    private static final String [] defaultInterIds  = {"YOUR_INTERSTITIAL_AD_UNIT_ID"};
    private static String[] interIds = new String[0];
    private static final String [] defaultVideoIds = {"YOUR_REWARDED_AD_UNIT_ID"};
    private static String[] videoIds = new String[0];


    /**
     * Outer layer that holds each banner slot's RelativeLayout wrapper; banners are added here,
     * while native views are added to the launcher's gameContainer.
     */
    FrameLayout container;
    /**
     * Read by BannerSlot.updateBannerVisibility; set to true by a banner's onAdLoaded, so any
     * loaded banner becomes visible.
     */
    boolean bannerVisible = false;
    /**
     * Set by setNativeVisible and applied by NativeSlot.updateNativeVisibility on the UI thread.
     */
    boolean nativeVisible = false;
    /**
     * Decides in initAll whether banner slots are created at all; with false, bannerSlots stays
     * null.
     */
    boolean bannersEnabled = false;
    /**
     * Computed lazily by the first banner load and then reused by every later banner slot.
     */
    AdSize adSize;

    BannerSlot[] bannerSlots;
    InterstitialSlot[] interSlots;
    RewardedSlot[] rewardSlots;
    NativeSlot nativeSlot;

    /**
     * Holds the caller of the rewarded ad now on screen, so the reward, dismiss and failure
     * callbacks can each report back; it is cleared after one report, so a caller gets at most one
     * result from these paths.
     */
    AdMediatorCallback rewardCallback = null;

    // Invoked when a slot fails to load, so the next ad unit id can be tried.
    public interface SlotCallback {
        void onFinished();
    }

    /**
     * Measures the view with its width capped at the display width and its height unconstrained,
     * then returns the measured height in pixels; the view has to be laid out with content first,
     * or the result is its empty size.
     */
    public static int measureHeight(View view) {

        Display display = ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        Point size = new Point();
        display.getSize(size);
        view.measure(View.MeasureSpec.makeMeasureSpec(size.x, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return (int) (view.getMeasuredHeight() / 1.0f);
    }

    /**
     * Same measurement as measureHeight, but returns the measured width in pixels; capping at the
     * display width keeps a wide template from reporting more than the screen allows.
     */
    public static int measureWidth(View view) {

        Display display = ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        Point size = new Point();
        display.getSize(size);
        view.measure(View.MeasureSpec.makeMeasureSpec(size.x, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return (int) (view.getMeasuredWidth() / 1.0f);
    }

    /**
     * Runs on the UI thread once the SDK has been started. Each init method creates its slots and
     * starts loading the first one.
     */
    private void initAll() {
        if (bannersEnabled) initBanners();
        initInterstitials();
        initRewards();
        initNative();
    }

    /**
     * Guards startInit, because consent can allow ads both at once in requestConsent and later in
     * onConsentResult; getAndSet lets only the first caller through.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);

    private void startInit() {
        if (initStarted.getAndSet(true)) return;
        // The SDK is initialised off the UI thread; initMobileAds then posts the slot setup back
        // to the UI thread.
        new Thread(this::initMobileAds).start();
    }

    /**
     * Failover for banners: when the failed slot is not the last, its wrapper layout is removed
     * and the next id is loaded. Example with 3 ids: failures at index 0 and 1 move on to 2, and a
     * failure at 2 only logs.
     */
    private void loadNextBanner(BannerSlot slot) {
            if (bannerIndex >= bannerSlots.length-1) {
                Log.d(TAG, "No banner ad to load. Try to reload previous banner ad id");
            } else {
                slot.removeFromContainer();
                bannerIndex += 1;
                loadBanner();
            }
    }

    /**
     * Same failover as loadNextInter's banner twin, but no view needs removing; the last slot
     * handles its own timed retries through retryOnFail.
     */
    private void loadNextInter() {
        if (interIndex >= interSlots.length-1) {
            Log.d(TAG, "No inter ad to load. Try to reload previous inter ad id");
        } else {
            interIndex += 1;
            loadInterstitial();
        }
    }

    /**
     * Native ads have a single slot, so failover means reloading the same slot after 10 seconds.
     * retriesLeft starts at 10 and is decremented before the check, so failures 1 through 9
     * schedule a reload and the 10th stops, for 10 load attempts in all.
     */
    private void retryNative(NativeSlot slot) {
        slot.removeFromContainer();
        slot.retriesLeft -= 1;
        if (slot.retriesLeft <= 0) return;
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // The Timer task does not touch views itself; it posts loadNative to the UI
                // thread.
                activity.runOnUiThread(AdmobMediation.this::loadNative);
            }
        }, 10.0f);
    }

    /**
     * Same failover as loadNextInter, applied to the rewarded slots and rewardIndex.
     */
    private void loadNextReward() {
        if (rewardIndex >= rewardSlots.length-1) {
            Log.d(TAG, "No reward ad to load. Try to reload previous reward ad id");
        } else {
            rewardIndex += 1;
            loadReward();
        }
    }

    private static void onSdkInit(InitializationStatus initializationStatus) {
    }

    /**
     * MobileAds.initialize is not awaited: onSdkInit ignores the status, and initAll is posted
     * right after the call.
     */
    private void initMobileAds() {
        MobileAds.initialize(activity, AdmobMediation::onSdkInit);
        activity.runOnUiThread(this::initAll);
    }


    /**
     * Completion of the consent form, or its skipping when no form is required. A form error is
     * only logged, and ads still start if the stored consent state allows requesting them.
     */
    private void onConsentResult(FormError formError) {
        if (formError != null) {
            Log.w(TAG,
                    String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
        }
        if (consentInfo.canRequestAds()) {
            startInit();
        }
    }

    private void showConsentForm() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                this::onConsentResult
        );
    }

    private static void logConsentError(FormError formError) {
        Log.w(TAG, String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
    }

    private ConsentInformation consentInfo;

    /**
     * Consent flow: fetch the consent status, then show the form if one is required, and start ads
     * from onConsentResult. The debug settings force the EEA geography, so the form path is taken
     * as if the device were in the EEA.
     */
    private void requestConsent() {
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .build();

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInfo = UserMessagingPlatform.getConsentInformation(activity);
        consentInfo.requestConsentInfoUpdate(
                activity,
                params,
                this::showConsentForm,
                AdmobMediation::logConsentError
        );
        // Checks the consent state already stored from an earlier session, so ads can start
        // without waiting for the async update; startInit's guard keeps a second start from
        // onConsentResult from running.
        if (consentInfo.canRequestAds()) {
            startInit();
        }
    }

    /**
     * The lambda sends load failures to retryNative, which reloads this same slot later.
     */
    void loadNative() {
        if (nativeSlot != null) nativeSlot.load(() -> retryNative(nativeSlot));
    }

    /**
     * Loads the slot at rewardIndex; its failure callback calls loadNextReward, which moves the
     * index on and calls this method again.
     */
    void loadReward() {
        var slot = rewardSlots[rewardIndex];
        if (slot != null) slot.load(this::loadNextReward);
    }

    /**
     * Only the last rewarded slot gets retryOnFail, so earlier ids fail over to the next one and
     * the last id keeps retrying on a timer. Example: ids [a,b] give flags [false,true].
     */
    void initRewards() {
        Log.d(TAG, "InitVideoReward");
        rewardSlots = new RewardedSlot[videoIds.length];
        for (int i=0;i<videoIds.length;++i) {
            rewardSlots[i] = new RewardedSlot(videoIds[i], i == videoIds.length-1);
        }
        rewardIndex = 0;
        loadReward();
    }



    /**
     * Adaptive banners take their width in dp: widthPixels / density, for example 1080 / 2.625 =
     * 411 dp, truncated to an int.
     */
    AdSize computeAdSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int adWidth = (int) (metrics.widthPixels / metrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * The native size getters return 0 until a native ad has loaded and been measured.
     */
    @Override
    public int getNativeWidth() {
        if (nativeSlot != null) {
            return nativeSlot.nativeWidth;
        }
        return 0;
    }

    @Override
    public boolean isNativeLoaded() {
        if (nativeSlot != null) {
            return nativeSlot.isLoaded();
        }
        return false;
    }

    @Override
    public void setNativeMargin(float x, float y) {
        if (nativeSlot != null) {
            nativeSlot.setMargin(x, y);
        }
    }

    @Override
    public int getNativeHeight() {
        if (nativeSlot != null) {
            return nativeSlot.nativeHeight;
        }
        return 0;
    }

    @Override
    public void prepareNative() {
        if (nativeSlot != null) {
            nativeSlot.release();
        }
    }

    /**
     * The flag is stored even when no native slot exists yet, so onNativeAdLoaded's later refresh
     * picks up the current choice.
     */
    @Override
    public void setNativeVisible(boolean visible) {
        nativeVisible = visible;
        if (nativeSlot == null) {
            return;
        }
        nativeSlot.refreshNative();
    }

    /**
     * Shows the first loaded rewarded slot in array order, not the one at rewardIndex, because
     * earlier slots may have loaded before failover moved the index. With no slots or no loaded
     * ad, it reports (false, false) at once.
     */
    @Override
    public void showReward(AdMediatorCallback callback) {
        if (rewardSlots == null) {
            callback.onResult(false, false);
            return;
        }
        for (var rewardSlot : rewardSlots) {
            if (rewardSlot != null) {
                if (rewardSlot.isLoaded()) {
                    // The result is delivered later, through rewardCallback, by the reward or
                    // dismiss callbacks.
                    rewardSlot.show(callback);
                    return;
                }
            }
        }
        callback.onResult(false, false);
    }

    /**
     * Must run before any show or ready call; until consent lets startInit run, the slot arrays
     * stay null and the ready methods return false.
     */
    @Override
    public void init(Activity activity, PlatformBridge config, FrameLayout container, boolean bannersEnabled) {
        this.activity = activity;
        this.config = config;
        this.container = container;
        this.bannersEnabled = bannersEnabled;

        bannerIds = defaultBannerIds;
        interIds  = defaultInterIds;
        videoIds  = defaultVideoIds;

        // A config value of the literal "default", which is also the fallback when the key is
        // absent, keeps the built-in ids. Otherwise "id1,id2" becomes two slots, tried in that
        // order.
        String newBannersConfig = config.getString("ADMOB_BANNER_IDS", "default");
        if (!newBannersConfig.equals("default")) {
            Log.d(TAG, "New Banners Config" + newBannersConfig);
            bannerIds = newBannersConfig.split(",");
        }
        String newInterConfig = config.getString("ADMOB_FULLSCREEN_IDS", "default");
        if (!newInterConfig.equals("default")) {
            Log.d(TAG, "New Inter Config" + newInterConfig);
            interIds = newInterConfig.split(",");
        }
        String newVideoConfig = config.getString("ADMOB_VIDEO_IDS", "default");
        if (!newVideoConfig.equals("default")) {
            Log.d(TAG, "New Video Config" + newVideoConfig);
            videoIds = newVideoConfig.split(",");
        }
        requestConsent();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * True when any rewarded slot holds a loaded ad, matching the scan that showReward uses.
     */
    @Override
    public boolean isRewardReady() {
        if (rewardSlots == null) {
            return false;
        }
        for (var rewardSlot : rewardSlots) {
            if (rewardSlot != null) {
                if (rewardSlot.isLoaded()) return true;
            }
        }
        return false;
    }

    @Override
    public boolean isInterReady() {
        if (interSlots == null) {
            return false;
        }
        for (var interSlot : interSlots) {
            if (interSlot != null) {
                if (interSlot.isLoaded()) return true;
            }
        }
        return false;
    }

    /**
     * Reports success once a loaded slot is found and its show is posted to the UI thread, not
     * once the ad has actually appeared or closed.
     */
    @Override
    public void showInterstitial(AdMediatorCallback callback) {
        if (interSlots == null) {
            callback.onResult(false, false);
            return;
        }
        for (var interSlot : interSlots) {
            if (interSlot != null) {
                if (interSlot.isLoaded()) {
                    interSlot.show();
                    callback.onResult(true, false);
                    return;
                }
            }
        }
        callback.onResult(false, false);
    }

    /**
     * Banner slots carry no retry flag; the last banner id that fails only logs in loadNextBanner.
     */
    void initBanners() {
        Log.d(TAG, "InitBanner");
        bannerSlots = new BannerSlot[bannerIds.length];
        for (int i=0;i<bannerIds.length;++i) {
            bannerSlots[i] = new BannerSlot(bannerIds[i]);
        }
        bannerIndex = 0;
        loadBanner();
    }

    void initInterstitials() {
        Log.d(TAG, "InitInterstitial");
        interSlots = new InterstitialSlot[interIds.length];
        for (int i=0;i<interIds.length;++i) {
            // As with rewarded slots, only the last interstitial id retries on a timer after
            // failing.
            interSlots[i] = new InterstitialSlot(interIds[i], i == interIds.length-1);
        }
        interIndex = 0;
        loadInterstitial();
    }

    /**
     * A single native slot is created, and retryNative handles its failures.
     */
    void initNative() {
        Log.d(TAG, "InitNative");
        nativeSlot = new NativeSlot("YOUR_NATIVE_AD_UNIT_ID");
        loadNative();
    }

    void loadBanner() {
        var slot = bannerSlots[bannerIndex];
        // The slot is captured so that loadNextBanner can remove this slot's wrapper layout before
        // trying the next id.
        if (slot != null) slot.load(() -> loadNextBanner(slot));
    }

    void loadInterstitial() {
        var slot = interSlots[interIndex];
        if (slot != null) slot.load(this::loadNextInter);
    }

    /**
     * Holds one native ad view; it becomes loaded when onNativeAdLoaded inflates the view, and its
     * measured size is exposed to the game for layout.
     */
    public class NativeSlot {
        NativeAdView nativeView = null;
        public int nativeWidth = 0;
        public int nativeHeight = 0;
        /**
         * Budget used by retryNative; it is not reset by a successful load.
         */
        int retriesLeft = 10;

        String unitId;
        public NativeSlot(String loadId) {
            unitId = loadId;
        }
        /**
         * Inflates the native layout hidden (GONE) and adds it at the top left of the launcher's
         * gameContainer. It then fills the TemplateView found in the activity with the ad and
         * measures the view, so getNativeWidth and getNativeHeight report real sizes from then on.
         */
        private void onNativeAdLoaded(NativeAd nativeAd) {
            Log.d(TAG, "(NativeAd)" + unitId + " loaded");
            nativeView = (NativeAdView)activity.getLayoutInflater().inflate(
                    R.layout.ad_unified,
                    null);
            nativeView.setVisibility(View.GONE);
            nativeView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((AndroidLauncher)activity).gameContainer.addView(nativeView, params);
            TemplateStyles styles = new TemplateStyles.TemplateStylesBuilder().withMainBackgroundColor(new ColorDrawable()).build();
            TemplateView template = activity.findViewById(R.id.my_template);
            if (template != null) {
                template.setStyles(styles);
                template.setNativeAd(nativeAd);
            }

            nativeWidth = measureWidth(nativeView);
            nativeHeight = measureHeight(nativeView);
        }

        /**
         * x is a margin from the right edge of the game surface: setX = screen width - x -
         * nativeWidth. Example: 1080 - 20 - 300 = 760. The view is removed and added again so the
         * new layout params take effect.
         */
        private void placeNativeView(float x, float y, RelativeLayout.LayoutParams params) {
            nativeView.setX((float) Gdx.graphics.getWidth()-x-nativeWidth);
            nativeView.setY(y);
            ((AndroidLauncher)activity).gameContainer.removeView(nativeView);
            ((AndroidLauncher)activity).gameContainer.addView(nativeView, params);
        }

        private void updateNativeVisibility() {
            if (nativeVisible) {
                nativeView.setVisibility(View.VISIBLE);
            } else {
                nativeView.setVisibility(View.GONE);
            }
        }

        public void release() {

        }

        public boolean isLoaded() {
            return (nativeView != null);
        }
        /**
         * Successes go to onNativeAdLoaded through forNativeAd; failures call the given callback,
         * which is retryNative when loading comes from loadNative.
         */
        public void load(SlotCallback callback) {
            AdLoader.Builder builder = new AdLoader.Builder(activity, "YOUR_NATIVE_AD_UNIT_ID");
            builder.forNativeAd(this::onNativeAdLoaded);
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d(TAG, "(NativeAd)" + unitId + " Error " + loadAdError.getMessage());
                    if (callback != null) {
                        callback.onFinished();
                    }
                }
            }).withNativeAdOptions(
                new NativeAdOptions.Builder().build()
            ).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }

        public void removeFromContainer() {
            container.removeView(nativeView);
        }

        /**
         * Ignored until a view exists. The params are built here and the move is posted to the UI
         * thread, because callers may run on the game thread.
         */
        public void setMargin(float x, float y) {
            if (nativeView == null) return;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            Log.d("setMargin", x + " " + y + "");
            activity.runOnUiThread(() -> placeNativeView(x, y, params));
        }

        /**
         * Posts the visibility update to the UI thread, since setNativeVisible may be called from
         * the game thread.
         */
        public void refreshNative() {
            if(nativeView != null){
                activity.runOnUiThread(this::updateNativeVisibility);
            }
        }
    };

    /**
     * Wraps one banner AdView in its own RelativeLayout inside the outer container, so that a
     * failed id can be removed as a unit.
     */
    public class BannerSlot {
        AdView adView;
        RelativeLayout container = null;
        String unitId;
        public BannerSlot(String loadId) {
            unitId = loadId;
            adView = null;
        }
        private void updateBannerVisibility() {
            if (bannerVisible) {
                adView.setVisibility(View.VISIBLE);
            } else {
                adView.setVisibility(View.GONE);
            }
        }
        /**
         * Each call creates a fresh AdView and wrapper. The wrapper is added to the outer
         * container before the ad loads, and on failure the callback lets the owner remove it and
         * move to the next id.
         */
        public void load(SlotCallback callback) {
            Log.d(TAG, "(Banner)" + unitId + " request");
            adView = new AdView(activity);
            adView.setAdUnitId(unitId);
            if (adSize == null) {
                adSize = computeAdSize();
            }
            adView.setAdSize(adSize);
            adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            adView.setBackgroundColor(Color.BLACK);
            container = new RelativeLayout(activity);
            AdmobMediation.this.container.addView(container);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Anchors the banner at the bottom, horizontally centred; the height is fixed to the
            // adaptive size in pixels so the wrapper reserves the full banner height.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            params.height = adSize.getHeightInPixels(activity);
            container.addView(adView, params);
            adView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "(Banner)" + unitId + " loaded");
                    super.onAdLoaded();
                    // A loaded banner is to be shown; refresh applies bannerVisible on the UI
                    // thread.
                    adView.setVisibility(View.GONE);
                    bannerVisible = true;
                    refresh();
                }
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Log.d(TAG, "(Banner)" + unitId + " Error " + adError.getMessage());
                    super.onAdFailedToLoad(adError);
                    if (callback != null) {
                        callback.onFinished();
                    }
                }
                @Override
                public void onAdClicked() {
                }
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        public void removeFromContainer() {
            AdmobMediation.this.container.removeView(container);
        }

        public void refresh() {
            if(adView != null){
                activity.runOnUiThread(this::updateBannerVisibility);
            }
        }
    };

    /**
     * Holds at most one loaded interstitial. After an ad is dismissed or fails to show, it loads
     * the same unit again, so a slot that has loaded once keeps refilling itself.
     */
    public class InterstitialSlot
    {
        boolean retryOnFail;
        int retriesLeft = 10;

        InterstitialAd interstitialAd;
        String unitId;
        /**
         * Kept so that reloads after dismissal, and timed retries, pass on the same failover
         * callback.
         */
        SlotCallback callback;
        public InterstitialSlot(String loadId, boolean repeatOnFail)
        {
            unitId = loadId;
            retryOnFail = repeatOnFail;
            interstitialAd = null;
        }
        private void showAd()
        {
            interstitialAd.show(activity);
            Log.d(TAG, "(Inter)" + unitId + " show");
        }
        /**
         * True between a successful load and the ad being shown, because
         * onAdShowedFullScreenContent clears the ad.
         */
        public boolean isLoaded() {
            return (interstitialAd != null);
        }
        public void load(SlotCallback callback)
        {
            this.callback = callback;
            Log.d(TAG, "(Inter)" + unitId + " request");
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, unitId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd loadedAd) {
                    Log.d(TAG, "(Inter)" + unitId + " loaded");
                    interstitialAd = loadedAd;
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d(TAG, "(Inter)" + unitId + " onAdDismissedFullScreenContent");
                            // Reload after dismissal; interstitialAd was already cleared when the
                            // ad was shown, so isInterReady stays false until this load succeeds.
                            load(callback);
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d(TAG, "(Inter)" + unitId + " onAdFailedToShowFullScreenContent");
                            interstitialAd = null;
                            load(callback);
                        }
                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(TAG, "(Inter)" + unitId + " onAdShowedFullScreenContent");
                            // Clearing the ad here stops the same ad from being shown twice and
                            // makes the ready checks report false while it is on screen.
                            interstitialAd = null;
                        }
                    });
                }
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d(TAG, "(Inter)" + unitId + " Error " + " " + loadAdError.getMessage());
                    interstitialAd = null;
                    // Failover runs first; for the last slot the owner only logs, and the timed
                    // retry below is what tries again.
                    if (callback != null) {
                        callback.onFinished();
                    }
                    if (retryOnFail) {
                        // retriesLeft starts at 10, so failures 1 through 9 schedule a retry 10
                        // seconds later and the 10th stops, for 10 load attempts on the last id.
                        retriesLeft -= 1;
                        if (retriesLeft > 0) {
                            Timer.schedule(new Timer.Task() {
                                private void retryLoad(SlotCallback callback) {
                                    load(callback);
                                }
                                @Override
                                public void run() {
                                    // Retries hop to the UI thread before calling load again.
                                    activity.runOnUiThread(() -> retryLoad(callback));
                                }
                            }, 10.0f);
                        }
                    }
                }
            });
        }
        /**
         * Does nothing if the ad was consumed or never loaded; the actual show runs on the UI
         * thread.
         */
        public void show()
        {
            if (interstitialAd != null) {
                activity.runOnUiThread(this::showAd);
            }
        }
    };

    /**
     * Rewarded twin of InterstitialSlot, with the same reload and retry rules, plus reporting the
     * outcome to the caller through rewardCallback.
     */
    public class RewardedSlot
    {
        boolean retryOnFail;
        int retriesLeft = 10;

        RewardedAd rewardedAd;
        String unitId;
        SlotCallback callback;
        public RewardedSlot(String loadId, boolean repeatOnFail)
        {
            unitId = loadId;
            retryOnFail = repeatOnFail;
            rewardedAd = null;
        }
        /**
         * Runs on the UI thread, so the ad can be gone by the time this runs even though
         * showReward saw it loaded. In that case a waiting rewardCallback is failed and cleared,
         * or else the given callback is failed directly.
         */
        private void showAd(AdMediator.AdMediatorCallback callback) {
            if (rewardedAd != null) {
                Log.d(TAG, "(Rewarded)" + unitId + " show");
                rewardCallback = callback;
                rewardedAd.show(activity, this::onUserEarnedReward);
            } else {
                Log.d(TAG, "(Rewarded)" + unitId + " not ready");
                if (rewardCallback != null) {
                    rewardCallback.onResult(false, false);
                    rewardCallback = null;
                } else {
                    callback.onResult(false, false);
                }
            }
        }
        /**
         * Reports success and clears rewardCallback, so the later dismissal does not also report
         * (false, false).
         */
        private void onUserEarnedReward(RewardItem reward) {
            Log.d(TAG, "(Rewarded)" + unitId + " onReward");
            if (rewardCallback != null) {
                rewardCallback.onResult(true, false);
                rewardCallback = null;
            }
        }
        public boolean isLoaded() {
            return (rewardedAd != null);
        }
        public void load(SlotCallback callback) {
            this.callback = callback;
            Log.d(TAG, "(Rewarded)" + unitId + " request");
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(activity, unitId, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd loadedAd) {
                    Log.d(TAG, "(Rewarded)" + unitId + " loaded");
                    rewardedAd = loadedAd;
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d(TAG, "(Rewarded)" + unitId + " onAdDismissedFullScreenContent");
                            // Reached without an earned reward only when onUserEarnedReward did
                            // not already clear the callback, so the caller learns that the ad
                            // closed without a reward.
                            if (rewardCallback != null) {
                                rewardCallback.onResult(false, false);
                                rewardCallback = null;
                            }
                            load(callback);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d(TAG, "(Rewarded)" + unitId + " onAdFailedToShowFullScreenContent");
                            if (rewardCallback != null) {
                                rewardCallback.onResult(false, false);
                                rewardCallback = null;
                            }
                            rewardedAd = null;
                            load(callback);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(TAG, "(Rewarded)" + unitId + " onAdShowedFullScreenContent");
                            rewardedAd = null;
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d(TAG, "(Rewarded)" + unitId + " Error " + loadAdError.getMessage());
                    rewardedAd = null;
                    if (callback != null) {
                        callback.onFinished();
                    }
                    // Same budget as the interstitial retry: 10 load attempts in all for the last
                    // rewarded id.
                    if (retryOnFail) {
                        retriesLeft -= 1;
                        if (retriesLeft > 0) {
                            Timer.schedule(new Timer.Task() {
                                private void retryLoad(SlotCallback callback) {
                                    load(callback);
                                }
                                @Override
                                public void run() {
                                    activity.runOnUiThread(() -> retryLoad(callback));
                                }
                            }, 10.0f);
                        }
                    }
                }
            });
        }
        /**
         * Posts showAd to the UI thread; the outcome arrives asynchronously through callback or
         * rewardCallback.
         */
        public void show(AdMediator.AdMediatorCallback callback)
        {
            activity.runOnUiThread(() -> showAd(callback));
        }
    };

    /**
     * Current position in each slot array. The init methods reset them to 0, and the loadNext
     * methods move them forward, stopping at the last index.
     */
    int bannerIndex = 0;
    int interIndex = 0;
    int rewardIndex = 0;
}
