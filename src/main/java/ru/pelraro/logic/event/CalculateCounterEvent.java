/*
 * Connects a receiver to the data manager's counter use case: the event builds the use case on
 * request, along with a listener that forwards each change of counters to the receiver.
 */
package ru.pelraro.logic.event;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.eventcache.CalculateCounterCache;
import ru.pelraro.logic.usecase.CalculateCounterUseCase;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Keeps a receiver up to date with the mail list's counter.
 */
@LogConfig(logLevel = Level.D, logTag = "CalculateCounterEvent")
public class CalculateCounterEvent extends FragmentUseCaseEvent<CalculateCounterEvent.Receiver, CalculateCounterUseCase.Listener, CalculateCounterUseCase> {

    private static final long serialVersionUID = 1L;

    public CalculateCounterEvent(Receiver owner) {
        // Each event gets its own cache instance.
        super(owner, new CalculateCounterCache());
    }

    @Override
    protected CalculateCounterUseCase.Listener createListener(final Receiver owner) {
        // The anonymous listener holds the owner, so the receiver stays reachable for as long as
        // the listener does.
        return new CalculateCounterUseCase.Listener() {
            @Override
            public void onCountersChanged(CalculateCounterUseCase.Counters counters) {
                // Only getCount of each Counters update is passed on.
                owner.onCounterCalculated(counters.getCount());
            }
        };
    }

    @Override
    protected CalculateCounterUseCase createUseCase(AccessCallBackHolder holder, DataManager dataManager) {
        return dataManager.calculateCounters(holder);
    }

    public interface Receiver {

        void onCounterCalculated(int count);
    }
}
