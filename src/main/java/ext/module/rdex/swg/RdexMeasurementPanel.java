/*
 * Builds a fixed-position form for adding or editing an external exposure measurement record
 * (RdexMeasurement). The form is shown as a modal dialog. showAsDialog calls init, which lays out
 * the rows, checks permissions, and then loads either a new record with defaults or one fetched by
 * id, keeping an untouched original and an edited clone. OK validates the fields, copies them into
 * the clone with storeData, and stores it only if it differs from the original. Cancel and the
 * window close button run the same comparison and ask before discarding changes.
 */
package ext.module.rdex.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcInputValidator;
import ext.base.util.BcObjectNotFoundException;
import ext.base.util.BcPermissionException;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDateField;
import ext.lib.swg.SwgDateTimeField;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.entp.common.EntpWords;
import ext.module.entp.swg.EntpAreaControl;
import ext.module.entp.swg.EntpClientModule;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.psni.common.PsniWords;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniPersonControl;
import ext.module.rdex.common.RdexConstants;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdex.stub.RdexGeneralStub;
import ext.module.rdwk.common.RdwkWords;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import nlc.module.apcm.common.RadWords;
import nlc.module.rdex.common.RdexOrdinanceConstants;
import nlc.module.rdex.common.RdexWords2;

public class RdexMeasurementPanel extends SwgDecoratePanel
{
	private static final long serialVersionUID = 9023375841446533512L;

	SwgNumberField idField = new SwgNumberField(-1, 0, false, "-1");

	PsniPersonControl personControl = new PsniPersonControl(PsniGeneralSutb.getInstance().getSelectPersonDialog());

	EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();

	SwgPeriodPanel periodPanel;

	RdexDosimeterTypeControl dosimeterTypeControl = new RdexDosimeterTypeControl();

	RdexWearingPositionControl wearingPositionControl = new RdexWearingPositionControl();

	RdexMeasurementDosePanel measurementDosePanel = new RdexMeasurementDosePanel();

	SwgComboBox noteCodeCombo = new SwgComboBox();

	SwgComboBox energyCodeCombo = new SwgComboBox();

	SwgDateTimeField measurementDateTimeField;

	SwgTextField measurementByField = new SwgTextField();

	SwgDateField reportDateField;

	EntpAreaControl areaControl = new EntpAreaControl();

	RdexPurposeControl purposeControl = new RdexPurposeControl();

	SwgTextField noteField = new SwgTextField();

	SwgNumberField evaluationIdField = new SwgNumberField(-1, 0, false, "-1");

	/**
	 * originalMeasurement is the baseline used for change detection and must not be written to
	 * after init. editedMeasurement is the clone that setData shows and storeData overwrites.
	 */
	RdexMeasurement originalMeasurement;
	RdexMeasurement editedMeasurement;

	/**
	 * Y coordinate just below the dose panel. setComponent1 writes it and setComponent3 reads it,
	 * so setComponent1 must run first.
	 */
	int dosePanelBottomY;

	/**
	 * Set only when an existing record is loaded. It stays false for a new record.
	 */
	boolean isEditable;

	/**
	 * Target persons passed to putMeasurement. In add mode its size decides whether one person is
	 * fixed in personControl or the record is entered once for several people.
	 */
	List<Integer> personIdList;

	boolean resBool;

	/**
	 * Assigned only in showAsDialog, so close() works only after the panel has been shown through
	 * that method.
	 */
	Window window;
	String title;

	/**
	 * Only builds the date and time widgets that need constructor arguments. Layout and data
	 * loading wait for init.
	 */
	public RdexMeasurementPanel() throws Exception
	{
		super();
		setBorderSize(0, 40, 0, 0);

		periodPanel = new SwgPeriodPanel(2);
		periodPanel.dateTimeField1.timeField.setFormat("HH:mm");
		periodPanel.dateTimeField2.timeField.setFormat("HH:mm");

		// Re-evaluates H3 availability whenever the start date loses focus, so editing the start
		// date flips the dose panel without waiting for OK.
		periodPanel.dateTimeField1.dateField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent ev)
			{
				checkOrdinance();
			}
		});

		measurementDateTimeField = new SwgDateTimeField(2);
		measurementDateTimeField.timeField.setFormat("HH:mm");

		reportDateField = new SwgDateField();
	}

	/**
	 * Order matters here: the components are placed first, then the title and permissions are
	 * resolved, then data is loaded, and checkOrdinance runs last so it sees the start date that
	 * setData filled in.
	 */
	protected void init(int measurementId, List<Integer> personIdList) throws Exception
	{
		this.personIdList = personIdList;

		setComponent1();
		setComponent3();

		setLine();
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		String tmpTitle = RadWords.getInstance().外部被ばく測定データ;

		// The user admin flag is the starting permission in both branches. Each branch can only
		// widen it.
		boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;

		// Any id of zero or below means add mode.
		if (measurementId <= 0)
		{
			// Adding also needs the measurementAdd property. Boolean.parseBoolean returns false
			// for a missing (null) property, so an absent entry denies the add.
			hasAuthority = hasAuthority
					|| Boolean.parseBoolean(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps
							.get(RdexConstants.PMK_measurementAdd));

			if (hasAuthority == false)
			{
				throw new BcPermissionException(BcWords.getInstance().notHasAuthority);
			}

			// The new record starts from defaults: the default enterprise, the current month as
			// the period, and the current date and time as the measurement moment.
			originalMeasurement = new RdexMeasurement();

			title = tmpTitle + " 追加";

			// With exactly one target, that person is written into the record and locked in the
			// control. With several targets, the control is disabled and left empty, and the
			// record carries no personId.
			if (personIdList.size() == 1)
			{
				Integer personId = personIdList.get(0);
				originalMeasurement.personId = personId;
				personControl.setDataId(personId);
				personControl.setEnabled(false);
				title += " ";
			}
			else
			{
				personControl.setEnabled(false);
				title += " (対象人数 : " + personIdList.size() + " 名)";
			}

			originalMeasurement.enterpriseId = EntpClientModule.getInstance().getDefaultEnterpriseId();

			// Example: for a now of mid-month in the 15th month-day, the period becomes the 1st
			// through the last day of that same month, each as a yyyyMMdd integer.
			Calendar now = BcTimeUtil.createCalendar();
			originalMeasurement.startDate = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toMonthStart(now));
			originalMeasurement.endDate = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toMonthEnd(now));

			// 測定日は本日にしておく
			originalMeasurement.measurementDate = BcTimeUtil.toYyyyMMdd(now);
			originalMeasurement.measurementTime = BcTimeUtil.toHHmm(now);

			// Cloning before display keeps the original equal to what the user first sees, so an
			// untouched new form counts as unchanged on cancel.
			editedMeasurement = (RdexMeasurement)originalMeasurement.clone();
			setData(editedMeasurement);
		}
		else
		{
			// Edit mode: the record is fetched by id, and a missing record aborts init with
			// BcObjectNotFoundException before any dialog exists.
			originalMeasurement = RdexGeneralStub.getInstance().getMeasurement(measurementId);

			if (originalMeasurement == null)
			{
				throw new BcObjectNotFoundException();
			}

			editedMeasurement = (RdexMeasurement)originalMeasurement.clone();
			setData(editedMeasurement);

			title = tmpTitle;

			// 他社所有の線量は変更できない
			if (Boolean.parseBoolean(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps
					.get(RdexConstants.PMK_measurementUpdate)))
			{
				// When the user holds measurementUpdate, a charge enterprise id of zero or below
				// allows editing any record. Otherwise the charge enterprise must equal the
				// record's enterprise, unless the user is an admin. Without measurementUpdate,
				// only the admin flag counts.
				if (PsniGeneralSutb.getInstance().getChargeEnterpriseId() <= 0)
				{
					hasAuthority = true;
				}
				else
				{
					hasAuthority = hasAuthority
							|| PsniGeneralSutb.getInstance().getChargeEnterpriseId() == editedMeasurement.enterpriseId;
				}
			}

			if (hasAuthority)
			{
				isEditable = true;
			}
			else
			{
				// Read-only mode turns off every component in the panel. Cancel is then switched
				// back on so the dialog can still be dismissed.
				SwgUtil.setEditable(this, false);

				cancelButton.setEnabled(true);
				isEditable = false;
			}
		}

		// Also covers add mode, where the default start date decides the initial H3 state.
		checkOrdinance();
	}

	/**
	 * Rows are stacked top to bottom with absolute positions. Labels sit in a 120 px right-aligned
	 * column, and the controls start one column gap to the right of it.
	 */
	protected void setComponent1() throws Exception
	{
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int browseHeight = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int col1X = 0;
		int col1W = 120;
		int col2X = col1X + col1W + colGap;

		// Half a row of top margin. Example: with rowHeight 20 and rowGap 4, the ID row sits at y
		// 10 and the person row at y 34.
		int lineY = rowHeight / 2;

		// 被ばく測定ID
		SwgUtil.setLocation(centerPanel, new JLabel(RdexWords.getInstance().被ばく測定ID, JLabel.RIGHT), col1X, lineY, col1W, rowHeight);
		idField.setEditable(false);
		SwgUtil.setLocation(centerPanel, idField, col2X, lineY, 60, rowHeight);
		lineY += rowHeight + rowGap;

		// 個人情報
		SwgUtil.setLocation(centerPanel, new JLabel("個人情報", JLabel.RIGHT), col1X, lineY, col1W, browseHeight);
		SwgUtil.setLocation(centerPanel, personControl, col2X, lineY, 360, browseHeight);
		lineY += browseHeight + rowGap;

		// 線量の管轄事業者
		SwgUtil.setLocation(centerPanel, new JLabel("線量の管轄" + EntpWords.getInstance().enterprise, JLabel.RIGHT), col1X, lineY, col1W,
				browseHeight);
		SwgUtil.setLocation(centerPanel, enterpriseControl, col2X, lineY, 360, browseHeight);
		lineY += browseHeight + rowGap;

		// 測定期間
		SwgUtil.setLocation(centerPanel, new JLabel(RdexWords.getInstance().測定期間, JLabel.RIGHT), col1X, lineY, col1W, browseHeight);
		SwgUtil.setLocation(centerPanel, periodPanel, col2X, lineY, -1, browseHeight);
		lineY += browseHeight + rowGap;

		// 線量計種別
		SwgUtil.setLocation(centerPanel, new JLabel(RdexWords.getInstance().線量計種別, JLabel.RIGHT), col1X, lineY, col1W, browseHeight);
		SwgUtil.setLocation(centerPanel, dosimeterTypeControl, col2X, lineY, 360, browseHeight);
		lineY += browseHeight + rowGap;

		// 装着部位
		SwgUtil.setLocation(centerPanel,
				new JLabel(BcStringUtil.marge2(RdexWords2.getInstance().装着部位), JLabel.RIGHT), col1X, lineY, col1W, browseHeight);
		SwgUtil.setLocation(centerPanel, wearingPositionControl, col2X, lineY, 360, browseHeight);
		lineY += browseHeight + rowGap;

		// Extra spacing before the dose panel. setComponent3 adds the same 8 px after it.
		lineY += 8; // px

		// 線量パネル
		measurementDosePanel.setComponent();
		// The dose panel builds its own rows first, so its preferred height is known when it
		// advances lineY.
		SwgUtil.setLocation(centerPanel, measurementDosePanel, col1X + 40, lineY, -1, -1);
		lineY += measurementDosePanel.getPreferredSize().getHeight();

		dosePanelBottomY = lineY;
	}

	/**
	 * Continues the layout below the dose panel, starting from the dosePanelBottomY that
	 * setComponent1 recorded.
	 */
	protected void setComponent3() throws Exception
	{
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int browseHeight = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int col1X = 0;
		int col1W = 120;
		int col2X = col1X + col1W + colGap;

		int lineY = dosePanelBottomY + 8;

		SwgUtil.setLocation(centerPanel, new JLabel("ノート", JLabel.RIGHT), col1X, lineY, col1W, rowHeight);
		SwgUtil.setLocation(centerPanel, noteCodeCombo, col2X, lineY, 80, rowHeight);
		noteCodeCombo.setEditable(true);

		// エネルギーコード
		SwgUtil.setLocation(centerPanel,
				new JLabel(BcStringUtil.marge2(RdexWords2.getInstance().エネルギーコード), JLabel.RIGHT), 200 + col1X, lineY, col1W, rowHeight);
		// The energy code label and combo are shifted 200 px right so they share a row with the
		// note code combo.
		SwgUtil.setLocation(centerPanel, energyCodeCombo, 200 + col2X, lineY, 80, rowHeight);
		energyCodeCombo.setEditable(true);

		// 項目を追加する
		energyCodeCombo.addItem("");
		energyCodeCombo.addItem("L");
		energyCodeCombo.addItem("M");
		energyCodeCombo.addItem("H");

		lineY += rowHeight + rowGap;

		// 測定日
		SwgUtil.setLocation(centerPanel, new JLabel(RdexWords.getInstance().測定日時, JLabel.RIGHT), col1X, lineY, col1W, rowHeight);
		SwgUtil.setLocation(centerPanel, measurementDateTimeField, col2X, lineY, -1, rowHeight);

		// 測定者
		SwgUtil.setLocation(centerPanel, new JLabel(RdexWords.getInstance().測定者, JLabel.RIGHT),
				(int)(col2X + measurementDateTimeField.getPreferredSize().getWidth()), lineY, col1W, rowHeight);
		// The measurer label and field are positioned from the date-time field's preferred width,
		// so they follow that field's actual size instead of a fixed column.
		SwgUtil.setLocation(
				centerPanel,
				measurementByField,
				(int)(col2X + measurementDateTimeField.getPreferredSize().getWidth() + col1W), lineY, 200, rowHeight);

		lineY += rowHeight + rowGap;

		// 報告日
		SwgUtil.setLocation(centerPanel, new JLabel(RdexWords.getInstance().報告日, JLabel.RIGHT), col1X, lineY, col1W, rowHeight);
		SwgUtil.setLocation(centerPanel, reportDateField, col2X, lineY, -1, rowHeight);
		lineY += rowHeight + rowGap;

		// 区域
		SwgUtil.setLocation(centerPanel, new JLabel(EntpWords.getInstance().区域, JLabel.RIGHT), col1X, lineY, col1W, browseHeight);
		SwgUtil.setLocation(centerPanel, areaControl, col2X, lineY, 400, browseHeight);
		lineY += browseHeight + rowGap;

		// 作業内容
		SwgUtil.setLocation(centerPanel, new JLabel(RdwkWords.getInstance().作業内容, JLabel.RIGHT), col1X, lineY, col1W, browseHeight);
		SwgUtil.setLocation(centerPanel, purposeControl, col2X, lineY, 400, browseHeight);
		lineY += browseHeight + rowGap;

		// note
		SwgUtil.setLocation(centerPanel, new JLabel(BcWords.getInstance().note, JLabel.RIGHT), col1X, lineY, col1W, rowHeight);
		SwgUtil.setLocation(centerPanel, noteField, col2X, lineY, 400, rowHeight);
		lineY += rowHeight + rowGap;

		// 被ばく算定ID
		SwgUtil.setLocation(centerPanel, new JLabel(RdexWords.getInstance().被ばく算定ID, JLabel.RIGHT), col1X, lineY, col1W, rowHeight);
		// Read-only display. Its text is still parsed back into evaluationId by storeData.
		evaluationIdField.setEditable(false);
		SwgUtil.setLocation(centerPanel, evaluationIdField, col2X, lineY, 60, rowHeight);
	}

	// 測定開始日が旧法令の期間内の場合のみH3フィールドを使用可能にする
	protected void checkOrdinance()
	{
		// Reads only the start date of the period. The end date plays no part in enabling H3.
		Calendar calendar = periodPanel.dateTimeField1.getCalendar();

		if (calendar != null)
		{
			// Example: a start of 15 April becomes 20010415 if the year is 2001. H3 is enabled
			// when that integer is less than or equal to ORDINANCE_2_endDate, and disabled when it
			// is greater.
			int startDateInteger = BcTimeUtil.toYyyyMMdd(calendar);

			if (startDateInteger <= RdexOrdinanceConstants.ORDINANCE_2_endDate) // 旧法令の期間内ならH3使用可能
			{
				measurementDosePanel.setH3Enabled(true);
			}
			else
			{
				measurementDosePanel.setH3Enabled(false);
			}
		}
		else
		{
			// コンポーネントの初期化、あるいはnullになった場合は、使用可にしておく
			measurementDosePanel.setH3Enabled(true);
		}
	}

	protected void storeData() throws Exception
	{
		// Copies every control back into editedMeasurement. The id field is never copied, so the
		// record keeps the id it was loaded with.
		editedMeasurement.personId = personControl.getDataId();
		editedMeasurement.enterpriseId = enterpriseControl.getEnterpriseId();

		editedMeasurement.startDate = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField1.getCalendar());
		editedMeasurement.endDate = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField2.getCalendar());

		editedMeasurement.dosimeterTypeId = dosimeterTypeControl.getDosimeterTypeId();

		editedMeasurement.wearingPositionId = wearingPositionControl.getWearingPositionId();

		// The dose panel writes its own dose fields into the same record.
		measurementDosePanel.storeData(editedMeasurement);

		editedMeasurement.noteCode = noteCodeCombo.getSelectedItemAsStringNull();
		editedMeasurement.energyCode = energyCodeCombo.getSelectedItemAsStringNull();

		editedMeasurement.measurementDate = BcTimeUtil.toYyyyMMdd(measurementDateTimeField.getCalendar());
		editedMeasurement.measurementTime = BcTimeUtil.toHHmm2(measurementDateTimeField.timeField.getCalendar());
		editedMeasurement.measurementBy = measurementByField.getText();

		editedMeasurement.reportDate = BcTimeUtil.toYyyyMMdd(reportDateField.getCalendar());

		editedMeasurement.areaId = areaControl.getAreaId();
		editedMeasurement.purpose = purposeControl.getDataName();

		editedMeasurement.note = noteField.getTextNull();

		// The read-only evaluation id text is converted back from what setData wrote with
		// Integer.toString.
		editedMeasurement.evaluationId = BcNumberUtil.parseInteger(evaluationIdField.getText());
	}

	/**
	 * Mirrors storeData field by field. Any field added to the form must be handled in both
	 * methods, or change detection will report false differences.
	 */
	protected void setData(RdexMeasurement measurement) throws Exception
	{
		idField.setText(Integer.toString(measurement.getDataId()));

		personControl.setDataId(measurement.personId);

		enterpriseControl.setDataId(measurement.enterpriseId);

		// Dates are held as yyyyMMdd integers. The period fields get no time part, while the
		// measurement field gets its stored time.
		periodPanel.dateTimeField1.setCalendar(Integer.valueOf(measurement.startDate), null);
		periodPanel.dateTimeField2.setCalendar(Integer.valueOf(measurement.endDate), null);

		dosimeterTypeControl.setDataId(measurement.dosimeterTypeId);

		wearingPositionControl.setDataId(measurement.wearingPositionId);

		measurementDosePanel.setData(measurement);

		noteCodeCombo.setSelectedItem(measurement.noteCode);
		energyCodeCombo.setSelectedItem(measurement.energyCode);

		measurementDateTimeField.setCalendar(Integer.valueOf(measurement.measurementDate), measurement.measurementTime);
		measurementByField.setText(measurement.measurementBy);

		reportDateField.setCalendar(BcTimeUtil.toCalendar(measurement.reportDate));

		areaControl.setDataId(measurement.areaId);
		purposeControl.setDataName(measurement.purpose);

		noteField.setText(measurement.note);

		evaluationIdField.setText(Integer.toString(measurement.evaluationId));
	}

	/**
	 * Collects every problem into one BcResult instead of stopping at the first, so the user sees
	 * all missing fields at once.
	 */
	protected BcResult validateInputValue() throws Exception
	{
		BcResult result = new BcResult();
		BcInputValidator inputValidator = new BcInputValidator();

		// A person is required when no target list is given or the list has exactly one entry.
		// With several targets the person control stays empty by design, so no person is demanded.
		if (personIdList == null)
		{
			if (personControl.getDataId() <= 0)
			{
				result.addError(PsniWords.getInstance().個人情報 + "を設定して下さい。");
			}
		}
		else
		{
			if (personIdList.size() == 1)
			{
				if (personControl.getDataId() <= 0)
				{
					result.addError(PsniWords.getInstance().個人情報 + "を設定して下さい。");
				}
			}
		}

		// Zero or below is treated as "nothing chosen" for the enterprise, the dosimeter type and
		// the wearing position.
		if (enterpriseControl.getEnterpriseId() <= 0)
		{
			result.addError(EntpWords.getInstance().enterprise + "を設定して下さい。");
		}

		// Both period dates, the measurement date-time and the report date must be present. Area,
		// purpose, note and the codes are optional.
		inputValidator.notNullable(result, periodPanel.dateTimeField1.getCalendar(), RdexWords.getInstance().測定期間 + BcWords.getInstance().startDate);
		inputValidator.notNullable(result, periodPanel.dateTimeField2.getCalendar(), RdexWords.getInstance().測定期間 + BcWords.getInstance().endDate);

		if (dosimeterTypeControl.getDosimeterTypeId() <= 0)
		{
			result.addError(RdexWords.getInstance().線量計種別 + "を設定して下さい。");
		}

		if (wearingPositionControl.getWearingPositionId() <= 0)
		{
			result.addError(BcStringUtil.marge2(RdexWords2.getInstance().装着部位) + "を設定して下さい。");
		}

		inputValidator.notNullable(result, measurementDateTimeField.getCalendar(), RdexWords.getInstance().測定日時);
		inputValidator.notNullable(result, reportDateField.getCalendar(), RdexWords.getInstance().報告日時);

		return result;
	}

	@Override
	protected void okButtonAction() throws Exception
	{
		// On a validation error, the warning is shown and the dialog stays open with the user's
		// input intact.
		super.okButtonAction();
		BcResult validationResult = validateInputValue();
		if (validationResult.hasError())
		{
			Component messageComponent = SwgUtil.createMessageComponent(null, validationResult.getErrorList());
			SwgOptionPane.showMessageDialog(this, messageComponent, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
		}
		else
		{
			// 登録処理

			storeData();

			// The server is called only when the edited record differs from the original by
			// RdexMeasurement.equals. Unchanged forms just close.
			boolean isChanged = !editedMeasurement.equals(originalMeasurement);

			if (isChanged)
			{
				// The person list goes with the record, so one entry made in add mode can be
				// applied to several people.
				RdexGeneralStub.getInstance().putMeasurement(editedMeasurement, personIdList);
				resBool = true;
			}

			close();
		}
	}

	/**
	 * Reached from the cancel button and, through the window listener, from the close button as
	 * well.
	 */
	@Override
	protected void cancelButtonAction() throws Exception
	{
		super.cancelButtonAction();

		// 変更を保存して無いかチェックする

		storeData();

		// Compares the current field contents, captured by storeData just above, against the
		// original.
		boolean isChanged = !editedMeasurement.equals(originalMeasurement);

		if (isChanged)
		{
			// Yes saves through the normal OK path, No closes without saving, and Cancel keeps the
			// dialog open. When nothing changed, the form closes without asking.
			int answer = JOptionPane.showConfirmDialog(this, "変更がありました。保存しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_CANCEL_OPTION);

			if (answer == JOptionPane.YES_OPTION)
			{
				// If validation fails here, the warning is shown and the dialog does not close,
				// because closing is left to okButtonAction.
				okButtonAction();
				return; // close()はokButtonAction()に任せる
			}
			else if (answer == JOptionPane.CANCEL_OPTION)
			{
				return;
			}
		}

		close();
	}

	@Override
	public void close()
	{
		// Disposing the modal dialog ends the blocking setVisible call in showAsDialog.
		window.dispose();
	}

	/**
	 * Must be the entry point, since it runs init and sets window before the dialog appears. It
	 * blocks until the dialog is disposed and then returns resBool, which is reset at the start of
	 * each call.
	 */
	public boolean showAsDialog(int measurementId, List personIdList, Component ownerCompo) throws Exception
	{
		resBool = false;
		init(measurementId, personIdList);

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// The default close is turned off so the listener below decides whether the window may
		// close.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev)
			{
				// Sends an ACTION_PERFORMED event sourced from cancelButton through
				// actionPerformed1, so closing the window follows the cancel-button route.
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});

		window = dialog;
		dialog.setTitle(title);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());

		// The dialog is centred at a fixed 640 by 580 size and is not resizable, matching the
		// absolute layout.
		SwgUtil.setCenter(dialog, 640, 580);

		// Because the dialog is modal, this call does not return until close() disposes the
		// window.
		dialog.setVisible(true);

		return resBool;
	}
}
