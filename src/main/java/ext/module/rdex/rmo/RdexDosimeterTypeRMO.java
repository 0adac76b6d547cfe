/*
 * Handles dosimeter type requests sent through the RMI layer, taking the DtsSession for each call
 * from its argument. putDosimeterType saves the request's RdexDosimeterType through
 * RdexDosimeterTypeDAO. getDosimeterType loads one record by the numeric id in the request and
 * adds it to the response. dosimeterTypeList selects id, vendor code and name from the
 * rdex_dosimeter_type__vv view, within the id range of a RdexDosimeterTypeCondition when the
 * request holds one, and ScfSqlUtil.generalList returns them as a list.
 */
package ext.module.rdex.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.query.SqlSelectQuery;
import ext.module.rdex.dao.RdexDosimeterTypeDAO;
import ext.module.rdex.model.RdexDosimeterType;
import ext.module.rdex.model.RdexDosimeterTypeCondition;
import ext.lib.sql.query.SqlWhereElement;
import ext.scf3.rmo.ScfSqlUtil;

/**
 * 線量計種類
 * 
 */
public class RdexDosimeterTypeRMO extends RmiAbstractRMO
{
	// //////////////////////////////////////////////////////////////////////////
	// メソッド コンストラクタ
	// //////////////////////////////////////////////////////////////////////////
	public RdexDosimeterTypeRMO() throws Exception
	{
	}

	// //////////////////////////////////////////////////////////////////////////
	// メソッド 操作
	// //////////////////////////////////////////////////////////////////////////
	public void putDosimeterType(RmiRmoArgument rmoArg) throws Exception
	{
		// The request payload must already be an RdexDosimeterType; any other object fails this
		// cast with ClassCastException.
		RdexDosimeterType dosimeterType = (RdexDosimeterType) rmoArg.getRequest().getData();

		RdexDosimeterTypeDAO.getInstance().putDosimeterType(rmoArg.getDtsSession(this), dosimeterType);

	}

	public void getDosimeterType(RmiRmoArgument rmoArg) throws Exception
	{
		// intValue truncates the request number to an int, so a value such as 7.9 looks up id 7.
		int dosimeterTypeId = rmoArg.getRequest().getDataAsNumber().intValue();

		RdexDosimeterType dosimeterType = RdexDosimeterTypeDAO.getInstance().getDosimeterType(
				rmoArg.getDtsSession(this), dosimeterTypeId);
		rmoArg.getRespons().addData(dosimeterType);
	}

	// //////////////////////////////////////////////////////////////////////////
	// メソッド 構成要素選択リスト
	// //////////////////////////////////////////////////////////////////////////
	public void dosimeterTypeList(RmiRmoArgument rmoArg) throws Exception
	{
		// SQL SELECT 文を生成します。
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		// 標準列
		selectQuery.addSelectColumn("rdex_dosimeter_type.id");
		// The FROM clause below aliases the view as rdex_dosimeter_type, so these qualified names
		// resolve against that view.
		selectQuery.addSelectColumn("rdex_dosimeter_type.vendor_code");
		selectQuery.addSelectColumn("rdex_dosimeter_type.name");

		// FROM 句
		selectQuery.setFromClause("rdex_dosimeter_type__vv AS rdex_dosimeter_type");
		// the id range of the list's condition (the dosimeter-type list asks for the user types)
		RdexDosimeterTypeCondition condition = (RdexDosimeterTypeCondition) rmoArg.getRequest().getData();
		if (condition != null) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setFormula(rmoArg.getDtsSession(this).getSqlContext().toCondition_between_number("rdex_dosimeter_type.id",
					condition.startId < 0 ? null : condition.startId, condition.endId < 0 ? null : condition.endId));
			selectQuery.addWhereElement(whereElement);
		}

		// リスト結果を要求元に返します。
		ScfSqlUtil.generalList(rmoArg, selectQuery);
	}

}
