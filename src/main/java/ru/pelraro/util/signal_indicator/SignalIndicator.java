package ru.pelraro.util.signal_indicator;

import ru.pelraro.util.connection_class.ConnectionClassManager;

/**
 * Shows the connection quality that a quality source reports to it; reset clears what it shows.
 */
public interface SignalIndicator extends ConnectionClassManager.ConnectionClassChangeListener {

    void reset();
}
