/*
 * Edit form for one SbhdShev record, with its SbhdShhd passed along for the quantity part: ID,
 * date-time, quantity, place, process, purpose and note. The constructor creates the controls,
 * makes the ID read-only and calls setComponent. setComponent places each right-aligned label in a
 * first column and its control in a second, at fixed coordinates. setShev fills the controls from
 * a record and getShev writes them back, so the pair round-trips every value except the ID.
 */
package ext.module.sbhd.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgDateTimeField;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.entp.swg.XXXEntpAreaControl;
import ext.module.sbhd.common.SbhdWords;
import ext.module.sbhd.model.SbhdShev;
import ext.module.sbhd.model.SbhdShhd;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

class ShcsubsDeletionMeinPanel extends SwgPanel
{

	//	共通コンポーネント
	SwgNumberField idField;

	SwgDateTimeField dateTimeField;

	SbhdQuantiyControl quantiyControl;

	XXXEntpAreaControl areaControl;
	
	SbhdProcessControl processControl;

	SbhdUsePurposeControl usePurposeControl;

	SwgTextField noteField;

	public ShcsubsDeletionMeinPanel() throws Exception
	{
		super();

		idField = new SwgNumberField(-1, 0, false, "0");

		dateTimeField = new SwgDateTimeField(2);
		quantiyControl = new SbhdQuantiyControl();
		areaControl = new XXXEntpAreaControl();
		processControl = new SbhdProcessControl();
		usePurposeControl = new SbhdUsePurposeControl();

		noteField = new SwgTextField();

		// The ID is display-only: setShev writes it and getShev never reads it back, so it cannot
		// be changed through this form.
		idField.setEditable(false);

		setComponent();
	}

	void setComponent() throws Exception
	{
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int c1x = 0;
		// The label column is as wide as a 14-character text field, and the controls start one
		// column gap to its right.
		int c1w = SwgUtil.getTextFieldSize(getFont(), 14).width;
		int c2x = c1x + c1w + colGap;

		//	取扱ID
		int ly = rowHeight;
		// ly starts at one row height, leaving that much empty space above the first row.
		SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().取扱ID, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, idField, c2x, ly, 60.0, rowHeight);

		ly += rowHeight + rowGap;
		//	取扱日時
		SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().取扱日時, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, dateTimeField, c2x, ly, -1.0, rowHeight);

		ly += rowHeight + rowGap;
		//	取扱数量
		SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().取扱数量, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, quantiyControl, c2x, ly, 300.0, rowHeight);

		// From the quantity row on, each step uses rowHeight2, the browse-button height, because
		// the later controls are placed with that height. For example, with rowHeight 20,
		// rowHeight2 24 and rowGap 4, the rows sit at y 20, 44, 68, then 96, 124, 152 and 180.
		ly += rowHeight2 + rowGap;
		//	場所
		SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().使用場所, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this, areaControl, c2x, ly, 360.0, rowHeight2);

		ly += rowHeight2 + rowGap;
		//	処理工程
		SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().処理工程, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this, processControl, c2x, ly, 360.0, rowHeight2);

		ly += rowHeight2 + rowGap;
		//	使用目的
		SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().使用目的, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, usePurposeControl, c2x, ly, 360.0, rowHeight2);

		ly += rowHeight2 + rowGap;
		//	注記
		SwgUtil.setLocation(this, new JLabel(BcWords.getInstance().note, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, noteField, c2x, ly, 400.0, rowHeight);
	}

	public void getDataCheckMessage(List msgList)
	{

	}

	/**
	 * Copies the controls into shev. quantiyControl receives both objects and sets its own values.
	 * Purpose is stored as a name in text01, while place and process are stored as ids.
	 */
	public void getShev(SbhdShhd shhd, SbhdShev shev) throws Exception
	{
		//	取扱日時
		shev.handlingTime = dateTimeField.getCalendar();

		//	数量
		quantiyControl.getData(shhd, shev);

		//	場所
		shev.areaId = areaControl.getDataId();

		//	処理工程
		shev.processId = processControl.getDataId();

		//	目的
		shev.text01 = usePurposeControl.getName();

		// 注記
		shev.note = noteField.getText();
	}

	/**
	 * Fills each control from shev, in the same order getShev reads them, and also shows the ID in
	 * the read-only field.
	 */
	public void setShev(SbhdShhd shhd, SbhdShev shev) throws Exception
	{
		//	取扱ID
		idField.setText(Integer.toString(shev.id));

		//	取扱日時
		dateTimeField.setCalendar(shev.handlingTime);

		//	数量
		quantiyControl.setData(shhd, shev);

		//	場所
		areaControl.setDataId(shev.areaId);

		//	処理工程
		processControl.setDataId(shev.processId);

		//	使用目的
		usePurposeControl.setName(shev.text01);

		// 注記
		noteField.setText(shev.note);
	}

}
