/*
 * Stores binaries in tables chosen per generation. For each id, the generation DAO supplies the
 * table name and data source, and getDtsSession reuses the caller's session when the data source
 * matches or opens a new session otherwise. Every path that opens a separate session destroys it
 * after use, and the write and delete paths commit it first, while the caller's session is left
 * for the caller to commit. Index records always go through the caller's session.
 * binaryGenerationDAO must be set, and a generation must cover the id, before any call.
 */
package ext.module.arcv.dao;

import ext.base.io.BcFileUtil;
import ext.base.io.BcStreamUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.module.arcv.common.ArcvUtil;
import ext.module.arcv.model.ArcvBinary;
import ext.module.arcv.model.ArcvBinaryGeneration;
import ext.module.arcv.model.ArcvBinaryIndex;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Generationごとに生成するテーブルに対してバイナリを保存する。
 */
public class ArcvAbstractBinaryDAO extends ext.lib.orm.dao.OrmAbstractDAO<ArcvBinary> {

	/**
	 * Maps a binary id to its generation table and data source. It has no default here and must be
	 * set before use.
	 */
	protected ArcvAbstructBinaryGenerationDAO binaryGenerationDAO;
	/**
	 * Optional: when it is null, no index record is written or deleted.
	 */
	protected ArcvAbstractBinaryIndexDAO binaryIndexDAO;

	private String binaryColumnName;
	/**
	 * Buffer size in bytes handed to BcStreamUtil.transmit by outputById.
	 */
	protected int bufSize = 4096;

	public ArcvAbstractBinaryDAO() {
		super(new ArcvBinary[0]);
		setBinaryColumnName("binary_data");
	}

	public String getBinaryColumnName() {
		return binaryColumnName;
	}

	public void setBinaryColumnName(String binaryColumnName) {
		this.binaryColumnName = binaryColumnName;
	}

	/**
	 * Compares the generation's data source name with the given session's factory name. A
	 * generation on another data source gets a fresh session from the factory manager, which the
	 * caller then has to commit and destroy.
	 */
	protected DtsSession getDtsSession(DtsSession dtsSession, ArcvBinaryGeneration binaryGeneration) throws Exception {
		if (binaryGeneration == null) {
			throw new Exception("BinaryGeneration is null.");
		}
		DtsSession targetSession = null;
		if (binaryGeneration.datasourceName.equals(dtsSession.getSessionFactory().getName())) {
			targetSession = dtsSession;// 元のセッションと同じデータソースの場合
		} else {
			targetSession = ext.lib.datasource.DtsSessionFactoryManegaer.getInstance().createSession(binaryGeneration.datasourceName, this);
		}
		return targetSession;
	}

	public void putBinary(DtsSession dtsSession, ArcvBinary binary,
			InputStream is, long length, ArcvBinaryIndex binaryIndex) throws Exception {
		// An id of zero or less counts as unassigned, so a number is drawn from the sequence named
		// after this DAO's tableName plus ".id", then cast to int.
		if (binary.getDataId() <= 0) {
			long newId = ext.lib.orm.dao.OrmSequenceDAO.getInstance().generateNumber(dtsSession, tableName + ".id");
			binary.setDataId((int) newId);// TODO int?
		}

		// The generation lookup has to come after the id is assigned, because the id decides which
		// generation table receives the row.
		ArcvBinaryGeneration binaryGeneration = binaryGenerationDAO.getByBinaryId_Cash(dtsSession, binary.getDataId());
		DtsSession targetSession = getDtsSession(dtsSession, binaryGeneration);
		SqlContext sqlContext = dtsSession.getSqlContext();

		try {

			//table check
			boolean existTable = sqlContext.existTable(targetSession.getConnection(), binaryGeneration.tableName);
			// Generation tables are created on first write, so the first binary stored in a new
			// range creates its table.
			if (!existTable) {
				createTable(targetSession, binaryGeneration.tableName);
			}

			getPersistenceProxy().putEntitys_3(targetSession, binaryGeneration.tableName, binary);//エンティティを保存
			// binary
			if (is != null) {
				String whereClause = new StringBuilder("id = ").append(binary.getDataId()).toString();
				sqlContext.putBinary(targetSession.getConnection(), binaryGeneration.tableName, binaryColumnName, whereClause, is, (int) length);// バイナリ保存
				is.close();
			}

			// Sessions are compared by hashCode to tell a separately created session from the
			// caller's. Only the separate one is committed here and destroyed in finally, and a
			// failed destroy is just logged.
			if (targetSession.hashCode() != dtsSession.hashCode()) {
				targetSession.commit();
			}

		} catch (Exception ex) {
			throw ex;
		} finally {
			if (targetSession.hashCode() != dtsSession.hashCode()) {
				//コネクションはクローズ
				try {
					targetSession.desturuct();
				} catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		}
		// The index record is keyed by the same data id and saved through the caller's session
		// after the binary is stored.
		binaryIndex.setDataId(binary.getDataId());

		//index create
		if (binaryIndexDAO != null) {
			binaryIndexDAO.putEntity(dtsSession, binaryIndex);
		}
	}

	public void putBinary(DtsSession dtsSession, ArcvBinary binary, File file,
			ArcvBinaryIndex binaryIndex) throws Exception {
		//file check
		if (file != null) {
			ArcvUtil.setFileInfo(binaryIndex, file);
			BufferedInputStream is = new BufferedInputStream(new FileInputStream(file));
			try {
				putBinary(dtsSession, binary, is, file.length(), binaryIndex);
			} finally {
				is.close();
			}
			binaryIndex.binaryLength = file.length();
			binaryIndex.binaryType = 1;
			binaryIndex.binaryName = file.getName();
			binaryIndex.fileExtention = BcFileUtil.getExtention(file);
		} else {
			putBinary(dtsSession, binary, null, 0, binaryIndex);
		}
	}

	/**
	 * Deletes from the generation table through an entity carrying only the id, then deletes the
	 * matching index record through the caller's session. The returned count comes from the
	 * generation table only.
	 */
	public int deleteById(DtsSession dtsSession, long binaryId) throws Exception {
		ArcvBinaryGeneration binaryGeneration = binaryGenerationDAO.getByBinaryId_Cash(dtsSession, binaryId);
		DtsSession targetSession = getDtsSession(dtsSession, binaryGeneration);
		int cnt = 0;
		try {
			ArcvBinary ent = new ArcvBinary();//dummyEntity
			ent.setDataId((int) binaryId);//TODO int?
			cnt = getPersistenceProxy().deleteEntity(targetSession, binaryGeneration.tableName, ent);

			if (targetSession.hashCode() != dtsSession.hashCode()) {
				targetSession.commit();
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (targetSession.hashCode() != dtsSession.hashCode()) {
				//コネクションはクローズ
				try {
					targetSession.desturuct();
				} catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		}

		ArcvBinaryIndex binaryIndex = new ArcvBinaryIndex();
		binaryIndex.setDataId((int) binaryId);
		//index delete
		if (binaryIndexDAO != null) {
			binaryIndexDAO.deleteEntity(dtsSession, binaryIndex);
		}
		return cnt;
	}

	/**
	 * Takes the table name explicitly, because each generation table differs from this DAO's own
	 * tableName.
	 */
	protected ArcvBinary getById(DtsSession dtsSession, String tableName, long binaryId) throws Exception {
		String query = new StringBuilder("SELECT ")
				.append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass()))
				.append(" FROM ").append(tableName)
				.append(" WHERE id = ").append(binaryId).toString();

		return getEntity(dtsSession, query);
	}

	/**
	 * A separately created session is destroyed after the read without a commit.
	 */
	public ArcvBinary getById(DtsSession dtsSession, long binaryId) throws Exception {
		ArcvBinaryGeneration binaryGeneration = binaryGenerationDAO.getByBinaryId_Cash(dtsSession, binaryId);
		DtsSession targetSession = getDtsSession(dtsSession, binaryGeneration);
		ArcvBinary binary = null;
		try {
			binary = getById(targetSession, binaryGeneration.tableName, binaryId);
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (targetSession.hashCode() != dtsSession.hashCode()) {
				//コネクションはクローズ
				try {
					targetSession.desturuct();
				} catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		}
		return binary;
	}

	/**
	 * Returns false when no row has the id. Otherwise it copies the binary column into os, using
	 * bufSize as the buffer size.
	 */
	public boolean outputById(DtsSession dtsSession, long binaryId, OutputStream os)
			throws Exception {
		ArcvBinaryHelper binaryHelper = null;
		try {
			binaryHelper = createBinaryHelper(dtsSession, binaryId);// streamからresultsetをcloseするとデータが壊れる。
			if (binaryHelper == null) {
				return false;
			}
			BcStreamUtil.transmit(binaryHelper.is, os, false, bufSize);
		} catch (Exception ex) {
			throw ex;
		} finally {
			// The stream is fully read before the result set and statement are closed, because it
			// depends on the open result set. Each close failure is logged on its own, so the
			// second close still runs.
			if (binaryHelper != null) {
				try {
					binaryHelper.rs.close();
				} catch (Exception ex) {
					getLogger().error(ex);
				}
				try {
					binaryHelper.stmt.close();
				} catch (Exception ex) {
					getLogger().error(ex);
				}
				if (binaryHelper.session != null) {
					try {
						binaryHelper.session.desturuct();
					} catch (Exception ex) {
						getLogger().error(ex);
					}
				}
			}
		}
		return true;
	}

	protected ArcvBinaryHelper createBinaryHelper(DtsSession dtsSession, long binaryId) throws Exception {
		ArcvBinaryGeneration binaryGeneration = binaryGenerationDAO.getByBinaryId_Cash(dtsSession, binaryId);
		DtsSession targetSession = getDtsSession(dtsSession, binaryGeneration);
		ArcvBinaryHelper binaryHelper = null;
		try {
			binaryHelper = createBinaryHelper(targetSession, binaryGeneration.tableName, binaryId);
		} finally {
			if (targetSession.hashCode() != dtsSession.hashCode()) {
				if (binaryHelper != null) {
					binaryHelper.session = targetSession;
				} else {
					try {
						targetSession.desturuct();
					} catch (Exception ex) {
						getLogger().error(ex);
					}
				}
			}
		}
		return binaryHelper;
	}

	/**
	 * On a match, the open statement and result set go to the helper for the caller to close. With
	 * no row, both are closed here and null is returned.
	 */
	protected ArcvBinaryHelper createBinaryHelper(DtsSession dtsSession, String tableName, long binaryId)
			throws Exception {
		String query = new StringBuilder("SELECT ").append(getBinaryColumnName())
				.append(" FROM ").append(tableName)
				.append(" WHERE id = ").append(binaryId).toString();
		ArcvBinaryHelper binaryHelper = null;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		SqlResultSet rs = null;
		try {
			rs = stmt.executeQuery(query);
			if (rs.next()) {
				binaryHelper = new ArcvBinaryHelper();
				binaryHelper.stmt = stmt;
				binaryHelper.rs = rs;
				binaryHelper.is = rs.getBinaryStream(1);// rsからデータが取れなくなるので、最後にrs.closeする
			} else {
				rs.close();
				stmt.close();
			}
		} catch (Exception ex) {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					getLogger().error(e);
				}
			}
			try {
				stmt.close();
			} catch (Exception e) {
				getLogger().error(e);
			}
			throw ex;
		}
		return binaryHelper;
	}

	/**
	 * Creates a binary table.
	 * @param dtsSession
	 * @param tableName
	 * @throws Exception
	 */
	public void createTable(DtsSession dtsSession, String tableName) throws Exception {
		// For table t and the default binary column this builds CREATE TABLE t ( id BIGINT,binary_data BYTEA ,CONSTRAINT t__k01
		// PRIMARY KEY (id)), so the primary key name is unique per table.
		String primaryKeyName = tableName + "__k01";
		String query = new StringBuilder("CREATE TABLE ").append(tableName).append(" ( ")
				.append("id BIGINT")
				.append(",").append(getBinaryColumnName()).append(" BYTEA")
				.append(" ,CONSTRAINT ").append(primaryKeyName).append(" PRIMARY KEY (id)")
				.append(")").toString();
		getLogger().info(new StringBuilder("query=").append(query).toString());
		SqlUtil.executeUpdate(dtsSession.getConnection(), query);

	}

	/**
	 * Holds the statement, result set and stream of one open binary read. All three stay usable
	 * until the holder closes rs and stmt.
	 */
	public class ArcvBinaryHelper {
		public SqlStatement stmt;
		public SqlResultSet rs;
		public InputStream is;
		// A separately created session, destroyed after rs and stmt are closed; null for the caller's session.
		public DtsSession session;
	}

}
