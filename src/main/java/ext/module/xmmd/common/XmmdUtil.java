/*
 * Converts between the module's XmmdModel, XmmdField and XmmdIndex objects and the MmdModel,
 * MmdField and MmdKey types. It also builds SELECT and INSERT text from a model's column names and
 * describes entity classes field by field. Each converter comes in a pair: one overload fills a
 * target it is given, and the other creates a new target and delegates. The entity helpers take
 * field order from MmdUtil.createFieldList and each field's metadata from Y_ApcmFxUtil3.createMmd
 * with the shared wordManager, numbering ordinalPosition from 1. creatFieldPack then groups
 * consecutive fields by their arrangement annotation.
 */
package ext.module.xmmd.common;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdKey;
import ext.base.mmd.MmdModel;
import ext.base.mmd.MmdUtil;
import ext.base.util.BcPair;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.module.xmmd.model.XmmdField;
import ext.module.xmmd.model.XmmdIndex;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.model.YwebFieldContext;
import ext.module.xmmd.model.YwebFieldPack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nlc.module.apcm.fx.Y_ApcmFxUtil3;
import nlc.module.apcm.model.ApcmFieldAnnotation;

/**
 * <p>
 * Title: 関係データ・メタモデルのユーティリティクラス
 * </p>
 */
public final class XmmdUtil {
	/************************************************************************************/
	private XmmdUtil() {
	}

	/**
	 * @param xmmdModel
	 * @param mmdModel
	 * @return
	 */
	public static MmdModel toMmdModel(XmmdModel xmmdModel, MmdModel mmdModel) throws Exception {
		mmdModel.modelName = xmmdModel.logicalName;
		// The table name is also taken from logicalName. Fields are handed to addField in
		// fieldList order, and the target is not cleared first.
		mmdModel.tableName = xmmdModel.logicalName;
		mmdModel.wordCode = xmmdModel.wordCode;
		mmdModel.note = xmmdModel.note;

		for (int i = 0; i < xmmdModel.fieldList.size(); i++) {
			XmmdField xmmdField = xmmdModel.fieldList.get(i);
			MmdField mmdField = toMmdField(xmmdField);
			mmdModel.addField(mmdField);
		}

		return mmdModel;
	}

	/**
	 * @param xmmdModel
	 * @return
	 * @throws Exception
	 */
	public static MmdModel toMmdModel(XmmdModel xmmdModel) throws Exception {
		MmdModel mmdModel = new MmdModel();
		return toMmdModel(xmmdModel, mmdModel);
	}

	/**
	 * @param xmmdField
	 * @param mmdField
	 */
	public static void toMmdField(XmmdField xmmdField, MmdField mmdField) throws Exception {
		mmdField.columnName = xmmdField.columnName;
		mmdField.sqlType = xmmdField.sqlType;
		// The value is narrowed to int by a cast, so a value outside the int range does not
		// survive unchanged.
		mmdField.dataSize = (int) xmmdField.dataSize;
		mmdField.nullable = xmmdField.nullable;
		mmdField.decimalPosition = xmmdField.decimalDigit;
		mmdField.roundingMode = xmmdField.roundingMode;
		mmdField.ordinalPosition = xmmdField.ordinalPosition;
		mmdField.columnCount = xmmdField.columnSize;
		mmdField.rowCount = xmmdField.rowSize;
		mmdField.horizonalAlignment = xmmdField.horizonalAlignment;
		mmdField.verticalAlignment = xmmdField.verticalAlignment;
		mmdField.formatPattern = xmmdField.format;
		mmdField.displayJavaClassTypeName = xmmdField.displayClass;
		mmdField.datasourceConverterClassName = xmmdField.datasourceConverter;
		mmdField.renderingConverterClassName = xmmdField.renderingConverter;
		mmdField.wordCode = xmmdField.wordCode;
		mmdField.note = xmmdField.note;

		// The Java type is derived from sqlType rather than copied, and its name is then read from
		// the resulting class.
		mmdField.javaClassType = MmdUtil.toJavaType(xmmdField.sqlType);
		mmdField.javaClassTypeName = mmdField.javaClassType.getName();
	}

	/**
	 * @param xmmdField
	 * @return
	 * @throws Exception
	 */
	public static MmdField toMmdField(XmmdField xmmdField) throws Exception {
		MmdField mmdField = new MmdField();
		toMmdField(xmmdField, mmdField);
		return mmdField;
	}

	/**
	 * @param mmdModel
	 * @param xmmdModel
	 * @return
	 */
	public static XmmdModel toXmmdModel(MmdModel mmdModel, XmmdModel xmmdModel) throws Exception {
		// schemaId is always set to 1 whatever the source. It is set first because toXmmdIndex
		// below copies it into every index.
		xmmdModel.schemaId = 1;
		xmmdModel.logicalName = mmdModel.modelName;
		xmmdModel.wordCode = mmdModel.wordCode;
		xmmdModel.note = mmdModel.note;

		for (int i = 0; i < mmdModel.fieldList.size(); i++) {
			MmdField mmdField = mmdModel.fieldList.get(i);
			XmmdField xmmdField = toXmmdField(mmdField);
			xmmdModel.addField(xmmdField);
		}

		// Fields are converted first, then every indexMap entry, then the primary key only when
		// one exists.
		for (MmdKey mmdKey : mmdModel.indexMap.values()) {
			XmmdIndex xmmdIndex = toXmmdIndex(mmdKey, xmmdModel);
			xmmdModel.addIndex(xmmdIndex);
		}

		if (mmdModel.primaryKey != null) {
			XmmdIndex xmmdIndex = toXmmdIndex(mmdModel.primaryKey, xmmdModel);
			xmmdModel.setPrimaryKey(xmmdIndex);
		}

		return xmmdModel;
	}

	/**
	 * @param mmdModel
	 * @return
	 */
	public static XmmdModel toXmmdModel(MmdModel mmdModel) throws Exception {
		XmmdModel xmmdModel = new XmmdModel();
		toXmmdModel(mmdModel, xmmdModel);
		return xmmdModel;
	}

	/**
	 * @param mmdField
	 * @param xmmdField
	 */
	public static void toXmmdField(MmdField mmdField, XmmdField xmmdField) {
		xmmdField.columnName = mmdField.columnName;
		xmmdField.sqlType = mmdField.sqlType;
		xmmdField.dataSize = mmdField.dataSize;
		xmmdField.nullable = mmdField.nullable;
		xmmdField.decimalDigit = mmdField.decimalPosition;
		xmmdField.roundingMode = mmdField.roundingMode;
		xmmdField.ordinalPosition = mmdField.ordinalPosition;
		xmmdField.columnSize = mmdField.columnCount;
		xmmdField.rowSize = mmdField.rowCount;
		xmmdField.horizonalAlignment = mmdField.horizonalAlignment;
		xmmdField.verticalAlignment = mmdField.verticalAlignment;
		xmmdField.format = mmdField.formatPattern;
		xmmdField.displayClass = mmdField.displayJavaClassTypeName;
		xmmdField.datasourceConverter = mmdField.datasourceConverterClassName;
		xmmdField.renderingConverter = mmdField.renderingConverterClassName;
		// Unlike toMmdField, this direction also copies fieldName into logicalName, and it sets no
		// Java type.
		xmmdField.logicalName = mmdField.fieldName;
		xmmdField.wordCode = mmdField.wordCode;
		xmmdField.note = mmdField.note;
	}

	/**
	 * @param mmdField
	 * @return
	 */
	public static XmmdField toXmmdField(MmdField mmdField) {
		XmmdField xmmdField = new XmmdField();
		toXmmdField(mmdField, xmmdField);
		return xmmdField;
	}

	/**
	 * @param mmdKey
	 * @param xmmdModel
	 * @return
	 */
	public static XmmdIndex toXmmdIndex(MmdKey mmdKey, XmmdModel xmmdModel) throws Exception {
		XmmdIndex xmmdIndex = new XmmdIndex();

		// The index inherits the model's schema id, so the model's schemaId must already be set
		// when this runs.
		xmmdIndex.schemaId = xmmdModel.schemaId;
		xmmdIndex.indexName = mmdKey.name;
		xmmdIndex.isUnique = mmdKey.isUnique;

		for (MmdIndexElement indexElement : mmdKey.indexElementList) {

			// copy
			MmdIndexElement indexElementCopy = (MmdIndexElement) indexElement.clone();
			// The index list holds the clones returned by clone(), not the MmdKey's own element
			// objects.
			xmmdIndex.indexElementList.add(indexElementCopy);
		}

		return xmmdIndex;
	}

	/**
	 * @param fieldList
	 * @return
	 */
	public static List<String> toFieldNameList(List<XmmdField> fieldList) {
		List<String> fieldNameList = new ArrayList<String>();
		for (int i = 0; i < fieldList.size(); i++) {
			XmmdField xmmdField = fieldList.get(i);
			fieldNameList.add(xmmdField.columnName);
		}

		return fieldNameList;
	}

	/**
	 * @param xmmdModel
	 * @return
	 * @throws Exception
	 */
	public static StringBuilder createSelectQuery(XmmdModel xmmdModel) throws Exception {
		StringBuilder columns = createColumns(xmmdModel);

		StringBuilder query = new StringBuilder();
		// The columns are joined with BcStringUtil.COMMA_STR. For a model named t with columns a
		// and b, this gives SELECT, the joined a and b, FROM t.
		query.append(new StringBuilder("SELECT ").append(columns).append(" FROM ")
				.append(xmmdModel.logicalName).toString());

		return query;
	}

	/**
	 * @param xmmdModel
	 * @return
	 * @throws Exception
	 */
	public static StringBuilder createColumns(XmmdModel xmmdModel) throws Exception {
		List<String> columnNameList = toColumnNameList(xmmdModel);
		StringBuilder columns = BcStringUtil.marge(columnNameList, BcStringUtil.COMMA_STR);
		return columns;
	}

	/**
	 * @param xmmdModel
	 * @return
	 * @throws Exception
	 */
	public static List<String> toColumnNameList(XmmdModel xmmdModel) throws Exception {
		List<String> columnNameList = new ArrayList<String>();
		for (int i = 0; i < xmmdModel.getFieldCount(); i++) {
			XmmdField xmmdField = xmmdModel.getField(i);
			columnNameList.add(xmmdField.columnName);
		}

		return columnNameList;
	}

	/**
	 * @param xmmdModel
	 * @param lineSep
	 * @param num
	 * @return
	 * @throws Exception
	 */
	public static StringBuilder createInsertQuery(XmmdModel xmmdModel, String lineSep, boolean num)
			throws Exception {
		StringBuilder columns = createColumns(xmmdModel);

		StringBuilder query = new StringBuilder();
		// Example with lineSep "\n" and num true for two fields: "INSERT INTO t\n (cols)\n
		// VALUES\n (?1, ?2)". With num false the last part is "(?, ?)", and placeholders count
		// from 1.
		query.append(new StringBuilder("INSERT INTO ").append(xmmdModel.logicalName).toString());
		query.append(lineSep);
		query.append(new StringBuilder(" (").append(columns).append(")").toString());
		query.append(lineSep);
		query.append(" VALUES");
		query.append(lineSep);
		query.append(" (");
		for (int i = 0; i < xmmdModel.getFieldCount(); i++) {
			if (i > 0) {
				query.append(", ");
			}

			query.append("?");
			if (num) {
				query.append(Integer.toString(i + 1));
			}
		}
		query.append(")");

		return query;
	}

	/**
	 * @param xmmdModel
	 * @return
	 * @throws Exception
	 */
	public static StringBuilder createInsertQuery(XmmdModel xmmdModel) throws Exception {
		// An empty separator and unnumbered placeholders give a single-line query.
		return createInsertQuery(xmmdModel, "", false);
	}

	/**
	 * @param entityClass
	 * @return
	 * @throws Exception
	 */
	public static XmmdModel createXmmdModel(Class entityClass) throws Exception {
		MmdModel mmdModel = MmdUtil.createMmdModel(entityClass);

		// convart
		XmmdModel xmmdModel = toXmmdModel(mmdModel);
		return xmmdModel;
	}

	/**
	 * One static word manager is shared by every createMmd call in this class.
	 */
	static DtsWordManagerImpl wordManager = new DtsWordManagerImpl();

	/**
	 * @param entityClass
	 */
	public static List<Map.Entry<Field, MmdField>> createFieldEntryList(Class entityClass)
			throws Exception {
		// The annotation is null when the class lacks it; it is passed on to createMmd as is.
		OrmPersistenceEntity persistenceEntity = (OrmPersistenceEntity) entityClass
				.getAnnotation(OrmPersistenceEntity.class);
		List<Field> fieldList = MmdUtil.createFieldList(entityClass);
		List<Map.Entry<Field, MmdField>> mapEntryList = new ArrayList<Map.Entry<Field, MmdField>>();
		for (int i = 0; i < fieldList.size(); i++) {
			Field field = fieldList.get(i);
			MmdField mmdField = Y_ApcmFxUtil3.createMmd(field, persistenceEntity, wordManager);
			// Positions are 1-based in createFieldList order and overwrite whatever createMmd set.
			mmdField.ordinalPosition = i + 1;
			Map.Entry<Field, MmdField> mapEntry = new BcPair<Field, MmdField>(field, mmdField);
			mapEntryList.add(mapEntry);
		}

		return mapEntryList;
	}

	/**
	 * @param entityClass
	 * @param entity
	 * @param entityName
	 * @return
	 * @throws Exception
	 */
	public static List<YwebFieldContext> createFieldContexList(Class entityClass, Object entity,
			String entityName) throws Exception {
		OrmPersistenceEntity persistenceEntity = (OrmPersistenceEntity) entityClass
				.getAnnotation(OrmPersistenceEntity.class);
		List<Field> fieldList = MmdUtil.createFieldList(entityClass);
		List<YwebFieldContext> fieldContextList = new ArrayList<YwebFieldContext>();
		// Follows the same steps as createFieldEntryList, but wraps each result in a
		// YwebFieldContext that also carries the entity and its name.
		for (int i = 0; i < fieldList.size(); i++) {
			YwebFieldContext fieldContext = new YwebFieldContext();
			fieldContext.field = fieldList.get(i);
			fieldContext.mmdField = Y_ApcmFxUtil3.createMmd(fieldContext.field, persistenceEntity,
					wordManager);
			fieldContext.mmdField.ordinalPosition = i + 1;
			fieldContext.entity = entity;
			fieldContext.entityName = entityName;
			fieldContextList.add(fieldContext);
		}

		return fieldContextList;
	}

	/**
	 * @param entityClass
	 * @param entity
	 * @param entityName
	 * @return
	 * @throws Exception
	 */
	public static YwebFieldPack creatFieldPack(Class entityClass, Object entity, String entityName)
			throws Exception {
		// create fieldPack
		YwebFieldPack fieldPack = new YwebFieldPack();
		fieldPack.fieldContextMap = new HashMap<String, YwebFieldContext>();

		// create fieldContextList
		List<YwebFieldContext> fieldContextList = XmmdUtil.createFieldContexList(entityClass, entity,
				entityName);

		// create groupList
		fieldPack.groupList = new ArrayList<List<YwebFieldContext>>();
		List<YwebFieldContext> currentGroup = null;
		for (int i = 0; i < fieldContextList.size(); i++) {

			YwebFieldContext fieldContext = fieldContextList.get(i);
			String mapKey = XmmdUtil.toMapKey(fieldContext);
			// The key is "entityName.fieldName", so two fields with the same name leave only the
			// later context in the map.
			fieldPack.fieldContextMap.put(mapKey, fieldContext);

			// configArrangement
			int arrangement = 0;
			ApcmFieldAnnotation fieldAnnotation = fieldContext.field
					.getAnnotation(ApcmFieldAnnotation.class);
			// Without the annotation, arrangement stays 0 and the field starts a new group.
			if (fieldAnnotation != null) {
				arrangement = BcNumberUtil.parseInt(fieldAnnotation.arrangement(), 0);
			}

			// A value of 1 joins the current group, and any other value, or the first field,
			// closes the current group and opens a new one. For example, arrangements 0,1,1,0,1
			// give the groups [f1,f2,f3] and [f4,f5].
			if (arrangement == 1 && currentGroup != null) {
				;
			} else {
				// new group

				if (currentGroup != null) {
					fieldPack.groupList.add(currentGroup);
				}

				currentGroup = new ArrayList<YwebFieldContext>();
			}

			currentGroup.add(fieldContext);
		}

		// The last open group is added here. With no fields, currentGroup is still null, so
		// groupList stays empty.
		if (currentGroup != null) {
			fieldPack.groupList.add(currentGroup);
		}
		return fieldPack;
	}

	/**
	 * @param entity
	 * @return
	 * @throws Exception
	 */
	public static YwebFieldPack creatFieldPack(Object entity) throws Exception {
		// The simple class name is used as the entity name, so keys look like "Order.id".
		return XmmdUtil.creatFieldPack(entity.getClass(), entity, entity.getClass().getSimpleName());
	}

	/**
	 * @param entityName
	 * @param fieldName
	 * @return
	 * @throws Exception
	 */
	public static String toMapKey(String entityName, String fieldName) throws Exception {
		// String.valueOf turns a null entityName into "null". For example, "Order" and "id" give
		// "Order.id".
		return new StringBuilder(String.valueOf(entityName)).append(".").append(fieldName).toString();
	}

	/**
	 * @param fieldContext
	 * @return
	 * @throws Exception
	 */
	public static String toMapKey(YwebFieldContext fieldContext) throws Exception {
		return XmmdUtil.toMapKey(fieldContext.entityName, fieldContext.field.getName());
	}
}
