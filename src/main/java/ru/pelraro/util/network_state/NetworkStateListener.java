package ru.pelraro.util.network_state;

/**
 * Told of each change of the network state that a receiver resolves.
 */
public interface NetworkStateListener {

    void onNetworkStateChanged(NetworkStateReceiver.NetworkState state);
}
