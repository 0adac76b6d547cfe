/*
 * Modal dialog that assigns a person to a dosimeter before the dosimeter's use starts.
 * showAsDialog stores the dosimeter, its use record and the device data, shows the dosimeter code
 * read-only, and then blocks until the dialog is closed. The operator types an identification code
 * into the second field. Pressing Enter runs discrimination, which resolves the code to a person
 * through the authentication stub, or registers a new person named after the code when nothing
 * matches. It then writes that person's id into the use record and registers the start of use. The
 * code class read from the dose-term properties chooses both the label text and the class passed
 * to authentication.
 */
package ext.module.rdmd.bak;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.psni.common.PsniPersonUtil;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniAunthenticationSutb;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.model.RdmdDeviceData;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.model.RdmdDosimeterUse;
import ext.module.rdmd.session.RdmdSession;
import ext.module.rdmd.stub.RdmdGenarlStub;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * 線量計使用者の割り当て。
 */
@SuppressWarnings("serial")
class DtcEntryDiscriminationPanel extends SwgDecoratePanel
{

/**
 * Shows the code of the dosimeter passed to showAsDialog and is made read-only in setComponent.
 */
SwgTextField dosimeterCodeTextField = new SwgTextField();

/**
 * Input for the identification code; its Enter key listener runs okButtonAction.
 */
SwgTextField discriminationCodeTextField = new SwgTextField();

RdmdSession measureSession;

/**
 * Set only by showAsDialog; discrimination reads dosimeter and dosimeterUse, so it relies on
 * showAsDialog having run first.
 */
RdmdDosimeter dosimeter;

RdmdDosimeterUse dosimeterUse;

/**
 * Person resolved or created by the last discrimination call; it is reset to null every time the
 * dialog is shown.
 */
PsniPersonWrapper personWrapper;

RdmdDeviceData deviceDataSource;

/**
 * Created anew by each showAsDialog call, then disposed and cleared by cancelButtonAction.
 */
JDialog dialog;

/**
 * 識別コードの種別（ﾌﾟﾛﾊﾟﾃｨから取得）
 */
int personCodeClass = -1;


/**
 * ﾊﾟﾈﾙを構築する。
 */
public DtcEntryDiscriminationPanel() throws Exception
{
	setBorderSize(40, 48, 0, 0);
	
	// With both buttons null, okButtonAction is reached through the Enter key listener, and the
	// cancel path is reached through the window-close listener added in showAsDialog.
	setOkButton(null);
	setCancelButton(null);
	//
	String propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(), "guestUi/discriminatePerson/discriminationCodeClass", "");
	// Read before setComponent runs, because setComponent uses personCodeClass for the label text.
	this.personCodeClass = BcNumberUtil.parseInteger(propVal);
	//
	this.northPanel.setLayout(new CardLayout(16, 8));
	//
	this.discriminationCodeTextField.addKeyListener(keyAdapter);	
	//
	setComponent();
}
protected void setComponent()
{
	int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
	int rowGap = SwgUtil.getRowGap(getFont());
	int colGap = SwgUtil.getColGap(getFont());
	//
	int c1x = 0;
	// Labels get a fixed 120-pixel column, and the field column starts after it plus the
	// font-based column gap.
	int c1w = 120; // 長めに
	int c2x = c1x + c1w + colGap;
	//
	int ly = rowHeight;
	SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords.getInstance().線量計コード, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
	SwgUtil.setLocation(this.centerPanel, this.dosimeterCodeTextField, c2x, ly, 100.0, rowHeight);
	this.dosimeterCodeTextField.setEditable(false);
	//
	ly += rowHeight + rowGap;
	// The label text follows the configured code class, matching the class used for
	// authentication.
	SwgUtil.setLocation(this.centerPanel, new JLabel(PsniWords.getInstance().getPersonCodeName(this.personCodeClass), JLabel.RIGHT), c1x, ly, c1w, rowHeight);
	SwgUtil.setLocation(this.centerPanel, this.discriminationCodeTextField, c2x, ly, 140.0, rowHeight);
}
/* ============================================================ */

/**
 * ok ﾎﾞﾀﾝ動作
 */
@Override
public void okButtonAction()
{
	// Empty input is ignored, so the dialog stays open.
	if ( BcStringUtil.isEmpty(this.discriminationCodeTextField.getText()) )
		return;
	
	try {
		// On success the field is cleared so the next showing starts empty, and disposing the dialog
		// returns from the modal setVisible(true) in showAsDialog.
		discrimination(this.discriminationCodeTextField.getText());
		//
		// ｸﾘｱ
		this.discriminationCodeTextField.setText("");
		//
		this.dialog.dispose();
	} catch (Exception ex) {
		// Any failure in authentication or registration is shown as an error message, and the
		// dialog stays open for another try.
		BcLogUtil.debug(ex);
		JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
	}
}
/**
 * cancel ﾎﾞﾀﾝ動作
 */
@Override
public void cancelButtonAction() throws Exception
{
	// The dialog is disposed and cleared, so the next showAsDialog call builds a fresh one.
	super.cancelButtonAction();
	//
	this.dialog.dispose();
	this.dialog = null;
}

/**
 * 使用者の割り当て。
 */
public void discrimination(String discriminationCode) throws Exception
{
	// A personId of zero or less means no person matched the code.
	int personId = PsniAunthenticationSutb.getInstance().aunthentication(this.personCodeClass, discriminationCode, false, null, false);

	if ( personId <= 0 ) {
		//
		this.personWrapper = new PsniPersonWrapper();
		// The new person gets the code itself for both name arguments and is stored through the
		// general stub before its data id is read below.
		PsniPersonUtil.setPersaonName(discriminationCode, discriminationCode, this.personWrapper.personBasic);
		//
		PsniGeneralSutb.getInstance().putPersonWrapper(this.personWrapper);
	} else {
		this.personWrapper = PsniGeneralSutb.getInstance().getPersonWrapper(personId);
	}

	// The use record is changed in place, so the caller's dosimeterUse object carries the person
	// id after the dialog closes.
	this.dosimeterUse.personId = this.personWrapper.personBasic.getDataId();

	// 使用開始の登録
	RdmdGenarlStub.getInstance().putDosimeterUseStart(this.dosimeter, this.dosimeterUse, this.deviceDataSource);
}
/**
 * ﾀﾞｲｱﾛｸﾞとして表示
 */
public void showAsDialog(Component ownerCompo, RdmdSession measureSession, RdmdDosimeter dosimeter, RdmdDosimeterUse dosimeterUse
		, RdmdDeviceData deviceDataSource) throws Exception
{
	this.measureSession = measureSession;
	this.dosimeter = dosimeter;
	this.dosimeterUse = dosimeterUse;
	this.deviceDataSource = deviceDataSource;
	
	// 初期化
	this.personWrapper = null;

	//
	this.dosimeterCodeTextField.setText(dosimeter.code);

	//
	this.dialog = SwgUtil.createDialog(ownerCompo);
	this.dialog.getContentPane().add(this, BorderLayout.CENTER);
	// Modal, so setVisible(true) below blocks until OK or cancel disposes it.
	this.dialog.setModal(true);
	this.dialog.setResizable(false);
	String s = PsniWords.getInstance().getPersonCodeName(this.personCodeClass) + "の割り当て";
	this.dialog.setTitle(s);
	// Closing the window does nothing by itself; the listener below sends it down the cancel path
	// instead.
	this.dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	//
	this.dialog.addWindowListener( new WindowAdapter()
	{
		// The close button is turned into an action event from cancelButton and passed to
		// actionPerformed1, so closing the window behaves like pressing cancel.
		public void windowClosing(WindowEvent ev) { actionPerformed1 (new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null)); }
	});

	// The dialog is fixed at 520 by 240 and centered.
	SwgUtil.setCenter(this.dialog, 520.0, 240.0);
	this.dialog.setVisible(true);
}
/* ============================================================ */

/**
 * ENTERｷｰ応答。
 */
KeyAdapter keyAdapter = new KeyAdapter()
{
	// Only Enter triggers an action; all other keys pass through for normal typing.
	public void keyPressed(KeyEvent ev)
	{
		switch (ev.getKeyCode())
		{
		case KeyEvent.VK_ENTER:	
			// Ok ﾎﾞﾀﾝ相当の動作
			okButtonAction();
			break;
		default:
			break;
		}
	}
};

/* ============================================================ */

}
