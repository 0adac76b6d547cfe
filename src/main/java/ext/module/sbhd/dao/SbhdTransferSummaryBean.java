/*
 * Rebuilds the sbhdtransfer_summary table of transferred weights from handling events.
 * calculateSummary empties the table, selects the sbhdshev ids with handling_class_id=21 and hands
 * each one to transL2. transL2 loads the event, its shhd record, its substance attribute and its
 * process into instance fields. transL3 then converts the event quantity into mg, g, kg and Mg
 * and, for each transfer entry of the process, reads the current row for the date, area, substance
 * and transfer-class key, adds that entry's percentage share, and writes the row back. Because the
 * working objects are fields of the one shared instance, transL2 must fill shev, shhd and process
 * before transL3 reads them, and every caller of getInstance shares them.
 */
package ext.module.sbhd.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcSIUnit;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.sbab.dao.SbabDioxinDAO;
import ext.module.sbab.dao.SbabSubsAttrDAO;
import ext.module.sbab.model.SbabSubsAttr;
import ext.module.sbab.model.SbabSubsAttrIngredient;
import ext.module.sbhd.common.SbhdProcessTransfer;
import ext.module.sbhd.model.SbhdProcess;
import ext.module.sbhd.model.SbhdShev;
import ext.module.sbhd.model.SbhdShhd;
import ext.module.sbhd.model.SbhdTransferSummary;

import java.util.Calendar;

public class SbhdTransferSummaryBean
{
  /**
   * Single shared instance, created on the first getInstance call.
   */
  private static volatile SbhdTransferSummaryBean instance;

  /**
   * The second null test inside the lock stops two threads that both saw null from each creating
   * an instance.
   */
  public static SbhdTransferSummaryBean getInstance()
  {


    if (instance == null)
      synchronized(SbhdTransferSummaryBean.class) {
        if (instance == null)
          instance = new SbhdTransferSummaryBean();
      }
    return instance;

  }

  /**
   * Writes one summary row in two steps: insert the six key columns and ignore any failure, then
   * set the value columns by the same key. The first call for a key therefore creates the row, and
   * later calls for that key only change it through the UPDATE. Both steps share one statement,
   * which is closed in the second try's finally block.
   */
  public void putTransferSummary(DtsSession dtsSession,SbhdTransferSummary transferSummary)
    throws Exception
  {
    SqlContext   sqlContext=dtsSession.getSqlContext();
    SqlStatement stmt = dtsSession.getConnection().createStatement();

    StringBuilder queryBuf = new StringBuilder();
    try {
      //クエリを作成。
      queryBuf.append(new StringBuilder(" INSERT INTO sbhdtransfer_summary"                  )
        .append(" ( yyyy,mm,dd,area_id,subs_attr_id,transfer_class_id)"                    )
        .append(" VALUES"                                                                  )
        .append(" (").append(transferSummary.yyyy                                        ) .append(","     )
                     .append(transferSummary.mm                                          ) .append(","     )
                     .append(transferSummary.dd                                          ) .append(","     )
                     .append(transferSummary.areaId                                      ) .append(","     )
                     .append(transferSummary.subsAttrId                                  ) .append(","     )
                     .append(transferSummary.transferClassId                             )
        .append(")"                                                                        )
        .toString()
        );
      //SQLを実行.
      stmt.executeUpdate(queryBuf.toString());
    } catch (Exception exNN) {
      //行が既に存在する場合などは無視して更新へ進む。
    }
    // The UPDATE runs even when the INSERT succeeded, because the insert only sets key columns. If
    // no row exists for the key, the update matches zero rows and returns normally.
    try {
      //クエリを作成。
      queryBuf.delete(0, queryBuf.length())
        ;queryBuf.append(new StringBuilder(" UPDATE sbhdtransfer_summary SET"           )
        .append(" milli_gram=").append(transferSummary.milliGram                       )
        .append(",gram=").append(transferSummary.gram                              )
        .append(",kilo_gram=").append(transferSummary.kiloGram                             )
        .append(",mega_gram=").append(transferSummary.megaGram                             )
        .append(",milli_gram_teq=").append(transferSummary.milliGramTeq                        )
        .append(",date_text=").append(sqlContext.toSet(transferSummary.dateText)                     )
        .append(",fiscal_year=").append(transferSummary.fiscalYear                     )
        .append(" WHERE")
        .append(" yyyy=").append(transferSummary.yyyy                  ) .append(" AND")
        .append(" mm=").append(transferSummary.mm                      ) .append(" AND")
        .append(" dd=").append(transferSummary.dd                      ) .append(" AND")
        .append(" area_id=").append(transferSummary.areaId                  ) .append(" AND")
        .append(" subs_attr_id=").append(transferSummary.subsAttrId              ) .append(" AND")
        .append(" transfer_class_id=").append(transferSummary.transferClassId         )
        .toString()
        );
      //SQLを実行.
      stmt.executeUpdate(queryBuf.toString());
    } catch (Exception ex) {
      //エラーが発生したら、エラー処理へジャンプ.
      throw ex;
    } finally {
      //SQLを終了する。
      stmt.close();
    }
  }

  /**
   * Has no WHERE clause, so it removes every summary row and returns the number of rows removed.
   */
  public int deleteTransferSummary(DtsSession dtsSession)
    throws Exception
  {
    SqlContext   sqlContext=dtsSession.getSqlContext();
    int          iResValue = 0;
    //クエリ.
    String      query  = null;
    //クエリを作成する。
    query = " DELETE FROM sbhdtransfer_summary"
    ;

    //SQLを生成する。
    SqlStatement stmt = dtsSession.getConnection().createStatement();
    try {
      //SQLを実行する。
      iResValue = stmt.executeUpdate(query);
    } catch (Exception ex) {
      //エラーが発生したら、エラー処理へジャンプ
      throw ex;
    } finally {
      //SQLを終了する。
      stmt.close();
    }

    return iResValue;
  }

  /**
   * Reads the value columns for the six-part key held in transferSummary into that same object and
   * returns true when a row matched. The same cI is passed to each getter in the order of the
   * SELECT columns.
   */
  public boolean getTransferSummary(DtsSession dtsSession,SbhdTransferSummary transferSummary)
    throws Exception
  {
    SqlContext   sqlContext = dtsSession.getSqlContext();
    SqlResultSet rs;
    BcInteger    cI;

    boolean      resValue   =false;
    String      query      = null;
            // SQLクエリ文を作成する。
            query =
        new StringBuilder(" SELECT milli_gram,gram,kilo_gram,mega_gram,milli_gram_teq,date_text,fiscal_year")
    .append(" FROM sbhdtransfer_summary WHERE"                                      )
    .append(" yyyy=").append(transferSummary.yyyy                                  ) .append(" AND"  )
    .append(" mm=").append(transferSummary.mm                                      ) .append(" AND"  )
    .append(" dd=").append(transferSummary.dd                                      ) .append(" AND"  )
    .append(" area_id=").append(transferSummary.areaId                                  ) .append(" AND"  )
    .append(" subs_attr_id=").append(transferSummary.subsAttrId                              ) .append(" AND"  )
    .append(" transfer_class_id=").append(transferSummary.transferClassId                         )
    .toString();

    // SQLを生成する
    SqlStatement stmt = dtsSession.getConnection().createStatement();

    try
    {
      // SQLを実行する。
      rs       = stmt.executeQuery(query);

      // If more than one row matched, the last row's values are the ones kept.
      while (rs.next())
      {
        // データを読み取る。
        cI       = new BcInteger();
        // データを読み取る。
        transferSummary.milliGram     = rs.getDouble(   cI);
        transferSummary.gram     = rs.getDouble(   cI);
        transferSummary.kiloGram     = rs.getDouble(   cI);
        transferSummary.megaGram     = rs.getDouble(   cI);
        transferSummary.milliGramTeq     = rs.getDouble(   cI);
        transferSummary.dateText     = rs.getString(   cI);
        transferSummary.fiscalYear   = rs.getInt(      cI);
        resValue = true;
      }
      rs.close();
    }
    catch (Exception ex)
    {
      // エラーが発生したら、エラー

      throw ex;

    }
    // finallyで必ずクローズする
    finally
    {
      // ステートメントをクローズする。
      stmt.close();
    }

    // With no row for the key, the weights and the TEQ are reset to zero. transL3 then adds its
    // share to zero instead of to the totals left over from the previous key.
    if (!resValue) {
      transferSummary.milliGram = 0;
      transferSummary.gram = 0;
      transferSummary.kiloGram = 0;
      transferSummary.megaGram = 0;
      transferSummary.milliGramTeq = 0;
      transferSummary.dateText = null;

    }
    return resValue;
  }

  /**
   * Full rebuild. The table is emptied first so that this run's totals are not added on top of
   * rows from an earlier run.
   */
  public void  calculateSummary( DtsSession dtsSession                  ) throws Exception   {
    SqlContext   sqlContext=dtsSession.getSqlContext();

    deleteTransferSummary(dtsSession);
      StringBuilder   queryBuf = new StringBuilder(512 );
      StringBuilder   whereBuf = new StringBuilder(256 );
            // SQLクエリ文を作成する。
      queryBuf
      .append(" SELECT id FROM sbhdshev")
      ;

    int date1 = -1;
     int date2 = -1;

      if (date1> 0 || date2>0)
        sqlContext.margeCondition(whereBuf, "AND", sqlContext.toCondition_period_yyyyMMdd("sbhdshev.handling_date_time",date1,date2));

      // The handling-class condition is always added, so whereBuf is never empty when the WHERE
      // clause is appended.
      sqlContext.margeCondition(whereBuf, "AND", "sbhdshev.handling_class_id=21");
    if (!BcStringUtil.isEmpty (whereBuf)) {
      queryBuf  .append(new StringBuilder(" WHERE ").append(whereBuf).toString());
    }

    SqlStatement stmt = dtsSession.getConnection().createStatement();
    try {
      // Each selected id goes to transL2 while this result set is still open. transL2 runs its own
      // statements on the same connection.
      SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
      while (rs.next()) {
          transL2(dtsSession,rs.getInt(1));
      }
    }  catch (Exception ex) {
        //エラーが発生したら、エラー処理へジャンプする。
        throw ex;
    } finally {    //finallyで必ずクローズする。

        stmt.close();    //ステートメントをクローズする。
    }

  }

  /**
   * Working objects reused for every event. transL2 fills shev, shhd, subsAttr and process, and
   * transL3 reads them.
   */
  SbhdShev shev= new  SbhdShev();
  SbhdShhd          shhd         = new  SbhdShhd();
  SbabSubsAttr      subsAttr     = new SbabSubsAttr();
  /**
   * Carries the row key and the running totals between getTransferSummary and putTransferSummary.
   */
  SbhdTransferSummary         transferSummary = new  SbhdTransferSummary();
  SbhdProcess       process      =new  SbhdProcess();
  SbabSubsAttr      subsAttr2     = new SbabSubsAttr();


  /**
   * Loads the lookup chain in order: the event by handlingId, the shhd record by shev.shhdId, the
   * substance by shhd.subsAttrId, and the process by shev.processId.
   */
  protected void transL2(DtsSession dtsSession, int handlingId)   throws Exception
  {
   SbhdShevDAO
     .getInstance()
     .getShev(    dtsSession, handlingId, shev);
   SbhdShhdDAO
     .getInstance()
     .getShhd(    dtsSession, shev.shhdId, shhd);
   SbabSubsAttrDAO
     .getInstance()
     .getSubsAttr(dtsSession, shhd.subsAttrId,0,"", subsAttr);
    SbhdProcessDAO.getInstance().getProcess(dtsSession, shev.processId, process);


    // An event without handlingTime is only logged, and no summary row is written for it.
    if (shev.handlingTime==null)    {
          BcLogUtil.debug("transL2:shev.handlingDateTime='"+shev.handlingTime+"'");

    } else   {
        transferSummary.yyyy      = shev.handlingTime.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so March reads as 2 and is stored as 3.
        transferSummary.mm        = shev.handlingTime.get(Calendar.MONTH)+1;
        transferSummary.dd        = shev.handlingTime.get(Calendar.DATE);
        transferSummary.dateText     = ext.base.core.BcTimeUtil.toString( shev.handlingTime ,"yyyy/MM/dd");
        transferSummary.areaId      = shev.areaId;

      // For a substance with ingredients, each ingredient's own attribute is loaded into
      // subsAttr2. The full event quantity is then booked once per ingredient. A substance without
      // ingredients is booked against itself.
      if (subsAttr.getIngredientList().size() >0)            {
        for (int j = 0; j < subsAttr.getIngredientList().size(); j++)        {
            SbabSubsAttrIngredient subsAttrIngredient = (SbabSubsAttrIngredient)subsAttr.getIngredientList().get(j);
          SbabSubsAttrDAO.getInstance().getSubsAttr(dtsSession,subsAttrIngredient.subsAttrId, 0, "", subsAttr2);
          transL3(dtsSession,subsAttr2);
        }
      } else    {
          transL3(dtsSession,   subsAttr);
      }

    }

  }


  /**
   * The subsAttr parameter hides the field of the same name, so rows are keyed by the substance or
   * ingredient that is passed in.
   */
  protected void transL3(DtsSession dtsSession, SbabSubsAttr subsAttr)   throws Exception
  {
    double milliGram ;
    double gram ;
    double kiloGram ;
    double megaGram ;

    //-- <容量：mg、g、kg、Mg> --
    BcLogUtil.debug("transL3:shhd.quantityUgUnit="+shhd.quantityUgUnit);
    BcLogUtil.debug("transL3:shev.quantityUg="+shev.quantityUg);
    // The event quantity is converted from the unit stored on the shhd record into each of the
    // four summary units.
    milliGram=BcSIUnit.weightConvert(shev.quantityUg,shhd.quantityUgUnit,  "mg");
    BcLogUtil.debug ("transL3:.milliGram="+milliGram);
    gram=BcSIUnit.weightConvert(shev.quantityUg,shhd.quantityUgUnit,  "g");
    BcLogUtil.debug ("transL3:.gram="+gram);
    kiloGram=BcSIUnit.weightConvert(shev.quantityUg,shhd.quantityUgUnit,  "kg");
    BcLogUtil.debug ("transL3:.kiloGram="+kiloGram);
    megaGram=BcSIUnit.weightConvert(shev.quantityUg,shhd.quantityUgUnit,  "Mg");
    BcLogUtil.debug ("transL3:.megaGram="+megaGram);

        transferSummary.subsAttrId=subsAttr.id;
        // Each transfer entry of the process gets its own row, keyed by its transferClassId. The
        // coefficient is a percentage: 250 mg with a coefficient of 40 adds 250 × 0.4 = 100 mg.
        for (int i = 0; i < process.detailList.size(); i++)
        {
            SbhdProcessTransfer processTransfer = (SbhdProcessTransfer)process.detailList.get(i);
            transferSummary.transferClassId=processTransfer.transferClassId;
            BcLogUtil.debug ("transL3:processTransfer.transferClassId="+processTransfer.transferClassId);
            BcLogUtil.debug ("transL3:processTransfer.coefficient="+processTransfer.coefficient);
            // Reloads the current totals for this key, or zeros when no row exists, so events
            // sharing day, area, substance and class accumulate.
            getTransferSummary(dtsSession,transferSummary);
            transferSummary.dateText = BcTimeUtil.toString( shev.handlingTime ,"yyyy/MM/dd");
            BcLogUtil.debug ("transL3:transferSummary.milliGram="+transferSummary.milliGram);
            transferSummary.milliGram +=milliGram*(processTransfer.coefficient/100.0);
            transferSummary.gram +=gram*(processTransfer.coefficient/100.0);
            transferSummary.kiloGram +=kiloGram*(processTransfer.coefficient/100.0);
            transferSummary.megaGram +=megaGram*(processTransfer.coefficient/100.0);

            // The TEF is looked up again for every transfer entry, using the substance's
            // getCode(1030) value.
            double tef= SbabDioxinDAO.getInstance().getDioxinTef(dtsSession,subsAttr.getCode(1030));
            BcLogUtil.debug ("transL3:processTransfer.tef="+subsAttr.getCode(1030)+" "+tef);
            // A negative tef leaves milliGramTeq unchanged. Otherwise, a 100 mg share with tef 0.1
            // adds 10 to the TEQ.
            if (tef>=0)  {
              transferSummary.milliGramTeq+=milliGram*(processTransfer.coefficient/100.0)*tef;
              BcLogUtil.debug ("transL3:ransferSummary.milliGramTeq="+transferSummary.milliGramTeq);
            }
            // The row is written back after every transfer entry, so the next getTransferSummary
            // for the same key sees this addition.
            putTransferSummary(dtsSession,transferSummary);
        }

  }


}
