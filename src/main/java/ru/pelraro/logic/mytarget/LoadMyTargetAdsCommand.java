/*
 * Loads a batch of appwall ads in parallel and turns the results into UI sections. The command
 * runs on the executor named ADVERTISING. It starts each wrapper's ad loading with a listener that
 * shares one latch and blocks until each ad has reported either a load or no ad. It then reads the
 * banners from each ad in wrapper order. The wrappers are shared with the caller, and this command
 * replaces each ad's listener.
 */
package ru.pelraro.logic.mytarget;

import android.content.Context;

import com.my.target.nativeads.NativeAppwallAd;
import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.adapter.MyTargetSection;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "LoadMyTargetAdsCommand", logLevel = Level.D)
public class LoadMyTargetAdsCommand extends Command<Object, List<MyTargetSection>> {

    private static final Log log = Log.getLog(LoadMyTargetAdsCommand.class);

    private final Context context;
    private List<AppwallAdWrapper> adWrappers;

    public LoadMyTargetAdsCommand(Context context, List<AppwallAdWrapper> adWrappers) {
        super(null);

        this.context = context;
        this.adWrappers = adWrappers;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector from) {
        return from.getExecutor("ADVERTISING");
    }

    @Override
    protected List<MyTargetSection> onExecute(ExecutorSelector from) {
        return loadAds(from);
    }

    protected List<MyTargetSection> loadAds(ExecutorSelector from) {
        List<MyTargetSection> myTargetSections = new ArrayList<>();
        // One count per wrapper. An empty list gives a zero-count latch, so the await returns at
        // once and an empty list is returned.
        final CountDownLatch countDownLatch = new CountDownLatch(adWrappers.size());
        for (AppwallAdWrapper wrapper : adWrappers) {
            // The listener is set before load is called, so the ad's result callback reaches this
            // latch.
            wrapper.getAd().setListener(new LatchedLoadListener(countDownLatch));
            wrapper.getAd().load();
        }
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the still-empty list is returned, without reading
            // ads that may not have finished.
            Thread.currentThread().interrupt();
            return myTargetSections;
        }
        log.d("Loaded sections " + adWrappers.size());
        for (AppwallAdWrapper wrapper : adWrappers) {
            List<NativeAppwallBanner> banners = wrapper.getAd().getBanners();
            // An ad with no banners produces no section, so the result can be shorter than the
            // wrapper list.
            if (banners.size() == 0) {
                continue;
            }
            MyTargetSection myTargetSection = new MyTargetSection(wrapper.getSection());
            myTargetSection.setTitle(wrapper.getTitle(context));
            for (NativeAppwallBanner banner : banners) {
                // One banner that asks for category highlight is enough to highlight the whole
                // section, and the flag is never set back to false.
                if (banner.isRequireCategoryHighlight()) {
                    myTargetSection.setHighlighted(true);
                }
                // Sub-item banners go to the section's extra list and the rest to its main list,
                // keeping the ad's banner order within each list.
                if (banner.isSubItem()) {
                    myTargetSection.addExtraBanner(banner);
                } else {
                    myTargetSection.addBanner(banner);
                }
            }
            myTargetSections.add(myTargetSection);
        }
        return myTargetSections;
    }

    /**
     * Counts the shared latch down exactly once per ad, whether it loaded or had no ad; clicks,
     * dismissal and display are ignored here.
     */
    private static class LatchedLoadListener implements NativeAppwallAd.AppwallAdListener {

        private final CountDownLatch latch;

        LatchedLoadListener(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void onLoad(NativeAppwallAd nativeAppwallAd) {
            latch.countDown();
        }

        @Override
        public void onNoAd(String s, NativeAppwallAd nativeAppwallAd) {
            latch.countDown();
        }

        @Override
        public void onClick(NativeAppwallBanner nativeAppwallBanner, NativeAppwallAd nativeAppwallAd) {

        }

        @Override
        public void onDismiss(NativeAppwallAd nativeAppwallAd) {

        }

        @Override
        public void onDisplay(NativeAppwallAd nativeAppwallAd) {

        }
    }
}
