/*
 * Chooses one of several callables by the current connection quality and runs it. The Builder
 * collects callables per quality, then build() expands them into a map with an entry for every
 * quality, filling gaps by inheritance along the quality order. fetch() reads the quality from the
 * composite or the real source and calls the mapped callable. The map is fixed at build time; only
 * connectionType stays public and mutable.
 */
package ru.pelraro.util.signal_indicator;

import android.content.Context;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.Callable;

import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.connection_class.ConnectionClassManagerWrapper;
import ru.pelraro.util.connection_class.ConnectionType;
import ru.pelraro.utils.Locator;

public class SignalActionController<T> {

    /**
     * Quality order from worst to best; the builder walks it forward or backward to decide which
     * neighbour a missing quality inherits from. UNKNOWN is left out and mapped separately.
     */
    public static final List<ConnectionQuality> CONNECTION_QUALITIES = new ArrayList<>();
    static {
        CONNECTION_QUALITIES.add(ConnectionQuality.POOR);
        CONNECTION_QUALITIES.add(ConnectionQuality.MODERATE);
        CONNECTION_QUALITIES.add(ConnectionQuality.GOOD);
        CONNECTION_QUALITIES.add(ConnectionQuality.EXCELLENT);
    }

    private Context context;
    private Map<ConnectionQuality, Callable<T>> callables;
    public ConnectionType connectionType;

    private SignalActionController(Context context, Map<ConnectionQuality, Callable<T>> map, ConnectionType type) {
        this.context = context;
        this.callables = map;
        connectionType = type;
    }

    public T fetch() {
        ConnectionQuality quality;
        // Any other type falls back to the composite quality, like COMPOSITE_CONNECTION; a null
        // connectionType throws NullPointerException from the switch itself.
        switch (connectionType) {
            case REAL_CONNECTION:
                quality = getRealConnectionQuality();
                break;
            case COMPOSITE_CONNECTION:
                quality = getCompositeQuality();
                break;
            default:
                quality = getCompositeQuality();
                break;
        }
        try {
            // Any exception, including a NullPointerException when the quality has no entry in the
            // map, is wrapped in IllegalStateException.
            return callables.get(quality).call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private ConnectionQuality getCompositeQuality() {
        return Locator.from(context).locate(ConnectionClassManager.class).getQuality();
    }

    private ConnectionQuality getRealConnectionQuality() {
        return ConnectionClassManagerWrapper.getQuality();
    }

    public static class Builder<T> {
        private Context context;
        private Map<ConnectionQuality, Callable<T>> callables;
        private Callable<T> defaultCallable;
        /**
         * Direction of the fill in buildCallableMap, set by whichever of withCallable (ascending)
         * or withCallableFor (descending) ran last; false if neither ran.
         */
        private boolean ascending;
        private ConnectionType connectionType;

        public Builder(Context context) {
            this.callables = new LinkedHashMap<>();
            this.context = context;
            this.connectionType = ConnectionType.COMPOSITE_CONNECTION;
            // This default returns null, so qualities left without a callable yield null from
            // fetch unless withDefault replaces it.
            this.defaultCallable = new Callable<T>() {
                @Override
                public T call() throws Exception {
                    return null;
                }
            };
        }

        public Builder<T> withDefault(Callable<T> callable) {
            defaultCallable = callable;
            return this;
        }

        public Builder<T> withCallable(ConnectionQuality quality, Callable<T> callable) {
            callables.put(quality, callable);
            ascending = true;
            return this;
        }

        public Builder<T> withCallableFor(Callable<T> callable, ConnectionQuality... qualities) {
            for (ConnectionQuality quality : qualities) {
                callables.put(quality, callable);
            }
            ascending = false;
            return this;
        }

        public Builder<T> withConnectionType(ConnectionType type) {
            connectionType = type;
            return this;
        }

        public final SignalActionController<T> build() {
            Map<ConnectionQuality, Callable<T>> map = buildCallableMap();
            return new SignalActionController<T>(context, map, connectionType);
        }

        // A quality without its own callable takes the last one met in iteration order, else the default
        private Map<ConnectionQuality, Callable<T>> buildCallableMap() {
            Map<ConnectionQuality, Callable<T>> resultCallables = new LinkedHashMap<>();
            ListIterator<ConnectionQuality> qualitiesIterator = qualityIterator();
            // Example, ascending with POOR→a and GOOD→b: POOR a, MODERATE a (inherited), GOOD b,
            // EXCELLENT b. Descending with withCallableFor(c, GOOD): EXCELLENT gets the default
            // since nothing was met yet, then GOOD, MODERATE and POOR get c.
            Callable<T> inheritedCallable = null;

            while (true) {
                ConnectionQuality nextQuality = nextQuality(qualitiesIterator);

                if (nextQuality == null) {
                    break;
                }

                Callable<T> callable = callables.get(nextQuality);
                if (callable == null) {
                    if (inheritedCallable == null) {
                        callable = defaultCallable;
                    } else {
                        callable = inheritedCallable;
                    }
                } else {
                    inheritedCallable = callable;
                }

                resultCallables.put(nextQuality, callable);
            }

            // Put last so UNKNOWN always maps to the default, replacing any callable registered
            // for it, since the loop never visits UNKNOWN.
            resultCallables.put(ConnectionQuality.UNKNOWN, defaultCallable);
            return resultCallables;
        }

        private ListIterator<ConnectionQuality> qualityIterator() {
            // Starting at size lets previous() walk from EXCELLENT down to POOR.
            return CONNECTION_QUALITIES.listIterator(ascending ? 0 : CONNECTION_QUALITIES.size());
        }

        private boolean hasNextQuality(ListIterator<ConnectionQuality> qualitiesIterator) {
            return ascending ? qualitiesIterator.hasNext() : qualitiesIterator.hasPrevious();
        }

        private ConnectionQuality nextQuality(ListIterator<ConnectionQuality> qualitiesIterator) {
            return hasNextQuality(qualitiesIterator)
                    ? (ascending ? qualitiesIterator.next() : qualitiesIterator.previous())
                    : null;
        }
    }
}
