/*
 * Maps the apply period of OrmApplyPeriodDate entities onto the sy_apply_start and sy_apply_end
 * columns, as yyyyMMdd numbers (Types.INTEGER); the column handling is
 * OrmAbstractPersistenceApplyPeriod's.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.lib.orm.entity.OrmApplyPeriodDate;
import ext.lib.sql.SqlResultSet;

import java.sql.Types;

public class OrmPersistenceApplyPeriodDate extends OrmAbstractPersistenceApplyPeriod {

	public OrmPersistenceApplyPeriodDate() {
		super(OrmApplyPeriodDate.class, Types.INTEGER);
	}

	@Override
	protected Object getApplyStart(Object dataObject) {
		return ((OrmApplyPeriodDate) dataObject).getApplyStartDate();
	}

	@Override
	protected Object getApplyEnd(Object dataObject) {
		return ((OrmApplyPeriodDate) dataObject).getApplyEndDate();
	}

	@Override
	protected void readApplyPeriod(SqlResultSet rs, BcInteger columnIndex, Object dataObject) throws Exception {
		OrmApplyPeriodDate etdmApplyPeriod = (OrmApplyPeriodDate) dataObject;
		etdmApplyPeriod.setApplyStartDate(rs.getInt(columnIndex));
		etdmApplyPeriod.setApplyEndDate(rs.getInt(columnIndex));
	}
}
