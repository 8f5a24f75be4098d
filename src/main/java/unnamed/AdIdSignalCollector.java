/*
 * Fills a signal payload with the advertising id, in one of two modes chosen by the config. In
 * ad-id-only mode, collectSignals reads the AdvertisingIdClient.Info given earlier through
 * setAdInfo. It stores the encoded id, a type value of 5 and the limit-ad-tracking flag, then
 * drops the info so each one is read once. Otherwise it builds tasks with createTasks and hands
 * them to runTasks. The factory calls setUp before construction, and collectFromView always
 * returns null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AdIdSignalCollector extends SignalCollector {
    private static final String logTag = AdIdSignalCollector.class.getSimpleName();



    /**
     * Encodes {@code adIdData} together with {@code packageName}.
     */
    public static String computeSignal(String adIdData, String packageName) {
        return TokenEncoder.encodeString(adIdData, packageName, true);
    }

    /**
     * Instantiates a {@link AdIdSignalCollector}.
     */
    public static AdIdSignalCollector create(Context context) {
        // setUp runs with the collection flag fixed to true, before the private constructor is
        // called.
        setUp(context, true);
        return new AdIdSignalCollector(context);
    }


    private AdvertisingIdClient.Info adInfo;

    @Override
    protected final SignalPayload collectFromView (Context context, View view) {
        return null;
    }

    @Override
    protected final void collectSignals(SignalContext config, SignalPayload payload, SignalRequest request) {
        if (config.adIdOnly) {
            if (this.adInfo != null) {
                String adIdSignal = adInfo.getId();

                // Only a non-empty id is stored.
                if (!TextUtils.isEmpty(adIdSignal)) {
                    payload.adId = SignalUtils.encodeId(adIdSignal);
                    payload.adIdType = 5;
                    payload.adTrackingLimited = this.adInfo.isLimitAdTrackingEnabled();
                }

                // The info is cleared even when its id was empty, so a later call writes nothing
                // until setAdInfo supplies new info.
                this.adInfo = null;
            }
        } else {
            runTasks(createTasks(config, payload, request));
        }

    }

    public final void setAdInfo(AdvertisingIdClient.Info adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    protected final List<Callable<Void>> createTasks(
            SignalContext config, SignalPayload payload, SignalRequest request) {
        // Create a list of the available tasks.
        List<Callable<Void>> tasks = new ArrayList<>();
        // Without a loader the list stays empty, so runTasks receives no tasks.
        if (config.getLoader() != null) {

            int cookieSelectionChecksum = config.getChecksum();
            tasks.add(
                    new SignalTask(
                            config,
                            "Ob9vkrYwqwLnJveTtaSWm/WWJCjo/9DRtOCY3btkKa6pJtjMu6sI0iK41HSh10io",
                            "UrT94Dq3ubetC7rQ64nVjqMQ53po9X61geGgrP+ILCU=",
                            payload,
                            cookieSelectionChecksum,
                            24));
        }



        return tasks;
    }

    private AdIdSignalCollector(Context context) {
        super(context, "");
    }
}
