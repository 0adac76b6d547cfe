/*
 * Saves, loads and deletes rows of the envm_measurement table through one shared DAO instance.
 * Each method opens its own statement on the connection of the caller's DtsSession and closes it
 * in a finally block. Saving is an upsert by id. Loading fills an object the caller supplies and
 * reports whether a row existed, and deleting returns the affected row count.
 */
package ext.module.envm.dao;

import ext.base.core.BcInteger;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.envm.model.EnvmMeasurementImpl;

public class EnvmMeasurementDAO extends OrmAbstractDAO<EnvmMeasurementImpl>
{
  /**
   * The JVM builds the instance once, when getInstance first touches this holder class.
   */
  private static final class SingletonHolder
  {
    private static final EnvmMeasurementDAO instance = new EnvmMeasurementDAO();
  }

  private EnvmMeasurementDAO()
  {
    super(new EnvmMeasurementImpl[0]);
    setTableName("envm_measurement");
  }

  public static EnvmMeasurementDAO getInstance()
  {
    return SingletonHolder.instance;
  }

  public EnvmMeasurementImpl putEnvMeasurement(final DtsSession dtsSession, final EnvmMeasurementImpl mevMeasurement) throws Exception
  {
    SqlContext sqlContext = dtsSession.getSqlContext();
    SqlStatement stmt = dtsSession.getConnection().createStatement();
    try
    {
      String query;
      String tableName = "envm_measurement";
      // A non-positive id marks a new measurement. For example, id 0 becomes the next sequence
      // number for this table, such as 57, and an id-only row (57) is inserted so that the UPDATE
      // below, which runs in every case, has a row to fill.
      if (mevMeasurement.id <= 0)
      {
        mevMeasurement.id = OrmSequenceDAO.getInstance().generateNumber_int(dtsSession, tableName);
        query = new StringBuilder(" INSERT INTO ").append(tableName).append(" (id)").append(" VALUES").append(" (").append(mevMeasurement.id).append(")")
            .toString();
        stmt.executeUpdate(query);
      }

      // Every data column is overwritten from the object, for new and existing rows alike.
      query = new StringBuilder(" UPDATE ").append(tableName).append(" SET")
           .append(" start_time=").append(sqlContext.toSet(mevMeasurement.startTime))
           .append(",end_time=").append(sqlContext.toSet(mevMeasurement.endTime))
           .append(",measurement_point_id=").append(mevMeasurement.measurementPointId)
           .append(",rado_value=").append(mevMeasurement.radoValue)
           .append(",note_=").append(sqlContext.toSet(mevMeasurement.note))
           .append(",data_source_01_id=").append(mevMeasurement.dataSource01Id)
           .append(",data_source_02_id=").append(mevMeasurement.dataSource02Id)
           .append(" WHERE")
           .append(" id=").append(mevMeasurement.id).toString();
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
    // The same object comes back carrying the id that was used, which is how callers learn a
    // generated id.
    return mevMeasurement;
  }

  public int deleteEnvMeasurement(final DtsSession dtsSession, final int mevMeasurementId) throws Exception
  {
    SqlContext sqlContext = dtsSession.getSqlContext();
    int resInt = 0;
    SqlStatement stmt = dtsSession.getConnection().createStatement();
    try
    {
      String query = new StringBuilder(" DELETE FROM envm_measurement WHERE id=").append(mevMeasurementId).toString();
      // The count is 1 when the row existed and 0 when no row has that id.
      resInt = stmt.executeUpdate(query);
    }
    catch (Exception ex)
    {
      throw ex;
    }
    finally
    {
      stmt.close();
    }
    return resInt;
  }

  public boolean getEnvMeasurement(final DtsSession dtsSession, final int mevMeasurementId, EnvmMeasurementImpl mevMeasurement) throws Exception
  {
    SqlContext sqlContext = dtsSession.getSqlContext();
    boolean resBool = false;
    SqlStatement stmt = dtsSession.getConnection().createStatement();
    try
    {
      String query = new StringBuilder(" SELECT start_time,end_time,measurement_point_id,rado_value,note_,data_source_01_id,data_source_02_id")
                              .append(" FROM envm_measurement WHERE id=").append(mevMeasurementId).toString();
      SqlResultSet rs = stmt.executeQuery(query);
      // Without a matching row the result stays false and the passed object is left untouched.
      if (rs.next())
      {
        // One index is shared by all the reads below, which take columns in SELECT-list order;
        // reordering either side would put values into the wrong fields.
        BcInteger columnIndex = new BcInteger();
        mevMeasurement.id = mevMeasurementId;
        mevMeasurement.startTime = rs.getCalendar(columnIndex);
        mevMeasurement.endTime = rs.getCalendar(columnIndex);
        mevMeasurement.measurementPointId = rs.getInt(columnIndex);
        mevMeasurement.radoValue = rs.getDouble(columnIndex);
        mevMeasurement.note = rs.getString(columnIndex);
        mevMeasurement.dataSource01Id = rs.getInt(columnIndex);
        mevMeasurement.dataSource02Id = rs.getInt(columnIndex);
        resBool = true;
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
    return resBool;
  }

}
