/*
 * Builds SQL text that totals one person's h1 measurement columns per start/end period, using only
 * wearing positions 2 and 3.
 */
package ext.module.zctm.z002.common;

import ext.lib.sql.context.SqlContext;

public class Z002QueryHelper {

	public Z002QueryHelper() throws Exception {}
	
	/**
	 * Values are appended straight into the SQL and both start_date bounds are inclusive. Rows for
	 * positions 2 and 3 with the same period merge into one row: xg 10 and 5 for the same period
	 * give a single sum of 15.
	 */
	public StringBuilder createMeasurementQuery(
			SqlContext sqlContext
			, int personId, int startDate, int endDate) throws Exception {
		
		StringBuilder query = new StringBuilder();
		
		// 装着部位 2, 3 の測定値を期間ごとに合算
		query.append(new StringBuilder("")
				.append(new StringBuilder("SELECT a.start_date, a.end_date, sum(a.h1_xg), sum(a.h1_nt), sum(a.h1_nf) FROM ")
						.append("(")
						.append("SELECT start_date, end_date, h1_xg, h1_nt, h1_nf")
						.append(" FROM rdex_measurement__vv")
						.append(" WHERE person_id = ").append(personId)
						.append(" AND start_date >= ").append(startDate)
						.append(" AND start_date <= ").append(endDate)
						.append(" AND wearing_position_id IN (").append(2).append(", ").append(3).append(")")
						.append(") AS a")
						.toString())
				.append(" GROUP BY a.start_date, a.end_date")
				.append(" ORDER BY start_date, end_date")
				.toString());
		
		return query;
	}
	
}
