package ru.pelraro.util.connection_class;

/**
 * Where a connection quality is read from: the measured bandwidth alone (REAL_CONNECTION) or the
 * composite manager that combines every source (COMPOSITE_CONNECTION).
 */
public enum ConnectionType {
	REAL_CONNECTION,
	COMPOSITE_CONNECTION
}
