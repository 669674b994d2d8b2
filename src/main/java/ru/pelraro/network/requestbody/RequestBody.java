/*
 * Sets up double dispatch for request bodies. A body implements accept by calling the produce
 * overload for its own class, as JsonRequestBody does. A producer can then turn any body into a
 * transport-specific result without type checks.
 */
package ru.pelraro.network.requestbody;

import ru.pelraro.network.OutputStreamWrapper;

public interface RequestBody {

	<T> T accept(BodyProducer<T> producer);

	interface BodyProducer<T> {

		T produce(ByteRequestBody body, OutputStreamWrapper progressWrapper);

		T produce(JsonRequestBody body, OutputStreamWrapper progressWrapper);

		T produce(MultipartRequestBody body, OutputStreamWrapper progressWrapper);

		T produce(ParamsRequestBody body, OutputStreamWrapper progressWrapper);

		T produce(StreamRequestBody body, OutputStreamWrapper progressWrapper);

	}
}
