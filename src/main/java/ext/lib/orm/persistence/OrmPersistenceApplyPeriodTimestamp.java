/*
 * Maps the apply period of OrmApplyPeriodTimestamp entities onto the sy_apply_start and
 * sy_apply_end columns, as timestamps (Types.TIMESTAMP); the column handling is
 * OrmAbstractPersistenceApplyPeriod's.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.lib.orm.entity.OrmApplyPeriodTimestamp;
import ext.lib.sql.SqlResultSet;

import java.sql.Types;

/**
 * Supplies the start and end of an OrmApplyPeriodTimestamp's apply period to the base class for
 * writing, and fills both back from two Calendar columns when a row is read.
 */
public class OrmPersistenceApplyPeriodTimestamp extends OrmAbstractPersistenceApplyPeriod {

	public OrmPersistenceApplyPeriodTimestamp() {
		super(OrmApplyPeriodTimestamp.class, Types.TIMESTAMP);
	}

	@Override
	protected Object getApplyStart(Object dataObject) {
		return ((OrmApplyPeriodTimestamp) dataObject).getAppliTermStart();
	}

	@Override
	protected Object getApplyEnd(Object dataObject) {
		return ((OrmApplyPeriodTimestamp) dataObject).getApplyTermEnd();
	}

	@Override
	protected void readApplyPeriod(SqlResultSet rs, BcInteger columnIndex, Object dataObject) throws Exception {
		OrmApplyPeriodTimestamp etdmApplyPeriod = (OrmApplyPeriodTimestamp) dataObject;
		// Start is read before end because each read takes the next column through the shared
		// columnIndex, so this order must match the order in which the base class selects the
		// columns.
		etdmApplyPeriod.setApplyTermStart(rs.getCalendar(columnIndex));
		etdmApplyPeriod.setApplyTermEnd(rs.getCalendar(columnIndex));
	}
}
