package ru.pelraro.network.service;

/**
 * Makes the NetworkService a network command sends its request with. The app's factory is set at
 * start (SetUpNetworkServiceFactory); tests set their own.
 */
public interface NetworkServiceFactory {

    NetworkService createNetworkService();

    final class Holder {
        private static volatile NetworkServiceFactory sFactory;

        private Holder() {
        }

        public static void set(NetworkServiceFactory factory) {
            sFactory = factory;
        }

        public static NetworkServiceFactory get() {
            NetworkServiceFactory factory = sFactory;
            if (factory == null) {
                throw new IllegalStateException("No NetworkServiceFactory was set");
            }
            return factory;
        }
    }
}
