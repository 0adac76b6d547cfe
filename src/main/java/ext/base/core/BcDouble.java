/*
 * A mutable double holder, passed to methods that move a shared position (for example the y offset
 * of the next row on a report page).
 */
package ext.base.core;

import java.io.Serializable;

public class BcDouble implements Serializable {

	private static final long serialVersionUID = 1L;

	public double value;

	public BcDouble() {
	}

	public BcDouble(double value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return Double.toString(value);
	}
}
