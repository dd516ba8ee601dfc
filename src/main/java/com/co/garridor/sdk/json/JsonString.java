package com.co.garridor.sdk.json;

/**
 * A <code>JsonString</code> represents the JSON String value type. This
 * class does nothing except providing a String wrapper.
 */
public final class JsonString extends JsonValue {

	private final String text;
	private final String json;
	
	/**
	 * Creates a new instance with <code>text</code>.
	 * @param str The wrapped text
	 * @throws NullPointerException When <code>str</code> is null.
	 */
	public JsonString(final String str) {
		if (str == null)
			throw new NullPointerException("String argument may not be null.");
		text = str;
		// The quoted form is built once here and reused by every toString call.
		json = quote(str);
	}
	
	 /**
	 * Quotes the given <code>String</code> and returns it as a JSON string fragment.
	 * 
	 * @param val the string to quote. Must not be null.
	 * @return the JSON string fragment
	 */
	public static String quote(final String val) {
		if (val == null)
			throw new NullPointerException("String argument must be non-null");
		// Backslashes are escaped first; doing quotes first would double the backslash added
		// before each quote. Example: a"b becomes "a\"b".
		final String escaped = val.replace("\\", "\\\\").replace("\"", "\\\"");
		// Control characters, which JSON strings may not hold raw, become unicode escapes.
		final StringBuilder sb = new StringBuilder();
		for (final char c : escaped.toCharArray()) {
			if (c < 0x20)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return String.format("\"%s\"", sb);
	}
	
	/**
	 * @see JsonValue#toString()
	 */
	public String toString() {
		return json;
	}


	@Override
    public boolean equals(final Object object) {
		if (object == null)
			return false;
		
		boolean result;
		// only if both objects are of the same type and contain the same value
		// can they be regarded equal
		if (object instanceof JsonString) {
			final JsonString other = (JsonString) object;	
			// Compares the raw text, not the quoted form, and hashCode uses the same text to stay
			// consistent.
			result = this.text.equals(other.text);		
		} else {
			result = false;
		}
		return result;		
	}
	
	@Override
    public int hashCode() {
		return text.hashCode();
	}
}
