/*
 * Holds a JSON text and the output stream wrapper given at construction, and passes both to the
 * JSON overload of produce when a producer visits it.
 */
package ru.pelraro.network.requestbody;

import ru.pelraro.network.OutputStreamWrapper;

public class JsonRequestBody extends BaseRequestBody {

	private final String json;

	public JsonRequestBody(String json, OutputStreamWrapper progressWrapper) {
		this.json = json;
		setOutputStreamWrapper(progressWrapper);
	}

	public String getJson() {
		return json;
	}

	@Override
	public <T> T accept(BodyProducer<T> producer) {
		return producer.produce(this, getOutputStreamWrapper());
	}
}
