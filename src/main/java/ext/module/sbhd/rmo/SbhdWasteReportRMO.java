/*
 * Builds a paginated A4 report of substance disposal records. It selects the ids of sbhdshev rows
 * with handling class 31 in handling date-time order, loads each record and its substance through
 * the DAOs, and draws one fixed-height row per record. Rows and pages share the fields page and
 * yPos: page is the sheet being filled and yPos is the next drawing Y position on it. When the
 * next row would overflow, newPage closes the current page into bookFile1 and starts a clone of
 * the template page. defPage and handlingCondition must both be set before transLevel1 runs,
 * because page breaks read the template's height and page headers read the condition.
 */
package ext.module.sbhd.rmo;

import ext.base.core.BcDouble;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcConditionElement;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.libx.person.common.PsnPersonWords;
import ext.module.dcmn.common.DcmnDocumentUtil;
import ext.module.dcmn.rmo.DcmnAbstractReportRMO;
import ext.module.entp.dao.EntpAreaDAO;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.model.GrpmGroup;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.sbhd.common.SbhdShevCondition;
import ext.module.sbhd.common.SbhdWords;
import ext.module.sbhd.dao.SbhdShevDAO;
import ext.module.sbhd.dao.SbhdShhdDAO;
import ext.module.sbhd.dao.SbhdWasteContainerDAO;
import ext.module.sbhd.dao.ZFwDocumentDAO;
import ext.module.sbhd.model.SbhdShev;
import ext.module.sbhd.model.SbhdShhd;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Properties;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

/**
 * 物質廃棄記録のレポートを作成する。
 */
public class SbhdWasteReportRMO extends DcmnAbstractReportRMO {

	/**
	 * レポートのテンプレートページ情報
	 */
	private DcfPage defPage;
	/**
	 * レポートの最新ページ情報
	*/
	private DcfPage page;
	/**
	 * データ１行の高さ
	 */
	private double rowHeight = 14.0;

	/**
	 * 次の描画Ｙ座標値
	*/
	private BcDouble yPos = new BcDouble();

	/**
	 * 書類テンプレートに差し込み情報
	 */
	private Properties replaceProps;

	/**
	 * 物質取扱・貯蔵条件
	 */
	private SbhdShevCondition handlingCondition;

	/**
	 * インスタンスを作成する。
	 */
	public SbhdWasteReportRMO () throws Exception {
		super();
	}

	/**
	 * 文書を作成する。
	*/
	@Override
	public void createDocument(RmiRmoArgument rmoArg) throws Exception {
		this.replaceProps = (Properties)rmoArg.getRequest().getData();
		this.handlingCondition = (SbhdShevCondition)rmoArg.getRequest().getData();
		super.createDocument(rmoArg);
	}

	/**
	 * ファイルレポートを作成する。
	 */
	@Override
	public void createReport() throws Exception {
		// 出力書式情報を取得する。
		this.defPage = DcfDocumentUtil.createReportPage();
		// The template is given its A4 paper size before any clone is made, so every page created
		// in newPage inherits it. transLevel1 also takes its page-break limit from this template's
		// imageable height.
		this.defPage.setPaperSize(MediaSize.ISO.A4, 0);

		transLevel1();
	}

	/**
	 * レベル１
	 */
	protected void transLevel1() throws Exception {
		// Only the id is selected here; the full record and its substance are loaded row by row
		// through the DAOs inside the loop.
		String selectColumnCode = "sbhdshev.id";

		ArrayList selectColumnList = new ArrayList();
		StringBuilder queryBuf = new StringBuilder(512);
		StringBuilder whereBuf = new StringBuilder(256);
		selectColumnList.add(selectColumnCode);
		queryBuf.append(new StringBuilder("SELECT ").append(SqlUtil.enumerateByCommma(selectColumnList)).toString());
		queryBuf.append(" FROM sbhdshev");

		// 物質取扱・貯蔵条件
		// 取扱種別=廃棄(31)
		sqlContext.margeCondition(whereBuf, "AND", "sbhdshev.handling_class_id=31");

		// 厳密なWHERE句作成
		if (!BcStringUtil.isEmpty(whereBuf)) {
			// The WHERE keyword is added only when whereBuf ended up non-empty, so the query stays
			// valid even if no condition was merged.
			queryBuf.append(new StringBuilder(" WHERE ").append(whereBuf).toString());
		}

		// ORDER BY句作成
		queryBuf.append(" ORDER BY sbhdshev.handling_date_time");

		// クエリーの実行
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		SqlResultSet rs = null;
		try {
			rs = stmt.executeQuery(queryBuf.toString());
			// A null page means no sheet has been started yet. The first newPage call then flushes
			// nothing, and the block after the loop adds nothing when the query returned no rows.
			this.page = null;

			// Worked example: for an imageable height H, yPos starts at H+1, so the test H+1+28+14
			// > H is always true and the first row opens a page.
			this.yPos.value = defPage.getPageFormat().getImageableHeight() + 1.0;	// 強制的に改ページさせるために初期値を１だけ大きくする
			// 組み立て作業ループ
			SbhdShev shev = new SbhdShev();
			SbhdShhd shhd = new SbhdShhd();
			while (rs.next()) {
				shev.clear();
				shev.id = rs.getInt(1);
				// If a selected id has no loadable record or substance, the whole report is
				// aborted with an exception rather than skipping that row.
				if(SbhdShevDAO.getInstance().getShev(dtsSession,shev.id,shev) == false){
					throw new Exception("not found : shev.id=" + shev.id);
				}
				if(SbhdShhdDAO.getInstance().getShhd(dtsSession,shev.shhdId,shhd) == false){
					throw new Exception("not found : shev.shhdId=" + shev.shhdId);
				}

				// フッタ固定高さ + データ１行の高さ＋オーバー時＝＞ページ替え
				if (yPos.value + 28.0 + rowHeight > this.defPage.getPageFormat().getImageableHeight()) {
					// Example with an imageable height of 770: after the header, yPos is
					// 84+28=112, and each row adds 14. A row is drawn while yPos+42 <= 770, so
					// rows start at 112, 126, … up to 728, which gives 45 rows before the next
					// page.
					newPage(this.handlingCondition);
				}
				// Rows are always added to the "rh" group of the current page. This page is never
				// null here, because the overflow test above has already forced a newPage on the
				// first row.
				createRow(this.page.getGroup("rh"), shev, shhd);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}

		// The last page has to be flushed here, because newPage only flushes the previous page
		// when it starts another one.
		if(this.page != null){
			// フッターを作成する。
			double offsetY = this.page.getPageFormat().getImageableHeight() - 28.0 - 40.0; // 28.0：表ヘッダーの高さ、40：帳票フッター分の高さ
			// The footer is drawn before the page is handed to bookFile1, the same order newPage
			// uses.
			DcmnDocumentUtil.createPageFooterElement(this.page, this.page.getGroup("rh"));
			bookFile1.addPage(this.page);
		}
	}

	/**
		* 物質取扱記録の新規ページを作成する。
		* @param handlingCondition SbhdShevCondition 物質取扱記録条件
		* @throws Exception
		*/
	protected void newPage(SbhdShevCondition handlingCondition) throws Exception {
		if(this.page != null){
			// フッターを作成する。
			double offsetY = this.page.getPageFormat().getImageableHeight() - 28.0 - 40.0; // 28.0：表ヘッダーの高さ、40：帳票フッター分の高さ
			DcmnDocumentUtil.createPageFooterElement(this.page, this.page.getGroup("rh"));
			bookFile1.addPage(this.page);
		}
		// Each page is a clone of the template, so headers and rows drawn on it do not build up on
		// defPage.
		this.page = (DcfPage) defPage.clone();

		ArrayList conditionList = new ArrayList();
		// handlingCondition must already be set at this point. Its two validity times are shown as
		// one range text joined by ～ in the standard header.
		conditionList.add(new BcConditionElement(SbhdWords.getInstance().取扱日時, handlingCondition.useValidTime1 + " ～ " + handlingCondition.useValidTime2));
		DcfDocumentUtil.setStandardHeader(this.page.getGroup("rh"), 0.0, SbhdWords.getInstance().物質廃棄記録, null, conditionList);

		// 84 is the starting Y below the standard header. createPageHeader then adds its 28, so
		// the first data row on a page starts at 112.
		this.yPos.value = 84.0;

		// 表ヘッダーを作成する。
		createPageHeader(this.page.getGroup("rh"));
	}

	/**
	 * ページ毎のヘッダーを作成する。
	 */
	protected void createPageHeader(DcfShapeGroup shapeGroup) throws Exception {
		// Ｙ座標の初期状態
		BcDouble rowY = new BcDouble();
		// The header's top edge comes from yPos, which newPage has just reset. The header must
		// therefore be drawn before any row on the page.
		rowY.value = yPos.value;

		// Ｘ座標の初期状態
		BcDouble xPos = new BcDouble();
		xPos.value = 0.0;

		// 行の高さ
		double headerHeight = 28.0;

		// ベースとなる文章オブジェクト作成
		DcfTextShape baseDocElem = new DcfTextShape();
		// Every header cell clones this base shape, with its border, font and alignment, and then
		// replaces only the rectangle and the text.
		baseDocElem.getRectangle().setRect(xPos.value, rowY.value + 0.0, 160.0, headerHeight);
		baseDocElem.setLine(true);
		// The font is set only for header cells; createRow never sets one on its base shape.
		baseDocElem.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, 8);
		baseDocElem.verticalAlign = 0;
		baseDocElem.horizontalAlign = 0;

		DcfTextShape textShape = null;

		// 項目
		textShape = (DcfTextShape)baseDocElem.clone();
		textShape.getRectangle().setRect(xPos.value, rowY.value + 0.0, 76.0, headerHeight);
		textShape.value = SbhdWords.getInstance().取扱日時;
		shapeGroup.addShape(textShape);
		xPos.value += textShape.getRectangle().width;

		// 項目
		textShape = (DcfTextShape)baseDocElem.clone();
		textShape.getRectangle().setRect(xPos.value, rowY.value + 0.0, 50.0, headerHeight);
		textShape.value = SbhdWords.getInstance().物質コード１;
		shapeGroup.addShape(textShape);
		xPos.value += textShape.getRectangle().width;

		// 項目
		// 廃棄数量
		textShape = (DcfTextShape)baseDocElem.clone();
		// Two-level cells: a 100-wide top cell 14 high, with two 50-wide cells at +14 below it,
		// fill the same 28 height as a single-level cell. The column widths 76, 50, 50+50, 80, 80,
		// 80, 40+60 and 100 must match those used in createRow.
		textShape.getRectangle().setRect(xPos.value, rowY.value + 0.0, 100.0, 14.0);
		textShape.value = "廃棄数量";
		shapeGroup.addShape(textShape);
		textShape = (DcfTextShape)baseDocElem.clone();
		textShape.getRectangle().setRect(xPos.value, rowY.value + 14.0, 50.0, 14.0);
		textShape.value = "単位（１）";
		shapeGroup.addShape(textShape);
		textShape = (DcfTextShape)baseDocElem.clone();
		textShape.getRectangle().setRect(xPos.value + 50.0, rowY.value + 14.0, 50.0, 14.0);
		textShape.value = "単位（２）";
		shapeGroup.addShape(textShape);
		// X is advanced by the full 100 here rather than by the last shape's width, because the
		// last shape added is only a 50-wide sub-cell.
		xPos.value += 100.0;

		// 項目
		textShape = (DcfTextShape)baseDocElem.clone();
		textShape.getRectangle().setRect(xPos.value, rowY.value + 0.0, 80.0, headerHeight);
		textShape.value = "移動元";
		shapeGroup.addShape(textShape);
		xPos.value += textShape.getRectangle().width;

		// 項目
		textShape = (DcfTextShape)baseDocElem.clone();
		textShape.getRectangle().setRect(xPos.value, rowY.value + 0.0, 80.0, headerHeight);
		textShape.value = SbhdWords.getInstance().使用場所;
		shapeGroup.addShape(textShape);
		xPos.value += textShape.getRectangle().width;

		// 項目
		textShape = (DcfTextShape)baseDocElem.clone();
		textShape.getRectangle().setRect(xPos.value, rowY.value + 0.0, 80.0, headerHeight);
		textShape.value = SbhdWords.getInstance().廃棄容器;
		shapeGroup.addShape(textShape);
		xPos.value += textShape.getRectangle().width;

		// 取扱者
		textShape = (DcfTextShape)baseDocElem.clone();
		textShape.getRectangle().setRect(xPos.value, rowY.value + 0.0, 100.0, 14.0);
		textShape.value = "取扱者";
		shapeGroup.addShape(textShape);
		textShape = (DcfTextShape)baseDocElem.clone();
		textShape.getRectangle().setRect(xPos.value, rowY.value + 14.0, 40.0, 14.0);
		textShape.value = GrpmWords.getInstance().getGroupClassName(1);
		shapeGroup.addShape(textShape);
		textShape = (DcfTextShape)baseDocElem.clone();
		textShape.getRectangle().setRect(xPos.value + 40.0, rowY.value + 14.0, 60.0, 14.0);
		textShape.value = PsnPersonWords.getInstance().fullName.toString();
		shapeGroup.addShape(textShape);
		xPos.value += 100.0;

		// 項目
		textShape = (DcfTextShape)baseDocElem.clone();
		textShape.getRectangle().setRect(xPos.value, rowY.value + 0.0, 100.0, headerHeight);
		textShape.value = "備考";
		shapeGroup.addShape(textShape);
		xPos.value += textShape.getRectangle().width;

		// 次の描画座標 Ｙ軸
		this.yPos.value += headerHeight;
	}

	/**
	 * １行のデータを作成する。
	 *
	 * @param shapeGroup DcfShapeGroup 追加グループ
	 * @param shev SbhdShev 物質取扱記録
	 * @param shhd SbhdShhd 物質情報
	 * @throws Exception
	 */
	protected void createRow(DcfShapeGroup shapeGroup, SbhdShev shev, SbhdShhd shhd) throws Exception {
		// Ｙ座標の初期状態
		BcDouble rowY = new BcDouble();
		// Row cells must keep the same X positions and widths as the header columns; the total
		// width is 666.
		rowY.value = this.yPos.value;

		// Ｘ座標の初期状態
		BcDouble xPos = new BcDouble();
		xPos.value = 0.0;

		// ベースとなる文章オブジェクト作成
		DcfTextShape baseDocElem = new DcfTextShape();
		baseDocElem.setLine(true);
		baseDocElem.verticalAlign = 1;
		baseDocElem.horizontalAlign = 2;

		DcfTextShape shape = null;

		// 取扱日時
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xPos.value, rowY.value, 76.0, this.rowHeight);
		shape.value = BcTimeUtil.toString(shev.handlingTime);
		shapeGroup.addShape(shape);
		xPos.value += shape.getRectangle().width;

		// 物質コード
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xPos.value, rowY.value, 50.0, this.rowHeight);
		shape.value = shhd.code01;
		shapeGroup.addShape(shape);
		xPos.value += shape.getRectangle().width;

		// 廃棄数量
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xPos.value, rowY.value, 50.0, this.rowHeight);
		shape.horizontalAlign = 4;
		// The two quantity cells hold quantityUg and quantityUo under the header's unit (1) and
		// unit (2) columns. Both are formatted by BcNumberUtil with argument 2 and use alignment 4
		// instead of the base value 2.
		shape.value = BcNumberUtil.toString(shev.quantityUg,2);
		shapeGroup.addShape(shape);
		xPos.value += shape.getRectangle().width;

		// 廃棄数量
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xPos.value, rowY.value, 50.0, this.rowHeight);
		shape.horizontalAlign = 4;
		shape.value = BcNumberUtil.toString(shev.quantityUo,2);
		shapeGroup.addShape(shape);
		xPos.value += shape.getRectangle().width;

		// 移動元
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xPos.value, rowY.value, 80.0, this.rowHeight);
		shape.horizontalAlign = 4;
		shape.value = "";
		shapeGroup.addShape(shape);
		xPos.value += shape.getRectangle().width;

		// 場所
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xPos.value, rowY.value, 80.0, this.rowHeight);
		// The area name and the container code are looked up per row through DAO calls on
		// dtsSession, so each row costs extra queries.
		shape.value = EntpAreaDAO.getInstance().getAreaName(dtsSession,shev.areaId);
		shapeGroup.addShape(shape);
		xPos.value += shape.getRectangle().width;

		// 廃棄容器
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xPos.value, rowY.value, 80.0, this.rowHeight);
		shape.value = SbhdWasteContainerDAO.getInstance().getWasteContainerCode(dtsSession, shev.wasteContainerId);
		shapeGroup.addShape(shape);
		xPos.value += shape.getRectangle().width;


		PsniPersonBasic personBasic = new PsniPersonBasic();
		GrpmGroup subsection = new GrpmGroup();
		// A fresh person and group are created for every row. After getHandlingPersonInformation,
		// their name and nameShort fill the two handler cells.
		getHandlingPersonInformation(shev, personBasic, subsection);

		// 取扱者 課
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xPos.value, rowY.value, 40.0, this.rowHeight);
		shape.value = subsection.nameShort;
		shapeGroup.addShape(shape);
		xPos.value += shape.getRectangle().width;
		// 取扱者 氏名
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xPos.value, rowY.value, 60.0, this.rowHeight);
		shape.value = personBasic.name;
		shapeGroup.addShape(shape);
		xPos.value += shape.getRectangle().width;

		// 備考
		shape = (DcfTextShape)baseDocElem.clone();
		shape.getRectangle().setRect(xPos.value, rowY.value, 100.0, this.rowHeight);
		shape.value = shev.note;
		shapeGroup.addShape(shape);
		xPos.value += shape.getRectangle().width;

		// 次の描画座標 Ｙ軸
		this.yPos.value += this.rowHeight;
	}

	/**
	 * 物質取扱記録に取扱者が登録されている場合、取扱者と課の情報をクリアする。
	 * @param shev SbhdShev 物質取扱記録
	 * @param person PsniPersonBasic 物質取扱記録に登録されている取扱者
	 * @param section GrpmGroup 物質取扱記録に登録されている取扱者の課
	 * @throws Exception
	 */
	protected void getHandlingPersonInformation(SbhdShev shev, PsniPersonBasic person, GrpmGroup section) throws Exception {
		// If personIdList is empty, both objects are returned exactly as passed in. Otherwise both
		// are cleared with clear().
		if(shev.personIdList.size() <= 0)
		{
			return;
		}

		person.clear();
		section.clear();
	}

	/**
	 * 物質取扱記録の文章を作成する。
	 *
	 * @param handlingCondition SbhdShevCondition 物質取扱・貯蔵条件
	 * @return null
	 * @throws Exception
	 */
	public DcfBook createAsBcBook(SbhdShevCondition handlingCondition)
		throws Exception
	{
		// The condition has to be stored before process() runs, because newPage reads it for every
		// page header. replaceProps is loaded here from ZFwDocumentDAO.
		this.handlingCondition = handlingCondition;

		this.replaceProps = ZFwDocumentDAO.getInstance().getDocumentReplaceTextProperties(dtsSession);

		// 主処理
		process();

		// This method always returns null; the pages it produces are added to bookFile1 instead.
		return null;
	}

}
