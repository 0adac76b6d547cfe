/*
 * Produces one .xls workbook holding a certificate sheet for each requested person and returns it
 * as the response file. createDocument reads the request and sets the logger and dtsSession
 * fields. It then loads the template through getWorkbook and clones the template's first sheet
 * once per person. RdexIntegratedDoseCertificateCreator fills each clone, after which the template
 * sheet is dropped and the result is written under the export directory.
 */
package ext.module.rdex.rmo;

import ext.appfw.common.AfbApplication;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogger;
import ext.lib.datasource.DtsSession;
import ext.lib.poi.PoiWorkbookUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.rdex.common.RdexWords;
import ext.scf.server.ScfServerLoggerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class RdexIntegratedDoseCertificateRMO extends RmiAbstractRMO {
	
	BcLogger logger;
	DtsSession dtsSession;
	
	public RdexIntegratedDoseCertificateRMO() throws Exception {
	}
	
	public void createDocument(RmiRmoArgument rmoArg) throws Exception{
		// 測定日ID
		int measDay = rmoArg.getRequest().getDataAsInteger();
		// 画面項目
		Properties replaceProps = (Properties)rmoArg.getRequest().getData();
		// 個人IDリスト
		List<Integer> personIdList = (List<Integer>)rmoArg.getRequest().getData();
		// LHID
		String loggerHandleId = (String) rmoArg.getRequest().getObject("lhId");
		this.logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);
		// DTS
		this.dtsSession = rmoArg.getDtsSession(this);
		// Turned off before the loop, which reads and fills data for each person and may hold the
		// connection a long time for a large list.
		this.dtsSession.getConnection().lendinglTimeoutDisabled();
		
		List<File> fileList = new ArrayList<File>();
			
		Workbook ssWorkbook = getWorkbook();
		
		RdexIntegratedDoseCertificateCreator integratedDoseCertificateCreator = new RdexIntegratedDoseCertificateCreator();
		for( int i = 0; i < personIdList.size(); i++ ){

			int personId = personIdList.get(i);
			logger.info("個人ID=" + personId + " [" + (i + 1) + "/" + personIdList.size() + "]");
			
			//個人情報
			PsniPersonWrapper personWrapper = new PsniPersonWrapper();
			PsniPersonWrapperDAO.getInstance().getPersonWrapper( dtsSession, personId, personWrapper );
			// Index 0 stays the template until the loop ends, so every clone starts from the blank
			// template rather than from a filled sheet.
			Sheet ssSheet = ssWorkbook.cloneSheet(0);
			
			// Names the clone personId_name; for example, person 42 gets a sheet name beginning
			// with 42_.
			ssWorkbook.setSheetName( ssWorkbook.getSheetIndex( ssSheet ), personId + "_" + personWrapper.personBasic.name ); 
			//証明書作成 
			integratedDoseCertificateCreator.createDocument(logger, dtsSession, personWrapper, replaceProps, ssSheet);
			
		}
		// Must follow the loop, since each clone copies sheet 0; afterwards only the person sheets
		// remain.
		ssWorkbook.removeSheetAt( 0 );

		File exportDir = new File(AfbApplication.getInstance().toReal("${ROOT}export/"));
		if (!exportDir.exists()) {
			if (!exportDir.mkdirs()) {
				throw new Exception("can not craete '" + exportDir.getPath() + "'");
			}
		}

		// The name is the certificate title word, an underscore, the creation timestamp and .xls.
		String fileName = RdexWords.getInstance().被ばく積算線量証明書 + "_" + BcFileUtil.createYyyyMMddHHmmss() + ".xls";
		File destFile = new File(exportDir, fileName);
		
		PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);
		
		fileList.add(destFile);
		
		// Destファイルとして登録
		rmoArg.getRespons().addData(fileList);
	}
	
	/**
	 * Protected, so a subclass can supply another template; this one is read from the template
	 * directory under the application root.
	 */
	protected Workbook getWorkbook() throws Exception {
		Workbook ssWorkbook = null;
		File templateDir = new File(
				AfbApplication.getInstance().toReal("${ROOT}template/"));
		File file = new File(templateDir, "被ばく積算線量証明書.xls");
		InputStream is = new FileInputStream(file);
		ssWorkbook = PoiWorkbookUtil.createWorkbook(is);
		return ssWorkbook;
	}
}
