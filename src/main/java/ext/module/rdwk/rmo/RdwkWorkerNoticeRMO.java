/*
 * Issues one worker notice per requested worker id and adds the pages to bookFile1. createDocument
 * stores the request's properties and id list in fields before delegating to the superclass.
 * createReport loops over the ids and calls createReportL2, which reads those fields. For each
 * worker, createReportL2 loads the Excel template, fills its placeholders from the person, worker
 * and signature data, and converts the workbook into document pages.
 */
package ext.module.rdwk.rmo;

import ext.base.core.BcTimeUtil;
import ext.base.core.BcTimeUtil_JP;
import ext.lib.doc.poi.DcfExcel2Book;
import ext.lib.doc.util.DcfConstants;
import ext.lib.poi.PoiWorkbookUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.module.dcmn.rmo.DcmnAbstractReportRMO;
import ext.module.mdcu.dao.MdcuSupplementDAO;
import ext.module.mdcu.model.MdcuSupplement;
import ext.module.mdcu.server.MdcuMedicalCheckupWorkbookUtil;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.server.PsniPersonWorkbookUtil;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.module.rdwk.model.RdwkWorker;
import ext.module.rdwk.server.RdwkServerUtil;

import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class RdwkWorkerNoticeRMO extends DcmnAbstractReportRMO
/**
 * 従事者通知書発行のためのRMO
**/
{
	// work
	DcfExcel2Book excel2Book = new DcfExcel2Book();		// テンプレートを読み込むためにApache　POIを使用しているのでExcelファイルから文書を組み立てる。

	PsniPersonWorkbookUtil personWorkbookUtil = new PsniPersonWorkbookUtil();
	MdcuMedicalCheckupWorkbookUtil medicalCheckupWorkbookUtil = new MdcuMedicalCheckupWorkbookUtil();	
	// 引数
	Properties replaceProps;
	/**
	 * Both fields are set by createDocument; createReport and createReportL2 read them, so the
	 * fields must be assigned before either method runs.
	 */
	List<Integer> workerIdList;

	public RdwkWorkerNoticeRMO() throws Exception {
	}

	@Override
	public void createDocument(RmiRmoArgument rmoArg) throws Exception
	{
		this.replaceProps = (Properties)rmoArg.getRequest().getData();
		this.workerIdList = (List<Integer>)rmoArg.getRequest().getData();
		
		super.createDocument(rmoArg);
	}

	@Override
	public void createReport() throws Exception
	{
		int cnt = 0;
		logger.info("workerIdList.size()="+workerIdList.size());
		for (int i = 0; i < workerIdList.size(); i++) {
			cnt++;
			int workerId = workerIdList.get(i);
			logger.info((i+1)+"/"+workerIdList.size()+":workerId="+workerId);
			
			// A worker id that no longer exists is only logged and skipped, so the loop continues
			// with the remaining ids.
			createReportL2(workerId);
			
			logger.info(cnt+"/"+workerIdList.size()+"件完了");
		}
	}
	protected void createReportL2(int workerId) throws Exception
	{
		RdwkWorker worker = RdwkWorkerDAO.getInstance().getWorker(dtsSession, workerId);
		if (worker == null) {
			logger.info("ID"+workerId+" が存在しません。");
			return;
		}
		
		PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, worker.personId);
		MdcuSupplement medicalSupplement = new MdcuSupplement();
		MdcuSupplementDAO.getInstance().getMedicalSupplement(dtsSession, worker.personId, medicalSupplement);

		// The template is loaded again for every worker, so each notice starts from unfilled
		// placeholders rather than from the previous worker's text.
		InputStream is = this.getClass().getResourceAsStream("template/worker_notice.xls");
		Workbook ssWorkbook = PoiWorkbookUtil.createWorkbook(is);
		Sheet ssSheet = ssWorkbook.getSheetAt(0);
		// The person fields are replaced on the first sheet only, while the replaceText calls
		// below act on the whole workbook.
		this.personWorkbookUtil.replaceText(this.dtsSession, ssSheet, personWrapper);
		
		PoiWorkbookUtil.replaceText(ssWorkbook, "${printDate}", BcTimeUtil_JP.toJpString(BcTimeUtil.createCalendar()));

		// The signature section and signer names come from the request properties, and each fills
		// the placeholder written as ${key}.
		String key = DcfConstants.DEGN_signatureSectionName;
		String value = this.replaceProps.getProperty(key);
		PoiWorkbookUtil.replaceText(ssWorkbook, "${"+key+"}", value);

		key = DcfConstants.DEGN_signaturePersonName;
		value = this.replaceProps.getProperty(key);
		PoiWorkbookUtil.replaceText(ssWorkbook, "${"+key+"}", value);

		PoiWorkbookUtil.replaceText(ssWorkbook, "${"+"従事者_登録年月日"+"}", BcTimeUtil_JP.toJpString(BcTimeUtil.toCalendar(worker.startDate)));
		// itemIds indexes 0 to 3 fill four placeholders in turn; each RdwkServerUtil.getNames call
		// resolves that index's ids to display names.
		int itemIndex = 0;
		String itemNames = RdwkServerUtil.getNames(dtsSession, itemIndex, worker.itemIds[itemIndex]).toString();
		PoiWorkbookUtil.replaceText(ssWorkbook, "${"+"従事者_対象法令"+"}", itemNames);
		itemIndex = 1;
		itemNames = RdwkServerUtil.getNames(dtsSession, itemIndex, worker.itemIds[itemIndex]).toString();
		PoiWorkbookUtil.replaceText(ssWorkbook, "${"+"従事者_作業場所"+"}", itemNames);
		itemIndex = 2;
		itemNames = RdwkServerUtil.getNames(dtsSession, itemIndex, worker.itemIds[itemIndex]).toString();
		PoiWorkbookUtil.replaceText(ssWorkbook, "${"+"従事者_作業内容"+"}", itemNames);
		itemIndex = 3;
		itemNames = RdwkServerUtil.getNames(dtsSession, itemIndex, worker.itemIds[itemIndex]).toString();
		PoiWorkbookUtil.replaceText(ssWorkbook, "${"+"従事者_使用核種"+"}", itemNames);
		// 文書変換
		DcfBook dcfBook = new DcfBook();
		excel2Book.convToDcfBook(ssWorkbook, dcfBook);
		
		// Pages are appended in loop order, so the output lists notices in the same order as
		// workerIdList.
		for (int i = 0; i < dcfBook.getPageCount(); i++) {
			DcfPage dcfPage = dcfBook.getPage(i);
			bookFile1.addPage(dcfPage);
		}
	}
}
