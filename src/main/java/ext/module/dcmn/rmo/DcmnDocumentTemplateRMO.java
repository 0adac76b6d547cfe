/*
 * Server side of DcmnDocumentTemplateStub: stores, reads, lists and deletes document templates
 * (dcmn_document_template) with their content, and hands out document forms by name.
 */
package ext.module.dcmn.rmo;

import ext.base.core.BcInteger;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.dcmn.dao.DcmnDocumentTemplateDAO;
import ext.module.dcmn.model.DcmnDocumentTemplate;
import ext.module.dcmn.common.DcmnWords;
import ext.module.dcmn.server.DcmnServerUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.lib.sql.SqlUtil;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 文書テンプレートRMO
 */
public class DcmnDocumentTemplateRMO extends RmiAbstractRMO
{
	public DcmnDocumentTemplateRMO()
	{
	}

	/**
	 * 要求: テンプレート, 内容(byte[]、nullなら内容は変えない)  応答: 保存したテンプレート
	 */
	public void putDocumentTemplate(RmiRmoArgument rmoArg) throws Exception
	{
		DcmnDocumentTemplate documentTemplate = (DcmnDocumentTemplate) rmoArg.getRequest().getData();
		byte[] content = (byte[]) rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		// A null content leaves the stored content as it is, but the template row itself is still
		// written. The content is stored first, before the row.
		if (content != null) {
			DcmnServerUtil.putTemplateContent(dtsSession, documentTemplate, content);
		}
		DcmnDocumentTemplateDAO.getInstance().putDocumentTemplate(dtsSession, documentTemplate);
		// The response carries the same template object that was passed to the DAO.
		rmoArg.getRespons().addData(documentTemplate);
	}

	/**
	 * 要求: テンプレートID  応答: テンプレート(無い場合はnull)
	 */
	public void getDocumentTemplate(RmiRmoArgument rmoArg) throws Exception
	{
		int documentTemplateId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		rmoArg.getRespons().addData(DcmnDocumentTemplateDAO.getInstance().getDocumentTemplate(dtsSession, documentTemplateId));
	}

	/**
	 * 要求: テンプレートコード  応答: テンプレート(無い場合はnull)
	 */
	public void getDocumentTemplateByCode(RmiRmoArgument rmoArg) throws Exception
	{
		String code = rmoArg.getRequest().getDataAsString();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		rmoArg.getRespons().addData(DcmnDocumentTemplateDAO.getInstance().getDocumentTemplateByCode(dtsSession, code));
	}

	/**
	 * 要求: テンプレートID  応答: 内容(byte[]、無い場合はnull)
	 */
	public void getDocumentTemplateContent(RmiRmoArgument rmoArg) throws Exception
	{
		int documentTemplateId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		DcmnDocumentTemplate documentTemplate = DcmnDocumentTemplateDAO.getInstance().getDocumentTemplate(dtsSession, documentTemplateId);
		rmoArg.getRespons().addData(DcmnServerUtil.getTemplateContent(documentTemplate));
	}

	/**
	 * 要求: テンプレートID  応答: 削除件数
	 */
	public void deleteDocumentTemplate(RmiRmoArgument rmoArg) throws Exception
	{
		int documentTemplateId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		// The template is read before its row is deleted, since its fileResourceId cannot be
		// looked up afterwards.
		DcmnDocumentTemplate documentTemplate = DcmnDocumentTemplateDAO.getInstance().getDocumentTemplate(dtsSession, documentTemplateId);
		int count = DcmnDocumentTemplateDAO.getInstance().deleteDocumentTemplate(dtsSession, documentTemplateId);
		// Only ids above 0 have a file; -1 marks a template without content, and 0 is skipped as
		// well.
		if (documentTemplate != null && documentTemplate.fileResourceId > 0) {
			DcmnServerUtil.getFileResource(documentTemplate.fileResourceId).delete();
		}
		// The count is 0 when no row had this id, and the file step above is then skipped because
		// the template is null.
		rmoArg.getRespons().addData(count);
	}

	/**
	 * 応答: テンプレートのリスト(コード順)
	 */
	public void documentTemplateList(RmiRmoArgument rmoArg) throws Exception
	{
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		DcmnDocumentTemplateDAO dao = DcmnDocumentTemplateDAO.getInstance();
		// This list reads every row of the DAO's view with the DAO's own columns and has no
		// sy_noid condition, unlike documentTemplateTable below.
		String query = "SELECT " + dao.getSelectColumns01(null) + " FROM " + dao.getViewName() + " ORDER BY code";
		List<DcmnDocumentTemplate> list = new ArrayList<DcmnDocumentTemplate>();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			while (rs.next()) {
				// Each row fills a new template, so the list entries never share an object.
				DcmnDocumentTemplate documentTemplate = new DcmnDocumentTemplate();
				dao.getDocumentTemplate(dtsSession, rs, new BcInteger(), documentTemplate);
				list.add(documentTemplate);
			}
			rs.close();
		} finally {
			// The statement is closed even when reading a row throws.
			stmt.close();
		}
		rmoArg.getRespons().addData(list);
	}

	/**
	 * 要求: フォーム名(テンプレートコード)  応答: ドキュメントフォームの最初のページ
	 */
	public void getDocForm(RmiRmoArgument rmoArg) throws Exception
	{
		String name = rmoArg.getRequest().getDataAsString();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		rmoArg.getRespons().addData(DcmnServerUtil.getDocForm(dtsSession, name));
	}

	/**
	 * テンプレートの表(コード順、テンプレートリスト画面のため)
	 */
	public void documentTemplateTable(RmiRmoArgument rmoArg) throws Exception
	{
		DtsSession dtsSession = rmoArg.createDtsSession();
		List<String> columnNameList = new ArrayList<String>();
		columnNameList.add("dcmn_document_template.id");
		columnNameList.add("dcmn_document_template.code");
		columnNameList.add("dcmn_document_template.name");
		columnNameList.add("dcmn_document_template.category_names");
		columnNameList.add("dcmn_document_template.note_");
		// The order of columnNameList fixes the column order of the query, of the table columns
		// built from it and of the headers set below.
		StringBuilder query = new StringBuilder("SELECT ").append(SqlUtil.enumerateByCommma(columnNameList));
		// Only rows whose sy_noid is -1 appear in this table.
		query.append(" FROM dcmn_document_template WHERE dcmn_document_template.sy_noid = -1");
		query.append(" ORDER BY dcmn_document_template.code");
		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			// The table columns are built from the result's metadata for the named columns, in the
			// same order as columnNameList.
			List<BcTableColumn> tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), columnNameList);
			DcmnWords words = DcmnWords.getInstance();
			// Headers are matched to columns by position: ID, code, name, category, note. The loop
			// stops at the shorter of the two, so a column beyond the fifth keeps the header it
			// was given, and headers with no column are unused.
			String[] headers = { "ID", words.templateCode, words.templateName, words.category, "備考" };
			for (int i = 0; i < tableColumnList.size() && i < headers.length; i++) {
				tableColumnList.get(i).setHeaderValue(headers[i]);
			}
			BcTableContext tableContext = new BcTableContext();
			tableContext.title = words.templateList;
			// The rows, the columns with these headers and the context titled with the template
			// list label go into the response together.
			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
		} catch (Exception ex) {
			// On failure the statement is closed before the exception goes back to the caller.
			stmt.close();
			throw ex;
		}
	}
}
