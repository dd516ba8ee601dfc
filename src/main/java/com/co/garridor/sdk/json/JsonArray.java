package com.co.garridor.sdk.json;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Represents an array value.
 */
public final class JsonArray extends JsonValue implements List<JsonValue> {

	/**
	 * The backing list; every List method delegates here, and getValue and appendValue are the
	 * only private paths to it.
	 */
	private final ArrayList<JsonValue> values;
	
	/**
	 * Creates an new, empty instance.
	 */
	public JsonArray() {
		values = new ArrayList<JsonValue>();
	}
	
	/**
	 * Creates a new empty instance with a given initial capacity.
	 * @param capacity the initial capacity
	 */
	private JsonArray(final int capacity) {
		values = new ArrayList<JsonValue>(capacity);
	}
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		// For an empty array lastIdx is -1, so the loop skips and the isEmpty check below guards
		// the final get.
		final int lastIdx = values.size() - 1;
		// Every element but the last is followed by a comma, so [a,b,c] prints as "[a,b,c]" with
		// no trailing separator.
		for (int i = 0; i < lastIdx; i++) {
			sb.append(values.get(i).toString()).append(",");
		}
		
		if (! values.isEmpty())
			sb.append(values.get(lastIdx).toString());
		sb.append("]");
		return sb.toString();
	}
	
	
	/**
	 * Appends the given value to the array.
	 * @param v The value to append
	 * @return True if the add operation succeeded, false otherwise.
	 * @see java.util.ArrayList#add(Object)
	 */
	private boolean appendValue(final JsonValue v) {
		return values.add(v);
	}
	
	/**
	 * Creates a {@link JsonNumber} instance from the number and
	 * appends it to the array.
	 * @param val the Number object to append
	 * @return True if the operation succeeded, false otherwise.
	 * @see java.util.ArrayList#add(Object)
	 */
	public boolean addNumber(final Number val) {
		// A null number throws from the JsonNumber constructor rather than adding an element.
		return values.add(new JsonNumber(val));
	}
	
	@Override
	public boolean addAll(final Collection<? extends JsonValue> collection) {
		return values.addAll(collection);
	}

	@Override
	public boolean addAll(final int index, final Collection<? extends JsonValue> collection) {
		return values.addAll(index, collection);
	}

	@Override
	public void clear() {
		values.clear();
	}

	@Override
	public boolean contains(final Object object) {
		return values.contains(object);
	}

	@Override
	public boolean containsAll(final Collection<?> collection) {
		return values.containsAll(collection);
	}

	/**
	 * @param index The index of the element to return
	 * @return The {@link JsonValue} at position index.
	 */
	private JsonValue getValue(final int index) {
		return values.get(index);
	}


	@Override
	public int indexOf(final Object object) {
		return values.indexOf(object);
	}

	@Override
	public boolean isEmpty() {
		return values.isEmpty();
	}

	@Override
	public Iterator<JsonValue> iterator() {
		return values.iterator();
	}

	@Override
	public int lastIndexOf(final Object object) {
		return values.lastIndexOf(object);
	}

	@Override
	public ListIterator<JsonValue> listIterator() {
		return values.listIterator();
	}

	@Override
	public ListIterator<JsonValue> listIterator(final int index) {
		return values.listIterator(index);
	}

	@Override
	public boolean remove(final Object object) {
		return values.remove(object);
	}

	@Override
	public boolean removeAll(final Collection<?> collection) {
		return values.removeAll(collection);
	}

	@Override
	public boolean retainAll(final Collection<?> collection) {
		return values.retainAll(collection);
	}

	@Override
	public int size() {
		return values.size();
	}

	@Override
	public List<JsonValue> subList(final int fromIndex, final int toIndex) {
		return values.subList(fromIndex, toIndex);
	}

	@Override
	public Object[] toArray() {
		return values.toArray();
	}

	@Override
	public <T> T[] toArray(final T[] array) {
		return values.toArray(array);
	}
	
	@Override
    public boolean equals(final Object object) {
		if (object == null)
			return false;
		
		// only if both objects are of the same type and contain the same values
		// can they be regarded equal
		if (! (object instanceof JsonArray))
			return false;
		
		final JsonArray other = (JsonArray) object;
		if (values.size() != other.size())
			return false;
		
		// Order matters: arrays with the same values in a different order are not equal.
		for (int i = 0; i < values.size(); i++) {
			if (! values.get(i).equals(other.getValue(i)))
				return false;
		}
		
		return true;
	}
	
	@Override
    public int hashCode() {
		int result = 17;
		
		for (int i = 0; i < values.size(); i++) {
			// Order-sensitive hash to match equals; an empty array hashes to 17.
			result = 37 * result + values.get(i).hashCode();
		}
		return result;
	}
	
	@Override
    public JsonValue deepCopy() {
		// Presizing to the current size avoids regrowth while every element is copied in order.
		final JsonArray copy = new JsonArray(values.size());
		for (int i = 0; i < values.size(); i++) {
			// Each element is deep-copied, so nested arrays and objects in the copy share no
			// mutable state with this one.
			copy.appendValue(values.get(i).deepCopy());
		}
		return copy;
	}

	@Override
	public boolean add(JsonValue v) {
		return appendValue(v);
	}

	/**
	 * Unlike ArrayList, an index past the end does not throw: the gap is filled with the shared
	 * null value first.
	 */
	@Override
	public void add(int index, JsonValue v) {
		if (index >= values.size()) {
			// extend the list and fill the gap up to index with JsonNulls if necessary
			final int padding = index - values.size();
			for (int i = 0; i < padding; i++) {
				values.add(JsonValue.getNull());
			}
		}
		values.add(index, v);
	}

	@Override
	public JsonValue remove(int index) {
		return values.remove(index);
	}

	@Override
	public JsonValue get(int index) {
		return getValue(index);
	}

	@Override
	public JsonValue set(int index, JsonValue v) {
		return values.set(index, v);
	}
}
