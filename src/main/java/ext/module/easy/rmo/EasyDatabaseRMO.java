/*
 * Generic table access for remote calls. generalListByTable selects every column of a checked
 * table name, optionally ordered. generalUpadte applies a client's edited rows to a table: it
 * reads a column list and three row lists, resolves table metadata through the session's
 * SqlContext, and then calls the insert helper for each new row, the update helper for each
 * changed row and the delete helper for each removed row, in that order. The helpers read the
 * column list by position, find the row key in an sy_oid or id column, and add affected counts
 * into BcInteger holders.
 */
package ext.module.easy.rmo;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.table.BcTableColumn;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.orm.persistence.OrmPersistenceProxy;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlSetClause;
import ext.lib.sql.query.SqlUpdateQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.scf.common.ScfConstants;
import ext.scf3.rmo.ScfSqlUtil;

import java.util.List;

public class EasyDatabaseRMO extends RmiAbstractRMO {
	/**
	 * One proxy is shared by all instances; the delete helper uses it for physical deletes.
	 */
	protected static OrmPersistenceProxy persistenceProxy = OrmPersistenceProxy.getInstance();

	public EasyDatabaseRMO() {
		objectPoolEnabled = true;// object poolを使うようにする
	}
	
	/**
	 * テーブルの全カラムをScfSqlUtilで一覧取得する
	 */
	public void generalListByTable(RmiRmoArgument rmoArg) throws Exception {
		// パラメータの取得
		String tableName = ScfSqlUtil.checkIdentifier(rmoArg.getRequest().getDataAsString());
		// This is the second read from the request. A null list means no ORDER BY is added.
		List<String> orderByColumnList = (List<String>) rmoArg.getRequest().getData();

		// クエリの作成
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		// The query is SELECT * over the checked table name. Each ORDER BY name goes through the
		// same checkIdentifier call as the table name before the list is added.
		selectQuery.addSelectColumn("*");
		selectQuery.setFromClause(tableName);
		if (orderByColumnList != null) {
			for (String orderByColumn : orderByColumnList) ScfSqlUtil.checkIdentifier(orderByColumn);
			selectQuery.getOrderByList().addAll(orderByColumnList);
		}

		// The built query and the original argument go to ScfSqlUtil.generalList together.
		ScfSqlUtil.generalList(rmoArg, selectQuery);

	}

	public void generalUpadte(RmiRmoArgument rmoArg) throws Exception {
		// パラメータの取得
		String tableName = ScfSqlUtil.checkIdentifier(rmoArg.getRequest().getDataAsString());
		// 一覧がビュー(テーブル名__v1)の場合、書き込みは元のテーブルへ(H2 のビューは更新できない)
		if (tableName.endsWith(ScfConstants.VIEW_SUFFIX)) tableName = tableName.substring(0, tableName.length() - ScfConstants.VIEW_SUFFIX.length());
		// The four successive getData() calls are taken as the column list, then insert rows,
		// update rows and delete rows, so the caller's request must supply them in that order.
		List columnList = (List) rmoArg.getRequest().getData();
		List insertRowList = (List) rmoArg.getRequest().getData();
		List updateRowList = (List) rmoArg.getRequest().getData();
		List deleteRowList = (List) rmoArg.getRequest().getData();
		// ローカルトランザクションを開始
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		SqlContext sqlContext = dtsSession.getSqlContext();
		// Metadata is read after the view suffix is stripped. As a result, mmdModel.tableName,
		// which every helper writes to, names the base table.
		MmdModel mmdModel = sqlContext.createModelMetaData(dtsSession.getConnection(), tableName);

		// Mutable holders let each helper add its executeUpdate result across all rows of a phase.
		BcInteger insertCnt = new BcInteger();
		BcInteger updateCnt = new BcInteger();
		BcInteger deleteCnt = new BcInteger();
		//編集中の行全てに対しループする　　-- 行
		for (int i = 0; i < insertRowList.size(); i++) {
			List rowValueList = (List) insertRowList.get(i);
			generalUpadte_insert(dtsSession, mmdModel, columnList, rowValueList, insertCnt);
		}

		//編集中の行全てに対しループする　　-- 行
		for (int i = 0; i < updateRowList.size(); i++) {
			List rowValueList = (List) updateRowList.get(i);
			generalUpadte_update(dtsSession, mmdModel, columnList, rowValueList, updateCnt);
		}

		//編集中の行全てに対しループする　　-- 行
		for (int i = 0; i < deleteRowList.size(); i++) {
			List rowValueList = (List) deleteRowList.get(i);
			generalUpadte_delete(dtsSession, mmdModel, columnList, rowValueList, deleteCnt);
		}

	}

	/*
	 * 新規追加
	 */
	protected void generalUpadte_insert(DtsSession dtsSession, MmdModel mmdModel, List columnList, List rowValueList, BcInteger insertCnt) throws Exception {
		// Builds one INSERT that carries every column of columnList as a name/value pair, so the
		// row must hold a value, possibly null, for each listed column.
		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlUpdateQuery updateQuery = new SqlUpdateQuery();

		// テーブル名設定
		updateQuery.tableName = mmdModel.tableName;

		//編集中の列を全部ループする
		for (int i = 0; i < columnList.size(); i++) {
			BcTableColumn tableColumn = (BcTableColumn) columnList.get(i);
			MmdField mmdField = tableColumn.getMmdField();
			Object value = rowValueList.get(i);

			//値の変更
			// 1未満のときはシーケンスから取得する
			if (BcStringUtil.equalsIgnoreCase(mmdField.columnName, "sy_oid")) {
				// The key value must be a non-null Integer. A value below 1 marks a row without a
				// key and is replaced from the sequence named table.sy_oid in lower case. For
				// example, table EASY_M with 0 draws from 'easy_m.sy_oid'.
				Integer oid = (Integer) value;
				if (oid.intValue() < 1) {
					String dataName = mmdModel.tableName + "." + "sy_oid";
					value = OrmSequenceDAO.getInstance().generateNumber(dtsSession, dataName.toLowerCase());
				}

			} else if (BcStringUtil.equalsIgnoreCase(mmdField.columnName, "id")) {
				// The same rule applies to id: 0 or -1 in table EASY_M draws the next number from
				// 'easy_m.id', while values of 1 or more are inserted as given.
				Integer id = (Integer) value;
				if (id.intValue() < 1) {
					String dataName = mmdModel.tableName + "." + "id";
					value = OrmSequenceDAO.getInstance().generateNumber(dtsSession, dataName.toLowerCase());
				}
			}

			// The column name passes ScfSqlUtil.checkIdentifier before it goes into the SQL text.
			SqlSetClause setClause = new SqlSetClause(ScfSqlUtil.checkIdentifier(mmdField.columnName), value);
			//SET句に追加
			updateQuery.addSetClause(setClause);
		}

		// buildInsertQuery turns the collected set clauses into INSERT text for
		// mmdModel.tableName.
		StringBuilder query = sqlContext.buildInsertQuery(updateQuery);
		BcLogUtil.debug("query=" + query);

		// The catch rethrows the exception unchanged, and finally closes the statement whether
		// executeUpdate succeeds or throws.
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			insertCnt.value += stmt.executeUpdate(query);
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();

		}

	}

	/*
	 * 既存データの更新
	 */
	protected void generalUpadte_update(DtsSession dtsSession, MmdModel mmdModel, List columnList, List rowValueList, BcInteger updateCnt) throws Exception {
		//クエリー作成

		SqlContext sqlContext = dtsSession.getSqlContext();
		// Every column, key columns included, goes into the SET list. The key values picked up
		// below only drive the WHERE clause.
		SqlUpdateQuery updateQuery = new SqlUpdateQuery();
		updateQuery.tableName = mmdModel.tableName;
		//編集中の列を全部ループする
		boolean sw1 = false;
		Object sy_oid = null;
		Object data_id = null;
		for (int i = 0; i < columnList.size(); i++) {
			BcTableColumn tableColumn = (BcTableColumn) columnList.get(i);
			MmdField mmdField = tableColumn.getMmdField();
			Object value = rowValueList.get(i);
			//テーブルカラムに対しセットする列を設定
			SqlSetClause setClause = new SqlSetClause(ScfSqlUtil.checkIdentifier(mmdField.columnName), value);
			//SET句に追加
			updateQuery.addSetClause(setClause);

			if (BcStringUtil.equalsIgnoreCase(mmdField.columnName, "sy_oid")) {
				sw1 = true;
				sy_oid = value;
			}
			if (BcStringUtil.equalsIgnoreCase(mmdField.columnName, "id")) {
				data_id = value;
			}
		}
		// sy_oid takes precedence over id when both columns are present. The value goes through
		// Long.parseLong, so only a number reaches the formula: sy_oid 42 gives 'sy_oid=42'. If
		// neither column is listed, data_id stays null, String.valueOf yields 'null', and
		// parseLong throws NumberFormatException before any SQL runs.
		if (sw1) {
			//sy_oid列がある場合、UPDATE時はOIDでクエリを発行します。
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("sy_oid=" + Long.parseLong(String.valueOf(sy_oid)));
			updateQuery.addWhereElement(whereElement);
		} else {
			//idでクエリを発行します。
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("id=" + Long.parseLong(String.valueOf(data_id)));
			updateQuery.addWhereElement(whereElement);
		}

		StringBuilder query = sqlContext.buildUpdateQuery(updateQuery);
		BcLogUtil.debug("query=" + query);

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			// Adds the number of rows the key matched; the statement is closed in finally.
			updateCnt.value += stmt.executeUpdate(query);
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();

		}
		BcLogUtil.debug("generalUpadte_update:#9");

	}

	/*
	 * 既存データの削除
	 */
	protected void generalUpadte_delete(DtsSession dtsSession, MmdModel mmdModel, List columnList, List rowValueList, BcInteger deleteCnt) throws Exception {
		//クエリー作成

		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlUpdateQuery updateQuery = new SqlUpdateQuery();
		updateQuery.tableName = mmdModel.tableName;
		//編集中の列を全部ループする
		boolean sw1 = false;
		Object sy_oid = null;
		Object data_id = null;
		// Only the key columns are examined; other column values in the row are ignored.
		for (int i = 0; i < columnList.size(); i++) {
			BcTableColumn tableColumn = (BcTableColumn) columnList.get(i);
			MmdField mmdField = tableColumn.getMmdField();
			Object value = rowValueList.get(i);

			if (BcStringUtil.equalsIgnoreCase(mmdField.columnName, "sy_oid")) {
				sw1 = true;
				sy_oid = value;
			}
			if (BcStringUtil.equalsIgnoreCase(mmdField.columnName, "id")) {
				data_id = value;
				// An id column triggers the physical delete by data id at once, inside the loop,
				// and its result is not added to deleteCnt.
				persistenceProxy.physicalDeleteByDataId(dtsSession, mmdModel.tableName, (Integer) data_id);
			}
		}
		// With both columns present, the row is deleted once, by id. With neither, nothing is
		// deleted. Only this path adds to deleteCnt.
		if (sw1 && data_id == null) {
			//id列がなくsy_oid列がある場合、OIDで削除します。
			deleteCnt.value += persistenceProxy.physicalDeleteByObjectId(dtsSession, mmdModel.tableName, ((Number) sy_oid).longValue());
		}

	}

}
