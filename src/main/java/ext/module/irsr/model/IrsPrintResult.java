/*
 * Records that a dosimeter reading was printed by linking dosimeterReadingsId to printDateTime;
 * clear, run by the constructor, sets them to -1 and null.
 */
package ext.module.irsr.model;

import ext.lib.orm.entity.OrmDataIdImpl;

import java.io.Serializable;
import java.util.Calendar;

public class IrsPrintResult extends OrmDataIdImpl implements Serializable, Cloneable {

	private static final long serialVersionUID = 357878058644822795L;

	public int dosimeterReadingsId;

	public Calendar printDateTime;

	public IrsPrintResult() {
		clear();
	}

	@Override
	public void clear() {

		super.clear();

		dosimeterReadingsId = -1;
		printDateTime = null;
	}

	/**
	 * clone adds nothing to the base class copy.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {

		IrsPrintResult obj = (IrsPrintResult)super.clone();

		return obj;
	}

}
