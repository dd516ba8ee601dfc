package com.co.garridor.sdk.json;

/**
 * Represents the JSON <code>null</code> value; {@link JsonValue#getNull()} returns the shared instance.
 */
public final class JsonNull extends JsonValue {

	JsonNull() {
	}

	public String toString() {
		return "null";
	}

	@Override
	public boolean equals(final Object object) {
		return object instanceof JsonNull;
	}

	@Override
	public int hashCode() {
		return 0;
	}
}
