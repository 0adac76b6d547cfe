/*
 * Imports raw dosimeter readings and turns them into dose measurements. importDosimeterReadings
 * loads domain properties into instance fields, then copies every source row with ReadID >=
 * ReadIDStart into the local readings table. It then re-reads those local rows in ReadID order and
 * hands each one to importMeasurementL3. That method resolves or creates the person and the
 * dosimeter and diffs the cumulative deep and shallow readings against the previous reading of the
 * same case. It applies the coefficient, background and minimum rules, then stores a measurement
 * and, if configured, an evaluation. The fields are only filled by importDosimeterReadings, so L2
 * and L3 depend on it having run first.
 */
package ext.module.mcst.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.math.BcMath;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.libx.person.common.PsnPersonConstants;
import ext.module.impt.model.ImptImportContext;
import ext.module.mcst.common.McstConstants;
import ext.module.mcst.model.McstDosimeterReadings;
import ext.module.mcst.model.McstParticipantInfo;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonSummaryDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.rdex.common.RdexDoseUtil;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.dao.RdexDosimeterDAO;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.dao.RdexMeasurementDAO;
import ext.module.rdex.dao.RdexPersonalDosimeterDAO;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexDosimeter;
import ext.module.rdex.model.RdexEvaluation;
import ext.module.rdex.model.RdexMeasurement;
import ext.scf5.dao.ZScfDomainPropertyDAO;

import java.util.Calendar;

/**
 * A single instance carries the configuration of one import run in its fields, so concurrent
 * imports on the same instance would overwrite each other's settings.
 */
public class McstImportDosimeterReadingsDAO extends OrmAbstractDAO {
    /**
     * Used as the person code when the participant's chosen field is empty, before falling back to
     * the case serial number.
     */
    String defaultPersonCode;
    int personIdClass;
    int userDefineField;
    double deviceCoeficient;
    double bgPer30Days;
    /**
     * Fixed to 30 days in milliseconds (2,592,000,000) and used to scale bgPer30Days to the actual
     * measurement period.
     */
    double milliSecondsAt30days;
    /**
     * Truncated µSv values below this threshold are handled according to
     * underValidlyMinimumValueMode.
     */
    int validlyMinimumValue;
    int underValidlyMinimumValueMode;
    int roundMode;
    int roundScale;
    int useMode;
    int minimamDose;
    int evaluationGenerationMode;
    boolean doseCreateAbdomen;
    String measurementBy;
    String calculationBy;
    int enterpriseId;
    
    public int importDosimeterReadings(DtsSession dtsSession,int domainId,ImptImportContext importContext,
            DtsSession sourceSession,int ReadIDStart,int enterpriseId_
            )throws Exception {
        // Stored in a field because importMeasurementL3 uses it both for the personal-dosimeter
        // lookup and for every measurement it writes.
        enterpriseId=enterpriseId_;
        
        defaultPersonCode=ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession,domainId,McstConstants.SPK_defaultPersonCode);
        BcLogUtil.debug("defaultPersonCode=" + defaultPersonCode);
        
        //名前の自動振り分け#1 個人ID項目属性
        {
            String propValue=ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession,domainId,McstConstants.SPK_personIdClass);
            BcLogUtil.debug("personIdClass=" + propValue);
            // With the default -1, neither person lookup branch in importMeasurementL3 matches, so
            // a new person is created for every reading.
            personIdClass=BcNumberUtil.parseInt(propValue,-1);
        }
        
        //名前の自動振り分け#1 参加者の項目番号（1～4）
        {
            String propValue=ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession,domainId,McstConstants.SPK_userDefineField);
            BcLogUtil.debug("userDefineField=" + propValue);
            // Selects UserDefinedField1 to 4 of the participant as the person code; -1 or any
            // other value selects none.
            userDefineField=BcNumberUtil.parseInt(propValue,-1);
        }

        //換算係数
        {
            String propValue=ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession,domainId,2010);
            // A missing or unparsable value gives 0 through the default argument, which turns
            // every dose difference into 0.
            deviceCoeficient=BcNumberUtil.parseDouble(propValue,0);
        }

        //最低値以下の扱い #1 バックグラウンド値
        {
            String propValue=ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession,domainId,2020);
            bgPer30Days=BcNumberUtil.parseDouble(propValue);
            milliSecondsAt30days=30.0d*24.0d*3600.0d*1000.0d;
        }

        //最低値以下の扱い #2 最低値
        {
            String propValue=ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession,domainId,2030);
            validlyMinimumValue=BcNumberUtil.parseInt(propValue,0);
        }

        //最低値以下の扱い #3 処理方法
        {
            String propValue=ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession,domainId,2040);
            underValidlyMinimumValueMode=BcNumberUtil.parseInt(propValue,0);
        }
        //最低値以下の扱い #4 四捨五入方法
        {
            String propValue=ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession,domainId,2050);
            // 未設定 (-1, stored by the property page) keeps the default 0 (切り上げ).
            roundMode=Math.max(BcNumberUtil.parseInt(propValue,0),0);
        }
        //最低値以下の扱い #5 四捨五入桁数
        {
            String propValue=ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession,domainId,2060);
            roundScale=BcNumberUtil.parseInt(propValue,0);
        }
        
        //実効線量の生成方法 #1 測定期間
        {
            String propValue=ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession,domainId,McstConstants.SPK_useMode);
            BcLogUtil.debug("useMode=" + propValue);
            // Only 11 and 21 are accepted; importMeasurementL3 throws for any other value.
            useMode=BcNumberUtil.parseInteger(propValue);
        }
        //実効線量の生成方法 #3 実効線量の生成
        {
            String propValue=ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession,domainId,McstConstants.SPK_evaluationGenerationMode);
            BcLogUtil.debug("evaluationGenerationMode=" + propValue);
            evaluationGenerationMode=BcNumberUtil.parseInteger(propValue);
        }
        //実効線量の生成方法 #7実効線量の作成項目
        {
            String propValue=ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession,domainId,McstConstants.SPK_evaluationGenerateAbdomen);
            // True only when the property text is exactly "1".
            doseCreateAbdomen=BcStringUtil.equals(propValue, Integer.toString(1));
        }
        //実効線量の生成方法 #11 measurementBy
        measurementBy=ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession,domainId,McstConstants.SPK_measurementBy,"");
        //実効線量の生成方法 #12 calculationBy
        calculationBy=ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession,domainId,McstConstants.SPK_calculationBy,"");
        
        sourceSession.getSqlContext();
        // Rows are taken in ascending ReadID so the local copy is written in read order.
        String query=
                "SELECT "+
                    McstDosimeterReadings1DAO.getInstance().getSelectColumns01(null)+
                " FROM "+
                    McstDosimeterReadings1DAO.getInstance().getTableName()+
                " WHERE "+
                    "ReadID >= "+ReadIDStart+
                " ORDER BY "+ "ReadID";
        
        int cnt=0;
        SqlStatement stmt=sourceSession.getConnection().createStatement();
        try{
            SqlResultSet rs=stmt.executeQuery(query);
            BcInteger columnIndex=new BcInteger();
            while(rs.next()){
                cnt++;
                
                // The same column cursor is reused for every row and reset to 0, so each row is
                // read from its first selected column.
                columnIndex.value=0;
                McstDosimeterReadings dosimeterReadings=new McstDosimeterReadings();
                McstDosimeterReadings1DAO.getInstance().getDosimeterReadings(sourceSession,rs,columnIndex,dosimeterReadings);
                
                // Tags the copied row with the import run and its own ReadID so later measurements
                // can be traced back to it.
                dosimeterReadings.importId=importContext.getDataId();
                dosimeterReadings.importDataNo=dosimeterReadings.ReadID;
                McstDosimeterReadings2DAO.getInstance().putDosimeterReadings(dtsSession,dosimeterReadings);
            }
            rs.close();
        }finally{
            stmt.close();
        }
       
        //
        // 再作成
        //
        importMeasurementL2(dtsSession,domainId,importContext,sourceSession,ReadIDStart);
        // Counts only the rows copied from the source, not the measurements produced.
        return cnt;
    }
    
    protected int importMeasurementL2(DtsSession dtsSession,int domainId,ImptImportContext importContext,
            DtsSession sourceSession,int ReadIDStart
            )throws Exception{
        dtsSession.getSqlContext();
        // Ascending ReadID order matters because each reading is diffed against the previous one,
        // which must already carry its personId.
        String query=
                "SELECT "+
                    McstDosimeterReadings2DAO.getInstance().getSelectColumns01(null)+
                " FROM "+
                    McstDosimeterReadings2DAO.getInstance().getTableName()+
                " WHERE "+
                    "ReadID >= "+ReadIDStart+
                " ORDER BY "+"ReadID";
        
        int latestReadId=0;
        SqlStatement stmt=dtsSession.getConnection().createStatement();
       
        try{
            SqlResultSet rs=stmt.executeQuery(query);
            
            BcInteger columnIndex=new BcInteger();
            int cnt=0;
            while(rs.next()){
                cnt++;
                BcLogUtil.debug("----------------[" +cnt+"]");
                
                columnIndex.value=0;
                McstDosimeterReadings dosimeterReadings=new McstDosimeterReadings();
                McstDosimeterReadings2DAO.getInstance().getDosimeterReadings(dtsSession,rs,columnIndex,dosimeterReadings);
                // Because rows arrive in ascending order, the last value kept here is the highest
                // ReadID processed.
                latestReadId=dosimeterReadings.ReadID;
                BcLogUtil.debug("dosimeterReadings1.ReadID=" + dosimeterReadings.ReadID);
                BcLogUtil.debug("dosimeterReadings1.CaseSerialNumber=" + dosimeterReadings.CaseSerialNumber);
                BcLogUtil.debug("dosimeterReadings1.ReadDateTime=" + BcTimeUtil.toString(dosimeterReadings.ReadDateTime));
                //
                // 各種オプションを参照して処理実行
                //
                importMeasurementL3(dtsSession,domainId,importContext,sourceSession,dosimeterReadings);
            }
            rs.close();
            
            // The property is written only after the whole loop finishes, so an exception on any
            // row leaves the stored latest ReadID unchanged.
            if(latestReadId>0){
                BcLogUtil.debug("latestReadId2=" + latestReadId);
                ZScfDomainPropertyDAO.getInstance().putProperty(dtsSession,domainId,McstConstants.SPK_latestReadId,Integer.toString(latestReadId));
            }
        }finally{
            stmt.close();
        }
        // The result is always -1, and importDosimeterReadings does not use it.
        return -1;
    }
    
    protected void importMeasurementL3(DtsSession dtsSession,int domainId,ImptImportContext importContext,
            DtsSession sourceSession,McstDosimeterReadings currentReadings)throws Exception {
        
        //
        // バリデーション
        //
        if(BcStringUtil.isEmpty(currentReadings.CaseSerialNumber)){
            BcLogUtil.info("ReadID '" + currentReadings.ReadID + "' は" + " CaseSerialNumber が NULL のため処理しませんでした。");
            return;
        }
        boolean doUpdate = false;
        
        //
        //被験者情報の取得とコード・名前の振り分け
        //
        McstParticipantInfo participantInfo=McstParticipantInfoDAO.getInstance().getParticipantInfoByCaseSerialNumber(sourceSession,currentReadings.CaseSerialNumber);
        String personCode=null;
        String personName=null;
        PsniPersonWrapper personWrapper = null;
        if(participantInfo!=null){
            String tmpPersonCode = null;
            switch(userDefineField){
            case 1:
                tmpPersonCode=participantInfo.UserDefinedField1;
                break;
            case 2:
                tmpPersonCode=participantInfo.UserDefinedField2;
                break;
            case 3:
                tmpPersonCode=participantInfo.UserDefinedField3;
                break;
            case 4:
                tmpPersonCode=participantInfo.UserDefinedField4;
                break;
            default:
                break;
            }
            BcLogUtil.debug("tmpPersonCode=" + tmpPersonCode);
            if(!BcStringUtil.isEmpty(tmpPersonCode)){
                personCode=tmpPersonCode;
            }
            personName=BcStringUtil.trim(participantInfo.LastName) + " " + BcStringUtil.trim(participantInfo.FirstName);
        }
        // The code falls back in a chain: participant field, then defaultPersonCode, then the case
        // serial number. For example, an empty field and an empty default give the serial number
        // itself.
        if(BcStringUtil.isEmpty(personCode)){
            personCode=defaultPersonCode;
        }
        if(BcStringUtil.isEmpty(personCode)){
            personCode=currentReadings.CaseSerialNumber;
        }
        // When no participant exists, the code chosen above doubles as the person's name.
        if(BcStringUtil.isEmpty(personName)){
            personName=personCode;
        }
        
        BcLogUtil.debug("#3 personCode=" + personCode);
        
        //
        //PersonIDの取得
        //
        int personId=-1;
        // Classes 21 to 24 look the person up by a summary code of that class; 41 looks them up by
        // personal dosimeter code within enterpriseId. Any other class leaves personId at -1.
        switch(personIdClass){
        case 21:
        case 22:
        case 23:
        case 24:
            personId=PsniPersonSummaryDAO.getInstance().getPersonIdByCode(dtsSession,personIdClass,personCode);
            break;
        case 41:
            personId=RdexPersonalDosimeterDAO.getInstance().getPersonIdByDosimeterCode(dtsSession,enterpriseId,personCode,11);
            break;
        default:
            break;
        }
        
        if(personId>0){
            personWrapper=PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession,personId);
        }
        // A new person gets the resolved name, and for classes 21 to 24 the code goes into the
        // matching charKeys slot, so the same lookup finds this person on the next reading.
        if(personWrapper==null){
            //新規
            personWrapper=new PsniPersonWrapper();
            personWrapper.personBasic.name=personName;
            switch(personIdClass){
            case 21:
            case 22:
            case 23:
            case 24:
                int charKeysIndex=PsniConstants.toCharKeysIndexByCodeClass(personIdClass);
                personWrapper.personSummary.charKeys[charKeysIndex]=personCode;
                break;
            default:
                break;
            }
            doUpdate=true;
        }else{
            //存在する
            if(BcStringUtil.isEmpty(personWrapper.personBasic.name)){
                personWrapper.personBasic.name=personName;
                doUpdate=true;
            }
        }

        // personBasic is stored before the wrapper, and its data id is read right after for the
        // reading and the measurement.
        if(doUpdate){
            PsniPersonBasicDAO.getInstance().putEntity(dtsSession,personWrapper.personBasic);
            PsniPersonWrapperDAO.getInstance().putPersonWrapper(dtsSession,personWrapper);
        }
        BcLogUtil.debug("#4 personId=" + personWrapper.personBasic.getDataId());
        
        currentReadings.personId=personWrapper.personBasic.getDataId();
        // Saving the personId on the local reading lets the next reading of the same case compare
        // owners through previousReadings.personId.
        McstDosimeterReadings2DAO.getInstance().updatePersonId(dtsSession,currentReadings.ReadID,currentReadings.personId);
        
        //
        //線量計
        //
        RdexDosimeter dosimeter=RdexDosimeterDAO.getInstance().getDosimeterByCode(dtsSession,401,currentReadings.CaseSerialNumber);
        if(dosimeter==null){
            //新規
            dosimeter=new RdexDosimeter();
            dosimeter.setDomainId(domainId);
            dosimeter.code=currentReadings.CaseSerialNumber;
            dosimeter.dosimeterTypeId=401;
            RdexDosimeterDAO.getInstance().putDosimeter(dtsSession,dosimeter);
        }
        // This fetches the latest stored reading of the same case relative to the current ReadID.
        // Without one, an empty reading serves as the baseline, so the current values are diffed
        // against its defaults.
        McstDosimeterReadings previousReadings=McstDosimeterReadings2DAO.getInstance().getLatestDosimeterReadingsByCaseSerialNumber(dtsSession,currentReadings.CaseSerialNumber,currentReadings.ReadID);
        if(previousReadings==null){
            previousReadings=new McstDosimeterReadings();
        }
        //
        //測定データ
        //
        RdexMeasurement measurement=RdexMeasurementDAO.getInstance().getMeasurementByDosimeterId(dtsSession,dosimeter.getDataId(),personWrapper.personBasic.getDataId());
        if(measurement==null){
            //新規
            measurement=new RdexMeasurement();
        }
        // Clearing first means the totals added further down hold only this reading's values, not
        // values left from an earlier import.
        measurement.clearDose();
        
        //期間指定モード
        if(useMode==11){
            if(measurement.getDataId()>0){
                //既存にさらに加える
                if(previousReadings.personId==personWrapper.personBasic.getDataId()){
                    measurement.endDate=BcTimeUtil.toYyyyMMdd(currentReadings.ReadDateTime);
                }else{
                    measurement.startDate=BcTimeUtil.toYyyyMMdd(currentReadings.ReadDateTime);
                }
            }else{
                //既存が無いので新規登録
                measurement.startDate=BcTimeUtil.toYyyyMMdd(currentReadings.ReadDateTime);
            }
        }else if(useMode==21){
            measurement.startDate=BcTimeUtil.toYyyyMMdd(currentReadings.ReadDateTime);
            //一日とする
            Calendar tmpCalendar=(Calendar)currentReadings.ReadDateTime.clone();
            BcTimeUtil.initTimeField(tmpCalendar);
            measurement.endDate=BcTimeUtil.toYyyyMMdd(currentReadings.ReadDateTime);
        }else{
            // By this point the person, the dosimeter and the reading's personId have already been
            // written.
            throw new Exception("not suported useMode=" + useMode);
        }
        
        measurement.personId=personWrapper.personBasic.getDataId();
        measurement.dosimeterTypeId=dosimeter.dosimeterTypeId;
        measurement.dosimeterId=dosimeter.getDataId();
        measurement.wearingPositionId=2;
        measurement.enterpriseId=enterpriseId;
        
        // The measurement date follows startDate, so in mode 11 it stays at the first reading of
        // the period.
        measurement.measurementDate=measurement.startDate;
        measurement.measurementBy=measurementBy;
        measurement.importId=importContext.getDataId();
        measurement.importDataNo=currentReadings.ReadID;
        //
        //BG補正
        //
        double bg=0;
        // Background is only subtracted when the measurement has an end date.
        if(milliSecondsAt30days>0 && measurement.endDate>0){
            Calendar cal1=BcTimeUtil.toCalendar(measurement.startDate);
            Calendar cal2=BcTimeUtil.toCalendar(measurement.endDate);
            BcLogUtil.debug("期間=" + BcTimeUtil.toString(cal1) + " ～ " + BcTimeUtil.toString(cal2));
            //期間取得（ミリ秒）
            long periodMillis=BcTimeUtil.periodMilliSecounds(cal1,cal2);
            BcLogUtil.debug("経過時間=" + periodMillis + "ミリ秒");
            
            // Example: bgPer30Days 3 over a 15-day period (1,296,000,000 ms) gives 3 × 0.5 = 1.5.
            // The long is divided by a double, so the fraction is not truncated.
            bg=bgPer30Days * (periodMillis/milliSecondsAt30days);
            BcLogUtil.debug(RdexWords.getInstance().バックグランド値+"="+bg + "/" + periodMillis + "ミリ秒");
        }
        //
        //H1
        //
        BcLogUtil.debug("H1 前回 ：ReadID=" + previousReadings.ReadID + " DeepDose=" + previousReadings.DeepDose);
        BcLogUtil.debug("H1 今回 ：ReadID=" + currentReadings.ReadID + " DeepDose=" + currentReadings.DeepDose);
        
        //
        // 差分
        //
        double h1v1=currentReadings.DeepDose-previousReadings.DeepDose;
        BcLogUtil.debug("H1 差分："+currentReadings.DeepDose +"-"+previousReadings.DeepDose+"="+h1v1);
        
        //
        //係数補正
        //
        double h1v2=h1v1 * deviceCoeficient;
        BcLogUtil.debug("H1 係数補正後："+h1v1 +"*"+deviceCoeficient+"="+h1v2);
        
        //
        //BG補正
        //
        double h1v3=h1v2;
        // A background of 0, for example over a zero-length period, leaves the value unchanged.
        if(bg>0){
            h1v3=h1v2-bg;
            BcLogUtil.debug("H1 BG補正後："+h1v2 +"-"+bg+"="+h1v3);
        }
        
        // The cast truncates toward zero: 22.0 − 1.5 = 20.5 gives 20, and a negative −0.5 gives 0.
        int h1uSv=(int)h1v3;
        BcLogUtil.debug("H1 uSv=" + h1uSv);
        if(h1uSv>=validlyMinimumValue){
            measurement.doses[0][0].uSv=h1uSv;
        }else{
            // Mode 1 sets 0, mode 2 marks the dose as minimum, mode 3 raises it to the threshold,
            // and mode 4 rounds the truncated value with roundScale and roundMode. Any other mode
            // leaves the cleared dose as it is.
            switch(underValidlyMinimumValueMode){
            case 1:
                measurement.doses[0][0].uSv=0;
                break;
            case 2:
                RdexDoseUtil.setMinimam(measurement.doses[0][0]);
                break;
            case 3:
                measurement.doses[0][0].uSv=validlyMinimumValue;
                break;
            case 4:
                measurement.doses[0][0].uSv= BcMath.integerRound(h1uSv, roundScale,roundMode);
                break;
            default:
                break;
            }
        }
        
        // A null uSv counts as 0 here, so any result up to 4 µSv, including the 0 set by mode 1 or
        // an untouched cleared dose, ends up marked as minimum.
        int tmpUsv=BcNumberUtil.choiceNotNull(measurement.doses[0][0].uSv,0).intValue();
        if(tmpUsv<=4){
            //4以下は最小値扱い
            RdexDoseUtil.setMinimam(measurement.doses[0][0]);
        }
        //計
        RdexDoseUtil.add(measurement.doses[0][4],measurement.doses[0][0]);
        BcLogUtil.debug("H1 計(uSv)=" + measurement.doses[0][4].uSv);
        BcLogUtil.debug("H1 計(mSv)=" + measurement.doses[0][4].get_mSv_text());
        //
        //H7
        //
        BcLogUtil.debug("H7 前回 ：ReadID=" + previousReadings.ReadID + " ShallowDose=" + previousReadings.ShallowDose);
        BcLogUtil.debug("H7 今回 ：ReadID=" + currentReadings.ReadID + " ShallowDose=" + currentReadings.ShallowDose);
        
        //
        // 差分
        //
        double h7v1=currentReadings.ShallowDose-previousReadings.ShallowDose;
        BcLogUtil.debug("H7 差分："+currentReadings.ShallowDose +"-"+previousReadings.ShallowDose+"="+h7v1);
        
        //
        //係数補正
        //
        double h7v2=h7v1 * deviceCoeficient;
        BcLogUtil.debug("H7 係数補正後："+h7v1 +"*"+deviceCoeficient+"="+h7v2);
        
        //
        //BG補正
        //
        double h7v3=h7v2;
        if(bg>0){
            h7v3=h7v2-bg;
            BcLogUtil.debug("H1 BG補正後："+h7v2 +"-"+bg+"="+h7v3);
        }
        
        // Same truncation as H1: 20.9 becomes 20 and negative values move toward zero.
        int h7uSv=(int)h7v3;
        BcLogUtil.debug("H7 uSv=" + h7uSv);
        if(h7uSv>=validlyMinimumValue){
            measurement.doses[2][0].uSv=h7uSv;
        }else{
            switch(underValidlyMinimumValueMode){
            case 1:
                measurement.doses[2][0].uSv=0;
                break;
            case 2:
                RdexDoseUtil.setMinimam(measurement.doses[2][0]);
                break;
            case 3:
                measurement.doses[2][0].uSv=validlyMinimumValue;
                break;
            case 4:
                measurement.doses[2][0].uSv= BcMath.integerRound(h7uSv, roundScale,roundMode);
                break;
            default:
                break;
            }
        }
        
        // Same null-as-zero rule and minimum marking as for H1, applied to the shallow dose.
        tmpUsv=BcNumberUtil.choiceNotNull(measurement.doses[2][0].uSv,0).intValue();
        if(tmpUsv<=4){
            //4以下は最小値扱い
            RdexDoseUtil.setMinimam(measurement.doses[2][0]);
        }
        //計
        RdexDoseUtil.add(measurement.doses[2][4],measurement.doses[2][0]);
        BcLogUtil.debug("H7 計(uSv)=" + measurement.doses[2][4].uSv);
        BcLogUtil.debug("H7 計(mSv)=" + measurement.doses[2][4].get_mSv_text());
       //
        //実効線量の生成
        //
        switch(evaluationGenerationMode){
        case 11:
            if(measurement.endDate>0){
                generateEvaluationEachMeasurement(dtsSession,personWrapper.personBasic,measurement,doseCreateAbdomen,calculationBy);
            }else{
                RdexMeasurementDAO.getInstance().putMeasurement(dtsSession,measurement);
            }
            break;
        case 21:
            if(measurement.endDate>0){
                generateEvaluationEachMeasurement(dtsSession,personWrapper.personBasic,measurement,doseCreateAbdomen,calculationBy);
            }else{
                RdexMeasurementDAO.getInstance().putMeasurement(dtsSession,measurement);
            }
            break;
        default:
            RdexMeasurementDAO.getInstance().putMeasurement(dtsSession,measurement);
            break;
        }
        BcLogUtil.debug("measurement.getDataId()=" + measurement.getDataId());
    }
    
    /**
     * Builds one evaluation from the totals of a single measurement and links the two. A new
     * evaluation is created on every call, so processing the same reading again adds another
     * evaluation.
     */
    protected void generateEvaluationEachMeasurement(
            DtsSession dtsSession,PsniPersonBasic person,
            RdexMeasurement measurement,boolean doseCreateAbdomen,String calculationBy)throws Exception{
        RdexEvaluation evaluation=new RdexEvaluation();
        evaluation.personId=measurement.personId;
        evaluation.enterpriseId=measurement.enterpriseId;
        evaluation.exposureClassId=1;
        evaluation.startDate=measurement.startDate;
        evaluation.endDate=measurement.endDate;
        
        //full body
        evaluation.doses[0].setValue(measurement.doses[0][4]);
        //effective body
        RdexDose h1Dose=measurement.doses[0][4];
        RdexDose h7Dose=measurement.doses[2][4];
        // The effective dose takes whichever of the deep and shallow totals RdexDoseUtil.max
        // returns.
        RdexDose maxDose=RdexDoseUtil.max(h1Dose,h7Dose);
        evaluation.doses[1].setValue(maxDose);
        //limbs
        evaluation.doses[2].setValue(measurement.doses[2][4]);
        
        // The abdomen dose copies the deep total and is set only when the option is on and the
        // person's sex code matches the female code; a null person or sex code skips it.
        if(doseCreateAbdomen && person!=null && person.sexCode!=null && person.sexCode.equals(PsnPersonConstants.Sex.female.code)){
            //abdomen
            evaluation.doses[4].setValue(measurement.doses[0][4]);
        }
        // The evaluation date is the day of the import, not a date of the measurement period.
        evaluation.evaluationDate=BcTimeUtil.toYyyyMMdd(BcTimeUtil.createCalendar());
        evaluation.evaluationBy=calculationBy;
        // The evaluation is stored first so that its data id exists when it is copied into
        // measurement.evaluationId.
        RdexEvaluationDAO.getInstance().putEvaluation(dtsSession,evaluation);
        
        //measurement
        measurement.evaluationId=evaluation.getDataId();
        // The measurement is stored only here in this path, so it keeps the link to the evaluation
        // just created.
        RdexMeasurementDAO.getInstance().putMeasurement(dtsSession,measurement);
    }
}
