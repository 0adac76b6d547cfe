/*
 * Reads single device data rows from the rdmd_device_data table through the shared ORM base class.
 * The one instance lives in a nested holder class, so it is created on the first getInstance call.
 * The JVM's class initialization rules ensure that only one instance is built, even across
 * threads.
 */
package ext.module.rdmd.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.module.rdmd.model.RdmdDeviceData;

public class RdmdDeviceDataDAO extends OrmAbstractDAO<RdmdDeviceData>
{
	//-------------------------------------------------------------------------
    //シングルトンイニシャライザ
	//-------------------------------------------------------------------------
    /**
     * Singleton
     */
    private static final class SingletonHolder
    {
        private static final RdmdDeviceDataDAO instance = new RdmdDeviceDataDAO();
    }

	//-------------------------------------------------------------------------
    //コンストラクタ
	//-------------------------------------------------------------------------
    /**
     * Singleton constructor.
     */
    private RdmdDeviceDataDAO()
    {
        // The empty array only conveys the entity type to the base class. The table name is set
        // right after so that tableName is ready before any query is built.
        super(new RdmdDeviceData[]{});

        setTableName("rdmd_device_data");
    }

    /**
     * Returns the RdmdDeviceDataDAO.
     *
     * @return  このクラスのインスタンス
     */
    public static RdmdDeviceDataDAO getInstance()
    {
        return SingletonHolder.instance;
    }


	//-------------------------------------------------------------------------
	//線量計データ取得
	//-------------------------------------------------------------------------
	/**
	* 線量計データを取得する
	* 
	* @param  dtsSession							接続セッション
	* @param  deviceDataId							線量計データID
	* @return RdmdDeviceData						線量計データ
	* @throws Exception								例外
	*/
	public RdmdDeviceData getDeviceData(DtsSession dtsSession, int deviceDataId) throws Exception
	{
		RdmdDeviceData lod = null;

		//データ取得
		String query = "SELECT "
					+ getPersistenceProxy().createSelectColumnPhrase(getEntityClass())
					+ " FROM " + tableName + " WHERE id = " + deviceDataId;
		// The id is an int, so concatenating it into the WHERE clause cannot alter the SQL. The
		// column list comes from the persistence proxy for the entity class.
		lod = getEntity(dtsSession, query);

		return(lod);
	}
}
