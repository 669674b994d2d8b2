/*
 * Keeps a registry pairing each signal indicator notifier with an indicator, and attaches or
 * detaches those indicators as listeners of the connection-quality manager each notifier names.
 * register stores the pair, and setEnabled walks all registered pairs, locating each manager class
 * through the Locator; disabling also resets each indicator. Both lock on this manager.
 */
package ru.pelraro.util.signal_indicator;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.connection_class.FacebookConnectionClassManager;
import ru.pelraro.util.connection_class.HardwareConnectionClassManager;
import ru.pelraro.util.connection_class.HttpConnectionClassManager;
import ru.pelraro.utils.Locator;

public class SignalIndicatorManager {

    private final Context context;
    private final Map<SignalIndicatorNotifier, SignalIndicator> indicators;

    public SignalIndicatorManager(Context context) {
        this.context = context;
        indicators = new HashMap<>();
    }


    public void register(SignalIndicatorNotifier notifier, SignalIndicator indicator) {
        synchronized (this) {
            // One indicator per notifier; registering the same notifier again replaces the earlier
            // indicator in the map.
            indicators.put(notifier, indicator);
        }
    }

    public void setEnabled(boolean enabled) {
        synchronized (this) {
            Set<SignalIndicatorNotifier> items = indicators.keySet();
            for (SignalIndicatorNotifier item : items) {
                // The manager is located by the class the notifier names, so HARDWARE, for
                // example, uses HardwareConnectionClassManager.
                ConnectionClassManager manager = Locator.from(context).locate(item.getManagerClass());
                if (enabled) {
                    manager.addListener(indicators.get(item));
                } else {
                    manager.removeListener(indicators.get(item));
                    indicators.get(item).reset();
                }
            }
        }
    }

    public static boolean isSupported() {
        // Returns false regardless of what the registry holds.
        return false;
    }

    /**
     * Each constant carries a numeric id, a display title and the manager class that setEnabled
     * attaches its indicator to.
     */
    public enum SignalIndicatorNotifier {
        FACEBOOK(101, "Facebook signal indicator", FacebookConnectionClassManager.class),
        HARDWARE(102, "Hardware signale indicator", HardwareConnectionClassManager.class),
        NTP(103, "NTP signal indicator", HttpConnectionClassManager.class),
        COMPOSITE(104, "Composite signal indicator", ConnectionClassManager.class);

        int id;
        String title;
        Class<? extends ConnectionClassManager> clazz;

        SignalIndicatorNotifier(int id, String title, Class<? extends ConnectionClassManager> clazz) {
            this.id = id;
            this.title = title;
            this.clazz = clazz;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public Class<? extends ConnectionClassManager> getManagerClass() {
            return clazz;
        }
    }
}
