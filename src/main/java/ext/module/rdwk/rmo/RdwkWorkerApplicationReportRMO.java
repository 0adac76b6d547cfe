/*
 * Produces printed registration application forms. createDocument stores the replacement
 * properties and the application ID list in fields before calling the superclass, and createReport
 * depends on those fields. createReport walks the IDs, and createReportL2 loads the application
 * and its person data, fills the worker_application.xls template, converts it into a DcfBook and
 * appends its pages to bookFile1. The converter and workbook helpers are single instances reused
 * for every ID.
 */
package ext.module.rdwk.rmo;

import ext.base.core.BcTimeUtil;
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
import ext.module.rdwk.dao.RdwkWorkerApplicationDAO;
import ext.module.rdwk.model.RdwkWorkerApplication;
import ext.module.rdwk.server.RdwkServerUtil;

import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class RdwkWorkerApplicationReportRMO extends DcmnAbstractReportRMO {
	/**
	 * One converter instance serves every application in the run.
	 */
	DcfExcel2Book excel2Book = new DcfExcel2Book();
	PsniPersonWorkbookUtil personWorkbookUtil =
		new PsniPersonWorkbookUtil();
	MdcuMedicalCheckupWorkbookUtil medicalCheckupWorkbookUtil =
		new MdcuMedicalCheckupWorkbookUtil();
	
	// 編集パラメータ
	Properties replaceProps;
	
	// 従事者登録申請リスト
	List<Integer> workerIdList;
	
	public RdwkWorkerApplicationReportRMO()
	throws Exception {
	}

	/**
	 * Must set both fields before delegating, because the report steps read them.
	 */
	@Override
	public void createDocument( RmiRmoArgument rmoArg ) throws Exception {
		// 編集パラメータ
		replaceProps = (Properties)rmoArg.getRequest().getData();
		// 従事者登録申請IDリスト
		workerIdList = (List<Integer>)rmoArg.getRequest().getData();
		
		super.createDocument( rmoArg );
	}

	@Override
	public void createReport() throws Exception {
		// Counts completed IDs; within each pass it equals i + 1 in the progress log.
		int cnt = 0;
		logger.info( new StringBuilder()
			.append( "workerIdList.size()=" )
			.append( workerIdList.size() )
			.toString() );
		
		// 従事者登録申請ＩＤ毎に処理
		for( int i = 0; i < workerIdList.size(); i ++ ) {
			cnt ++;
			int workerApplicationId = workerIdList.get( i );
			logger.info( new StringBuilder()
				.append( i + 1 )
				.append( "/" )
				.append( workerIdList.size() )
				.append( ":workerId=" )
				.append( workerApplicationId )
				.toString() );
			// 従事者登録申請書
			createReportL2( workerApplicationId );
			logger.info( new StringBuilder()
				.append( cnt )
				.append( "/" )
				.append( workerIdList.size() )
				.append( "件完了" )
				.toString() );
		}
	}
	/**
	 * An application that cannot be found is logged and skipped, so it adds no pages while later
	 * IDs are still printed.
	 */
	protected void createReportL2( int workerApplicationId ) throws Exception {
		// 従事者登録申請を取得
		RdwkWorkerApplication workerApplication =
			RdwkWorkerApplicationDAO.getInstance().getWorkerApplication(
			dtsSession, workerApplicationId );
		if( workerApplication == null ) {
			logger.info( new StringBuilder()
				.append( "ID" )
				.append( workerApplicationId )
				.append( " が存在しません。" )
				.toString() );
			return;
		}
		// 人物データを取得
		PsniPersonWrapper personWrapper =
			PsniPersonWrapperDAO.getInstance().getPersonWrapper( dtsSession,
			workerApplication.personId );
		
		// 医療業務補足を取得
		MdcuSupplement medicalSupplement = new MdcuSupplement();
		MdcuSupplementDAO.getInstance().getMedicalSupplement( dtsSession, 
			workerApplication.personId, medicalSupplement);
		
		//====================================
		// ExcelのBook／Sheetをロード
		//====================================
		InputStream is =getClass().getResourceAsStream( "template/worker_application.xls" );
		// Loads the template fresh for each application so that the placeholders replaced for one
		// form do not carry into the next.
		Workbook ssWorkbook = PoiWorkbookUtil.createWorkbook( is );
		
		// 先頭シートを取得
		Sheet ssSheet = ssWorkbook.getSheetAt( 0 );
		
		// 人物データを反映
		personWorkbookUtil.replaceText( dtsSession, ssSheet,
			personWrapper, "yyyy/MM/dd" );

		// 従事者申請の項目を編集
		// 申請日
		PoiWorkbookUtil.replaceText( ssWorkbook,
			"${従事者_申請日}", BcTimeUtil.toString( 
			BcTimeUtil.toCalendar(
			workerApplication.applicationDate ), "yyyy/MM/dd" ) );
		// 従事業務（対象法令）
		int itemIndex = 0;
		// Item indexes 0 to 3 fill the law, work place, work content and nuclide placeholders in
		// turn, each from RdwkServerUtil.getNames for that index's item ID.
		String itemNames = RdwkServerUtil.getNames( dtsSession, itemIndex,
			workerApplication.itemIds[itemIndex]).toString();
		PoiWorkbookUtil.replaceText( ssWorkbook,
			"${従事者_対象法令}", itemNames );
		// 従事業務（作業場所）
		itemIndex = 1;
		itemNames = RdwkServerUtil.getNames( dtsSession, itemIndex,
			workerApplication.itemIds[itemIndex]).toString();
		PoiWorkbookUtil.replaceText( ssWorkbook,
			"${従事者_作業場所}", itemNames );
		// 従事業務（作業内容）
		itemIndex = 2;
		itemNames = RdwkServerUtil.getNames( dtsSession, itemIndex,
			workerApplication.itemIds[itemIndex]).toString();
		PoiWorkbookUtil.replaceText( ssWorkbook,
			"${従事者_作業内容}", itemNames );
		// 従事業務（使用核種）
		itemIndex = 3;
		itemNames = RdwkServerUtil.getNames( dtsSession, itemIndex,
			workerApplication.itemIds[itemIndex]).toString();
		PoiWorkbookUtil.replaceText( ssWorkbook,
			"${従事者_使用核種}", itemNames );
		
		// 所属部署の文字列で置換え
		String key = DcfConstants.DEGN_signatureSectionName;
		// getProperty returns null when the key is missing from the request's properties, and that
		// value is passed straight to replaceText.
		String value = replaceProps.getProperty( key );
		PoiWorkbookUtil.replaceText( ssWorkbook,
			new StringBuilder()
			.append( "${" )
			.append( key )
			.append( "}" )
			.toString(), value );
		
		// 署名者の文字列で置換え
		key = DcfConstants.DEGN_signaturePersonName;
		value = replaceProps.getProperty( key );
		PoiWorkbookUtil.replaceText( ssWorkbook,
			new StringBuilder()
			.append( "${" )
			.append( key )
			.append( "}" )
			.toString(), value );
		
		//====================================
		// テンプレートをBook／Pageに結合
		//====================================
		// Book生成
		DcfBook dcfBook2 = new DcfBook();
		// Excelテンプレートからコンバート
		excel2Book.convToDcfBook( ssWorkbook, dcfBook2 );
		
		// Appends the converted pages in order, so bookFile1 collects the forms of all
		// applications one after another.
		for( int i = 0; i < dcfBook2.getPageCount(); i ++ ) {
			// ページを取得
			DcfPage dcfPage = dcfBook2.getPage( i );
			// Bookに結合
			bookFile1.addPage( dcfPage );
		}
	}

}
