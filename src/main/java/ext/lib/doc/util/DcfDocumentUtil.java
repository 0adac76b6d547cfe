/*
 * Helpers the report code builds its pages with: a blank A4 report page with the groups "rh"
 * (report header), "ph" (page body) and "pf" (page footer); loading a document form (*.dfm) that
 * lies beside the calling class; replacing a marker text in every text shape of a page; the
 * standard report header (title, optional subtitle, the search conditions and the date of
 * creation, 84 points high); and laying text shapes out downwards with a page break through
 * DcfDocumentEventListener. Lengths are points; mmToPixel_deprecated1 converts millimetres.
 */
package ext.lib.doc.util;

import ext.base.core.BcDouble;
import ext.base.util.BcConditionElement;
import ext.lib.doc.renderer.DcfTextRenderer;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.print.attribute.standard.MediaSize;
import javax.swing.SwingConstants;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.DcfPageFormat;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

/**
 * ドキュメント作成のユーティリティ
 */
public class DcfDocumentUtil {

	/** 標準ヘッダーの高さ */
	public static final double STANDARD_HEADER_HEIGHT = 84.0;

	/** 標準ヘッダーの左右の余白 */
	public static final double STANDARD_HEADER_MARGIN = 20.0;

	/**
	 * 帳票用の空のページ(A4 縦、グループ rh, ph, pf)を作成します。
	 */
	public static DcfPage createReportPage() {
		DcfPage page = new DcfPage();
		page.setPaperSize(MediaSize.ISO.A4, DcfPageFormat.PORTRAIT);
		page.addGroup("rh");
		page.addGroup("ph");
		page.addGroup("pf");
		return page;
	}

	/**
	 * 呼び出し元クラスの横に置かれたドキュメントフォーム(*.dfm)の最初のページを読み込みます。
	 * @param owner 呼び出し元(そのクラスからの相対パスで探す)。Class でもよい。
	 * @param path 例 "docform/mc_medical_checkup_certificate.dfm"
	 */
	public static DcfPage loadPage(Object owner, String path) throws Exception {
		Class<?> cls = (owner instanceof Class) ? (Class<?>) owner : owner.getClass();
		try (InputStream is = cls.getResourceAsStream(path)) {
			if (is == null) {
				throw new Exception("ドキュメントフォームが見つかりません: " + path + " (" + cls.getName() + ")");
			}
			DcfBook book = DcfBookFile.readBook(is);
			if (book.getPageCount() <= 0) {
				throw new Exception("ドキュメントフォームにページがありません: " + path);
			}
			return book.getPage(0);
		}
	}

	/**
	 * ページ内の全テキスト図形の文字列中の key を value (null なら空文字)に置き換えます。
	 */
	public static void textReplace(DcfPage page, String key, String value) {
		for (int i = 0; i < page.getGroupCount(); i++) {
			textReplace(page.getGroup(i), key, value);
		}
	}

	static void textReplace(DcfShapeGroup group, String key, String value) {
		for (int i = 0; i < group.getShapeCount(); i++) {
			DcfShape shape = group.getShape(i);
			if (shape instanceof DcfShapeGroup) {
				textReplace((DcfShapeGroup) shape, key, value);
			} else if (shape instanceof DcfTextShape) {
				DcfTextShape textShape = (DcfTextShape) shape;
				if (textShape.value != null && textShape.value.contains(key)) {
					textShape.value = textShape.value.replace(key, value == null ? "" : value);
				}
			}
		}
	}

	/**
	 * ミリメートルをポイント(1/72 インチ)に変換します。
	 */
	public static double mmToPixel_deprecated1(double mm) {
		return mm * 72.0 / 25.4;
	}

	/**
	 * 幅 width に折り返したときの文字列の高さを返します。
	 * @param frc 計測に使う FontRenderContext (null なら標準)
	 */
	public static double calcHeight(Font font, FontRenderContext frc, double width, String text) {
		return new DcfTextRenderer(frc).calcHeight(font, width, text);
	}

	/**
	 * 枠線だけの矩形を追加します。
	 */
	public static DcfTextShape createRectangleShape(DcfShapeGroup shapeGroup, double x, double y, double width, double height, double lineWidth) {
		DcfTextShape shape = new DcfTextShape();
		shape.getRectangle().setRect(x, y, width, height);
		shape.setLine(true);
		shape.lineWidth = lineWidth;
		shape.value = "";
		shapeGroup.addShape(shape);
		return shape;
	}

	/**
	 * テキスト図形を縦位置 yOffset に置き、yOffset をその高さだけ進めます。
	 * グループの高さに収まらなければ、listener から新しいグループ(改ページ)を受け取ってそこに置きます。
	 * @param autoHeight true なら文字列が収まる高さを図形の高さにする
	 * @return 図形を置いたグループ
	 */
	public static DcfShapeGroup addShape(DcfDocumentEventListener listener, DcfShapeGroup shapeGroup, BcDouble yOffset, boolean autoHeight, DcfTextShape shape) throws Exception {
		double dy = shape.getY();
		if (autoHeight) {
			double width = shape.getRectangle().width - shape.padding * 2;
			shape.getRectangle().height = calcHeight(shape.font, null, width, shape.value) + shape.padding * 2;
		}
		double limit = shapeGroup.getRectangle().height;
		if (limit > 0 && yOffset.value + dy + shape.getRectangle().height > limit) {
			shapeGroup = listener.getNewShapeGroup(shapeGroup, yOffset);
		}
		shape.setY(yOffset.value + dy);
		shapeGroup.addShape(shape);
		yOffset.value += dy + shape.getRectangle().height;
		return shapeGroup;
	}

	/**
	 * 標準の帳票見出し(タイトル、サブタイトル、検索条件、作成日時)を高さ 84 で作成します。
	 * @param shapeGroup 追加先(幅はこのグループの幅)
	 * @param y 見出しの上端
	 * @param title タイトル
	 * @param subTitle サブタイトル(null なら無し)
	 * @param conditionList 検索条件(BcConditionElement)、null なら無し
	 */
	public static void setStandardHeader(DcfShapeGroup shapeGroup, double y, String title, String subTitle, List<?> conditionList) {
		double margin = STANDARD_HEADER_MARGIN;
		double width = shapeGroup.getRectangle().width - margin * 2;

		DcfTextShape dateShape = new DcfTextShape("standardHeader_date", margin, y + 6, width, 12,
			new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date()));
		dateShape.setLine(false);
		dateShape.font = new Font("Serif", Font.PLAIN, 8);
		dateShape.horizontalAlign = SwingConstants.RIGHT;
		shapeGroup.addShape(dateShape);

		DcfTextShape titleShape = new DcfTextShape("standardHeader_title", margin, y + 18, width, 24, title);
		titleShape.setLine(false);
		titleShape.font = new Font("Serif", Font.BOLD, 16);
		titleShape.horizontalAlign = SwingConstants.CENTER;
		shapeGroup.addShape(titleShape);

		double ly = y + 44;
		if (subTitle != null) {
			DcfTextShape subTitleShape = new DcfTextShape("standardHeader_subTitle", margin, ly, width, 12, subTitle);
			subTitleShape.setLine(false);
			subTitleShape.font = new Font("Serif", Font.PLAIN, 10);
			subTitleShape.horizontalAlign = SwingConstants.CENTER;
			shapeGroup.addShape(subTitleShape);
			ly += 12;
		}

		if (conditionList != null) {
			// 収まる行数ずつ、幅に収まる列数(2 列以上)に並べる
			double rowHeight = 11;
			int rows = Math.max(1, (int) ((y + STANDARD_HEADER_HEIGHT - 4 - ly) / rowHeight));
			double colWidth = width / Math.max(2, (conditionList.size() + rows - 1) / rows);
			for (int i = 0; i < conditionList.size(); i++) {
				BcConditionElement condition = (BcConditionElement) conditionList.get(i);
				int col = i / rows;
				int row = i % rows;
				DcfTextShape shape = new DcfTextShape("standardHeader_condition" + i,
					margin + colWidth * col, ly + rowHeight * row, colWidth, rowHeight,
					(condition.name == null ? "" : condition.name) + " : " + (condition.value == null ? "" : condition.value));
				shape.setLine(false);
				shape.font = new Font("Serif", Font.PLAIN, 9);
				shape.doClip = true;
				shapeGroup.addShape(shape);
			}
		}

		DcfShape line = new nlc.lib.doc.shape.DcfLineShape("standardHeader_line", margin, y + STANDARD_HEADER_HEIGHT - 2, margin + width, y + STANDARD_HEADER_HEIGHT - 2);
		line.lineWidth = 1.0;
		shapeGroup.addShape(line);
	}
}
