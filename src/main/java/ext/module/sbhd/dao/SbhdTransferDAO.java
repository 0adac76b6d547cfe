/*
 * Reads the sbhdtransfer_class lookup table and reads and writes sbhdtransfer rows, with each
 * method opening and closing its own statement on the session's connection. putTransfer writes in
 * two steps: a new record first gets a sequence id and an id-only insert, and then one UPDATE
 * writes every column, so new and existing records share the same UPDATE. getTransferClass and
 * getTransfer fill objects the caller supplies and report whether a row was found.
 */
package ext.module.sbhd.dao;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.sbhd.model.SbhdTransfer;
import ext.module.sbhd.model.SbhdTransferClass;

public class SbhdTransferDAO extends OrmAbstractDAO  {
	private static final class SingletonHolder {
		private static final SbhdTransferDAO instance = new SbhdTransferDAO();
	}

	private SbhdTransferDAO() {
		super();
	}

	public static SbhdTransferDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 *物件移動クラスを取得する.
	 * @param dtsSession DTSｾｯｼｮﾝ.
	 * @param transferClassId 物件移動クラスID.
	 * @param transferClass 物件移動クラス.
	 * @return 成功時true.
	 * @throws Exception 例外.
	 */
	public boolean getTransferClass(final DtsSession dtsSession, short transferClassId, SbhdTransferClass transferClass) throws Exception {
		dtsSession.getSqlContext();
        final SqlStatement stmt = dtsSession.getConnection().createStatement();
		boolean resValue = false;
		String query = new StringBuilder(256)
				.append(" SELECT name,note_ FROM sbhdtransfer_class WHERE id=").append(transferClassId)
				.toString();
		try{
			final SqlResultSet rs = stmt.executeQuery(query);
			// The object is filled only when the row exists; with no match it keeps its previous
			// values and false is returned.
			if (rs.next()){
				transferClass.id = transferClassId;
				transferClass.name = rs.getString(1);
				transferClass.note = rs.getString(2);
				resValue = true;
			}
			rs.close();
		}catch(Exception ex){
			throw(ex);
		} finally {
            stmt.close();
        }
 		return resValue;
	}
	/**
	 *物件移動データを登録・更新する.
	 * @param dtsSession DTSｾｯｼｮﾝ.
	 * @param transfer 物件移動データ.
	 * @return transferId DB上のID.
	 * @throws Exception 例外.
	 */
	public int putTransfer(final DtsSession dtsSession, final SbhdTransfer transfer) throws Exception {
		final SqlContext sqlContext = dtsSession.getSqlContext();
		final SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
			final StringBuilder queryBuf = new StringBuilder();
			String tableName = "sbhdtransfer";
			// A data id of zero or below marks a new record. Only in that case is addTime set, so
			// for an existing record the UPDATE writes whatever addTime the object already holds.
			if(transfer.getDataId() <= 0){
				transfer.setDataId(OrmSequenceDAO.getInstance().generateNumber_int(dtsSession, tableName));
				queryBuf.append(new StringBuilder(256)
					.append(" INSERT INTO ").append(tableName) .append(" (id)")
					.append(" VALUES")
					.append(" (").append(transfer.getDataId())	.append(")")
					.toString());
				stmt.executeUpdate(queryBuf.toString());
				
				transfer.addTime = BcTimeUtil.createCalendar();
			}
			// updateTime is refreshed on every call, whether the record is new or existing.
			transfer.updateTime = BcTimeUtil.createCalendar();

			// The buffer still holds the INSERT text for new records; clearing it stops the UPDATE
			// from being appended to it.
			queryBuf.delete(0,queryBuf.length());
			queryBuf.append(new StringBuilder(256)
				.append(" UPDATE ").append(tableName).append(" SET")
				.append(" code=").append(sqlContext.toSet(transfer.code))
				.append(",name=").append(sqlContext.toSet(transfer.name))
				.append(",transfer_class_id=").append(transfer.transferClassId)
				.append(",note_=").append(sqlContext.toSet(transfer.note))
				.append(",add_ts=").append(sqlContext.toSet(transfer.addTime))
				.append(",update_ts=").append(sqlContext.toSet(transfer.updateTime))
				.append(" WHERE")
				.append(" id=").append(transfer.getDataId())
				.toString());
			stmt.executeUpdate(queryBuf.toString());
		}catch(Exception ex){
			// The exception is logged at debug level and then rethrown unchanged.
			BcLogUtil.debug(ex);
			throw(ex);
		} finally {
			stmt.close();
		}
		return transfer.getDataId();
	}


	/**
	 *物件移動データを取得する.
	 * @param dtsSession DTSｾｯｼｮﾝ.
	 * @param transferId 物件移動データのID.
	 * @param transfer 物件移動データ.
	 * @return 成功時true.
	 * @throws Exception 例外.
	 */
	public boolean getTransfer(final DtsSession dtsSession, int transferId, SbhdTransfer transfer) throws Exception {
		dtsSession.getSqlContext();
        final SqlStatement stmt = dtsSession.getConnection().createStatement();
		boolean resValue = false;
		String query = new StringBuilder(256)
				.append(" SELECT code,name,transfer_class_id,note_,add_ts,update_ts")
				.append(" FROM sbhdtransfer WHERE id=").append(transferId)
				.toString();
		try{
			final SqlResultSet rs = stmt.executeQuery(query);
			// A missing row leaves the object untouched and returns false.
			if (rs.next()){
				transfer.setDataId(transferId);
				transfer.code = rs.getString(1);
				transfer.name = rs.getString(2);
				// Read as a short, which matches the type of the id that getTransferClass takes.
				transfer.transferClassId = rs.getShort(3);
				transfer.note = rs.getString(4);
				transfer.addTime = rs.getCalendar(5);
				transfer.updateTime = rs.getCalendar(6);
				resValue = true;
			}
			rs.close();
		}catch(Exception ex){
			throw(ex);
		} finally {
            stmt.close();
        }
 		return resValue;
	}
}
