/*
 * Runs the last step of a guest dosimeter session. On the left it shows a read-only person panel.
 * On the right it shows the measured dose and usage period, plus enterprise, area, purpose and
 * note fields that can be edited. preShow holds the root panel's monitor while it rebuilds the
 * right side through setComponent and fills each field from pa.measurement, pa.dosimeter and
 * pa.dosimeterUse, falling back to settings from the dose-term properties. okButtonAction checks
 * the enterprise, copies the edited values back into pa.dosimeterUse, stores them through the rdmd
 * stub, reloads the measurement and runs both report steps before moving on to the standby panel.
 * setDtcGuiRootPanel must run before preShow, because it creates the person panel that preShow
 * lays out.
 */
package ext.module.rdmd.guest;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.libx.swg.docviewer.DcfDocumentViewer;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.module.entp.common.EntpWords;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.entp.swg.EntpAreaControl;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexEvaluationSummary;
import ext.module.rdex.stub.RdexGeneralStub;
import ext.module.rdex.swg.RdexDoseField;
import ext.module.rdex.swg.RdexMeasurementDosePanel;
import ext.module.rdex.swg.RdexPurposeControl;
import ext.module.rdex.swg.RdexWearingPositionControl;
import ext.module.rdmd.bak.Dtc;
import ext.module.rdmd.bak.DtcPersonLabel;
import ext.module.rdmd.bak.DtcReport1101;
import ext.module.rdmd.common.RdmdConstants;
import ext.module.rdmd.stub.RdmdGenarlStub;
import ext.module.rdmd.swg.EscLabelDeviceManager;
import ext.module.rdwk.common.RdwkWords;
import ext.scf5.stub.ZScfDomainPropertyStub;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import nlc.lib.doc.DcfBook;
import nlc.module.apcm.common.RadWords;
import nlc.module.rdex.common.RdexWords2;

/**
 * The controls are created once with the instance and reused on every show; only the labels are
 * built again each time setComponent runs.
 */
public class DtcGuiDosimeterUseEndPanel extends DtcGuiAbstractWizerdPanel {
	DtcGuiPersonInformationPanel personInformationPanel;
	SwgPanel rightPanel;
	EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();
	SwgTextField dosimeterCodeField = new SwgTextField();
	SwgPeriodPanel periodPanel = new SwgPeriodPanel(2);
	SwgTextField timeField = new SwgTextField();
	RdexMeasurementDosePanel measurementDosePanel = new RdexMeasurementDosePanel();
	SwgTextField sourceValueH1Field1 = new SwgTextField();
	SwgTextField sourceValueH7Field1 = new SwgTextField();
	SwgTextField sourceValueH1Field2 = new SwgTextField();
	SwgTextField sourceValueH7Field2 = new SwgTextField();
	SwgTextField sorce1Field = new SwgTextField();
	SwgTextField sorce2Field = new SwgTextField();
	/**
	 * The first field holds the fiscal-year total before this use and the second the total
	 * including it; setComponent places an mSv label beside each.
	 */
	RdexDoseField doseSummary1Field = new RdexDoseField("m", 2);
	RdexDoseField doseSummary2Field = new RdexDoseField("m", 2);
	/**
	 * The limit is read in preShow from a domain property; zero or less leaves out both the
	 * percentage row and its calculation.
	 */
	double doseSummaryMax = 0;
	SwgNumberField doseSummaryMaxPerField = new SwgNumberField(-1, 2, true, "0");
	RdexWearingPositionControl wearingPositionControl = new RdexWearingPositionControl();
	EntpAreaControl areaControl = new EntpAreaControl();
	RdexPurposeControl purposeControl = new RdexPurposeControl();
	SwgTextField noteField = new SwgTextField();
	boolean deviceDataSourceValueVisible;

	/**
	 * Only the right panel is built here; its children are placed by setComponent, which reads pa
	 * and is called from preShow.
	 */
	public DtcGuiDosimeterUseEndPanel() throws Exception {
		super();
		rightPanel = new SwgPanel();
		rightPanel.setBorderTitle(RdexWords.getInstance().被ばく + "測定結果", 0x10);
	}

	@Override
	public void setDtcGuiRootPanel(DtcGuiRootPanel pa) throws Exception {
		super.setDtcGuiRootPanel(pa);

		setBorderSize(140, 60, 2, 2);

		personInformationPanel = new DtcGuiPersonInformationPanel(pa);
	}

	@Override
	public void preShow() throws Exception {
		// The whole setup holds pa.mon, the same monitor okButtonAction takes, so filling the
		// fields and storing them never interleave.
		synchronized (pa.mon) {
			pa.setWatingPanel(null, null);

			setOkButton(BcWords.getInstance().completion);
			// For dosimeter type 221 no cancel button is set, and okButtonAction then goes back to
			// standby without storing anything.
			if (pa.dosimeter.typeId != 221) {
				setCancelButton(BcWords.getInstance().cancel);
			}

			centerPanel.setLayout(new BorderLayout(2, 1));
			SwgUtil.setEditable(personInformationPanel, false);
			personInformationPanel.setPreferredSize(new Dimension(280, 0));
			centerPanel.add(personInformationPanel, BorderLayout.WEST);

			// The right panel is emptied before setComponent runs, so showing the step again does
			// not add a second copy of every component.
			rightPanel.removeAll();
			// The default "0" means a missing property disables the percentage row.
			doseSummaryMax = BcNumberUtil.parseDouble(ZScfDomainPropertyStub.getInstance()
					.getDomainProperty(RdmdConstants.SPK_dt_doseSummaryMax, "0"));
			setComponent();
			centerPanel.add(rightPanel, BorderLayout.CENTER);

			personInformationPanel.setData(pa.getUser());

			String propVal = null;
			propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(), "guestUi/dosimeterUseEnd/title",
					"");
			setTitle(propVal);

			propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),
					"guestUi/dosimeterUseEnd/explanation", "");
			setExplanation(propVal);

			enterpriseControl.setEditable(true);
			// A stored enterprise id above zero wins; otherwise the root panel's default is shown.
			// The control stays editable because okButtonAction rejects an id of zero or less.
			if (pa.measurement.enterpriseId > 0) {
				enterpriseControl.setDataId(pa.measurement.enterpriseId);
			} else {
				enterpriseControl.setDataId(pa.getDefaultEnterpriceId());
			}

			dosimeterCodeField.setEditable(false);
			dosimeterCodeField.setText(pa.dosimeter.code);

			periodPanel.setEditable(false);
			// Both ends of the period come from the measurement, and the milliseconds between them
			// become the usage-time text below.
			periodPanel.dateTimeField1.setCalendar(BcTimeUtil.toCalendar(pa.measurement.startDate));
			periodPanel.dateTimeField2.setCalendar(BcTimeUtil.toCalendar(pa.measurement.endDate));
			long milliSecounds = BcTimeUtil.periodMilliSecounds(periodPanel.dateTimeField1.getCalendar(),
					periodPanel.dateTimeField2.getCalendar());

			timeField.setEditable(false);
			timeField.setText(BcTimeUtil.getTermString(milliSecounds));

			measurementDosePanel.setEditable(false);
			measurementDosePanel.setData(pa.measurement);

			// For types 211 and 212 the H7 and sum parts of the dose panel are hidden; all other
			// types keep whatever the panel itself shows.
			switch (pa.dosimeter.typeId) {
			case 211:
			case 212:
				// 非表示
				measurementDosePanel.setH7Visible(false);
				measurementDosePanel.setSumVisible(false);
				break;
			}

			propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),
					"guestUi/dosimeterUseEnd/doseSummary/visible", "");
			if (Boolean.parseBoolean(propVal)) {
				// The total starts at the beginning of the fiscal year that contains the
				// measurement start, using the configured start month, so a use early in a new
				// fiscal year counts from that year's total.
				int fiscalYear = BcTimeUtil.toFiscalYear(BcTimeUtil.toCalendar(pa.measurement.startDate),
						EntpBusinessContext.getInstance().startMonthIdOfFiscalYear);
				Calendar startDate = BcTimeUtil.toFiscalYearStart(fiscalYear,
						EntpBusinessContext.getInstance().startMonthIdOfFiscalYear);

				RdexEvaluationSummary evaluationSum = RdexGeneralStub.getInstance()
						.getPersonEvaluationSummary(pa.dosimeterUse.personId, startDate, null);
				// doses[0] of the summary seeds the first field; adding doses[0][4] of this
				// measurement gives the second field the total including this use.
				RdexDose doseValue = new RdexDose();
				doseValue.setValue(evaluationSum.doses[0]);

				doseSummary1Field.setText(doseValue.getText(0));
				doseValue.add(pa.measurement.doses[0][4]);
				doseSummary2Field.setText(doseValue.getText(0));

				if (doseSummaryMax > 0) {
					// intValue drops any fraction before the division, so 1500.9 uSv counts as
					// 1500; against a limit of 20000 that gives 1500 / 20000 * 100 = 7.5, shown as
					// "7.5".
					double summary = doseValue.uSv.intValue();
					doseSummaryMaxPerField.setText(Double.toString(summary / doseSummaryMax * 100));
				}
			}

			wearingPositionControl.setEditable(false);
			// The wearing position is read-only here: the stored id if it is above zero, otherwise
			// the root panel's default.
			if (pa.measurement.wearingPositionId > 0) {
				wearingPositionControl.setDataId(pa.measurement.wearingPositionId);
			} else {
				wearingPositionControl.setDataId(pa.getDefaultWearingPositionId());
			}

			areaControl.setEditable(true);
			// Precedence is the measurement's own area first. If usePreValue is true, the area
			// kept by the last commit in Dtc.guestUiAreaId comes next; otherwise the configured
			// default id is used. These keys are read from the dosimeterUseStart section.
			if (pa.measurement.areaId > 0) {
				areaControl.setDataId(pa.measurement.areaId);
			} else {
				propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),
						"guestUi/dosimeterUseStart/areaId/usePreValue", "");
				if (Boolean.parseBoolean(propVal)) {
					areaControl.setDataId(Dtc.getInstance().guestUiAreaId);
				} else {
					propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),
							"guestUi/dosimeterUseStart/areaId/default", "");
					areaControl.setDataId(BcNumberUtil.parseInteger(propVal));
				}
			}

			purposeControl.setEditable(true);
			// Same precedence as the area, but an empty or missing purpose text counts as unset
			// rather than an id of zero.
			if (!BcStringUtil.isEmpty(pa.measurement.purpose)) {
				purposeControl.setDataName(pa.measurement.purpose);
			} else {
				propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),
						"guestUi/dosimeterUseStart/purpose/usePreValue", "");
				if (Boolean.parseBoolean(propVal)) {
					purposeControl.setDataName(Dtc.getInstance().guestUiPurpose);
				} else {
					propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),
							"guestUi/dosimeterUseStart/purpose/default", "");
					purposeControl.setDataName(propVal);
				}
			}

			noteField.setEditable(true);
			noteField.setText(pa.dosimeterUse.note);

			propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),
					"guestUi/dosimeterUseEnd/mode", "");
			// In commitImmediately mode both buttons are disabled and the commit runs at once,
			// still inside pa.mon. The monitor is reentrant, so okButtonAction's own synchronized
			// block does not wait; super.preShow still runs afterwards.
			if (propVal.equals("commitImmediately")) {
				okButton.setEnabled(false);
				cancelButton.setEnabled(false);
				okButtonAction();
			}

			super.preShow();
		}
	}

	/**
	 * Places labels in a first column 12 characters wide and controls in a second column 28
	 * characters wide, using absolute positions. ly moves down one row at a time, so rows hidden
	 * by a property take no space and the rows after them move up.
	 */
	protected void setComponent() throws Exception {
		int rowHeight = SwgUtil.getTextFieldHeight(pa.defaultFont, null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(pa.defaultFont, null);
		int rowGap = SwgUtil.getRowGap(pa.defaultFont);
		int colGap = SwgUtil.getColGap(pa.defaultFont);
		int c1x = 0;
		int c1w = SwgUtil.getTextFieldWidth(pa.defaultFont, 12);
		int c2x = c1x + c1w + colGap;
		int c2w = SwgUtil.getTextFieldWidth(pa.defaultFont, 28);

		// Layout starts one text-field height below the top edge of the right panel.
		int ly = rowHeight;
		{
			JLabel label = new JLabel(EntpWords.getInstance().enterprise, SwingConstants.RIGHT);
			label.setFont(pa.defaultFont);
			// Chooser controls are as tall as a browse button, but ly still moves by the
			// text-field height plus the gap.
			SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight2);
			enterpriseControl.setFont(pa.defaultFont);
			SwgUtil.setLocation(rightPanel, enterpriseControl, c2x, ly, c2w, rowHeight2);
			ly += rowHeight + rowGap;

			label = new JLabel(RdexWords.getInstance().線量計コード, SwingConstants.RIGHT);
			label.setFont(pa.defaultFont);
			SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight);
			dosimeterCodeField.setFont(pa.defaultFont);
			SwgUtil.setLocation(rightPanel, dosimeterCodeField, c2x, ly, 120, rowHeight);
			ly += rowHeight + rowGap;

			label = new JLabel("使用期間", SwingConstants.RIGHT);
			label.setFont(pa.defaultFont);
			SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight);
			periodPanel.setFont(pa.defaultFont);
			// The period panel keeps its preferred width, so both date-time fields fit whatever
			// the font.
			SwgUtil.setLocation(rightPanel, periodPanel, c2x, ly, periodPanel.getPreferredSize().getWidth(), rowHeight);
			ly += rowHeight + rowGap;

			label = new JLabel("使用時間", SwingConstants.RIGHT);
			label.setFont(pa.defaultFont);
			SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight);
			timeField.setFont(pa.defaultFont);
			SwgUtil.setLocation(rightPanel, timeField, c2x, ly, 240, rowHeight);
			ly += rowHeight + rowGap;

			label = new JLabel(RdexWords.getInstance().被ばく線量, SwingConstants.RIGHT);
			label.setFont(pa.defaultFont);
			SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight);
			measurementDosePanel.setFont(pa.defaultFont);
			// Dtc sets the dose panel up for this dosimeter before its preferred height is read,
			// so ly moves by the height the panel really takes.
			Dtc.getInstance().setMeasurementValuePanel(pa.dosimeter, measurementDosePanel);
			SwgUtil.setLocation(rightPanel, measurementDosePanel, c2x, ly, -1, -1);
			ly += measurementDosePanel.getPreferredSize().getHeight() + rowGap;

			// 元データの測定値
			if (deviceDataSourceValueVisible) {
				sourceValueH1Field1.setHorizontalAlignment(SwingConstants.RIGHT);
				sourceValueH1Field1.setFont(pa.defaultFont);
				SwgUtil.setLocation(rightPanel, sourceValueH1Field1, c2x, ly, 100, rowHeight);

				sourceValueH7Field1.setHorizontalAlignment(SwingConstants.RIGHT);
				sourceValueH7Field1.setFont(pa.defaultFont);
				SwgUtil.setLocation(rightPanel, sourceValueH7Field1, c2x + 100, ly, 100, rowHeight);

				sourceValueH1Field2.setHorizontalAlignment(SwingConstants.RIGHT);
				sourceValueH1Field2.setFont(pa.defaultFont);
				SwgUtil.setLocation(rightPanel, sourceValueH1Field2, c2x, ly, 100, rowHeight);

				sourceValueH7Field2.setHorizontalAlignment(SwingConstants.RIGHT);
				sourceValueH7Field2.setFont(pa.defaultFont);
				SwgUtil.setLocation(rightPanel, sourceValueH7Field2, c2x + 100, ly, 100, rowHeight);
			}

			// This reads the same visible key that preShow checks, so the total fields are placed
			// only when preShow also fills them.
			String propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),
					"guestUi/dosimeterUseEnd/doseSummary/visible", "");
			if (Boolean.parseBoolean(propVal)) {
				label = new JLabel("前回までの" + BcStringUtil.marge2(RdexWords2.getInstance().積算線量), SwingConstants.RIGHT);
				label.setFont(pa.defaultFont);
				SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight);
				doseSummary1Field.setFont(pa.defaultFont);
				SwgUtil.setLocation(rightPanel, doseSummary1Field, c2x, ly, 80, rowHeight);
				label = new JLabel("mSv");
				label.setFont(pa.defaultFont);
				SwgUtil.setLocation(rightPanel, label, c2x + 84, ly, -1, rowHeight);
				ly += rowHeight + rowGap;

				label = new JLabel(BcStringUtil.marge2(RdexWords2.getInstance().積算線量), SwingConstants.RIGHT);
				label.setFont(pa.defaultFont);
				SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight);
				doseSummary2Field.setFont(pa.defaultFont);
				SwgUtil.setLocation(rightPanel, doseSummary2Field, c2x, ly, 80, rowHeight);
				label = new JLabel("mSv");
				label.setFont(pa.defaultFont);
				SwgUtil.setLocation(rightPanel, label, c2x + 84, ly, -1, rowHeight);
				ly += rowHeight + rowGap;

				// The percentage row appears only when a positive limit is known, matching the
				// guard in preShow around the percentage value.
				if (doseSummaryMax > 0) {
					label = new JLabel("許容値に対する割合", SwingConstants.RIGHT);
					label.setFont(pa.defaultFont);
					SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight);
					doseSummaryMaxPerField.setFont(pa.defaultFont);
					SwgUtil.setLocation(rightPanel, doseSummaryMaxPerField, c2x, ly, 60, rowHeight);
					label = new JLabel("(%)");
					label.setFont(pa.defaultFont);
					SwgUtil.setLocation(rightPanel, label, c2x + 64, ly, -1, rowHeight);
					ly += rowHeight + rowGap;
				}
			}

			label = new JLabel(RdexWords.getInstance().線量計装着部位, SwingConstants.RIGHT);
			label.setFont(pa.defaultFont);
			SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight2);
			wearingPositionControl.setFont(pa.defaultFont);
			SwgUtil.setLocation(rightPanel, wearingPositionControl, c2x, ly, c2w, rowHeight2);
			ly += rowHeight + rowGap;

			{
				propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),
						"guestUi/dosimeterUseEnd/area/visible", "");
				// A hidden area row still has its control filled in preShow and read in
				// okButtonAction, so the default area is stored even when the user never sees it.
				if (Boolean.parseBoolean(propVal)) {
					label = new JLabel(EntpWords.getInstance().区域, SwingConstants.RIGHT);
					label.setFont(pa.defaultFont);
					SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight2);
					areaControl.setFont(pa.defaultFont);
					SwgUtil.setLocation(rightPanel, areaControl, c2x, ly, c2w, rowHeight2);
					ly += rowHeight + rowGap;
				}
			}

			{
				propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),
						"guestUi/dosimeterUseEnd/purpose/visible", "");
				// The same holds for purpose: hiding the row does not stop its default from being
				// stored.
				if (Boolean.parseBoolean(propVal)) {
					label = new JLabel(RdwkWords.getInstance().作業内容, SwingConstants.RIGHT);
					label.setFont(pa.defaultFont);
					SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight2);
					purposeControl.setFont(pa.defaultFont);
					SwgUtil.setLocation(rightPanel, purposeControl, c2x, ly, c2w, rowHeight2);
					ly += rowHeight + rowGap;
				}
			}

			label = new JLabel(BcWords.getInstance().note, SwingConstants.RIGHT);
			label.setFont(pa.defaultFont);
			SwgUtil.setLocation(rightPanel, label, c1x, ly, c1w, rowHeight);
			noteField.setFont(pa.defaultFont);
			SwgUtil.setLocation(rightPanel, noteField, c2x, ly, c2w, rowHeight);
			ly += rowHeight + rowGap;
		}
	}

	@Override
	protected void okButtonAction() {
		// For type 221 nothing is checked or stored; the wizard goes straight to standby without
		// taking pa.mon.
		if (pa.dosimeter.typeId == 221) {
			pa.setNextPanel(DtcGuiStandbyPanel.class.getName(), true);
			return;
		}

		synchronized (pa.mon) {
			ArrayList<String> msgList = new ArrayList<String>();
			// All check messages are joined into one warning; if there is any message, the method
			// returns before pa.dosimeterUse is changed.
			if (enterpriseControl.getEnterpriseId() <= 0) {
				msgList.add(EntpWords.getInstance().enterprise + "を入力して下さい。");
			}
			if (msgList.size() > 0) {
				String msg = BcMessageCreator.getInstance().createMessage(null, msgList).toString();
				pa.setOptionPanel(getClass().getName(), BcWords.getInstance().warning, msg, true);
				return;
			}

			// A current user whose person id is above zero replaces the person on pa.dosimeterUse;
			// otherwise the id already there is kept.
			if (PsniGeneralSutb.getInstance().getCurrentUser().personSummary.personId > 0) {
				pa.dosimeterUse.personId = PsniGeneralSutb.getInstance().getCurrentUser().personSummary.personId;
			}

			try {
				pa.dosimeterUse.enterpriseId = enterpriseControl.getEnterpriseId();
				pa.dosimeterUse.startTime = periodPanel.dateTimeField1.getCalendar();
				pa.dosimeterUse.endTime = periodPanel.dateTimeField2.getCalendar();
				pa.dosimeterUse.wearingPositionId = wearingPositionControl.getWearingPositionId();
				pa.dosimeterUse.areaId = areaControl.getAreaId();
				pa.dosimeterUse.note = noteField.getText();
				pa.dosimeterUse.purpose = purposeControl.getDataName();

				// These are kept in Dtc so that the next session's preShow can offer them when
				// usePreValue is true.
				Dtc.getInstance().guestUiAreaId = pa.dosimeterUse.areaId;
				Dtc.getInstance().guestUiPurpose = pa.dosimeterUse.purpose;

				pa.setWatingPanel(null, RadWords.getInstance().外部被ばく測定データ + "を登録中です...");
				// The stub stores the end of use together with the second device data source and
				// returns the new measurement id, which is set on pa.measurement before the
				// reload.
				pa.measurement.setDataId(RdmdGenarlStub.getInstance().putDosimeterUseEnd(pa.dosimeter, pa.dosimeterUse,
						pa.measurement, pa.deviceDataSource2));

				BcLogUtil.debug("mark 1:pa.measurement.id=" + pa.measurement.getDataId());
				// The measurement is reloaded by that id so the reports print what was stored; a
				// null result is turned into an exception so it reaches the catch block.
				pa.measurement = RdexGeneralStub.getInstance().getMeasurement(pa.measurement.getDataId());
				BcLogUtil.debug("mark 2:pa.measurement=" + pa.measurement);
				if (pa.measurement == null) {
					throw new Exception("pa.measurement is null");
				}
				// Report 1001 runs before report 2001; an exception in either one skips the rest
				// and the move to standby below.
				reportTrans1001();
				reportTrans2001();

				pa.setNextPanel(DtcGuiStandbyPanel.class.getName(), true);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
				String msg = "線量計の測定及びデータベースへの記録は完了しましたが、例外が発生したためレシート等の出力は出来ませんでした。";
				pa.setOptionPanel(DtcGuiStandbyPanel.class.getName(), BcWords.getInstance().exception, msg, true);
			}
		}
	}

	@Override
	protected void cancelButtonAction() {
		// Leaves without storing anything from this step.
		pa.setNextPanel(DtcGuiStandbyPanel.class.getName(), true);
	}

	/**
	 * Runs only when valid parses as true; a missing key gives null, which Boolean.parseBoolean
	 * treats as false.
	 */
	protected void reportTrans1001() throws Exception {
		String propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(), "guestUi/report1001/valid",
				null);
		if (!Boolean.parseBoolean(propVal)) {
			return;
		}
		String reportTitle = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),
				"guestUi/report1001/title", "");
		// Both margins default to 0 when their keys are missing.
		double outputTopMargin = BcNumberUtil
				.parseDouble(BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),
						"guestUi/report1001/outputTopMargin", "0"));
		double outputLeftMargin = BcNumberUtil
				.parseDouble(BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),
						"guestUi/report1001/outputLeftMargin", "0"));
		float outputRatio = BcNumberUtil.parseFloat(BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),
				"guestUi/report1001/outputRatio", "100"));
		String outputMode = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),
				"guestUi/report1001/outputMode", "");
		int documentViewerMode = -1;
		// preview, printDialog and defaultPrinter map to viewer modes 11, 21 and 22; any other
		// value, including an empty one, skips the report without output.
		if (outputMode.equals("preview")) {
			documentViewerMode = 11;
		} else if (outputMode.equals("printDialog")) {
			documentViewerMode = 21;
		} else if (outputMode.equals("defaultPrinter")) {
			documentViewerMode = 22;
		} else {
			return;
		}

		// The book is generated from the reloaded measurement and the dosimeter, and the viewer is
		// handed the book only after its temp directory, title, margins and mode are set.
		DtcReport1101 report1101 = new DtcReport1101();
		report1101.msg = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(), "guestUi/report1001/message",
				"");
		DcfBook book = new DcfBook();
		report1101.generateDoc(book, reportTitle, pa.getUser(), pa.measurement, pa.dosimeter);
		DcfDocumentViewer docMon = new DcfDocumentViewer();
		docMon.setTempolaryDirectry(DcmnClientModule.getInstance().getTempDir());
		docMon.setTitle(reportTitle);
		docMon.setOutputTopMargin(outputTopMargin);
		docMon.setOutputLeftMargin(outputLeftMargin);
		docMon.setMode(documentViewerMode);
		docMon.setBookReader(book);
	}

	/**
	 * Uses the same valid gate as report 1001, and only the defaultPrinter mode does anything.
	 */
	protected void reportTrans2001() throws Exception {
		String propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(), "guestUi/report2001/valid",
				null);
		if (!Boolean.parseBoolean(propVal)) {
			return;
		}

		String outputMode = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),
				"guestUi/report2001/outputMode", "");
		String reportTitle = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(),
				"guestUi/report2001/title", "");
		int documentViewerMode = -1;
		// A modal information dialog over this panel blocks until the user confirms that the
		// printer is ready; only then is the label device definition loaded.
		if (outputMode.equals("defaultPrinter")) {
			String msg = "'" + reportTitle + "' （ラベル）を印刷します。プリンタの状態を確認し、次のボタンを押して下さい。";
			JOptionPane optionPane = new JOptionPane(msg, JOptionPane.INFORMATION_MESSAGE);
			optionPane.setFont(pa.defaultFont);
			JDialog dialog = optionPane.createDialog(this, BcWords.getInstance().confirm);
			dialog.setVisible(true);
			dialog.dispose();

			EscLabelDeviceManager.getInstance().loadDeviceDefine();
			DtcPersonLabel devicePersonLabel = new DtcPersonLabel();
			return;
		}
	}

}
