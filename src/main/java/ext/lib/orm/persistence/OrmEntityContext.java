/*
 * Caches, per entity class, the reflective metadata and SQL pieces used to persist it: public
 * persistent fields, annotated getters and their setters, column names, primary-key members, and
 * per-table UPDATE, INSERT and SELECT query objects and texts. Each item is built on first request
 * and kept in a field or a map keyed by table or alias, so later calls return the same instance.
 * Column names list fields first and getters after, and createValueList and the SET clauses follow
 * the same order, so columns, values and SQL types line up by index. Nested entity fields and
 * array fields are expanded recursively through the contexts that OrmEntityContextManager returns
 * for their types.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.orm.entity.OrmAddition;
import ext.lib.orm.entity.OrmAdditionAnnotation;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;
import ext.lib.sql.SqlPreparedStatement;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlSetClause;
import ext.lib.sql.query.SqlUpdateQuery;
import ext.lib.sql.query.SqlWhereElement;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrmEntityContext {

    /**
     * Placeholder in an array field's column name; a run of n of these characters is replaced by
     * the element number padded with zeros to n digits.
     */
    protected static final char ARRAY_INDEX_WILDCARD = '?';

    private Class entityClass;

    /**
     * These caches stay null until their getter builds them once; the getters return the cached
     * list itself, so a caller that modifies it changes what every later caller sees.
     */
    private List<Field>       fieldList;
    private List<Method>      getterMethodList;
    private List<Method>      setterMethodList;
    private List<String>      columnNameList;
    private List<Field>       primaryKeyFieldList;
    private List<Method>      keyMethodList;
    /**
     * Stays null for a class that has no OrmPersistenceEntity annotation and is not an
     * OrmAddition.
     */
    private OrmPersistenceEntity persistenceEntity;
    /**
     * Keyed by table name, because one entity can be written to several tables and each table
     * needs its own query object and SQL text.
     */
    private Map<String, SqlUpdateQuery>   updateQueryMap      = new HashMap<String, SqlUpdateQuery>();
    private Map<String, StringBuilder> updateQueryTextMap = new HashMap<String, StringBuilder>();
    private Map<String, SqlUpdateQuery>   insertQueryMap      = new HashMap<String, SqlUpdateQuery>();
    private Map<String, StringBuilder> insertQueryTextMap = new HashMap<String, StringBuilder>();
    private Map<String, List<Integer>> sqlTypeListMap = new HashMap<String, List<Integer>>();
    /**
     * Keyed by table alias; a null alias is a valid HashMap key and holds the unaliased phrase.
     */
    private Map<String, StringBuilder> selectColumnPhraseMap = new HashMap<String, StringBuilder>();

    public OrmEntityContext(Class entityClass) throws Exception {
        this.entityClass = entityClass;

        this.persistenceEntity = (OrmPersistenceEntity) entityClass.getAnnotation(OrmPersistenceEntity.class);

        // 追加定義DTOのアノテーション補完
        if (persistenceEntity == null && OrmAddition.class.isAssignableFrom(entityClass)) {
            // An OrmAddition subclass without its own annotation gets a default annotation object,
            // so later reads of primaryKeyField, primaryKeyMethod and column rules still have an
            // annotation to read.
            this.persistenceEntity = new OrmAdditionAnnotation();
        }
    }

    /**
     * 永続フィールド
     */
    public synchronized List<Field> getFieldList() throws Exception {

        if (fieldList != null) {
            return fieldList;
        }

        fieldList = new ArrayList<Field>();

        // getFields returns only public fields, inherited ones included, in no order the JVM
        // guarantees; because the list is built once, every later use in this context sees one
        // fixed order.
        Field[] fields = entityClass.getFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            if (OrmPersistenceUtil.isPersistence(field)) {
                fieldList.add(field);
            }
        }

        return fieldList;
    }

    /**
     * 永続getterメソッド
     */
    public synchronized List<Method> getGetterMethodList() throws Exception {

        if (getterMethodList != null) {
            return getterMethodList;
        }

        getterMethodList = new ArrayList<Method>();

        // getMethods also returns inherited public methods; only those that BcReflectUtil accepts
        // as getters and that carry OrmPersistenceField are kept.
        Method[] methods = entityClass.getMethods();
        for (int i = 0; i < methods.length; i++) {
            Method method = methods[i];
            if (BcReflectUtil.isGetterMethod(method)) {
                OrmPersistenceField persistenceField = method.getAnnotation(OrmPersistenceField.class);
                if (persistenceField != null) {
                    getterMethodList.add(method);
                }
            }
        }

        return getterMethodList;
    }

    /**
     * 永続setterメソッド
     */
    public synchronized List<Method> getSetterMethodList() throws Exception {

        if (setterMethodList != null) {
            return setterMethodList;
        }

        setterMethodList = new ArrayList<Method>();

        // 永続getterに対応するsetterを取得する
        getGetterMethodList();
        // The call just above fills getterMethodList, which this loop reads directly; without it
        // the field could still be null here.
        for (int i = 0; i < getterMethodList.size(); i++) {
            Method getterMethod = getterMethodList.get(i);
            // Drops the first three characters of the getter name, for example getUserId gives
            // UserId, which BcReflectUtil.toSetterMethod turns into the setter name.
            String tempName = getterMethod.getName().substring(3);
            String setterMethodName = BcReflectUtil.toSetterMethod(tempName);
            // The setter must be public and take exactly the getter's return type; if it is
            // missing, NoSuchMethodException propagates to the caller.
            Method setterMethod = entityClass.getMethod(setterMethodName, new Class[] { getterMethod.getReturnType() });
            setterMethodList.add(setterMethod);
        }

        return setterMethodList;
    }

    /**
     * SqlUpdateQuery オブジェクトの保有
     */
    public synchronized SqlUpdateQuery getUpdateQuery(SqlContext sqlContext, String tableName) throws Exception {

        SqlUpdateQuery updateQuery = updateQueryMap.get(tableName);
        if (updateQuery != null) {
            return updateQuery;
        }

        // Built once per table name; every later call for that table returns this same mutable
        // object.
        updateQuery = new SqlUpdateQuery();
        updateQuery.tableName = tableName;

        // One SET clause per column, in column-list order, with a null second argument, so the
        // clause names only the column and the value is bound later by parameter position.
        List<String> columnNameList = this.getColumnNameList(null); // 自身のSETエレメント
        for (int i = 0; i < columnNameList.size(); i++) {
            String columnName = columnNameList.get(i);
            SqlSetClause setClause = new SqlSetClause(columnName, null);
            updateQuery.addSetClause(setClause);
        }

        // WHERE elements come from OrmPersistenceUtil for this class and its annotation, so they
        // are the same for every table name.
        List<SqlWhereElement> whereElementList = OrmPersistenceUtil.createWhereClauseList(entityClass, persistenceEntity, null);
        updateQuery.getWhereElementList().addAll(whereElementList);

        // Must run after the SET clauses exist, because it only changes clauses already in the
        // list.
        this.setTimeStampFunction(sqlContext, updateQuery);

        // getInsertQuery stores this same instance as well, so any change to it also affects
        // INSERT text that has not been built yet.
        updateQueryMap.put(tableName, updateQuery);
        return updateQuery;
    }

    /**
     * SqlUpdateQuery の生成
     */
    public synchronized StringBuilder getUpdateQueryText(SqlContext sqlContext, String tableName) throws Exception {

        StringBuilder sb = updateQueryTextMap.get(tableName);
        if (sb != null) {
            return sb;
        }

        SqlUpdateQuery updateQuery = getUpdateQuery(sqlContext, tableName);
        // The returned StringBuilder is the cached one, so appending to it changes the text every
        // later caller gets for this table.
        sb = sqlContext.buildUpdateQueryForPrepareStatement(updateQuery);

        updateQueryTextMap.put(tableName, sb);
        return sb;
    }

    /**
     * SqlInsertQuery オブジェクトの取得
     */
    public synchronized SqlUpdateQuery getInsertQuery(SqlContext sqlContext, String tableName) throws Exception {

        SqlUpdateQuery insertQuery = insertQueryMap.get(tableName);
        if (insertQuery != null) {
            return insertQuery;
        }

        // INSERT reuses the UPDATE query object itself, with the same columns and timestamp
        // functions; only the text builder called from getInsertQueryText differs.
        insertQuery = getUpdateQuery(sqlContext, tableName); // UpdateQueryに同じ

        insertQueryMap.put(tableName, insertQuery);
        return insertQuery;
    }

    /**
     * SqlInsertQuery の生成
     */
    public synchronized StringBuilder getInsertQueryText(SqlContext sqlContext, String tableName) throws Exception {

        StringBuilder sb = insertQueryTextMap.get(tableName);
        if (sb != null) {
            return sb;
        }

        SqlUpdateQuery insertQuery = getInsertQuery(sqlContext, tableName);
        // Cached apart from the UPDATE text because this comes from a different SqlContext
        // builder, although both start from the same query object.
        sb = sqlContext.buildInsertQueryForPrepareStatement(insertQuery);

        insertQueryTextMap.put(tableName, sb);
        return sb;
    }

    /** テーブルの抜き出しに使う select query オブジェクトの取得 */
    private Map<String, SqlSelectQuery> selectQueryMap = new HashMap<String, SqlSelectQuery>();

    public synchronized SqlSelectQuery getSelectQuery(SqlContext sqlContext, String tableName) throws Exception {

        SqlSelectQuery selectQuery = selectQueryMap.get(tableName);
        if (selectQuery != null) {
            return selectQuery;
        }

        selectQuery = new SqlSelectQuery();
        selectQuery.setFromClause(tableName);

        List<String> columnNameList = getColumnNameList(null);
        // Unaliased names, in the same order as the UPDATE SET clauses.
        selectQuery.getSelectColumnList().addAll(columnNameList);

        // Same WHERE elements as the UPDATE query, so a row read by this query is the row that the
        // UPDATE for the same entity targets.
        List<SqlWhereElement> whereElementList = OrmPersistenceUtil.createWhereClauseList(entityClass, persistenceEntity, null);
        selectQuery.getWhereElementList().addAll(whereElementList);

        selectQueryMap.put(tableName, selectQuery);

        return selectQuery;
    }

    /**
     * 自身が永続化する際のカラムエレメント名
     */
    public List<String> getColumnNameList(String tableAlias) throws Exception {

        // Only the lazy build is locked; the cached list is built with a null prefix, so its names
        // carry no table prefix.
        synchronized (this) {
            if (this.columnNameList == null) {
                this.columnNameList = cretaeColumnNameList(null);
            }
        }

        List<String> aliasedColumnNameList;

        // With an alias a new list is made on every call, for example alias t and column USER_ID
        // joined by BcStringUtil.DOT_STR; the cached list is never changed.
        if (!BcStringUtil.isEmpty(tableAlias)) {
            aliasedColumnNameList = new ArrayList<String>();
            for (int i = 0; i < this.columnNameList.size(); i++) {
                String columnName = columnNameList.get(i);
                String aliasedColumnName = tableAlias + BcStringUtil.DOT_STR + columnName;
                aliasedColumnNameList.add(aliasedColumnName);
            }
        } else {
            // Without an alias the cached list itself is returned, so callers must not modify it.
            aliasedColumnNameList = this.columnNameList;
        }

        return aliasedColumnNameList;
    }

    /**
     * 永続化する際のカラムに対応する SQL_TYPE を保有
     */
    public synchronized List<Integer> getSqlTypeList(DtsSession dtsSession, String tableName) throws Exception {

        // This method is synchronized, like the other caches; on a miss the types are read from
        // the connection.
        List<Integer> sqlTypeList = sqlTypeListMap.get(tableName);
        if (sqlTypeList != null) {
            return sqlTypeList;
        }

        List<String> columnNameList = this.getColumnNameList(null); // 自身のSETエレメント
        SqlContext sqlContext = dtsSession.getSqlContext();
        // One SQL type per column, in column-list order, read through the session's connection;
        // createValueList indexes this list by the same positions.
        sqlTypeList = sqlContext.getSqlTypeList(dtsSession.getConnection(), tableName, columnNameList);

        sqlTypeListMap.put(tableName, sqlTypeList);

        return sqlTypeList;
    }

    /**
     * SELECT 句のカラム部分の取得
     */
    public synchronized StringBuilder getSelectColumnPhrase(String tableAlias) throws Exception {

        // A null alias is its own key, so aliased and unaliased phrases are cached apart.
        StringBuilder sb = selectColumnPhraseMap.get(tableAlias);
        if (sb != null) {
            return sb;
        }

        List<String> columnNameList = this.getColumnNameList(tableAlias);

        sb = new StringBuilder();

        // Names are joined with lineSeparator, COMMA_STR and SPACE_STR in that order, so every
        // column after the first starts a new line with a leading comma.
        sb.append(BcStringUtil.marge(columnNameList, BcStringUtil.lineSeparator + BcStringUtil.COMMA_STR + BcStringUtil.SPACE_STR));

        selectColumnPhraseMap.put(tableAlias, sb);
        return sb;
    }

    /**
     * 永続化プライマリーキーのフィールドリスト
     */
    public synchronized List<Field> getPrimaryKeyFieldList() throws Exception {

        if (primaryKeyFieldList != null) {
            return primaryKeyFieldList;
        }

        primaryKeyFieldList = new ArrayList<Field>();

        // primaryKeyField is a comma-separated list of public field names, for example id,subId
        // gives two key fields in that order; an empty value gives an empty list.
        if (!BcStringUtil.isEmpty(persistenceEntity.primaryKeyField())) {
            List<String> keyFieldNameList = BcStringUtil.stringTokenize(persistenceEntity.primaryKeyField(), ',', false, true);
            for (int i = 0; i < keyFieldNameList.size(); i++) {
                // getField finds only public fields; an unknown name throws NoSuchFieldException.
                Field field = entityClass.getField(keyFieldNameList.get(i));
                primaryKeyFieldList.add(field);
            }
        }

        return primaryKeyFieldList;
    }

    /**
     * 永続化プライマリーキーのメソッドリスト
     */
    public synchronized List<Method> getPrimaryKeyMethodList() throws Exception {

        if (keyMethodList != null) {
            return keyMethodList;
        }

        keyMethodList = new ArrayList<Method>();

        if (!BcStringUtil.isEmpty(persistenceEntity.primaryKeyMethod())) {
            List<String> keyMethodNameList = BcStringUtil.stringTokenize(persistenceEntity.primaryKeyMethod(), ',', false, true);
            for (int i = 0; i < keyMethodNameList.size(); i++) {
                String methodName = keyMethodNameList.get(i);

                // Each key method must be public and take no arguments.
                Method method = entityClass.getMethod(methodName, (Class[]) null);
                keyMethodList.add(method);
            }
        }

        return keyMethodList;
    }

    /**
     * プライマリーキー値の設定
     */
    public void setPrimaryKeyValue(DtsSession dtsSession, SqlPreparedStatement ppst, String tableName, BcInteger primaryKeyOffset, Object entity) throws Exception {

        SqlContext sqlContext = dtsSession.getSqlContext();

        List<Field> primaryKeyFieldList = this.getPrimaryKeyFieldList();
        for (int i = 0; i < primaryKeyFieldList.size(); i++) {
            Field field = primaryKeyFieldList.get(i);
            Object value = field.get(entity);

            // Incremented before binding because JDBC parameter indexes start at 1: starting from
            // 0, the first key goes to 1, and starting from 5, after five SET values, two key
            // fields go to 6 and 7.
            primaryKeyOffset.value++;

            // The column's SQL type is looked up through the connection on every call; the
            // sqlTypeListMap cache is not used here.
            int sqlType = sqlContext.getSqlType(dtsSession.getConnection(), tableName, OrmPersistenceUtil.toColumnName(persistenceEntity, field));
            sqlContext.setPreStmtValue(ppst, primaryKeyOffset.value, value, sqlType);
        }

        List<Method> keyMethodList = this.getPrimaryKeyMethodList();
        for (int i = 0; i < keyMethodList.size(); i++) {
            Method method = keyMethodList.get(i);
            // A key method must carry OrmPersistenceField, and its first columnName gives the
            // column whose type is looked up.
            OrmPersistenceField persistenceField = method.getAnnotation(OrmPersistenceField.class);

            Object value = method.invoke(entity);

            // Method keys are bound after all field keys, continuing the same counter, so on
            // return the counter holds the last index used.
            primaryKeyOffset.value++;

            int sqlType = sqlContext.getSqlType(dtsSession.getConnection(), tableName, persistenceField.columnName()[0]);
            sqlContext.setPreStmtValue(ppst, primaryKeyOffset.value, value, sqlType);
        }
    }

    /**
     * プライマリーキー値の設定
     */
    public void setPrimaryKeyValue(DtsSession dtsSession, SqlPreparedStatement ppst, String tableName, Object entity) throws Exception {
        // A fresh counter starts at zero, so the key values are bound from parameter 1 on.
        BcInteger primaryKeyOffset = new BcInteger();
        setPrimaryKeyValue(dtsSession, ppst, tableName, primaryKeyOffset, entity);
    }

    /**
     * 更新系フィールドのID生成
     */
    public void autoSequence(DtsSession dtsSession, String tableName, Object entity) throws Exception {
        // 各フィールド単位に調べる
        for (int i = 0; i < this.getFieldList().size(); i++) {
            Field field = this.getFieldList().get(i);
            OrmPersistenceField persistenceField = field.getAnnotation(OrmPersistenceField.class);
            if (persistenceField == null) {
                continue;
            }

            // ID生成指定のあるものに限定
            long[] sequence = persistenceField.sequence();
            // Only fields whose sequence array has a positive second element take part; the array
            // needs at least two elements.
            if (sequence[1] <= 0) {
                continue;
            }

            // フィールド値があるものは対処しない
            Number id = (Number) BcReflectUtil.getFieldValue(field.getName(), entity);
            // A positive value is kept; null, zero or a negative value gets a new id. A field
            // whose value is not a Number fails with ClassCastException.
            if (id != null && id.longValue() > 0) {
                continue;
            }

            // テーブル固有のシーケンス名の生成
            String columnName = OrmPersistenceUtil.toColumnName(persistenceEntity, field);
            // The sequence name combines table and column, so the same field written to two tables
            // draws from two separate sequences.
            String sequenceName = MmdUtil.createTableColumnName(tableName, columnName);

            // ID生成と、フィールドの型ごとの処理
            Number newId = OrmSequenceDAO.getInstance().generateNumber(dtsSession, sequenceName);
            // Narrower types keep only the low part of the generated number, for example 200
            // becomes -56 as a byte; fields of any other type are left unchanged.
            if (field.getType().equals(Long.class) || field.getType().equals(long.class)) {
                BcReflectUtil.setFieldValue(field, entity, newId);
            } else if (field.getType().equals(Integer.class) || field.getType().equals(int.class)) {
                BcReflectUtil.setFieldValue(field, entity, Integer.valueOf(newId.intValue()));
            } else if (field.getType().equals(Short.class) || field.getType().equals(short.class)) {
                BcReflectUtil.setFieldValue(field, entity, Short.valueOf(newId.shortValue()));
            } else if (field.getType().equals(Byte.class) || field.getType().equals(byte.class)) {
                BcReflectUtil.setFieldValue(field, entity, Byte.valueOf(newId.byteValue()));
            }
        }
    }

    /**
     * タイムスタンプカラムへの時刻関数の設定
     */
    public void setTimeStampFunction(SqlContext sqlContext, SqlUpdateQuery updateQuery) throws Exception {

        // Only this class's own fields are checked; getters and nested entity columns never get
        // the timestamp function.
        List<String> timeStampList = new ArrayList<String>();

        for (int i = 0; i < this.getFieldList().size(); i++) {
            Field field = this.getFieldList().get(i);
            OrmPersistenceField persistenceField = field.getAnnotation(OrmPersistenceField.class);
            if (persistenceField == null) {
                continue;
            }
            if (!persistenceField.isTimestamp()) {
                continue;
            }
            String columnName = OrmPersistenceUtil.toColumnName(persistenceEntity, field);
            timeStampList.add(columnName);
        }

        // Matching is by exact, case-sensitive column name; calling this again overwrites the same
        // clause with a new function value.
        for (int i = 0; i < updateQuery.getSetClauseList().size(); i++) {
            SqlSetClause setClause = updateQuery.getSetClauseList().get(i);
            for (int j = 0; j < timeStampList.size(); j++) {
                String columnName = timeStampList.get(j);
                if (setClause.columnName.equals(columnName)) {
                    setClause.function = sqlContext.func_clockTimestamp();
                }
            }
        }
    }

    /**
     * 自身が永続化する際のカラムエレメント
     */
    public List<String> cretaeColumnNameList(String prefix) throws Exception {

        // prefix2 is used only for getter columns; fields receive the original prefix, which may
        // be null.
        String prefix2 = (prefix != null) ? prefix : "";

        List<String> columnNameList = new ArrayList<String>();

        // フィールド
        for (int i = 0; i < this.getFieldList().size(); i++) {
            Field field = this.getFieldList().get(i);
            // Repeats the filter getFieldList already applied, so this continue never skips a
            // field from that list.
            if (!OrmPersistenceUtil.isPersistence(field)) {
                continue; // トランジェントなフィールド・メソッドを持つフィールド
            }
            List<String> fieldColumnNames = cretaeColumnNameList_Field(field, prefix);
            columnNameList.addAll(fieldColumnNames);
        }

        // メソッド
        for (int i = 0; i < this.getGetterMethodList().size(); i++) {
            // Getter columns always follow all field columns, which is the order createValueList
            // relies on.
            Method method = this.getGetterMethodList().get(i);
            OrmPersistenceField getterMethodAnnotation = method.getAnnotation(OrmPersistenceField.class);

            // get メソッド
            String tmpStr = prefix2 + getterMethodAnnotation.columnName()[0];

            columnNameList.add(tmpStr);
        }

        return columnNameList;
    }

    public List<String> cretaeColumnNameList_Field(Field field, String prefix) throws Exception {

        List<String> columnNames = new ArrayList<String>();

        OrmPersistenceField persistenceField = field.getAnnotation(OrmPersistenceField.class);

        Class fieldType = field.getType();
        // An array field may expand to many columns, one or more per element.
        if (fieldType.isArray() && fieldType != byte[].class) {
            List<String> arrayColumnNames = cretaeColumnNameList_ArrayField(field);
            columnNames.addAll(arrayColumnNames);
        } else {
            OrmPersistenceEntity fieldTypeEntity = (OrmPersistenceEntity) fieldType.getAnnotation(OrmPersistenceEntity.class);
            // The field's type decides the path: an annotated entity type expands into its own
            // columns, and any other type is one scalar column.
            if (fieldTypeEntity == null) {
                // スカラーフィールド
                String columnName = OrmPersistenceUtil.toColumnName(persistenceEntity, field, prefix);
                columnNames.add(columnName);
            } else {
                // 構造フィールド
                String entityPrefix = null;
                // Only this field's own first columnName becomes the nested prefix; the outer
                // prefix is not combined with it, and with no columnName the nested columns are
                // unprefixed.
                if (persistenceField != null && persistenceField.columnName().length > 0) {
                    entityPrefix = persistenceField.columnName()[0];
                }

                // Uses the context of the field's type, so its lists and caches are shared with
                // every other use of that type.
                OrmEntityContext entityContext = OrmEntityContextManager.getInstance().getEntityContext(fieldType);
                List<String> entityColumnNames = entityContext.cretaeColumnNameList(entityPrefix);

                columnNames.addAll(entityColumnNames);
            }
        }
        return columnNames;
    }

    public List<String> cretaeColumnNameList_ArrayField(Field arrayField) throws Exception {

        Class componentType = OrmPersistenceUtil.getComponentType(arrayField.getType());
        OrmPersistenceField persistenceField = arrayField.getAnnotation(OrmPersistenceField.class);

        List<String> result = new ArrayList<String>();
        List<String> baseColumnNames = new ArrayList<String>();

        // With no columnName at all, no base names are made and the field adds no columns.
        if (persistenceField.columnName().length == 1) {
            // 配列のカラム名は ? のプレースホルダーを持ち、baseNumberからarrayLengthに従って連番に変換する
            {
                String columnName = persistenceField.columnName()[0];
                // For example ITEM??_CD with baseNumber 1 and arrayLength 3: the first ? is at 4
                // and the run is two long, giving ITEM01_CD, ITEM02_CD and ITEM03_CD.
                int wcIndex = columnName.indexOf(ARRAY_INDEX_WILDCARD);
                String tmpStr = columnName.substring(wcIndex); // 最初の?以降
                int wcLength = 0;
                for (int i = 0; i < tmpStr.length(); i++) {
                    // Only the run that starts at the first ? is counted; a later ? after other
                    // characters does not widen the number.
                    if (tmpStr.charAt(i) == ARRAY_INDEX_WILDCARD) {
                        wcLength++;
                    } else {
                        break;
                    }
                }
                String wcStr = BcStringUtil.fill(ARRAY_INDEX_WILDCARD, wcLength);
                for (int i = 0; i < persistenceField.arrayLength(); i++) {
                    int num = persistenceField.baseNumber() + i;
                    String numStr = BcStringUtil.fillPrefix(Integer.toString(num), wcLength, '0');
                    String convertedColumnName = BcStringUtil.replace(columnName, wcStr, numStr).toString();
                    baseColumnNames.add(convertedColumnName);
                }
            }
        } else if (persistenceField.columnName().length > 1) {
            // columnNameプロパティが１つを越える場合、プロパティのカラム名を用いる
            List<String> columnNames = Arrays.asList(persistenceField.columnName());
            // Several names are used as given, one per element, and baseNumber and arrayLength are
            // ignored; they are copied into an ArrayList before empty names are dropped, for
            // example A, empty, C gives A and C.
            columnNames = new ArrayList(columnNames);
            columnNames = BcCollectionUtil.toNotEmptyList(columnNames); // 空のカラム名を除外
            baseColumnNames.addAll(columnNames);
        }

        // This local shadows the field of the same name and describes the component type, not this
        // entity.
        OrmPersistenceEntity persistenceEntity = (OrmPersistenceEntity) componentType.getAnnotation(OrmPersistenceEntity.class);
        if (persistenceEntity != null) {
            // 配列要素は構造体
            for (int i = 0; i < baseColumnNames.size(); i++) {
                String baseColumnName = baseColumnNames.get(i);
                OrmEntityContext entityContext = OrmEntityContextManager.getInstance().getEntityContext(componentType);
                // Each base name is passed as the prefix to the component type's column list, so
                // every element repeats all of the component's columns under its own prefix.
                List<String> entityColumnNames = entityContext.cretaeColumnNameList(baseColumnName);
                result.addAll(entityColumnNames);
            }
        } else {
            // 配列要素はスカラ
            result.addAll(baseColumnNames);
        }

        return result;
    }

    /**
     * valueList を生成する
     */
    public List<Object> createValueList(Object entity, boolean isPpst, List<Integer> sqlTypeList, List<Integer> jdbcTypeList, BcInteger typeIndex, BcInteger arrayIndex)
    throws Exception {

        List<Object> valueList = new ArrayList<Object>();

        List<Field> fieldList = this.getFieldList();
        for (int i = 0; i < fieldList.size(); i++) {
            Field field = fieldList.get(i);
            // field.get works here because getFieldList holds only public fields.
            Object fieldValue = field.get(entity);
            OrmPersistenceField persistenceField = field.getAnnotation(OrmPersistenceField.class);

            // typeIndex and arrayIndex are shared counters that OrmPersistenceUtil may advance, so
            // the getter loop below continues from where the fields stopped.
            OrmPersistenceUtil.addValues(fieldValue, persistenceField, isPpst, sqlTypeList, jdbcTypeList, typeIndex, valueList, arrayIndex);
        }

        List<Method> methodList = this.getGetterMethodList();
        for (int i = 0; i < methodList.size(); i++) {
            Method method = methodList.get(i);

            // Each getter adds exactly one value, whatever isPpst is, and takes its type at the
            // current typeIndex; if the fields used indexes 0 to 3, the first getter takes
            // sqlTypeList entry 4.
            Object methodValue = method.invoke(entity);
            valueList.add(methodValue);
            jdbcTypeList.add(sqlTypeList.get(typeIndex.value));
            typeIndex.value++;
        }

        return valueList;
    }

}
