/*
 * Server-side access to the document templates. A template's content (an Excel workbook or a
 * document form) is kept as a file resource under ${ROOT}resource/dcmn/, named by the template's
 * file resource id. getWorkbookByCode opens the workbook of the template with the given code;
 * getDocForm gives the first page of a document form, from a stored template of that code or else
 * from the forms shipped beside this class (docform/).
 */
package ext.module.dcmn.server;

import ext.appfw.common.AfbApplication;
import ext.lib.datasource.DtsSession;
import ext.lib.doc.util.DcfBookFile;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.poi.PoiWorkbookUtil;
import ext.module.dcmn.dao.DcmnDocumentTemplateDAO;
import ext.module.dcmn.model.DcmnDocumentTemplate;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * 文書 サーバユーティリティ
 */
public class DcmnServerUtil
{
	/** テンプレートファイルのフォルダ */
	public static final String TEMPLATE_DIR = "${ROOT}resource/dcmn/";

	private DcmnServerUtil()
	{
	}

	/**
	 * ファイルリソースのファイル
	 */
	public static File getFileResource(long fileResourceId)
	{
		return new File(AfbApplication.getInstance().toReal(TEMPLATE_DIR), Long.toString(fileResourceId));
	}

	/**
	 * テンプレートの内容を取得します(無い場合はnull)。
	 */
	public static byte[] getTemplateContent(DcmnDocumentTemplate documentTemplate) throws Exception
	{
		if (documentTemplate == null || documentTemplate.fileResourceId <= 0) {
			return null;
		}
		File file = getFileResource(documentTemplate.fileResourceId);
		if (!file.exists()) {
			return null;
		}
		return Files.readAllBytes(file.toPath());
	}

	/**
	 * テンプレートの内容を保存します。新しいファイルリソースIDを与え、以前の内容のファイルは消します。
	 */
	public static void putTemplateContent(DtsSession dtsSession, DcmnDocumentTemplate documentTemplate, byte[] content)
			throws Exception
	{
		long oldResourceId = documentTemplate.fileResourceId;
		documentTemplate.fileResourceId = OrmSequenceDAO.getInstance().generateNumber(dtsSession,
				"dcmn_document_template.file_resource_id");
		File file = getFileResource(documentTemplate.fileResourceId);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
		if (oldResourceId > 0) {
			getFileResource(oldResourceId).delete();
		}
	}

	/**
	 * コードのテンプレートのワークブックを開きます。
	 */
	public static Workbook getWorkbookByCode(DtsSession dtsSession, String code) throws Exception
	{
		DcmnDocumentTemplate documentTemplate = DcmnDocumentTemplateDAO.getInstance().getDocumentTemplateByCode(dtsSession, code);
		byte[] content = getTemplateContent(documentTemplate);
		if (content == null) {
			throw new Exception("テンプレート '" + code + "' が登録されていません。");
		}
		return PoiWorkbookUtil.createWorkbook(new ByteArrayInputStream(content));
	}

	/**
	 * ドキュメントフォームの最初のページを取得します。
	 */
	public static DcfPage getDocForm(DtsSession dtsSession, String code) throws Exception
	{
		DcmnDocumentTemplate documentTemplate = DcmnDocumentTemplateDAO.getInstance().getDocumentTemplateByCode(dtsSession, code);
		byte[] content = getTemplateContent(documentTemplate);
		if (content == null) {
			return DcfDocumentUtil.loadPage(DcmnServerUtil.class, "docform/" + code);
		}
		try (InputStream is = new ByteArrayInputStream(content)) {
			DcfBook book = DcfBookFile.readBook(is);
			if (book.getPageCount() <= 0) {
				throw new Exception("ドキュメントフォームにページがありません: " + code);
			}
			return book.getPage(0);
		}
	}
}
