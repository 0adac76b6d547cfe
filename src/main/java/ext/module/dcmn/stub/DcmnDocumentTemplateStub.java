/*
 * Client proxy of DcmnDocumentTemplateRMO: stores, reads, lists and deletes document templates
 * with their content, and fetches document forms by name.
 */
package ext.module.dcmn.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.dcmn.model.DcmnDocumentTemplate;
import ext.module.dcmn.rmo.DcmnDocumentTemplateRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

import nlc.lib.doc.DcfPage;

/**
 * 文書テンプレート スタブ
 */
public class DcmnDocumentTemplateStub
{
	/**
	 * The one shared stub is built when the class loads, and getInstance hands out that same
	 * object every time.
	 */
	private static DcmnDocumentTemplateStub instance = new DcmnDocumentTemplateStub();

	public static DcmnDocumentTemplateStub getInstance()
	{
		return instance;
	}

	/**
	 * Every call goes to DcmnDocumentTemplateRMO and picks the remote method by the name string,
	 * so each name here must match a method of that RMO. The arguments are added to the request in
	 * the order given, and a call with no arguments sends no data.
	 */
	protected RmiRespons invoke(String methodName, Object... args) throws Exception
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(DcmnDocumentTemplateRMO.class.getName());
		rmiReq.setMethodName(methodName);
		for (Object arg : args) {
			rmiReq.addData(arg);
		}
		return ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/**
	 * ドキュメントフォームの最初のページを取得します。
	 * @param name フォーム名(テンプレートコード)、例 general_table.dfm
	 */
	public DcfPage getDocForm(String name) throws Exception
	{
		// The response data is cast as it stands, so a reply of another type fails here with a
		// ClassCastException.
		return (DcfPage) invoke("getDocForm", name).getData();
	}

	/**
	 * テンプレートを保存します。
	 * @param content 内容(nullなら内容は変えない)
	 * @return 保存したテンプレート
	 */
	public DcmnDocumentTemplate putDocumentTemplate(DcmnDocumentTemplate documentTemplate, byte[] content) throws Exception
	{
		return (DcmnDocumentTemplate) invoke("putDocumentTemplate", documentTemplate, content).getData();
	}

	public DcmnDocumentTemplate getDocumentTemplate(int documentTemplateId) throws Exception
	{
		return (DcmnDocumentTemplate) invoke("getDocumentTemplate", documentTemplateId).getData();
	}

	public DcmnDocumentTemplate getDocumentTemplateByCode(String code) throws Exception
	{
		return (DcmnDocumentTemplate) invoke("getDocumentTemplateByCode", code).getData();
	}

	public byte[] getDocumentTemplateContent(int documentTemplateId) throws Exception
	{
		// The content comes back as raw bytes; the template list panel treats a null reply as a
		// template with no stored file.
		return (byte[]) invoke("getDocumentTemplateContent", documentTemplateId).getData();
	}

	public int deleteDocumentTemplate(int documentTemplateId) throws Exception
	{
		// The reply is read through getDataAsInteger rather than cast, so the count comes back as
		// a plain int.
		return invoke("deleteDocumentTemplate", documentTemplateId).getDataAsInteger();
	}

	/**
	 * The cast is unchecked because the response data is untyped, so a list element of another
	 * type only fails when it is used.
	 */
	@SuppressWarnings("unchecked")
	public List<DcmnDocumentTemplate> documentTemplateList() throws Exception
	{
		return (List<DcmnDocumentTemplate>) invoke("documentTemplateList").getData();
	}
}
