/*
 * Builds a multipart body step by step. The add methods append to three separate lists and return
 * this so calls can chain. A BodyProducer later reads the lists through the getters to write the
 * parts. Plain parameters, byte parts and stream parts are kept apart, so the order between kinds
 * is not recorded; within each list the order of adding is kept.
 */
package ru.pelraro.network.requestbody;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.network.OutputStreamWrapper;

/**
 * A multipart/form-data body: plain parameters, parts of bytes and parts read from streams.
 */
public class MultipartRequestBody extends BaseRequestBody {

    /**
     * The getters return these live lists, so changes made through them show in what a producer
     * writes.
     */
    private final List<NameValuePair> params = new ArrayList<>();
    private final List<ByteStreamPart> byteParts = new ArrayList<>();
    private final List<InputStreamPart> streamParts = new ArrayList<>();

    public MultipartRequestBody(OutputStreamWrapper progressWrapper) {
        setOutputStreamWrapper(progressWrapper);
    }

    public MultipartRequestBody addParameter(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
        return this;
    }

    public MultipartRequestBody addPart(ByteStreamPart part) {
        byteParts.add(part);
        return this;
    }

    public MultipartRequestBody addPart(InputStreamPart part) {
        streamParts.add(part);
        return this;
    }

    public MultipartRequestBody addBytesPart(String name, byte[] bytes, String fileName) {
        // Argument order differs from the part's constructor: name, bytes, fileName here become
        // name, fileName, bytes there.
        return addPart(new ByteStreamPart(name, fileName, bytes));
    }

    public MultipartRequestBody addStreamPart(String name, InputStream inputStream, String fileName) {
        // Same reordering as addBytesPart; the stream is only stored here, not read.
        return addPart(new InputStreamPart(name, fileName, inputStream));
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    public List<ByteStreamPart> getByteParts() {
        return byteParts;
    }

    public List<InputStreamPart> getStreamParts() {
        return streamParts;
    }

    @Override
    public <T> T accept(BodyProducer<T> producer) {
        return producer.produce(this, getOutputStreamWrapper());
    }

    /**
     * A part whose whole content is held in memory as a byte array.
     */
    public static class ByteStreamPart {
        private final String name;
        private final String fileName;
        private final byte[] bytes;

        public ByteStreamPart(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }

        public String getName() {
            return name;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getBytes() {
            return bytes;
        }
    }

    /**
     * A part whose content comes from a stream; the class only holds the reference.
     */
    public static class InputStreamPart {
        private final String name;
        private final String fileName;
        private final InputStream inputStream;

        public InputStreamPart(String name, String fileName, InputStream inputStream) {
            this.name = name;
            this.fileName = fileName;
            this.inputStream = inputStream;
        }

        public String getName() {
            return name;
        }

        public String getFileName() {
            return fileName;
        }

        public InputStream getInputStream() {
            return inputStream;
        }
    }
}
