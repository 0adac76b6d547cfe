/*
 * Shows a modal dialog that summarizes a finished dosimeter use and saves it when confirmed. After
 * construction the caller must call setData, which stores the session, dosimeter, use, measurement
 * and both device data records, fills the display fields, looks up the person and then lays out
 * the form through setComponent. Only the area, purpose and note controls feed back into the saved
 * data. On OK those three values are copied into the use and the measurement (the server copies
 * the use over the measurement) and sent with putDosimeterUseEnd,
 * and the dialog closes on success. The cancel caption announces continued use, and nothing is
 * saved on cancel.
 */
package ext.module.rdmd.bak;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.entp.common.EntpWords;
import ext.module.entp.swg.EntpAreaControl;
import ext.module.grpm.model.GrpmRelation;
import ext.module.grpm.stub.GrpmGeneralStub;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdex.swg.RdexDoseField;
import ext.module.rdex.swg.RdexMeasurementDosePanel;
import ext.module.rdex.swg.RdexPurposeControl;
import ext.module.rdmd.common.RdmdConstants;
import ext.module.rdmd.model.RdmdDeviceData;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.model.RdmdDosimeterUse;
import ext.module.rdmd.session.RdmdSession;
import ext.module.rdmd.stub.RdmdGenarlStub;
import ext.module.rdwk.common.RdwkWords;
import ext.scf5.stub.ZScfDomainPropertyStub;
import ext.scf5.swg.IswgGeneralDialog;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class DtcDosimeterUseEndDialog extends IswgGeneralDialog {
	public DtcDosimeterUseEndDialog(Frame ownerWindow) throws Exception {
		super(ownerWindow);
		// Captions, explanation, title and size are set once at construction. The form itself is
		// built later, from setData.
		init();
	}

	protected void init() throws Exception {
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(new StringBuilder().append(BcWords.getInstance().cancel).append("（継続使用）").toString());

		measurementDosePanel.setEditable(false);

		// This value comes from a domain property, with "0" as the default text before parsing.
		doseSummaryMax = BcNumberUtil.parseDouble(ZScfDomainPropertyStub.getInstance().getDomainProperty(RdmdConstants.SPK_dt_doseSummaryMax, "0"));
		setExplanation(new StringBuilder().append(RdexWords.getInstance().線量計).append("の測定が完了しました。").append("[完了]を選択すると測定結果が保存され").append(RdexWords.getInstance().線量計).append("の使用を終了します。").append("[キャンセル]を選択すると測定結果が保存されず、").append(RdexWords.getInstance().線量計).append("の継続使用となります。").toString(), -1);
		setTitle(new StringBuilder().append(RdexWords.getInstance().線量計).append("使用終了処理").toString());
		setResizable(true);
		setModal(true);
		SwgUtil.setCenter(this, 660, 520);
	}

	/**
	 * Rows are stacked downward by advancing ly by the row height plus the gap. For example,
	 * starting at 16 with rowHeight 22 and rowGap 4, the rows sit at 16, 42, 68 and so on.
	 */
	protected void setComponent() throws Exception {
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);

		int rowHeight2 = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int c1x = 0, c1w = 140;
		int c2x = c1x + c1w + colGap;

		int ly = 16;
		SwgUtil.setLocation(centerPanel, new JLabel(RdexWords.getInstance().線量計コード, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, dosimeterCodeField, c2x, ly, 120, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("使用者", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, personNameField, c2x, ly, 120, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("使用期間", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, periodPanel, c2x, ly, -1, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("使用時間", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, timeField, c2x, ly, 120, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("使用開始時の測定値", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, sorce1Field, c2x, ly, 420, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("使用終了時の測定値", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, sorce2Field, c2x, ly, 420, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel(RdexWords.getInstance().被ばく線量, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		// Dtc prepares the dose panel for the current dosimeter before it is placed, which is why
		// layout can only run after setData has assigned the dosimeter.
		Dtc.getInstance().setMeasurementValuePanel(dosimeter, measurementDosePanel);
		SwgUtil.setLocation(centerPanel, measurementDosePanel, c2x, ly, -1, -1);
		// The dose panel has no fixed height, so the next row starts below its preferred height.
		ly = (int) (ly + measurementDosePanel.getPreferredSize().getHeight() + rowGap);

		// This is applied before the area, purpose and note controls are placed, so those three
		// are left out of the call.
		SwgUtil.setEditable(centerPanel, false);

		// The area and purpose rows use the browse-button height instead of the text-field height.
		SwgUtil.setLocation(centerPanel, new JLabel(EntpWords.getInstance().区域, JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(centerPanel, areaControl, c2x, ly, 400, rowHeight2);

		ly = ly + rowHeight2 + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel(RdwkWords.getInstance().作業内容, JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(centerPanel, purposeControl, c2x, ly, 400, rowHeight2);

		ly = ly + rowHeight2 + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel(BcWords.getInstance().note, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, noteField, c2x, ly, 400, rowHeight);
		ly = ly + rowHeight + rowGap;
	}

	SwgTextField dosimeterCodeField = new SwgTextField();

	SwgTextField personNameField = new SwgTextField();

	SwgPeriodPanel periodPanel = new SwgPeriodPanel(2);

	SwgTextField timeField = new SwgTextField();

	RdexMeasurementDosePanel measurementDosePanel = new RdexMeasurementDosePanel();

	SwgTextField sorce1Field = new SwgTextField();

	SwgTextField sorce2Field = new SwgTextField();

	EntpAreaControl areaControl = new EntpAreaControl();

	RdexPurposeControl purposeControl = new RdexPurposeControl();

	SwgTextField noteField = new SwgTextField();

	/**
	 * This returns no messages, so the warning branch in okButtonAction never triggers here.
	 */
	protected void setCheckDataMessage(List msgList) {
	}

	protected void okButtonAction() throws Exception {
		ArrayList msgList = new ArrayList();
		setCheckDataMessage(msgList);
		// Any collected message is shown as a warning and stops the save.
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Only a Yes answer, returned as 0, continues to the save.
		if (JOptionPane.showConfirmDialog(this, "この測定結果の登録を実行してよろしいですか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) != 0) {
			return;
		}
		try {
			measurement.areaId = dosimeterUse.areaId = areaControl.getAreaId();
			measurement.purpose = dosimeterUse.purpose = purposeControl.getDataName();
			measurement.note = dosimeterUse.note = noteField.getText();
			// Only the second device data record is sent with the end of use. If this throws, the
			// dialog stays open and the error is shown.
			RdmdGenarlStub.getInstance().putDosimeterUseEnd(dosimeter, dosimeterUse, measurement, deviceDataSource2);
			close();
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	RdmdSession measureSession;

	RdmdDosimeter dosimeter;

	RdmdDosimeterUse dosimeterUse;

	RdexMeasurement measurement;

	RdmdDeviceData deviceDataSource1;

	RdmdDeviceData deviceDataSource2;

	/**
	 * All references are stored before the fields are filled, because setComponent at the end
	 * reads the dosimeter field.
	 */
	public void setData(RdmdSession measureSession, RdmdDosimeter dosimeter, RdmdDosimeterUse dosimeterUse, RdexMeasurement measurement, RdmdDeviceData deviceDataSource1, RdmdDeviceData deviceDataSource2) throws Exception {
		this.measureSession = measureSession;
		this.dosimeter = dosimeter;
		this.dosimeterUse = dosimeterUse;
		this.measurement = measurement;
		this.deviceDataSource1 = deviceDataSource1;
		this.deviceDataSource2 = deviceDataSource2;

		dosimeterCodeField.setText(dosimeter.code);
		periodPanel.dateTimeField1.setCalendar(BcTimeUtil.toCalendar(measurement.startDate));
		periodPanel.dateTimeField2.setCalendar(BcTimeUtil.toCalendar(measurement.endDate));

		measurementDosePanel.setData(measurement);

		areaControl.setDataId(dosimeterUse.areaId);
		purposeControl.setDataName(dosimeterUse.purpose);
		noteField.setText(dosimeterUse.note);

		// The raw device bytes are SJIS text (μSv).
		sorce1Field.setText(new String(deviceDataSource1.byteArray, "SJIS"));
		sorce2Field.setText(new String(deviceDataSource2.byteArray, "SJIS"));

		// The duration is computed from the measurement's start and end, and then formatted as a
		// term string.
		long milliSecounds = BcTimeUtil.periodMilliSecounds(measurement.startDate, measurement.endDate);
		timeField.setText(BcTimeUtil.getTermString(milliSecounds));

		PsniPersonWrapper personWrapper = PsniGeneralSutb.getInstance().getPersonWrapper(measurement.personId);
		// When no person is found, setData stops here, before the form is laid out.
		if (personWrapper == null)
			throw new Exception("個人情報がありません。");
		personNameField.setText(personWrapper.personBasic.name);

		GrpmRelation groupRelation01 = personWrapper.getGroupRelation(1);
		GrpmGeneralStub.getInstance().getGroup(1, groupRelation01.toDataId);

		setComponent();
	}

	/**
	 * This is set in init from the domain property.
	 */
	double doseSummaryMax = 0.0D;

	RdexDoseField doseSummary1Field = new RdexDoseField("m", 2);

	RdexDoseField doseSummary2Field = new RdexDoseField("m", 2);

	SwgNumberField doseSummaryMaxPerField = new SwgNumberField(-1, 2, true, "0");
}
