/*
 * Builds a modal form that creates or edits one gateway event record and sends it to the server
 * stub. showAsDialog calls init, which places the fields through setComponent. For a new record
 * (id <= 0) init fills in defaults; otherwise loadData fetches the record and the current user's
 * authority decides whether the form stays editable. The OK button runs the setCheckDataMessage
 * hook, then storeData copies every field into gatewayEvent and passes it with the person id list
 * to putGatewayEvent. close disposes the dialog held in window, which showAsDialog sets.
 */
package ext.module.gwio.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcCompareUtil;
import ext.base.util.BcObjectNotFoundException;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.entp.common.EntpWords;
import ext.module.entp.swg.EntpAreaControl;
import ext.module.entp.swg.EntpClientModule;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.gwio.common.GwioWords;
import ext.module.gwio.model.GwioGatewayEvent;
import ext.module.gwio.stub.GwioGeneralStub;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniPersonControl;
import ext.module.rdex.common.RdexConstants;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.swg.RdexPurposeControl;
import ext.module.rdwk.common.RdwkWords;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class GwioGatewayEventPanel extends SwgDecoratePanel {

	private static final long serialVersionUID = -8127266516259610842L;

	PsniPersonControl personControl = new PsniPersonControl(PsniGeneralSutb.getInstance().getSelectPersonDialog());

	EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();

	SwgPeriodPanel periodPanel = new SwgPeriodPanel(2);

	EntpAreaControl areaControl = new EntpAreaControl();

	RdexPurposeControl purposeControl = new RdexPurposeControl();

	SwgTextField noteField = new SwgTextField();

	SwgNumberField measurementIdField = new SwgNumberField(-1, 0, false, "-1");

	/**
	 * Record behind the form: a fresh instance for additions, the loaded one for edits, and in
	 * both cases the object storeData fills and sends.
	 */
	GwioGatewayEvent gatewayEvent;

	/**
	 * Set only in the edit branch of init; true when the authority check passes.
	 */
	boolean isEditable;

	/**
	 * Ids handed to putGatewayEvent together with the record; the list panel passes null when
	 * opening an existing record.
	 */
	List<Integer> personIdList;

	/**
	 * Reset to false at the start of every showAsDialog call and returned once the modal dialog
	 * closes.
	 */
	boolean resBool;

	/**
	 * Dialog hosting this panel; assigned in showAsDialog before it is shown and disposed by
	 * close, so close relies on it being set.
	 */
	Window window;

	/**
	 * Built by init and applied as the dialog title in showAsDialog.
	 */
	String title;

	/**
	 * Only sets the border; components are placed later by setComponent inside init, so the panel
	 * stays empty until showAsDialog runs.
	 */
	public GwioGatewayEventPanel() throws Exception {

		/*
		 * 画面イメージ
		 * 
		 * +-------------------------------------------+
		 * | 個人情報    [ ](選択ボタン)               |
		 * | 企業        [ ](選択ボタン)               |
		 * | 測定期間    [ 2020/04/01 ]- [ 2020/04/15 ]|
		 * | 区域        [ ](選択ボタン)               |
		 * | 作業内容    [ ](選択ボタン)               |
		 * | 備考        [                           ] |
		 * | 測定ID      [ 100                       ] |
		 * |                                           |
		 * | [完了]                 [キャンセル]       |
		 * +-------------------------------------------+
		 */

		this.setBorderSize(0, 40, 0, 0);
	}

	/**
	 * Must run before the dialog is shown, because it places the components and builds the title.
	 * When gatewayEventId <= 0, personIdList must be non-null, since its size is read.
	 */
	protected void init(final int gatewayEventId, final List<Integer> personIdList) throws Exception {

		this.personIdList = personIdList;

		this.setComponent();

		this.setOkButton(BcWords.getInstance().completion);

		this.setCancelButton(BcWords.getInstance().cancel);

		String tmpTitle = GwioWords.getInstance().入退データ; // 入退データ

		// Starts from the admin flag; in the edit branch the measurement-update property can widen
		// it.
		boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;

		if (gatewayEventId <= 0) {

			// 新規追加

			this.gatewayEvent = new GwioGatewayEvent();

			this.title = tmpTitle + " 追加"; // 追加

			// The person control is disabled in both branches, so a new record's person can never
			// be chosen here. One id presets it; several ids leave it empty and append the count
			// to the title, e.g. three ids give a suffix with 3.
			if (personIdList.size() == 1) {

				int personId = personIdList.get(0);

				this.personControl.setDataId(personId);

				this.personControl.setEnabled(false);

				this.title += " ";
			} else {

				this.personControl.setEnabled(false);

				this.title += " (対象人数 : " + personIdList.size() + " 名)";
			}

			// New records default to the client module's default enterprise.
			this.enterpriseControl.setDataId(EntpClientModule.getInstance().getDefaultEnterpriseId());

			Calendar now = BcTimeUtil.createCalendar();

			// Period defaults to the start and end of the current month as computed by BcTimeUtil,
			// written as yyyy/MM/dd text into the date fields.
			this.periodPanel.dateTimeField1.dateField.setText(BcTimeUtil.toString(BcTimeUtil.toMonthStart(now), "yyyy/MM/dd"));

			this.periodPanel.dateTimeField2.dateField.setText(BcTimeUtil.toString(BcTimeUtil.toMonthEnd(now), "yyyy/MM/dd"));

		} else {

			// Throws BcObjectNotFoundException when the record is missing, so the authority check
			// and title below are skipped.
			this.loadData(gatewayEventId);

			// With the measurement-update property true, a user with no charge enterprise (id <=
			// 0) may edit any record. Otherwise the charge enterprise must equal the record's, or
			// the user must be admin. Example: charge 5 and record enterprise 5 makes it editable;
			// record enterprise 7 leaves the admin flag alone.
			if (BcCompareUtil.equals(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps.get(RdexConstants.PMK_measurementUpdate), true)) {

				if (PsniGeneralSutb.getInstance().getChargeEnterpriseId() <= 0) {

					hasAuthority = true;
				} else {

					hasAuthority = hasAuthority || PsniGeneralSutb.getInstance().getChargeEnterpriseId() == this.gatewayEvent.enterpriseId;
				}
			}

			if (hasAuthority) {

				this.isEditable = true;
			} else {

				// Read-only mode disables the whole panel, then re-enables cancel so the dialog
				// can still be dismissed.
				SwgUtil.setEditable(this, false);

				this.cancelButton.setEnabled(true);

				this.isEditable = false;
			}

			this.title = tmpTitle + " (ID : " + this.gatewayEvent.getDataId() + ")";
		}
	}

	/**
	 * Absolute layout: labels sit in a 120-pixel column at x 0, and values start at c2x. ly moves
	 * down one row height plus rowGap after each row, using the taller browse-button height for
	 * rows with selection controls. Example: with colGap 8, c2x is 128.
	 */
	protected void setComponent() {

		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);

		int rowHeight2 = SwgUtil.getBrowsButtonHeight(this.getFont(), null);

		int rowGap = SwgUtil.getRowGap(this.getFont());

		int colGap = SwgUtil.getColGap(this.getFont());

		int c1x = 0, c1w = 120;

		int c2x = c1x + c1w + colGap;

		int ly = rowHeight;

		SwgUtil.setLocation(this.centerPanel, new JLabel("個人情報", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this.centerPanel, this.personControl, c2x, ly, 360, rowHeight2);

		ly += rowHeight2 + rowGap;

		SwgUtil.setLocation(this.centerPanel, new JLabel(EntpWords.getInstance().enterprise, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this.centerPanel, this.enterpriseControl, c2x, ly, 360, rowHeight2);
		
		ly += rowHeight2 + rowGap;

		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords.getInstance().測定期間, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.periodPanel, c2x, ly, -1, rowHeight);

		ly += rowHeight + rowGap;

		SwgUtil.setLocation(this.centerPanel, new JLabel(EntpWords.getInstance().区域, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this.centerPanel, this.areaControl, c2x, ly, 360, rowHeight2);

		ly += rowHeight2 + rowGap;

		SwgUtil.setLocation(this.centerPanel, new JLabel(RdwkWords.getInstance().作業内容, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this.centerPanel, this.purposeControl, c2x, ly, 360, rowHeight2);

		ly += rowHeight2 + rowGap;

		SwgUtil.setLocation(this.centerPanel, new JLabel(BcWords.getInstance().note, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.noteField, c2x, ly, 360, rowHeight);

		ly += rowHeight + rowGap;

		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords.getInstance().測定ID, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.measurementIdField, c2x, ly, 80, rowHeight);
		// Measurement id is display only: storeData parses back whatever text the field holds.
		this.measurementIdField.setEditable(false);
	}

	protected void setCheckDataMessage(final List msgList) {
	}

	/**
	 * Copies every control into gatewayEvent, then saves through the stub with personIdList. Any
	 * exception propagates to okButtonAction, which keeps the dialog open.
	 */
	protected void storeData() throws Exception {
		
		this.gatewayEvent.personId = this.personControl.getDataId();
		
		this.gatewayEvent.enterpriseId = this.enterpriseControl.getEnterpriseId();
		
		this.gatewayEvent.inTime = this.periodPanel.dateTimeField1.getCalendar();
		
		this.gatewayEvent.outTime = this.periodPanel.dateTimeField2.getCalendar();
		
		this.gatewayEvent.areaId = this.areaControl.getAreaId();
		
		this.gatewayEvent.purpose = this.purposeControl.getDataName();
		
		this.gatewayEvent.note = this.noteField.getText();
		
		// Parsed from the read-only field's text, which is the loaded id for edits or the field's
		// initial text for new records.
		this.gatewayEvent.measurementId = BcNumberUtil.parseInteger(this.measurementIdField.getText());
		
		GwioGeneralStub.getInstance().putGatewayEvent(this.gatewayEvent, this.personIdList);
	}

	/**
	 * Fills each control from the fetched record; a null result becomes BcObjectNotFoundException
	 * instead of leaving controls partly filled.
	 */
	protected void loadData(final int gatewayEventId) throws Exception {

		this.gatewayEvent = GwioGeneralStub.getInstance().getGatewayEvent(gatewayEventId);

		if (this.gatewayEvent != null) {
			
			this.personControl.setDataId(this.gatewayEvent.personId);
			
			this.enterpriseControl.setDataId(this.gatewayEvent.enterpriseId);
			
			this.periodPanel.dateTimeField1.setCalendar(this.gatewayEvent.inTime);
			
			this.periodPanel.dateTimeField2.setCalendar(this.gatewayEvent.outTime);
			
			this.areaControl.setDataId(this.gatewayEvent.areaId);
			
			this.purposeControl.setDataName(this.gatewayEvent.purpose);
			
			this.noteField.setText(this.gatewayEvent.note);
			
			this.measurementIdField.setText(Integer.toString(this.gatewayEvent.measurementId));
		} else {

			throw new BcObjectNotFoundException();
		}
	}

	/**
	 * A non-empty message list shows a warning and returns, leaving the dialog open. close is
	 * reached only after storeData succeeds; on failure the error is logged and shown, and the
	 * user can retry or cancel.
	 */
	@Override
	protected void okButtonAction() throws Exception {

		ArrayList msgList = new ArrayList();

		this.setCheckDataMessage(msgList);

		if (msgList.size() > 0) {

			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);

			return;
		}

		try {

			this.storeData();

			this.resBool = true;

			this.close();

		} catch (Exception ex) {

			BcLogUtil.error(ex);

			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	protected void cancelButtonAction() throws Exception {

		this.close();
	}

	/**
	 * Runs the superclass close before disposing the host dialog, which ends the modal wait in
	 * showAsDialog.
	 */
	@Override
	public void close() throws Exception {

		super.close();

		this.window.dispose();
	}

	/**
	 * Blocks until the dialog closes, because setVisible(true) on a modal JDialog does not return
	 * until then. The window listener works with DO_NOTHING_ON_CLOSE so that the title-bar close
	 * goes through cancelButtonAction and the same close path as the cancel button.
	 */
	public boolean showAsDialog(final int gatewayEventId, final List<Integer> personIdList, final Component ownerCompo) throws Exception {

		this.resBool = false;

		this.init(gatewayEventId, personIdList);

		final JDialog dialog = SwgUtil.createDialog(ownerCompo);

		dialog.getContentPane().add(this, BorderLayout.CENTER);

		dialog.setModal(true);

		dialog.setResizable(false);

		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		dialog.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(final WindowEvent ev) {

				try {

					GwioGatewayEventPanel.this.cancelButtonAction();

				} catch (Exception ex) {

					BcLogUtil.error(ex);
				}
			}
		});

		/* ダイアログ表示状態にして、ここでとまる。 */

		this.window = dialog;

		// window is assigned above before the blocking setVisible call, since close needs it while
		// the dialog is open.
		dialog.setTitle(this.title);

		dialog.setIconImage(AwtImageHelper.getWindowIconImage());

		// Centers the dialog at a fixed 580 by 360 size, matching the absolute field layout.
		SwgUtil.setCenter(dialog, 580, 360);

		dialog.setVisible(true);

		return this.resBool;
	}
}
