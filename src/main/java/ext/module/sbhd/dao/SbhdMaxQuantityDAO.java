/*
 * Stores and reads a maximum quantity for each (areaId, subsAttrId) pair in sbhdmax_quantity, and
 * reads one storage capability value per area. Every method opens its own statement on the
 * session's connection and closes it in finally. A caller only passes in the session.
 * putMaxQuantity first calls getMaxQuantity to check whether the pair already exists. It inserts
 * the key row only when the pair is absent, then always runs an UPDATE, so one call either creates
 * or changes the row.
 */
package ext.module.sbhd.dao;

import ext.base.core.BcInteger;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.sbhd.model.SbhdMaxQuantity;

public class SbhdMaxQuantityDAO extends OrmAbstractDAO<SbhdMaxQuantity>
{
    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes that creation thread-safe.
     */
    private static final class SingletonHolder {
        private static final SbhdMaxQuantityDAO instance = new SbhdMaxQuantityDAO();
    }
	private SbhdMaxQuantityDAO() {
        super(new SbhdMaxQuantity[0]);
        
    }
	 public static SbhdMaxQuantityDAO getInstance() {
        return SingletonHolder.instance;
    }
	 
	 public void putMaxQuantity(DtsSession dtsSession,SbhdMaxQuantity maxQuantity)throws Exception{
		 dtsSession.getSqlContext();
		 SqlStatement stmt = dtsSession.getConnection().createStatement();
		 try{
			 StringBuilder queryBuf=new  StringBuilder();
			 String tableName="sbhdmax_quantity";
			 // When no row matches the pair, only the two key columns are inserted; the UPDATE
			 // below fills max_quantity whether the row is new or old.
			 // 存在確認は別のインスタンスで行う(getMaxQuantity は渡したインスタンスを読んだ値で上書きする)
			 SbhdMaxQuantity stored = new SbhdMaxQuantity();
			 stored.areaId = maxQuantity.areaId;
			 stored.subsAttrId = maxQuantity.subsAttrId;
			 if( getMaxQuantity(dtsSession,stored)==false){
				 queryBuf.append(" INSERT INTO "+tableName+" ("+"area_id"+",subs_attr_id"+")" );
				 queryBuf.append(" VALUES");
				 queryBuf.append(" ("+maxQuantity.areaId+" ,"+maxQuantity.subsAttrId+")");
				 stmt.executeUpdate(queryBuf.toString());
			}
			// Empties the buffer so the UPDATE text is not appended to the INSERT text.
			queryBuf.delete(0,queryBuf.length());
			
			queryBuf.append(" UPDATE "+tableName+" SET" );
			queryBuf.append(" max_quantity="+maxQuantity.maxQuantity);
			queryBuf.append(" WHERE" );
			queryBuf.append(" area_id="+maxQuantity.areaId);
			queryBuf.append(" AND" );
			queryBuf.append(" subs_attr_id="+maxQuantity.subsAttrId);
			
			stmt.executeUpdate(queryBuf.toString());
			 
		 }catch(Exception ex){
			 // The failure is logged at debug level and rethrown unchanged; finally still closes
			 // the statement.
			 BcLogUtil.debug(ex);
			 throw ex;
			}finally{
		 	stmt.close();
		 }
	 }
	 
	 /**
	  * Deletes by the id column, not by the area pair, and returns the executeUpdate row count, so
	  * 0 means no row had that id.
	  */
	 public int deleteMaxQuantity(DtsSession dtsSession,int maxQuantityId)throws Exception{
		 dtsSession.getSqlContext();
		 int deletedCount=0;
		 String query=null;
		 query =" DELETE FROM sbhdmax_quantity WHERE id="+maxQuantityId;
		 // Holds any failure so it can be rethrown only after finally has closed the statement.
		 Exception ex=null;
		 SqlStatement stmt = dtsSession.getConnection().createStatement();
		 try{
			 deletedCount=stmt.executeUpdate(query); 
		  }catch(Exception ex2){
			  ex=ex2;
			  
			}finally{
		 	stmt.close();
		 }
		 
		if(ex!=null){
			throw ex;
		}
		return deletedCount;
	 }
		/**
		 * Returns true and loads the stored max_quantity into the passed object after clear() when
		 * a row exists for its areaId and subsAttrId; returns false and leaves the object
		 * untouched otherwise.
		 */
		public boolean getMaxQuantity(DtsSession dtsSession,SbhdMaxQuantity maxQuantity)throws Exception{
			dtsSession.getSqlContext();
		 	//查询sql语句
		 	SqlStatement stmt = dtsSession.getConnection().createStatement();
		 	boolean resValue=false;
			String query = " SELECT max_quantity";
			query+=" FROM sbhdmax_quantity";
			query+=" WHERE";
			query+=" area_id="+maxQuantity.areaId+" AND";
			query+=" subs_attr_id="+maxQuantity.subsAttrId;
			try{
				SqlResultSet rs = stmt.executeQuery(query); 
				if (rs.next()){	
					BcInteger columnIndex=new BcInteger();
					maxQuantity.clear();
					maxQuantity.maxQuantity=rs.getDouble(columnIndex);
					resValue=true;
				}
				rs.close();
			}catch(Exception ex){
				throw ex;
			}
			finally{
				stmt.close();
			}
			return resValue;
		}
		/**
		 * Returns storage_capability from the first row for the area, or 0 when there is none, so
		 * a missing row reads the same as a stored zero.
		 */
		public double getGasStorageCapability(DtsSession dtsSession,int areaId)throws Exception{
			dtsSession.getSqlContext();
		 	SqlStatement stmt = dtsSession.getConnection().createStatement();
		 	double resValue=0;
		 	String query = " SELECT storage_capability";
			query+=" FROM sbhdgas_storage_capability";
			query+=" WHERE area_id="+areaId;
			
			try{
				SqlResultSet rs = stmt.executeQuery(query); 
				if (rs.next()){	
					BcInteger columnIndex=new BcInteger();
					resValue=rs.getDouble(columnIndex);
				}
				rs.close();
			}catch(Exception ex){
				throw ex;
			}
			finally{
				stmt.close();
			}
			return resValue;
		}
	 
}
