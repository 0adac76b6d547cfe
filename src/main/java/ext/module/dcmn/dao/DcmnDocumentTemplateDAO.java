/*
 * Maps document templates to the dcmn_document_template table, writing to the table and reading
 * through the dcmn_document_template__v1 view. One shared instance lists the six table-specific
 * columns in a single fixed order, used alike by the update column list, the value list, the
 * select phrase and the row reader, while the persistence proxy handles the common columns.
 * Lookups by id or code build a SELECT, run it and fill a new template from the first row,
 * returning null when nothing matches.
 */
package ext.module.dcmn.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.dcmn.model.DcmnDocumentTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * 文書テンプレート DAO.
 */
public class DcmnDocumentTemplateDAO extends OrmAbstractDAO<DcmnDocumentTemplate>
{
	
	/**
	 * Holder-class singleton: the instance is created when getInstance first touches this class,
	 * and Java class initialization makes that happen once.
	 */
	private static final class SingletonHolder
	{
		private static final DcmnDocumentTemplateDAO	instance	= new DcmnDocumentTemplateDAO();
	}
	private DcmnDocumentTemplateDAO()
	{
		super( new DcmnDocumentTemplate[0] );
		this.setTableName("dcmn_document_template");
		this.setViewName("dcmn_document_template__v1");
	}

	public static DcmnDocumentTemplateDAO getInstance()
	{
		return SingletonHolder.instance;
	}
	
	protected synchronized List<String> getUpdateColumnList() throws Exception
	{
		// Builds the list once and caches it in updateColumnList; its order matches toValueList
		// one for one, and both are handed to putEntity together.
		if( this.updateColumnList != null )
			return this.updateColumnList;
		this.updateColumnList = new ArrayList<String>();
		updateColumnList.add("code");
		
		updateColumnList.add("name");
		
		updateColumnList.add("category_ids");
		
		updateColumnList.add("category_names");
		
		updateColumnList.add("note_");
		
		updateColumnList.add("file_resource_id");
		
		return updateColumnList;
	}
	
	public List<Object> toValueList(Object dataObject) throws Exception
	{
		List<Object> valueList = new ArrayList<Object>();
		DcmnDocumentTemplate documentTemplate = (DcmnDocumentTemplate)dataObject;
		
		valueList.add(documentTemplate.code);

		valueList.add(documentTemplate.name);

		valueList.add(documentTemplate.categoryIds);

		valueList.add(documentTemplate.categoryNames);

		valueList.add(documentTemplate.note);

		valueList.add(documentTemplate.fileResourceId);

		return valueList;
	}
	
	public String getSelectColumns01(String asTable) throws Exception
	{
		String asTable2 = null;
		if( BcStringUtil.isEmpty(asTable) )
			asTable2 = " ,";
		else
			asTable2 = new StringBuilder(" ,").append(asTable).append(".").toString();

		// Without an alias each column gets only a comma prefix, so null gives " ,code"; alias "t"
		// gives " ,t.code". These columns follow the common ones from createCommonSelectPhrase.
		String selectColumns = this.getPersistenceProxy().createCommonSelectPhrase(this.getEntityClass(), asTable)
			// テーブル個別列
			+ asTable2 + "code"
			+ asTable2 + "name"
			+ asTable2 + "category_ids"
			+ asTable2 + "category_names"
			+ asTable2 + "note_"
			+ asTable2 + "file_resource_id"
				;
		return selectColumns;
	}
	
	public void putDocumentTemplate(DtsSession dtsSession, DcmnDocumentTemplate documentTemplate) throws Exception
	{
		List<String> columnList = this.getUpdateColumnList();
		List<Object> valueList = this.toValueList(documentTemplate);
		this.getPersistenceProxy().putEntity(dtsSession, this.getTableName(), columnList, valueList, documentTemplate);
	}
	
	public int deleteDocumentTemplate(DtsSession dtsSession, int documentTemplateId) throws Exception
	{
		// Removes the row by data id through the proxy's physical delete and returns the proxy's
		// result unchanged.
		int resValue = this.getPersistenceProxy().physicalDeleteByDataId(dtsSession, this.getTableName(), documentTemplateId);
		return resValue;
	}
	
	public void getDocumentTemplate(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, DcmnDocumentTemplate documentTemplate) throws Exception
	{
		dtsSession.getSqlContext();
		// transResultset reads the common columns through the shared columnIndex, then the six
		// fields follow in the order getSelectColumns01 lists them, so both must stay in step.
		this.getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, documentTemplate);
		documentTemplate.code = rs.getString( columnIndex );
		documentTemplate.name = rs.getString( columnIndex );
		documentTemplate.categoryIds = rs.getString( columnIndex );
		documentTemplate.categoryNames = rs.getString( columnIndex );
		documentTemplate.note = rs.getString( columnIndex );
		documentTemplate.fileResourceId = rs.getLong( columnIndex );
	}
	
	public DcmnDocumentTemplate getDocumentTemplate(DtsSession dtsSession, CharSequence query) throws Exception
	{
		DcmnDocumentTemplate documentTemplate = null;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try
		{
			SqlResultSet rs = stmt.executeQuery(query);
			// Only the first row is read, and null is returned when there is none; the statement
			// is closed in the finally block whether or not the query succeeds.
			if( rs.next() )
			{
				BcInteger columnIndex = new BcInteger();
				documentTemplate = new DcmnDocumentTemplate();
				getDocumentTemplate(dtsSession, rs, columnIndex, documentTemplate);
			}
			rs.close();
		}
		catch( Exception ex )
		{
			throw ex;
		}
		finally
		{
			stmt.close();
		}
		return documentTemplate;
	}

	public DcmnDocumentTemplate getDocumentTemplate(DtsSession dtsSession, int documentTemplateId ) throws Exception
	{
		// Queries the view for the common columns and the six table columns, filtered by the
		// proxy's data-id WHERE clause.
		String query = new StringBuilder("SELECT ").append(this.getSelectColumns01(null)).append(" FROM ")
				.append(this.getViewName()).append(this.getPersistenceProxy().createDataIdWhereClause(documentTemplateId))
				.toString();
		return this.getDocumentTemplate(dtsSession, query);
	}

	/**
	 * 文書テンプレートを取得する(コード).
	 * 
	 * @param dtsSession SQLセッション
	 * @param documentTemplateCode 文書テンプレートコード
	 * @return
	 */
	public DcmnDocumentTemplate getDocumentTemplateByCode(DtsSession dtsSession, String documentTemplateCode ) throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext();
		// The comparison text after " WHERE code" comes from the session's SqlContext, built from
		// "=" and the given code.
		String query = new StringBuilder("SELECT ").append(this.getSelectColumns01(null)).append(" FROM ")
				.append(this.getViewName()).append(" WHERE code")
				.append(sqlContext.toCondition_string("=", documentTemplateCode)).toString();
		return this.getDocumentTemplate(dtsSession, query);
	}
}
