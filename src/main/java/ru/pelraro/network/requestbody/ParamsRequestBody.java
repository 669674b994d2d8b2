/*
 * Form body of name-value pairs plus the character encoding a BodyProducer should use for them;
 * the pairs are copied at construction.
 */
package ru.pelraro.network.requestbody;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.network.OutputStreamWrapper;

/**
 * A form body (application/x-www-form-urlencoded) of name and value pairs.
 */
public class ParamsRequestBody extends BaseRequestBody {

    private final List<NameValuePair> params;
    private final String encoding;

    public ParamsRequestBody(List<? extends NameValuePair> params, String encoding, OutputStreamWrapper progressWrapper) {
        // Copying means later changes to the caller's list do not affect this body.
        this.params = new ArrayList<>(params);
        this.encoding = encoding;
        setOutputStreamWrapper(progressWrapper);
    }

    public ParamsRequestBody(List<? extends NameValuePair> params, OutputStreamWrapper progressWrapper) {
        // The two-argument form defaults the encoding to UTF-8 before delegating to the full
        // constructor.
        this(params, "UTF-8", progressWrapper);
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    public String getEncoding() {
        return encoding;
    }

    @Override
    public <T> T accept(BodyProducer<T> producer) {
        return producer.produce(this, getOutputStreamWrapper());
    }
}
