/*
 * Builds one A4 report page for a UD-716 reading. First comes a boxed header of label : value
 * pairs, three rows per column. Next, for each glow curve in the list, it adds a caption with that
 * element's dose and a bar chart, placed in a two by two grid by element number. A footer is then
 * set near the bottom of the page, and replacement properties are applied to the whole page.
 * createGraph scales every bar so that the maximum value reaches the top of a chart whose height
 * is yMaxRatio times its width.
 */
package ext.module.rdmd.ud716.swg;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcConditionElement;
import ext.lib.doc.renderer.DcfShapeRenderer;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.module.dcmn.common.DcmnDocumentUtil;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.common.RdmdConstants;
import ext.module.rdmd.common.RdmdUtil;
import ext.module.rdmd.common.RdmdWords;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.ud5120.model.Ud5120Grow;
import ext.module.rdmd.ud716.common.Ud716Words;
import ext.module.rdmd.ud716.model.Ud716Cal;
import ext.module.rdmd.ud716.model.Ud716Exposure;
import ext.module.rdmd.ud716.model.Ud716Reading;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.print.attribute.standard.MediaSize;
import javax.swing.SwingConstants;

import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

public class Ud716GlowRenderer {

	/**
	 * Chart height as a share of chart width; with xMax 180, yMax is about 138.08.
	 */
	public static final double yMaxRatio = 0.7671232876712328;

	DcfShapeRenderer shapeRenderer = new DcfShapeRenderer();

	/**
	 * ページを作成する。
	 * @param up1000Measurement UD-716読取
	 * @param uld5120GrowList UL-D5120グローリスト
	 * @param ud716Cal UD-716校正
	 * @param dosimeter 線量計
	 * @return ページ
	 * @throws Exception 例外
	 */
	public DcfPage createPage(Ud716Reading up1000Measurement, List<Ud5120Grow> uld5120GrowList, Ud716Cal ud716Cal, RdmdDosimeter dosimeter) throws Exception {

		DcfPage dcfPage = DcfDocumentUtil.createReportPage();
		dcfPage.setPaperSize(MediaSize.ISO.A4, 0);

		// ヘッダ作成
		createHeader(dcfPage, dcfPage.getGroup("ph"), up1000Measurement, ud716Cal, dosimeter);

		// Charts are 180 wide, with cells xMax + xGap = 300 apart across and yMax + yGap, about
		// 198.08, apart down.
		double xMax = 180;
		double xGap = 120;
		double yGap = 60;
		for (int i = 0; i < uld5120GrowList.size(); i++) {

			Ud5120Grow grow = uld5120GrowList.get(i);
			if (grow != null) {
				// Element numbers 1 to 4 map to top-left, top-right, bottom-left and bottom-right;
				// any other number leaves both indices at -1.
				int colIdx = -1;
				int rowIdx = -1;
				switch (grow.elementNo) {
				case 1: colIdx = 0; rowIdx = 0; break;
				case 2: colIdx = 1; rowIdx = 0; break;
				case 3: colIdx = 0; rowIdx = 1; break;
				case 4: colIdx = 1; rowIdx = 1; break;
				}

				// doses is indexed by elementNo - 1, so element numbers are 1-based.
				Ud716Exposure exposure = up1000Measurement.doses[grow.elementNo - 1];
				String exposureStr = null;
				// "----" is used only when both the value and the unit are empty; if just one is
				// empty, the other is still shown with the brackets.
				if (BcStringUtil.isEmpty(exposure.exposure) && BcStringUtil.isEmpty(exposure.exposureUnit)) {
					exposureStr = "----";
				} else {
					exposureStr = exposure.exposure + " (" + exposure.exposureUnit + ")";
				}

				double yMax = xMax * yMaxRatio;
				DcfTextShape shape = new DcfTextShape();
				// Example: element 4 gives colIdx 1 and rowIdx 1, so the caption box is at x = 300
				// + 60 = 360, y = 130 + 198.08 = 328.08, size 180 by 14.
				shape.getRectangle().setRect((xMax + xGap) * colIdx + 60, 130 + (yMax + yGap) * rowIdx, xMax, 14);
				shape.setLine(false);
				shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, 10);
				shape.verticalAlign = SwingConstants.CENTER;
				shape.horizontalAlign = SwingConstants.LEFT;
				// The ELM number in the caption comes from the position in the list, not from
				// elementNo, so it matches the chart only when the list is in element order.
				shape.value = "ELM" + (i + 1) + "  線量：" + exposureStr;
				dcfPage.getGroup("ph").addShape(shape);

				// The chart origin is 30 below the caption's top; createGraph adds its own 60
				// offset in x for the axis labels.
				if (grow != null) {
					createGraph(dcfPage.getGroup("ph"), (xMax + xGap) * colIdx, 160 + (yMax + yGap) * rowIdx, grow, xMax);
				}

			}
		}

		// Footer
		double offsetY = dcfPage.getPageFormat().getImageableHeight() - 28 - 40;
		DcfShapeGroup reportHeaderGroup = dcfPage.getGroup("rh");
		DcmnDocumentUtil.createPageFooterElement(dcfPage, reportHeaderGroup);
		reportHeaderGroup.setY(offsetY);

		//  データ置換
		Properties replaceProps = DcmnClientModule.getInstance().getReplaceProperties();
		// Replacement runs after every shape has been added, so placeholders in the header,
		// captions and footer are all covered.
		DcmnDocumentUtil.replace(dcfPage, replaceProps, 1, 1);

		return dcfPage;
	}

	/**
	 * ヘッダを作成する。
	 * <p>
	 * @param dcfPage ページ
	 * @param shapeGroup 形状グループ
	 * @param measurement 測定
	 * @param cal 校正
	 * @param dosimeter 線量計
	 * @throws Exception 例外
	 */
	public void createHeader(DcfPage dcfPage, DcfShapeGroup shapeGroup, Ud716Reading measurement, Ud716Cal cal, RdmdDosimeter dosimeter) throws Exception {

		DcfTextShape textShapeBase = new DcfTextShape();
		String fontName = "Serif";

		DcfTextShape textShape = null;

		// タイトル
		textShape = (DcfTextShape)textShapeBase.clone();
		textShape.getRectangle().setRect(20, 40, 200, 28);
		textShape.font = new Font(fontName, Font.ITALIC, 15);
		textShape.horizontalAlign = SwingConstants.CENTER;
		textShape.value = RdmdWords.getInstance().グローデータ;
		shapeGroup.addShape(textShape);

		// コンテンツ部
		List<BcConditionElement> conditionList = new ArrayList<BcConditionElement>();
		conditionList.add(new BcConditionElement(RdmdWords.getInstance().読取ID, Integer.toString(measurement.getDataId())));
		conditionList.add(new BcConditionElement(BcStringUtil.marge2(RdmdWords.getInstance().線量計番号), dosimeter.code));
		conditionList.add(new BcConditionElement(RdexWords.getInstance().線量計種別, Ud716Words.toDosimeterName(measurement.dosimeterType)));
		conditionList.add(new BcConditionElement(RdmdWords.getInstance().読取日時, BcTimeUtil.toString(measurement.readingDateTime, "yyyy/MM/dd HH:mm:ss")));
		// The sensitivity coefficient and, below, the photomultiplier voltage are cut to int
		// before printing, so any fraction is dropped.
		conditionList.add(new BcConditionElement(RdmdWords.getInstance().リーダ感度補正係数, Integer.toString((int)measurement.sensitivityCoefficient)));
		if (cal != null) {
			conditionList.add(new BcConditionElement(RdmdWords.getInstance().ホトマル高圧, Integer.toString((int)cal.hotomaruVoltage)));
		} else {
			conditionList.add(new BcConditionElement(RdmdWords.getInstance().ホトマル高圧, "----"));
		}
		// The device row always names the fixed device code 52201, whatever the reading contains.
		conditionList.add(new BcConditionElement(RdexWords.getInstance().線量計測定デバイス, RdmdConstants.getDeviceName(52201)));

		double rowHeight = 15;
		double rowGap = 2;
		int rowCountMax = 3;

		// rowIdx starts at rowCountMax, so the first increment wraps it to row 0 and moves colIdx
		// to 0. Each later group of three items opens a new column. With the seven items here,
		// columns 0, 1 and 2 hold 3, 3 and 1 rows.
		int rowIdx = rowCountMax;
		int colIdx = -1;

		double c1x = 0;
		double c1w = 100;
		double c1y = -10;
		double c2x = 0;
		double c2w = 14;
		double c3x = 0;
		double c3w = 120;
		BcConditionElement be = null;
		for (int i = 0; i < conditionList.size(); i ++) {

			be = conditionList.get(i);

			if (++ rowIdx >= rowCountMax) {
				rowIdx = 0;
				colIdx ++;
			}

			// Each column is 20 + 100 + 14 + 120 = 254 wide, so label columns start at x 20, 274
			// and 528.
			c1x = 20 + (20 + c1w + c2w + c3w) * colIdx;
			c2x = c1x + c1w;
			c3x = c2x + c2w;

			// Rows fall at y 70, 87 and 104, since each step is rowHeight 15 plus rowGap 2.
			c1y = 70 + (rowHeight + rowGap) * rowIdx;

			// コンテンツ作成
			textShape = new DcfTextShape();
			textShape.getRectangle().setRect(c1x, c1y, c1w, rowHeight);
			textShape.setLine(false);
			textShape.font = new Font(fontName, Font.ITALIC, 10);
			textShape.verticalAlign = SwingConstants.CENTER;
			textShape.horizontalAlign = SwingConstants.RIGHT;
			textShape.value = be.name;
			shapeGroup.addShape(textShape);

			textShape = new DcfTextShape();
			textShape.getRectangle().setRect(c2x, c1y, c2w, rowHeight);
			textShape.font = new Font(fontName, Font.PLAIN, 10);
			textShape.verticalAlign = SwingConstants.CENTER;
			textShape.horizontalAlign = SwingConstants.CENTER;
			textShape.value = ":";
			shapeGroup.addShape(textShape);

			textShape = new DcfTextShape();
			textShape.getRectangle().setRect(c3x, c1y, c3w, rowHeight);
			textShape.font = new Font(fontName, Font.PLAIN, 10);
			textShape.verticalAlign = SwingConstants.CENTER;
			textShape.horizontalAlign = SwingConstants.LEFT;
			textShape.value = be.value;
			shapeGroup.addShape(textShape);

		}

		// A frame 120 high starts at y 70 and is inset 20 on both sides of the imageable width,
		// enclosing the three header rows.
		DcfDocumentUtil.createRectangleShape(shapeGroup, 20, 70,
				dcfPage.getPageFormat().getImageableWidth() - 40,
				120, 0.8d);

		shapeGroup.addShape(textShape);

	}

	/**
	 * グラフを作成する。
	 * @param shapeGroup 形状グループ
	 * @param ox 原点 x
	 * @param oy 原点 y
	 * @param grow グロー
	 * @param xMax 最大 x
	 * @throws Exception 例外
	 */
	public void createGraph(DcfShapeGroup shapeGroup, double ox, double oy, Ud5120Grow grow, double xMax) throws Exception {

		// maxValue receives the value that sets the y scale and the top axis label.
		BcInteger maxValue = new BcInteger();
		List<Integer> valueList = RdmdUtil.toIntegerList(grow.values, maxValue);

		boolean isBorder = false;
		double fontSize = 9;
		int fontStyle = Font.PLAIN;
		String fontName = "Serif";

		double lx = ox + 60;
		double ly = oy;

		double yMax = xMax * yMaxRatio;		// 原点からyMaxまでの距離

		double x1 = 0;
		double x2 = 0;
		double y1 = 0;
		double y2 = 0;

		// Each sample gets an equal slice of the chart width; for example, 180 wide with 90 values
		// gives bars 2 wide. An empty list draws no bars.
		double xUnit = xMax / valueList.size();

		double lineWidth = xUnit;
		double yTop = yMax * 1.0;

		// Scale from counts to page units: with a maximum of 1000 and yMax about 138.08, each
		// count is about 0.138, so a value of 500 draws a bar about 69.04 tall.
		double magnification = maxValue.value != 0 ? yTop / (double)maxValue.value : 0;

		// x軸の描画
		DcfLineShape lineShape = new DcfLineShape();
		// Page y grows downward, so the x axis is drawn at the bottom of the chart, ly + yMax, and
		// the chart top is ly.
		lineShape.getLine().setLine(lx, ly + yMax, lx + xMax, ly + yMax);
		lineShape.lineWidth = 1.2;
		shapeGroup.addShape(lineShape);

		DcfTextShape textShape = new DcfTextShape();
		textShape.getRectangle().setRect(lx + xMax - 20, ly + yMax + 10, 40, 8);
		textShape.setLine(isBorder);
		textShape.font = new Font(fontName, fontStyle, (int)fontSize);
		textShape.verticalAlign = SwingConstants.CENTER;
		textShape.horizontalAlign = SwingConstants.RIGHT;
		textShape.value = "10(sec)";
		shapeGroup.addShape(textShape);

		// y軸の描画
		lineShape = new DcfLineShape();
		lineShape.getLine().setLine(lx, ly + yMax, lx, ly);
		lineShape.lineWidth = 1.2;
		shapeGroup.addShape(lineShape);

		lineShape = new DcfLineShape();
		// Tick marks at the top and the middle of the y axis, labelled below with the maximum and
		// half of it. Integer division turns 999 into 499.
		lineShape.getLine().setLine(lx - 10, ly, lx, ly);
		shapeGroup.addShape(lineShape);

		lineShape = new DcfLineShape();
		lineShape.getLine().setLine(lx - 10, ly + yMax / 2d, lx, ly + yMax / 2d);
		shapeGroup.addShape(lineShape);

		textShape = new DcfTextShape();
		textShape.getRectangle().setRect(ox, ly - 8, 50, 16);
		textShape.setLine(isBorder);
		textShape.font = new Font(fontName, fontStyle, (int)fontSize);
		textShape.verticalAlign = SwingConstants.CENTER;
		textShape.horizontalAlign = SwingConstants.RIGHT;
		textShape.value = Integer.toString(maxValue.value);
		shapeGroup.addShape(textShape);

		textShape = new DcfTextShape();
		textShape.getRectangle().setRect(ox, ly + yMax / 2d - 8, 50, 16);
		textShape.setLine(isBorder);
		textShape.font = new Font(fontName, fontStyle, (int)fontSize);
		textShape.verticalAlign = SwingConstants.CENTER;
		textShape.horizontalAlign = SwingConstants.RIGHT;
		textShape.value = Integer.toString(maxValue.value / 2);
		shapeGroup.addShape(textShape);

		for (int i = 0; i < valueList.size(); i ++) {

			int value = valueList.get(i);
			x1 = lx + (xUnit * i);
			// Each bar's rectangle starts at y1 and reaches down value * magnification, so its
			// bottom edge lands on the x axis.
			y1 = ly + yMax - ((double)value * magnification);
			x2 = x1;
			y2 = ly + yMax;
			textShape = new DcfTextShape();
			// Filled, dark-grey-edged text shapes with no text serve as the bars of the chart.
			textShape.getRectangle().setRect(x1, y1, xUnit, (double)value * magnification);
			textShape.lineColor = Color.darkGray;
			textShape.isFill = true;
			shapeGroup.addShape(textShape);
		}

	}

}
