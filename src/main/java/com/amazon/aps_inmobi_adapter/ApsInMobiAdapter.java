/*
 * Bridges the APS bidder framework to the InMobi SDK: it builds a bid signal holding an InMobi
 * token, initializes InMobi, and loads and shows banner, interstitial and rewarded ads from bid
 * markup. Construction checks for the InMobi class and version and stores the results in static
 * flags; initialize, token fetching and the load methods return early unless both flags are true.
 * Loads and token fetching also need InMobiSdk.isSDKInitialized(), so initialize must have
 * completed first. A load reads the placement ID and markup from the ad's bridging extra and
 * builds an InMobi ad object with a listener that forwards events to the ApsAdListener. It keeps
 * that object in a field that showInterstitialAd and cleanUp use later, and rewarded ads take the
 * interstitial path.
 */
package com.amazon.aps_inmobi_adapter;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.amazon.aps.ads.Aps;
import com.amazon.aps.ads.ApsAd;
import com.amazon.aps.ads.ApsAdFormatUtils;
import com.amazon.aps.ads.ApsAdUtils;
import com.amazon.aps.ads.ApsLog;
import com.amazon.aps.ads.listeners.ApsAdListener;
import com.amazon.aps.bidder.adapter.ApsBidderAdViewAdapter;
import com.amazon.aps.bidder.adapter.ApsBidderAdapter;
import com.amazon.aps.bidder.adapter.ApsBidderInterstitialAdAdapter;
import com.amazon.aps.bidder.adapter.ApsBidderRewardedAdAdapter;
import com.amazon.aps.bidder.listeners.ApsBidderSDKInitializationListener;
import com.amazon.aps.bidder.status.ApsBidderSDKInitializationStatus;
import com.amazon.aps.shared.APSAnalytics;
import com.amazon.aps.shared.ApsMetrics;
import com.amazon.aps.shared.analytics.APSEventSeverity;
import com.amazon.aps.shared.analytics.APSEventType;
import com.amazon.aps.shared.util.APSSharedUtil;
import com.amazon.aps.shared.util.ApsAsyncUtil;
import com.amazon.aps.shared.util.ApsResult;
import com.amazon.device.ads.DtbCommonUtils;
import com.amazon.device.ads.DtbDeviceData;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ApsInMobiAdapter
        extends ApsBidderAdapter
        implements
        ApsBidderAdViewAdapter,
        ApsBidderInterstitialAdAdapter,
        ApsBidderRewardedAdAdapter,
        ApsInMobiAdapterConstant {

    private static final String LOGTAG = ApsInMobiAdapter.class.getSimpleName();
    /**
     * Static, so the token and bidder name it collects are shared by every adapter instance; it is
     * a ConcurrentHashMap because the callback of the async token fetch also writes to it.
     */
    static private ConcurrentHashMap<String, Object> bidderParams = new ConcurrentHashMap<>();

    /* List of availability status*/
    private static final AtomicBoolean isSDKClassAvailable = new AtomicBoolean();
    /**
     * Read together with isSDKClassAvailable by isInMobiSDKAvailable; both must be true before
     * initialize, token fetching or any load goes on.
     */
    private static final AtomicBoolean isSDKVersionValid = new AtomicBoolean();
    /**
     * Written by the failure branches of initialize and by InMobi's completion callback, then
     * passed to the listener.
     */
    ApsBidderSDKInitializationStatus initializationStatus;
    /**
     * Set by loadAdView and released by cleanUp, which destroys it.
     */
    private InMobiBanner inMobiDisplayAdView;
    /**
     * Set by fetchInterstitialAd, which rewarded loads also use, and read by showInterstitialAd;
     * each new load replaces it.
     */
    private InMobiInterstitial inMobiInterstitialAd;
    /**
     * Filled by checkInMobiSDKVersion from InMobiSdk.getVersion() and returned by
     * getBidderSDKVersion.
     */
    private static String inMobiSDkVersion;

    /**
     * Partner tags passed to InMobi on token, banner and interstitial requests; getExtras refills
     * the same two entries on each call.
     */
    Map<String, String> extras = new HashMap<String, String>(2);

    /**
     * The flags are static, so once set true they stay true. compareAndSet(false, ...) leaves a
     * true flag unchanged, but the class check still runs as an argument on every construction.
     * compareAndSet(false, false) also succeeds, so the version check, which calls InMobi, runs
     * only once the class flag reads true.
     */
    public ApsInMobiAdapter() {
        //Perform check for InMobi dependency during initialization
        if (isSDKClassAvailable.compareAndSet(false, checkInMobiSDKClassAvailability()) &&
                isSDKClassAvailable.get() &&
                isSDKVersionValid.compareAndSet(false, checkInMobiSDKVersion())) {
            ApsLog.d(LOGTAG,"InMobi SDK is available and version is valid");
        }
    }

    /**
     * The flags are static, so one successful check in any constructor serves every later
     * instance.
     */
    public boolean isInMobiSDKAvailable(){
        return isSDKClassAvailable.get()&&isSDKVersionValid.get();
    }

    /**
     * Method is used to generate the signal which have to be added
     * @return Signal
     */
    @NonNull
    @Override
    public Map<String, Object> getSignal() {
        // The token is fetched asynchronously, so the copy returned below may not hold it yet, and
        // a later call's copy picks up what the callback stored. On failure or an empty token, any
        // earlier token stays in the map.
        ApsAsyncUtil.getInstance().runAsyncAndCallback(
                this::processToken,
                (apsResult, object) -> {
                    if(apsResult== ApsResult.SUCCESS && !DtbCommonUtils.isNullOrEmpty(object) ) {
                        bidderParams.put(TOKEN_KEY, object);
                        ApsMetrics.customEvent("INMOBI_GET_TOKEN", "SUCCESS", null);
                    } else {
                        ApsMetrics.customEvent("INMOBI_GET_TOKEN", "FAILURE", null);
                    }
                });
        bidderParams.put(BIDDER_NAME_KEY, BIDDER_NAME);
        // A copy, so callers cannot change the shared static map.
        return new HashMap<>(bidderParams);
    }

    @WorkerThread
    String processToken() {
        // Three outcomes: null when the integration check fails, empty when InMobi is not
        // initialized or getToken throws, otherwise InMobi's token; getSignal's callback keeps it
        // only when non-empty.
        String token = "";
        if (!isInMobiSDKAvailable()) {
            ApsLog.d(LOGTAG,"Invalid InMobi integration");
            return null;
        }

        if (!InMobiSdk.isSDKInitialized()) {
            ApsLog.e(LOGTAG, "InMobi SDK not Initialized");
            return token;
        }

        try {
            // If this throws, the exception is logged and token keeps its empty value.
            token = InMobiSdk.getToken(getExtras(),null);
        }catch (Exception e){
            APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, e);
        }
        return token;
    }
    /**
     * Method is used to initializ the InMobi SDK
     * @param context required by the SDK to call certain operations
     * @param apsBidderSDKInitialization  callback holding the status of initialization
     */
    @Override
    public void initialize(Context context, ApsBidderSDKInitializationListener apsBidderSDKInitialization) {

        // Unlike the checks below, this return does not call the listener, so no status is
        // reported.
        if (!isInMobiSDKAvailable()){
            ApsLog.d(LOGTAG,"Invalid InMobi integration");
            return ;
        }

        // Each validation failure below records FAILURE and reports it with a reason string before
        // returning.
        if (getApsBidderAdapterParam() == null) {
            ApsLog.e(LOGTAG, "Null instance of ApsBidderAdapterParam");
            initializationStatus = ApsBidderSDKInitializationStatus.FAILURE;
            apsBidderSDKInitialization.OnInitializationComplete(initializationStatus, "Null instance of ApsBidderAdapterParam");
            return;
        }

        String accountId = getApsBidderAdapterParam().getAccountId();

        if (DtbCommonUtils.isNullOrEmpty(accountId)) {
            ApsLog.e(LOGTAG, "Null Account ID ");
            initializationStatus = ApsBidderSDKInitializationStatus.FAILURE;
            apsBidderSDKInitialization.OnInitializationComplete(initializationStatus, "Null Account Id");
            return;
        }
        if (context == null) {
            ApsLog.e(LOGTAG, "Null context ");
            initializationStatus = ApsBidderSDKInitializationStatus.FAILURE;
            apsBidderSDKInitialization.OnInitializationComplete(initializationStatus, "Null context");
            return;
        }
        try {
            // InMobi logs at DEBUG only while APS testing mode is on.
            InMobiSdk.LogLevel logLevel = Aps.isTestingMode()
                    ? InMobiSdk.LogLevel.DEBUG
                    : InMobiSdk.LogLevel.ERROR;

            InMobiSdk.setLogLevel(logLevel);

            // InMobiSdk.init runs on the UI thread; the callback here only logs how that task ran,
            // while the real status arrives through the SdkInitializationListener set up in init.
            ApsAsyncUtil.getInstance()
                    .runOnUiThreadAndAsyncCallback(
                            () -> {
                                init(context, accountId, apsBidderSDKInitialization);
                                return null;
                            },
                            (apsExecutionResult, returnVal) -> {
                                ApsLog.d(LOGTAG,"Initialization Status :" + apsExecutionResult.toString());
                            });
        } catch (Exception e) {
            // Covers exceptions thrown here while setting the log level or posting the task.
            initializationStatus = ApsBidderSDKInitializationStatus.FAILURE;
            apsBidderSDKInitialization.OnInitializationComplete(initializationStatus,"Exception");
            APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, e);
        }
    }

    @UiThread
    private void init(Context context, String accountId, ApsBidderSDKInitializationListener apsBidderSDKInitialization){
        // A null error means success; otherwise the error's message is the reason passed to the
        // APS listener.
        InMobiSdk.init(context, accountId, null,new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(@Nullable Error error) {
                // Check for error message to know if InMobi SDK is initialized successfully.
                if (error == null){
                    // InMobi SDK is successfully initialized
                    initializationStatus = ApsBidderSDKInitializationStatus.SUCCESS;
                    apsBidderSDKInitialization.OnInitializationComplete(initializationStatus,null);
                } else {
                    // InMobi SDK initialization failed
                    initializationStatus = ApsBidderSDKInitializationStatus.FAILURE;
                    apsBidderSDKInitialization.OnInitializationComplete(initializationStatus,error.getMessage());
                }
            }
        });
    }

    @NonNull
    @Override
    public String getBidderSDKVersion() {
        return inMobiSDkVersion;
    }

    @NonNull
    @Override
    public String getAdapterSDKVersion() {
        return ADAPTER_VERSION;
    }

    /**
     * Method is used to clear resource for AdView once AdView destroyed
     */
    @Override
    public void cleanUp() {
        // The banner is destroyed before its reference is dropped; the interstitial reference is
        // only dropped.
        if (inMobiDisplayAdView != null) {
            inMobiDisplayAdView.destroy();
            inMobiDisplayAdView = null;
        }
        inMobiInterstitialAd = null;
    }

    /**
     * Loads a banner ad.
     *
     * @param context
     * @param apsAd contains ad params returned from the bid request.
     * @param apsAdListener having APS ad lifecycle callback methods.
     */

    @MainThread
    @Override
    public void loadAdView(Context context, ApsAd apsAd, ApsAdListener apsAdListener) {
        // Validation reports its own failures to the listener, so a false result just returns.
        if(!isInMobiSdkInitializedAndValidateCreative(context, apsAd, apsAdListener))
            return;

        // optString gives an empty string for a missing key, which the emptiness check below
        // catches.
        String placementId = apsAd.getBridgingBidderExtra().optString(PLACEMENT_ID);
        String responseCreative = apsAd.getBridgingBidderExtra().optString(CREATIVE_MARKUP);

        if(DtbCommonUtils.isNullOrEmpty(placementId) || DtbCommonUtils.isNullOrEmpty(responseCreative) ){
            String message=String.format("Empty placement Id : %s , or Creative", placementId);
            APSAnalytics.logEvent(APSEventSeverity.FATAL,APSEventType.EXCEPTION, message);
            apsAdListener.onAdFailedToLoad(apsAd);
            return;
        }

        try {
            // The format size is multiplied by scalingFactor and rounded, e.g. 320x50 at 2.75
            // gives 880 by round(137.5)=138. A missing factor yields an empty string,
            // Float.parseFloat throws, and the catch reports a load failure.
            String scalingFactor = DtbDeviceData.getDeviceDataInstance().getParamsJson().optString("scalingFactor");
            int width = Math.round(ApsAdFormatUtils.getWidth(apsAd.getApsAdFormat()) * Float.parseFloat(scalingFactor));
            int height = Math.round(ApsAdFormatUtils.getHeight(apsAd.getApsAdFormat()) * Float.parseFloat(scalingFactor));

            // Creating instance of InMobiDisplayAd
            inMobiDisplayAdView = new InMobiBanner(context, Long.parseLong(placementId));

            inMobiDisplayAdView.setExtras(getExtras());
            // Animation Type in case of refresh
            inMobiDisplayAdView.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
            inMobiDisplayAdView.setEnableAutoRefresh(false);

            // Adding Listener
            inMobiDisplayAdView.setListener(new ApsInMobiBannerListener(apsAdListener, apsAd));
            inMobiDisplayAdView.setLayoutParams(new LinearLayout.LayoutParams(width, height));

            // Load with Ad Markup
            inMobiDisplayAdView.load(responseCreative.getBytes());

            // setting AdView
            apsAd.getAdView().setViewWeakReference(new WeakReference<>(inMobiDisplayAdView));
            // The success metric only records that loading started; the outcome arrives later
            // through ApsInMobiBannerListener.
            ApsMetrics.customEvent("INMOBI_DISPLAY_LOAD_ADVIEW", "SUCCESS", null);
        }catch (Exception e){
            APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, LOGTAG+"_exception during InMobiDisplayView creation", e);
            apsAdListener.onAdFailedToLoad(apsAd);
        }
    }

    /**
     * Loads an Interstitial ad.
     *
     * @param context
     * @param apsAd contains ad params returned from the bid request.
     * @param apsAdListener having APS ad lifecycle callback methods.
     */
    @MainThread
    @Override
    public void fetchInterstitialAd(Context context, ApsAd apsAd, ApsAdListener apsAdListener) {
        // Same validation and bridging-extra reads as loadAdView, but the ad object is kept for
        // showInterstitialAd instead of going into the APS view.
        if(!isInMobiSdkInitializedAndValidateCreative(context, apsAd, apsAdListener))
            return;

        String placementId = apsAd.getBridgingBidderExtra().optString(PLACEMENT_ID);
        String responseCreative = apsAd.getBridgingBidderExtra().optString(CREATIVE_MARKUP);

        if(DtbCommonUtils.isNullOrEmpty(placementId) || DtbCommonUtils.isNullOrEmpty(responseCreative) ){
            String message=String.format("Empty placement Id : %s , or Creative", placementId);
            APSAnalytics.logEvent(APSEventSeverity.FATAL,APSEventType.EXCEPTION, message);
            apsAdListener.onAdFailedToLoad(apsAd);
            return;
        }

        try {

            // The listener is given at construction, so load results reach the ApsAdListener
            // through ApsInMobiInterstitialListener.
            inMobiInterstitialAd = new InMobiInterstitial(context, Long.parseLong(placementId),new ApsInMobiInterstitialListener(apsAdListener, apsAd));
            inMobiInterstitialAd.setExtras(getExtras());

            inMobiInterstitialAd.load(responseCreative.getBytes());
            ApsMetrics.customEvent("INMOBI_INTERSTITIAL_LOAD_AD", "SUCCESS", null);
        }catch (Exception e){
            APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, e);
            apsAdListener.onAdFailedToLoad(apsAd);
        }
    }

    /**
     * Displays loaded Interstitial ad
     *
     * @param context
     * @param apsAd contains ad params returned from the bid request.
     * @param apsAdListener having APS ad lifecycle callback methods.
     */
    @MainThread
    @Override
    public void showInterstitialAd(Context context, ApsAd apsAd, ApsAdListener apsAdListener) {
        try {
            // Showing needs an earlier successful load; when none is ready only a FAILURE metric
            // is logged and the listener gets no callback.
            if(inMobiInterstitialAd != null && inMobiInterstitialAd.isReady()) {
                inMobiInterstitialAd.show();
                ApsMetrics.customEvent("INMOBI_INTERSTITIAL_SHOW_AD", "SUCCESS", null);
            } else {
                ApsMetrics.customEvent("INMOBI_INTERSTITIAL_SHOW_AD", "FAILURE", null);
            }
        } catch (Exception e) {
            APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, e);
            // An exception while showing is reported through onAdFailedToLoad.
            apsAdListener.onAdFailedToLoad(apsAd);
        }
    }

    /**
     * Loads a rewarded ad.
     *
     * @param context
     * @param apsAd contains ad params returned from the bid request.
     * @param apsAdListener having APS ad lifecycle callback methods.
     */
    @MainThread
    @Override
    public void loadRewardedAd(Context context, ApsAd apsAd, ApsAdListener apsAdListener) {
        // Rewarded ads reuse the interstitial object and field; ApsInMobiInterstitialListener
        // forwards the reward event.
        fetchInterstitialAd(context, apsAd, apsAdListener);
    }

    /**
     * Displays loaded rewarded ad
     *
     * @param context
     * @param apsAd contains ad params returned from the bid request.
     * @param apsAdListener having APS ad lifecycle callback methods.
     */
    @MainThread
    @Override
    public void showRewaredAd(Context context, ApsAd apsAd, ApsAdListener apsAdListener) {
        showInterstitialAd(context, apsAd, apsAdListener);
    }

    /**
     * Puts the two partner tags into the shared instance map on every call; repeated keys
     * overwrite, so the map stays at two entries and the same instance is returned.
     */
    private Map<String, String> getExtras() {
        extras.put("tp", "c_a9");
        extras.put("tp-ver", ADAPTER_VERSION);
        return extras;
    }

    /**
     * Checks run in order: integration flags, null arguments, InMobi initialization, bridging
     * extra. Each failure except the null-argument one calls onAdFailedToLoad and returns at once;
     * that one only makes the final result false.
     */
    private boolean isInMobiSdkInitializedAndValidateCreative(Context context, ApsAd apsAd, ApsAdListener apsAdListener){
        boolean isValid = true;
        if (!isInMobiSDKAvailable()){
            ApsLog.d(LOGTAG,"Invalid InMobi integration");
            apsAdListener.onAdFailedToLoad(apsAd);
            return false;
        }

        if(ApsAdUtils.checkNullAndLogInvalidArg(context, apsAd, apsAdListener)) {
            isValid=false;
        }

        if(!InMobiSdk.isSDKInitialized()) {
            ApsLog.e(LOGTAG, "InMobi SDK not Initialized");
            apsAdListener.onAdFailedToLoad(apsAd);
            return false;
        }

        if(DtbCommonUtils.isNullOrEmpty(apsAd.getBridgingBidderExtra())){
            APSAnalytics.logEvent(APSEventSeverity.FATAL,APSEventType.EXCEPTION, "APS-SDK-BRIDGE: Bridging extra not available");
            apsAdListener.onAdFailedToLoad(apsAd);
            return false;
        }
        return isValid;
    }

    /**
     * Checks for InMobi SDK availability by class check
     *
     * @return boolean, true - if class found, false - if class not found
     */
    private boolean checkInMobiSDKClassAvailability() {
        // Looks up the fully qualified InMobi SDK class name and records the result as a true or
        // false metric.
        boolean inMobiSDKClassAvailabilityStatus =
                APSSharedUtil.isClassExistInPackage(INMOBI_PACKAGE_NAME);

        ApsMetrics.customEvent(
                "InMobi_SDK_CLASS_CHECK",
                String.valueOf(inMobiSDKClassAvailabilityStatus),
                null);
        return inMobiSDKClassAvailabilityStatus;
    }

    /**
     * Checks for the if InMobi SDK version is greater to 10.8
     *
     * @return boolean, true - if InMobi SDK version is grater than 10.8 , false - otherwise
     */
    private boolean checkInMobiSDKVersion() {
        try {
            // Stored in the static field even when the comparison below fails, so
            // getBidderSDKVersion can still report it.
            inMobiSDkVersion =  InMobiSdk.getVersion();
            if (DtbCommonUtils.isNullOrEmpty(inMobiSDkVersion)) {
                ApsLog.e(LOGTAG, "InMobi SDK version is null or empty");
                return false;
            }

            // Strictly greater is required: 10.8 itself compares as 0 and fails, while 10.8.1
            // passes.
            boolean isVersionValid = compareVersions(inMobiSDkVersion, MIN_REQUIRED_VERSION) > 0;

            if (!isVersionValid) {
                String message = String.format("InMobi SDK version %s , is not greater than required version %s",
                        inMobiSDkVersion, MIN_REQUIRED_VERSION);
                ApsLog.d(LOGTAG, message);
                APSAnalytics.logEvent(APSEventSeverity.ERROR, APSEventType.EXCEPTION, "SDKB : "+message);
            }
            return isVersionValid;
        } catch (Exception e) {
            // Any exception here, including a digit run too large for parseVersionPart, makes the
            // version invalid.
            APSAnalytics.logEvent(APSEventSeverity.ERROR, APSEventType.EXCEPTION, "Error checking InMobi SDK version", e);
            return false;
        }
    }

    private int compareVersions(String currentInMobiSDkVersion, String minInMobiVersionRequired) {
        // An identity comparison, true only for the same String object; equal text still goes
        // through the loop and returns 0.
        if(currentInMobiSDkVersion == minInMobiVersionRequired)
            return 0;
        String[] currentInMobiSDkVersionSplit = currentInMobiSDkVersion.split("\\.");
        String[] minInMobiVersionRequiredSplit = minInMobiVersionRequired.split("\\.");

        // The shorter version is padded with zero parts: 10.8.2 against 10.8 compares 10=10, 8=8,
        // then 2>0 and returns 1; 10.7.9 returns -1 at the second part.
        int maxLength = Math.max(currentInMobiSDkVersionSplit.length, minInMobiVersionRequiredSplit.length);
        for (int i = 0; i < maxLength; i++) {
            int currentInMobiVer = i < currentInMobiSDkVersionSplit.length ? parseVersionPart(currentInMobiSDkVersionSplit[i]) : 0;
            int minInMobiVer = i < minInMobiVersionRequiredSplit.length ? parseVersionPart(minInMobiVersionRequiredSplit[i]) : 0;

            if (currentInMobiVer != minInMobiVer) {
                return Integer.compare(currentInMobiVer, minInMobiVer);
            }
        }
        return 0;
    }

    /**
     * Helper method to parse version numbers, ignoring non-numeric characters.
     * @param versionPart A part of the version
     * @return the version part as an integer, ignoring non-numeric characters.
     */
    private int parseVersionPart(String versionPart) {
        // E.g. "3-beta" becomes 3 and "rc" becomes 0; a digit run beyond int range makes
        // Integer.parseInt throw NumberFormatException.
        String numericPart = versionPart.replaceAll("[^0-9]", ""); // only digits
        return numericPart.isEmpty() ? 0 : Integer.parseInt(numericPart);
    }
}
