package com.co.garridor.sdk.json;

/**
 * Represents a boolean value.
 */
public final class JsonBoolean extends JsonValue	{

	private final boolean value;
	
	/**
	 * Creates a new instance with the given initial value.
	 * @param v The initial value.
	 */
	public JsonBoolean(final boolean v) {
		value = v;
	}
	
	/**
	 * @see JsonValue#toString()
	 */
	public String toString() {
		return value ? "true" : "false";
	}


	@Override
    public boolean equals(final Object object) {
		if (object == null)
			return false;
		
		boolean result = false;
		// only if both objects are of the same type and contain the same value
		// can they be regarded equal
		if (object instanceof JsonBoolean) {
			final JsonBoolean other = (JsonBoolean) object;
			// Equality is by wrapped value only, so separate instances holding true are equal.
			result = this.value == other.value;
		}
		return result;		
	}
	
	@Override
    public int hashCode() {
		// Matches equals: true always hashes to 1, false to 0.
		return value ? 1 : 0;
	}
}
