/*
 * Read-only display of a handled-substance header. setComponent1 lays out a left column with the
 * id, two substance codes on one row, the substance attribute and the name. setComponent2 places
 * the responsible person in a right column that starts at x 460 and aligns with the first row. The
 * constructor runs both layouts and then sets the whole panel non-editable. setShhd copies the
 * header's values into the controls.
 */
package ext.module.sbhd.swg;

import ext.lib.swg.SwgDateTimeField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniPersonControl;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.swg.SbabSubsAttrControl;
import ext.module.sbhd.common.SbhdWords;
import ext.module.sbhd.model.SbhdShhd;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class SbhdShhdInfoPanel extends SwgPanel {

	private static final long serialVersionUID = 7881353058620410608L;

	SwgTextField idField 		= new SwgTextField();	// 取扱物質ID
	SwgTextField code01Field 	= new SwgTextField();	// 物質コード１
	SwgTextField code02Field 	= new SwgTextField();	// 物質コード２
	SbabSubsAttrControl substanceAttributeControl = new SbabSubsAttrControl();	// 物質属性
	SwgTextField nameField 		= new SwgTextField();	// 名称
	SwgDateTimeField entryDateTimeField = new SwgDateTimeField(2);	// 登録日
	PsniPersonControl personControl = new PsniPersonControl(PsniGeneralSutb.getInstance().getSelectPersonDialog());	// 取扱責任者
	SwgTextField noteField 		= new SwgTextField();	// 備考

	/*
	 * 構築
	 */
	public SbhdShhdInfoPanel() throws Exception {
		setComponent1();
		setComponent2();
		// This runs after both layout methods so that the controls they added are already in the
		// panel.
		SwgUtil.setEditable(this, false);
	}

	/*
	 * コンポーネント
	 */
	protected void setComponent1(){

		int fh = SwgUtil.getTextFieldHeight(getFont(), null);
		int bh = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int v = SwgUtil.getRowGap(getFont());
		int h = SwgUtil.getColGap(getFont());

		int ix = 0;
		int ax = 100;
		int hx = ix + ax + h;
		int gy = fh;

		//
		SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().取扱物質ID, SwingConstants.RIGHT), ix, gy, ax, fh);
		SwgUtil.setLocation(this, idField, hx, gy, 60, fh);
		gy += fh + v;

		//
		SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().物質コード１, SwingConstants.RIGHT), ix, gy, ax, fh);
		SwgUtil.setLocation(this, code01Field, hx, gy, 120, fh);
		// Code 2 shares the row, shifted 240 pixels right. With h=4, code 1's field spans 104 to
		// 224, and code 2's label starts at 240.
		SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().物質コード２, SwingConstants.RIGHT), ix+240, gy, ax, fh);
		SwgUtil.setLocation(this, code02Field, hx+240, gy, 120, fh);
		gy += fh + v;

		//
		SwgUtil.setLocation(this, new JLabel(SbabWords.getInstance().物質属性, SwingConstants.RIGHT), ix, gy, ax, bh);
		SwgUtil.setLocation(this, substanceAttributeControl, hx, gy, 360, bh);
		gy += bh + v;

		//
		SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().物質名, SwingConstants.RIGHT), ix, gy, ax, fh);
		SwgUtil.setLocation(this, nameField, hx, gy, 360, fh);
	}

	/*
	 * コンポーネント
	 */
	protected void setComponent2(){

		int fh = SwgUtil.getTextFieldHeight(getFont(), null);
		int bh = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int v = SwgUtil.getRowGap(getFont());
		int h = SwgUtil.getColGap(getFont());

		int ix = 460;
		int ax = 100;
		int hx = ix + ax + h;
		// gy is reset to the first-row position so the right column lines up with the id row on
		// the left.
		int gy = fh;

		// 取扱責任者
		SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().取扱責任者, SwingConstants.RIGHT), ix, gy, ax, bh);
		SwgUtil.setLocation(this, personControl, hx, gy, 360, bh);
	}

	/*
	 * 取扱物質セット
	 */
	public void setShhd(SbhdShhd shhd) throws Exception {
		// shhd must not be null. The id is shown as plain decimal text, and the attribute and
		// person are set by id so their controls resolve what they display.
		idField.setText(Integer.toString(shhd.id));
		substanceAttributeControl.setDataId(shhd.subsAttrId);
		code01Field.setText(shhd.code01);
		code02Field.setText(shhd.code02);
		nameField.setText(shhd.name);
		personControl.setDataId(shhd.personId);
		noteField.setText(shhd.note);
	}
}
