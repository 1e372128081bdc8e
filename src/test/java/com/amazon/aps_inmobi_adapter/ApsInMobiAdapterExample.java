package com.amazon.aps_inmobi_adapter;

import android.content.Context;
import android.view.View;

import com.amazon.aps.ads.Aps;
import com.amazon.aps.ads.ApsAd;
import com.amazon.aps.ads.ApsAdFormat;
import com.amazon.aps.ads.listeners.ApsAdListener;
import com.amazon.aps.bidder.adapter.ApsBidderAdapterParam;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;

/**
 * The example: plays the APS SDK's part as the host that loads the adapter, and runs each job once.
 * Run it with {@code mvn -B -q test -Dtest=ApsInMobiAdapterExample}. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ApsInMobiAdapterExample {

    @Test
    public void runEveryJob() throws Exception {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        ApsAdListener listener = (ApsAdListener) Proxy.newProxyInstance(
                ApsAdListener.class.getClassLoader(), new Class<?>[]{ApsAdListener.class},
                (proxy, method, args) -> {
                    System.out.println("  APS listener: " + method.getName() + " for "
                            + ((ApsAd) args[0]).getApsAdFormat());
                    return null;
                });

        System.out.println("1. Availability and versions");
        ApsInMobiAdapter adapter = new ApsInMobiAdapter();
        System.out.println("  available: " + adapter.isInMobiSDKAvailable() + ", InMobi SDK "
                + adapter.getBidderSDKVersion() + ", adapter " + adapter.getAdapterSDKVersion());

        System.out.println("2. Start InMobi, in APS testing mode");
        adapter.setApsBidderAdapterParam(new ApsBidderAdapterParam("4028cb8b2c3a0b45012c406824e800d3"));
        Aps.setTestMode(true);
        adapter.initialize(context, (status, message) ->
                System.out.println("  initialize: " + status + ", message: " + message));

        System.out.println("3. Bid signal");
        System.out.println("  first signal: " + adapter.getSignal());
        Thread.sleep(1000); // the token is fetched off this thread, for a later call
        System.out.println("  second signal: " + adapter.getSignal());

        System.out.println("4. Banner");
        ApsAd banner = wonBid(ApsAdFormat.BANNER, "1719270727853", "<div>Banner ad</div>");
        adapter.loadAdView(context, banner, listener);
        View view = banner.getAdView().getView();
        System.out.println("  the APS ad view holds a " + view.getClass().getSimpleName() + " of "
                + view.getLayoutParams().width + "x" + view.getLayoutParams().height + " px");

        System.out.println("5. Interstitial");
        ApsAd interstitial = wonBid(ApsAdFormat.INTERSTITIAL, "1719270727854", "<div>Interstitial ad</div>");
        adapter.fetchInterstitialAd(context, interstitial, listener);
        adapter.showInterstitialAd(context, interstitial, listener);

        System.out.println("6. Rewarded");
        ApsAd rewarded = wonBid(ApsAdFormat.REWARDED, "1719270727855", "<div>Rewarded ad</div>");
        adapter.loadRewardedAd(context, rewarded, listener);
        adapter.showRewaredAd(context, rewarded, listener);

        System.out.println("A bid with empty markup");
        adapter.loadAdView(context, wonBid(ApsAdFormat.BANNER, "1719270727853", ""), listener);

        System.out.println("7. Clean up, then show the interstitial again");
        adapter.cleanUp();
        adapter.showInterstitialAd(context, interstitial, listener);
    }

    /** A won bid as the host builds it, with the bridging extra that InMobi's bid carries. */
    private static ApsAd wonBid(ApsAdFormat format, String placementId, String adm) throws Exception {
        return new ApsAd(format, new JSONObject().put("placementId", placementId).put("adm", adm));
    }
}
