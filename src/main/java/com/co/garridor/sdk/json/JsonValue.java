package com.co.garridor.sdk.json;

import android.annotation.SuppressLint;

/**
 * Abstract base class for the six kind of JSON values:
 * <ul>
 * <li><code>Null</code></li>
 * <li><code>Object</code></li>
 * <li><code>Array</code></li>
 * <li><code>String</code></li>
 * <li><code>Number</code></li>
 * <li><code>Boolean</code></li>
 * </ul>
 */
@SuppressLint("NewApi")
public abstract class JsonValue implements Cloneable {

	/**
	 * The shared null value, returned by getNull().
	 */
	protected static final JsonNull NULL = new JsonNull();

	static {
		// boolean instances are created here but not kept
		new JsonBoolean(true);
		new JsonBoolean(false);
	}
	
	
	/**
	 * This method serves as a static 'factory' for <code>null</code> values.
	 * The returned null instance is <strong>always</strong> the same.
	 *   
	 * @return The null 'singleton'.
	 */
	public static JsonNull getNull() {
		// Callers can compare against this instance by reference, since it never changes.
		return NULL;
	}


	/**
	 * Returns a <code>JsonValue</code> that has the same values
	 * as this object. Values without nested content return themselves.
	 * 
	 * @return A deep copy of this object.
	 */
	public JsonValue deepCopy() {
		// Leaf values are immutable, so returning this is a valid deep copy; arrays and objects
		// override this.
		return this;
	}
	
	/**
	 * Returns the same as {@link #deepCopy()}
	 * @see #deepCopy()
	 */
	@Override
	public Object clone() {
		// Clone goes through deepCopy, so it is never a shallow copy and never throws
		// CloneNotSupportedException.
		return deepCopy();
	}
}
