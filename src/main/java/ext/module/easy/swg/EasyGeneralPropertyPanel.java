/*
 * Property editor tab titled "一般" that places labelled rows at fixed pixel positions and moves
 * their values between the fields and a ZScfIntProperties store. setProperty fills each field from
 * its key, using a default where one is given, and storeProperty writes the fields back. Two
 * values are converted on the way: the account-mode combo index becomes the string "single" or
 * "plural", and the fiscal start month is shown 1-based but stored as a 0-based id.
 * evaluatePropertyValue adds no messages.
 */
package ext.module.easy.swg;

import ext.base.core.BcNumberUtil;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.entp.common.EntpConstants;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.swg.PsniAuthorityControl;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * 一般属性の編集パネルです。
 */
public class EasyGeneralPropertyPanel extends SwgPanel implements IswgIntPropertyEditor {


	//==============================================================
	// コンポーネント定義
	//--------------------------------------------------------------
	
	JComboBox userAcountMode = new JComboBox();
	SwgNumberField personIdAtSingleUserField = new SwgNumberField(-1, 0, false, "-1");
	PsniAuthorityControl authoritySelectControl = new PsniAuthorityControl();
	SwgTextField userOrgNameField = new SwgTextField(); //ユーザー組織名
	
	SwgNumberField startMonthOfFiscalYearField = new SwgNumberField(2, 0, false, "0");
	SwgNumberField startFiscalYearField = new SwgNumberField(4, 0, false, "0");
	SwgNumberField currentFiscalYearField = new SwgNumberField(4, 0, false, "0");
	SwgTextField enterpriseGivenNameField = new SwgTextField(); //事業所呼称
	
	
	//==============================================================
	// コンストラクタ
	//--------------------------------------------------------------

	public EasyGeneralPropertyPanel() throws Exception {
		setComponent();
		
	}
	
	// コンポーネントの配置設定
	protected void setComponent() {
		// Text-field height is used for most rows, and browse-button height is used for the
		// authority row because that control is sized by the button height.
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		// Labels sit at x 8 with width 180, and fields start at c2x = 8 + 180 + colGap. For
		// example, a colGap of 4 puts every field at x 192.
		int c1x = 8;
		int c1w = 180;
		int c2x = c1x + c1w + colGap;
		
		// The first row is at y 16. Each later row moves down by the previous row's height plus
		// rowGap, so after the authority row the step uses rowHeight2.
		int ly = 16;
		SwgUtil.setLocation(this, new JLabel("ユーザ（組織、企業）名", JLabel.TRAILING), 
				c1x, ly, 
				c1w, rowHeight);
		SwgUtil.setLocation(this, userOrgNameField, 
				c2x, ly, 
				400, rowHeight);
		
		ly = ly + rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("利用ユーザ数", JLabel.TRAILING), 
				c1x, ly, 
				c1w, rowHeight);
		SwgUtil.setLocation(this, userAcountMode,
				c2x, ly, 
				240, rowHeight);
		// The item order is a rule: index 0 means single and index 1 means plural, matching the
		// switch in storeProperty and the test in setProperty.
		userAcountMode.addItem("１個人（ログイン不要）");
		userAcountMode.addItem("複数（要ログイン）");
		
		ly = ly + rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("１個人の際の個人ID", JLabel.TRAILING), 
				c1x, ly, 
				c1w, rowHeight);
		SwgUtil.setLocation(this, personIdAtSingleUserField,
				c2x, ly, 
				80, rowHeight);
		
		ly = ly + rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("デフォルトの権限", JLabel.TRAILING), 
				c1x, ly, 
				c1w, rowHeight2);
		SwgUtil.setLocation(this, authoritySelectControl,
				c2x, ly, 
				360, rowHeight2);
		
		// The step after the authority row uses rowHeight2, because that row was laid out with the
		// taller height.
		ly = ly + rowHeight2 + rowGap;
		SwgUtil.setLocation(this, new JLabel("期首月（例：4）", JLabel.TRAILING), 
				c1x, ly, 
				c1w, rowHeight);
		SwgUtil.setLocation(this, startMonthOfFiscalYearField,
				c2x, ly, 
				20, rowHeight);
		
		ly = ly + rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("開始年度（例：1995）", JLabel.TRAILING), 
				c1x, ly, 
				c1w, rowHeight);
		SwgUtil.setLocation(this, startFiscalYearField,
				c2x, ly, 
				40, rowHeight);
		
		ly = ly + rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("システム現在年度（例：1999）", JLabel.TRAILING), 
				c1x, ly, 
				c1w, rowHeight);
		SwgUtil.setLocation(this, currentFiscalYearField,
				c2x, ly, 
				40, rowHeight);
		
		ly = ly + rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("事業所呼称", JLabel.TRAILING), 
				c1x, ly, 
				c1w, rowHeight);
		SwgUtil.setLocation(this, enterpriseGivenNameField,
				c2x, ly, 
				120, rowHeight);
		
	}
	
	
	//==============================================================
	// プロパティシステム用指定メソッド
	//--------------------------------------------------------------

	@Override
	public String getTitle() {
		return "一般";
	}

	@Override
	public void evaluatePropertyValue(List msgList) {

	}

	@Override
	public void storeProperty(ZScfIntProperties intProps) throws Exception {
		intProps.put(EntpConstants.SPK_userOrgName, userOrgNameField.getText());
		
		// Index 1 stores "plural". Any other index, including -1 when nothing is selected, stores
		// "single".
		switch (userAcountMode.getSelectedIndex()) {
		case 1: // plural
			intProps.put(PsniConstants.SPK_userAcountMode, "plural");
			break;
		default: // single
			intProps.put(PsniConstants.SPK_userAcountMode, "single");
		}
		// The person id is stored as the raw field text.
		intProps.put(PsniConstants.SPK_personIdAtSingleUserMode, personIdAtSingleUserField.getText());
		intProps.put(PsniConstants.SPK_defaultAuthority, authoritySelectControl.getAuthorityId());
		
		// The month is entered 1-based and stored as a 0-based id: entering 4 stores "3".
		int startMonthIdOfFiscalYear = BcNumberUtil.parseInteger(startMonthOfFiscalYearField.getText());
		intProps.put(EntpConstants.SPK_startMonthIdOfFiscalYear, Integer.toString(startMonthIdOfFiscalYear - 1));
		intProps.put(EntpConstants.SPK_startFiscalYear, startFiscalYearField.getText());
		intProps.put(EntpConstants.SPK_currentFiscalYear, currentFiscalYearField.getText());
		
		intProps.put(EntpConstants.SPK_enterpriseGivenName, enterpriseGivenNameField.getText());
	}

	@Override
	public void setProperty(ZScfIntProperties intProps) throws Exception {
		userOrgNameField.setText(intProps.get(EntpConstants.SPK_userOrgName, ""));
		
		// Any stored value other than "plural", including a missing key that yields the default
		// "", selects index 0 (single).
		String tmpStr = intProps.get(PsniConstants.SPK_userAcountMode, "");
		if (tmpStr.equals("plural")) 
			userAcountMode.setSelectedIndex(1);
		else 
			userAcountMode.setSelectedIndex(0);
		personIdAtSingleUserField.setText(intProps.get(PsniConstants.SPK_personIdAtSingleUserMode, "-1"));
		authoritySelectControl.setDataId(
				BcNumberUtil.parseInteger(intProps.get(PsniConstants.SPK_defaultAuthority, "-1")));
		
		// This reverses the conversion in storeProperty. A stored "3" shows 4, and a missing key
		// defaults to "-1", which shows 0.
		int startMonthIdOfFiscalYear = BcNumberUtil.parseInteger(
				intProps.get(EntpConstants.SPK_startMonthIdOfFiscalYear, "-1"));
		startMonthOfFiscalYearField.setText(Integer.toString(startMonthIdOfFiscalYear + 1));
		startFiscalYearField.setText(intProps.get(EntpConstants.SPK_startFiscalYear, "0"));
		currentFiscalYearField.setText(intProps.get(EntpConstants.SPK_currentFiscalYear, "0"));
		
		// Unlike the other reads, this one uses the one-argument get, which supplies no default
		// here.
		enterpriseGivenNameField.setText(intProps.get(EntpConstants.SPK_enterpriseGivenName));
	}

	@Override
	public Component getComponent() {
		// The panel itself is the editor component shown for this tab.
		return this;
	}


}
