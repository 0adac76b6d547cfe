/*
 * Writes rows of any table described by a model (MmdModel): insert adds one row whose column i is
 * field i of the model and whose value is value i of the OrmGeneralData (null where none was
 * set), e.g. a row of a table an Excel sheet is imported into. Values are passed as statement
 * parameters.
 */
package ext.scf8.dao;

import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.sql.SqlPreparedStatement;
import ext.lib.sql.context.SqlContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 汎用データDAO
 */
public class KscfGeneralDataDAO {

	private static KscfGeneralDataDAO instance = new KscfGeneralDataDAO();

	private KscfGeneralDataDAO() {
	}

	public static KscfGeneralDataDAO getInstance() {
		return instance;
	}

	/**
	 * 1行の追加
	 *
	 * @return 追加件数
	 */
	public int insert(DtsSession dtsSession, MmdModel mmdModel, OrmGeneralData generalData) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		List<MmdField> fieldList = new ArrayList<MmdField>();
		List<Object> valueList = new ArrayList<Object>();
		for (int i = 0; i < mmdModel.getFieldCount(); i++) {
			MmdField mmdField = mmdModel.getField(i);
			if (mmdField == null) {
				continue;
			}
			fieldList.add(mmdField);
			valueList.add(generalData.getValue(i));
		}

		StringBuilder query = new StringBuilder("INSERT INTO ").append(mmdModel.tableName).append(" (");
		StringBuilder values = new StringBuilder(" VALUES (");
		for (int i = 0; i < fieldList.size(); i++) {
			if (i > 0) {
				query.append(", ");
				values.append(", ");
			}
			query.append(fieldList.get(i).columnName);
			values.append("?");
		}
		query.append(")").append(values).append(")");

		SqlPreparedStatement ppst = dtsSession.getConnection().prepareStatement(query);
		try {
			for (int i = 0; i < fieldList.size(); i++) {
				sqlContext.setPreStmtValue(ppst, i + 1, valueList.get(i), fieldList.get(i).sqlType);
			}
			return ppst.executeUpdate();
		} finally {
			ppst.close();
		}
	}
}
