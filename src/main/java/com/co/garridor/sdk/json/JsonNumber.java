package com.co.garridor.sdk.json;

/**
 * Represents a number value. There are no overloads for ints and longs
 * to ensure any integral number will use a long value internally to
 * avoid a potential loss of precision.
 */
public final class JsonNumber extends JsonValue	{
	
	// integral values are stored directly, others as raw double bits
	private final long bits;
	private final boolean integral;

	/**
	 * Creates a new instance with the given initial value.
	 * @param n e.g. a <code>Long</code>, <code>Integer</code> or <code>Double</code> number wrapper
	 */
	public JsonNumber(final Number n) {
		if (n == null)
			throw new NullPointerException("Number argument may not be null.");
		// Integral when the double and long views agree, e.g. 3.0 or Integer 3; 3.5 is stored as
		// double bits.
		integral = n.doubleValue() == n.longValue();
		bits = integral ? n.longValue() : Double.doubleToRawLongBits(n.doubleValue());
	}
	
	/**
	 * @see JsonValue#toString()
	 */
	public String toString() {
		return integral ? Long.toString(bits) : Double.toString(Double.longBitsToDouble(bits));
	}



	@Override
    public boolean equals(final Object object) {
		if (object == null)
			return false;
		
		boolean result = false;
		// only if both objects are of the same type and contain the same value
		// can they be regarded equal
		if (object instanceof JsonNumber) {
			final JsonNumber other = (JsonNumber) object;			
			// Comparing the integral flag and raw bits means 3 (integral) and 3.0 (also integral)
			// are equal, but NaN equals NaN and 0.0 differs from -0.0.
			result = this.integral == other.integral && this.bits == other.bits;
		}
		return result;		
	}
	
	@Override
    public int hashCode() {
		// Folds the high and low 32 bits together so both halves of the long affect the hash.
		return (int) (bits >>> 32 ^ bits);
	}
}
