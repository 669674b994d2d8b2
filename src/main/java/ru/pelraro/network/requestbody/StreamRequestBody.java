/*
 * Body read from an input stream whose byte count is known in advance or given as -1. The stream
 * and length are only stored; a BodyProducer does the reading.
 */
package ru.pelraro.network.requestbody;

import java.io.InputStream;

import ru.pelraro.network.OutputStreamWrapper;

/**
 * A body read from a stream of the given length (-1 when unknown).
 */
public class StreamRequestBody extends BaseRequestBody {

    private final InputStream inputStream;
    private final long length;

    public StreamRequestBody(InputStream inputStream, long length, OutputStreamWrapper progressWrapper) {
        this.inputStream = inputStream;
        this.length = length;
        setOutputStreamWrapper(progressWrapper);
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public long getLength() {
        return length;
    }

    @Override
    public <T> T accept(BodyProducer<T> producer) {
        // Like the other bodies, this dispatches to the producer's overload for this type and
        // passes the progress wrapper.
        return producer.produce(this, getOutputStreamWrapper());
    }
}
