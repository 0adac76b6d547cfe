/*
 * Lays out sheets of substance labels. The four-argument createLabel draws one label's code, name
 * and CAS rows into a shape group at a pixel offset. The two-argument createLabel repeats this
 * over a 7-by-3 grid on an A4 page, adds a border per cell, and wraps the page in a DcfBook. The
 * class is also a daemon Thread, so it never keeps the JVM from ending, that starts itself in its
 * constructor and keeps locking a private monitor. outputPersonLabel releases that monitor between
 * optional lock and unlock calls on a parent monitor.
 */
package ext.module.sbhd.common;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.module.grpm.model.GrpmGroup;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.model.SbabSubsAttr;
import ext.module.sbhd.model.SbhdShhd;

import java.awt.Font;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.barcode.DcfCode128;
import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.DcfPageFormat;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

public class SbhdLabelUtil extends Thread {

	/**
	 * Shared between the worker thread, which calls lock on it in run, and outputPersonLabel,
	 * which calls unLock.
	 */
	private BcMonitor threadMon = new BcMonitor();
	private BcMonitor parentMon;

	/**
	 * Locks threadMon before start, so the monitor is already held when run makes its first lock
	 * call.
	 */
	public SbhdLabelUtil(){

		this.setPriority(NORM_PRIORITY);
		this.setDaemon(true);
		threadMon.lock();
		start();
	}

	public void run(){
		while(true){
			threadMon.lock();
			try{
				threadMon.lock();
			}
			catch(Exception ex){
				BcLogUtil.debug(ex);
			}
		}
	}

	/**
	 * The person, section and monitor arguments are not read; the call only releases threadMon,
	 * wrapped in the parent monitor calls.
	 */
	public void outputPersonLabel(PsniPersonBasic person, GrpmGroup sect, BcMonitor mon)throws Exception {
		parentMonnitorLock();
		threadMon.unLock();
		parentMonnitorUnLock();
	}

	/**
	 * Does nothing while parentMon is null, so callers need no null check.
	 */
	public void parentMonnitorLock()throws Exception {
		if(parentMon == null) return;
		parentMon.lock();
	}

	public void parentMonnitorUnLock()throws Exception {
		if(parentMon == null) return;
		parentMon.unLock();
	}


	/**
	 * xos and yos are the label's top-left offset in pixels. Each of the three rows gets a label
	 * cell, a colon cell and a value cell, and each row sits rowheight + rowGap below the previous
	 * one.
	 */
	public void createLabel(DcfShapeGroup shapeGroup, double xos, double yos,
			SbhdShhd handlingHeader, SbabSubsAttr subsAttr) throws Exception {

		DcfTextShape baseDocElem, shape;
		BcLogUtil.debug("createLabel:yos=" + yos);

		// Prototype shape: every cell below is a clone of it, so all share its 8-point font and
		// have no border line.
		baseDocElem = new DcfTextShape();
		baseDocElem.setLine(false);
		baseDocElem.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, 8);

		shape = null;

		//各インデントを設定します。
		double c1x = 10;		// コロン手前の位置
		double c1w = 60;

		// Columns sit side by side: label at 10 (width 60), colon at 70 (width 10), value at 80
		// (width 100).
		double c2x = c1x + c1w;	// コロンの位置
		double c2w = 10;

		double c3x = c2x + c2w;	// コロンより右の位置
		double c3w = 100;

		// 各行の共通属性を設定します。
		double rowheight = 12, rowGap = 2, yp = 10;

		// 物質コード
		shape = (DcfTextShape) baseDocElem.clone();
		shape.getRectangle().setRect(xos + c1x, yos + yp, c1w, rowheight);
		shape.verticalAlign = 1;
		shape.horizontalAlign = 4;
		shape.value = SbhdWords.getInstance().物質コード１;
		shapeGroup.addShape(shape);

		shape = (DcfTextShape) baseDocElem.clone();
		shape.getRectangle().setRect(xos + c2x, yos + yp, c2w, rowheight);
		shape.verticalAlign = 1;
		shape.horizontalAlign = 0;
		shape.value = ":";
		shapeGroup.addShape(shape);

		shape = (DcfTextShape) baseDocElem.clone();
		shape.getRectangle().setRect(xos + c3x, yos + yp, c3w, rowheight);
		shape.verticalAlign = 1;
		shape.horizontalAlign = 2;
		shape.value = handlingHeader.code01;
		shapeGroup.addShape(shape);

		// Advances to the next row: yp goes 10, 24, 38, giving 12-unit rows with 2 units between
		// them.
		yp+= rowheight + rowGap;

		// 物質名
		shape = (DcfTextShape) baseDocElem.clone();
		shape.getRectangle().setRect(xos + c1x, yos + yp, c1w, rowheight);
		shape.verticalAlign = 1;
		shape.horizontalAlign = 4;
		shape.value = "物質名";
		shapeGroup.addShape(shape);

		shape = (DcfTextShape) baseDocElem.clone();
		shape.getRectangle().setRect(xos + c2x, yos + yp, c2w, rowheight);
		shape.verticalAlign = 1;
		shape.horizontalAlign = 0;
		shape.value = ":";
		shapeGroup.addShape(shape);

		shape = (DcfTextShape) baseDocElem.clone();
		shape.getRectangle().setRect(xos + c3x, yos + yp, c3w, rowheight);
		shape.verticalAlign = 1;
		shape.horizontalAlign = 2;
		shape.value = handlingHeader.name;
		shapeGroup.addShape(shape);

		yp+= rowheight + rowGap;

		// ＣＡＳ番号
		shape = (DcfTextShape) baseDocElem.clone();
		shape.getRectangle().setRect(xos + c1x, yos + yp, c1w, rowheight);
		shape.verticalAlign = 1;
		shape.horizontalAlign = 4;
		shape.value = SbabWords.getInstance().casNo;
		shapeGroup.addShape(shape);

		shape = (DcfTextShape) baseDocElem.clone();
		shape.getRectangle().setRect(xos + c2x, yos + yp, c2w, rowheight);
		shape.verticalAlign = 1;
		shape.horizontalAlign = 0;
		shape.value = ":";
		shapeGroup.addShape(shape);

		shape = (DcfTextShape) baseDocElem.clone();
		shape.getRectangle().setRect(xos + c3x, yos + yp, c3w, rowheight);
		shape.verticalAlign = 1;
		shape.horizontalAlign = 2;
		shape.value = subsAttr.getCode(1030);
		shapeGroup.addShape(shape);

		yp+= rowheight + rowGap;

		if (!BcStringUtil.isEmpty(handlingHeader.code01)) {
			new DcfCode128();
		}

	}

	public DcfBook createLabel(SbhdShhd handlingHeader, SbabSubsAttr subsAttr)
	throws Exception {
		DcfPage exPage;
		exPage = DcfDocumentUtil.createReportPage();
		exPage.setPaperSize(MediaSize.ISO.A4, DcfPageFormat.PORTRAIT);

		DcfShapeGroup shapeGroup = exPage.getGroup("rh");

		// 7 rows by 3 columns gives 21 labels per A4 page, all filled from the same header and
		// attributes.
		int rowCnt = 7;
		int colCnt = 3;

		// 印字１枚に対する余白。単位は : mm
		double osXm = 7.2; // A4判の２１面の余白
		double osYm = 15.5; // A4判の２１面の余白

		// 各１ラベルの単位幅と単位高さ。単位は : mm
		double cellWidthMm = 63.5; // A4判の２１面の幅
		double cellHeightMm = 38.1; // A4判の２１面の高さ

		double rowGapMm = 0.0;
		double colGapMm = 2.55;

		// Offsets advance in millimetres. Columns start at 7.2, 73.25 and 139.3 mm (63.5 + 2.55
		// apart). Rows start at 15.5 mm and every 38.1 mm after, so the last row begins at 244.1
		// mm and ends at 282.2 mm.
		double rowOsYm = osYm;
		for(int i = 0; i < rowCnt; i++) {
			double colOsXm = osXm;
			for (int j = 0; j < colCnt; j++) {

				double osXp = DcfDocumentUtil.mmToPixel_deprecated1(colOsXm);
				double osYp = DcfDocumentUtil.mmToPixel_deprecated1(rowOsYm);
				createLabel(shapeGroup, osXp, osYp, handlingHeader, subsAttr);

			    //確認用の枠線を引く
				DcfTextShape shape	= new DcfTextShape();
				shape.setLine(true);
				shape.setX(osXp);
				shape.setY(osYp);
				shape.getRectangle().width = DcfDocumentUtil.mmToPixel_deprecated1(cellWidthMm);
				shape.getRectangle().height = DcfDocumentUtil.mmToPixel_deprecated1(cellHeightMm);
				shapeGroup.addShape(shape);

				colOsXm += (cellWidthMm + colGapMm);
			}
			rowOsYm += (cellHeightMm + rowGapMm);
		}

		// Returns a one-page book holding all 21 labels.
		DcfBook exBook = new DcfBook();
		exBook.addPage(exPage);

		return exBook;
	}
}
