/*
 * Builds a medical checkup certificate document with one page per overall-judgement ID.
 * createDocument takes the replacement properties and the ID list from the request data, loads the
 * page template, and then delegates to the superclass. createReport walks the IDs. For each one it
 * loads the judgement, its linked blood, eye and skin tests, and the person and supplement data
 * into reused instance fields. It then clones the template, fills the copy through replace and
 * adds it to bookFile1. replace reads whatever the loop last loaded, so the fields act as shared
 * state between the two methods.
 */
package ext.module.mdcu.rmo;

import ext.base.core.BcStringUtil;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.rmi.common.RmiRemoteObject;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.module.dcmn.common.DcmnDocumentUtil;
import ext.module.dcmn.rmo.DcmnAbstractReportRMO;
import ext.module.mdcu.common.MdcuWords;
import ext.module.mdcu.dao.MdcuBloodTestDAO;
import ext.module.mdcu.dao.MdcuEyeTestDAO;
import ext.module.mdcu.dao.MdcuOverallJudgementDAO;
import ext.module.mdcu.dao.MdcuSkinTestDAO;
import ext.module.mdcu.dao.MdcuSupplementDAO;
import ext.module.mdcu.model.MdcuBloodTest;
import ext.module.mdcu.model.MdcuEyeTest;
import ext.module.mdcu.model.MdcuOverallJudgement;
import ext.module.mdcu.model.MdcuSkinTest;
import ext.module.mdcu.model.MdcuSupplement;
import ext.module.mdcu.server.MscuDocUtil;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.server.PsniDocUtil;

import java.util.List;
import java.util.Properties;

import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

public class MdcuMedicalCertificateRMO extends DcmnAbstractReportRMO implements RmiRemoteObject {

	/**
	 * Template page loaded once per document; every output page is a clone, so its placeholders
	 * stay intact for the next ID.
	 */
	DcfPage defPage;
	Properties replaceProps;
	List<Integer> dataIdList;
	/**
	 * Holder objects reused for every ID; the DAOs fill them in place rather than returning new
	 * instances.
	 */
	PsniPersonWrapper personWrapper = new PsniPersonWrapper();
	MdcuSupplement mediSupplement = new MdcuSupplement();
	MdcuBloodTest bloodTest       = new MdcuBloodTest();
	MdcuEyeTest eyeTest           = new MdcuEyeTest();
	MdcuSkinTest skinTest         = new MdcuSkinTest();
	/**
	 * Set on each loop pass and read by replace for the page being built.
	 */
	MdcuOverallJudgement overallJudgement;


	public MdcuMedicalCertificateRMO() throws Exception {
	}
	
	@SuppressWarnings("unchecked")
	@Override
    public void createDocument( RmiRmoArgument rmoArg ) throws Exception 
	{


		replaceProps = (Properties)rmoArg.getRequest().getData();
		dataIdList = (List<Integer>) rmoArg.getRequest().getData();
		
		// defPage and the request data are set before delegating to the superclass, so they are in
		// place for the report steps that follow.
		defPage = DcfDocumentUtil.loadPage(this, "docform/mc_medical_checkup_certificate.dfm");

		super.createDocument(rmoArg);
	}
	@Override
	public void createReport() throws Exception 
	{

		
		// IDs whose judgement lookup returns null produce no page; the log line shows the
		// position, such as "3/10" for the third of ten IDs.
		for (int i = 0; i < dataIdList.size(); i++) 
		{
			int overallJudgementId = dataIdList.get(i);

			logger.info(new StringBuilder().append(i+1).append("/").append(dataIdList.size())
				.append(":").append(MdcuWords.getInstance().健康診断総合判定)
				.append("ID=").append(overallJudgementId).toString());
			overallJudgement = MdcuOverallJudgementDAO.getInstance().getOverallJudgement(dtsSession, overallJudgementId);

			if (overallJudgement != null) 
			{

				// Each test is cleared before its optional load, so an ID of 0 or less leaves it
				// empty instead of carrying values from the previous judgement's page.
				bloodTest.clear();
				if (overallJudgement.bloodTestId > 0) {
					MdcuBloodTestDAO.getInstance().getBloodTest(dtsSession, overallJudgement.bloodTestId, bloodTest);
				}
				
				eyeTest.clear();
				if (overallJudgement.eyeTestId > 0) {
					MdcuEyeTestDAO.getInstance().getEyeTest(dtsSession, overallJudgement.eyeTestId, eyeTest);
				}
				
				skinTest.clear();
				if (overallJudgement.skinTestId > 0) {
					MdcuSkinTestDAO.getInstance().getSkinTest(dtsSession, overallJudgement.skinTestId, skinTest);
				}
				
				PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, overallJudgement.personId, personWrapper);
				
				mediSupplement.clear();				
				// The supplement is looked up by the person ID, not by the judgement ID.
				MdcuSupplementDAO.getInstance().getMedicalSupplement(dtsSession, overallJudgement.personId, mediSupplement);

				// Replacement works on the clone, leaving defPage unchanged for later iterations.
				DcfPage page = (DcfPage) defPage.clone();
				replace( page );
				
				bookFile1.addPage(page);
	
				logger.info(new StringBuilder().append("page数:").append(bookFile1.getPageCount()).toString());
			}

		}
		
		
	}
	/**
	 * Person and supplement placeholders are filled first, after the generic property replacement.
	 * The method then scans every text shape in every group, skips empty ones, and runs the
	 * judgement and test replacements only on text still containing a percent sign.
	 */
	protected void replace( DcfPage page ) throws Exception 
	{

		DcmnDocumentUtil.replace( page, replaceProps, -1, -1);
		PsniDocUtil.textReplace(dtsSession, page, personWrapper);
		MscuDocUtil.textReplace(dtsSession, page, mediSupplement);

		for( int i=0;i < page.getGroupCount();i++ ){
			DcfShapeGroup shapeGroup = page.getGroup(i);	
			for (int j = 0; j < shapeGroup.getShapeCount(); j++) {
				DcfShape shape = shapeGroup.getShape(j);
				if (DcfTextShape.class.isAssignableFrom(shape.getClass())) 
				{

					DcfTextShape textShape = (DcfTextShape) shape;
					
					if (BcStringUtil.isEmpty(textShape.value)) 
					{
						continue;
					}
					
					if (textShape.value.indexOf("%") >= 0) 
					{

						MdcuOverallJudgementDAO.getInstance().replace2(textShape, "", overallJudgement);
						MdcuOverallJudgementDAO.getInstance().replace2(textShape, "", bloodTest,   null);
						MdcuOverallJudgementDAO.getInstance().replace2(textShape, "", eyeTest,     null);
						MdcuOverallJudgementDAO.getInstance().replace2(textShape, "", skinTest,    null);
					}
				}
			}
		}



	}
}
