/*
 * Reads and writes rows of the sbhdwaste_container table through one shared DAO instance.
 * putWasteContainer inserts an id-only row when the container has no id yet, then updates every
 * column. deleteWasteContainer removes a row by id, getWasteContainer fills a caller-supplied
 * object from one row, and getWasteContainerCode wraps that lookup to return only the code. Each
 * query is built as text: strings and dates pass through sqlContext.toSet, and numbers are
 * appended directly.
 */
package ext.module.sbhd.dao;

import ext.base.core.BcInteger;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.sbhd.common.SbhdWasteContainer;

public class SbhdWasteContainerDAO extends OrmAbstractDAO<SbhdWasteContainer>
{
  /**************************************************************************************************************/
  /** コンストラクタ                                                                                               */
  /**************************************************************************************************************/
  private SbhdWasteContainerDAO(){ super(new SbhdWasteContainer[0]); }

  /**
   * Holder-class idiom: the instance is created when getInstance first touches SingletonHolder,
   * and JVM class initialisation makes that happen only once.
   */
  private static final class SingletonHolder
    {private  static  final SbhdWasteContainerDAO instance = new SbhdWasteContainerDAO();
    }
  public static SbhdWasteContainerDAO  getInstance(){return SingletonHolder.instance;}

  /***********************************************************************************************************/
  /**
   * 容器をデータベースへ登録する。
   *
   *  dtsSessionI
   *  wasteContainerI    容器情報
   *  容器ID
   *  例外 例外
   */
  public int putWasteContainer( DtsSession dtsSession, SbhdWasteContainer wasteContainer ) throws Exception{
    SqlContext   sqlContext = dtsSession.getSqlContext();

    //SQLを生成する。
    SqlStatement stmt       = dtsSession.getConnection().createStatement();

    try{
      //クエリを作成。
      StringBuilder queryBuf = new StringBuilder( );
      String tableName = "sbhdwaste_container";
      // An id of zero or less marks a new container. Its id is taken from the sequence for this
      // table name and written into the caller's object before the id-only row is inserted. An
      // existing id skips the insert, and the UPDATE below then fills or replaces every column.
      if (wasteContainer.id  <= 0){
        //新規の場合。
        wasteContainer.id  = OrmSequenceDAO.getInstance().generateNumber_int( dtsSession, tableName );
        //クエリを作成する。

        queryBuf.append(new StringBuilder( " INSERT INTO " ).append( tableName )
          .append( " (id)" )
          .append( " VALUES" )
          .append( " (" ).append( wasteContainer.id  ).append( ")" )
          .toString()
        );
        //SQLを実行する。
        stmt.executeUpdate( queryBuf.toString() );
      }

      //クエリを作成。
      queryBuf.delete( 0, queryBuf.length() );
      queryBuf.append(new StringBuilder( " UPDATE " ).append( tableName ).append( " SET" )
        .append( " code="         ).append(   sqlContext.toSet(wasteContainer.code        )               )
        .append( ",name="         ).append(   sqlContext.toSet(wasteContainer.name        )               )
        .append( ",capacity="     ).append(                   wasteContainer.capacity                    )
        .append( ",receipt_date=" ).append(   sqlContext.toSet(wasteContainer.receiptTime )               )
        .append( ",seal_date="     ).append(   sqlContext.toSet(wasteContainer.sealTime     )               )
        .append( ",shipment_date="     ).append(   sqlContext.toSet(wasteContainer.shipmentTime     )               )
        .append( " WHERE" )
        .append( " id=" ).append( wasteContainer.id )
        .toString()
      );
      //SQLを実行.
      stmt.executeUpdate( queryBuf.toString() );
    }catch (Exception ex){
      //エラーが発生したら、エラー処理へジャンプ。
      BcLogUtil.debug(ex);
      // The exception is logged before it is rethrown, and the statement is still closed in
      // finally.
      throw ex;
    }finally{
      //SQLを終了する。
      stmt.close();
    }
    // Returns the id, which for a new container is the newly generated one.
    return wasteContainer.id;
  }

  /***********************************************************************************************************/
  /**
   * データベースから容器を削除する。
   *
   *  dtsSessionI
   *  wasteContainerIdI 容器ID
   */
  public int deleteWasteContainer( DtsSession dtsSession, int wasteContainerId ) throws Exception{
    // Returns the number of rows deleted, which is 0 when no container has that id.
    SqlContext   sqlContext = dtsSession.getSqlContext();
    //返値。
    int          iResValue = 0;
    //クエリ.
    String      query  = null;

    //クエリを作成する。
    query =new StringBuilder( " DELETE FROM sbhdwaste_container WHERE id=" ).append( wasteContainerId ).toString() ;
    //expeptionを初期化。
    Exception   ExC = null;
    //SQLを生成する。
    SqlStatement stmt = dtsSession.getConnection().createStatement();
    // A failure is held in ExC until the statement is closed and is then rethrown, giving the same
    // order as a finally block.
    try{
      //SQLを実行する。
      iResValue = stmt.executeUpdate( query );
    }catch (Exception ex){ExC = ex;
    }finally{
      //SQLを終了する。
      stmt.close();
    }
    //例外が発生したら。
    if( ExC != null ){ throw ExC; }

    return iResValue;
  }

  /***********************************************************************************************************/
  /**
   * 容器情報を取得。
   *
   *  dtsSessionI
   *  wasteContainerId    容器ID
   *  wasteContainerOut 容器情報を取得する。
   *  true:取得成功。false:指定されたIDが存在しない。
   */
  public boolean getWasteContainer( DtsSession dtsSession, int wasteContainerId, SbhdWasteContainer wasteContainerOut ) throws Exception{
    SqlContext   sqlContext = dtsSession.getSqlContext();
    SqlResultSet rs;
    BcInteger    cI;
    //SQLを生成する。
    SqlStatement stmt     = dtsSession.getConnection().createStatement();
    boolean      resValue = false;

    String      query  = null;
    query = new StringBuilder(" SELECT code,name,capacity,receipt_date,seal_date,shipment_date")
      .append( " FROM sbhdwaste_container WHERE id=" ).append( wasteContainerId                          )
      .toString();

            // id is not selected. It is copied from the argument, and the remaining columns are
            // read in SELECT order.
            try{
      //SQLを実行する。
      rs       = stmt.executeQuery( query );

      // Only the first matching row is read.
      if (rs.next()){
        cI       = new BcInteger();

        //現在の行から、しらみつぶしで取得。
        wasteContainerOut.clear();
        wasteContainerOut.id           = wasteContainerId;
        wasteContainerOut.code         = rs.getString(    cI  );
        wasteContainerOut.name         = rs.getString(    cI  );
        wasteContainerOut.capacity     = rs.getDouble(    cI  );
        wasteContainerOut.receiptTime  = rs.getCalendar(  cI  );
        wasteContainerOut.sealTime      = rs.getCalendar(  cI  );
        wasteContainerOut.shipmentTime  = rs.getCalendar(  cI  );

        //取得に成功。
        resValue = true;
      }
      //SQL処理を閉じる。
      rs         .close();

    }catch (Exception ex){
      //エラーが発生したら、エラー処理へジャンプ
      throw ex;
    }finally{
      //SQLを終了する。
      stmt.close();
    }
    // On false the output object has not been touched.
    return resValue;
  }

  /***********************************************************************************************************/
  /**
   * 容器コードを取得する。
   *
   *  dtsSessionI
   *  wasteContainerIdI 容器ID
   *  容器コード
   */
  public String getWasteContainerCode( DtsSession dtsSession, int wasteContainerId   ) throws Exception{
    //取得できないときは""を返す。
    String           resValue  = "";
    // A fresh object is used for each call, so the lookup does not touch any container the caller
    // holds. The method returns "" when no row has that id.
    SbhdWasteContainer  container = new SbhdWasteContainer();
    if( getWasteContainer( dtsSession, wasteContainerId , container ) ){
       resValue = container.code;
    }
    return resValue;
  }
}
