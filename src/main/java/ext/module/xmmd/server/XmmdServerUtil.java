/*
 * Reads table models from a database's metadata and keeps them in the xmmd repository. A model is
 * stored as one xmmd_model row, one xmmd_field row per column, one xmmd_index row per index (the
 * primary key marked by is_primary) and one xmmd_index_field row per indexed column; storing a
 * model again replaces its columns and indexes.
 */
package ext.module.xmmd.server;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdModel;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.context.SqlContext;
import ext.module.xmmd.common.XmmdUtil;
import ext.module.xmmd.dao.XmmdFieldDAO;
import ext.module.xmmd.dao.XmmdIndexDAO;
import ext.module.xmmd.dao.XmmdIndexFieldDAO;
import ext.module.xmmd.dao.XmmdModelDAO;
import ext.module.xmmd.model.XmmdField;
import ext.module.xmmd.model.XmmdIndex;
import ext.module.xmmd.model.XmmdIndexField;
import ext.module.xmmd.model.XmmdModel;

import java.util.ArrayList;
import java.util.List;

public class XmmdServerUtil {

	private static final class SingletonHolder {
		private static final XmmdServerUtil instance = new XmmdServerUtil();
	}
	private XmmdServerUtil() {}
	public static XmmdServerUtil getInstance() { return SingletonHolder.instance; }

	/**
	 * Builds the model of a table from the metadata of the given connection, with its primary key
	 * and indexes when isPrimaryKey is set.
	 */
	public XmmdModel createXmmdModel(SqlConnection sqlCon, String tableName, boolean isPrimaryKey, SqlContext sqlContext) throws Exception {
		MmdModel mmdModel = sqlContext.createModelMetaData(sqlCon, tableName, isPrimaryKey);
		XmmdModel xmmdModel = XmmdUtil.toXmmdModel(mmdModel);
		xmmdModel.tableName = tableName;
		return xmmdModel;
	}

	/**
	 * Stores the model, replacing the columns and indexes stored before for its schema id and table
	 * name.
	 */
	public void putModel(BcLogger logger, DtsSession dtsSession, XmmdModel xmmdModel) throws Exception {
		int schemaId = xmmdModel.schemaId;
		String tableName = xmmdModel.tableName;
		logger.debug("putModel:schemaId=" + schemaId + " tableName=" + tableName);

		XmmdModelDAO.getInstance().putEntity(dtsSession, xmmdModel);

		XmmdFieldDAO.getInstance().deleteByModelName(dtsSession, schemaId, tableName);
		for (int i = 0; i < xmmdModel.getFieldCount(); i++) {
			XmmdField xmmdField = xmmdModel.getField(i);
			xmmdField.schemaId = schemaId;
			xmmdField.tableName = tableName;
		}
		if (xmmdModel.getFieldCount() > 0) {
			XmmdFieldDAO.getInstance().putEntityCollection(dtsSession, xmmdModel.fieldList);
		}

		List<XmmdIndex> indexList = new ArrayList<XmmdIndex>(xmmdModel.indexNameMap.values());
		XmmdIndex primaryKey = xmmdModel.getPrimaryKey();
		if (primaryKey != null && xmmdModel.getIndex(primaryKey.indexName) == null) {
			indexList.add(primaryKey);
		}

		for (XmmdIndex xmmdIndex : XmmdIndexDAO.getInstance().getList(dtsSession, schemaId, tableName)) {
			List<XmmdIndexField> indexFieldList = XmmdIndexFieldDAO.getInstance().getList(dtsSession, schemaId, xmmdIndex.indexName);
			XmmdIndexFieldDAO.getInstance().deleteByIndexName(dtsSession, schemaId, xmmdIndex.indexName);
			for (XmmdIndexField indexField : indexFieldList) {
				if (!BcStringUtil.equals(indexField.tableName, tableName)) {
					XmmdIndexFieldDAO.getInstance().putEntity(dtsSession, indexField);
				}
			}
		}
		XmmdIndexDAO.getInstance().deleteByModelName(dtsSession, schemaId, tableName);
		for (XmmdIndex xmmdIndex : indexList) {
			xmmdIndex.schemaId = schemaId;
			xmmdIndex.tableName = tableName;
			xmmdIndex.isPrimary = primaryKey != null && BcStringUtil.equals(xmmdIndex.indexName, primaryKey.indexName);
			XmmdIndexDAO.getInstance().putEntity(dtsSession, xmmdIndex);

			for (int i = 0; i < xmmdIndex.indexElementList.size(); i++) {
				MmdIndexElement indexElement = xmmdIndex.indexElementList.get(i);
				XmmdIndexField indexField = new XmmdIndexField();
				indexField.schemaId = schemaId;
				indexField.tableName = tableName;
				indexField.indexName = xmmdIndex.indexName;
				indexField.orderNumber = i + 1;
				indexField.columnName = indexElement.columnName;
				indexField.isAscending = indexElement.isAscending;
				XmmdIndexFieldDAO.getInstance().putEntity(dtsSession, indexField);
			}
		}
	}

	/**
	 * Reads a stored model with its columns and indexes; null when none is stored under the schema
	 * id and table name. Every stored index is in indexNameMap, and the one marked primary is also
	 * the model's primary key.
	 */
	public XmmdModel getModel(DtsSession dtsSession, int schemaId, String tableName) throws Exception {
		XmmdModel xmmdModel = XmmdModelDAO.getInstance().getByName(dtsSession, schemaId, tableName);
		if (xmmdModel == null) {
			return null;
		}

		List<XmmdField> fieldList = XmmdFieldDAO.getInstance().getList(dtsSession, schemaId, tableName);
		for (XmmdField xmmdField : fieldList) {
			xmmdModel.addField(xmmdField);
		}

		List<XmmdIndex> indexList = XmmdIndexDAO.getInstance().getList(dtsSession, schemaId, tableName);
		for (XmmdIndex xmmdIndex : indexList) {
			List<XmmdIndexField> indexFieldList = XmmdIndexFieldDAO.getInstance().getList(dtsSession, schemaId, xmmdIndex.indexName);
			for (XmmdIndexField indexField : indexFieldList) {
				if (!BcStringUtil.equals(indexField.tableName, tableName)) {
					continue;
				}
				xmmdIndex.indexElementList.add(new MmdIndexElement(indexField.columnName, indexField.orderNumber, indexField.isAscending));
			}
			xmmdModel.addIndex(xmmdIndex);
			if (xmmdIndex.isPrimary) {
				xmmdModel.setPrimaryKey(xmmdIndex);
			}
		}

		return xmmdModel;
	}
}
