/*
 * Stores, reads, deletes and reassigns psni_information rows with SQL built by hand, run on a
 * statement taken from the session's connection. Every method opens its own statement, runs its
 * queries, closes the statement in finally, and rethrows any failure unchanged. putPsniInformation
 * writes a record in two steps: an INSERT of the id alone for a new record, then one UPDATE of
 * every other column. getPsniInformation fills an object the caller supplies, and
 * getPsniInformationListAtPerson reuses it for each id it finds, so a listing costs one extra
 * SELECT per row.
 */
package ext.module.psni.dao;

import ext.base.core.BcInteger;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.psni.model.PsniInformation;

import java.util.List;

public class PsniInformationDAO extends OrmAbstractDAO<PsniInformation> {

	// singleton ------------------------------
	private static final class SingletonHolder {
		
		private static final PsniInformationDAO instance = new PsniInformationDAO();			
	}
	
	private PsniInformationDAO() {
		super(new PsniInformation[0]);
	}

	public static PsniInformationDAO getInstance() {
		return SingletonHolder.instance;
	}
	// singleton ------------------------------
	
	
	public void putPsniInformation(final DtsSession dtsSession, final PsniInformation mpsInformation) throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();

		String query;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		String tableName = "psni_information";

		try {

			// A negative id marks a new record; zero or a positive id skips the INSERT, and if no
			// row has that id the UPDATE changes nothing and raises no error.
			final boolean idGenerated = (mpsInformation.id < 0);

			if (idGenerated) {
				// The generated number is written back into the caller's object, so after the call
				// the caller holds the stored id.
				mpsInformation.id = OrmSequenceDAO.getInstance().generateNumber_int(dtsSession, tableName);

				query = new StringBuilder(" INSERT INTO ")
						.append(tableName)
						.append(" (id)")
						.append(" VALUES")
						.append(" (")
						.append(mpsInformation.id)
						.append(")")
						.toString();
				stmt.executeUpdate(query);
			}

			// The UPDATE runs for both new and existing records; title and text pass through
			// sqlContext.toSet, while the integer columns are appended as they are.
			query = new StringBuilder(" UPDATE ")
					.append(tableName)
					.append(" SET")
					.append(" person_id=").append(mpsInformation.personId)
					.append(",class_id=").append(mpsInformation.classId)
					.append(",title=").append(sqlContext.toSet(mpsInformation.title))
					.append(",text=").append(sqlContext.toSet(mpsInformation.text))
					.append(" WHERE")
					.append(" id=").append(mpsInformation.id)
					.toString();
			stmt.executeUpdate(query);

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}

		return;
	}

	
	public int deletePsniInformation(final DtsSession dtsSession, final int mpsInformationId) throws Exception {
		
		dtsSession.getSqlContext();

		String query;
		int deletedCount = 0;
		SqlStatement stmt;
		
		query = new StringBuilder(" DELETE FROM psni_information WHERE id=")
				.append(mpsInformationId)
				.toString();

		stmt = dtsSession.getConnection().createStatement();
		try {

			// executeUpdate returns the number of removed rows, which is 0 when no row has the
			// given id.
			deletedCount = stmt.executeUpdate(query);
		} catch (Exception ex) {
			throw ex;

		} finally {

			stmt.close();
		}
		
		return deletedCount;
	}

	
	/**
	 * Returns true and fills the object only when a row is found; otherwise the object is left as
	 * it was and false is returned.
	 */
	public boolean getPsniInformation(DtsSession dtsSession, int mpsInformationId, final PsniInformation mpsInformation) throws Exception {
		
		dtsSession.getSqlContext();

		boolean resValue = false;
		
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		
		String query = new StringBuilder(" SELECT person_id,class_id,title,text FROM psni_information WHERE id=")
				.append(mpsInformationId)
				.toString();

		try {
			
			SqlResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				
				// One BcInteger is passed to every read, so the reads must keep the SELECT order
				// person_id, class_id, title, text.
				BcInteger columnIndex = new BcInteger();
				
				// id is not selected, so it is copied from the argument.
				mpsInformation.id = mpsInformationId;
				mpsInformation.personId = rs.getInt(columnIndex);
				mpsInformation.classId = rs.getInt(columnIndex);
				mpsInformation.title = rs.getString(columnIndex);
				mpsInformation.text = rs.getString(columnIndex);
				resValue = true;
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;

		} finally {

			stmt.close();
		}

		return resValue;
	}

	
	/**
	 * Appends one fully loaded object per row of the person to infoList, ordered by class_id,
	 * without clearing what the list already holds.
	 */
	public void getPsniInformationListAtPerson(DtsSession dtsSession, int personId, List infoList) throws Exception {

		dtsSession.getSqlContext();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		SqlResultSet rs;

		String query = new StringBuilder(" SELECT id FROM psni_information WHERE person_id=")
				.append(personId)
				.append(" ORDER BY")
				.append(" class_id")
				.toString();

		try {
			rs = stmt.executeQuery(query);
			while (rs.next()) {

				PsniInformation mpsInformation = new PsniInformation();

				mpsInformation.id = rs.getInt(1);

				// Loads the remaining fields through a second statement on the same connection
				// while the outer result set is still open.
				this.getPsniInformation(dtsSession, mpsInformation.id, mpsInformation);

				infoList.add(mpsInformation);
			}
			rs.close();

		} catch (Exception ex) {
			throw ex;

		} finally {

			stmt.close();
		}
		return;
	}
	
	
	public int deletePerson(final DtsSession psdbSession, final int personId) throws Exception {
		
		psdbSession.getSqlContext();

		String query;
		int deletedCount = 0;
		SqlStatement stmt;

		stmt = psdbSession.getConnection().createStatement();
		try {
			query = new StringBuilder(" DELETE FROM psni_information WHERE person_id=").append(personId).toString();
			deletedCount = stmt.executeUpdate(query);

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}

		return deletedCount;
	}

	
	/**
	 * Moves every row of fromPersonId to toPersonId in a single UPDATE; if fromPersonId has no
	 * rows, nothing changes and no error is raised.
	 */
	public void margePerson(final DtsSession dtsSession, int toPersonId, int fromPersonId) throws Exception {

		dtsSession.getSqlContext();

		String query;
		SqlStatement stmt = dtsSession.getConnection().createStatement();

		try {

			query = new StringBuilder(" UPDATE psni_information SET person_id=").append(toPersonId)
					.append(" WHERE")
					.append(" person_id=")
					.append(fromPersonId)
					.toString();
			stmt.executeUpdate(query);

		} catch (Exception ex) {

			throw ex;
		}
		finally {
			
			stmt.close();
		}
		return;
	}

}
