/*
 * Request body of a fixed byte array, written by whichever BodyProducer visits it through the
 * wrapper given at construction; a null wrapper means identity.
 */
package ru.pelraro.network.requestbody;

import ru.pelraro.network.OutputStreamWrapper;

public class ByteRequestBody extends BaseRequestBody {

    private final byte[] bytes;

    public ByteRequestBody(byte[] bytes, OutputStreamWrapper progressWrapper) {
        this.bytes = bytes;
        setOutputStreamWrapper(progressWrapper);
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public <T> T accept(BodyProducer<T> producer) {
        return producer.produce(this, getOutputStreamWrapper());
    }
}
