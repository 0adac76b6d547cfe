/*
 * Serves a generic list of any table that has the standard sy_ columns plus id, code, name,
 * name_short, enterprise_id and two flags. The request supplies the table name, then an enterprise
 * id. The table name is checked to be a plain identifier before the query is built. The query is
 * optionally filtered by enterprise, sorted by code and handed to ScfSqlUtil.generalList to fill
 * the response.
 */
package ext.module.rdwk.rmo;

import ext.base.log.BcLogUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.scf3.rmo.ScfSqlUtil;

public class RdwkGeneralRMO extends RmiAbstractRMO {
	
	/*
	 * メソッド  generalListByTable 
	 * 
	 * 指定テーブルの一覧を取得する
	 */
	public void generalListByTable(RmiRmoArgument rmoArg) throws Exception
	{
		String tableName = rmoArg.getRequest().getDataAsString();
		BcLogUtil.debug("tableName="+tableName);
		// The name is concatenated into the SQL text, so only identifier characters with at most
		// one dot pass. For example, rdwk_item and x.rdwk_item pass, while a.b.c or rdwk item
		// throws.
		if (!isTableName(tableName)) {
			throw new IllegalArgumentException("invalid table name");
		}

		int enterpriseId = rmoArg.getRequest().getDataAsInteger();
		BcLogUtil.debug("enterpriseId="+enterpriseId);

		SqlSelectQuery queryStatement = new SqlSelectQuery();

		queryStatement.addSelectColumn( tableName+".sy_oid" );
		queryStatement.addSelectColumn( tableName+".sy_noid" );
		queryStatement.addSelectColumn( tableName+".sy_timestamp" );
		queryStatement.addSelectColumn( tableName+".sy_user_id" );
		queryStatement.addSelectColumn( tableName+".id" );
		queryStatement.addSelectColumn( tableName+".code" );
		queryStatement.addSelectColumn( tableName+".name" );
		queryStatement.addSelectColumn( tableName+".name_short" );
		queryStatement.addSelectColumn( tableName+".enterprise_id" );
		queryStatement.addSelectColumn( tableName+".flag_01" );
		queryStatement.addSelectColumn( tableName+".flag_02" );


		queryStatement.setFromClause( tableName );

		queryStatement.getOrderByList().add( tableName+".code" );


		// Zero or a negative id adds no filter, so rows of every enterprise are listed.
		if(enterpriseId > 0){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( tableName+".enterprise_id = " + enterpriseId);
			queryStatement.addWhereElement( whereElement );
		}
		ScfSqlUtil.generalList(rmoArg, queryStatement);
		return;
	}

	private static boolean isTableName(String name) {
		return name != null
				&& name.matches("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)?");
	}

}
