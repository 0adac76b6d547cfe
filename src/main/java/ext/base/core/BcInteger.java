/*
 * A mutable int holder, passed to methods that move a shared cursor or counter (for example the
 * column index that successive result set reads advance).
 */
package ext.base.core;

import java.io.Serializable;

public class BcInteger implements Serializable {

	private static final long serialVersionUID = 1L;

	public int value;

	public BcInteger() {
	}

	public BcInteger(int value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
