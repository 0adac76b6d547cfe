/*
 * Builds a paginated A4 report of the handling records whose handling class id is 21 and whose
 * handling date and time lies in the condition's range, ordered by handling date and time, with
 * one bordered row per record. transLevel2 selects only the record
 * ids, then loads each record and its substance through DAOs. It calls newPage whenever the next
 * row would overflow the printable height. newPage adds the previous page, with its footer, to
 * bookFile1, clones the prototype page, and draws the standard header with the date-range
 * condition plus the column headings. Headings and rows share the yos1 vertical cursor, which each
 * drawing method advances. createReport must set defPage, and handlingCondition must be set,
 * before transLevel2 runs.
 */
package ext.module.sbhd.rmo;

import ext.base.core.BcDouble;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcConditionElement;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.sql.SqlPreparedStatement;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlUtil;
import ext.libx.person.common.PsnPersonWords;
import ext.module.dcmn.common.DcmnDocumentUtil;
import ext.module.dcmn.rmo.DcmnAbstractReportRMO;
import ext.module.entp.dao.EntpAreaDAO;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.model.GrpmGroup;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.sbhd.common.SbhdShevCondition;
import ext.module.sbhd.common.SbhdWords;
import ext.module.sbhd.dao.SbhdProcessDAO;
import ext.module.sbhd.dao.SbhdShevDAO;
import ext.module.sbhd.dao.SbhdShhdDAO;
import ext.module.sbhd.dao.ZFwDocumentDAO;
import ext.module.sbhd.model.SbhdShev;
import ext.module.sbhd.model.SbhdShhd;

import java.awt.Font;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Properties;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

/**
 * 使用記録一覧ＲＭＯ
 */
public class SbhdUseReportRMO extends DcmnAbstractReportRMO
{
	/** 頁プロトタイプ */
	private DcfPage defPage;
	/** 頁 */
	private DcfPage page;
	/** 縦位置１ */
	private BcDouble yos1 = new BcDouble();
	/** 行高さ */
	private double rowHeight = 14;

	/** 置換文字列取得要リスト */
	private Properties replaceProps;
	/** 使用記録条件 */
	private SbhdShevCondition handlingCondition;

	public SbhdUseReportRMO() throws Exception
	{
		super();
	}

	/**
	 * @param rmoArg RMO引数
	 */
	public void createDocument(RmiRmoArgument rmoArg)  throws Exception
	{
		// Both fields are filled from the request before delegating to the base class, so report
		// building triggered from there can read them; transLevel2 dereferences handlingCondition
		// for its date range.
		replaceProps = (Properties)rmoArg.getRequest().getData();
		handlingCondition = (SbhdShevCondition)rmoArg.getRequest().getData();
		super.createDocument(rmoArg);
	}

	/**
	 * 帳簿を作成する。<br>
	 */
	public void createReport() throws Exception
	{
		// 頁プロトタイプを複製
		defPage = DcfDocumentUtil.createReportPage();
		// 頁サイズ
		defPage.setPaperSize(MediaSize.ISO.A4, 0);

		// レベル２
		transLevel2();
	}

	/**
	 * レベル２処理する。<br>
	 */
	protected void transLevel2() throws Exception
	{
		ArrayList selectColumnList = new ArrayList();			// 選択コラムリスト
		StringBuilder queryBuf = new StringBuilder(512);		// 照会バッファ
		StringBuilder whereBuf = new StringBuilder(256);		// Ｗｈｅｒ句バッファ

		// 選択コラムリスト生成
		selectColumnList.add("sbhdshev.id");
		// 照会バッファを生成
		queryBuf.append("SELECT " + SqlUtil.enumerateByCommma(selectColumnList));
		// Only the id is selected; each row's full record is loaded separately through SbhdShevDAO
		// inside the loop.
		queryBuf.append(" FROM sbhdshev");

		// テーブル紐付け条件
		sqlContext.margeCondition(whereBuf, "AND", "sbhdshev.handling_class_id=21");
		// 取扱日時の範囲（見出しに印字する期間、両端を含む）
		ArrayList paramList = new ArrayList();
		if (handlingCondition.useValidTime1 != null)
		{
			sqlContext.margeCondition(whereBuf, "AND", "sbhdshev.handling_date_time>=?");
			paramList.add(handlingCondition.useValidTime1);
		}
		if (handlingCondition.useValidTime2 != null)
		{
			sqlContext.margeCondition(whereBuf, "AND", "sbhdshev.handling_date_time<=?");
			paramList.add(handlingCondition.useValidTime2);
		}

		// 条件を照会バッファに追加
		if (!BcStringUtil.isEmpty(whereBuf))
		{
			queryBuf.append(" WHERE " + whereBuf);
		}
		// 取扱日時順
		queryBuf.append(" ORDER BY sbhdshev.handling_date_time");
		// ＳＱＬステートメントを生成
		SqlPreparedStatement stmt = dtsSession.getConnection().prepareStatement(queryBuf.toString());
		// The finally block closes the statement whether the loop finishes or a lookup throws.
		try
		{
			for (int i = 0; i < paramList.size(); i++)
			{
				sqlContext.setPreStmtValue(stmt, i + 1, paramList.get(i), Types.TIMESTAMP);
			}
			// ＳＱＬを実行
			SqlResultSet rs = stmt.executeQuery();
			// Starting the cursor one point past the imageable height makes the first row always
			// trigger newPage, so pages are created lazily; with zero rows no page is created and
			// nothing is added to the book.
			page = null;
			yos1.value = defPage.getPageFormat().getImageableHeight() + 1;		// 頁詰まっている扱い

			// Both model objects are reused for every row; shev is cleared each time, while shhd
			// relies on getShhd overwriting its fields.
			SbhdShev shev = new SbhdShev();
			SbhdShhd shhd = new SbhdShhd();
			while (rs.next())
			{
				shev.clear();
				// 取扱ＩＤを取得
				shev.id = rs.getInt(1);
				// 取扱取得
				if (!SbhdShevDAO.getInstance().getShev(dtsSession, shev.id, shev))
				{
					// A missing record or substance aborts the whole report rather than skipping
					// the row.
					throw new Exception("not found : shev.id=" + shev.id);
				}
				// 物質取得
				if (!SbhdShhdDAO.getInstance().getShhd(dtsSession, shev.shhdId, shhd))
				{
					throw new Exception("not found : shev.shhdId=" + shev.shhdId);
				}

				// 頁が詰まっているか
				if (((yos1.value + 28/*見出し*/ + rowHeight) > defPage.getPageFormat().getImageableHeight()))
				{
					newPage(handlingCondition);
				}
				// page is never null here, because the first iteration always passes through
				// newPage.
				createRow(page.getGroup("rh"), shev, shhd);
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
		// The last page is never flushed by newPage, so it gets its footer and is added here; it
		// is skipped when the query returned no rows.
		if (page != null)
		{
			// [ページフッター]を作成
			double offsetY = page.getPageFormat().getImageableHeight() - 28/*header*/ - 40/*footer*/;
			// [ページフッター]作成
			DcmnDocumentUtil.createPageFooterElement(page, page.getGroup("rh"));

			bookFile1.addPage(page);
		}
	}

	/**
	 * 新しい頁を追加する。
	 */
	protected void newPage(SbhdShevCondition handlingCondition) throws Exception
	{
		// The page being replaced gets its footer and goes into the book before a fresh clone
		// takes its place, so pages are added in row order.
		if (page != null)
		{
			// [ページフッター]を作成
			double offsetY = page.getPageFormat().getImageableHeight() - 28/*header*/ - 40/*footer*/;
			// [ページフッター]作成
			DcmnDocumentUtil.createPageFooterElement(page, page.getGroup("rh"));

			bookFile1.addPage(page);
		}
		// 頁オブジェクト生成
		page = (DcfPage)defPage.clone();

		// The only condition printed in the header is the handling date range that transLevel2
		// selects by, built as useValidTime1, a tilde, then useValidTime2.
		ArrayList conditionList = new  ArrayList();
		conditionList.add(new BcConditionElement(SbhdWords.getInstance().取扱日時, BcTimeUtil.toString(handlingCondition.useValidTime1) + " ～ " + BcTimeUtil.toString(handlingCondition.useValidTime2)));
		// 基本様式に従って、見出しを作成する。
		DcfDocumentUtil.setStandardHeader(page.getGroup("rh"), 0, /* タイトル*/SbhdWords.getInstance().物質使用記録, null, conditionList);

		// The table headings start 84 points down, below the standard header; after
		// createPageHeader adds 28, the first row sits at 112.
		yos1.value = 84;
		// 頁ヘッダ
		createPageHeader(page.getGroup("rh"));
	}

	/**
	 * Draws a two-tier heading 28 points high. Single columns span both tiers, while the quantity
	 * and handler groups get a 14-point top cell over two 14-point sub-cells. The widths 76, 50,
	 * 100 (50 + 50), 80, 80, 80, 100 (40 + 60) and 100 must match those in createRow, or headings
	 * and data will not line up.
	 */
	protected void createPageHeader(DcfShapeGroup shapeGroup)  throws Exception
	{
		BcDouble yos2 = new BcDouble();					// 縦位置２
		// yos2 is a local copy, so every cell on this line shares one top edge while yos1 is
		// advanced only once at the end.
		yos2.value = yos1.value;
		BcDouble xos = new BcDouble();					// 横位置
		xos.value = 0;

		double th1h = 28.0;				// 高さ第１段

		// ******************************************************************************************
		// ラインオブジェクト
		// ******************************************************************************************
		DcfTextShape	baseDocElem = new DcfTextShape();
		// 領域
		baseDocElem.getRectangle().setRect(xos.value, yos2.value + 0, 160, th1h);
		// ボーダーフラグ
		baseDocElem.setLine(true);
		// フォント
		baseDocElem.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, 8);
		// 上下文字位置
		baseDocElem.verticalAlign = 0;
		// 左右文字位置
		baseDocElem.horizontalAlign = 0;

		DcfTextShape	shape = null;
		// ==========================================================================================
		// 取扱日時
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xos.value, yos2.value + 0, 76, th1h);
		shape.value = SbhdWords.getInstance().取扱日時;
		shapeGroup.addShape(shape);
		// Each full-height cell moves the x cursor by its own width, giving the next column its
		// left edge.
		xos.value = xos.value + shape.getRectangle().width;
		// ==========================================================================================
		// 物質コード１
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xos.value, yos2.value + 0, 50, th1h);
		shape.value = SbhdWords.getInstance().物質コード１;
		shapeGroup.addShape(shape);
		xos.value = xos.value + shape.getRectangle().width;
		// ==========================================================================================
		// 使用数量
		shape = (DcfTextShape)baseDocElem.clone();
		// The group caption takes the top half only and does not advance xos; the two unit cells
		// below it share the same left edge.
		shape.getRectangle().setRect(xos.value, yos2.value + 0, 100, rowHeight);
		shape.value = "使用数量";
		shapeGroup.addShape(shape);
		// ==========================================================================================
		// 単位（１）
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xos.value, yos2.value + rowHeight, 50, rowHeight);
		shape.value = "単位（１）";
		shapeGroup.addShape(shape);
		// ==========================================================================================
		// 単位（２）
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xos.value + 50, yos2.value + rowHeight, 50, rowHeight);
		shape.value = "単位（２）";
		shapeGroup.addShape(shape);
		// The x cursor is advanced by the sum of the two 50-point sub-cells rather than by the
		// caption's width.
		xos.value = xos.value + 100;	// 固定数値とする
		// ==========================================================================================
		// 使用場所
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xos.value, yos2.value + 0, 80, th1h);
		shape.value = SbhdWords.getInstance().使用場所;
		shapeGroup.addShape(shape);
		xos.value = xos.value + shape.getRectangle().width;
		// ==========================================================================================
		// 処理工程
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xos.value, yos2.value + 0, 80, th1h);
		shape.value = SbhdWords.getInstance().処理工程;
		shapeGroup.addShape(shape);
		xos.value = xos.value + shape.getRectangle().width;
		// ==========================================================================================
		// 使用目的
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xos.value, yos2.value + 0, 80, th1h);
		shape.value = SbhdWords.getInstance().使用目的;
		shapeGroup.addShape(shape);
		xos.value = xos.value + shape.getRectangle().width;
		// ==========================================================================================
		// 取扱者
		shape = (DcfTextShape)baseDocElem.clone();
		// Same two-tier pattern as the quantity group: a 100-wide caption over a 40-point section
		// cell and a 60-point name cell.
		shape.getRectangle().setRect(xos.value, yos2.value + 0, 100, rowHeight);
		shape.value = "取扱者";
		shapeGroup.addShape(shape);
		// ==========================================================================================
		// 課
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xos.value, yos2.value + rowHeight, 40, rowHeight);
		shape.value = GrpmWords.getInstance().getGroupClassName(1);
		shapeGroup.addShape(shape);
		// ==========================================================================================
		// 氏名
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xos.value + 40, yos2.value + rowHeight, 60, rowHeight);
		shape.value = PsnPersonWords.getInstance().fullName.toString();
		shapeGroup.addShape(shape);
		// Advances past both sub-cells, 40 + 60.
		xos.value = xos.value + 100;
		// ==========================================================================================
		// 備考
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xos.value, yos2.value + 0, 100, th1h);
		shape.value = "備考";
		shapeGroup.addShape(shape);
		xos.value = xos.value + shape.getRectangle().width;

		// 次の位置へ
		yos1.value += th1h;
	}

	/**
	 * 明細行を作成する。
	 */
	protected void createRow(DcfShapeGroup shapeGroup, SbhdShev shev, SbhdShhd shhd)  throws Exception
	{
		// Draws one 14-point data row at yos1, with columns in the same order and widths as the
		// heading, then advances yos1 by rowHeight.
		BcDouble yos2 = new BcDouble();					// 縦位置２
		yos2.value = yos1.value;
		BcDouble xos = new BcDouble();					// 横位置
		xos.value = 0;

		// ******************************************************************************************
		// ラインオブジェクト
		// ******************************************************************************************
		DcfTextShape	baseDocElem = new DcfTextShape();
		// ボーダーフラグ
		baseDocElem.setLine(true);
		// フォント
		baseDocElem.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, 8);
		// 上下文字位置
		baseDocElem.verticalAlign = 1;
		// 左右文字位置
		baseDocElem.horizontalAlign = 2;

		DcfTextShape	shape = null;
		// ==========================================================================================
		// 取扱日時
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xos.value, yos2.value, 76, rowHeight);
		shape.value = BcTimeUtil.toString(shev.handlingTime);
		shapeGroup.addShape(shape);
		xos.value = xos.value + shape.getRectangle().width;
		// ==========================================================================================
		// 物質コード１
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xos.value, yos2.value, 50, rowHeight);
		shape.value = shhd.code01;
		shapeGroup.addShape(shape);
		xos.value = xos.value + shape.getRectangle().width;
		// ==========================================================================================
		// 単位（１）
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xos.value, yos2.value, 50, rowHeight);
		// Numeric cells override the base element's horizontal alignment of 2.
		shape.horizontalAlign = 4;
		// Quantities are formatted with two decimal places.
		shape.value = BcNumberUtil.toString(shev.quantityUg, 2);
		shapeGroup.addShape(shape);
		xos.value = xos.value + shape.getRectangle().width;
		// ==========================================================================================
		// 単位（２）
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xos.value, yos2.value, 50, rowHeight);
		shape.horizontalAlign = 4;
		shape.value = BcNumberUtil.toString(shev.quantityUo, 2);
		shapeGroup.addShape(shape);
		xos.value = xos.value + shape.getRectangle().width;
		// ==========================================================================================
		// 使用場所
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xos.value, yos2.value, 80, rowHeight);
		// Area and process names are looked up once per row, so each row costs these extra
		// lookups.
		shape.value = EntpAreaDAO.getInstance().getAreaName(dtsSession, shev.areaId);
		shapeGroup.addShape(shape);
		xos.value = xos.value + shape.getRectangle().width;
		// ==========================================================================================
		// 処理工程
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xos.value, yos2.value, 80, rowHeight);
		shape.value = SbhdProcessDAO.getInstance().getProcesName(dtsSession, shev.processId);
		shapeGroup.addShape(shape);
		xos.value = xos.value + shape.getRectangle().width;
		// ==========================================================================================
		// 使用目的
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xos.value, yos2.value, 80, rowHeight);
		shape.horizontalAlign = 4;
		shape.value = shev.text01;
		shapeGroup.addShape(shape);
		xos.value = xos.value + shape.getRectangle().width;
		// ==========================================================================================
		// 処理担当者
		PsniPersonBasic person = new PsniPersonBasic();
		GrpmGroup section = new GrpmGroup();
		getHandlingPersonInformation(shev, person, section);
		// 課
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xos.value, yos2.value, 40, rowHeight);
		// getHandlingPersonInformation fills the handler's section short name; with no section
		// this cell shows what clear leaves in nameShort.
		shape.value = section.nameShort;
		shapeGroup.addShape(shape);
		xos.value = xos.value + shape.getRectangle().width;
		// ==========================================================================================
		// 氏名
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xos.value, yos2.value, 60, rowHeight);
		shape.value = person.name;
		shapeGroup.addShape(shape);
		xos.value = xos.value + shape.getRectangle().width;
		// ==========================================================================================
		// 備考
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xos.value, yos2.value, 100, rowHeight);
		shape.value = shev.note;
		shapeGroup.addShape(shape);
		// The final xos value is not used; only the vertical cursor carries over to the next row.
		xos.value = xos.value + shape.getRectangle().width;

		// 次の位置へ
		yos1.value += rowHeight;
	}

	/**
	 * 取扱情報から、取扱担当者を取得する
	 */
	protected void getHandlingPersonInformation(SbhdShev shev, PsniPersonBasic person, GrpmGroup section) throws Exception
	{
		// 担当者
		if (shev.personIdList.size() <= 0)
		{
			// With no person ids, the caller's objects are left exactly as passed in.
			return;
		}
		person.clear();
		section.clear();
		// Only the first person in the list is reported, even when several are recorded.
		int personId = shev.personIdList.get(0).intValue();
		PsniPersonBasic personBasic = PsniPersonBasicDAO.getInstance().getPersonBasic(dtsSession, personId);
		if (personBasic == null)
		{
			// An unknown person id leaves the just-cleared objects as they are, rather than
			// failing the report.
			return;
		}
		// 呼出し元の担当者に氏名を設定
		person.name = personBasic.name;
		// 呼出し元の課に担当者の課の略称を設定
		section.nameShort = SbhdShhdDAO.getInstance().getPersonSection(dtsSession, personId).nameShort;
	}

	/**
	 * 使用記録一覧を作成する。
	 */
	public DcfBook createAsBcBook(SbhdShevCondition handlingCondition) throws Exception
	{
		// Sets the condition and the replacement-text properties from the session-backed DAO, then
		// runs the shared process flow.
		this.handlingCondition = handlingCondition;
		replaceProps = ZFwDocumentDAO.getInstance().getDocumentReplaceTextProperties(dtsSession);
		process();
		return null;
	}

}
