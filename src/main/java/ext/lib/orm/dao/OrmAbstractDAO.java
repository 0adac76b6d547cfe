/*
 * Generic DAO that binds one entity class to a table name and forwards storing, loading, listing
 * and deleting to a persistence proxy. The entity class is fixed at construction from a varargs
 * array, while the entity context and the proxy are fetched on first use and then cached on the
 * instance. Writes and deletes pass tableName, so it must be set with setTableName beforehand.
 * Reads go through OrmPersistenceUtil with the entity class and the caller's query instead. Every
 * method obtains the proxy through getPersistenceProxy, so overriding createPersistenceProxy
 * changes the proxy used everywhere.
 */
package ext.lib.orm.dao;

import ext.base.log.BcLoggableObject;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.persistence.OrmAcquisitionHandler;
import ext.lib.orm.persistence.OrmEntityContext;
import ext.lib.orm.persistence.OrmEntityContextManager;
import ext.lib.orm.persistence.OrmPersistenceProxy;
import ext.lib.orm.persistence.OrmPersistenceUtil;
import ext.lib.sql.SqlResultSet;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * ORM 抽象DAO
 */
public class OrmAbstractDAO<T> extends BcLoggableObject {

	/** 实体类型 */
	private Class<T> entityClass;

	/** 实体上下文 */
	private volatile OrmEntityContext entityContext;

	/** ORM持久化代理 */
	private volatile OrmPersistenceProxy persistenceProxy;

	/** 表名 */
	protected String tableName;

	/** 视图名 */
	protected String viewName;

	/** 更新字段列表 */
	protected List<String> updateColumnList;

	/**
	 * ORM 抽象DAO 构造函数
	 */
	@SuppressWarnings("unchecked")
	public OrmAbstractDAO(T... t) {
		// Calling with no arguments still makes the compiler create an empty array typed for T at
		// the call site, so its component type supplies the entity class without a Class
		// parameter; e.g. new OrmAbstractDAO<Foo>() yields Foo.class.
		Class<T> classType = (Class<T>)t.getClass().getComponentType();
		setEntityClass(classType);
	}

	/**
	 * 获取实体类型
	 */
	public Class<T> getEntityClass() {
		return this.entityClass;
	}

	/**
	 * 设置实体类型
	 */
	public void setEntityClass(Class entityClass) {
		this.entityClass = entityClass;
	}

	/**
	 * 获取实体上下文
	 */
	public OrmEntityContext getEntityContext() throws Exception {
		// Fetched from the context manager only on the first call; later calls return the cached
		// context for entityClass.
		if (entityContext == null) {
			synchronized (this) {
				if (entityContext == null) {
					entityContext = OrmEntityContextManager.getInstance().getEntityContext(entityClass);
				}
			}
		}
		return entityContext;
	}

	/**
	 * 创建ORM持久化代理
	 */
	public OrmPersistenceProxy createPersistenceProxy() throws Exception {
		// The single place the proxy is obtained; getPersistenceProxy calls it once per DAO and
		// keeps the result.
		return OrmPersistenceProxy.getInstance();
	}

	/**
	 * 获取ORM持久化代理
	 */
	public OrmPersistenceProxy getPersistenceProxy() throws Exception {
		if (persistenceProxy == null) {
			synchronized (this) {
				if (persistenceProxy == null) {
					persistenceProxy = createPersistenceProxy();
				}
			}
		}
		return persistenceProxy;
	}

	/**
	 * 获取表名
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * 设置表名
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * 获取视图名
	 */
	public String getViewName() {
		return viewName;
	}

	/**
	 * 设置视图名
	 */
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	/**
	 * 获取更新字段列表
	 */
	protected List<String> getUpdateColumnList() throws Exception {
		return updateColumnList;
	}

	/**
	 * 更新字段列表对应的值列表: for each column of getUpdateColumnList, the value of the public
	 * field that maps to that column (by OrmPersistenceUtil.toColumnName, ignoring case), in the
	 * same order.
	 */
	protected List<Object> toValueList(Object dataObject) throws Exception {
		List<Object> valueList = new ArrayList<>();
		List<String> columnList = getUpdateColumnList();
		if (columnList == null) {
			return valueList;
		}
		Class entityClass2 = dataObject.getClass();
		boolean isColumnNameConvert = OrmPersistenceUtil.isColumnNameConvert(entityClass2);
		List<Field> fieldList = OrmEntityContextManager.getInstance().getEntityContext(entityClass2).getFieldList();
		for (String columnName : columnList) {
			Field field = null;
			for (Field field2 : fieldList) {
				if (OrmPersistenceUtil.toColumnName(field2, null, isColumnNameConvert).equalsIgnoreCase(columnName)) {
					field = field2;
					break;
				}
			}
			if (field == null) {
				throw new Exception("no field for column '" + columnName + "' in " + entityClass2.getName());
			}
			valueList.add(field.get(dataObject));
		}
		return valueList;
	}

	/**
	 * 将一个对象存储到 "数据库" 中
	 * 
	 * @param dtsSession
	 *            数据源会话
	 * @param userId
	 *            当前用户id
	 * @param entity
	 *            实体对象
	 */
	public void putEntity(DtsSession dtsSession, int userId, T entity) throws Exception {
		// The single entity goes through the same putEntitys_2 call as the collection overload,
		// with tableName as the target.
		getPersistenceProxy().putEntitys_2(dtsSession, userId, tableName, entity);
	}

	/**
	 * 将一个对象存储到 "数据库" 中
	 * 
	 * @param dtsSession
	 *            数据源会话
	 * @param entity
	 *            实体对象
	 */
	public void putEntity(DtsSession dtsSession, T entity) throws Exception {
		// -1 is passed when no current user is given.
		putEntity(dtsSession, -1, entity);
	}

	/**
	 * 将一个实体对象集合存储到 "数据库" 中
	 * 
	 * @param dtsSession
	 *            数据源会话
	 * @param userId
	 *            当前用户id
	 * @param entityCollection
	 *            实体对象集合
	 */
	public void putEntitys(DtsSession dtsSession, int userId, Collection<T> entityCollection) throws Exception {
		getPersistenceProxy().putEntitys_2(dtsSession, userId, tableName, entityCollection);
	}

	/**
	 * 将一个实体对象集合存储到 "数据库" 中
	 * 
	 * @param dtsSession
	 *            数据源会话
	 * @param entityCollection
	 *            实体对象集合
	 */
	public void putEntityCollection(DtsSession dtsSession, Collection<T> entityCollection) throws Exception {
		int userId = -1;
		// Unlike putEntitys, this uses the proxy's putEntityCollection method and always passes -1
		// as the user id.
		getPersistenceProxy().putEntityCollection(dtsSession, userId, tableName, entityCollection);
	}

	/**
	 * 根据 结果集SqlResultSet 的当前行数据填充实体对象
	 * 
	 * @param dtsSession
	 *            数据源会话
	 * @param rs
	 *            结果集
	 * @param entity
	 *            实体对象
	 */
	public void getEntity(DtsSession dtsSession, SqlResultSet rs, T entity) throws Exception {
		getPersistenceProxy().getEntity(dtsSession, rs, entity);
	}

	/**
	 * 根据查询语句查询表，并返回实体对象
	 * 
	 * @param dtsSession
	 *            数据源会话
	 * @param query
	 *            查询语句
	 */
	public T getEntity(DtsSession dtsSession, CharSequence query) throws Exception {
		// The result comes back untyped from OrmPersistenceUtil and is cast to T without a check
		// here.
		return (T)OrmPersistenceUtil.getEntity(getPersistenceProxy(), dtsSession, entityClass, query);
	}

	/**
	 * 列表查询实体对象
	 * 
	 * @param dtsSession
	 *            数据源会话
	 * @param query
	 *            查询语句
	 * @param entityCollection
	 *            保存实体对象的集合
	 */
	public void getEntityList(DtsSession dtsSession, CharSequence query, Collection<T> entityCollection) throws Exception {
		OrmPersistenceUtil.getEntitys(getPersistenceProxy(), dtsSession, entityClass, query, entityCollection);
	}

	/**
	 * 列表查询实体对象
	 * 
	 * @param dtsSession
	 *            数据源会话
	 * @param query
	 *            查询语句
	 */
	public List<T> getEntityList(DtsSession dtsSession, CharSequence query) throws Exception {
		// A new ArrayList is filled and returned on every call, so the caller owns the list.
		List<T> entityList = new ArrayList<>();
		OrmPersistenceUtil.getEntitys(getPersistenceProxy(), dtsSession, entityClass, query, entityList);
		return entityList;
	}

	/**
	 * 列表查询实体对象
	 * 
	 * @param dtsSession
	 *            数据源会话
	 * @param query
	 *            查询语句
	 * @param acquisitionHandler
	 *            实体对象获取处理器
	 */
	public void getEntitys(DtsSession dtsSession, CharSequence query, OrmAcquisitionHandler acquisitionHandler) throws Exception {
		OrmPersistenceUtil.getEntitys(getPersistenceProxy(), dtsSession, entityClass, query, acquisitionHandler);
	}

	/**
	 * <pre>
	 * 删除实体对象对应的记录。
	 * @param dtsSession
	 *            数据源会话
	 * @param entity
	 *            实体对象
	 * </pre>
	 */
	public int deleteEntity(DtsSession dtsSession, T entity) throws Exception {
		// Returns the int from the proxy's deleteEntity, using tableName as the target.
		return getPersistenceProxy().deleteEntity(dtsSession, tableName, entity);
	}

	/**
	 * 获取表字段列表
	 */
	public List<String> getColumnNameList(String asTable) throws Exception {
		List<String> columnNameList = getEntityContext().getColumnNameList(asTable);

		return columnNameList;
	}

	/**
	 * 获取表字段列表
	 */
	public List<String> getColumnNameList() throws Exception {
		// Passes null for asTable, leaving the column list to the entity context's handling of
		// null.
		return getColumnNameList(null);
	}
}
