/*
 * Copies dosimeter, calibration, glow-curve and measurement records from the tables read through
 * one session (G2) into model objects written through another (G3). doConvert stores both sessions
 * and the condition in fields, then runs four passes in a fixed order. Each pass runs a SELECT on
 * G2, walks the rows in key order, maps each row into a model object and hands it to a DAO with
 * the G3 session. The glow pass runs an extra query per row to gather its sample values. G3 is
 * committed once, only after all four passes succeed.
 */
package ext.module.g2converter;

import ext.base.log.BcLogger;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.estl.model.EstlConversionCondition;
import ext.module.rdmd.dao.RdmdDosimeterDAO;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.ud5120.model.Ud5120Grow;
import ext.module.rdmd.ud716.dao.Ud716CalDAO;
import ext.module.rdmd.ud716.dao.Ud716GrowDAO;
import ext.module.rdmd.ud716.dao.Ud716ReadingDAO;
import ext.module.rdmd.ud716.model.Ud716Cal;
import ext.module.rdmd.ud716.model.Ud716Exposure;
import ext.module.rdmd.ud716.model.Ud716Reading;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoseTermG2Converter {
	BcLogger logger;
	EstlConversionCondition conversionCondition;
	DtsSession dtsSessionG2;
	DtsSession dtsSessionG3;

	List<Integer> enterpriseIdList = new ArrayList<Integer>();
	Map<String, Integer> ordinanceIdMap = new HashMap<String, Integer>();

    /**
     * doConvert and every pass call logger without a null check, so this must be called before
     * doConvert.
     */
    public void setLogger(BcLogger logger) throws Exception {
        this.logger = logger;
    }

	/**
	 * The sessions and condition go into fields because the pass methods and getGrowValueList read
	 * them from there instead of taking parameters.
	 */
	public void doConvert(DtsSession dtsSessionG2, DtsSession dtsSessionG3, EstlConversionCondition conversionCondition) 
		throws Exception {
		this.dtsSessionG2 = dtsSessionG2;
		this.dtsSessionG3 = dtsSessionG3;
		this.conversionCondition = conversionCondition;
		
		boolean doInit = conversionCondition.doInit;
		
		logger.info("convert_dosimeter");
		// The passes run strictly one after another, and each closes its statement before the next
		// starts.
		convert_dosimeter();

        logger.info("convert_ud716Cal");
	        convert_ud716Cal();
		
        logger.info("convert_ud716Glow");
			convert_ud716Glow();
		
        logger.info("convert_ud716Reading");
			convert_ud716Reading();
		
		// This is the only commit. An exception from any pass leaves this method before it is
		// reached, so none of the G3 writes made here are committed by it, and nothing here rolls
		// them back.
		dtsSessionG3.commit();
		
        logger.info("convert complete");
	}
	
	/**
	 * D1_BADGE -> RdmdDosimeter
	 * 
	 * @throws SQLException 
	 * @throws Exception 
	 */
	protected void 
	convert_dosimeter() 
		throws SQLException, Exception {
		
		String query;
		SqlStatement stmt;
		SqlResultSet rs;
		int cnt;

        // query
		query = "SELECT * FROM D1_BADGE ORDER BY id";
		// The statement is closed in the finally block even when a row fails. The result set is
		// closed only when the loop finishes normally, and the catch rethrows the exception
		// unchanged.
		stmt = dtsSessionG2.getConnection().createStatement();
		cnt = 0;
		try {
			rs = stmt.executeQuery(query);
			while (rs.next()) {
				cnt++;
				// Progress is logged every 100 rows. For example, 250 rows log "cnt=100" and
				// "cnt=200", and fewer than 100 rows log nothing.
				if (cnt % 100 == 0) logger.info("cnt=" + cnt);
				
				convert_dosimeter_L2(rs);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
	}
	
	protected void 
	convert_dosimeter_L2(SqlResultSet rs) 
		throws Exception {
		
		// Maps only the row the cursor is on and never advances it. ID becomes the data id, ADD_TS
		// the add timestamp and REMARK the note. Coefficients use the object-returning double
		// getter, while the limits use the primitive float getter.
		RdmdDosimeter dosimeter = new RdmdDosimeter();
		
		dosimeter.setDataId(rs.getInt("ID"));
		dosimeter.setAddTimestamp(rs.getCalendar("ADD_TS"));
		dosimeter.typeId = rs.getInt("TYPE_ID");
		dosimeter.code = rs.getString("CODE");
		dosimeter.modeId = rs.getShort("MODE_ID");
		dosimeter.calculationMode = rs.getShort("CALCULATION_MODE_ID");
		
		dosimeter.coefficient01 =  rs.getDoubleObject("COEFFICIENT_01");
		dosimeter.coefficient02 =  rs.getDoubleObject("COEFFICIENT_02");
		dosimeter.coefficient03 =  rs.getDoubleObject("COEFFICIENT_03");
		dosimeter.coefficient04 =  rs.getDoubleObject("COEFFICIENT_04");
		
		dosimeter.limit01 = rs.getFloat("LIMIT_01");
		dosimeter.limit02 = rs.getFloat("LIMIT_02");
		
		dosimeter.note = rs.getString("REMARK");
		
		// One put per source row, made through the G3 session and left uncommitted until doConvert
		// commits.
		RdmdDosimeterDAO.getInstance().putDosimeter(dtsSessionG3, dosimeter);
	}
	
	/**
	 * MD_UD716_CAL -> Ud716Cal
	 * 
	 * @throws SQLException 
	 * @throws Exception 
	 */
	protected void 
	convert_ud716Cal() 
		throws SQLException, Exception {
		
		String query;
		SqlStatement stmt;
		SqlResultSet rs;
		int cnt;

        // query
		query = "SELECT * FROM MD_UD716_CAL ORDER BY id";
		stmt = dtsSessionG2.getConnection().createStatement();
		cnt = 0;
		try {
			rs = stmt.executeQuery(query);
			while (rs.next()) {
				cnt++;
				if (cnt % 100 == 0) logger.info("cnt=" + cnt);
				
				convert_ud716Cal_L2(rs);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
	}
	
	protected void 
	convert_ud716Cal_L2(SqlResultSet rs) 
		throws Exception {
		
		// MEASUREMENT_DATE_TIME becomes readingDateTime. The READING_VALUE_* columns fill the
		// exposure fields and the BACKGROUND_VALUE_* columns fill the bg exposure fields, each as
		// text, unit and a double in µSv.
		Ud716Cal ud716Cal = new Ud716Cal();
		
		ud716Cal.setDataId(rs.getInt("ID"));
		ud716Cal.readerNo = rs.getShort("READER_NO");
		ud716Cal.messageNo = rs.getShort("MESSAGE_NO");
		ud716Cal.readingDateTime = rs.getCalendar("MEASUREMENT_DATE_TIME");
		ud716Cal.exposure = rs.getString("READING_VALUE_TEXT");
		ud716Cal.exposureUnit = rs.getString("READING_VALUE_TEXT_UNIT");
		ud716Cal.exposureUsv = rs.getDoubleObject("READING_VALUE_USV");
		ud716Cal.bgExposure = rs.getString("BACKGROUND_VALUE_TEXT");
		ud716Cal.bgExposureUnit = rs.getString("BACKGROUND_VALUE_TEXT_UNIT");
		ud716Cal.bgExposureUsv = rs.getDoubleObject("BACKGROUND_VALUE_USV");
		ud716Cal.sensitivityCoefficient = rs.getInteger("READER_SENSITIVITY_COEFFICIENT");
		ud716Cal.hotomaruVoltage = rs.getInteger("HOTOMARU_VOLTAGE");
		ud716Cal.lampVoltage = rs.getInteger("LAMP_VOLTAGE");
		ud716Cal.lampFlashCount = rs.getInt("LAMP_FLASH_COUNT");
		ud716Cal.readerFunction = rs.getString("READER_FUNCTION");
		ud716Cal.mark = rs.getString("MARK");
		ud716Cal.pCounterConversion = rs.getString("P_COUNTER_CONVERSION");
		ud716Cal.fCounterConversion = rs.getString("F_COUNTER_CONVERSION");
		ud716Cal.errorCode1 = rs.getString("ERROR_CODE_1");
		ud716Cal.errorCode2 = rs.getString("ERROR_CODE_2");
		ud716Cal.errorCode3 = rs.getString("ERROR_CODE_3");
		ud716Cal.errorCode4 = rs.getString("ERROR_CODE_4");
		
		ud716Cal.note = rs.getString("REMARK");
		
		Ud716CalDAO.getInstance().putEntity(dtsSessionG3, ud716Cal);
	}
	
	/**
	 * MD_UD716_GROW -> Ud5120Grow
	 * 
	 * @throws SQLException 
	 * @throws Exception 
	 */
	protected void 
	convert_ud716Glow() 
		throws SQLException, Exception {
		
		String query;
		SqlStatement stmt;
		SqlResultSet rs;
		int cnt;

        // query
		query = "SELECT * FROM MD_UD716_GROW ORDER BY MEASUREMENT_ID, ELEMENT_NO";
		stmt = dtsSessionG2.getConnection().createStatement();
		cnt = 0;
		try {
			rs = stmt.executeQuery(query);
			while (rs.next()) {
				cnt++;
				if (cnt % 100 == 0) logger.info("cnt=" + cnt);
				
				convert_ud716Glow_L2(rs);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
	}
	
	protected void 
	convert_ud716Glow_L2(SqlResultSet rs) 
		throws Exception {
		
		// A Ud5120Grow object is filled here and stored through Ud716GrowDAO. MEASUREMENT_ID is
		// kept as readingId, matching the ID of the measurement rows converted later.
		Ud5120Grow ud716Grow = new Ud5120Grow();
		
		ud716Grow.readingId = rs.getInt("MEASUREMENT_ID");
		ud716Grow.elementNo = rs.getInt("ELEMENT_NO");
		ud716Grow.curveSource = rs.getString("CURVE_SOURCE");
		ud716Grow.samplingTime = rs.getInt("SAMPLING_TIME");
		
		// Runs a second statement on the same G2 connection while the outer result set is still
		// open. The sample values are stored as one comma-joined string.
		ud716Grow.values = getGrowValueList(ud716Grow.readingId, ud716Grow.elementNo).toString();
		
		Ud716GrowDAO.getInstance().putEntity(dtsSessionG3, ud716Grow);
	}
	
	/**
	 * Collects the VALUE_ column for one measurement and element, ordered by SEQ. Each value is
	 * read as an int, and the values are joined with commas. Values 5, 7 and 9 give "5,7,9", and
	 * no matching rows give an empty builder. Both ids are ints concatenated into the SQL text.
	 */
	public StringBuilder 
	getGrowValueList(int measurementId, int elementNo) 
		throws Exception {
		
		String query = "SELECT VALUE_ FROM MD_UD716_GROW_VALUE "
			+ "WHERE MEASUREMENT_ID = " + measurementId + " AND "
			+ "ELEMENT_NO = " + elementNo 
			+ " ORDER BY " + "SEQ";
		SqlStatement stmt = dtsSessionG2.getConnection().createStatement();
		
		StringBuilder sb;
		sb = new StringBuilder();
		
		int cnt;
		cnt = 0;
		
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			while (rs.next()) {
				cnt++;
				// The comma goes before every value except the first, so the result has no
				// trailing separator.
				if (cnt > 1) sb.append(',');
				sb.append(rs.getInt(1));
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		
		return sb;
	}

	/**
	 * MD_UD716_MEASUREMENT -> Ud716Reading
	 * 
	 * @throws SQLException 
	 * @throws Exception 
	 */
	protected void 
	convert_ud716Reading() 
		throws SQLException, Exception {
		
		String query;
		SqlStatement stmt;
		SqlResultSet rs;
		int cnt;

        // query
		query = "SELECT * FROM MD_UD716_MEASUREMENT ORDER BY id";
		stmt = dtsSessionG2.getConnection().createStatement();
		cnt = 0;
		try {
			rs = stmt.executeQuery(query);
			while (rs.next()) {
				cnt++;
				if (cnt % 100 == 0) logger.info("cnt=" + cnt);
				
				convert_ud716Reading_L2(rs);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
	}
	
	protected void 
	convert_ud716Reading_L2(SqlResultSet rs) 
		throws Exception {
		
		Ud716Reading ud716Reading = new Ud716Reading();
		
		// Each ELEMENT_n group of columns fills a fresh Ud716Exposure stored in doses[n-1], so
		// doses must already hold at least four slots or the assignment throws.
		ud716Reading.setDataId(rs.getInt("ID"));
		ud716Reading.readerNo = rs.getShort("READER_NO");
		ud716Reading.messageNo = rs.getShort("MESSAGE_NO");
		ud716Reading.operationMode = rs.getString("OPERATION_MODE");
		ud716Reading.slotNo = rs.getShort("SLOT_NO");
		ud716Reading.dosimeterType = rs.getString("DOSIMETER_TYPE");
		ud716Reading.eRank = rs.getString("E_RANK");
		ud716Reading.cRank = rs.getString("C_RANK");
		ud716Reading.dosimeterId = rs.getInt("DOSIMETER_ID");
		
		// exposure-1
		Ud716Exposure ud716Exposure = new Ud716Exposure();
		ud716Exposure.exposure = rs.getString("ELEMENT_1_VALUE_TEXT");
		ud716Exposure.exposureUnit = rs.getString("ELEMENT_1_VALUE_TEXT_UNIT");
		ud716Exposure.exposureUsv = rs.getDoubleObject("ELEMENT_1_VALUE_USV");
		ud716Reading.doses[0] = ud716Exposure;
		
		// exposure-2
		ud716Exposure = new Ud716Exposure();
		ud716Exposure.exposure = rs.getString("ELEMENT_2_VALUE_TEXT");
		ud716Exposure.exposureUnit = rs.getString("ELEMENT_2_VALUE_TEXT_UNIT");
		ud716Exposure.exposureUsv = rs.getDoubleObject("ELEMENT_2_VALUE_USV");
		ud716Reading.doses[1] = ud716Exposure;
		
		// exposure-3
		ud716Exposure = new Ud716Exposure();
		ud716Exposure.exposure = rs.getString("ELEMENT_3_VALUE_TEXT");
		ud716Exposure.exposureUnit = rs.getString("ELEMENT_3_VALUE_TEXT_UNIT");
		ud716Exposure.exposureUsv = rs.getDoubleObject("ELEMENT_3_VALUE_USV");
		ud716Reading.doses[2] = ud716Exposure;
		
		// exposure-4
		ud716Exposure = new Ud716Exposure();
		ud716Exposure.exposure = rs.getString("ELEMENT_4_VALUE_TEXT");
		ud716Exposure.exposureUnit = rs.getString("ELEMENT_4_VALUE_TEXT_UNIT");
		ud716Exposure.exposureUsv = rs.getDoubleObject("ELEMENT_4_VALUE_USV");
		ud716Reading.doses[3] = ud716Exposure;
		
		ud716Reading.dark = rs.getDoubleObject("DARK");
		ud716Reading.referenceElement = rs.getDoubleObject("REFERENCE_ELEMENT");
		ud716Reading.sensitivityCoefficient = rs.getInteger("READER_SENSITIVITY_COEFFICIENT");
		ud716Reading.pfFlag = rs.getString("PF_FLAG");
		ud716Reading.mark = rs.getString("MARK");
		// MEASUREMENT_SEQ becomes readingSeq. CAL_ID refers to the calibration ids converted
		// earlier, and GROW_EXISTENCE_ID is stored as growFlag.
		ud716Reading.readingSeq = rs.getShort("MEASUREMENT_SEQ");
		ud716Reading.errorCode1 = rs.getString("ERROR_CODE_1");
		ud716Reading.errorCode2 = rs.getString("ERROR_CODE_2");
		ud716Reading.errorCode3 = rs.getString("ERROR_CODE_3");
		ud716Reading.errorCode4 = rs.getString("ERROR_CODE_4");
		ud716Reading.readingDateTime = rs.getCalendar("MEASUREMENT_DATE_TIME");
		ud716Reading.calId = rs.getInt("CAL_ID");
		ud716Reading.growFlag = rs.getShort("GROW_EXISTENCE_ID");
		
		ud716Reading.note = rs.getString("REMARK");
		
		// Written through G3 like the other passes, after the calibration and glow rows this
		// record refers to have already been put.
		Ud716ReadingDAO.getInstance().putEntity(dtsSessionG3, ud716Reading);
	}
}
