/*
 * Wizard step that identifies the person who will take the root panel's dosimeter. The left half
 * shows the read-only dosimeter code and a code entry field, and the right half holds an on-screen
 * keyboard that types into that field. Next, whether from the button or Enter, first refuses a
 * code that already has dosimeter use ids. It then either authenticates the code or, when
 * personAutoEntry is true in the dose-term properties, registers an unknown code as a new person.
 * Results go to pa as the next panel or as a warning option panel, all while holding pa.mon.
 */
package ext.module.rdmd.guest;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgKeyboardPanel;
import ext.lib.swg.SwgTenkeyListener;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.psni.common.PsniPersonUtil;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniAunthenticationSutb;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.bak.Dtc;
import ext.module.rdmd.stub.RdmdGenarlStub;
import ext.scf4.stub.ScfCalendarStub;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Document;

public class DtcGuiDiscriminatePersonPanel extends DtcGuiAbstractWizerdPanel {

	JLabel dosimeterCodeLabel = new JLabel("",SwingConstants.RIGHT);
	SwgTextField dosimeterCodeCodeField = new SwgTextField();
	JLabel discriminationCodeLabel = new JLabel("",SwingConstants.RIGHT);
	/**
	 * CodeField so that Enter is acted on at key release rather than key press.
	 */
	CodeField discriminationCodeField = new CodeField();
	SwgKeyboardPanel keyboardPanel = new SwgKeyboardPanel();
	SwgButton clearButton = new SwgButton("クリア");
	SwgButton addPersonButton = new SwgButton("個人の新規登録");
	JPanel panel1 = new JPanel();
	boolean focusFlag;
	/**
	 * Outer-panel reference that CodeField uses to check the step is showing before acting on
	 * Enter.
	 */
	DtcGuiDiscriminatePersonPanel tmpThis = this;

	/**
	 * <p>
	 * 生成します。
	 */
	public DtcGuiDiscriminatePersonPanel() throws Exception {
	}

	/**
	 * super must run first because it builds the title and attaches centerPanel. centerPanel is
	 * then split into two equal columns: panel1 for the fields, and the keyboard framed by a
	 * 40-pixel west spacer and 20-pixel north and south spacers.
	 */
	public void setDtcGuiRootPanel(DtcGuiRootPanel pa) throws Exception {
		super.setDtcGuiRootPanel(pa);
		setBorderSize(140,68,2,2);
		centerPanel.setLayout(new GridLayout(1,2));
		centerPanel.add(panel1);
		JPanel tenkyBasePanel = new JPanel();
		tenkyBasePanel.setLayout(new BorderLayout());
		JPanel tkWestPanel = new JPanel();
		tkWestPanel.setPreferredSize(new Dimension(40,0));
		tenkyBasePanel.add(tkWestPanel,BorderLayout.WEST);
		JPanel tkNorthPanel = new JPanel();
		tkNorthPanel.setPreferredSize(new Dimension(0,20));
		tenkyBasePanel.add(tkNorthPanel,BorderLayout.NORTH);
		JPanel tkSouthPanel = new JPanel();
		tkSouthPanel.setPreferredSize(new Dimension(0,20));
		tenkyBasePanel.add(tkSouthPanel,BorderLayout.SOUTH);
		String propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),"guestUi/discriminatePerson/account/keyboardType");
		// 1 is passed to BcNumberUtil.parseInt as the default for the keyboard type read from the
		// properties.
		int keyboarType = BcNumberUtil.parseInt(propVal,1);
		keyboardPanel.setKeyboardType(keyboarType);
		keyboardPanel.setFont(pa.keyboardFont);
		tenkyBasePanel.add(keyboardPanel, BorderLayout.CENTER);
		centerPanel.add(tenkyBasePanel);
		discriminationCodeField.setSelectAllAtFocusGaindValid(false);
		// Enter on the code field runs the same check as the next button.
		discriminationCodeField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent ev) {
				switch(ev.getKeyCode()) {
					case KeyEvent.VK_ENTER:
						nextButtonAction();
						break;
				}
			}
		});
		discriminationCodeField.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent ev) {
				// Next is enabled only while the field holds at least one character, and this is
				// re-evaluated on every caret move.
				nextButton.setEnabled(discriminationCodeField.getText().length() > 0);
			}
		});
		discriminationCodeField.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent ev) {
				focusFlag = true;
			}
			public void focusLost(FocusEvent ev) {
			}
		});
		// The on-screen keyboard inserts its text at the caret of the code field
		keyboardPanel.addTenkeyListener(new SwgTenkeyListener() {
			public void pressed(String str) {
				try {
					discriminationCodeField.requestFocus();
					int caretPos = discriminationCodeField.getCaretPosition();
					// An empty field forces insertion at 0. Otherwise the text goes in at the
					// caret: caret 2 in "AB9" with "x" gives "ABx9". A failed insert, such as a
					// bad offset, is only logged at debug level and that key press is lost.
					if(BcStringUtil.isEmpty(discriminationCodeField.getText())) {
						caretPos = 0;
					}
					discriminationCodeField.setCaretPosition(caretPos);
					Document doc = discriminationCodeField.getDocument();
					doc.insertString(caretPos,str,null);
				}
				catch(Exception ex) {
					BcLogUtil.debug(ex);
				}
			}
		});
		// The clear and add-person buttons share the base actionListener, so their clicks reach
		// actionPerformed2.
		clearButton.addActionListener(this.actionListener);
		addPersonButton.addActionListener(this.actionListener);
		// This step adds only the next and cancel buttons; their labels fall back to the BcWords
		// defaults.
		setNextButton(null);
		setCancelButton(null);
		dosimeterCodeLabel.setText(RdexWords.getInstance().線量計コード);
		// The label follows the root panel's personCodeClass, so it names whichever code type is
		// configured.
		discriminationCodeLabel.setText(PsniWords.getInstance().getPersonCodeName(pa.personCodeClass));
		setTitle("個人の認証");
		propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),"guestUi/discriminatePerson/explanation","");
		String msg = propVal;
		setExplanation(propVal);
	}

	/**
	 * Runs under pa.mon so the dosimeter code and the layout rebuild read the root panel
	 * consistently; the listener registration in super comes last.
	 */
	public void preShow() throws Exception {
		synchronized(pa.mon) {
			dosimeterCodeCodeField.setText(pa.dosimeter.code);
			this.setComponent1();
			this.setComponent2();
			super.preShow();
		}
	}

	public void shownd() throws Exception {
		super.shownd();
		nextButton.setEnabled(!BcStringUtil.isEmpty(discriminationCodeField.getText()));
		discriminationCodeField.setText("");
		// Focus and caret 0 make both typing and the keyboard start at the beginning of the
		// emptied field.
		discriminationCodeField.requestFocus();
		discriminationCodeField.setCaretPosition(0);
	}

	/**
	 * Places components by absolute position. Column 1 is 18 characters wide, and column 2 starts
	 * after it plus colGap and is 20 characters wide. The dosimeter row sits at y = rowHeight and
	 * the code row two row steps lower, leaving one empty row: rowHeight 30 and rowGap 10 put them
	 * at 30 and 110.
	 */
	protected void setComponent1() throws Exception {
		int rowHeight;
		int rowGap;
		int colGap;
		int c1x;
		int c1w;
		int c2x;
		int c2w;
		int ly;
		rowHeight = SwgUtil.getTextFieldHeight(pa.defaultFont,null);
		rowGap = SwgUtil.getRowGap(pa.defaultFont);
		colGap = SwgUtil.getColGap(pa.defaultFont);
		c1x = 0;
		c1w = SwgUtil.getTextFieldWidth(pa.defaultFont,18);
		c2x = c1x + c1w + colGap;
		c2w = SwgUtil.getTextFieldWidth(pa.defaultFont,20);
		ly = rowHeight;
		dosimeterCodeLabel.setFont(pa.defaultFont);
		SwgUtil.setLocation(panel1,dosimeterCodeLabel,c1x,ly,c1w,rowHeight);
		dosimeterCodeCodeField.setFont(pa.defaultFont);
		dosimeterCodeCodeField.setEditable(false);
		SwgUtil.setLocation(panel1,dosimeterCodeCodeField,c2x,ly,c2w,rowHeight);
		ly += rowHeight + rowGap;
		ly += rowHeight + rowGap;
		discriminationCodeLabel.setFont(pa.defaultFont);
		SwgUtil.setLocation(panel1,discriminationCodeLabel,c1x,ly,c1w,rowHeight);
		discriminationCodeField.setImeMode(1);
		discriminationCodeField.setFont(pa.defaultFont);
		SwgUtil.setLocation(panel1,discriminationCodeField,c2x,ly,c2w,rowHeight);
	}

	/**
	 * Runs on every preShow, so it re-adds clearButton and, when guestUi/addPerson/valid parses as
	 * true, the add-person button. Boolean.parseBoolean accepts only "true" in any case, so empty
	 * or other values leave that button out.
	 */
	protected void setComponent2() throws Exception {
		southPanel.setLayout(new FlowLayout());
		clearButton.setFont(pa.defaultFont);
		pa.setButtonSize(clearButton);
		southPanel.add(clearButton);
		String propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),"guestUi/addPerson/valid","");
		if(Boolean.parseBoolean(propVal)) {
			addPersonButton.setFont(pa.defaultFont);
			pa.setButtonSize(addPersonButton);
			southPanel.add(addPersonButton);
		}
	}

	/**
	 * Handles the two extra buttons after the base dispatch: clear empties the code field, and
	 * add-person requests the person entry panel.
	 */
	public void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		if(ev.getSource() == clearButton) {
			discriminationCodeField.setText("");
		}
		else if(ev.getSource() == addPersonButton) {
			pa.setNextPanel(DtcGuiEntryPersonPanel.class.getName(),true);
		}
	}

	/**
	 * Empties the typed code before the base cancel requests standby. Java monitors are reentrant,
	 * so the base method's own lock on pa.mon does not block here.
	 */
	public void cancelButtonAction() {
		synchronized(pa.mon) {
			discriminationCodeField.setText("");
			super.cancelButtonAction();
		}
	}

	public void nextButtonAction() {
		synchronized(pa.mon) {
			try {
				// Any dosimeter use id already linked to this code stops the step with a warning
				// that quotes the code.
				List dataIdList = RdmdGenarlStub.getInstance().getDosimeterUseIdListByPersonCode(pa.personCodeClass,discriminationCodeField.getText());
				if(dataIdList.size() > 0) {
					String msg = PsniWords.getInstance().getPersonCodeName(pa.personCodeClass) + " '" + discriminationCodeField.getText() + "' は貸出中です。";
					pa.setOptionPanel(getClass().getName(),BcWords.getInstance().warning,msg,true);
				}
				else {
					String personAutoEntry = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),"guestUi/discriminatePerson/personAutoEntry","");
					// A true personAutoEntry picks applicationCode, which can create the person.
					// Any other value uses discrimination, which needs an existing person.
					if(Boolean.parseBoolean(personAutoEntry)) {
						applicationCode();
					}
					else {
						discrimination();
					}
				}
			}
			catch(Exception ex) {
				// Any exception from the stubs is logged and shown as a warning carrying its
				// message.
				BcLogUtil.error(ex);
				pa.setOptionPanel(getClass().getName(),BcWords.getInstance().warning,ex.getMessage(),true);
			}
		}
	}

	/**
	 * The code is checked first, and any validation messages are merged into one warning that ends
	 * the step. When guestUi/password/mode is true, authentication is left to the password panel.
	 * Otherwise aunthentication runs with usePassword false: a positive id sets the user and
	 * requests the use-start panel, and zero or below shows a failure warning.
	 */
	public void discrimination() throws Exception {
		pa.discriminationCode = discriminationCodeField.getText();
		// Cleared so a password left in the root panel by an earlier attempt is not reused.
		pa.password = "";
		ArrayList msgList = new ArrayList();
		PsniGeneralSutb.getInstance().checkDiscriminationCode(pa.personCodeClass,pa.discriminationCode,msgList);
		if(msgList.size() > 0) {
			String msg = BcMessageCreator.getInstance().createMessage(null,msgList).toString();
			pa.setOptionPanel(getClass().getName(),BcWords.getInstance().warning,msg,true);
			return;
		}
		String propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),"guestUi/password/mode","");
		boolean usePassword = Boolean.parseBoolean(propVal);
		if(usePassword) {
			pa.setNextPanel(DtcGuiPasswordPanel.class.getName(),true);
			return;
		}
		int personId = PsniAunthenticationSutb.getInstance().aunthentication(pa.personCodeClass,pa.discriminationCode,usePassword,pa.password,false);
		boolean isDiscriminationSuccess = false;
		if(personId > 0) {
			pa.setUser(personId);
			isDiscriminationSuccess = true;
		}
		if(isDiscriminationSuccess) {
			pa.setNextPanel(DtcGuiDosimeterUseStartPanel.class.getName(),true);
		}
		else {
			String msg = "個人認証ができません。";
			pa.setOptionPanel(getClass().getName(),BcWords.getInstance().warning,msg,true);
		}
	}

	/**
	 * Uses the same validation as discrimination but never asks for a password. A new person gets
	 * the code for both name arguments and a birthday taken from ScfCalendarStub's calendar in
	 * yyyyMMdd form, and the user is then set from that record's data id.
	 */
	public void applicationCode() throws Exception {
		pa.discriminationCode = discriminationCodeField.getText();
		pa.password = "";
		ArrayList msgList = new ArrayList();
		PsniGeneralSutb.getInstance().checkDiscriminationCode(pa.personCodeClass,pa.discriminationCode,msgList);
		if(msgList.size() > 0) {
			String msg = BcMessageCreator.getInstance().createMessage(null,msgList).toString();
			pa.setOptionPanel(getClass().getName(),BcWords.getInstance().warning,msg,true);
			return;
		}
		int personId = PsniAunthenticationSutb.getInstance().aunthentication(pa.personCodeClass,pa.discriminationCode,false,null,false);
		// Unknown code: register a new person named after the code
		if(personId <= 0) {
			PsniPersonWrapper personWrapper = new PsniPersonWrapper();
			PsniPersonUtil.setPersaonName(pa.discriminationCode,pa.discriminationCode,personWrapper.personBasic);
			personWrapper.personBasic.birthday = BcTimeUtil.toYyyyMMdd(ScfCalendarStub.getInstance().getCalendar());
			personWrapper.personBasic = PsniGeneralSutb.getInstance().putPersonBasic(personWrapper.personBasic); // 基本が先(個人IDが決まる)
			PsniGeneralSutb.getInstance().putPersonWrapper(personWrapper);
			pa.setUser(personWrapper.personBasic.getDataId());
		}
		else {
			pa.setUser(personId);
		}
		String propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),"guestUi/dosimeterUseStart/mode","");
		// commitImmediately records the dosimeter use start at once under the user's id and
		// returns to standby. Any other value, including the empty default, requests the use-start
		// panel instead.
		if(propVal.equals("commitImmediately")) {
			pa.dosimeterUse.personId = pa.getUser().personBasic.getDataId();
			RdmdGenarlStub.getInstance().putDosimeterUseStart(pa.dosimeter,pa.dosimeterUse,pa.deviceDataSource1);
			pa.setNextPanel(DtcGuiStandbyPanel.class.getName(),true);
		}
		else {
			pa.setNextPanel(DtcGuiDosimeterUseStartPanel.class.getName(),true);
		}
	}

	/**
	 * Text field that swallows Enter on key press and triggers the next step on key release.
	 */
	class CodeField extends SwgTextField {
		public CodeField() throws Exception {
		}

		/**
		 * Key events other than press and release are ignored, and released keys other than Enter
		 * are not passed to super. Enter on release calls nextButtonAction only while the outer
		 * panel is showing.
		 */
		public void keyEvent(KeyEvent ev) {
			switch(ev.getID()) {
				case KeyEvent.KEY_PRESSED:
					switch(ev.getKeyCode()) {
						case KeyEvent.VK_ENTER:
							break;
						default:
							super.keyEvent(ev);
					}
					break;
				case KeyEvent.KEY_RELEASED:
					switch(ev.getKeyCode()) {
						case KeyEvent.VK_ENTER:
							if(tmpThis.isShowing()) {
								nextButtonAction();
							}
							break;
						default:
					}
					break;
			}
		}
	}
}
