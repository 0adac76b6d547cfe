/*
 * Builds a single-page dose report for one person's measurement on a Japanese-postcard-sized page.
 * generateDoc resets the page template, stores its inputs in fields, opens a page, then draws the
 * header and the current-measurement table into the page's "ph" shape group. Every cell is a
 * DcfTextShape placed at absolute coordinates, and the shared cursor yos1 carries the vertical
 * position from one section to the next: each section reads it on entry and writes its end
 * position back. The dose rows come from one of two helpers, chosen by the measurement's dosimeter
 * type id, which move the caller's local cursor in place. clear must run before newPage, because
 * newPage clones defPage.
 */
package ext.module.rdmd.bak;

import ext.base.core.BcDouble;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.table.BcTableUtil;
import ext.base.util.BcConditionElement;
import ext.base.util.BcWords;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.libx.person.common.PsnPersonWords;
import ext.module.entp.common.EntpWords;
import ext.module.entp.model.EntpArea;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.entp.stub.EntpGeneralStub;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.model.GrpmRelation;
import ext.module.grpm.stub.GrpmGeneralStub;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexDosimeterType;
import ext.module.rdex.model.RdexEvaluationSummary;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdex.model.RdexWearingPosition;
import ext.module.rdex.stub.RdexGeneralStub;
import ext.module.rdmd.common.RdmdConstants;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdwk.common.RdwkWords;
import ext.scf5.stub.ZScfDomainPropertyStub;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Vector;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.DcfPageFormat;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;
import nlc.module.rdex.common.RdexWords2;

/***
 * 被ばく線量レポートを生成するクラスです。
 */
public class DtcReport1101{
	/**
	 * Target book that receives each page from newPage; it is set on every generateDoc call.
	 */
	DcfBook book;
	/**
	 * Emptied by clear; no method shown here adds to it.
	 */
	ArrayList repArrayList = new ArrayList();
	String title;
	/**
	 * Source of the name, the personal code and the class-1 group relation shown in the header; it
	 * must be set before createHeader runs.
	 */
	PsniPersonWrapper personWrapper;
	GrpmGroup section;
	RdexMeasurement measurement;
	RdmdDosimeter dosimeter;
	
	/**
	 * Optional free text that createDocumentElement2 prints in a borderless box eight rows tall;
	 * it is read only when that method runs, so it must be assigned beforehand.
	 */
	public String msg;
	
/**
 * 帳票界面の初期値を表す値です。
 */
	DcfPage defPage;
/**
 * 帳票において現在処理中の印刷ページです。
 */
	DcfPage page;
	
	DcfTextShape rectangleShape;
	/**
	 * Vertical cursor shared by the sections: newPage resets it to 0, and each section starts from
	 * it and stores its final y back into it.
	 */
	BcDouble yos1 = new BcDouble();
	   
   /***
    * コンストラクターです。
    */
	public DtcReport1101() {
		
	}

	/**
	 * Discards the previous template and builds a fresh report page, so every generateDoc call
	 * starts from the same blank page setup.
	 */
	public void clear() throws Exception {
		repArrayList.clear();
        defPage = DcfDocumentUtil.createReportPage();
        // Paper is fixed to the Japanese postcard media size, upright, so all hard-coded widths (up to 240
        // for the widest table) must fit within it.
        defPage.setPaperSize(MediaSize.Other.JAPANESE_POSTCARD,DcfPageFormat.PORTRAIT);
	}
   
	/**
	 * Entry point that renders one complete report into the given book; the fields it sets are
	 * read by every drawing method, so they must be assigned before newPage and the section calls.
	 */
	public void generateDoc(
			DcfBook book,
			String title, 
			PsniPersonWrapper personWrapper, 
			RdexMeasurement measurement, 
			RdmdDosimeter dosimeter
	) throws Exception{
		// Must run before newPage, which clones defPage; without it the first call would clone a
		// null template.
		clear();
		this.book = book;
		this.title = title;
		this.personWrapper = personWrapper;
		this.measurement = measurement;
		this.dosimeter = dosimeter;
		// Creates the page whose "ph" group both sections draw into, and resets yos1 to 0.
		newPage();
		// The header goes first because it leaves yos1 at its bottom edge, and
		// createDocumentElement2 starts 16 points below that.
		createHeader(page.getGroup("ph"));
		createDocumentElement2(page.getGroup("ph"));
	}
	
	/**
	 * Horizontal offset added to the left column x of every section; at 0 every table starts at
	 * the page group's x origin.
	 */
	double leftMargin = 0;
	
	/**
	 * Adds a clone of the template to the book and makes it the current page, so repeated calls
	 * give independent pages that share the same setup.
	 */
	protected void newPage() throws Exception {
		yos1.value = 0;
		page = (DcfPage) defPage.clone();
		book.addPage(page);
	}
	
	/***
	 * ヘッダを設定します。
	 */
	protected void createHeader(DcfShapeGroup shapeGroup)  throws Exception {
		// The title font size also serves as the top offset and as the spacing unit for the
		// header: the title sits at y=12, the first gap brings y to 12+12+4=28, and the second gap
		// brings it to 44, where the first info row starts.
		int titleFontSize = 12;
		final BcDouble yos2 = new BcDouble();
		yos2.value = titleFontSize; 
		
		// The title cell is 240 wide and 20 tall at the top-left, with no border, bold italic.
		DcfTextShape shape = new DcfTextShape();
		shape.getRectangle().setRect(0 + leftMargin, yos2.value, 240, 20);
		shape.setLine(false);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.BOLD|Font.ITALIC, titleFontSize); 
        shape.horizontalAlign = 0;
        shape.value = title;
		shapeGroup.addShape(shape);
		
		yos2.value = yos2.value + titleFontSize + 4; 
		// The panel's table model supplies the row order and labels; only column 3 of the three
		// keyed rows is filled here, and every column-3 value is later cast to BcConditionElement,
		// so any row holding another type would throw there.
		DtcGuestUIPropertyReport1101PersonInfoPanel personInfoPanel = new DtcGuestUIPropertyReport1101PersonInfoPanel();
		String propKey = null;
		String propVal = null;
        BcConditionElement condition = null;
		
		propKey = "guestUi/report1001/personNameIndex";
		// Row "personNameIndex" gets the localized full-name label paired with the person's basic
		// name.
		condition = new BcConditionElement(PsnPersonWords.getInstance().fullName.toString(), personWrapper.personBasic.name);
	    personInfoPanel.tableModel.setValueAt(condition, personInfoPanel.getRowIndexByKey(propKey), 3);
	    
		propKey = "guestUi/report1001/personCode01Index";
		// The personal code is read from personSummary.charKeys at the index that PsniConstants
		// maps from code class 21.
		int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(21);
		condition = new BcConditionElement(PsniWords.getInstance().個人コード１, personWrapper.personSummary.charKeys[charKeysIndex]);
	    personInfoPanel.tableModel.setValueAt(condition, personInfoPanel.getRowIndexByKey(propKey), 3);
	
		propKey = "guestUi/report1001/sectionNameIndex";
		// Assumes the person has a relation for group class 1; a null relation would throw when
		// its toDataId is read.
		GrpmRelation groupRelation01 = personWrapper.getGroupRelation(1);
		GrpmGroup group = GrpmGeneralStub.getInstance().getGroup(1, groupRelation01.toDataId);
		// If no group is found for the relation's target id, the label is still shown with an
		// empty value, so the row is never missing.
		if (group != null) {
			condition = new BcConditionElement(GrpmWords.getInstance().getGroupClassName(1), group.name);
		}
		else {
			condition = new BcConditionElement(GrpmWords.getInstance().getGroupClassName(1), "");
		}
	    personInfoPanel.tableModel.setValueAt(condition, personInfoPanel.getRowIndexByKey(propKey), 3);
		
		
	    // Sorts the rows on column 2 with the flag true; the order after this sort decides the
	    // top-to-bottom order of the printed entries.
	    BcTableUtil.sort(personInfoPanel.tableModel, true, new int[] {2});
	    
	    
	    // Copies the column-3 condition elements in their sorted row order, so drawing no longer
	    // depends on the table model.
	    Vector conditionList = new Vector();
	    for (int i=0; i<personInfoPanel.tableModel.getRowCount(); i++) {
	    	conditionList.add(personInfoPanel.tableModel.getValueAt(i, 3));
	    }
	    
		double rowHeight = 12;
		double vGap = 0;
		double hGap = 2;
		
		// Three columns: a label 80 wide at x=10, a colon 8 wide at x=90, and a value 200 wide at
		// x=98.
		double c1x = 10 + leftMargin;
		double c1w = 80;
		double c2x = c1x + c1w;
		double c2w = 8;
		double c3x = c2x + c2w;
		double c3w = 200;
		
		int fontSize = 9;
		boolean isBorder = false;
		
		// rowMax equals the number of entries, so rowCount reaches it only after the last entry
		// and all entries stay in one column; the shift branch would move every column right by
		// 80+8+200+2=290.
		final int rowMax = conditionList.size();
		int rowCount = 0;
		yos2.value = yos2.value + titleFontSize + 4;
		final double tmpY = yos2.value;
		for (int i=0; i<conditionList.size(); i++) {
			if (rowCount >= rowMax) {
				yos2.value = tmpY;

				c1x = c1x + c1w + c2w + c3w + hGap;
				c2x = c2x + c1w + c2w + c3w + hGap;
				c3x = c3x + c1w + c2w + c3w + hGap;
				rowCount = 0;
			}
			rowCount ++;
			
			// Each entry becomes one row of right-aligned italic label, a ":" cell and the plain
			// value, 12 points tall and without borders.
			condition = (BcConditionElement) conditionList.get(i);
			
			shape = new DcfTextShape();
			shape.getRectangle().setRect(c1x, yos2.value, c1w, rowHeight);
			shape.setLine(isBorder);
	        shape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, fontSize); 
	        shape.horizontalAlign = 4;
	        shape.value = condition.name;
			shapeGroup.addShape(shape);
			
			shape = new DcfTextShape();
			shape.getRectangle().setRect(c2x, yos2.value, c2w, rowHeight);
			shape.setLine(isBorder);
	        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
	        shape.value = ":";
			shapeGroup.addShape(shape);
			
			shape = new DcfTextShape();
			shape.getRectangle().setRect(c3x, yos2.value, c3w, rowHeight);
			shape.setLine(isBorder);
	        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
	        shape.value = condition.value;
			shapeGroup.addShape(shape);
			
			// With vGap 0, the rows stack exactly 12 apart; three entries starting at y=44 end at
			// y=80.
			yos2.value += rowHeight + vGap;
		}
		// Hands the header's bottom edge to the next section through the shared cursor.
		yos1.value = yos2.value;
	}
	
	/**
	 * Draws the bordered two-column table of the current measurement: period, elapsed time,
	 * dosimeter type and code, wearing position, dose rows, area, work purpose and note, then the
	 * optional message. It starts 16 below yos1 and leaves yos1 at the bottom of the reserved
	 * message area.
	 */
	protected void createDocumentElement2(DcfShapeGroup shapeGroup) throws Exception {
		//	今回の測定結果
		
		double rowHeight = 12;
		double vGap = 0;
		
		double c1x = 0 + leftMargin;
		double c1w = 80;
		double c2x = c1x + c1w;
		double c2w = 160;
		
		int fontSize = 8;
		boolean isBorder = true;
		
		final BcDouble yos2 = new BcDouble();
		// A local cursor is used so the dose helpers can advance it in place through the shared
		// BcDouble reference.
		yos2.value = yos1.value + 16;

		DcfTextShape shape = new DcfTextShape();
		// The section title spans both columns (80+160=240) and has no border; the 12-point row
		// plus an 8-point gap moves the first data row 20 below it.
		shape.getRectangle().setRect(c1x, yos2.value, c1w + c2w, rowHeight);
		shape.setLine(false);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, fontSize); 
        shape.horizontalAlign = 0;
        shape.value = "【今回の測定結果】";
		shapeGroup.addShape(shape);
		
		yos2.value += (rowHeight + vGap) + 8 ;
		
        shape = new DcfTextShape();
		shape.getRectangle().setRect(c1x, yos2.value, c1w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, fontSize); 
        shape.horizontalAlign = 4;
        shape.value = "使用／測定期間";
        shapeGroup.addShape(shape);

		shape = new DcfTextShape();
		shape.getRectangle().setRect(c2x, yos2.value, c2w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
        // The dates are joined through their string form; the exact format depends on the date
        // type's toString.
        shape.value = measurement.startDate + " ～ " + measurement.endDate;
        shapeGroup.addShape(shape);
  
        yos2.value += rowHeight;

		shape = new DcfTextShape();
		shape.getRectangle().setRect(c1x, yos2.value, c1w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, fontSize); 
        shape.horizontalAlign = 4;
        shape.value = "経過時間";
        shapeGroup.addShape(shape);

		shape = new DcfTextShape();
		shape.getRectangle().setRect(c2x, yos2.value, c2w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
		// Elapsed time is the millisecond span between start and end dates, turned into display
		// text by BcTimeUtil.getTermString.
		long milliSecounds = BcTimeUtil.periodMilliSecounds(measurement.startDate, measurement.endDate);
        shape.value = BcTimeUtil.getTermString(milliSecounds);
        shapeGroup.addShape(shape);
        
        yos2.value += rowHeight + vGap;
        
		shape = new DcfTextShape();
		shape.getRectangle().setRect(c1x, yos2.value, c1w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, fontSize); 
        shape.horizontalAlign = 4;
        shape.value = RdexWords.getInstance().線量計種別;
        shapeGroup.addShape(shape);

		shape = new DcfTextShape();
		shape.getRectangle().setRect(c2x, yos2.value, c2w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
		// The type name is looked up by id and left blank when the stub returns null, so an
		// unknown id still yields an empty bordered cell.
		RdexDosimeterType dosimeterType = RdexGeneralStub.getInstance().getDosimeterType(measurement.dosimeterTypeId);
		if (dosimeterType != null) {
			shape.value = dosimeterType.name;
		}
		else {
			shape.value = "";
		}
        shapeGroup.addShape(shape);
        
        yos2.value += rowHeight + vGap;
        
		shape = new DcfTextShape();
		shape.getRectangle().setRect(c1x, yos2.value, c1w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, fontSize); 
        shape.horizontalAlign = 4;
        shape.value = RdexWords.getInstance().線量計コード;
        shapeGroup.addShape(shape);

		shape = new DcfTextShape();
		shape.getRectangle().setRect(c2x, yos2.value, c2w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
        shape.value = dosimeter.code;
        shapeGroup.addShape(shape);
  
        yos2.value += rowHeight + vGap;
        
		shape = new DcfTextShape();
		shape.getRectangle().setRect(c1x, yos2.value, c1w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, fontSize); 
        shape.horizontalAlign = 4;
        shape.value = RdexWords.getInstance().線量計装着部位;
        shapeGroup.addShape(shape);

		shape = new DcfTextShape();
		shape.getRectangle().setRect(c2x, yos2.value, c2w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
		// The wearing position is resolved the same way as the dosimeter type, and left blank when
		// the lookup returns null.
		RdexWearingPosition wearingPosition = RdexGeneralStub.getInstance().getWearingPosition(measurement.wearingPositionId);
		if (wearingPosition != null) {
			shape.value = wearingPosition.name;
		}
		else {
			shape.value = "";
		}
        shapeGroup.addShape(shape);
        
        
        yos2.value += rowHeight + vGap;
        
        // Only type ids 101, 211 and 212 add dose rows; any other id adds none, and the area row
        // follows directly beneath the wearing position.
        switch (measurement.dosimeterTypeId) {
			case 101: {
				createDoseValueElementDis(shapeGroup, yos2);
				break;
			}
			case 211:
			case 212: {
				createDoseValueElementZp141(shapeGroup, yos2);
				break;
			}
		}

		shape = new DcfTextShape();
		shape.getRectangle().setRect(c1x, yos2.value, c1w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, fontSize); 
        shape.horizontalAlign = 4;
        shape.value = EntpWords.getInstance().区域;
        shapeGroup.addShape(shape);

        shape = new DcfTextShape();
		shape.getRectangle().setRect(c2x, yos2.value, c2w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
        // The area name is looked up by areaId and left blank when the lookup returns null.
        EntpArea area = EntpGeneralStub.getInstance().getArea(measurement.areaId);
        if (area != null) {
            shape.value = area.name;
        }
        else {
            shape.value = "";
        }
        shapeGroup.addShape(shape);

        yos2.value += rowHeight + vGap;
  
        
        shape = new DcfTextShape();
		shape.getRectangle().setRect(c1x, yos2.value, c1w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, fontSize); 
        shape.horizontalAlign = 4;
        shape.value = RdwkWords.getInstance().作業内容;
        shapeGroup.addShape(shape);

        shape = new DcfTextShape();
		shape.getRectangle().setRect(c2x, yos2.value, c2w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
        shape.value = measurement.purpose;
        shapeGroup.addShape(shape);

        yos2.value += rowHeight + vGap;
 
        //	特記 特記内容
        
		shape = new DcfTextShape();
		shape.getRectangle().setRect(c1x, yos2.value, c1w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, fontSize); 
        shape.horizontalAlign = 4;
        shape.value = BcWords.getInstance().note;
        shapeGroup.addShape(shape);

        shape = new DcfTextShape();
		shape.getRectangle().setRect(c2x, yos2.value, c2w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
        shape.value = measurement.note;
        shapeGroup.addShape(shape);

        yos2.value += rowHeight + vGap;

        // A second advance leaves one empty 12-point row between the note and the message.
        yos2.value += rowHeight + vGap;
        
        //	メッセージ
        if (!BcStringUtil.isEmpty(msg)) {
			shape = new DcfTextShape();
			// The message box spans both columns and is 8 rows (96 points) tall.
			shape.getRectangle().setRect(c1x, yos2.value, c1w + c2w, rowHeight * 8);
			shape.setLine(false);
	        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
	        shape.horizontalAlign = 2;
	        shape.value = msg;
	        shapeGroup.addShape(shape);
        }
        // The 96 points are reserved whether or not a message was drawn, so the end position does
        // not depend on msg.
        yos2.value += rowHeight * 8 + vGap;

        // Publishes the section's end position for any later section.
        yos1.value = yos2.value;
	}
	
	/**
	 * Draws the dose block used for type id 101: a label cell three rows tall on the left and a
	 * grid of column headers, depth rows and mSv values to its right. It advances the caller's
	 * cursor by 24 for two rows, then by 12 more after the depth rows.
	 */
	protected void createDoseValueElementDis(DcfShapeGroup shapeGroup, BcDouble yos2) throws Exception {
		double rowHeight = 12;
		double vGap = 0;
		
		// Column widths 80+60+50+50 total 240, the same width as the two-column table that hosts
		// this block.
		double c1x = 0 + leftMargin;
		double c1w = 80;
		double c2x = c1x + c1w;
		double c2w = 60;
		double c3x = c2x + c2w;
		double c3w = 50;
		double c4x = c3x + c3w;
		double c4w = 50;
		
		
		int fontSize = 8;
		boolean isBorder = true;

		DcfTextShape shape = null;
		shape = new DcfTextShape();
		// The label cell is 36 points tall so that it sits beside the header row and both depth
		// rows.
		shape.getRectangle().setRect(c1x, yos2.value, c1w, rowHeight*3);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, fontSize); 
		shape.verticalAlign = 0;
        shape.horizontalAlign = 4;
        shape.value = RdexWords.getInstance().被ばく線量 + " (" + "mSv" + ")";
        shapeGroup.addShape(shape);
        
		shape = new DcfTextShape();
		shape.getRectangle().setRect(c2x, yos2.value, c2w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
        shape.value = "";
        shapeGroup.addShape(shape);
        
        shape = new DcfTextShape();
		shape.getRectangle().setRect(c3x, yos2.value, c3w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
        shape.value = RdexWords2.getInstance().rayTypeXGamma;
        shapeGroup.addShape(shape);

        shape = new DcfTextShape();
		shape.getRectangle().setRect(c4x, yos2.value, c4w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
        shape.horizontalAlign = 0;
        // The second dose column is headed with the beta label only when the dosimeter's
        // calculationMode is 21; otherwise its header is blank, but its values are still printed
        // below.
        if (dosimeter.calculationMode == 21) {
	        shape.value = RdexWords2.getInstance().rayTypeBeta;
        }
        else {
        	shape.value = "";
        }
        shapeGroup.addShape(shape);

		// Moves past the header row; the depth rows start at the value columns' x, so the tall
		// label cell stays to their left.
		yos2.value += rowHeight + vGap;
		
		shape = new DcfTextShape();
		shape.getRectangle().setRect(c2x, yos2.value, c2w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, fontSize); 
        shape.horizontalAlign = 4;
        shape.value = "H " + RdexWords2.getInstance().depth1;
        shapeGroup.addShape(shape);
        
        shape = new DcfTextShape();
		shape.getRectangle().setRect(c3x, yos2.value, c3w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
        // The depth1 row shows the first and second columns of doses[0], each formatted as mSv
        // text by the dose object.
        shape.value = measurement.doses[0][0].get_mSv_text();
        shapeGroup.addShape(shape);
		
        shape = new DcfTextShape();
		shape.getRectangle().setRect(c4x, yos2.value, c4w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
        shape.value = measurement.doses[0][1].get_mSv_text();
        shapeGroup.addShape(shape);
		
		yos2.value += rowHeight + vGap;
		
		shape = new DcfTextShape();
		shape.getRectangle().setRect(c2x, yos2.value, c2w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, fontSize); 
        shape.horizontalAlign = 4;
        shape.value = "H " + RdexWords2.getInstance().depth7;
        shapeGroup.addShape(shape);
        
        shape = new DcfTextShape();
		shape.getRectangle().setRect(c3x, yos2.value, c3w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
        // The depth7 row reads doses[2]; both indexes must be present in measurement.doses or the
        // array access throws.
        shape.value = measurement.doses[2][0].get_mSv_text();
        shapeGroup.addShape(shape);

        shape = new DcfTextShape();
		shape.getRectangle().setRect(c4x, yos2.value, c4w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
        shape.value = measurement.doses[2][1].get_mSv_text();
        shapeGroup.addShape(shape);
		
		yos2.value += rowHeight + vGap;
	}
	
	/**
	 * Draws the dose block used for type ids 211 and 212. Its layout matches the type-101 block,
	 * but it has only the depth1 row, so it advances the caller's cursor by 24 in total.
	 */
	protected void createDoseValueElementZp141(DcfShapeGroup shapeGroup, BcDouble yos2) throws Exception {
		double rowHeight = 12;
		double vGap = 0;
		
		double c1x = 0 + leftMargin;
		double c1w = 80;
		double c2x = c1x + c1w;
		double c2w = 60;
		double c3x = c2x + c2w;
		double c3w = 50;
		double c4x = c3x + c3w;
		double c4w = 50;

		
		int fontSize = 8;
		boolean isBorder = true;
		
		DcfTextShape shape = null;

		shape = new DcfTextShape();
		// The label cell is 24 points tall so that it sits beside the header row and the depth1 row.
		shape.getRectangle().setRect(c1x, yos2.value, c1w, rowHeight*2);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, fontSize); 
		shape.verticalAlign = 0;
        shape.horizontalAlign = 4;
        shape.value = RdexWords.getInstance().被ばく線量 + " (" + "mSv" + ")";
        shapeGroup.addShape(shape);
        
		shape = new DcfTextShape();
		shape.getRectangle().setRect(c2x, yos2.value, c2w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
        shape.value = "";
        shapeGroup.addShape(shape);
        
        shape = new DcfTextShape();
		shape.getRectangle().setRect(c3x, yos2.value, c3w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
        shape.value = RdexWords2.getInstance().rayTypeXGamma;
        shapeGroup.addShape(shape);

        shape = new DcfTextShape();
		shape.getRectangle().setRect(c4x, yos2.value, c4w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
        shape.horizontalAlign = 0;
        if (dosimeter.calculationMode == 21) {
	        shape.value = RdexWords2.getInstance().rayTypeBeta;
        }
        else {
        	shape.value = "";
        }
        shapeGroup.addShape(shape);

		yos2.value += rowHeight + vGap;
		
		shape = new DcfTextShape();
		shape.getRectangle().setRect(c2x, yos2.value, c2w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, fontSize); 
        shape.horizontalAlign = 4;
        shape.value = "H " + RdexWords2.getInstance().depth1;
        shapeGroup.addShape(shape);
        
        shape = new DcfTextShape();
		shape.getRectangle().setRect(c3x, yos2.value, c3w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
        // Values are taken from doses[0][0] and doses[0][1], in the same mSv text form as the
        // type-101 block.
        shape.value = measurement.doses[0][0].get_mSv_text();
        shapeGroup.addShape(shape);
		
        shape = new DcfTextShape();
		shape.getRectangle().setRect(c4x, yos2.value, c4w, rowHeight);
		shape.setLine(isBorder);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
        shape.value = measurement.doses[0][1].get_mSv_text();
        shapeGroup.addShape(shape);
		
		yos2.value += rowHeight + vGap;
	}
	
	/**
	 * Draws the yearly totals table below yos1: time total, count total, accumulated dose in mSv
	 * and, when a maximum is configured, its percentage. The rows are built first as label/value
	 * pairs and then drawn as bordered two-column rows 16 tall.
	 */
	protected void createDocumentElement3(DcfShapeGroup shapeGroup) throws Exception {
		

		ArrayList conditionList = new ArrayList();
		// The fiscal year of the measurement start date is found using the business context's
		// fiscal-year start month.
		int fiscalYear = BcTimeUtil.toFiscalYear(BcTimeUtil.toCalendar(measurement.startDate), EntpBusinessContext.getInstance().startMonthIdOfFiscalYear);
		BcTimeUtil.toString(BcTimeUtil.toFiscalYearStart(fiscalYear, EntpBusinessContext.getInstance().startMonthIdOfFiscalYear), "yyyy/MM/dd");
		RdexEvaluationSummary evaluationSum = new RdexEvaluationSummary();
		
		conditionList.add(new BcConditionElement("使用時間累計", "???"));
		// The count and dose come from a newly constructed summary, so they reflect its default
		// state.
		conditionList.add(new BcConditionElement("使用回数累計", evaluationSum.dataCount + " 回"));
		RdexDose dose = new RdexDose();
		dose.setValue(evaluationSum.doses[0]);
		conditionList.add(new BcConditionElement(BcStringUtil.marge2(RdexWords2.getInstance().積算線量) + " (" + "mSv" + ")", dose.getText(0)));
		// The maximum is read from a domain property with default "0", and the percentage row is
		// added only when the parsed value is above 0, which also prevents division by zero.
		double doseMax = BcNumberUtil.parseDouble(ZScfDomainPropertyStub.getInstance().getDomainProperty(RdmdConstants.SPK_dt_doseSummaryMax, "0"));
		if (doseMax > 0) {
			double summary = 0.0;
			try {
				// Uses the integer part of the uSv value; if reading it throws, summary stays 0.0
				// and the row shows 0.0 (%).
				summary = dose.uSv.intValue();
			} catch (Exception e) {}
			// Worked example: summary 1500 and doseMax 20000 give 1500/20000*100 = 7.5, printed as
			// "7.5 (%)" with no rounding.
			String numVal = Double.toString(summary/doseMax*100.0);
			conditionList.add(new BcConditionElement("許容値に対する割合", numVal + " (%)"));
		}

		double rowHeight = 16;
		double vGap = 0;
		double hGap = 2;
		double c1x = 0;
		double c1w = 80;
		double c2x = c1x + c1w;
		double c2w = 160;
		
		
		
		boolean isBorder = true;
		
		int fontSize = 9;

		final BcDouble yos2 = new BcDouble();
		// Starts 16 below the previous section; the title row then advances only 12 even though
		// rows here are 16 tall.
		yos2.value = yos1.value + 16;
		
		
		
		
        DcfTextShape shape = new DcfTextShape();
		shape.getRectangle().setRect(c1x, yos2.value, c1w + c2w, rowHeight);
		shape.setLine(false);
        shape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, fontSize); 
        shape.horizontalAlign = 0;
        shape.value = "【年間積算の情報】";
		shapeGroup.addShape(shape);
		// With rowHeight 16, four rows starting at y take up y to y+64.
		yos2.value += 12;
        
		for (int i=0; i<conditionList.size(); i++) {
			BcConditionElement condition = (BcConditionElement) conditionList.get(i);
			
	        shape = new DcfTextShape();
			shape.getRectangle().setRect(c1x, yos2.value, c1w, rowHeight);
			shape.setLine(isBorder);
	        shape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, fontSize); 
			shape.horizontalAlign = 4;
	        shape.value = condition.name;
			shapeGroup.addShape(shape);
	
			shape = new DcfTextShape();
			shape.getRectangle().setRect(c2x, yos2.value, c2w, rowHeight);
			shape.setLine(isBorder);
	        shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize); 
	        shape.value = condition.value;
			shapeGroup.addShape(shape);
			
			yos2.value += rowHeight + vGap;
		}
		
		// Stores the bottom of this table in the shared cursor, so any later section starts below
		// it.
		yos1.value = yos2.value;
	}
}
