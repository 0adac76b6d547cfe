/*
 * Maps entity classes to SQL: it decides which fields and types are stored as single columns,
 * turns camel-case field names into underscore column names and back, and builds AND-joined key
 * conditions for WHERE clauses. Query helpers run a SQL string on the session's connection and
 * fill new entity instances row by row through an OrmPersistenceProxy, optionally reporting each
 * step to an OrmAcquisitionHandler. addValues and its helpers flatten an entity value, including
 * arrays and nested entities, into a value list with a parallel list of SQL types, advancing
 * shared BcInteger cursors as they go. putPreTrans assigns sequence numbers and timestamps and
 * inserts rows before an entity is written.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.core.BcLangUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.common.OrmConstants;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.orm.entity.OrmAddOnly;
import ext.lib.orm.entity.OrmAddition;
import ext.lib.orm.entity.OrmDataId;
import ext.lib.orm.entity.OrmOverwrite;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.query.SqlWhereElement;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

public class OrmPersistenceUtil
{
	//----------------------------------------------------
	private OrmPersistenceUtil()
	{}

//----------------------------------------------------
	public static boolean isPersistence(Class clazz) throws Exception
	{
		boolean persistence = false;

		// Types that fit one column are primitives and their wrappers, character sequences,
		// Calendar, BigDecimal and byte arrays; addValues treats any other type as a nested entity
		// or an array.
		if (clazz.isPrimitive() || BcLangUtil.isWrapper(clazz))
			persistence = true;
		else
		if (CharSequence.class.isAssignableFrom(clazz))
			persistence = true;
		else
		if (Calendar.class.isAssignableFrom(clazz))
			persistence = true;
		else
		if (BigDecimal.class.isAssignableFrom(clazz))
			persistence = true;
		else
		if (clazz == byte[].class) // バイナリ(1カラム)
			persistence = true;

		return persistence;
	}
	//----------------------------------------------------
	public static Class getComponentType(Class array) throws Exception
	{
		// Strips array levels until the element type is not an array, so int[][] gives int; the
		// argument must be an array class, since a non-array yields a null component type and the
		// isArray call then fails.
		while (true)
		{
			Class componentType = array.getComponentType();

			if (!componentType.isArray())
				return componentType;

			array = componentType;
		}
	}
//----------------------------------------------------
	public static boolean isPersistence(Field field) throws Exception
	{
		int modifier = field.getModifiers();

		// Final and transient fields are never stored; an annotated field is also left out when
		// its enable flag is false, while an unannotated field is stored.
		if (Modifier.isFinal(modifier))
			return false;

		if (Modifier.isTransient(modifier))
			return false;

		OrmPersistenceField persistenceField = field.getAnnotation(OrmPersistenceField.class);
		if (persistenceField != null)
		{
			if (!persistenceField.enable()) return false;
		}
		return true;
	}
//----------------------------------------------------
	public static String toColumnName(CharSequence fieldName) throws Exception
	{
		StringBuilder sb = new StringBuilder(fieldName.length());

		char prevChar = 0;
		// Camel case to underscore form: the first character is copied unchanged, each later A-Z
		// becomes an underscore plus its lower case, and a digit gets an underscore only when it
		// starts a digit run; userName2Id gives user_name_2_id, addr12 gives addr_12, and UserId
		// gives User_id.
		for (int i = -1; ++i < fieldName.length(); )
		{
			char currChar = fieldName.charAt(i);

			if (i == 0)
			{
				sb.append(currChar);
			}
			else
			if ((currChar >= 'A') && (currChar <= 'Z'))
			{
				sb.append("_");
				sb.append(Character.toLowerCase(currChar));
			}
		    else
			if ((currChar >= '0') && (currChar <= '9'))
			{
				if (prevChar < '0' || prevChar > '9')
				{
					sb.append("_");
				}
				sb.append(currChar);
		    }
			else
			    sb.append(currChar);

			prevChar = currChar;
		}

        // reserved words get a trailing underscore
        for (int i = -1; ++i < OrmConstants.RESERVE_COLUMN_NAMES.length; )
        {
            if(BcStringUtil.equalsIgnoreCase(sb, OrmConstants.RESERVE_COLUMN_NAMES[i]))
            {
                sb.append ("_");
            }
        }

		return sb.toString();
	}
//----------------------------------------------------
	public static String toColumnName(Field field, CharSequence prefix, boolean isColumnNameConvert) throws Exception
	{
		OrmPersistenceField persistenceField = field.getAnnotation(OrmPersistenceField.class);

		StringBuilder sb = new StringBuilder();
		// The prefix, when given, leads every result, including the case below where no column
		// name follows it.
		if (!BcStringUtil.isEmpty(prefix)) sb.append(prefix);

		if (persistenceField == null)
		{
			if (isColumnNameConvert)
				sb.append(toColumnName(field.getName()));
			else
			    sb.append(field.getName());
		}
		else
		{
		    String columnName = null;
		    // Only the first entry of the annotation's columnName array names the column here;
		    // isTarget reads the other entries by array element position.
		    if (persistenceField.columnName().length > 0)
		    {
		        columnName = persistenceField.columnName()[0];
		    }

			// An empty or missing name falls back to the converted or raw field name; a name equal
			// to OrmConstants.NULL adds nothing, leaving the prefix alone, or an empty string when
			// there is no prefix.
			if (BcStringUtil.isEmpty(columnName))
			{
    			if (isColumnNameConvert)
    				sb.append(toColumnName(field.getName()));
				else
				    sb.append(field.getName());
			}
			else
			if (!OrmConstants.NULL.equals(columnName))
				sb.append(columnName);
		}
		return sb.toString();
	}
//----------------------------------------------------
	public static String toColumnName(OrmPersistenceEntity persistenceEntity, Field field, CharSequence prefix) throws Exception
	{
		boolean isColumnNameConvert = isColumnNameConvert(persistenceEntity);

		return toColumnName(field, prefix, isColumnNameConvert);
	}
//----------------------------------------------------
	public static String toColumnName(OrmPersistenceEntity persistenceEntity, Field field) throws Exception
	{
		return toColumnName(persistenceEntity, field, null);
	}
//----------------------------------------------------

	public static boolean isColumnNameConvert(OrmPersistenceEntity persistenceEntity) throws Exception
	{
		// Conversion is on by default, so an entity without the annotation gets underscore column
		// names.
		boolean isColumnNameConvert = true;

		if (persistenceEntity != null)
			isColumnNameConvert = persistenceEntity.columnNameConvert();

		return isColumnNameConvert;
	}
//----------------------------------------------------

	public static boolean isColumnNameConvert(Class entityClass) throws Exception
	{
		OrmPersistenceEntity persistenceEntity = (OrmPersistenceEntity)entityClass.getAnnotation(OrmPersistenceEntity.class);

		return isColumnNameConvert(persistenceEntity);
	}
//----------------------------------------------------
	public static String toFieldName(CharSequence columnName) throws Exception
	{
		StringBuilder sb = new StringBuilder(columnName.length());

		char prevChar = 0;
		// Reverses the underscore form: each underscore is dropped and the character after it is
		// upper-cased, so user_name_2_id gives userName2Id; the first character keeps its case,
		// and repeated underscores collapse, so a__b gives aB.
		for (int i = -1; ++i < columnName.length(); )
		{
			char currChar = columnName.charAt(i);
			if (currChar != '_')
			    sb.append(prevChar == '_' ? Character.toUpperCase(currChar) : currChar);

			prevChar = currChar;
		}
		return sb.toString();
	}
//----------------------------------------------------
	public static List<SqlWhereElement> createWhereClauseList(Class entityClass, OrmPersistenceEntity persistenceEntity, Object entity) throws Exception
	{
		boolean isColumnNameConvert = isColumnNameConvert(persistenceEntity);

		List<SqlWhereElement> whereElementList = new ArrayList();

		// Field-named keys come first, then method-named keys, each as an AND element; an entity
		// declaring both gets the two lists joined in that order, and only the field keys use the
		// entity's values.
		if (!BcStringUtil.isEmpty(persistenceEntity.primaryKeyField())) // using Field
		{
			List<SqlWhereElement> elementList = createWhereClauseList_filed(entityClass, persistenceEntity.primaryKeyField(), null, isColumnNameConvert, entity);
			whereElementList.addAll(elementList);
		}

		if (!BcStringUtil.isEmpty(persistenceEntity.primaryKeyMethod())) // using Method
		{
			List<SqlWhereElement> elementList = createWhereClauseList_method(entityClass, persistenceEntity.primaryKeyMethod(), null, isColumnNameConvert);
			whereElementList.addAll(elementList);
		}

		return whereElementList;
	}

//----------------------------------------------------
	public static List<SqlWhereElement> createWhereClauseList_filed(Class entityClass, CharSequence fieldNames, CharSequence prefix, boolean isColumnNameConvert, Object entity) throws Exception
	{
		List<SqlWhereElement> whereElementList = new ArrayList();
		// Field names are split on commas; getField finds public fields only, inherited ones
		// included, and throws NoSuchFieldException for an unknown name.
		List<String> fieldNameList = BcStringUtil.stringTokenize(fieldNames, ',', false, true);
		for (int i = 0; i < fieldNameList.size(); i++)
		{
			Field field = entityClass.getField(fieldNameList.get(i));

			SqlWhereElement whereElement = createWhereClause(field, prefix, isColumnNameConvert, entity);
			whereElementList.add(whereElement);
		}
		return whereElementList;
	}
//----------------------------------------------------
	public static SqlWhereElement createWhereClause(Field field, CharSequence prefix, boolean isColumnNameConvert, Object entity) throws Exception
	{
		String columnName = toColumnName(field, prefix, isColumnNameConvert);
		Object value = getFieldValue(field, entity);

		SqlWhereElement whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		// Without an entity, the value from getFieldValue is written unquoted to give a
		// parameterised condition; with an entity, the current value is written in as a literal,
		// for example name = 'O''Neil'.
		whereElement.setFormula(columnName + " = " + (entity == null ? value : toSqlLiteral(value)));

		return whereElement;
	}
//----------------------------------------------------
	private static String toSqlLiteral(Object value)
	{
		// Non-text values go through String.valueOf, so null becomes null and 42 becomes 42; text
		// is single-quoted with each inner quote doubled.
		if (!(value instanceof CharSequence))
			return String.valueOf(value);
		return "'" + value.toString().replace("'", "''") + "'";
	}
//----------------------------------------------------
	public static Object getFieldValue(Field field, Object entity) throws Exception
	{
		Object value = null;
		// A null entity means a statement template is being built, so BcStringUtil.QUESTION_STR is
		// returned in place of a field value.
		if (entity == null)
			value = BcStringUtil.QUESTION_STR;
		else
			value = field.get(entity);
		return value;
	}
//----------------------------------------------------
	public static List<SqlWhereElement> createWhereClauseList_method(Class entityClass, CharSequence methodNames, CharSequence prefix, boolean isColumnNameConvert) throws Exception
	{
		List<SqlWhereElement> whereElementList = new ArrayList();

		List<String> keyMethodNameList = BcStringUtil.stringTokenize(methodNames, ',', false, true);
		for (int i = 0; i < keyMethodNameList.size(); i++)
		{
			// Each key method must be public, take no parameters and carry an OrmPersistenceField
			// annotation with at least one column name; that name is used as written, with no
			// prefix or conversion, and the condition always takes a bind parameter.
			Method method = entityClass.getMethod(keyMethodNameList.get(i), null);
			OrmPersistenceField persistenceField = method.getAnnotation(OrmPersistenceField.class);

			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(persistenceField.columnName() [ 0 ] + " = ?");

			whereElementList.add(whereElement);
		}
		return whereElementList;
	}
//----------------------------------------------------

	public static void getEntity(OrmPersistenceProxy persistenceProxy, DtsSession dtsSession, SqlResultSet rs, Object entity) throws Exception
	{
		// Mapping the result set's current row onto the entity is left to the proxy, so callers
		// must position the cursor first.
		persistenceProxy.getEntity(dtsSession, rs, entity);
	}
//----------------------------------------------------
	public static Object getEntity(OrmPersistenceProxy persistenceProxy, DtsSession dtsSession, Class entityClass, CharSequence query) throws Exception
	{
		Object entity = null;

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try
		{
			SqlResultSet rs = stmt.executeQuery(query);

			// Only the first row is read, and the result stays null when the query returns no
			// rows; newInstance needs an accessible no-argument constructor.
			if (rs.next())
			{
				entity = entityClass.newInstance();
				getEntity(persistenceProxy, dtsSession, rs, entity);
			}

			rs.close();
		}
		catch (Exception ex)
		{
			// The failing query text is logged before the exception is rethrown unchanged; the
			// finally block closes the statement on both paths.
			BcLogUtil.error ("query=" + query);
			throw ex;
		}
		finally
		{
			stmt.close();
		}

		return entity;
	}
//----------------------------------------------------
	public static void getEntitys(OrmPersistenceProxy persistenceProxy, DtsSession dtsSession, Class entityClass, CharSequence query, Collection entityCollection) throws Exception
	{
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try
		{
			SqlResultSet rs = stmt.executeQuery(query);

			// Each row becomes a new instance added in result order; the collection is not cleared
			// first, so rows are appended to whatever it already holds.
			while (rs.next())
			{
				Object entity = entityClass.newInstance();

				getEntity(persistenceProxy, dtsSession, rs, entity);

				entityCollection.add(entity);
			}
			rs.close();
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			stmt.close();
		}
	}
//----------------------------------------------------
	public static void getEntitys(OrmPersistenceProxy persistenceProxy, DtsSession dtsSession, Class entityClass, CharSequence query, OrmAcquisitionHandler acquisitionHandler) throws Exception
	{
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		// Handler callbacks run in a fixed order: statementCreated, resultSetCreated,
		// entityAcquired for each row, entityAcquiredFinished, resultSetClosed, and
		// statementClosed from the finally block.
		acquisitionHandler.statementCreated(dtsSession, stmt);
		try
		{
			SqlResultSet rs = stmt.executeQuery(query);
			acquisitionHandler.resultSetCreated(dtsSession, rs);


			long rowNumber = 0;
			while (rs.next())
			{
			    // Row numbers start at 1, so entityAcquiredFinished receives the row total, which
			    // is 0 for an empty result.
			    rowNumber++;
				Object entity = entityClass.newInstance();

				getEntity(persistenceProxy, dtsSession, rs, entity);

				acquisitionHandler.entityAcquired(dtsSession, rowNumber, entity);
			}
			acquisitionHandler.entityAcquiredFinished(dtsSession, rowNumber);

			rs.close();
			acquisitionHandler.resultSetClosed(dtsSession, rs);
		}
		catch (Exception ex)
		{
			// On an exception the finish and result-set callbacks are skipped, but the statement
			// is still closed and statementClosed is still reported.
			throw ex;
		}
		finally
		{
			stmt.close();
			acquisitionHandler.statementClosed(dtsSession, stmt);
		}
	}
//----------------------------------------------------
	public static void addValues(Object entity, OrmPersistenceField persistenceField, boolean isPpst, List<Integer> sqlTypeList1, List<Integer> sqlTypeList2, BcInteger typeIndex, Collection<Object> valueCollection, BcInteger arrayIndex) throws Exception
	{
		List<Object> valueList = new ArrayList();

		// typeIndex is a cursor into sqlTypeList1 that stays shared through the whole flattening;
		// a value that isAdd leaves out still consumes its type slot, so later values stay aligned
		// with their types.
		if (!isAdd(persistenceField, isPpst))
		{
			typeIndex.value ++;
			return;
		}

		// A null value adds one null with its type, unless isTarget rules out the current array
		// position; then nothing is added and typeIndex does not advance.
		if (entity == null)
		{
			if (!isTarget(persistenceField, arrayIndex))
				return;

			valueCollection.add(null);
			sqlTypeList2.add(sqlTypeList1.get(typeIndex.value));
			typeIndex.value ++;
			return;
		}

		Class valueClass = entity.getClass();

		// Arrays other than byte[] are walked element by element, while byte[] counts as one
		// binary column and falls to the scalar branch.
		if (valueClass.isArray() && valueClass != byte[].class)
	    {
			List<Object> values = getValueList_Array(entity, persistenceField, isPpst, sqlTypeList1, sqlTypeList2, typeIndex, arrayIndex);
			valueCollection.addAll(values);
		}
	    else
		{
			if (!isPersistence(valueClass))
			{
				// A non-scalar value is a nested entity: its entity context adds its own values
				// and types, then the result of each of its getter methods is appended with no
				// matching entry in sqlTypeList2.
				OrmEntityContext entityContext = OrmEntityContextManager.getInstance().getEntityContext(valueClass);

				List<Object> values = entityContext.createValueList(entity, isPpst, sqlTypeList1, sqlTypeList2, typeIndex, arrayIndex);
				valueCollection.addAll(values);

				List<Method> methodList = entityContext.getGetterMethodList();
				for (int i = 0; i < methodList.size(); i++)
				{
					Method method = methodList.get(i);
					Object methodValue = method.invoke(entity);
					valueCollection.add(methodValue);
				}
			}
			else
			{
				if (!isTarget(persistenceField, arrayIndex))
					return;

				// A scalar adds one value and copies the type at the cursor from sqlTypeList1 to
				// sqlTypeList2.
				valueCollection.add(entity);
				sqlTypeList2.add(sqlTypeList1.get(typeIndex.value));
				typeIndex.value ++;
			}
	    }
	}
//----------------------------------------------------
  public static boolean isTarget(OrmPersistenceField persistenceField, BcInteger arrayIndex) throws Exception
  {
	  // Without an array position every value is a target. Otherwise the position selects an entry
	  // of the annotation's columnName array: an empty entry excludes that element, while a
	  // position past the end or a missing annotation includes it, and the position advances on
	  // every call. With columnName {a, "", c}, elements 0 and 2 are added and element 1 is
	  // skipped.
	  if (arrayIndex == null)
		  return true;

	  boolean b = true;

	  if (persistenceField != null)
	  if (persistenceField.columnName().length > arrayIndex.value)
	  {
		  String columnName = persistenceField.columnName()[arrayIndex.value];
		  if (BcStringUtil.isEmpty(columnName))
			b = false;
	  }

	  arrayIndex.value++;

	  return b;
  }
//----------------------------------------------------
	public static List<Object> getValueList_Array(Object entity, OrmPersistenceField persistenceField, boolean isPpst, List<Integer> sqlTypeList1, List<Integer> sqlTypeList2, BcInteger typeIndex, BcInteger arrayIndex) throws Exception
	{
		List<Object> valueList = new ArrayList();
		if (entity == null) return valueList;

		// A new position counter is created when the caller passes none; nested arrays receive
		// that same counter, so positions keep counting across inner elements.
		if (arrayIndex == null) arrayIndex = new BcInteger();

		int arrayLength = Array.getLength(entity);
		for (int i = 0; i < arrayLength; i++)
		{
			Object element = Array.get(entity, i);
			addValues(element, persistenceField, isPpst, sqlTypeList1, sqlTypeList2, typeIndex, valueList, arrayIndex);
		}
		return valueList;
	}
//----------------------------------------------------
	public static boolean isAdd(OrmPersistenceField persistenceField, boolean isPpst) throws Exception
	{
		// Only a timestamp field in the isPpst case is left out; every other field, and any value
		// without an annotation, is added.
		boolean isAdd = true;

		if (persistenceField != null)
	    if (isPpst)
		{
			if (persistenceField.isTimestamp())
			{
				isAdd = false;
			}
		}

	    return isAdd;
	}

//----------------------------------------------------
	public static void putPreTrans(DtsSession dtsSession, Object entity, String tableName) throws Exception
	{
	    // The interface checks below are independent, so an entity implementing several of them
	    // gets each treatment in turn; sequence names come from MmdUtil.createTableColumnName with
	    // the table name plus sy_oid or id.
	    Class entityClass = entity.getClass();

	    if (OrmAddition.class.isAssignableFrom(entityClass))
	    {
	        // For an addition, a new object id is generated, a row holding only that id is
	        // inserted, updateNextObjectId links the previous object id to it, and noid is reset
	        // to -1; the new id is cast to int when stored.
	        OrmAddition etdmAddition = (OrmAddition) entity;
	        if (etdmAddition.isAddition())
	        {
				String dataName = MmdUtil.createTableColumnName(tableName, "sy_oid");
	            long newOid = OrmSequenceDAO.getInstance().generateNumber(dtsSession, dataName);
	            insertNewRecord(dtsSession, tableName, "sy_oid", newOid);
	            OrmPersistenceAddition.updateNextObjectId(dtsSession, tableName, etdmAddition.getObjectId(), newOid);
	            etdmAddition.setObjectId((int)newOid);
	            etdmAddition.setNoid(-1L);
	        }
	        else
	        if (etdmAddition.getObjectId() <= 0)
	        {
				String dataName = MmdUtil.createTableColumnName(tableName, "sy_oid") ;
	            long newOid = OrmSequenceDAO.getInstance().generateNumber(dtsSession, dataName);
	            insertNewRecord(dtsSession, tableName, "sy_oid", newOid);
	            etdmAddition.setObjectId(newOid);
	            etdmAddition.setNoid(-1L);
	        }
	        etdmAddition.setAddTimestamp(BcTimeUtil.createCalendar());

	        // Here a missing data id is generated but no row is inserted for it, unlike the
	        // standalone OrmDataId branch below, which also inserts an id row.
	        if (OrmDataId.class.isAssignableFrom(entityClass))
	        {
	            OrmDataId etdmDataId = (OrmDataId)entity;
	            if (etdmDataId.getDataId() <= 0)
	            {
					int newDataId = OrmSequenceDAO.getInstance().generateNumber_int(dtsSession, MmdUtil.createTableColumnName(tableName, "id"));
	                etdmDataId.setDataId(newDataId);
		        }
	        }
	    }
	    else
	    if (OrmDataId.class.isAssignableFrom(entityClass))
	    {
	        OrmDataId etdmDataId = (OrmDataId)entity;
	        if (etdmDataId.getDataId() <= 0)
	        {
				int newDataId = OrmSequenceDAO.getInstance().generateNumber_int(dtsSession, MmdUtil.createTableColumnName(tableName, "id"));
	            etdmDataId.setDataId(newDataId);
	            insertNewRecord(dtsSession, tableName, "id", newDataId);
	        }
	    }

	    if (OrmAddOnly.class.isAssignableFrom(entityClass))
	    {
	        OrmAddOnly etdmAddOnly = (OrmAddOnly) entity;
	        // An add-only entity gets a data id, an inserted id row and an add timestamp only when
	        // its id is not yet set.
	        if (etdmAddOnly.getDataId() <= 0)
	        {
				int newDataId = OrmSequenceDAO.getInstance().generateNumber_int(dtsSession, MmdUtil.createTableColumnName(tableName, "id"));
	            etdmAddOnly.setDataId(newDataId);
	            insertNewRecord(dtsSession, tableName, "id", newDataId);
	            etdmAddOnly.setAddTimestamp(BcTimeUtil.createCalendar());
	        }
	    }

	    if (OrmOverwrite.class.isAssignableFrom(entityClass))
	    {
	        OrmOverwrite etdmOverwrite = (OrmOverwrite) entity;
	        // A positive data id marks an existing record, which gets a new update timestamp.
	        if (etdmOverwrite.getDataId() > 0)
	        {
	            etdmOverwrite.setUpdateTimestamp(BcTimeUtil.createCalendar());
	        }
	    }
	}
//----------------------------------------------------
	public static int insertNewRecord(DtsSession dtsSession, String tableName, String columnName, long objectId) throws Exception
	{
	    dtsSession.getSqlContext();
	    // The table and column names are joined into the statement as given and the id is numeric,
	    // so one row with that single column is inserted and the executeUpdate result is returned.
	    String query = " INSERT INTO " + tableName + " (" + columnName + ")" + " VALUES" + " (" + objectId + ")";
	    return SqlUtil.executeUpdate(dtsSession.getConnection(), query);
	}
//----------------------------------------------------

}
