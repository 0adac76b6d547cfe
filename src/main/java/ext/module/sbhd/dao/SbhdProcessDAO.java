/*
 * Keeps processes in sbhdprocess and their per-transfer-class coefficients in
 * sbhdprocess_transfer. Each method creates and closes its own statement on the session
 * connection, so any transaction grouping is up to the caller. putProcess gives a new process an
 * id and inserts a bare row, then updates every column. It then replaces all transfer rows: it
 * deletes them by process id and writes each detailList entry again through putProcessTransfer.
 * getProcess reads the main row and appends the transfer rows to the same object through
 * getProcessTransfer. deleteProcess clears both tables for one id.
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
import ext.module.sbhd.common.SbhdProcessTransfer;
import ext.module.sbhd.model.SbhdProcess;

/**
 * 工序 sbhdprocess   sbhdprocess_transfer
 *
 */
public class SbhdProcessDAO extends OrmAbstractDAO<SbhdProcess>
{
	
	/**
	 * The holder is initialized on the first getInstance call, and JVM class initialization makes
	 * the single instance thread-safe.
	 */
	private static final class SingletonHolder {
        private static final SbhdProcessDAO instance = new SbhdProcessDAO();
    }
	private SbhdProcessDAO() {
        super(new SbhdProcess[0]);
        
    }
	 public static SbhdProcessDAO getInstance() {
        return SingletonHolder.instance;
    }
	 
	 /**
	  * Returns the process id and changes the passed object. It sets id and addTime when the
	  * process is new, and always sets updateTime.
	  */
	 public int putProcess(DtsSession dtsSession,SbhdProcess process)throws Exception{
		 SqlContext sqlContext=dtsSession.getSqlContext();
		 SqlStatement stmt = dtsSession.getConnection().createStatement();
		 try{
			 StringBuilder queryBuf=new StringBuilder();
			 String tableName="sbhdprocess";
			 // An id of zero or less marks a new process. The id comes from the sequence named
			 // after the table, and a row holding only that id is inserted so that the shared
			 // UPDATE below can fill the other columns.
			 if(process.id<=0){
				 //生成主键
				 process.id=OrmSequenceDAO.getInstance().generateNumber_int(dtsSession,tableName);
				 //先插入id
				
				queryBuf.append( " INSERT INTO "+tableName+" (id)");
				queryBuf.append(" VALUES");
				queryBuf.append(" ("+process.id+")" );
				stmt.executeUpdate(queryBuf.toString());
				
				// addTime is set only on creation; for an existing process the UPDATE writes
				// whatever addTime the object already holds.
				process.addTime=BcTimeUtil.createCalendar();
				
			}
			process.updateTime=BcTimeUtil.createCalendar();
			
			// Empties the buffer so the UPDATE is not appended to the INSERT text.
			queryBuf.delete(0, queryBuf.length());
			queryBuf.append(" UPDATE "+tableName+" SET");
			queryBuf.append(" code="+sqlContext.toSet(process.code));
			queryBuf.append(","+"name="+sqlContext.toSet( process.name));
			queryBuf.append(","+"note_="+sqlContext.toSet( process.note));
			queryBuf.append(","+"add_date_time="+sqlContext.toSet( process.addTime));
			queryBuf.append(","+"update_date_time="+sqlContext.toSet( process.updateTime));
			queryBuf.append(" WHERE");			
			queryBuf.append(" id="+process.id);
			stmt.executeUpdate(queryBuf.toString());
			
			
			// Delete-then-reinsert makes the stored transfer set equal detailList. Each entry must
			// be a SbhdProcessTransfer or the cast throws. Each entry's processId is set to
			// process.id before its row is written.
			deleteProcessTransfer(dtsSession,process.id);
			for(int i=0;i<process.detailList.size();i++){
				SbhdProcessTransfer processTransfer=(SbhdProcessTransfer)process.detailList.get(i);
				processTransfer.processId=process.id;
				
				putProcessTransfer(dtsSession,processTransfer);
			}
			
		 }catch(Exception ex){
			 // Logs at error level and rethrows; the statement is still closed in finally.
			 BcLogUtil.error(ex);
			 throw ex;
		}finally{
			stmt.close();
		 }
		return process.id;
		 
	 }
	 /**
	  * Removes the sbhdprocess row and then its transfer rows; the returned count covers only
	  * sbhdprocess.
	  */
	 public int deleteProcess(DtsSession dtsSession,int processId)throws Exception{
		 dtsSession.getSqlContext();
		 int deletedCount=0;
		 String query=null;
		 query =" DELETE FROM sbhdprocess WHERE id="+processId;
		
		 SqlStatement stmt = dtsSession.getConnection().createStatement();
		 try{
			 deletedCount=stmt.executeUpdate(query); 
			 deleteProcessTransfer(dtsSession,processId);
		 }catch(Exception ex){
			 throw ex;
			}
		 finally{
		 	stmt.close();
		 }
		return deletedCount;
	 }
	 /**
	  * Returns false and leaves the object unchanged when no row has processId. columnIndex runs 1
	  * to 5 in SELECT order, so the reads must change together with the column list.
	  */
	 public boolean getProcess(DtsSession dtsSession,int processId, SbhdProcess process)throws Exception{
		 	dtsSession.getSqlContext();
		 	SqlStatement stmt = dtsSession.getConnection().createStatement();
		 	boolean resValue=false;
			String query = " SELECT code,name,note_,add_date_time,update_date_time";
			query+=" FROM sbhdprocess";
			query+=" WHERE id="+processId;
			int columnIndex=1;
			try{
				SqlResultSet rs = stmt.executeQuery(query); 
				if (rs.next()){
					process.clear();
					process.id=processId;
					process.code=rs.getString(columnIndex++);
					process.name=rs.getString(columnIndex++);
					process.note=rs.getString(columnIndex++);
					
					process.addTime=rs.getCalendar(columnIndex++);
					process.updateTime=rs.getCalendar(columnIndex++);
			
					resValue=true;
					// Transfer rows are appended to detailList only when the main row was found.
					getProcessTransfer(dtsSession,processId,process);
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
//	 sbhdprocess_transfer
	 public void putProcessTransfer(DtsSession dtsSession,SbhdProcessTransfer processTransfer)throws Exception{
		 dtsSession.getSqlContext();
		 Exception ex=null;
				 
		boolean isNew=false;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
			StringBuilder queryBuf=new  StringBuilder();
			String tableName="sbhdprocess_transfer";
			queryBuf.append(" INSERT INTO "+tableName+" (process_id, transfer_class_id)" );
			queryBuf.append(" VALUES");
			queryBuf.append(" ("+processTransfer.processId+","+processTransfer.transferClassId+")");
			try{
				stmt.executeUpdate(queryBuf.toString());
				isNew=true;
			}catch(Exception ex2){
				
			}			
			
			queryBuf.delete(0 , queryBuf.length());
			
			queryBuf.append(" UPDATE sbhdprocess_transfer SET");
			queryBuf.append( " coefficient="+processTransfer.coefficient);
			queryBuf.append(" WHERE");
			queryBuf.append(" process_id="+processTransfer.processId);
			queryBuf.append(" AND");
			queryBuf.append(" transfer_class_id="+processTransfer.transferClassId);
			stmt.executeUpdate(queryBuf.toString());
			
			
		}catch(Exception ex2){
			// A failure in the UPDATE or in building the query is held and rethrown after the
			// statement is closed.
			ex=ex2;
		}finally{
			stmt.close();
		}
		
		if(ex!=null){
			throw ex;
		}
	 }
	 /**
	  * Returns how many transfer rows were removed, 0 when the process had none.
	  */
	 public int deleteProcessTransfer(DtsSession dtsSession,int processId)throws Exception{
		 dtsSession.getSqlContext();
		 int rowCnt=0;
		 String query=" DELETE FROM sbhdprocess_transfer WHERE process_id="+processId;
		 
		 //查询sql语句
		 	SqlStatement stmt = dtsSession.getConnection().createStatement();
			
			try{
				rowCnt=stmt.executeUpdate(query); 
			}catch(Exception ex){
				throw ex;
			}
			finally{
				stmt.close();
			}
			return rowCnt;
	 }
	 /**
	  * Appends one new SbhdProcessTransfer per row in ascending transfer_class_id order without
	  * clearing detailList first. columnIndex restarts at 1 for each row.
	  */
	 public void getProcessTransfer(DtsSession dtsSession,int processId, SbhdProcess process)throws Exception{
		 dtsSession.getSqlContext();
		 	//查询sql语句
		 	SqlStatement stmt = dtsSession.getConnection().createStatement();
			String query = " SELECT transfer_class_id,coefficient";
			query+=" FROM sbhdprocess_transfer";
			query+=" WHERE process_id="+processId;
			query+=" ORDER BY";
			query+=" transfer_class_id";
			try{
				SqlResultSet rs = stmt.executeQuery(query); 
				while (rs.next()){
					
					SbhdProcessTransfer processTransfer=new SbhdProcessTransfer();
					int columnIndex=1;
					processTransfer.transferClassId=rs.getShort(columnIndex++);
					processTransfer.coefficient=rs.getDouble(columnIndex++);
					process.detailList.add(processTransfer);
				}
				rs.close();
			}catch(Exception ex){
				throw ex;
			}
			finally{
				stmt.close();
			}
	 }
	 /**
	  * Loads the whole process, transfers included, just to return its name, or an empty string
	  * when no process has that id.
	  */
	 public String getProcesName(DtsSession dtsSession,int processId)throws Exception{
		 String resValue="";
		 SbhdProcess process=new SbhdProcess();
			  if(getProcess(dtsSession,processId,process)){
				  resValue=process.name;
			  }
		return resValue;
	 }
	
}
