/*
 * Builds and runs the dosimeter list query. The columns come from setColumnNameList, the FROM
 * clause joins each dosimeter to its type and mode names, an optional WHERE clause comes from
 * perseCondition, and the rows are ordered by dosimeter code. The result set, its column metadata
 * and a titled table context go to ScfSqlUtil.setRespons, which fills the response. Here
 * perseCondition adds nothing, so every dosimeter is listed unless a subclass overrides it.
 */
package ext.module.rdmd.rmo;

import ext.base.core.BcStringUtil;
import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.module.rdex.common.RdexWords;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RdmdDosimeterListRMO  extends RmiAbstractRMO {

	public void dosimeterList(RmiRmoArgument rmoArg) throws Exception{
		DtsSession dtsSession=rmoArg.createDtsSession();
		dtsSession.getSqlContext();
		StringBuilder queryBuf=new StringBuilder(512);
		StringBuilder whereBuf=new StringBuilder(256);
		Vector conditionVec=new Vector();
		// whereBuf stays empty unless an override fills it, and the WHERE clause is skipped when
		// it is empty.
		perseCondition(rmoArg,whereBuf,conditionVec);
		List columnNameList=new ArrayList();
		setColumnNameList(columnNameList);
		queryBuf.append("SELECT "+SqlUtil.enumerateByCommma(columnNameList));
		queryBuf.append(" FROM ");
		// LEFT JOINs keep dosimeters whose type or mode has no matching row, and those name
		// columns come back null.
		queryBuf.append("( rdmd_dosimeter LEFT JOIN rdex_dosimeter_type ON rdmd_dosimeter.TYPE_id = rdex_dosimeter_type.id) LEFT JOIN rdmd_dosimeter_mode ON rdmd_dosimeter.MODE_id = rdmd_dosimeter_mode.id");
		if(!BcStringUtil.isEmpty(whereBuf)){
			queryBuf.append(" WHERE "+whereBuf.toString());
		}
		queryBuf.append(" ORDER BY rdmd_dosimeter.code");

		SqlStatement stmt=ScfSqlUtil.createStatement(dtsSession);
		try{
			SqlResultSet rs=stmt.executeQuery(queryBuf.toString());
			// Table column definitions are built from the result metadata, matched against
			// columnNameList.
			List tableColumnList=ScfMmdServerUtil.createTableColumnList(dtsSession,rs.getMetaData(),columnNameList);
			BcTableContext tableContext=new BcTableContext();
			tableContext.title=RdexWords.getInstance().線量計リスト;
			ScfSqlUtil.setRespons(dtsSession,rs,tableColumnList,tableContext,rmoArg);
		}catch(Exception ex){
			stmt.close();
			throw ex;
		}
	}

	/**
	 * @param rmoArg
	 * @param whereBuff
	 * @param conditionVec
	 * @throws Exception
	 */
	protected void perseCondition(RmiRmoArgument rmoArg,StringBuilder whereBuff,Vector conditionVec) throws Exception{
	}

	/**
	 * @param columnNameList
	 */
	public void setColumnNameList(List columnNameList){
		// The order in which names are added sets the column order of both the SELECT and the
		// resulting table.
		columnNameList.add("rdmd_dosimeter.id");
		columnNameList.add("rdex_dosimeter_type.name");
		columnNameList.add("rdmd_dosimeter.code");
		columnNameList.add("rdmd_dosimeter_mode.name");
		columnNameList.add("rdmd_dosimeter.coefficient_01");
		columnNameList.add("rdmd_dosimeter.coefficient_02");
		columnNameList.add("rdmd_dosimeter.coefficient_03");
		columnNameList.add("rdmd_dosimeter.coefficient_04");
		columnNameList.add("rdmd_dosimeter.limit_01");
		columnNameList.add("rdmd_dosimeter.limit_02");
		columnNameList.add("rdmd_dosimeter.note_");
	}
}
