/*
 * A read-only side panel that shows the current user's details. The constructor lays out the rows,
 * makes the panel's fields non-editable, fixes the preferred width at 320 and registers the panel
 * with the root panel's setListenersx. Which optional rows appear is read from the dose-term
 * properties XML only once, at construction. setData fills every field, whether visible or not,
 * from a PsniPersonWrapper and looks up both group names through GrpmGeneralStub.
 */
package ext.module.rdmd.guest;

import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgDateField;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.libx.person.common.PsnPersonWords;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.model.GrpmRelation;
import ext.module.grpm.stub.GrpmGeneralStub;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniPersonUtil;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.rdmd.bak.Dtc;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class DtcGuiPersonInformationPanel extends SwgPanel {
	SwgNumberField personIdField = new SwgNumberField(-1, 0, false, "-1");
	SwgTextField personNameField = new SwgTextField();
	SwgDateField birthdayField = new SwgDateField();
	SwgTextField sexField = new SwgTextField();
	SwgTextField personCode01Field = new SwgTextField();
	SwgTextField sectNameField = new SwgTextField();
	SwgTextField nlSectNameField = new SwgTextField();
	DtcGuiRootPanel pa;

	public DtcGuiPersonInformationPanel(DtcGuiRootPanel pa) throws Exception {
		this.pa = pa;
		setBorderTitle("使用者の個人情報", 16);
		this.setComponent();
		SwgUtil.setEditable(this, false);
		this.setPreferredSize(new Dimension(320, 0));
		pa.setListenersx(this);
	}

	/**
	 * Rows stack from y equal to one row height, and each row shown adds rowHeight plus rowGap, so
	 * hidden rows take no space. The id and code rows always appear. The name, birthday, sex,
	 * section and nlSection rows appear only when their visible node reads "true" in any case; a
	 * missing node yields "" and hides the row.
	 */
	protected void setComponent() throws Exception {
		int rowHeight = SwgUtil.getTextFieldHeight(pa.defaultFont, null);
		int rowGap = SwgUtil.getRowGap(pa.defaultFont);
		int colGap = SwgUtil.getColGap(pa.defaultFont);
		// The label column is the font's text-field width for 8 characters, while the id label
		// alone uses the width for 6.
		int c1x = 0, c1w = SwgUtil.getTextFieldWidth(pa.defaultFont, 8);
		int c2x = c1x + c1w + colGap;
		int ly = rowHeight;
		JLabel label;
		// 個人ID
		label = new JLabel(PsniWords.getInstance().個人ID, SwingConstants.RIGHT);
		label.setFont(pa.defaultFont);
		this.personIdField.setFont(pa.defaultFont);
		SwgUtil.setLocation(this, label, c1x, ly, SwgUtil.getTextFieldWidth(pa.defaultFont, 6), rowHeight);
		SwgUtil.setLocation(this, personIdField, c2x, ly, 80.0D, rowHeight);
		ly += rowHeight + rowGap;
		// 氏名
		String propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(), "guestUi/personInformation/personName/visible", "");
		if (Boolean.parseBoolean(propVal)) {
			label = new JLabel(PsnPersonWords.getInstance().fullName.toString(), SwingConstants.RIGHT);
			label.setFont(pa.defaultFont);
			this.personNameField.setFont(pa.defaultFont);
			SwgUtil.setLocation(this, label, c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(this, personNameField, c2x, ly, 140.0D, rowHeight);
			ly += rowHeight + rowGap;
		}
		// 生年月日
		propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(), "guestUi/personInformation/birthday/visible", "");
		if (Boolean.parseBoolean(propVal)) {
			label = new JLabel(PsnPersonWords.getInstance().birthday.toString(), SwingConstants.RIGHT);
			label.setFont(pa.defaultFont);
			this.birthdayField.setFont(pa.defaultFont);
			SwgUtil.setLocation(this, label, c1x, ly, c1w, rowHeight);
			// The birthday field takes its preferred width rather than a fixed number.
			SwgUtil.setLocation(this, birthdayField, c2x, ly, this.birthdayField.getPreferredSize().getWidth(), rowHeight);
			ly += rowHeight + rowGap;
		}
		// 性別
		propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(), "guestUi/personInformation/sex/visible", "");
		if (Boolean.parseBoolean(propVal)) {
			label = new JLabel(PsnPersonWords.getInstance().sex.toString(), SwingConstants.RIGHT);
			label.setFont(pa.defaultFont);
			this.sexField.setFont(pa.defaultFont);
			SwgUtil.setLocation(this, label, c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(this, sexField, c2x, ly, 60.0D, rowHeight);
			ly += rowHeight + rowGap;
		}
		// 個人コード１
		label = new JLabel(PsniWords.getInstance().個人コード１, SwingConstants.RIGHT);
		label.setFont(pa.defaultFont);
		this.personCode01Field.setFont(pa.defaultFont);
		SwgUtil.setLocation(this, label, c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, personCode01Field, c2x, ly, 140.0D, rowHeight);
		ly += rowHeight + rowGap;
		// 所属
		propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(), "guestUi/personInformation/section/visible", "");
		if (Boolean.parseBoolean(propVal)) {
			label = new JLabel(GrpmWords.getInstance().getGroupClassName(1), SwingConstants.RIGHT);
			label.setFont(pa.defaultFont);
			this.sectNameField.setFont(pa.defaultFont);
			SwgUtil.setLocation(this, label, c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(this, sectNameField, c2x, ly, 140.0D, rowHeight);
			ly += rowHeight + rowGap;
		}
		// 非部門
		propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(), "guestUi/personInformation/nlSection/visible", "");
		if (Boolean.parseBoolean(propVal)) {
			label = new JLabel(GrpmWords.getInstance().getGroupClassName(2), SwingConstants.RIGHT);
			label.setFont(pa.defaultFont);
			this.nlSectNameField.setFont(pa.defaultFont);
			SwgUtil.setLocation(this, label, c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(this, nlSectNameField, c2x, ly, 140.0D, rowHeight);
			ly += rowHeight + rowGap;
		}
	}

	/**
	 * Hidden fields are filled as well, so changing row visibility needs no change here.
	 */
	public void setData(PsniPersonWrapper personWrapper) throws Exception {
		this.personIdField.setText(Integer.toString(personWrapper.personBasic.getDataId()));
		this.personNameField.setText(personWrapper.personBasic.name);
		this.birthdayField.setYyyyMMdd(personWrapper.personBasic.birthday);
		this.sexField.setText(PsniPersonUtil.sexCodeToJpName(personWrapper.personBasic.sexCode));
		// The charKeys slot is chosen by PsniConstants from code class 21 rather than by a fixed
		// index.
		int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(21);
		this.personCode01Field.setText(personWrapper.personSummary.charKeys[charKeysIndex]);
		GrpmRelation groupRelation01 = personWrapper.getGroupRelation(1);
		// The relation returned for class 1 is dereferenced directly, so the wrapper must carry
		// one. A null group from the stub blanks the field, so the previous person's name does not
		// remain.
		GrpmGroup group01 = GrpmGeneralStub.getInstance().getGroup(1, groupRelation01.toDataId);
		if (group01 != null) {
			sectNameField.setText(group01.name);
		}
		else {
			sectNameField.setText("");
		}

		GrpmRelation groupRelation02 = personWrapper.getGroupRelation(2);
		// The same lookup for group class 2, shown in nlSectNameField.
		GrpmGroup group02 = GrpmGeneralStub.getInstance().getGroup(2, groupRelation02.toDataId);
		if (group02 != null) {
			nlSectNameField.setText(group02.name);
		}
		else {
			nlSectNameField.setText("");
		}
	}
}
