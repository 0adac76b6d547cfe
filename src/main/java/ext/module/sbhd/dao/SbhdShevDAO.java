/*
 * Stores and reads records of table sbhdshev together with their child rows in sbhdshev_nuclide
 * and sbhdshev_person, building each SQL statement as a literal string and running it on a
 * statement taken from the session's connection. putShev is the main path: for a new record it
 * first inserts a row holding only the id, then rebuilds the nuclide and person child rows,
 * derives the residual and unit quantities, and writes every column in one UPDATE. It then
 * re-saves the source record of a usage and updates the owning shhd's last id. getShev reads the
 * three tables back into a model object, while getUseSummary and getLastShevId supply the residual
 * and last-id steps. Each method opens and closes its own statement, so calls share only the
 * session and the stored rows.
 */
package ext.module.sbhd.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.sbab.model.SbabSubsAttrNuclide;
import ext.module.sbhd.common.SbhdConstants;
import ext.module.sbhd.model.SbhdShev;
import ext.module.sbhd.model.SbhdShhd;

/**
 * Data access for SbhdShev records; all state lives in the database, so the single shared instance
 * holds no per-call data.
 */
public class SbhdShevDAO extends OrmAbstractDAO<SbhdShev>
{
	// singleton pattern
	private static final class SingletonHolder
	{
		/**
		 * The holder class is initialised on the first getInstance call, so the JVM creates
		 * exactly one instance, lazily and without explicit locking.
		 */
		private static final SbhdShevDAO instance = new SbhdShevDAO();
	}

	private SbhdShevDAO()
	{
		super(new SbhdShev[0]);
	}

	/**
	 * The constructor is private, so this is the only way to obtain the DAO.
	 */
	public static SbhdShevDAO getInstance()
	{
		return SingletonHolder.instance;
	}

	/**
	 * PUT
	 * shhd가 null일 경우 결과지시서를 읽어야 하므로 약간의 성능저하가 있다.
	 * 
	 * @param dtsSession
	 * @param shev
	 * @param shhd
	 *            : [null]
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("resource")
	public int putShev(DtsSession dtsSession, SbhdShev shev, SbhdShhd shhd) throws Exception
	{
		// sqlContext turns strings and calendars into SQL literals through toSet; the statement is
		// closed in the finally block even when a query fails.
		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try
		{
			StringBuilder queryBuf = new StringBuilder();
			String tableName = "sbhdshev";

			// INSERT
			if (shev.id <= 0)
			{
				// An id of zero or less marks a new record: a number is drawn from the sequence
				// keyed by the table name and a row with only that id is inserted, so the shared
				// UPDATE below fills every other column on both paths. For example, id 0 becomes
				// n, row (n) is inserted, then UPDATE ... WHERE id = n writes the rest.
				shev.id = OrmSequenceDAO.getInstance().generateNumber_int(dtsSession, tableName);

				queryBuf.append(
				        new StringBuilder(" INSERT INTO ").append(tableName)
				                .append(" (id)").append(" VALUES").append(" (").append(shev.id)
				                .append(")").toString());
				stmt.executeUpdate(queryBuf.toString());
				// addTime is set only here and updateTime only on the update branch, but both
				// columns are written by the UPDATE, so an existing row gets whatever addTime the
				// caller's object carries.
				shev.addTime = BcTimeUtil.createCalendar();
			}
			// UPDATE
			else
			{
				shev.updateTime = BcTimeUtil.createCalendar();
			}

			// 핵종 정보 저장
			this.deleteNuclide(dtsSession, shev.id);
			// The nuclide rows for this id have just been deleted; only classes 11 and 12 write
			// them back, and those classes point fromShevId at their own id so that later records
			// can name them as their source.
			if (shev.handlingClassId == 11
			        || shev.handlingClassId == 12)
			{
				shev.fromShevId = shev.id;
				// 기사용량 계산
				shev.residualUo = shev.quantityUo - SbhdShevDAO.getInstance()
				        .getUseSummary(dtsSession, shev.id);
				// residualUo is this record's quantity minus the quantity_uo summed over records
				// with from_shev_id equal to this id and class 21 or above. With quantity 10 and
				// usages of 3 and 2 it is 5. residualUg is then derived from the record's own
				// uo/ug pair.
				shev.residualUg = SbhdConstants
				        .calcFromUo(shev.quantityUo, shev.quantityUg, shev.residualUo);
				// 핵종
				// -> 단위질량및 회수가능성 모두 변동 없음.
				for (int i = 0; i < shev.getNuclideList().size(); i++)
				{
					SbabSubsAttrNuclide subsAttrNuclide = (SbabSubsAttrNuclide)shev.getNuclideList().get(i);
					// Each nuclide in the in-memory list is stored with its quaN as both qua_n and
					// qua_a.
					this.putRadioactivity(dtsSession, shev.id, subsAttrNuclide.nuclideCode,
					        subsAttrNuclide.quaN, subsAttrNuclide.quaN);
				}
			}
			else
			{
				if (shhd == null)
				{
					// When the caller passes no shhd, a fresh one is loaded by shev.shhdId. Its
					// first shev supplies the base uo/ug pair and the source id used below.
					shhd = new SbhdShhd();
					SbhdShhdDAO.getInstance().getShhd(dtsSession, shev.shhdId, shhd);
				}

				// 이 시점에서는 음수 재고량 방지 코드 필요 없음.

				// 단위질량 계산
				shev.quantityUg = SbhdConstants.calcFromUo(
				        shhd.getFirstShev().quantityUo,
				        shhd.getFirstShev().quantityUg, shev.quantityUo);

				// 기사용량 계산
				shev.residualUo = 0.000d;
				// Records outside classes 11 and 12 keep no residual: residualUo is forced to 0,
				// and residualUg is derived from the first shev's quantity pair at that value.
				shev.residualUg = SbhdConstants
				        .calcFromUo(shhd.getFirstShev().quantityUo,
				                shhd.getFirstShev().quantityUg, shev.residualUo);

				// 핵종 계산 -> simulation of nuclides
				shev.fromShevId = shhd.getFirstShev().id;
				// Each nuclide's quaN is scaled by this record's quantity relative to the first
				// shev's. For example, quaN 4 with quantities 2 and 8 gives 1. A first quantity of
				// 0 yields infinity or NaN in double arithmetic rather than an exception.
				for (int i = 0; i < shhd.getFirstShev().getNuclideList().size(); i++)
				{
					SbabSubsAttrNuclide subsAttrNuclide = (SbabSubsAttrNuclide)shhd.getFirstShev().getNuclideList()
					        .get(i);

					// a/quan = k
					// pow 곱이 아니라서 해당 수가 나오는 지는 확신 못함
					double d = subsAttrNuclide.quaN
					        * (shev.quantityUo / shhd.getFirstShev().quantityUo);
				}

			}

			// 작업자
			this.deleteShevPerson(dtsSession, shev.id);
			// Person rows are rewritten with seq equal to the list index, so the stored order
			// matches the list. person_id takes the first entry, or stays -1 when the list is
			// empty.
			int personId = -1;
			for (int i = 0; i < shev.personIdList.size(); i++)
			{
				putShevPerson(dtsSession, shev.id, i, shev.personIdList.get(i));
				if (i == 0)
				{
					personId = shev.personIdList.get(i);
				}
			}

			// 다시 사용하기 위해서
			queryBuf.delete(0, queryBuf.length());

			// A single UPDATE writes every column. Numbers are appended with StringBuilder's
			// default formatting, while strings and calendars go through sqlContext.toSet. The
			// buffer was cleared just before, so it holds only this statement.
			queryBuf.append(
			        new StringBuilder(" UPDATE ").append(tableName)
			                .append(" SET")
			                .append(" shhd_id=").append(shev.shhdId)
			                .append(",from_shev_id=").append(shev.fromShevId)
			                .append(",handling_date_time=")
			                .append(sqlContext.toSet(shev.handlingTime))
			                .append(",return_date_time=")
			                .append(sqlContext.toSet(shev.returnTime))
			                .append(",handling_class_id=").append(shev.handlingClassId)
			                .append(",quantity_uo=").append(shev.quantityUo)
			                .append(",quantity_ug=").append(shev.quantityUg)
			                .append(",residual_uo=").append(shev.residualUo)
			                .append(",residual_ug=").append(shev.residualUg)
			                .append(",weight_out=").append(shev.weightOut)
			                .append(",weight_return=").append(shev.weightReturn)
			                .append(",weight_result=").append(shev.weightResult)
			                .append(",area_id=").append(shev.areaId)
			                .append(",process_id=").append(shev.processId)
			                .append(",waste_container_id=").append(shev.wasteContainerId)
			                .append(",text_01=").append(sqlContext.toSet(shev.text01))
			                .append(",text_02=").append(sqlContext.toSet(shev.text02))
			                .append(",slip_code=").append(sqlContext.toSet(shev.slipCode))
			                .append(",note_=").append(sqlContext.toSet(shev.note))
			                .append(",person_id=").append(personId)
			                .append(",add_date_time=").append(sqlContext.toSet(shev.addTime))
			                .append(",update_date_time=").append(sqlContext.toSet(shev.updateTime))
			                .toString());
			// The WHERE clause is appended separately; the statement runs on the same Statement
			// that performed the INSERT.
			queryBuf.append(
			        new StringBuilder(" WHERE id = ").append(shev.id).toString());
			stmt.executeUpdate(queryBuf.toString());

			// re-save the source shev so its residual is recalculated
			if (shev.handlingClassId >= 21)
			{
				// A record of class 21 or above (a use, a disposal) draws on its source record, as
				// getUseSummary counts it. The source is reloaded and saved through putShev, which
				// recomputes its residual with this row now counted.
				// For example, a source of 10 with this usage of 3 and an earlier one of 2 gets a
				// residual of 5.
				SbhdShev fromShev = new SbhdShev();
				this.getShev(dtsSession, shev.fromShevId, fromShev);

				this.putShev(dtsSession, fromShev);
			}

			// put last shevid
			int lastShevId = SbhdShevDAO.getInstance().getLastShevId(dtsSession, shev.shhdId,
			        shev.id);
			// getLastShevId excludes this id, so -1 means this is the only record of the shhd, and
			// this id is stored as its last one.
			if (lastShevId < 0)
			{
				SbhdShhdDAO.getInstance().putLastShevId(dtsSession, shev.shhdId, shev.id);
			}
			else
			{
				// When other records exist, the latest of them by handling time is loaded and
				// compared with this one's handling time, and the later of the two is stored as
				// the shhd's last id.
				SbhdShev shev2 = new SbhdShev();
				this.getShev(dtsSession, lastShevId, shev2);

				SbhdShhdDAO.getInstance().putLastShevId(dtsSession, shev.shhdId,
				        BcTimeUtil.min(shev.handlingTime, shev2.handlingTime) == shev2.handlingTime ? shev.id : shev2.id);
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			stmt.close();
		}

		// Returns the record's id, which for an insert is the newly generated number, so callers
		// learn the key.
		return shev.id;
	}

	/**
	 * PUT
	 * 
	 * @param dtsSession
	 * @param shev
	 * @return
	 * @throws Exception
	 */
	public int putShev(DtsSession dtsSession, SbhdShev shev) throws Exception
	{
		// Passes a null shhd, so putShev loads the shhd itself.
		return putShev(dtsSession, shev, null);
	}

	/**
	 * PUT
	 * 
	 * @param dtsSession
	 * @param shevId
	 * @param quaN
	 * @throws Exception
	 */
	public void putRadioactivity(DtsSession dtsSession, int shevId, String nuclideCode, double quaN,
	        double quaA) throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlStatement stmt = dtsSession.getConnection().createStatement();

		try
		{
			String query = null;
			String tableName = "sbhdshev_nuclide";

			// INSERT
			try
			{
				// The insert is attempted first, and any failure is only logged at debug level.
				// The UPDATE below then sets qua_n and qua_a on whatever row matches shev_id and
				// nuclide_code, so an existing pair is updated instead of duplicated.
				query = new StringBuilder(" INSERT INTO ").append(tableName).append(" (")
				        .append(" shev_id").append(",nuclide_code").append(")")
				        .append(" VALUES").append(" (").append(shevId).append(",")
				        .append(sqlContext.toSet(nuclideCode)).append(")")
				        .toString();
				stmt.executeUpdate(query);
			}
			catch (Exception ex2)
			{
				BcLogUtil.debug(ex2);
			}

			// UPDATE
			query = new StringBuilder(" UPDATE ").append(tableName).append(" SET")
			        .append(" qua_n=").append(quaN)
			        .append(",qua_a=").append(quaA)
			        .append(" WHERE")
			        .append(" shev_id=").append(shevId).append(" AND")
			        .append(" nuclide_code=").append(sqlContext.toSet(nuclideCode))
			        .toString();
			// If the insert failed and no matching row exists, this UPDATE changes nothing and
			// raises no error.
			stmt.executeUpdate(query);
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			stmt.close();
		}
	}

	/**
	 * delete shev's nuclide data
	 * 
	 * @param dtsSession
	 * @param shevId
	 * @return deleted count of row
	 * @throws Exception
	 */
	public int deleteNuclide(DtsSession dtsSession, int shevId) throws Exception
	{
		dtsSession.getSqlContext();

		int deletedCountt = 0;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try
		{
			String query = new StringBuilder(" DELETE FROM ").append("sbhdshev_nuclide")
			        .append(" WHERE shev_id=").append(shevId).toString();
			// Returns the number of rows removed, 0 when the record had no nuclides.
			deletedCountt = stmt.executeUpdate(query);
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			stmt.close();
		}
		return deletedCountt;
	}

	/**
	 * delete shev data
	 * 
	 * @param dtsSession
	 * @param shevId
	 * @return
	 * @throws Exception
	 */
	public int deleteShev(DtsSession dtsSession, int shevId) throws Exception
	{
		dtsSession.getSqlContext();
		SbhdShev shev = new SbhdShev();
		this.getShev(dtsSession, shevId, shev);

		// sbhdshev_person
		this.deleteShevPerson(dtsSession, shevId);

		// sbhdshev_nuclide
		this.deleteNuclide(dtsSession, shevId);

		// Person and nuclide rows are removed before the parent row. The count returned covers
		// only sbhdshev rows.
		int deletedCount = 0;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try
		{
			String query = new StringBuilder(" DELETE FROM ").append("sbhdshev")
			        .append(" WHERE id=").append(shevId).toString();
			deletedCount = stmt.executeUpdate(query);
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			stmt.close();
		}
		// re-save the source shev of a deleted use or disposal so its residual is recalculated
		if (shev.handlingClassId >= 21)
		{
			SbhdShev fromShev = new SbhdShev();
			this.getShev(dtsSession, shev.fromShevId, fromShev);
			this.putShev(dtsSession, fromShev);
		}
		return deletedCount;
	}

	/**
	 * PUT
	 * 
	 * @param dtsSession
	 * @param shevId
	 * @param seq
	 * @param personId
	 * @throws Exception
	 */
	public void putShevPerson(DtsSession dtsSession, int shevId, int seq, int personId)
	        throws Exception
	{
		dtsSession.getSqlContext();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try
		{
			String tableName = "sbhdshev_person";

			// This is a plain insert, so callers must first clear the record's existing person
			// rows, as putShev does, before reinserting them.
			String query = new StringBuilder(" INSERT INTO ").append(tableName).append(" (")
			        .append(" shev_id").append(",seq").append(",person_id").append(")")
			        .append(" VALUES").append(" (").append(shevId).append(",").append(seq)
			        .append(",").append(personId).append(")")
			        .toString();
			stmt.executeUpdate(query);
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			stmt.close();
		}
	}

	/**
	 * delete shev's person data
	 * 
	 * @param dtsSession
	 * @param shevId
	 * @return deleted count of row
	 * @throws Exception
	 */
	public int deleteShevPerson(DtsSession dtsSession, int shevId) throws Exception
	{
		dtsSession.getSqlContext();

		int deletedCount = 0;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try
		{
			String query = new StringBuilder(" DELETE FROM ").append("sbhdshev_person")
			        .append(" WHERE shev_id=").append(shevId).toString();
			deletedCount = stmt.executeUpdate(query);
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			stmt.close();
		}
		return deletedCount;
	}

	/**
	 * GET
	 * 
	 * @param dtsSession
	 * @param shevId
	 * @param shev
	 * @return
	 * @throws Exception
	 */
	public boolean getShev(DtsSession dtsSession, int shevId, SbhdShev shev) throws Exception
	{
		dtsSession.getSqlContext();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		SqlResultSet rs;

		// initialize the result value
		boolean resValue = false;
		StringBuilder queryBuf = new StringBuilder(256);

		queryBuf.append(new StringBuilder(
		        " SELECT shhd_id,from_shev_id,handling_date_time,return_date_time,handling_class_id,quantity_uo,quantity_ug,residual_uo,residual_ug,weight_out,weight_return,weight_result,area_id,process_id,waste_container_id,text_01,text_02,slip_code,note_,add_date_time,update_date_time")
		                .append(" FROM ").append("sbhdshev")
		                .append(" WHERE id=").append(shevId)
		                .toString());

		try
		{
			rs = stmt.executeQuery(queryBuf.toString());
			if (rs.next())
			{
				// The same BcInteger is passed to every getter, so the reads must stay in the
				// order of the SELECT columns. A column added to the query needs a read at the
				// matching position.
				BcInteger columnIndex = new BcInteger();
				// Fields are filled only when the row exists. Otherwise the object's scalar fields
				// keep their previous values and the method returns false.
				shev.id = shevId;
				shev.shhdId = rs.getInt(columnIndex);
				shev.fromShevId = rs.getInt(columnIndex);
				shev.handlingTime = rs.getCalendar(columnIndex);
				shev.returnTime = rs.getCalendar(columnIndex);
				shev.handlingClassId = rs.getShort(columnIndex);
				shev.quantityUo = rs.getDouble(columnIndex);
				shev.quantityUg = rs.getDouble(columnIndex);
				shev.residualUo = rs.getDouble(columnIndex);
				shev.residualUg = rs.getDouble(columnIndex);
				shev.weightOut = rs.getDouble(columnIndex);
				shev.weightReturn = rs.getDouble(columnIndex);
				shev.weightResult = rs.getDouble(columnIndex);
				shev.areaId = rs.getInt(columnIndex);
				shev.processId = rs.getInt(columnIndex);
				shev.wasteContainerId = rs.getInt(columnIndex);

				shev.text01 = rs.getString(columnIndex);
				shev.text02 = rs.getString(columnIndex);
				shev.slipCode = rs.getString(columnIndex);

				shev.note = rs.getString(columnIndex);
				shev.addTime = rs.getCalendar(columnIndex);
				shev.updateTime = rs.getCalendar(columnIndex);
				resValue = true;
			}
			rs.close();

			// The nuclide and person lists are cleared and reloaded whether or not the main row
			// was found, so a missing record leaves them empty.
			shev.getNuclideList().clear();
			queryBuf.delete(0, queryBuf.length());

			queryBuf.append(new StringBuilder(
			        " SELECT nuclide_code,qua_n,qua_a")
			                .append(" FROM ").append("sbhdshev_nuclide")
			                .append(" WHERE shev_id=").append(shevId)
			                .append(" ORDER BY").append(" nuclide_code")
			                .toString());

			rs = stmt.executeQuery(queryBuf.toString());
			// The for-header adds each built nuclide after its body runs; rows come sorted by
			// nuclide_code.
			for (SbabSubsAttrNuclide subsAttrNuclide; rs.next(); shev.getNuclideList()
			        .add(subsAttrNuclide))
			{
				subsAttrNuclide = new SbabSubsAttrNuclide();
				subsAttrNuclide.nuclideCode = rs.getString(1);
				subsAttrNuclide.quaN = rs.getDouble(2);
				subsAttrNuclide.quaA = rs.getDouble(3);
			}
			rs.close();

			shev.personIdList.clear();
			queryBuf.delete(0, queryBuf.length());

			queryBuf.append(
			        new StringBuilder(" SELECT person_id")
			                .append(" FROM ").append("sbhdshev_person")
			                .append(" WHERE shev_id=").append(shevId)
			                .append(" ORDER BY").append(" seq")
			                .toString());

			rs = stmt.executeQuery(queryBuf.toString());
			// Person ids are read in seq order, which rebuilds the list order written by putShev.
			for (; rs.next(); shev.personIdList.add(rs.getInt(1)))
			{
				;
			}
			rs.close();
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			stmt.close();
		}
		return resValue;
	}

	/**
	 * Get the sum of usage.
	 * 
	 * @param dtsSession
	 * @param fromShevId
	 * @param shevId
	 * @return
	 * @throws Exception
	 */
	public double getUseSummary(DtsSession dtsSession, int fromShevId, int shevId) throws Exception
	{
		dtsSession.getSqlContext();

		// initialize the result value
		double resValue = 0d;
		// Sums quantity_uo over records whose from_shev_id is fromShevId and whose class is 21 or
		// higher, leaving out shevId so that the caller's own record is not counted. The result is
		// 0 when there are no matches.
		double summary = 0d;
		SqlResultSet rs;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		String query;

		query = new StringBuilder(" SELECT quantity_uo")
		        .append(" FROM ").append("sbhdshev")
		        // from
		        .append(" WHERE from_shev_id=").append(fromShevId)
		        .append(" AND")
		        // shev
		        .append(" id<>").append(shevId)
		        .append(" AND")
		        // usage
		        .append(" handling_class_id >= ").append(21)
		        .toString();

		try
		{
			rs = stmt.executeQuery(query);
			while (rs.next())
			{
				summary += rs.getDouble(1);
			}
			resValue = summary;
			rs.close();
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			stmt.close();
		}
		return resValue;
	}

	/**
	 * Get the sum of usage.
	 * 
	 * @param dtsSession
	 * @param fromShevId
	 * @return
	 * @throws Exception
	 */
	public double getUseSummary(DtsSession dtsSession, int fromShevId) throws Exception
	{
		dtsSession.getSqlContext();

		// initialize the result value
		double resValue = 0d;
		double summary = 0d;
		SqlResultSet rs;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		String query;

		// Same sum without excluding any id; putShev calls this form with the source record's own
		// id.
		query = new StringBuilder(" SELECT quantity_uo")
		        .append(" FROM ").append("sbhdshev")
		        // from
		        .append(" WHERE from_shev_id=").append(fromShevId)
		        .append(" AND")
		        // usage
		        .append(" handling_class_id >= ").append(21)
		        .toString();

		try
		{
			rs = stmt.executeQuery(query);
			while (rs.next())
			{
				summary += rs.getDouble(1);
			}
			resValue = summary;
			rs.close();
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			stmt.close();
		}
		return resValue;
	}

	/*
	 * param:shhdId ; 해당 문서번호의 재고량 이력
	 * param:shevId ; Update 또는 Delete할 경우, 해당 id를 제외.
	 * 
	 * Returns the id of the latest shev by handling_date_time, or -1 if none.
	 */
	public int getLastShevId(DtsSession dtsSession, int shhdId, int shevId) throws Exception
	{
		dtsSession.getSqlContext();

		// initialize the result value
		int resValue = -1;
		int index = 1;
		SqlResultSet rs;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		String query;

		// TOP 1 with a descending sort picks the record with the latest handling_date_time in the
		// shhd, other than shevId. When no record matches, the result stays -1.
		query = new StringBuilder(" SELECT TOP 1 id")
		        .append(" FROM ").append("sbhdshev")
		        .append(" WHERE shhd_id=").append(shhdId)
		        .append(" AND")
		        .append(" id<>").append(shevId)
		        .append(" ORDER BY").append(" handling_date_time").append(" DESC")
		        .toString();

		try
		{
			rs = stmt.executeQuery(query);
			if (rs.next())
			{
				resValue = rs.getInt(index);
			}
			rs.close();
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			stmt.close();
		}
		return resValue;
	}
}
