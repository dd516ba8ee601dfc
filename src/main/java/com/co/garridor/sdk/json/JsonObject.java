package com.co.garridor.sdk.json;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A JsonObject is an <code>Object</code> value that holds key-value mappings
 * where the keys are <code>String</code>s and the values are {@link JsonValue}s.
 */
public final class JsonObject extends JsonValue implements Map<String,JsonValue>{

	private final Map<String, JsonValue> entries;
	
	public JsonObject() {
		entries = new HashMap<String, JsonValue>();
	}
	
	
	/**
	 * @param key The key validated against the underlying map
	 * @return The value mapped to <code>key</code>
	 * @throws JsonException When the underlying map contains no mapping for the key.
	 */
	private JsonValue getOrThrow(final Object key) {
		// get never returns null for a missing key as Map allows; it throws JsonException with the
		// key as message.
		if (! entries.containsKey(key)) {
			// A null key reaches toString here and throws NullPointerException instead of
			// JsonException.
			throw new JsonException(key.toString());
		}
		return entries.get(key);
	}
	
	// ***** OVERRIDES ***** \\
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		// HashMap order is not fixed, so member order in the output can vary between runs and
		// instances.
		for (Map.Entry<String, JsonValue> entry : entries.entrySet()) {
			sb.append(JsonString.quote(entry.getKey()))
			.append(":")
			.append(entry.getValue().toString())
			.append(",");
		}
		// Drops the trailing comma left after the last member; skipped when empty so the opening
		// brace stays.
		if (! entries.isEmpty())
			sb.deleteCharAt(sb.length() - 1);
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void clear() {
		entries.clear();
	}

	@Override
	public boolean containsKey(final Object key) {
		return entries.containsKey(key);
	}

	@Override
	public boolean containsValue(final Object value) {
		return entries.containsValue(value);
	}

	@Override
	public Set<Map.Entry<String, JsonValue>> entrySet() {
		return entries.entrySet();
	}

	@Override
	public JsonValue get(final Object key) {
		return getOrThrow(key);
	}

	@Override
	public boolean isEmpty() {
		return entries.isEmpty();
	}

	@Override
	public Set<String> keySet() {
		return entries.keySet();
	}

	/**
	 * @see Map#put(Object, Object)
	 * @see #putValue(String, JsonValue)
	 */
	@Override
	public JsonValue put(final String key, final JsonValue value) {
		return putValue(key, value);
	}

	@Override
	public void putAll(final Map<? extends String, ? extends JsonValue> values) {
		// Goes through putValue, so null values from the given map are stored as the null value.
		for (final Map.Entry<? extends String, ? extends JsonValue> entry : values.entrySet())
			putValue(entry.getKey(), entry.getValue());
		
	}

	@Override
	public JsonValue remove(final Object key) {
		return entries.remove(key);
	}

	@Override
	public int size() {
		return entries.size();
	}

	@Override
	public Collection<JsonValue> values() {
		return entries.values();
	}
	
	// ***** OTHER IMPLEMENTED METHODS ***** \\
	
	/**
	 * @see #put(String, JsonValue)
	 * @see Map#put(Object, Object) 
	 */
	public JsonValue putString(final String key, final String val) {
		// A null string throws from the JsonString constructor before the map changes.
		final JsonString str = new JsonString(val);
		return entries.put(key, str);
	}
	
	/**
	 * Creates a <code>JsonNumber</code> and associates it with <code>key</code>
	 * @param key The key to associate with the value
	 * @param val The number to create the JsonNumber value from.
	 * @return The overwritten value, if any.
	 */
	public JsonValue putNumber(final String key, final Number val) {
		final JsonNumber num = new JsonNumber(val);
		return entries.put(key, num);
	}
	
	/**
	 * Associates <code>val</code> with <code>key</code>; a null value is stored as the null value.
	 * @see #put(String, JsonValue)
	 * @see Map#put(Object, Object)
	 */
	public JsonValue putValue(final String key, final JsonValue val) {
		// Null is stored as the shared null value so toString, equals and deepCopy never meet a
		// Java null here.
		final JsonValue v = val == null ? JsonValue.getNull() : val;
		return entries.put(key, v);
	}
	
	// ***** OVERRIDES FOR DATA TYPES ***** \\
	
	@Override
    public boolean equals(final Object object) {
		if (object == null || (! (object instanceof JsonObject)))
			return false;
		
		final boolean result;
		// if the number of mappings is different, we can just stop now
		if (entries.size() != ((JsonObject) object).size())
			result = false;
		else {
			for (final String key : entries.keySet()) {
				// The containsKey check comes first so getOrThrow on the other object cannot
				// throw.
				if (! ((JsonObject) object).containsKey(key)
						|| ! entries.get(key).equals(((JsonObject) object).getOrThrow(key)))
					return false;
			}
			result = true;
		}
		return result;
	}
	
	@Override
    public int hashCode() {
		final int keysHash = entries.keySet().hashCode();
		// Values go through a set, so duplicates count once; equal objects still hash alike since
		// their values match.
		final int valuesHash = new HashSet<JsonValue>(entries.values()).hashCode();
		return keysHash ^ valuesHash;
	}
	
	@Override
    public JsonValue deepCopy() {
		final JsonObject copy = new JsonObject();
		for (final Map.Entry<String, JsonValue> entry : entries.entrySet()) {
			// putValue keeps the null-to-null-value rule for every copied entry.
			copy.putValue(entry.getKey(), entry.getValue().deepCopy());
		}
		return copy;
	}
	
}
