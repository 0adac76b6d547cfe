/*
 * Provides the workbook for the inherited dose certificate operation by loading a fixed Excel
 * template from the application's template directory.
 */
package ext.module.zctm.z002.rmo;

import ext.appfw.common.AfbApplication;
import ext.lib.poi.PoiWorkbookUtil;
import ext.module.rdex.rmo.RdexIntegratedDoseCertificateRMO;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * 被ばく積算線量証明書の発行
 *
 */
public class Z002IntegratedDoseCertificateRMO extends RdexIntegratedDoseCertificateRMO {

	public Z002IntegratedDoseCertificateRMO() throws Exception {
	}

	@Override
	protected Workbook getWorkbook() throws Exception {
		// toReal turns the ${ROOT} path into a real directory; if the template file is missing,
		// FileInputStream throws.
		File templateDir = new File(AfbApplication.getInstance().toReal("${ROOT}template/"));
		File file = new File( templateDir, "KEK_被ばく積算線量証明書.xls" );

		InputStream is = new FileInputStream(file);

		Workbook ssWorkbook = PoiWorkbookUtil.createWorkbook(is);
		return ssWorkbook;
	}
}
