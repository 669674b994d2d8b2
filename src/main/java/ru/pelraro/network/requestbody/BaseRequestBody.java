package ru.pelraro.network.requestbody;

import ru.pelraro.network.OutputStreamWrapper;

/**
 * A request body with the wrapper its bytes are written through.
 */
public abstract class BaseRequestBody implements RequestBody {

    private OutputStreamWrapper outputStreamWrapper = OutputStreamWrapper.IDENTITY;

    public OutputStreamWrapper getOutputStreamWrapper() {
        return outputStreamWrapper;
    }

    public void setOutputStreamWrapper(OutputStreamWrapper wrapper) {
        outputStreamWrapper = wrapper != null ? wrapper : OutputStreamWrapper.IDENTITY;
    }
}
