/*
 * Turns each parsed import row into an external-exposure measurement record and an evaluation
 * record for the person that personImport currently holds, then inserts them or overwrites
 * matching stored ones. parsedRowL2 sends every row through two vendor paths, landauarTrans
 * (vendor id 11) and chiyodaTrans (vendor id 21). Each path runs only when its own dosimeter-code
 * mapper is defined, and each resolves the enterprise before calling measurementTrans.
 * setDtsSession and setImportDefine must run before any row, because they load the mode flags and
 * column mappers that every row reads. The enterprise, measurement and evaluation fields are
 * per-row state that later rows overwrite.
 */
package ext.module.rdex.server;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.libx.person.common.PsnPersonConstants;
import ext.module.easy.server.PsniPersonImport;
import ext.module.entp.common.EntpWords;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.model.GrpmGroup;
import ext.module.impt.common.ImptImportUtil;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.model.ImptMapper;
import ext.module.impt.server.ImptAbstractImportModule;
import ext.module.impt.server.ImptServerUtil;
import ext.module.rdex.common.RdexChiyodaUtil;
import ext.module.rdex.common.RdexConstants;
import ext.module.rdex.common.RdexDoseUtil;
import ext.module.rdex.common.RdexImportConstants;
import ext.module.rdex.common.RdexLandauerUtil;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.dao.RdexDosimeterTypeDAO;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.dao.RdexMeasurementDAO;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexDosimeterType;
import ext.module.rdex.model.RdexEvaluation;
import ext.module.rdex.model.RdexMeasurement;
import ext.scf5.dao.ZScfDomainPropertyDAO;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import nlc.module.apcm.common.RadWords;

/**
 * Works as a row handler inside the import framework. Its instances hold mutable state between
 * rows, so one instance must not process rows concurrently.
 */
public class RdexExposureImport extends ImptAbstractImportModule{
	
	/**
	 * Set by landauarTrans or chiyodaTrans just before measurementTrans runs, and read by it for
	 * enterprise ids and existing-record lookups.
	 */
	EntpEnterprise enterprise;
	
	/**
	 * Reused for every row: measurementTrans clears it before filling it.
	 */
	RdexMeasurement measurement = new RdexMeasurement();
	
	/**
	 * Reused like measurement; its data id, after being put or left as is, becomes
	 * measurement.evaluationId.
	 */
	RdexEvaluation evaluation = new RdexEvaluation();
	
	int y2Base = 30;
	
	PsniPersonImport personImport;
	
	/**
	 * From a domain property; when true, a female wearer's empty evaluation dose at index 4 is
	 * copied from the measurement's row-0 total.
	 */
	boolean isCreateFemaleAbdomenDose;
	
	/**
	 * True only when the import-mode property is exactly "pastData". This switches both stores to
	 * the insert-if-absent rules.
	 */
	boolean isPastData01;
	
	/**
	 * Threshold in past-data mode: an existing evaluation is overwritten only when its importId is
	 * below this value.
	 */
	int targetImportIdField;
	
	ImptMapper mapper_nlEnterpriseCode; //NL事業所コード 
	
	ImptMapper mapper_nlDosimeterCode; //NL線量計コード 
	ImptMapper mapper_startDateTime; //外部被ばく測定開始日 
	ImptMapper mapper_endDateTime; //外部被ばく測定終了日 
	ImptMapper mapper_vendorDosimeterType; //線量計種別コード 
	ImptMapper mapper_wearingPositionCode; //線量計着用部位コード 
	
	/**
	 * A 3x5 grid of dose columns; column 4 of each row is the total, and any entry may be null
	 * when the definition lacks that name.
	 */
	ImptMapper [][] mapper_measurementDoses; 
	
	ImptMapper mapper_measurementNote; //外部被ばく測定ノート 
	ImptMapper mapper_energy; //エネルギー範囲 
	ImptMapper mapper_measurementDateTime; //外部被ばく測定日 
	
	/**
	 * Five evaluation dose columns, matched by index to evaluation.doses; null entries are
	 * skipped.
	 */
	ImptMapper [] mapper_evaluationDoses; 
	
	ImptMapper mapper_evaluationNote; //外部被ばく算定ノート 
	ImptMapper mapper_evaluationDateTime; //外部被ばく算定日 
	ImptMapper mapper_evaluationBy; //外部被ばく算定者氏名 
	
	ImptMapper mapper_ctDosimeterCode; //CT線量計コード 
	ImptMapper mapper_ctDataClass; //CTデータ種別 
	ImptMapper mapper_ctEnterpriseCode; //CT事業所コード 
	
	/**
	 * The given personImport supplies the current person, the group table and the log that every
	 * stored record goes to.
	 */
	public RdexExposureImport(PsniPersonImport personImport)throws Exception{
		this.personImport = personImport;
	}

	@Override
	public void setDtsSession(DtsSession dtsSession) throws Exception {
		super.setDtsSession(dtsSession);

		try{
			
			// An unset property reads as "10", the default the settings page shows.
			String propValue = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, RdexConstants.SPK_rc_y2BaseWhenImport, "10");
			
			// A non-numeric property ends up in the catch below, which replaces the cause with a
			// message asking the user to check the property.
			y2Base = BcNumberUtil.parseInteger(propValue);
		}catch(Exception ex){
			ex.printStackTrace();
			throw new Exception("年代判断基準値の取得においてエラーが発生しました。プロパティを確認して下さい。");
		}
		
		// Boolean.parseBoolean yields false for null or any text other than "true" (case ignored),
		// so an unset property disables abdomen-dose creation.
		isCreateFemaleAbdomenDose = Boolean.parseBoolean( ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, RdexConstants.SPK_rc_createAbdomenDoseWhenImport));

		String propValue = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, RdexConstants.SPK_rc_nlDoseImportMode, "");
		if(BcStringUtil.equals(propValue, "pastData"))
			isPastData01 = true;
		
		// Defaults to "0" when unset. With 0, the past-data update branch never overwrites,
		// because no stored importId is checked against anything but this value.
		propValue = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, 250, "0");
		targetImportIdField = BcNumberUtil.parseInt(propValue, 0);
		
	}

	@Override
	public void setImportDefine(ImptImportDefine importDefine) throws Exception {
		super.setImportDefine(importDefine);
		
		// Each lookup may return null when the definition has no column of that name. Later steps
		// treat a null mapper as "column absent" and skip or return.
		mapper_nlEnterpriseCode = importDefine.getMapperByMapName( "NL事業所コード");
		
		mapper_nlDosimeterCode = importDefine.getMapperByMapName("NL線量計コード"); 
		mapper_startDateTime = importDefine.getMapperByMapName( "外部被ばく測定開始日");
		mapper_endDateTime = importDefine.getMapperByMapName( "外部被ばく測定終了日");
		mapper_vendorDosimeterType = importDefine.getMapperByMapName( "線量計種別コード");
		mapper_wearingPositionCode = importDefine.getMapperByMapName( "線量計着用部位コード");
		
		// Names come from RdexImportConstants.IMN_measurementDoses, so its shape must stay 3x5 or
		// these loops go out of range.
		this.mapper_measurementDoses = new ImptMapper[3][5];
		for(int i=0;i<3;i++)
			for(int j=0;j<5;j++)
				mapper_measurementDoses[i][j] = importDefine.getMapperByMapName( RdexImportConstants.IMN_measurementDoses[i][j]);
		
		mapper_measurementNote = importDefine.getMapperByMapName( "外部被ばく測定ノート");
		mapper_energy = importDefine.getMapperByMapName( "エネルギー範囲");
		mapper_measurementDateTime = importDefine.getMapperByMapName( "外部被ばく測定日");
		
		mapper_evaluationDoses = new ImptMapper[5];
		for(int i=0;i<5;i++)
			mapper_evaluationDoses[i] = importDefine.getMapperByMapName( RdexImportConstants.IMN_evaluationDoses[i]);
		
		mapper_evaluationNote = importDefine.getMapperByMapName( "外部被ばく算定ノート");
		mapper_evaluationDateTime = importDefine.getMapperByMapName( "外部被ばく算定日");
		mapper_evaluationBy = importDefine.getMapperByMapName( "外部被ばく算定者氏名");
		
		mapper_ctDosimeterCode = importDefine.getMapperByMapName( "CT線量計コード");//CT線量計コード 
		mapper_ctDataClass = importDefine.getMapperByMapName( "CTデータ種別");//CTデータ種別 
		mapper_ctEnterpriseCode = importDefine.getMapperByMapName( "CT事業所コード");//CT事業所コード
	}

	@Override
	public void parsedRowL2(int recCount, List valList) throws Exception {
		// Both paths see the same row; usually only one has its dosimeter mapper defined, and the
		// other returns at once.
		landauarTrans(recCount, valList);
		chiyodaTrans(recCount, valList);
	}
	
	protected void landauarTrans(int recCount, List valList)throws Exception{
		// Without a current person there is nobody to attach records to, so the row is skipped
		// silently.
		if(personImport.getCurrentPerson() == null)
			return;

		if(mapper_nlDosimeterCode == null)
			return;
		
		String nlEnterpriseCode = ImptServerUtil.getInstance().reformString(dtsSession, mapper_nlEnterpriseCode, valList);
		// The code is padded on the left with '0' to five characters, e.g. "123" becomes "00123",
		// before it is looked up under code kind 21.
		nlEnterpriseCode = BcStringUtil.fillPrefix(nlEnterpriseCode, 5, '0');

		enterprise = EntpEnterpriseDAO.getInstance().getEnterpriseByCode(dtsSession, 21, nlEnterpriseCode);
		if(enterprise == null){
			logger.info(EntpWords.getInstance().nlEnterpriseCode+" '"+nlEnterpriseCode+"' に該当がありません。");
			return;
		}
		
		String disimeterCode = ImptServerUtil.getInstance().reformString(dtsSession, mapper_nlDosimeterCode, valList);
		
		try{
			
			// Called only for its exception; the parsed number is discarded, and a non-numeric
			// code logs a message and skips the row.
			Integer.parseInt(disimeterCode);
			
		}catch(NumberFormatException ex){
			logger.info(RdexWords.getInstance().線量計コード+" '"+disimeterCode+"' は数値以外であるため処理されませんでした。");
			return;
		}
		
		// The comparison is on the exact text, so only "00000" is excluded, not other spellings of
		// zero.
		if(disimeterCode.equals("00000")){
			logger.info(RdexWords.getInstance().線量計コード+" '"+disimeterCode+"' は規定により処理されませんでした。");
			return;
		}

		measurementTrans(recCount, valList, 11);
		
		
	}
	
	protected void chiyodaTrans(int recCount, List valList)throws Exception{
		if(personImport.getCurrentPerson() == null)
			return;
		
		if(mapper_ctDosimeterCode == null)
			return;
		
		String ctDataClassCode = ImptServerUtil.getInstance().reformString(dtsSession, mapper_ctDataClass, valList);
		
		// Only rows whose data class is exactly "I" are imported; all other classes return without
		// logging.
		if(!BcStringUtil.equals(ctDataClassCode, "I")){
			return;
		}
		
		String ctEnterpriseCode = ImptServerUtil.getInstance().reformString(dtsSession, mapper_ctEnterpriseCode, valList);
		// Same lookup idea as the other path, but padded to six characters and searched under code
		// kind 31.
		ctEnterpriseCode = BcStringUtil.fillPrefix(ctEnterpriseCode, 6, '0');
		
		enterprise = EntpEnterpriseDAO.getInstance().getEnterpriseByCode(dtsSession, 31, ctEnterpriseCode);
		
		
		
		if(enterprise == null){
			logger.info( EntpWords.getInstance().ctEnterpriseCode+" '"+ctEnterpriseCode+"' に該当がありません。");
			return;
		}
		
		measurementTrans(recCount, valList, 21);
		
		
	}
	
	protected void measurementTrans(int recCount, List valList, int dataVenderId)throws Exception{
		
		// Cleared first so that no values from the previous row survive. A missing start-date
		// mapper then returns with nothing stored.
		measurement.clear();
		
		if( mapper_startDateTime == null)
			return;
		
		// getCurrentPerson is non-null here because both callers return early when it is null.
		measurement.personId = personImport.getCurrentPerson().personBasic.getDataId();
		measurement.enterpriseId = enterprise.getDataId();
		
		
		String srcVal = null;
		Calendar tmpCalendar = null;
		
		
		tmpCalendar = ImptServerUtil.getInstance().perseTime(dtsSession, mapper_startDateTime, valList, importDefine);
		measurement.startDate  = BcTimeUtil.toYyyyMMdd( tmpCalendar);
		
		srcVal = ImptServerUtil.getInstance().reformString(dtsSession, mapper_endDateTime, valList);
		// Any "0931" substring in the raw end-date text becomes "0930" before the text is parsed
		// into a calendar.
		srcVal = BcStringUtil.replace(srcVal, "0931", "0930").toString();
		tmpCalendar = ImptImportUtil.getInstance().perseTime(mapper_endDateTime, srcVal, importDefine);
		measurement.endDate  = BcTimeUtil.toYyyyMMdd( tmpCalendar);
		
		
		srcVal = ImptServerUtil.getInstance().reformString(dtsSession, mapper_vendorDosimeterType, valList);
		
		RdexDosimeterType dosimeterType = null;
		
		// The dosimeter type is looked up by vendor code as of the start date, so startDate must
		// be set first. Any vendor id other than 11 or 21 leaves it null and throws.
		switch(dataVenderId){
		case  11 :
			dosimeterType = RdexDosimeterTypeDAO.getInstance().getDosimeterTypeByProviderCode(dtsSession, 11, srcVal, measurement.startDate);
			break;
		case  21:
			dosimeterType = RdexDosimeterTypeDAO.getInstance().getDosimeterTypeByProviderCode(dtsSession, 21, srcVal, measurement.startDate);
			
			break;
		}
		
		if(dosimeterType != null){
			measurement.dosimeterTypeId = dosimeterType.getDataId();
		}else{
			// The exception propagates out of parsedRowL2, so this row stores neither record.
			throw new Exception(RdexWords.getInstance().線量計種別+"コード '"+srcVal+"' に対応していません。");
		}
		
		

		srcVal = ImptServerUtil.getInstance().reformString(dtsSession, mapper_wearingPositionCode, valList);
		switch(dataVenderId){
		case 11:
			measurement.wearingPositionId = RdexConstants.toWearingPositionId(srcVal);
			break;
		case  21:
			
			// Vendor-21 codes are first translated by wearingPositionToLandauerCode, so
			// toWearingPositionId only ever reads one code set.
			srcVal = RdexChiyodaUtil.wearingPositionToLandauerCode(srcVal);
			measurement.wearingPositionId = RdexConstants.toWearingPositionId(srcVal);
			break;
		}
		// Zero or negative means the code was not recognised; the thrown message shows the
		// translated code for vendor 21.
		if(measurement.wearingPositionId <= 0){
			throw new Exception(RdexWords.getInstance().線量計装着部位+"コード '"+srcVal+"' に対応していません。");
		}

		for(int i=0;i<3;i++){

			// Passed to parseDoseValue so that vendor 21 can fall back to the row total when a
			// single column is empty.
			ImptMapper mapper_doseSum = mapper_measurementDoses[i][4];
			
			for(int j=0;j<5;j++){
				ImptMapper mapper_dose = mapper_measurementDoses[i][j];
				
				if(mapper_dose == null)
					continue;

				RdexDose doseValue = parseDoseValue(mapper_dose, valList, dataVenderId, mapper_doseSum);
				measurement.doses[i][j].setValue(doseValue);
				
			}
			//sum 
			if(mapper_doseSum == null){
				// Built only when no total column exists. Columns 0–3 are added into column 4, and
				// setMinCountToOne runs once, after the loop.
				RdexDose doseValueSum= measurement.doses[i][4];
				
				doseValueSum.clear();
				for(int j=0;j<4;j++)
					 
					RdexDoseUtil.add(doseValueSum, measurement.doses[i][j]);
					doseValueSum.setMinCountToOne();

			}
			
		}//end 3x5
		
		measurement.noteCode = ImptServerUtil.getInstance().reformString(dtsSession, mapper_measurementNote, valList);
		measurement.energyCode = ImptServerUtil.getInstance().reformString(dtsSession, mapper_energy, valList);
		tmpCalendar = ImptServerUtil.getInstance().perseTime(dtsSession, mapper_measurementDateTime, valList, importDefine);
		measurement.measurementDate = BcTimeUtil.toYyyyMMdd( tmpCalendar);
		measurement.measurementTime = BcTimeUtil.toHHmm( tmpCalendar);
		
		// Comes from the import definition's properties, so every row of one import shares the
		// same measurer.
		measurement.measurementBy = importDefine.props.getProperty("measurementBy");
		measurement.reportDate = measurement.measurementDate;

		measurement.importId = importContext.getDataId();
		measurement.importDataNo = recCount;

		// The group comes from personImport.groupImport.groups at the index for group class 3
		// (vendor 11) or 4 (vendor 21); a file without that group's column, like the default
		// branch, leaves groupId as clear() set it.
		switch(dataVenderId){
		case 11:{
			int arrayIndex = GrpmConstants.getArrayIndexByGroupClassId( 3);//group exposure
			GrpmGroup group = personImport.groupImport.groups[arrayIndex];
			if (group != null)
				measurement.groupId = group.getDataId();
			break;
		}
		case 21:{
			int arrayIndex = GrpmConstants.getArrayIndexByGroupClassId( 4);//group exposure
			GrpmGroup group = personImport.groupImport.groups[arrayIndex];
			if (group != null)
				measurement.groupId = group.getDataId();
			
			break;
		}
		default: 
		}
		
		//Evaluation
		evaluation.clear();
		// The evaluation copies person, enterprise and period from the measurement, so the two
		// records always describe the same period.
		evaluation.personId = personImport.getCurrentPerson().personBasic.getDataId();
		evaluation.enterpriseId = measurement.enterpriseId;
		evaluation.startDate = measurement.startDate;
		evaluation.endDate = measurement.endDate;
		
		evaluation.exposureClassId = 1;
		
		for(int i=0;i<5;i++){
			ImptMapper mapper_dose = mapper_evaluationDoses[i];
						
			if(mapper_dose == null)
				continue;
			
			// A null total mapper is passed, so evaluation doses never take the vendor-21 fallback
			// to a row total.
			RdexDose doseValue = parseDoseValue(mapper_dose, valList, dataVenderId, null);
			evaluation.doses[i].setValue( doseValue);
			
		}
		
		// Runs only when the evaluation column at index 4 came out empty and the property flag is
		// set. The measurement's row-0 total then fills it.
		if(BcStringUtil.equals( personImport.getCurrentPerson().personBasic.sexCode, PsnPersonConstants.Sex.female.code)){
			//女性 腹部線量
			if(measurement.wearingPositionId == 2){
				
				if(BcStringUtil.isEmpty(evaluation.doses[4].get_mSv_text())){
						if(isCreateFemaleAbdomenDose)
							evaluation.doses[4].setValue(measurement.doses[0][4]);
				}
			}
		}
		
		evaluation.noteCode = ImptServerUtil.getInstance().reformString(dtsSession, mapper_evaluationNote, valList);
		
		// Order of preference: the row's evaluation-date column, then measurementDate if
		// evaluationDateIsReportDate is true, else the fixed evaluationDate property parsed with
		// default 0.
		if(mapper_evaluationDateTime != null){
			tmpCalendar = ImptServerUtil.getInstance().perseTime(dtsSession, mapper_evaluationDateTime, valList, importDefine);
			evaluation.evaluationDate  = BcTimeUtil.toYyyyMMdd( tmpCalendar);
		}else{
			String tmpStr = importDefine.props.getProperty("evaluationDateIsReportDate");
			if(Boolean.parseBoolean(tmpStr))
				evaluation.evaluationDate = measurement.measurementDate;
			else
				evaluation.evaluationDate = BcNumberUtil.parseInt(importDefine.props.getProperty("evaluationDate"), 0);
		}
		
		if(mapper_evaluationBy != null)
			evaluation.evaluationBy = ImptServerUtil.getInstance().reformString(dtsSession, mapper_evaluationBy, valList);
		else
			evaluation.evaluationBy = importDefine.props.getProperty("evaluationBy");

		evaluation.importId = importContext.getDataId();
		evaluation.importDataNo = recCount;
		evaluation.groupId =  measurement.groupId;
		
		boolean isValid = true;
		
		// A "K3" note skips only the evaluation; the measurement below is still stored.
		if(BcStringUtil.equals(evaluation.noteCode, "K3")){
			isValid = false;
			logger.info(RdexWords.getInstance().ノート２+"が '"+evaluation.noteCode+"' のため被ばく算定データは処理されませんでした。");
		}
			
		if(isValid)
			isValid = !(BcStringUtil.isEmpty(evaluation.doses[0].get_mSv_text()) & BcStringUtil.isEmpty(evaluation.doses[1].get_mSv_text()) & BcStringUtil.isEmpty(evaluation.doses[2].get_mSv_text()) & BcStringUtil.isEmpty(evaluation.doses[3].get_mSv_text()) & BcStringUtil.isEmpty(evaluation.doses[4].get_mSv_text()));
		
		// Looked up before the validity check, by person, enterprise and period; null means no
		// stored evaluation yet.
		RdexEvaluation	tmpEvaluation = RdexEvaluationDAO.getInstance().getEvaluation(dtsSession, evaluation.personId , enterprise.getDataId(), measurement.startDate, measurement.endDate);
		
		if( isValid ){
			
			
			if( isPastData01 == false){
				
				if(tmpEvaluation == null ){
					RdexEvaluationDAO.getInstance().putEvaluation(dtsSession, evaluation);
					personImport.log(null, personImport.getCurrentPerson(), "<"+RdexWords.getInstance().外部被ばく算定データ+":追加>ID="+evaluation.getDataId());
				}else{
					// Copying the stored object and data ids makes putEvaluation overwrite that
					// record instead of adding a second one.
					evaluation.setObjectId(tmpEvaluation.getObjectId());
					evaluation.setDataId(tmpEvaluation.getDataId());
					
					RdexEvaluationDAO.getInstance().putEvaluation(dtsSession, evaluation);
					personImport.log(null, personImport.getCurrentPerson(), "<"+RdexWords.getInstance().外部被ばく算定データ+":更新>ID="+evaluation.getDataId());
				}
			}
			//past data
			else{
					
					if(tmpEvaluation == null ){
						RdexEvaluationDAO.getInstance().putEvaluation(dtsSession, evaluation);
						personImport.log(null, personImport.getCurrentPerson(), "<"+RdexWords.getInstance().外部被ばく算定データ+":追加>ID="+evaluation.getDataId()+" ※過去データ");
					}else{
						// In past-data mode a stored evaluation is replaced only when its importId
						// is below targetImportIdField. Otherwise it is kept, and no log line is
						// written either way.
						if(tmpEvaluation.importId < targetImportIdField ){
							evaluation.setObjectId( tmpEvaluation.getObjectId());
							evaluation.setDataId(tmpEvaluation.getDataId());

							RdexEvaluationDAO.getInstance().putEvaluation(dtsSession, evaluation);
							
						}
					}
				
			}//end past data
		}//end if valid
		
		// A stored measurement matches on person, enterprise, period, dosimeter type and wearing
		// position together.
		RdexMeasurement measurement2 = RdexMeasurementDAO.getInstance().getMeasurement(dtsSession, measurement.personId, enterprise.getDataId(), measurement.startDate, measurement.endDate, measurement.dosimeterTypeId, measurement.wearingPositionId);
		
		boolean measurementUpdate = false;
		if(measurement2 != null){
			
			// Only a stored note of "A" or "H" marks the stored measurement as replaceable.
			if(BcStringUtil.equals(measurement2.noteCode, "A") || BcStringUtil.equals(measurement2.noteCode, "H")){
				measurementUpdate = true;
			}
		}
		
		
		measurement.evaluationId = evaluation.getDataId();
		
		if( isPastData01 == false){
			
			// In normal mode a new measurement is put whenever measurementUpdate is false, even if
			// measurement2 exists with another note.
			if( measurementUpdate ==  false ){
				RdexMeasurementDAO.getInstance().putMeasurement(dtsSession, measurement);
				personImport.log(null, personImport.getCurrentPerson(), "<"+RadWords.getInstance().外部被ばく測定データ+":追加>ID="+measurement.getDataId());
			}else{
				
				BcLogUtil.debug("LG01:#21 measurement2.getDataId()="+measurement2.getDataId());
				
				measurement.setObjectId(measurement2.getObjectId());
				measurement.setDataId(measurement2.getDataId());
				
				RdexMeasurementDAO.getInstance().putMeasurement(dtsSession, measurement);
				personImport.log(null, personImport.getCurrentPerson(), "<"+RadWords.getInstance().外部被ばく測定データ+":更新>ID="+measurement.getDataId()+" "+RdexWords.getInstance().ノート１+"が '"+measurement2.noteCode+"' のため。");
			}
		}else{ //Past Data
			// In past-data mode a measurement is inserted only when none exists, and a stored one
			// with any other note is left unchanged.
			if( measurementUpdate ==  false ){
				if(measurement2 == null){
					RdexMeasurementDAO.getInstance().putMeasurement(dtsSession, measurement);
					personImport.log(null, personImport.getCurrentPerson(), "<"+RadWords.getInstance().外部被ばく測定データ+":追加>ID="+measurement.getDataId()+" ※過去データ");
				}
			}else{
				measurement.setObjectId(measurement2.getObjectId());
				measurement.setDataId(measurement2.getDataId());
				
				RdexMeasurementDAO.getInstance().putMeasurement(dtsSession, measurement);
				personImport.log(null, personImport.getCurrentPerson(), "<"+RadWords.getInstance().外部被ばく測定データ+":更新>ID="+measurement.getDataId()+" "+RdexWords.getInstance().ノート１+"が '"+measurement2.noteCode+"' のため。");
			}
			
		}//end past
		
	}
	
	/**
	 * Builds one dose from a column, returning an empty RdexDose when the mapper is null or
	 * nothing usable is found. For vendor 21 with an empty column, it falls back to the row total
	 * when mapper_doseSum gives one.
	 */
	protected RdexDose parseDoseValue(ImptMapper mapper_dose, List valList, int dataVenderId, ImptMapper mapper_doseSum)throws Exception{

		RdexDose dose = new RdexDose();
		
		if(mapper_dose == null)
			return dose;
		
		switch(dataVenderId){
		case 11:{

			String doseStr = ImptServerUtil.getInstance().reformString(dtsSession, mapper_dose, valList);
			// Datasource type 21 text goes through RdexLandauerUtil.doseToSystem; a null result
			// leaves the dose empty.
			if(importDefine.datasourceType == 21 ){
				RdexDose tmpValue = RdexLandauerUtil.doseToSystem(doseStr);
				if(tmpValue != null)
					dose.setValue(tmpValue);
			}else{
				
				if(!BcStringUtil.isEmpty(doseStr)){
					BigDecimal bigDec =  BcNumberUtil.parseBigDecimal(doseStr);

					// A zero value is stored as no value with count 1. Otherwise the decimal point
					// moves three places and the rest is truncated, so "0.25" gives 250 and
					// "1.2345" gives 1234.
					if(bigDec.doubleValue() == 0){
						dose.setValue(null, 1);
					}else{
						bigDec = bigDec.movePointRight(3);
						
						dose.setValue(bigDec.intValue(), 0);
					}
					
				}
			}
			
			break;
		}
		case 21: {
			
			RdexDose dose2 = RdexChiyodaUtil.ctDoseToSystem(ImptServerUtil.getInstance().reformString(dtsSession, mapper_dose, valList));
			
			if(dose2 != null){
				dose.setValue(dose2);
			}else{
				// With the column empty, the row total is converted instead. A null total, or one
				// whose minCnt is zero or less, leaves the dose empty.
				RdexDose doseSum = RdexChiyodaUtil.ctDoseToSystem(ImptServerUtil.getInstance().reformString(dtsSession, mapper_doseSum, valList));
				if(doseSum == null || doseSum.minCnt <= 0)
					return dose;
				
				if(mapper_measurementDoses[0][1] != null){
					// The total is copied into every empty column except the one whose mapper
					// hashes the same as mapper_measurementDoses[0][1]; when that mapper is null,
					// every empty column gets it.
					if(mapper_dose.hashCode() != mapper_measurementDoses[0][1].hashCode()){
						dose.setValue(doseSum);
					}
				}else
					dose.setValue(doseSum);
			}
			
			break;
		}
		}
		
		return dose;
	}
	
}
