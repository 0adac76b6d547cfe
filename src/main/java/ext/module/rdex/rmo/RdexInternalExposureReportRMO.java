/*
 * Builds a paged internal exposure dose record report with one run of pages per selected person,
 * all appended to bookFile1. createDocument stores the request conditions and createReport walks
 * the person list. For each person, transL2 queries that person's evaluations ordered by start
 * date and feeds each row to transL3. transL3 prints the previous row, writes quarter and
 * fiscal-year subtotal rows when the period changes, then adds the current row to running totals.
 * All drawing methods draw at and advance the shared curY, and the pre/cur fields carry state
 * between transL3 calls.
 */
package ext.module.rdex.rmo;

import ext.base.core.BcDouble;
import ext.base.core.BcInteger;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcConditionElement;
import ext.lib.doc.util.DcfConstants;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.dcmn.common.DcmnDocumentUtil;
import ext.module.dcmn.rmo.DcmnAbstractReportRMO;
import ext.module.ncim.common.NcimWords;
import ext.module.psni.common.PsniWords;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.server.PsniDocUtil;
import ext.module.rdex.common.RdexConstants;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexEvaluation;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;
import nlc.module.rdex.common.RdexOrdinanceUtil;
import nlc.module.rdex.common.RdexWords2;

//内部被ばく線量測定記録の帳票を作成する
public class RdexInternalExposureReportRMO extends DcmnAbstractReportRMO
{
  /**
   * Set after a fiscal-year break so that transL3 closes the current page and the next year's rows
   * begin on a fresh page.
   */
  boolean pageChenge;
  /**
   * Rows read for the current person: 1 triggers book creation, and any value above 1 means a
   * previous row is waiting to be printed.
   */
  int dataCnt = 0;
  /**
   * Column cursor shared with RdexEvaluationDAO.getEvaluation, reset to 0 for every row so the
   * evaluation columns are read first and the enterprise name after them.
   */
  BcInteger columnIndex = new BcInteger();
  int rowCntInPage;//現在ページ内の明細行数
  /**
   * Vertical drawing position in points, shared by all drawing methods: detail and summary rows
   * add rowHeight, and the column header adds 28.
   */
  BcDouble curY = new BcDouble();
  double rowHeight = 14;//明細1行の高さ
  double intermediateTotalMargin = 2;//集計行の後に空ける幅
  //四半期・年度関連
  int preFiscalYear; // 前レコードの年度
  int curFiscalYear; // 当レコードの年度
  boolean fiscalYearChenge;
  int preQuarterId;// 前レコードの四半期ID
  int curQuarterId;// 当レコードの四半期ID
  boolean quarterChenge;
  /**
   * Book for the current person only; transL2 rebuilds it and createReport copies its pages into
   * bookFile1.
   */
  DcfBook dcfBook;
  /**
   * A4 template cloned for every new page; its imageable height is the limit used by every fit
   * check.
   */
  DcfPage basePage;
  DcfPage dcfPage;

  //*** 条件(rmiArg.request.data)
  int condition_enterpriseId;
  int condition_fiscalYear1;
  int condition_fiscalYear2;
  /**
   * While this stays 2, the filter in transL2 fetches only exposure class 2 rows, so only the
   * internal totals receive doses.
   */
  int condition_exposureClass = 2; // 内部被ばく
  Properties condition_replace;
  List<Integer> condition_personIdList;

  int fiscalYear;
  int date1;
  int date2;
  PsniPersonWrapper personWrapper;
  int preOrdinanceId;
  int curOrdinanceId;

  /**
   * Row waiting to be printed; transL3 prints a row one call after reading it, so the period-break
   * checks can compare it with the next row first.
   */
  RdexEvaluation preEvaluation;
  RdexEvaluation curEvaluation;
  String preEnterpriseName;
  String curEnterpriseName;

  /**
   * Row counts per quarter and per fiscal year, reset at each break together with the matching
   * dose arrays.
   */
  int externalCountInQuarter;
  int internalCountInQuarter;
  int externalCountInYear;
  int internalCountInYear;
  /**
   * Five-slot accumulators indexed like RdexEvaluation.doses; allocated once in createReport and
   * cleared by transL3 on each person's first row, so totals never carry over between persons.
   */
  RdexDose externalDoseQuarter[];
  RdexDose internalDoseQuarter[];
  RdexDose externalDoseYear[];
  RdexDose internalDoseYear[];

  /**
   * Drawn beneath a fiscal-year total only when that year's ordinance id is 3.
   */
  RdexBlock5YearsReport block5YearsReport;

  public RdexInternalExposureReportRMO() throws Exception
  {
    block5YearsReport = new RdexBlock5YearsReport();
  }
  /**
   * Fills the condition fields from the request in a fixed order (enterprise id, first and last
   * fiscal year, replacement properties, person id list) before delegating to
   * super.createDocument; an enterprise id of 0 or less disables the enterprise filter.
   */
  public void createDocument(RmiRmoArgument rmoArg) throws Exception
  {
    //(1)input
    condition_enterpriseId = rmoArg.getRequest().getDataAsNumber().intValue();
    condition_fiscalYear1 = rmoArg.getRequest().getDataAsNumber().intValue();
    condition_fiscalYear2 = rmoArg.getRequest().getDataAsNumber().intValue();
    condition_replace = (Properties) rmoArg.getRequest().getData();
    condition_personIdList = (List<Integer>) rmoArg.getRequest().getData();

    //(2)exec
    super.createDocument(rmoArg);
  }

  /**
   * Resets the dose accumulators, prepares the A4 base page and the date range, then builds each
   * listed person's book in list order and appends its pages to bookFile1 after text replacement.
   */
  public void createReport() throws Exception
  {
    externalDoseQuarter = new RdexDose[5];
    internalDoseQuarter = new RdexDose[5];
    externalDoseYear = new RdexDose[5];
    internalDoseYear = new RdexDose[5];
    for (int i = 0; i<5; i++)
    {
      externalDoseQuarter[i] = new RdexDose();
      internalDoseQuarter[i] = new RdexDose();
      externalDoseYear[i] = new RdexDose();
      internalDoseYear[i] = new RdexDose();
    }

    //ページの大枠を作成
    basePage = DcfDocumentUtil.createReportPage();
    basePage.setPaperSize(MediaSize.ISO.A4, 0);

    //fiscalYear
    date1 = RdexConstants.toFiscalStartDate(condition_fiscalYear1);
    // date1 and date2 bound a.start_date in the period condition of transL2, spanning from
    // condition_fiscalYear1 to condition_fiscalYear2.
    date2 = RdexConstants.toFiscalEndDate(condition_fiscalYear2);

    //(1)対象を特定
    Integer personId;
    for (int i = 0; i<condition_personIdList.size(); i++)
    {
      personId = condition_personIdList.get(i);

      logger.info( ( i + 1) + "/" + condition_personIdList.size() + ":" + PsniWords.getInstance().個人ID + "=" + personId );

      //(2)個人情報を取得
      personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, personId);
      // An id with no stored person is logged and skipped, so it adds no pages.
      if (personWrapper == null)
      {
        BcLogUtil.debug("personId=" + personId + " は存在しません。");
        continue;
      }

      //(3)個人ごとの帳票を作成
      DcfBook dcfBook = transL2();
      // transL2 returns null when the person has no matching rows, so such persons add no pages
      // either.
      if (dcfBook != null)
      {
        //(4)各ページを置換して出力ブックへ追加
        for (int j = 0; j<dcfBook.getPageCount(); j++)
        {
          DcfPage dcfPage2 = dcfBook.getPage(j);
          // Page numbers passed here are 1-based and counted within this person's book; a 3-page
          // book passes 1, 2 and 3, each with total 3.
          DcmnDocumentUtil.replace(dcfPage2, condition_replace, j + 1, dcfBook.getPageCount());
          PsniDocUtil.textReplace(dtsSession, dcfPage2, personWrapper);
          bookFile1.addPage(dcfPage2);
        }
        logger.info("page数:"+bookFile1.getPageCount());
      }
    }
  }
  /**
   * Queries one person's measured evaluations and drives transL3 once per row plus once more at
   * the end. The ORDER BY on start date then exposure class is what the quarter and year break
   * checks depend on. Returns null if no row matched.
   */
  protected DcfBook transL2() throws Exception
  {
    //SQL作成
    StringBuilder query = new StringBuilder();
    query.append("SELECT ");
    query.append(RdexEvaluationDAO.getInstance().getSelectColumns01("a"));
    query.append(", entp_enterprise.name");
    query.append(" FROM ");
    query.append("(rdex_evaluation__vv AS a");
    query.append(" LEFT JOIN entp_enterprise__vv AS entp_enterprise ON a.enterprise_id = entp_enterprise.id)");
    query.append(" WHERE ");
    // Rows are limited to the current personWrapper, so createReport must set it before calling.
    query.append("a.person_id=" + personWrapper.personBasic.getDataId());
    query.append(" AND ");
    query.append(sqlContext.toCondition_period_yyyyMMdd("a.start_date", date1,date2));
    //測定未実施は除外
    query.append(" AND a.end_date > 0");

    //SQL追加条件
    if(condition_enterpriseId > 0)
    {
      query.append(" AND a.enterprise_id = " + condition_enterpriseId);
    }
    if(condition_exposureClass > 0)
    {
      query.append(" AND a.exposure_class_id=" + condition_exposureClass);
    }
    //期間順、被ばく区分順
    query.append(" ORDER BY a.start_date, a.exposure_class_id");

    //状態の初期化
    pageChenge = false;
    // All break state lives in fields, so it is reset here for each person; curY and rowCntInPage
    // are reset later by newPage.
    dataCnt = 0;
    rowCntInPage = 0;
    dcfBook = null;
    dcfPage = null;
    preFiscalYear = -1;
    curFiscalYear = -1;
    fiscalYearChenge = false;
    preQuarterId = -1;
    curQuarterId = -1;

    quarterChenge = false;
    preEvaluation = null;
    curEvaluation = null;
    SqlStatement stmt = dtsSession.getConnection().createStatement();
    try
    {
      //SQL実行
      SqlResultSet rs = stmt.executeQuery(query);

      while (rs.next())
      {
        dataCnt++;
        BcLogUtil.debug("dataCnt=" + dataCnt);
        columnIndex.value = 0;
        curEvaluation = new RdexEvaluation();
        RdexEvaluationDAO.getInstance().getEvaluation(dtsSession, rs, columnIndex, curEvaluation);
        // The enterprise name is the column right after the evaluation columns, left in
        // columnIndex by getEvaluation.
        curEnterpriseName = rs.getString(columnIndex);

        //最初の行でブックを作成
        if ( dataCnt == 1 )
        {
          // The book exists only once a row is found, which keeps the return value null for an
          // empty result.
          dcfBook = new DcfBook();
        }

        //前レコードの明細を出力し、当レコードを集計する
        transL3(false);
      }

      rs.close();
    }
    catch (Exception ex)
    {
      throw ex;
    }
    finally
    {
      // The statement is closed whether the query succeeds or throws.
      stmt.close();
    }

    //最後のレコードの明細と集計を出力
    if (dataCnt > 0)
    {
      // The closing call prints the last row and forces the final quarter and year totals and the
      // footer; it is skipped when there were no rows.
      transL3(true);
    }

    return dcfBook;
  }
  /**
   * Control-break step for one row. It prints the pending previous row, closes the quarter and
   * then the fiscal year when curEvaluation starts a new one or eod is set, and finally adds
   * curEvaluation to the totals. The order matters: each summary is drawn before the current row
   * is added, so it covers only the period just ended.
   */
  protected void transL3(boolean eod) throws Exception
  {
    //(1)前レコードの明細
    if ( dataCnt > 1 || eod)
    {
      //明細1行が入るか判定、入らなければ改ページ
      if (dcfPage == null || curY.value + 28D + rowHeight > basePage.getPageFormat().getImageableHeight())
      {
        // The 28 points reserve the footer band that is placed at imageable height minus 28. For
        // example, newPage leaves curY at 112, so a first row fits only if the height is at least
        // 112 + 28 + 14 = 154.
        dcfPage = newPage();
        dcfBook.addPage(dcfPage);
      }
      // Prints preEvaluation, the row read on the previous call; on eod this is also the last row,
      // because step 7 already copied it.
      createDetail(dcfPage.getGroup("rh"),preEvaluation);
      rowCntInPage++;
    }

    //(2)四半期集計
    curQuarterId = BcTimeUtil.toQuarterId(3, BcTimeUtil.toCalendar(curEvaluation.startDate));
    // A break is forced on a person's first row (preQuarterId is -1), on a quarter or fiscal-year
    // change, and at end of data.
    if (preQuarterId < 0 || preQuarterId != curQuarterId || preFiscalYear != BcTimeUtil.toFiscalYear(curEvaluation.startDate, 3) || eod )
    {
      quarterChenge = true;
    }

    if (quarterChenge)
    {
      quarterChenge = false;
      // On a person's first row dcfPage is still null, so no summary is drawn, but the
      // accumulators below are still cleared.
      if ( dcfPage != null )
      {
        //四半期集計が入るか判定、入らなければ改ページ
        if ( curY.value + 28D + ( rowHeight * 2 ) > basePage.getPageFormat().getImageableHeight() )
        {
          dcfPage = newPage();
          dcfBook.addPage(dcfPage);
        }

        // Passes preQuarterId, the quarter of the rows just totalled, which picks the label.
        createQuarterSummary(dcfPage.getGroup("rh"), preQuarterId);
        curY.value = curY.value + intermediateTotalMargin;
      }

      externalCountInQuarter =0;
      internalCountInQuarter =0;
      for (int i = 0; i<5; i++)
      {
        externalDoseQuarter[i].clear();
        internalDoseQuarter[i].clear();
      }
    }

    //(3)年度集計
    curFiscalYear = BcTimeUtil.toFiscalYear(curEvaluation.startDate, 3);
    // Same forcing rules as the quarter break; the quarter check runs first, so a year change
    // prints the quarter total above the year total.
    if (preFiscalYear < 0 || preFiscalYear != curFiscalYear || eod)
    {
      fiscalYearChenge = true;
    }

    if (fiscalYearChenge)
    {
      fiscalYearChenge = false;
      if ( dcfPage != null )
      {
        //年度集計が入るか判定、入らなければ改ページ
        if ( curY.value + 28D + ( rowHeight * 2 ) > basePage.getPageFormat().getImageableHeight() )
        {
          dcfPage = newPage();
          dcfBook.addPage(dcfPage);
        }
        createYearSummary(dcfPage.getGroup("rh"));
        // preOrdinanceId belongs to the year just closed, so it decides whether the five-year
        // block follows that year's total.
        switch (preOrdinanceId)
        {
          case 3:
            // Two margins give a 4-point gap, and the fit check then uses the block's own HEIGHT
            // in place of a row height.
            curY.value = curY.value + intermediateTotalMargin;
            curY.value = curY.value + intermediateTotalMargin;
            if ( curY.value + 28D + block5YearsReport.HEIGHT > basePage.getPageFormat().getImageableHeight() )
            {
              dcfPage = newPage();
              dcfBook.addPage(dcfPage);
            }

            block5YearsReport.setBlock5Year(dtsSession,personWrapper.personBasic.getDataId(),preFiscalYear,dcfPage.getGroup("rh"),curY.value);
            break;
          default:
            break;
        }
      }

      // Set on every year break, including the first row; in that case dcfPage is still null and
      // the step below only clears the flag.
      pageChenge = true;
      externalCountInYear =0;
      internalCountInYear =0;
      for (int i = 0; i<5; i++)
      {
        externalDoseYear[i].clear();
        internalDoseYear[i].clear();
      }
    }

    //(4)
    curOrdinanceId = RdexOrdinanceUtil.getOrdinanceIdByFiscalYear(curFiscalYear);

    //(5)ページ下端
    if (eod)
    {
      // Returns before step 6, so the last row, already counted when it was read, is not added a
      // second time.
      dcfPage.getGroup("pf").setY(dcfPage.getPageFormat().getImageableHeight() - 28D);
      DcmnDocumentUtil.createPageFooterElement(dcfPage, dcfPage.getGroup("pf"));
      return;
    }

    // Closes the page after a year break; with dcfPage null, step 1 of the next call opens a new
    // page.
    if (pageChenge)
    {
      if ( dcfPage != null )
      {
        dcfPage.getGroup("pf").setY(dcfPage.getPageFormat().getImageableHeight() - 28D);
        DcmnDocumentUtil.createPageFooterElement(dcfPage, dcfPage.getGroup("pf"));
      }

      pageChenge =false;
      dcfPage = null;
    }

    //(6)当レコードを集計
    switch (curEvaluation.exposureClassId)
    {
      // All five dose slots are added to both the quarter and the year totals; classes other than
      // 1 and 2 are printed but not totalled.
      case 1://外部被ばく
        for (int i = 0; i<5; i++)
        {
          externalDoseQuarter[i].add(curEvaluation.doses[i]);
          externalDoseYear[i].add(curEvaluation.doses[i]);
        }
        externalCountInQuarter++;
        externalCountInYear++;
        break;
      case 2://内部被ばく
        for (int i = 0; i<5; i++)
        {
          internalDoseQuarter[i].add(curEvaluation.doses[i]);
          internalDoseYear[i].add(curEvaluation.doses[i]);
        }
        internalCountInQuarter++;
        internalCountInYear++;
        break;
      default:
        break;
    }

    //(7)前レコードとして保持
    preQuarterId = curQuarterId;
    preFiscalYear=curFiscalYear;
    preOrdinanceId = curOrdinanceId;
    preEvaluation = curEvaluation;
    preEnterpriseName = curEnterpriseName;
  }

  /**
   * Writes the footer on the page being left, then clones basePage and adds the standard header
   * with the person's conditions. The title and column header depend on preOrdinanceId, the
   * ordinance of the row about to be printed. For ids 2 and 3, curY becomes 84, and
   * createPageHeader raises it to 112.
   */
  protected DcfPage newPage() throws Exception
  {
    //現在ページの下端を作成
    if ( dcfPage != null )
    {
      dcfPage.getGroup("pf").setY(dcfPage.getPageFormat().getImageableHeight() - 28D);
      DcmnDocumentUtil.createPageFooterElement(dcfPage, dcfPage.getGroup("pf"));
    }

    //(1)personWrapper
    //--------------------
    ArrayList conditionList  = new ArrayList();
    // setCondition fills the list from personWrapper, and the aggregator's name is then taken from
    // the DEGN_signaturePersonName replacement property.
    PsniPersonBasicDAO.getInstance().setCondition( dtsSession, personWrapper, conditionList );

    //集計者を追加
    conditionList.add(new BcConditionElement(RdexWords.getInstance().集計者 , condition_replace.getProperty(DcfConstants.DEGN_signaturePersonName)));

    //(2)newpage
    DcfPage newPage = (DcfPage)basePage.clone();
    switch (preOrdinanceId)
    {
      case 2:
        DcfDocumentUtil.setStandardHeader(newPage.getGroup("rh"), 0.0, RdexWords.getInstance().内部被ばく線量当量測定記録, null, conditionList);
        curY.value = 84.0 ;
        createPageHeader(newPage, preOrdinanceId );

        break;
      case 3:
        DcfDocumentUtil.setStandardHeader(newPage.getGroup("rh"), 0.0, RdexWords.getInstance().内部被ばく線量測定記録, null, conditionList);
        curY.value = 84.0 ;
        createPageHeader(newPage, preOrdinanceId );

        break;
      default:
        break;
    }

    //(3)初期化
    rowCntInPage = 0 ;

    //(4)return
    return newPage;
  }

  /**
   * Draws the two-row column header into group "ph" at curY and then advances curY by 28. Cells 28
   * high span both rows. The 150–250 band is split into one 14-point title row over two 50-point
   * sub-cells ("other" and abdomen). Column x positions match createDetail.
   */
  protected void createPageHeader(DcfPage page,int reagalClassId) throws Exception
  {
    DcfShapeGroup shapeGroup = page.getGroup("ph");

    DcfTextShape baseTextShape = new DcfTextShape();
    baseTextShape.setLine(true);
    baseTextShape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, 8);
    baseTextShape.verticalAlign = 0;
    baseTextShape.horizontalAlign = 0;
    baseTextShape.doClip = true;

    DcfTextShape textShape = null;
    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(0.0, curY.value, 100, 28);
    textShape.verticalAlign = 0;
    textShape.horizontalAlign = 0;
    textShape.value = "測定期間";
    shapeGroup.addShape(textShape);

    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(100, curY.value, 50, 28);
    textShape.verticalAlign = 0;
    textShape.horizontalAlign = 0;
    switch (reagalClassId)
    {
      case 2:
        // reagalClassId 2 labels the column as effective dose equivalent and 3 as effective dose,
        // both in mSv; other values add the shape with no label set here.
        textShape.value = RdexWords2.getInstance().実効 + RdexWords.getInstance().線量当量 +"\n" + "(" + "mSv" +")";
        break;
      case 3:
        textShape.value = RdexWords2.getInstance().実効 + RdexWords.getInstance().線量 +"\n" + "(" + "mSv" +")";
        break;
      default:
        break;
    }
    shapeGroup.addShape(textShape);

    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(150, curY.value, 100, 14);
    textShape.verticalAlign = 0;
    textShape.horizontalAlign = 0;
    switch (reagalClassId)
    {
    case 2:
        textShape.value = RdexWords.getInstance().組織 + RdexWords.getInstance().線量当量 + "(" + "mSv" + ")";
        break;
    case 3:
        textShape.value = RdexWords.getInstance().等価 + RdexWords.getInstance().線量 + "(" + "mSv" + ")";
      break;
    default:
        break;
    }

    shapeGroup.addShape(textShape);

    textShape = (DcfTextShape)baseTextShape.clone();
    // The sub-cells sit at curY + 14, under the one-row title cell above them.
    textShape.getRectangle().setRect(150, curY.value+14, 50, 14);
    textShape.verticalAlign = 0;
    textShape.horizontalAlign = 0;
    textShape.value = "その他";
    shapeGroup.addShape(textShape);

    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(200, curY.value+14, 50, 14);
    textShape.verticalAlign = 0;
    textShape.horizontalAlign = 0;
    textShape.value = RdexWords2.getInstance().腹部;
    shapeGroup.addShape(textShape);

    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(250, curY.value, 50, 28);
    textShape.verticalAlign = 0;
    textShape.horizontalAlign = 0;
    textShape.value = RdexWords.getInstance().細胞組織;
    shapeGroup.addShape(textShape);


    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(300, curY.value, 50, 28);
    textShape.verticalAlign = 0;
    textShape.horizontalAlign = 0;
    textShape.value = "測定器の種類";
    shapeGroup.addShape(textShape);

    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(350, curY.value, 50, 28);
    textShape.horizontalAlign = 0;
    textShape.horizontalAlign = 0;
    textShape.value = "測定方法";
    shapeGroup.addShape(textShape);

    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(400, curY.value, 40, 28);
    textShape.verticalAlign = 0;
    textShape.horizontalAlign = 0;
    textShape.value = NcimWords.getInstance().核種+"及び\n"+RdexWords.getInstance().吸入区分;
    shapeGroup.addShape(textShape);

    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(440, curY.value, 20, 28);
    textShape.verticalAlign = 0;
    textShape.horizontalAlign = 0;
    textShape.value = RdexWords.getInstance().汚染;
    shapeGroup.addShape(textShape);

    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(460, curY.value, 40, 28);
    textShape.horizontalAlign = 0;
    textShape.horizontalAlign = 0;
    textShape.value = RdexWords.getInstance().摂取量 + "(" + "Bq" + ")";
    shapeGroup.addShape(textShape);

    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(500, curY.value, 50, 28);
    textShape.verticalAlign = 0;
    textShape.horizontalAlign = 0;
    textShape.value = RdexWords.getInstance().摂取経路;
    shapeGroup.addShape(textShape);

    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(550, curY.value, 50, 28);
    textShape.horizontalAlign = 0;
    textShape.horizontalAlign = 0;
    textShape.value = "測定日";
    shapeGroup.addShape(textShape);

    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(600, curY.value, 80, 28);
    textShape.verticalAlign = 0;
    textShape.horizontalAlign = 0;
    textShape.value = "測定者";
    shapeGroup.addShape(textShape);

    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(680, curY.value, 80, 28);
    textShape.verticalAlign = 0;
    textShape.horizontalAlign = 0;
    textShape.value = "線量の管轄事業所";
    shapeGroup.addShape(textShape);

    curY.value = curY.value + 28D;
  }

  //明細
  protected void createDetail(DcfShapeGroup textShapeGroup,RdexEvaluation evaluation) throws Exception
  {
    // Draws one 14-point row at curY in the given group, with columns at the header's x positions,
    // then advances curY by rowHeight. Numeric columns use horizontalAlign 4 and text columns keep
    // the base value 2.
    DcfTextShape baseTextShape = new DcfTextShape();
    baseTextShape.setLine(true);
    baseTextShape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, 8);
    baseTextShape.verticalAlign = 1;
    baseTextShape.horizontalAlign = 2;
    baseTextShape.doClip = true;

    DcfTextShape textShape = null;


    //期間（開始～終了）
    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(0, curY.value, 100D, rowHeight);
    textShape.value =    BcTimeUtil.toString(evaluation.startDate, "yyyy/MM/dd") + " ～ "+ BcTimeUtil.toString(evaluation.endDate, "yyyy/MM/dd");
    textShapeGroup.addShape(textShape);

    //実効線量
    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(100D, curY.value, 50D, rowHeight);
    textShape.horizontalAlign = 4;
    // Slot 0 fills the effective dose column at x 100.
    textShape.value = evaluation.doses[0].get_mSv_text();
    textShapeGroup.addShape(textShape);


    //その他
    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(150D, curY.value, 50D, rowHeight);
    textShape.horizontalAlign = 4;
    // Slot 3 goes under the "other" sub-column and slot 4 under the abdomen sub-column; slots 1
    // and 2 are not printed in detail rows.
    textShape.value = evaluation.doses[3].get_mSv_text();
    textShapeGroup.addShape(textShape);


    //腹部
    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(200D, curY.value, 50D, rowHeight);
    textShape.horizontalAlign = 4;
    textShape.value = evaluation.doses[4].get_mSv_text();
    textShapeGroup.addShape(textShape);

    //細胞組織
    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(250D, curY.value, 50D, rowHeight);
    textShape.value = evaluation.cellOrganization;
    textShapeGroup.addShape(textShape);

    //測定器の種類
    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(300D, curY.value, 50D, rowHeight);
    textShape.value = evaluation.tool;
    textShapeGroup.addShape(textShape);

    //測定方法
    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(350D, curY.value, 50D, rowHeight);
    textShape.value = evaluation.method;
    textShapeGroup.addShape(textShape);

    //核種
    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(400D, curY.value, 40D, rowHeight);
    textShape.value = evaluation.nuclear;
    textShapeGroup.addShape(textShape);

    //汚染
    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(440D, curY.value, 20D, rowHeight);
    textShape.value = evaluation.pollution;
    textShapeGroup.addShape(textShape);

    //摂取量
    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(460D, curY.value, 40D, rowHeight);
    textShape.horizontalAlign = 4;
    textShape.value = evaluation.intakeQuantity;
    textShapeGroup.addShape(textShape);


    //摂取経路
    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(500D, curY.value, 50D, rowHeight);
    textShape.value = evaluation.intakeCourse;
    textShapeGroup.addShape(textShape);

    //測定日
    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(550D, curY.value, 50D, rowHeight);
    textShape.value = BcTimeUtil.toString(evaluation.evaluationDate,"yyyy/MM/dd");
    textShapeGroup.addShape(textShape);

    //測定者
    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(600D, curY.value, 80D, rowHeight);
    textShape.value = evaluation.evaluationBy;
    textShapeGroup.addShape(textShape);

    //線量の管轄事業所
    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(680D, curY.value, 80D, rowHeight);
    // Uses preEnterpriseName, not a field of the evaluation; this is correct only because transL3
    // always passes preEvaluation, the row that name belongs to.
    textShape.value = preEnterpriseName;
    textShapeGroup.addShape(textShape);

    curY.value = curY.value + rowHeight;
  }

  /**
   * Draws one summary row at curY: a quarter label followed by the internal quarter totals. It
   * then advances curY by rowHeight.
   */
  protected void createQuarterSummary(DcfShapeGroup textShapeGroup,int quarter) throws Exception
  {
    DcfTextShape baseTextShape = new DcfTextShape();
    baseTextShape.setLine(true);
    baseTextShape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, 8);
    baseTextShape.verticalAlign = 1;
    baseTextShape.horizontalAlign = 2;

    DcfTextShape textShape = null;

    double startY = curY.value;
    //四半期名
    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(0, startY, 100D, rowHeight);

    textShape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, 8);

    textShape.verticalAlign = 0;
    textShape.horizontalAlign = 0;

    // Quarter ids 0 to 3 map to the first to fourth quarter; any other id leaves the label unset.
    switch (quarter)
    {
    case 0:
      textShape.value = "第一四半期";
      break;
    case 1:
      textShape.value = "第二四半期";
      break;
    case 2:
      textShape.value = "第三四半期";
      break;
    case 3:
      textShape.value = "第四四半期";
      break;
    default:
      break;
    }
    textShapeGroup.addShape(textShape);

    //線量の集計値(部位2,3は出力しない)
    int tmpX = 100;
    // Slots 1 and 2 are skipped and tmpX advances only for drawn cells. So slot 0 goes to x 100,
    // slot 3 to x 150 and slot 4 to x 200.
    for (int i = 0; i<5 ; i++)
    {
      textShape = new DcfTextShape();
      switch (i)
      {
        case 1:
        case 2:
          break;
        default:

          textShape.getRectangle().setRect(tmpX, curY.value, 50D, rowHeight);
          tmpX+=50;

          textShape.setLine(true);
          textShape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, 8);
          textShape.horizontalAlign = 4;
          // Only the internal totals are shown; getText(0) produces the cell text.
          textShape.value = internalDoseQuarter[i].getText(0);
          textShapeGroup.addShape(textShape);
          break;
      }
    }

     curY.value =curY.value+rowHeight;
  }

  /**
   * Draws the fiscal-year total row, labelled as the year total, from internalDoseYear at curY,
   * using the same slot-to-column layout as the quarter summary. It then advances curY by
   * rowHeight.
   */
  protected void createYearSummary(DcfShapeGroup textShapeGroup) throws Exception
  {
    DcfTextShape baseTextShape = new DcfTextShape();
    baseTextShape.setLine(true);
    baseTextShape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, 8);
    baseTextShape.verticalAlign = 1;
    baseTextShape.horizontalAlign = 2;

    DcfTextShape textShape = null;

    double startY = curY.value;
    //年度計
    textShape = (DcfTextShape)baseTextShape.clone();
    textShape.getRectangle().setRect(0, startY, 100D, rowHeight);

    textShape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, 8);

    textShape.verticalAlign = 0;
    textShape.horizontalAlign = 0;
    textShape .value= "年度計";
    textShapeGroup.addShape(textShape);

    //線量の集計値(部位2,3は出力しない)
    int tmpX = 100;
    // As in the quarter summary, slots 0, 3 and 4 land at x 100, 150 and 200.
    for (int i = 0; i<5 ; i++)
    {
      switch (i)
      {
        case 1:
        case 2:
          break;
        default:
          textShape = (DcfTextShape)baseTextShape.clone();
          textShape.getRectangle().setRect(tmpX, curY.value, 50D, rowHeight);

          tmpX+=50;

          textShape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, 8);
          textShape.horizontalAlign = 4;
          textShape.value = internalDoseYear[i].getText(0);
          textShapeGroup.addShape(textShape);
          break;
      }
    }

  curY.value = curY.value + rowHeight;
  }
}
