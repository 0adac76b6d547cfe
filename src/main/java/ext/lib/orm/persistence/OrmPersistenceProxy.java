/*
 * Maps entity objects to table rows and back by fanning each SQL-building and row-reading step out
 * over a fixed, ordered list of OrmPersistence implementations, and by driving prepared statements
 * for batch saves, key-based loads and deletes. One shared instance is created lazily through a
 * holder class, and its constructor fills the list once. Batch saves read per-class metadata from
 * OrmEntityContextManager, try an update first and fall back to an insert for each entity, then
 * close both statements. Loading a row walks the entity's fields and then its setter methods,
 * passing a single BcInteger column position down through nested objects and arrays. Deletes and
 * newest-object-id lookups work on the sy_oid, id and sy_noid columns.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.core.BcLangUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdField;
import ext.base.reflect.BcReflectUtil;
import ext.base.util.BcObjectConvertor;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.entity.OrmAddOnly;
import ext.lib.orm.entity.OrmAddition;
import ext.lib.orm.entity.OrmDataId;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.orm.entity.OrmObjectId;
import ext.lib.orm.entity.OrmOverwrite;
import ext.lib.sql.SqlPreparedStatement;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlUpdateQuery;
import ext.lib.sql.query.SqlWhereElement;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * OrmPersistence의 대리자 역할을 하는 Proxy 클래스이다. Proxy 인터페이스를 이용하지 않은 간단한 구현으로 되어 있으며 Singleton 클래스이다.
 * 
 */
public class OrmPersistenceProxy extends BcLoggableObject {
    /**
     * OrmPersistence를 구현한 클래스들의 리스트로서 다음 클래스들을 쓴다.
     * 
     * <li> {@link OrmPersistenceObjectId}
     * <li> {@link OrmPersistenceDataId}
     * <li> {@link OrmPersistenceAddition}
     * <li> {@link OrmPersistenceAddOnly}
     * <li> {@link OrmPersistenceOverwrite}
     * <li> {@link OrmPersistenceApplyPeriodTimestamp}
     * <li> {@link OrmPersistenceApplyPeriodDate}
     * <li> {@link OrmPersistenceTreeNode}
     * <li> {@link OrmPersistenceDomain}
     */
    protected List<OrmPersistence> persistenceList;
    /**
     * OrmPersistenceAddition 클래스의 인스턴스.
     */
    protected OrmPersistenceAddition persistenceAddition = new OrmPersistenceAddition();
    /**
     * OrmPersistenceDataId 클래스의 인스턴스.
     */
    protected OrmPersistenceDataId persistenceDataId = new OrmPersistenceDataId();
    /**
     * OrmPersistenceAddOnly 클래스의 인스턴스.
     */
    protected OrmPersistenceAddOnly persistenceAddOnly = new OrmPersistenceAddOnly();
    /**
     * OrmPersistenceOverwrite 클래스의 인스턴스.
     */
    protected OrmPersistenceOverwrite persistenceOverwrite = new OrmPersistenceOverwrite();
    /**
     * 로그를 찍을지를 결정하는 스위치이다.
     */
    public boolean logEnabled = false;

    /**
     * The JVM initializes this holder class only on the first getInstance call, and it does so
     * once, so the single instance is built lazily without explicit locking.
     */
    private static final class SingletonHolder {
        private static final OrmPersistenceProxy instance = new OrmPersistenceProxy();
    }

    /**
     * The list order set here is the order every fan-out method uses. createCommonSelectPhrase and
     * transResultset both walk it in this same order, so the order of entries decides the order of
     * selected columns and the order in which they are read back. The DataId and Addition entries
     * are the same objects held in the fields that putEntity uses. The AddOnly and Overwrite
     * entries are separate instances from the fields that putEntitys_1 uses.
     */
    private OrmPersistenceProxy() {
        persistenceList = new ArrayList<OrmPersistence>();
        persistenceList.add(new OrmPersistenceObjectId());
        persistenceList.add(persistenceDataId);
        persistenceList.add(persistenceAddition);
        persistenceList.add(new OrmPersistenceAddOnly());
        persistenceList.add(new OrmPersistenceOverwrite());
        persistenceList.add(new OrmPersistenceApplyPeriodTimestamp());
        persistenceList.add(new OrmPersistenceApplyPeriodDate());
        persistenceList.add(new OrmPersistenceTreeNode());
        persistenceList.add(new OrmPersistenceDomain());
    }

    /**
     * Always returns the same object. The first call triggers the private constructor through the
     * holder class.
     */
    public static OrmPersistenceProxy getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 디버깅 로그를 찍는다.
     */
    protected void log(BcLogger logger, Object log) {
        // logEnabled is a public, unsynchronized field on the shared instance, so switching it
        // affects every caller. It gates only the messages sent through this method, not the
        // direct BcLogUtil.debug calls elsewhere in the class.
        if (logEnabled) {
            logger.debug(log);
        }
    }

    /**
     * 논리적으로 삭제를 한다.
     */
    public int logicalDeleteByDataId(BcLogger logger, DtsSession dtsSession, String tableName, int dataId) throws Exception {
        // Resolves the data id to the newest live object id. When no row matches,
        // getObjectIdNewest returns -1, and that value is passed on unchanged.
        int objectId = getObjectIdNewest(dtsSession, tableName, dataId);
        BcLogUtil.debug("logicalDeleteByDataId:objectId = " + objectId);
        return OrmPersistenceAddition.logicalDeleted(logger, dtsSession, tableName, objectId);
    }

    public int logicalDeleteByDataId(DtsSession dtsSession, String tableName, int dataId) throws Exception {
        // Same operation, using the default logger.
        return logicalDeleteByDataId(BcLogUtil.getDefaultLogger(), dtsSession, tableName, dataId);
    }

    /**
     * 논리적으로 삭제를 한다.
     */
    public int logicalDeleteByObjectId(BcLogger logger, DtsSession dtsSession, String tableName, long objectId, int userId) throws Exception {
        BcLogUtil.debug("logicalDeleteByObjectId:objectId = " + objectId);
        // Unlike the data-id form, the object id is used as given, with no lookup, and the user id
        // is forwarded to logicalDeleted.
        return OrmPersistenceAddition.logicalDeleted(logger, dtsSession, tableName, objectId, userId);
    }

    public int logicalDeleteByDataId(DtsSession dtsSession, String tableName, int dataId, @SuppressWarnings("rawtypes") Class entityClass) throws Exception {
        // Delegates to the three-argument form, which uses the default logger.
        return logicalDeleteByDataId(dtsSession, tableName, dataId);
    }

    public int physicalDeleteByObjectId(DtsSession dtsSession, String tableName, long objectId) throws Exception {
        int deletedCount = 0;
        // The object id is concatenated as a numeric literal. Every row with that sy_oid is
        // removed, with no sy_noid filter. For example, objectId 42 gives "DELETE FROM T WHERE
        // sy_oid=42".
        String query = "DELETE FROM " + tableName + " WHERE " + "sy_oid" + "=" + objectId;
        // Runs on the session's own connection and returns the row count that
        // SqlUtil.executeUpdate reports.
        return SqlUtil.executeUpdate(dtsSession.getConnection(), query);
    }

    public int physicalDeleteByDataId(DtsSession dtsSession, String tableName, long dataId) throws Exception {
        int deletedCount = 0;
        // Removes every row carrying this id. getObjectIdNewest shows that several rows, with
        // different sy_oid values, can share one id, so this can delete more than one row.
        String query = "DELETE FROM " + tableName + " WHERE " + "id" + "=" + dataId;
        return SqlUtil.executeUpdate(dtsSession.getConnection(), query);
    }

    /**
     * persistenceList에 담겨진 OrmPersistence에 대해서 각 클래스의 setSetClause를 호출하여 SET 구문들을 StringBuilder에
     * 담아서 반환한다.
     */
    public StringBuilder createCommonSetPhrase(SqlContext sqlContext, Object entity) throws Exception {
        // A single list is shared by all implementations. Each one may add its own "column=value"
        // phrases for the entity.
        List<String> phraseList = new ArrayList<String>();

        for (int i = 0; i < persistenceList.size(); i++) {
            OrmPersistence persistence = persistenceList.get(i);
            // Each implementation is called in list order with the same list and entity, so
            // phrases appear in the order the implementations add them.
            persistence.setSetClause(sqlContext, phraseList, entity);
        }

        StringBuilder sb = new StringBuilder(256);
        // Joins the phrases: the first gets a leading space and the rest get commas. For example,
        // ["a=1","b=2"] gives " a=1,b=2". An empty list gives an empty builder.
        for (int i = 0; i < phraseList.size(); i++) {
            if (i == 0)
                sb.append(' ');
            else
                sb.append(',');

            sb.append(phraseList.get(i));
        }

        return sb;
    }

    /**
     * persistenceList에 담겨진 OrmPersistence에 대해서 각 클래스의 setSetClause를 호출하여 SET 구문들을 SqlUpdateQuery에
     * 설정한다.
     */
    public void createCommonSetPhrase(SqlUpdateQuery updateQuery, Object entity) throws Exception {

        // Same fan-out as the string form, but each implementation writes its SET items straight
        // into updateQuery instead of returning text.
        for (int i = 0; i < persistenceList.size(); i++) {
            OrmPersistence persistence = persistenceList.get(i);
            persistence.setSetClause(updateQuery, entity);
        }

    }

    /**
     * persistenceList에 담겨진 OrmPersistence에 대해서 각 클래스의 getSelectColumnName를 호출하여 SELECT 구문들을 StringBuilder에
     * 담아서 반환한다.
     */
    public String createCommonSelectPhrase(Class javaClassType, String asTable) throws Exception {
        // Collects column names from every implementation for the given class. asTable is passed
        // through and is null when the one-argument overload is used.
        List<String> columnNameList = new ArrayList<String>();

        for (int i = 0; i < persistenceList.size(); i++) {
            OrmPersistence persistence = persistenceList.get(i);
            persistence.getSelectColumnName(columnNameList, asTable, javaClassType);
        }

        StringBuilder sb = new StringBuilder(256);
        // Same join as the SET phrase. For example, ["sy_oid","id"] becomes " sy_oid,id", ready to
        // follow SELECT.
        for (int i = 0; i < columnNameList.size(); i++) {
            if (i == 0)
                sb.append(' ');
            else
                sb.append(',');

            sb.append(columnNameList.get(i));
        }

        return sb.toString();
    }

    /**
     * persistenceList에 담겨진 OrmPersistence에 대해서 각 클래스의 getSelectColumnName를 호출하여 SELECT 구문들을 StringBuilder에
     * 담아서 반환한다.
     */
    public String createCommonSelectPhrase(@SuppressWarnings("rawtypes") Class entityClass) throws Exception {
        // Uses no table alias.
        return createCommonSelectPhrase(entityClass, null);
    }

    /**
     * persistenceList에 담겨진 OrmPersistence에 대해서 각 클래스의 setResultSet를 호출하여 ResultSet으로부터 엔티티 객체를 구성한다.
     */
    public void transResultset(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object entity) throws Exception {
        // Reads in the same list order used to build the select phrase, so each implementation
        // reads the columns it contributed. The one columnIndex object is shared across all
        // implementations.
        for (int i = 0; i < persistenceList.size(); i++) {
            OrmPersistence persistence = persistenceList.get(i);
            persistence.setResultSet(dtsSession, rs, columnIndex, entity);
        }
    }

    /**
     * SQL문 where절의 sy_oid 컬럼에 대한 조건 구문을 반환한다.
     */
    public String createObjectIdWhereClause(long objectId) throws Exception {
        // The leading space lets the result be appended directly to a statement. For example, 42
        // gives " WHERE sy_oid=42".
        return " WHERE " + "sy_oid" + "=" + objectId;
    }

    /**
     * SQL문 where절의 sy_oid 컬럼에 대한 조건 구문을 반환한다.
     */
    public String createWhereClause(OrmObjectId objectIdentity) throws Exception {
        // Reads the object id from the entity and builds the same sy_oid condition.
        return createObjectIdWhereClause(objectIdentity.getObjectId());
    }

    /**
     * id(데이터 아이디) 컬럼에 대한 조건 구문을 반환한다.
     */
    public String createDataIdWhereClause(int dataId) throws Exception {
        // Same shape on the id column. For example, 7 gives " WHERE id=7".
        return " WHERE " + "id" + "=" + dataId;
    }

    /**
     * id(데이터 아이디) 컬럼에 대한 조건 구문을 반환한다.
     */
    public String createDataIdWhereClause(OrmDataId etdmDataId) throws Exception {
        // Reads the data id from the entity and builds the id condition.
        return createDataIdWhereClause(etdmDataId.getDataId());
    }

    /**
     * OrmGeneralData 타입의 객체에서 sy_oid 컬럼의 값을 가지고 조건 구문을 만들어 SqlUpdateQuery 객체에 추가한다.
     */
    public void createWhereClause(OrmGeneralData generalData, SqlUpdateQuery updateQuery) throws Exception {

        // Scans every model field and adds an AND condition for each one whose column name is
        // exactly "sy_oid". If no field matches, updateQuery gets no condition from this method.
        // If there are duplicates, each adds its own condition.
        for (int i = 0; i < generalData.getModel().getFieldCount(); i++) {
            MmdField mmdField = generalData.getModel().getField(i);
            if (mmdField.columnName.equals("sy_oid")) {
                Object valueObject = generalData.getValue(i);

                SqlWhereElement whereElement = new SqlWhereElement();
                whereElement.setLogical_AND();
                // The value is rendered by SqlUtil.toWhere according to the field's sqlType, then
                // prefixed with the column name.
                whereElement.setFormula("sy_oid" + SqlUtil.toWhere("=", valueObject, mmdField.sqlType));

                updateQuery.addWhereElement(whereElement);
            }
        }

    }

    /**
     * OrmEntity Data를 DB에 저장한다. insert 또는 update를 한다.
     */
    public int putEntity(DtsSession dtsSession, int userId, String tableName, List<String> columnList, List<Object> valueList, Object entity, boolean isInsertCheck)
            throws Exception {
        // Dispatches on the runtime class. OrmAddition is checked first, so a class implementing
        // both interfaces takes the addition path. A class implementing neither writes nothing,
        // and 0 is returned.
        Class entityClass = entity.getClass();
        int updateCount = 0;

        if (OrmAddition.class.isAssignableFrom(entityClass)) {
            // Passes this proxy along so the delegate can use its helpers. The column and value
            // lists are handed over as given.
            updateCount = persistenceAddition.putEntity(dtsSession,
                                                        this,
                                                        tableName,
                                                        columnList,
                                                        valueList,
                                                        entity,
                                                        isInsertCheck);
        } else if (OrmDataId.class.isAssignableFrom(entityClass)) {
            updateCount = persistenceDataId.putEntity(dtsSession,
                                                      this,
                                                      tableName,
                                                      columnList,
                                                      valueList,
                                                      entity,
                                                      isInsertCheck);
        }

        return updateCount;
    }

    /**
     * OrmEntity Data를 DB에 저장한다. insert 또는 update를 한다.
     */
    public int putEntity(DtsSession dtsSession, int userId, String tableName, List<String> columnList, List<Object> valueList, Object entity) throws Exception {
        // Defaults isInsertCheck to true.
        return putEntity(dtsSession, userId, tableName, columnList, valueList, entity, true);
    }

    /**
     * OrmEntity Data를 DB에 저장한다.
     */
    public int putEntity(DtsSession dtsSession, String tableName, List<String> columnList, List<Object> valueList, Object entity) throws Exception {
        // Uses -1 as the user id, which the batch-save documentation describes as "ignore".
        return putEntity(dtsSession, -1, tableName, columnList, valueList, entity);
    }

    /**
     * 엔티티들을 DB에 저장한다. 업데이트를 먼저 시도하고 업데이트된 건이 없으면 인서트한다.<br>
     * PreparedStatement를 사용한다.
     * 
     * @param dtsSession
     *            데이터 소스 세션 시 필요한 자원을 관리한다.
     * @param userId
     *            현재 사용자의 아이디로, 음수(-1)값을 지정하면 무시한다.
     * @param tableName
     *            엔티티 클래스에 해당하는 테이블명
     * @param manipulationPolicy
     *            1이면 업데이트를 하지 않고 인서트만 한다.
     * @param logger
     *            로그를 찍을 로거
     * @param entitys
     *            저장할 엔티티 객체들
     * 
     * @return 실행된 SQL문에 의해 업데이트된 레코드 수
     */
    public int putEntitys_1(DtsSession dtsSession, int userId, String tableName, int manipulationPolicy, BcLogger logger, Object... entitys) throws Exception {

        // An empty call logs a warning and returns 0 before any statement is prepared.
        if (entitys.length <= 0) {
            logger.warning("putEntity:" + "entitys.length=" + entitys.length);
            return 0;
        }

        SqlContext sqlContext = dtsSession.getSqlContext();

        // 젤 처음것의 클래스를 가지고 테이블 정보를 가지고 온다.
        Class entityClass = entitys[0].getClass();
        // Metadata comes from the first element's class only. The class checks inside the loop
        // also use this class, so every entity in the call is treated as that class.
        OrmEntityContext entityContext = OrmEntityContextManager.getInstance().getEntityContext(entityClass);
        // The table's column SQL types are fetched once and reused to build each entity's value
        // list.
        List<Integer> sqlTypeList1 = entityContext.getSqlTypeList(dtsSession, tableName);

        StringBuilder updateQueryText = null;
        SqlPreparedStatement ppstUpdate = null;
        // Under insert-only policy (1), no update statement is prepared, and auto-sequencing and
        // preTrans hooks are skipped as well.
        if (manipulationPolicy != 1) {
            // 업데이트 쿼리
            updateQueryText = entityContext.getUpdateQueryText(sqlContext, tableName);
            log(logger, "updateQuery=" + updateQueryText);
            // Prepared once and reused for every entity. It is closed in the finally block.
            ppstUpdate = dtsSession.getConnection().prepareStatement(updateQueryText);
        }

        StringBuilder insertQueryText = null;
        // The insert statement is prepared lazily, only when some entity first needs an insert. In
        // a pure-update run it is never created.
        SqlPreparedStatement ppstInsert = null;

        // Declared outside the try block so the catch block can log the values of the entity that
        // failed.
        List<Object> valueList = null;
        int updateSummaryCount = 0;
        try {
            for (int i = 0; i < entitys.length; i++) {
                Object entity = entitys[i];
                if (manipulationPolicy != 1) {
                    // Runs before the value list is built, so any sequence value it assigns is
                    // included in the bound parameters.
                    entityContext.autoSequence(dtsSession, tableName, entity);
                    // 트랜잭션이 일어나기전에 하는 작업을 한다.
                    if (OrmAddition.class.isAssignableFrom(entityClass)) {
                        persistenceAddition.preTrans(dtsSession, userId, tableName, entity);
                    } else if (OrmDataId.class.isAssignableFrom(entityClass)) {
                        if (OrmAddOnly.class.isAssignableFrom(entityClass)) {
                            persistenceAddOnly.preTrans(dtsSession, userId, tableName, entity);
                        }
                        if (OrmOverwrite.class.isAssignableFrom(entityClass)) {
                            persistenceOverwrite.preTrans(dtsSession, userId, tableName, entity);
                        }
                        persistenceDataId.preTrans(dtsSession, tableName, entity);
                    }
                }
                // Fresh per entity. createValueList fills sqlTypeList2 with the types that match
                // valueList, and both the update and insert bindings use that list.
                BcInteger typeIndex = new BcInteger();
                List<Integer> sqlTypeList2 = new ArrayList<Integer>();
                valueList = entityContext.createValueList(entity, true, sqlTypeList1, sqlTypeList2, typeIndex, null);

                log(logger, "valueList=" + valueList);

                // Stays 0 in insert-only mode, so the check below always inserts.
                int updateCount = 0;
                // 업데이트 시도
                if (manipulationPolicy != 1) {
                    updateCount = putEntity_update(dtsSession, entityContext, sqlTypeList2, valueList, tableName, ppstUpdate, entity, logger);
                    log(logger, "updateCount#1=" + updateCount);
                }

                // 업데이트된 건이 없으면 인서트한다.
                if (updateCount <= 0) {
                    if (ppstInsert == null) {
                        // 인서트 쿼리
                        insertQueryText = entityContext.getInsertQueryText(sqlContext, tableName);
                        log(logger, "insertQuery=" + insertQueryText);
                        // Prepared on first need and reused for the remaining entities.
                        ppstInsert = dtsSession.getConnection().prepareStatement(insertQueryText);
                    }
                    updateCount = putEntity_insert(dtsSession, sqlTypeList2, valueList, ppstInsert, logger);
                    log(logger, "putEntity:" + "updateCount#2=" + updateCount);
                }

                // Sums per-entity counts. For example, three entities that update 1 row, insert 1
                // row after a 0-row update, and update 1 row give a total of 3.
                updateSummaryCount += updateCount;

                // Progress is logged every 100 entities. For example, 250 entities log at 100 and
                // 200 only.
                if ((i + 1) % 100 == 0) {
                    logger.info("putEntity:" + tableName + " [" + (i + 1) + "/" + entitys.length + "]");
                }
            }
            return updateSummaryCount;
        } catch (Exception ex) {
            logger.error("updateQuery=" + updateQueryText);
            logger.error("insertQuery=" + insertQueryText);
            logger.error("valueList=" + valueList);
            throw ex;
        } finally {
            // Both statements are closed on success and on failure. Either may still be null if it
            // was never prepared.
            if (ppstUpdate != null)
                ppstUpdate.close();
            if (ppstInsert != null)
                ppstInsert.close();
        }
    }

    public int putEntitys_1(DtsSession dtsSession, int userId, String tableName, boolean insertOnly, Object... entitys) throws Exception {
        // Maps the flag to a policy: true gives 1 (insert only), false gives 0 (update, then
        // insert).
        int manipulationPolicy = 0;
        if (insertOnly) {
            manipulationPolicy = 1;
        }

        return putEntitys_1(dtsSession, userId, tableName, manipulationPolicy, BcLogUtil.getDefaultLogger(), entitys);
    }

    public int putEntitys_2(DtsSession dtsSession, int userId, String tableName, Object... entitys) throws Exception {
        // Uses update-then-insert with the default logger.
        return putEntitys_1(dtsSession, userId, tableName, false, entitys);
    }

    public int putEntitys_3(DtsSession dtsSession, String tableName, Object... entitys) throws Exception {
        // Uses -1 as the user id.
        return putEntitys_2(dtsSession, -1, tableName, entitys);
    }

    public int putEntityCollection(DtsSession dtsSession, int userId, String tableName, boolean insertOnly, Collection entityCollection) throws Exception {
        // The collection is copied to an array. An empty collection returns 0 after the warning.
        return putEntitys_1(dtsSession, userId, tableName, insertOnly, entityCollection.toArray());
    }

    public int putEntityCollection(DtsSession dtsSession, int userId, String tableName, Collection entityCollection) throws Exception {
        // Uses update-then-insert.
        return putEntityCollection(dtsSession, userId, tableName, false, entityCollection);
    }

    public int putEntityCollection(DtsSession dtsSession, String tableName, Collection entityCollection) throws Exception {
        // Uses -1 as the user id with update-then-insert.
        return putEntityCollection(dtsSession, -1, tableName, entityCollection);
    }

    /**
     * 업데이트 쿼리를 실행한다.
     */
    protected int putEntity_update(DtsSession dtsSession,
                                   OrmEntityContext entityContext,
                                   List<Integer> sqlTypeList,
                                   List<Object> valueList,
                                   String tableName,
                                   SqlPreparedStatement ppstUpdate,
                                   Object entity,
                                   BcLogger logger) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();

        // Binds the SET values with their matching SQL types before the key values are added.
        sqlContext.setPreStmtValues(ppstUpdate, valueList, sqlTypeList);

        int updateCount;

        // 키 값은 설정된 값들 다음 위치부터 설정한다.
        BcInteger primaryKeyOffset = new BcInteger();
        // Key parameters come right after the SET values. For example, with five values, the key
        // binding starts at offset 5.
        primaryKeyOffset.value = valueList.size();
        entityContext.setPrimaryKeyValue(dtsSession, ppstUpdate, tableName, primaryKeyOffset, entity);

        // Returns the affected row count, which the caller uses to decide whether to insert.
        updateCount = ppstUpdate.executeUpdate();

        return updateCount;
    }

    /**
     * 인서트 쿼리를 실행한다.
     */
    protected int putEntity_insert(DtsSession dtsSession, List<Integer> sqlTypeList, List<Object> valueList, SqlPreparedStatement ppstInsert, BcLogger logger) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();

        // The insert statement takes only the value list. No key offset is applied.
        sqlContext.setPreStmtValues(ppstInsert, valueList, sqlTypeList);
        int updateCount;

        updateCount = ppstInsert.executeUpdate();

        return updateCount;
    }

    /**
     * 엔티티의 키 값으로 삭제 쿼리를 실행한다.
     */
    public int deleteEntity(DtsSession dtsSession, String tableName, Object entity) throws Exception {

        Class entityClass = entity.getClass();
        OrmEntityContext entityContext = OrmEntityContextManager.getInstance().getEntityContext(entityClass);

        SqlContext sqlContext = dtsSession.getSqlContext();

        // The DELETE text is derived by sqlContext from the table's update query.
        SqlUpdateQuery updateQuery = entityContext.getUpdateQuery(sqlContext, tableName);

        StringBuilder query = sqlContext.buildDeleteQuery(updateQuery);

        log(BcLogUtil.getDefaultLogger(), "query=" + query);

        // The statement is prepared for each call and closed in the finally block.
        SqlPreparedStatement ppst = dtsSession.getConnection().prepareStatement(query);

        int updateCount = 0;

        try {
            // Binds the entity's key values into the delete statement.
            entityContext.setPrimaryKeyValue(dtsSession, ppst, tableName, entity);
            updateCount = ppst.executeUpdate();
        } catch (Exception ex) {
            throw ex;
        } finally {
            ppst.close();
        }

        return updateCount;
    }

    /**
     * 엔티티클래스의 필드리스트에 해당하는 컬럼문자열을 생성하여 반환한다.
     * 
     * @param tableAlias
     *            테이블명에 대한 별칭
     */
    public StringBuilder createSelectColumnPhrase(@SuppressWarnings("rawtypes") Class entityClass, String tableAlias) throws Exception {
        OrmEntityContext entityContext = OrmEntityContextManager.getInstance().getEntityContext(entityClass);
        // The column list comes from the cached entity context. A null alias means no prefix is
        // supplied.
        return entityContext.getSelectColumnPhrase(tableAlias);
    }

    /**
     * 엔티티클래스의 필드리스트에 해당하는 컬럼문자열을 생성하여 반환한다.
     */
    public StringBuilder createSelectColumnPhrase(@SuppressWarnings("rawtypes") Class entityClass) throws Exception {
        return createSelectColumnPhrase(entityClass, null);
    }

    /**
     * 테이블이름과 키값을 통해 엔티티 객체를 가져온다.
     * 
     * @return 데이터가 있으면 true<br>
     *         데이터가 없으면 false
     */
    @SuppressWarnings({ "unchecked" })
    public boolean getEntity(DtsSession dtsSession, String tableName, Object entity) throws Exception {
        Class entityClass = entity.getClass();
        OrmEntityContext entityContext = OrmEntityContextManager.getInstance().getEntityContext(entityClass);

        SqlContext sqlContext = dtsSession.getSqlContext();
        // Builds a select by primary key for the table from the entity context.
        SqlSelectQuery selectQuery = entityContext.getSelectQuery(sqlContext, tableName);
        StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
        SqlPreparedStatement ppst1 = dtsSession.getConnection().prepareStatement(query);
        boolean dataExits = false;

        try {
            entityContext.setPrimaryKeyValue(dtsSession, ppst1, tableName, entity);
            SqlResultSet rs = ppst1.executeQuery();
            // Only the first row is read. With no row, the entity is left untouched and false is
            // returned.
            if (rs.next()) {
                // Fills the entity through the public overload, which starts a new column
                // position.
                getEntity(dtsSession, rs, entity);
                dataExits = true;
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            ppst1.close();
        }

        return dataExits;
    }

    /**
     * 배열의 요소에 따른 값을 가져온다.
     */
    protected void getEntity_ArrayFiled(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object array) throws Exception {
        // The component type comes from the runtime array. For example, int[] gives int and
        // String[] gives String.
        Class componentType = array.getClass().getComponentType();

        int arrayLength = Array.getLength(array);
        // Elements are filled in index order, and each one reads its columns from the shared
        // position.
        for (int i = 0; i < arrayLength; i++) {
            getEntity_ArrayFiled_L2(dtsSession, rs, columnIndex, array, componentType, i);
        }
    }

    protected void getEntity_ArrayFiled_L2(DtsSession dtsSession,
                                           SqlResultSet rs,
                                           BcInteger columnIndex,
                                           Object array,
                                           Class componentType,
                                           int index) throws Exception {
        // Primitives use typed setters. Wrappers and String are converted from the raw column
        // object. Any other element is filled in place from its existing value.
        if (componentType.isPrimitive()) {
            setPrimitiveAyrrayValue(rs, columnIndex, array, componentType, index);
        } else if (BcLangUtil.isWrapper(componentType) || componentType.equals(String.class)) {
            // For example, a database numeric value is converted to Integer for an Integer[]
            // component before being stored.
            Object value1 = rs.getObject(columnIndex);
            Object value2 = BcObjectConvertor.objectConvert(value1, componentType);
            Array.set(array, index, value2);
        } else {
            // Nested arrays recurse, so an int[2][3] reads six values in row order.
            Object arrayElement = Array.get(array, index);
            if (arrayElement != null) {
                if (arrayElement.getClass().isArray()) {
                    getEntity_ArrayFiled(dtsSession, rs, columnIndex, arrayElement);
                } else {
                    getEntity(dtsSession, rs, columnIndex, arrayElement);
                }

            } else {
                arrayElement = componentType.newInstance();
                Array.set(array, index, arrayElement);
                getEntity(dtsSession, rs, columnIndex, arrayElement);
            }

        }
    }

    /**
     * Each branch matches exactly one primitive type, because isAssignableFrom between primitive
     * classes only holds for the same type. For example, long[] is filled by getLong.
     */
    protected void setPrimitiveAyrrayValue(SqlResultSet rs, BcInteger columnIndex, Object array, Class componentType, int index) throws Exception {
        if (int.class.isAssignableFrom(componentType)) {
            Array.setInt(array, index, rs.getInt(columnIndex));
        } else if (short.class.isAssignableFrom(componentType)) {
            Array.setShort(array, index, rs.getShort(columnIndex));
        } else if (long.class.isAssignableFrom(componentType)) {
            Array.setLong(array, index, rs.getLong(columnIndex));
        } else if (byte.class.isAssignableFrom(componentType)) {
            Array.setByte(array, index, rs.getByte(columnIndex));
        } else if (double.class.isAssignableFrom(componentType)) {
            Array.setDouble(array, index, rs.getDouble(columnIndex));
        } else if (float.class.isAssignableFrom(componentType)) {
            Array.setFloat(array, index, rs.getFloat(columnIndex));
        } else if (char.class.isAssignableFrom(componentType)) {
            Array.setChar(array, index, rs.getChar(columnIndex));
        } else if (boolean.class.isAssignableFrom(componentType)) {
            Array.setBoolean(array, index, rs.getBoolean(columnIndex));
        } else {
            throw new Exception(componentType.getName() + " is not primitive.");
        }
    }

    protected void getEntity_field(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object entity, Field field) throws Exception {
        // Non-persistent fields return before any read, so they take no column.
        if (OrmPersistenceUtil.isPersistence(field) == false) {
            return;
        }

        Class fieldType = field.getType();

        // The existing array's length decides how many columns are read. For example, an int[3]
        // field reads three columns.
        if (fieldType.isArray() && fieldType != byte[].class) {
            Object array = field.get(entity);
            getEntity_ArrayFiled(dtsSession, rs, columnIndex, array);
        } else {
            // 영속 타입이 아니면 필드 객체의 필드들을 차례로 채운다.
            if (OrmPersistenceUtil.isPersistence(fieldType) == false) {
                Object entity2 = BcReflectUtil.getFieldValue(field, entity);
                OrmEntityContext entityContext2 = OrmEntityContextManager.getInstance().getEntityContext(fieldType);

                List<Field> fieldList2 = entityContext2.getFieldList();
                for (int i = 0; i < fieldList2.size(); i++) {
                    Field field2 = fieldList2.get(i);
                    getEntity_field(dtsSession, rs, columnIndex, entity2, field2);
                }

                return;
            }

            Object value1 = null;
            // BigDecimal fields are read with getBigDecimal. All other fields take the raw object
            // and convert it below.
            if (BigDecimal.class.isAssignableFrom(field.getType())) {
                value1 = rs.getBigDecimal(columnIndex);
            } else {
                value1 = rs.getObject(columnIndex);
            }

            Object value2 = null;
            try {
                // A conversion failure is rethrown with the field name attached, and the original
                // exception is kept as the cause.
                value2 = BcObjectConvertor.objectConvert(value1, field.getType());
            } catch (Exception ex) {
                throw new Exception("field.getName()=" + field.getName(), ex);
            }

            // The converted value is written through BcReflectUtil.
            BcReflectUtil.setFieldValue(field, entity, value2);
        }
    }

    /**
     * ResultSet의 현재 레코드 값을 엔티티 객체의 필드와 setter 메소드를 통해 엔티티 객체에 담는다.
     * 
     * @param columnIndex
     *            읽어 들일 컬럼 위치
     * @param entity
     *            값을 담을 엔티티 객체
     */
    protected void getEntity(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object entity) throws Exception {

        Class entityClass = entity.getClass();
        OrmEntityContext entityContext = OrmEntityContextManager.getInstance().getEntityContext(entityClass);

        // Fields are read before setter methods, so the columns for fields come first in the row.
        for (int i = 0; i < entityContext.getFieldList().size(); i++) {
            Field field = entityContext.getFieldList().get(i);
            getEntity_field(dtsSession, rs, columnIndex, entity, field);
        }

        for (int i = 0; i < entityContext.getSetterMethodList().size(); i++) {
            Method setterMehtod = entityContext.getSetterMethodList().get(i);

            // Each setter consumes one column, converted to the type of the setter's first
            // parameter.
            Object value = rs.getObject(columnIndex);

            value = BcObjectConvertor.objectConvert(value, setterMehtod.getParameterTypes()[0]);

            setterMehtod.invoke(entity, value);
        }

    }

    public void getEntity(DtsSession dtsSession, SqlResultSet rs, Object entity) throws Exception {

        // A new column position is created per call, so each row is read from the position
        // BcInteger starts at.
        BcInteger columnIndex = new BcInteger();

        getEntity(dtsSession, rs, columnIndex, entity);

    }

    /**
     * 테이블명, 데이터 ID를 가지고 sy_noid가 -1인 것 중 sy_oid의 값이 최대인 값을 반환한다.
     * 
     * @return 데이터가 없을 때는 -1을 반환한다.
     */
    public int getObjectIdNewest(DtsSession dtsSession, String tableName, String columnName, long dataId) throws Exception {

        SqlContext sqlContext = dtsSession.getSqlContext();

        int objectId = -1;
        // Picks the newest live row. For example, for id 7 with rows where sy_oid is 10 and 12
        // (both with sy_noid -1) and 15 (with sy_noid 20), the result is 12.
        String query = "SELECT " + "sy_oid" + " FROM " + tableName + " WHERE " + columnName + "=" + sqlContext.toSet(Long.valueOf(dataId))
            + " AND " + "sy_noid" + "=" + -1 + " ORDER BY " + "sy_oid" + " DESC";
        // The dialect-specific limit from sqlContext keeps only the first row of the descending
        // order.
        query = sqlContext.setLimit(query, 1, -1).toString();

        SqlStatement stmt = dtsSession.getConnection().createStatement();

        try {
            SqlResultSet rs = stmt.executeQuery(query);
            if (rs.next()) {
                // The object id is read as an int, and -1 remains the result when no row matches.
                objectId = rs.getInt(1);
            }
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            // The statement is always closed, even if the query fails.
            stmt.close();
        }

        return objectId;
    }

    /**
     * 테이블명, 데이터 ID를 가지고 sy_noid가 -1인 것 중 sy_oid의 값이 최대인 값을 반환한다.
     * 
     * @return 데이터가 없을 때는 -1을 반환한다.
     */
    public int getObjectIdNewest(DtsSession dtsSession, String tableName, int dataId) throws Exception {
        // Looks the data id up in the "id" column.
        return getObjectIdNewest(dtsSession, tableName, "id", dataId);
    }
}
