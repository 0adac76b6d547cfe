/*
 * Stores measurement points together with their dosimeters, which live in the
 * envm_measurement_point_dosimeter table linked by measurement_point_id. Saving a point upserts
 * its own row and then rewrites all of its dosimeter rows. Deleting removes the point and its
 * dosimeter rows, and loading fills a point the caller supplies with its fields and dosimeter
 * list. Two lookups map a point code, or a dosimeter type and code pair, to a point id, returning
 * -1 when nothing matches. Every method opens and closes its own statement, so one call may issue
 * several separate statements.
 */
package ext.module.envm.dao;

import ext.base.core.BcInteger;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.envm.model.EnvmMeasurementPoint;
import ext.module.envm.model.EnvmMeasurementPointDosimeter;

public class EnvmMeasurementPointDAO extends OrmAbstractDAO<EnvmMeasurementPoint>
{
  private static final class SingletonHolder
  {
    private static final EnvmMeasurementPointDAO instance = new EnvmMeasurementPointDAO();
  }

  private EnvmMeasurementPointDAO()
  {
    super(new EnvmMeasurementPoint[0]);
    setTableName("envm_measurement_point");
  }

  public static EnvmMeasurementPointDAO getInstance()
  {
    return SingletonHolder.instance;
  }

  public EnvmMeasurementPoint putMeasurementPoint(final DtsSession dtsSession, final EnvmMeasurementPoint measurementPoint) throws Exception
  {
    SqlContext sqlContext = dtsSession.getSqlContext();
    SqlStatement stmt = dtsSession.getConnection().createStatement();
    try
    {
      String query;
      String tableName = "envm_measurement_point";
      // This is the same upsert as for measurements: a non-positive id gets a fresh sequence
      // number and an id-only row, so the UPDATE below always finds a row to fill.
      if (measurementPoint.id <= 0)
      {
        measurementPoint.id = OrmSequenceDAO.getInstance().generateNumber_int(dtsSession, tableName);
        query = new StringBuilder(" INSERT INTO ").append(tableName).append(" (id)").append(" VALUES").append(" (").append(measurementPoint.id).append(")")
            .toString();
        stmt.executeUpdate(query);
      }

      query = new StringBuilder(" UPDATE ").append(tableName).append(" SET")
          .append(" code=").append(sqlContext.toSet(measurementPoint.code))
          .append(",name=").append(sqlContext.toSet(measurementPoint.name))
          .append(",name_short=").append(sqlContext.toSet(measurementPoint.nameShort))
          .append(",note_=").append(sqlContext.toSet(measurementPoint.note))
          .append(" WHERE")
          .append(" id=").append(measurementPoint.id).toString();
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

    // Delete old instances, and insert new ones:
    deleteMeasurementPointDosimeter(dtsSession, measurementPoint.id);
    // This runs after the point's statement is closed, because each helper opens its own. An empty
    // dosimeterList leaves the point with no dosimeter rows at all.
    for (int i=0; i<measurementPoint.dosimeterList.size(); i++)
    {
      EnvmMeasurementPointDosimeter measurementPointDosimeter = measurementPoint.dosimeterList.get(i);
      // The link is set from the point's id here, so dosimeters of a point saved for the first
      // time carry the id that was just generated.
      measurementPointDosimeter.measurementPointId = measurementPoint.id;
      putMeasurementPointDosimeter(dtsSession, measurementPointDosimeter);
    }

    return measurementPoint;
  }

  /**
   * Returns only the number of point rows removed; the dosimeter rows are deleted afterwards
   * regardless of that count, and their own count is discarded.
   */
  public int deleteMeasurementPoint(final DtsSession dtsSession, final int measurementPointId) throws Exception
  {
    SqlContext sqlContext = dtsSession.getSqlContext();
    int resInt = 0;
    SqlStatement stmt = dtsSession.getConnection().createStatement();
    try
    {
      String query = new StringBuilder(" DELETE FROM envm_measurement_point WHERE id=").append(measurementPointId).toString();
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

    deleteMeasurementPointDosimeter(dtsSession, measurementPointId);

    return resInt;
  }

  public boolean getMeasurementPoint(final DtsSession dtsSession, final int measurementPointId, EnvmMeasurementPoint measurementPoint) throws Exception
  {
    SqlContext sqlContext = dtsSession.getSqlContext();
    boolean resBool = false;
    // The dosimeter loop below only appends to dosimeterList, so the object is cleared before
    // anything is read.
    measurementPoint.clear();
    SqlStatement stmt = dtsSession.getConnection().createStatement();
    try
    {
      String query = new StringBuilder(" SELECT code,name,name_short,note_")
          .append(" FROM envm_measurement_point WHERE id=").append(measurementPointId).toString();
      SqlResultSet rs = stmt.executeQuery(query);
      // A missing point row leaves the result false, but the dosimeter query below still runs, so
      // dosimeters stored under that id are still added to the list.
      if (rs.next())
      {
        // The reads follow the SELECT column order through one shared index.
        BcInteger columnIndex = new BcInteger();
        measurementPoint.id = measurementPointId;
        measurementPoint.code = rs.getString(columnIndex);
        measurementPoint.name = rs.getString(columnIndex);
        measurementPoint.nameShort = rs.getString(columnIndex);
        measurementPoint.note = rs.getString(columnIndex);
        resBool = true;
      }
      rs.close();

      // get the list of associated dosimeter:
      query = new StringBuilder(" SELECT dosimeter_type_id,dosimeter_code")
                              .append(" FROM envm_measurement_point_dosimeter WHERE measurement_point_id=").append(measurementPointId).toString();
      rs = stmt.executeQuery(query);
      while (rs.next())
      {
        EnvmMeasurementPointDosimeter measurementPointDosimeter = new EnvmMeasurementPointDosimeter();
        measurementPointDosimeter.measurementPointId = measurementPointId;
        // A fresh index for each row restarts the column reads at the first column of that
        // dosimeter row.
        BcInteger columnIndex = new BcInteger();
        measurementPointDosimeter.dosimeterTypeId = rs.getInt(columnIndex);
        measurementPointDosimeter.dosimeterCode = rs.getString(columnIndex);
        measurementPoint.dosimeterList.add(measurementPointDosimeter);
      }
      rs.close();
      return resBool;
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

  public int getMeasurementPointIdByCode(final DtsSession dtsSession, final String measurementPointCode) throws Exception
  {
    SqlContext sqlContext = dtsSession.getSqlContext();
    SqlStatement stmt = dtsSession.getConnection().createStatement();
    int resValue = -1; // we indicate it cannot find it
    try
    {
      String query = new StringBuilder(" SELECT id FROM envm_measurement_point WHERE code=").append(sqlContext.toSet(measurementPointCode)).toString();
      SqlResultSet rs = stmt.executeQuery(query);
      // Only the first row is used; if several points share a code, which one comes first is not
      // fixed, since the query has no ORDER BY.
      if (rs.next())
      {
        resValue = rs.getInt(1);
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
   * Removes every dosimeter row of the point and returns how many were removed; zero is normal for
   * a point without dosimeters.
   */
  public int deleteMeasurementPointDosimeter(final DtsSession dtsSession, final int measurementPointId) throws Exception
  {
    SqlContext sqlContext = dtsSession.getSqlContext();
    int resInt = 0;
    SqlStatement stmt = dtsSession.getConnection().createStatement();
    try
    {
      String query = new StringBuilder(" DELETE FROM envm_measurement_point_dosimeter WHERE measurement_point_id=").append(measurementPointId).toString();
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

  /**
   * This is a plain insert without an existence check, so calling it twice for the same dosimeter
   * stores two rows; putMeasurementPoint avoids that by deleting the point's dosimeter rows first.
   * The measurementPointId must already be set.
   */
  public EnvmMeasurementPointDosimeter putMeasurementPointDosimeter(final DtsSession dtsSession, final EnvmMeasurementPointDosimeter measurementPointDosimeter) throws Exception
  {
    SqlContext sqlContext = dtsSession.getSqlContext();
    SqlStatement stmt = dtsSession.getConnection().createStatement();
    try
    {
      String tableName = "envm_measurement_point_dosimeter";
      String query = new StringBuilder(" INSERT INTO ").append(tableName)
          .append(" (").append("measurement_point_id").append(",dosimeter_type_id").append(",dosimeter_code").append(")")
          .append(" VALUES")
          .append(" (").append(measurementPointDosimeter.measurementPointId).append(",").append(measurementPointDosimeter.dosimeterTypeId).append(",").append(sqlContext.toSet(measurementPointDosimeter.dosimeterCode)).append(")")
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
    return measurementPointDosimeter;
  }

  /**
   * Maps a dosimeter, identified by its type id and code together, to the point it is attached to.
   * A result of -1 means no such pair is stored, and with several matches the first row returned
   * wins.
   */
  public int getMeasurementPointIdByDosimeter(final DtsSession dtsSession, final int dosimeterTypeId, final String dosimeterCode) throws Exception
  {
    SqlContext sqlContext = dtsSession.getSqlContext();
    SqlStatement stmt = dtsSession.getConnection().createStatement();
    int resValue = -1;
    try
    {
      String query = new StringBuilder(" SELECT measurement_point_id FROM envm_measurement_point_dosimeter WHERE dosimeter_type_id=").append(dosimeterTypeId)
                              .append(" AND")
                              .append(" dosimeter_code=").append(sqlContext.toSet(dosimeterCode)).toString();
      SqlResultSet rs = stmt.executeQuery(query);
      if (rs.next())
      {
        resValue = rs.getInt(1);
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
