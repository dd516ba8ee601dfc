/*
 * Unchecked exception carrying only a message; JsonObject.get throws it with the missing key as
 * that message.
 */
package com.co.garridor.sdk.json;

public final class JsonException extends RuntimeException {

	public JsonException(final String message) {
		super(message);
	}
}
