package ru.pelraro.data.cmd.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.logic.content.AdvertisingContent;

/**
 * What the advertising server answered: the contents of the places asked for and the parameters
 * that tell when to ask again.
 */
public class AdsConfiguration implements Serializable {

    private static final long serialVersionUID = 1931180416322516571L;

    private final ArrayList<AdvertisingContent<?>> contents;
    private final AdvertisingParameters parameters;

    public AdsConfiguration(Collection<? extends AdvertisingContent<?>> contents, AdvertisingParameters parameters) {
        this.contents = new ArrayList<>(contents);
        this.parameters = parameters;
    }

    public Collection<AdvertisingContent<?>> getContents() {
        return contents;
    }

    public AdvertisingParameters getParameters() {
        return parameters;
    }
}
