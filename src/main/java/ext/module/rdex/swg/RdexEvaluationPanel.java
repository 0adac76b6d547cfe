/*
 * Shows a modal dialog for adding or editing one exposure evaluation record, with one layout for
 * external exposure (class 1) and another for internal exposure (class 2). showAsDialog calls
 * init2, which loads the combo lists from the server and checks permissions. It then builds the
 * original record, either new or fetched by id, plus a clone for editing, lays out the rows for
 * that class and copies the clone into the fields with setData. On completion or cancel, storeData
 * copies the fields back into the clone, and the clone is sent to the server with putEvaluation
 * only when it no longer equals the original.
 */
package ext.module.rdex.swg;

import ext.base.core.BcTimeUtil;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.base.util.BcObjectNotFoundException;
import ext.base.util.BcPermissionException;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgComboBox2;
import ext.lib.swg.SwgDateTimeField;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.entp.common.EntpWords;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.ncim.common.NcimWords;
import ext.module.ncim.swg.NcimNuclearControl;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.rdex.common.RdexConstants;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexEvaluation;
import ext.module.rdex.rmo.RdexGeneralRMO;
import ext.module.rdex.stub.RdexGeneralStub;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import nlc.module.rdex.common.RdexWords2;

/**
 * Laid out with absolute positions inside centerPanel; one instance serves one dialog, because the
 * layout methods add components and the dialog is disposed on close.
 */
public class RdexEvaluationPanel extends SwgDecoratePanel
{
	private static final long serialVersionUID = 6760217817295414492L;

	/**
	 * Made read-only by both layout methods; setData shows the record's getDataId here.
	 */
	SwgNumberField dataIdField = new SwgNumberField(-1, 0, false, "-1");
	EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();
	/**
	 * Created by setComponentExternal or setComponentInternal, so it is null until init2 has
	 * chosen a layout; setData and storeData dereference it and must run after that.
	 */
	SwgPeriodPanel periodPanel;

	SwgComboBox2 cellOrganizationCombo = new SwgComboBox2();
	SwgComboBox2 toolCombo = new SwgComboBox2();
	SwgComboBox2 methodCombo = new SwgComboBox2();
	NcimNuclearControl nuclearControl = new NcimNuclearControl();
	/**
	 * Filled in the constructor with a blank entry followed by Y, W and D.
	 */
	SwgComboBox inhalationClassCombo;
	SwgTextField chamicalTypeField = new SwgTextField();
	SwgTextField intakeQuantityField = new SwgTextField();

	/**
	 * Five fields kept parallel to evaluation.doses by index: 0 実効, 1 水晶体, 2 皮膚, 3 組織その他, 4 腹部, as
	 * the layouts label them; the internal layout places only 0, 3 and 4.
	 */
	RdexDoseField[] doseFields;

	SwgComboBox2 intakeCourseCombo = new SwgComboBox2();
	SwgComboBox pollutionCombo = new SwgComboBox();

	SwgDateTimeField evaluationDateField;
	SwgTextField evaluationByField = new SwgTextField();

	SwgDateTimeField measurementDateField;
	SwgTextField measurementByField = new SwgTextField();

	SwgTextField noteField = new SwgTextField();
	/**
	 * Unedited snapshot: a new default record or the record fetched by id; it is compared with
	 * evaluation2 to detect changes.
	 */
	RdexEvaluation evaluation1;
	/**
	 * Clone of evaluation1 that the fields are loaded from and stored into; it is the object sent
	 * to putEvaluation.
	 */
	RdexEvaluation evaluation2;
	/**
	 * Persons the record is saved for; passed unchanged to putEvaluation, and its size appears in
	 * the title of a new record.
	 */
	List<Integer> personIdList;
	boolean resBool;
	/**
	 * Dialog created in showAsDialog; close disposes it, so close requires showAsDialog to have
	 * run first.
	 */
	Window window;
	String title;

	/**
	 * Builds only the components whose content is fixed; nothing here contacts the server, and the
	 * layout is deferred to init2 because it depends on the exposure class.
	 */
	public RdexEvaluationPanel() throws Exception
	{
		// 初期化
		setBorderSize(8, 40, 8, 8);
		// Always five fields, because storeData and setData loop over indexes 0 to 4 of both this
		// array and evaluation.doses.
		doseFields = new RdexDoseField[5];
		for (int i = 0; i < 5; i++)
			this.doseFields[i] = new RdexDoseField("m", 2);
		evaluationDateField = new SwgDateTimeField(1);
		measurementDateField = new SwgDateTimeField(1);

		// コンボボックス用データ
		inhalationClassCombo = new SwgComboBox();
		// The blank first entry gives a record with no inhalation class something to show.
		inhalationClassCombo.addItem(" ");
		inhalationClassCombo.addItem("Y");
		inhalationClassCombo.addItem("W");
		inhalationClassCombo.addItem("D");

		// The empty first entry stands for pollution not set.
		pollutionCombo.addItem("");
		pollutionCombo.addItem("有");
		pollutionCombo.addItem("無");
	}

	/**
	 * Must run before the dialog is shown: masters are loaded first so the combo models exist
	 * before setData selects values, and the layout is built before setData because setData writes
	 * into periodPanel.
	 */
	protected void init2(int evaluationId, int doseClassId, List<Integer> personIdList) throws Exception
	{
		this.personIdList = personIdList;

		// マスターの初期設定
		this.setMasterTables();

		// レイアウト
		this.setLine();
		this.setOkButton(BcWords.getInstance().completion);
		this.setCancelButton(BcWords.getInstance().cancel);
		String tmpTitle = null;

		// コンポーネント設定
		boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
		// An id of zero or less means a new record. Adding needs user-admin authority or the
		// PMK_evaluationAdd property parsing as true; a missing property parses as false. Without
		// either, BcPermissionException is thrown before any dialog exists.
		if (evaluationId <= 0) {
			// 権限チェック
			hasAuthority = hasAuthority || Boolean.parseBoolean(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps.get(RdexConstants.PMK_evaluationAdd));
			if (!hasAuthority)
				throw new BcPermissionException(BcWords.getInstance().notHasAuthority);
			// 新規追加の場合
			evaluation1 = new RdexEvaluation();
			// doseClassId picks the layout and title prefix: 1 gives the external rows, 2 the
			// internal rows.
			evaluation1.exposureClassId = doseClassId;
			switch (evaluation1.exposureClassId) {
			case 1:
				tmpTitle = "外部被ばく算定";
				this.setComponentExternal();
				break;
			case 2:
				tmpTitle = "内部被ばく測定";
				this.setComponentInternal();
				break;
			default:
				new Exception("外部、内部の引数が指定されていません。");
				break;
			}
			// For example, an internal add for three persons gets the title "内部被ばく測定 追加 (対象人数 : 3
			// 名)", while a single person gets only a trailing space.
			this.title = tmpTitle + " 追加";
			if (personIdList.size() == 1)
				this.title += " ";
			else
				this.title += " (対象人数 : " + personIdList.size() + " 名)";
			// 日付設定
			Calendar now = BcTimeUtil.createCalendar();
			evaluation1.startDate = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toMonthStart(now));
			evaluation1.endDate = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toMonthEnd(now));
			evaluation1.evaluationDate = BcTimeUtil.toYyyyMMdd(now);
			evaluation1.measurementDate = BcTimeUtil.toYyyyMMdd(now);
			// 編集用の複製
			evaluation2 = (RdexEvaluation) evaluation1.clone();
			this.setData(evaluation2);
		}
		else {
			// 編集の場合
			evaluation1 = RdexGeneralStub.getInstance().getEvaluation(evaluationId);
			if (evaluation1 == null)
				throw new BcObjectNotFoundException();
			// 編集用の複製
			evaluation2 = (RdexEvaluation) evaluation1.clone();
			// 表示設定
			switch (evaluation2.exposureClassId) {
			case 1:
				this.title = RdexWords.getInstance().外部被ばく算定データ;
				this.setComponentExternal();
				break;
			case 2:
				this.title = RdexWords.getInstance().内部被ばく算定データ;
				this.setComponentInternal();
				break;
			default:
				new Exception("外部、内部の引数が指定されていません。");
				break;
			}
			this.setData(evaluation2);
			// 権限設定
			if (Boolean.parseBoolean(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps.get(RdexConstants.PMK_evaluationUpdate))) {
				if (PsniGeneralSutb.getInstance().getChargeEnterpriseId() <= 0)
					hasAuthority = true;
				else
					hasAuthority = hasAuthority || PsniGeneralSutb.getInstance().getChargeEnterpriseId() == evaluation2.enterpriseId;	
			}
			// A user without authority still sees the data, but every component is made
			// non-editable; cancel is re-enabled so the dialog can still be dismissed.
			if (!hasAuthority) {
				SwgUtil.setEditable(this, false);
				this.cancelButton.setEnabled(true);
			}
		}
	}

	//================================================ マスター ================================================//

	protected void setMasterTables() throws Exception
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexGeneralRMO.class.getName());
		rmiReq.setMethodName("toolList");
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		BcMonitor mon = new BcMonitor();

		// 測定機器種別
		BcTableModel tableModel = new BcTableModel();
		// sync waits for the load to finish before the model is bound to the combo and the
		// variables are reused for the next list.
		tableLoader.loadTable(tableModel, null, rmiReq, mon);
		mon.sync();
		toolCombo.setTableModel(tableModel, "rdex_tool.name", true, " ");
		// 測定方法
		rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexGeneralRMO.class.getName());
		rmiReq.setMethodName("methodList");
		tableModel = new BcTableModel();
		tableLoader.loadTable(tableModel, null, rmiReq, mon);
		mon.sync();
		methodCombo.setTableModel(tableModel, "rdex_method.name", true, " ");
		// 細胞組織
		rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexGeneralRMO.class.getName());
		rmiReq.setMethodName("cellOrganizationList");
		tableModel = new BcTableModel();
		tableLoader.loadTable(tableModel, null, rmiReq, mon);
		mon.sync();
		cellOrganizationCombo.setTableModel(tableModel, "rdex_cell_organization.name", true, " ");
		// 摂取経路
		rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexGeneralRMO.class.getName());
		rmiReq.setMethodName("intakeCourseList");
		tableModel = new BcTableModel();
		tableLoader.loadTable(tableModel, null, rmiReq, mon);
		mon.sync();
		intakeCourseCombo.setTableModel(tableModel, "rdex_intake_course.name", true, " ");
	}

	//================================================ コンポーネント ================================================//

	// 外部被ばく用
	protected void setComponentExternal() throws Exception
	{
		// Mode 1 is the external variant; setComponentInternal builds mode 2 and sets an HH:mm
		// time format on it.
		this.periodPanel = new SwgPeriodPanel(1);

		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());
		int c1x, c1w, c2x, c2w, c3w, c3x, ly;
		c1x = 0;	c1w = 100;
		c2x = c1x + c1w + colGap;	c2w = 80;
		c3w = 60;	c3x = c2x + c2w + colGap;
		ly = rowHeight / 2;

		// 被ばく算定ID
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords.getInstance().被ばく算定ID, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		this.dataIdField.setEditable(false);
		SwgUtil.setLocation(this.centerPanel, this.dataIdField, c2x, ly, 60, rowHeight);
		ly += (rowHeight + rowGap);
		// 事業所
		SwgUtil.setLocation(this.centerPanel, new JLabel("線量の管轄" + EntpWords.getInstance().enterprise, JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this.centerPanel, this.enterpriseControl, c2x, ly, 360, rowHeight2);
		ly += (rowHeight2 + rowGap);
		// 算定期間
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords.getInstance().算定期間, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.periodPanel, c2x, ly, -1, rowHeight);
		ly += (rowHeight + rowGap);
		// 実効
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords2.getInstance().実効, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.doseFields[0], c2x, ly, c2w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, new JLabel("mSv"), c3x, ly, c3w, rowHeight);
		ly += (rowHeight + rowGap);
		// 水晶体
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords2.getInstance().水晶体, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.doseFields[1], c2x, ly, c2w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, new JLabel("mSv"), c3x, ly, c3w, rowHeight);
		ly += (rowHeight + rowGap);
		// 皮膚
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords2.getInstance().皮膚, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.doseFields[2], c2x, ly, c2w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, new JLabel("mSv"), c3x, ly, c3w, rowHeight);
		ly += (rowHeight + rowGap);
		// 組織その他
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords2.getInstance().組織その他, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.doseFields[3], c2x, ly, c2w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, new JLabel("mSv"), c3x, ly, 30, rowHeight);
		ly += (rowHeight + rowGap);
		// 腹部
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords2.getInstance().腹部, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.doseFields[4], c2x, ly, c2w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, new JLabel("mSv"), c3x, ly, c3w, rowHeight);
		ly += (rowHeight + rowGap);
		// The second step leaves one empty row between the dose block and the date rows.
		ly += (rowHeight + rowGap);
		// 日付、算定者
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords.getInstance().算定日, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.evaluationDateField, c2x, ly, -1, rowHeight);
		JLabel label = new JLabel(RdexWords.getInstance().算定者, JLabel.RIGHT);
		// The 算定者 label is placed from the date field's bounds, as set by the call just above,
		// plus colGap, so the date field must be located first.
		SwgUtil.setLocation(this.centerPanel, label, this.evaluationDateField.getX() + this.evaluationDateField.getWidth() + colGap, ly, c2w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.evaluationByField, label.getX() + label.getWidth() + colGap, ly, 200, rowHeight);
		ly += (rowHeight + rowGap);
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords.getInstance().測定日, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.measurementDateField, c2x, ly, -1, rowHeight);
		label = new JLabel(RdexWords.getInstance().測定者, JLabel.RIGHT);
		SwgUtil.setLocation(this.centerPanel, label, this.measurementDateField.getX() + this.measurementDateField.getWidth() + colGap, ly, c2w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.measurementByField, label.getX() + label.getWidth() + colGap, ly, 200, rowHeight);
		ly += (rowHeight + rowGap);
		// 備考
		SwgUtil.setLocation(this.centerPanel, new JLabel(BcWords.getInstance().note, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.noteField, c2x, ly, 400, rowHeight);
	}

	// 内部被ばく用
	protected void setComponentInternal() throws Exception
	{
		this.periodPanel = new SwgPeriodPanel(2);
		// Both period ends carry a time of day here; storeData reads these time fields into
		// startTime and endTime.
		this.periodPanel.dateTimeField1.timeField.setFormat("HH:mm");
		this.periodPanel.dateTimeField2.timeField.setFormat("HH:mm");

		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());
		int c1x, c1w, c2x, c2w, c3w, c3x, ly;
		c1x = 0;	c1w = 100;
		c2x = c1x + c1w + colGap;	c2w = 80;
		c3w = 60;	c3x = c2x + c2w + colGap;
		ly = rowHeight / 2;

		// 被ばく算定ID
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords.getInstance().被ばく算定ID, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		this.dataIdField.setEditable(false);
		SwgUtil.setLocation(this.centerPanel, this.dataIdField, c2x, ly, 60, rowHeight);
		ly += (rowHeight + rowGap);
		// 事業所
		SwgUtil.setLocation(this.centerPanel, new JLabel("線量の管轄事業所", JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this.centerPanel, this.enterpriseControl, c2x, ly, 360, rowHeight2);
		ly += (rowHeight2 + rowGap);
		// 算定期間
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords.getInstance().算定期間, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.periodPanel, c2x, ly, -1, rowHeight);
		ly += (rowHeight + rowGap);
		// 測定器種別
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords.getInstance().測定器種別, JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		this.toolCombo.setEditable(true);
		SwgUtil.setLocation(this.centerPanel, this.toolCombo, c2x, ly, 220, rowHeight2);
		ly += (rowHeight2 + rowGap);
		// 測定方法
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords.getInstance().測定方法, JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		this.methodCombo.setEditable(true);
		SwgUtil.setLocation(this.centerPanel, this.methodCombo, c2x, ly, 220, rowHeight2);
		ly += (rowHeight2 + rowGap);
		// 核種
		SwgUtil.setLocation(this.centerPanel, new JLabel(NcimWords.getInstance().核種, JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		this.nuclearControl.setSize(220, rowHeight2);
		SwgUtil.setLocation(this.centerPanel, this.nuclearControl, c2x, ly, 220, rowHeight2);
		// 吸入区分
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords.getInstance().吸入区分, JLabel.LEFT), c2x + 240, ly, 60, rowHeight2);
		this.inhalationClassCombo.setEditable(true);
		SwgUtil.setLocation(this.centerPanel, this.inhalationClassCombo, c2x + 300, ly, 60, rowHeight2);
		ly += (rowHeight2 + rowGap);
		// 化学形
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords.getInstance().化学形, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.chamicalTypeField, c2x, ly, 80, rowHeight);
		ly += (rowHeight + rowGap);
		// 摂取量
		this.intakeQuantityField.setHorizontalAlignment(JLabel.RIGHT);
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords.getInstance().摂取量, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.intakeQuantityField, c2x, ly, c2w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, new JLabel("Bq"), c3x, ly, c3w, rowHeight);
		ly += (rowHeight + rowGap);
		// 実効
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords2.getInstance().実効, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.doseFields[0], c2x, ly, c2w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, new JLabel("mSv"), c3x, ly, c3w, rowHeight);
		ly += (rowHeight + rowGap);
		// 組織その他
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords2.getInstance().組織その他, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.doseFields[3], c2x, ly, c2w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, new JLabel("mSv"), c3x, ly, 30, rowHeight);
		SwgUtil.setLocation(this.centerPanel, new JLabel("--> "), c3x + 34, ly, 20, rowHeight);
		// The cell organization controls follow the unit label and arrow on the same row. With
		// colGap 5, c3x is 190, so the label sits at 254 and the combo at 318.
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords.getInstance().細胞組織), c3x + c3w + 4, ly, 60, rowHeight2);
		SwgUtil.setLocation(this.centerPanel, this.cellOrganizationCombo, c3x + c3w + 68, ly, 160, rowHeight2);
		this.cellOrganizationCombo.setEditable(true);
		ly += (rowHeight + rowGap);
		// 腹部
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords2.getInstance().腹部, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.doseFields[4], c2x, ly, c2w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, new JLabel("mSv"), c3x, ly, c3w, rowHeight);
		ly += (rowHeight + rowGap);
		// 摂取経路
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords.getInstance().摂取経路, JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		this.intakeCourseCombo.setEditable(true);
		SwgUtil.setLocation(this.centerPanel, this.intakeCourseCombo, c2x, ly, 220, rowHeight2);
		ly += (rowHeight2 + rowGap);
		// 汚染
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords.getInstance().汚染, JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		this.pollutionCombo.setEditable(true);
		SwgUtil.setLocation(this.centerPanel, this.pollutionCombo, c2x, ly, 100, rowHeight2);
		ly += (rowHeight2 + rowGap);
		// Leaves one empty row before the date rows, as the external layout does.
		ly += (rowHeight + rowGap);
		// 日付、算定者
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords.getInstance().算定日, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.evaluationDateField, c2x, ly, -1, rowHeight);
		JLabel label = new JLabel(RdexWords.getInstance().算定者, JLabel.RIGHT);
		SwgUtil.setLocation(this.centerPanel, label, this.evaluationDateField.getX() + this.evaluationDateField.getWidth() + colGap, ly, c2w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.evaluationByField, label.getX() + label.getWidth() + colGap, ly, 200, rowHeight);
		ly += (rowHeight + rowGap);
		SwgUtil.setLocation(this.centerPanel, new JLabel(RdexWords.getInstance().測定日, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.measurementDateField, c2x, ly, -1, rowHeight);
		label = new JLabel(RdexWords.getInstance().測定者, JLabel.RIGHT);
		SwgUtil.setLocation(this.centerPanel, label, this.measurementDateField.getX() + this.measurementDateField.getWidth() + colGap, ly, c2w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.measurementByField, label.getX() + label.getWidth() + colGap, ly, 200, rowHeight);
		ly += (rowHeight + rowGap);
		// 備考
		SwgUtil.setLocation(this.centerPanel, new JLabel(BcWords.getInstance().note, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, this.noteField, c2x, ly, 400, rowHeight);
	}

	//---------------------------------------- 格納 ----------------------------------------//

	protected void storeData() throws Exception
	{
		RdexEvaluation evaluation = this.evaluation2;
		// 事業所
		this.evaluation2.enterpriseId = this.enterpriseControl.getEnterpriseId();
		// 算定期間
		evaluation.startDate = BcTimeUtil.toYyyyMMdd(this.periodPanel.dateTimeField1.getCalendar());
		evaluation.startTime = BcTimeUtil.toHHmm2(this.periodPanel.dateTimeField1.timeField.getCalendar());
		evaluation.endDate = BcTimeUtil.toYyyyMMdd(this.periodPanel.dateTimeField2.getCalendar());
		evaluation.endTime = BcTimeUtil.toHHmm2(this.periodPanel.dateTimeField2.timeField.getCalendar());

		RdexDose dose = new RdexDose();
		// Writes into the dose objects already in doses[0..4], so the record must hold five dose
		// entries before this runs.
		for (int i = 0; i < 5; i++)
			evaluation.doses[i].setValue(this.doseFields[i].getDoseValue());

		// 内部の場合、水晶体と皮膚の線量はクリア
		if (evaluation.exposureClassId == 2) {
			evaluation.doses[1].clear();
			evaluation.doses[2].clear();
		}
		// Internal-only fields are read for both classes. For an external record they hold what
		// setData loaded, so they do not by themselves make the record differ from evaluation1.
		evaluation.cellOrganization = this.cellOrganizationCombo.getSelectedItemAsStringNull();
		evaluation.tool = this.toolCombo.getSelectedItemAsStringNull();
		evaluation.method = this.methodCombo.getSelectedItemAsStringNull();
		evaluation.nuclear = this.nuclearControl.getDataName();
		evaluation.inhalationClass = this.inhalationClassCombo.getSelectedItemAsStringNull();
		evaluation.chemicalType = this.chamicalTypeField.getTextNull();
		evaluation.intakeQuantity = this.intakeQuantityField.getTextNull();
		evaluation.intakeCourse = this.intakeCourseCombo.getSelectedItemAsStringNull();
		evaluation.pollution = this.pollutionCombo.getSelectedItemAsStringNull();
		// 日付、算定者、測定者、備考
		evaluation.evaluationDate = BcTimeUtil.toYyyyMMdd(this.evaluationDateField.getCalendar());
		evaluation.evaluationBy = this.evaluationByField.getTextNull();
		evaluation.measurementDate = BcTimeUtil.toYyyyMMdd(this.measurementDateField.getCalendar());
		evaluation.measurementBy = this.measurementByField.getTextNull();
		evaluation.note = this.noteField.getTextNull();
	}

	/**
	 * Field-for-field mirror of storeData. A field added to one must be added to the other, or the
	 * equals check in okButtonAction and cancelButtonAction will see differences the user never
	 * made.
	 */
	protected void setData(RdexEvaluation evaluation) throws Exception
	{
		// 被ばく算定ID
		this.dataIdField.setText(Integer.toString(evaluation.getDataId()));
		// 事業所
		this.enterpriseControl.setDataId(evaluation.enterpriseId);
		// 算定期間
		this.periodPanel.dateTimeField1.setCalendar(evaluation.startDate, evaluation.startTime);
		this.periodPanel.dateTimeField2.setCalendar(evaluation.endDate, evaluation.endTime);
		// 線量
		for (int i = 0; i < 5; i++)
			this.doseFields[i].setValue(evaluation.doses[i]);
		// 内部
		this.cellOrganizationCombo.setSelectedItem(evaluation.cellOrganization);
		this.toolCombo.setSelectedItem(evaluation.tool);
		this.methodCombo.setSelectedItem(evaluation.method);
		this.nuclearControl.setDataName(evaluation.nuclear);
		this.inhalationClassCombo.setSelectedItem(evaluation.inhalationClass);
		this.chamicalTypeField.setText(evaluation.chemicalType);
		this.intakeQuantityField.setText(evaluation.intakeQuantity);
		this.intakeCourseCombo.setSelectedItem(evaluation.intakeCourse);
		this.pollutionCombo.setSelectedItem(evaluation.pollution);
		// 日付、算定者、測定者、備考
		this.evaluationDateField.setCalendar(evaluation.evaluationDate, null);
		this.evaluationByField.setText(evaluation.evaluationBy);
		this.measurementDateField.setCalendar(evaluation.measurementDate, null);
		this.measurementByField.setText(evaluation.measurementBy);
		this.noteField.setText(evaluation.note);
	}

	//---------------------------------------- 完了、キャンセル動作 ----------------------------------------//

	@Override
	protected void okButtonAction() throws Exception
	{
		super.okButtonAction();

		this.storeData();

		// Messages are collected in a list so that several checks can be shown together in one
		// warning dialog.
		ArrayList msgList = new ArrayList();
		if (this.evaluation2.enterpriseId <= 0)
			msgList.add(EntpWords.getInstance().enterprise + "を設定して下さい。");
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this,
										  SwgUtil.createMessageComponent(null, msgList),
										  BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Stub(更新)
		boolean isChanged = !this.evaluation2.equals(this.evaluation1);
		if (isChanged)
			RdexGeneralStub.getInstance().putEvaluation(this.evaluation2, this.personIdList);
		this.resBool = isChanged;

		this.close();
	}

	@Override
	protected void cancelButtonAction() throws Exception
	{
		super.cancelButtonAction();

		this.storeData();
		boolean isChanged = !this.evaluation2.equals(this.evaluation1);
		if (isChanged) {
			int answer = JOptionPane.showConfirmDialog(this,
													   "変更がありました。保存しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_CANCEL_OPTION);
			if (answer == JOptionPane.OK_OPTION) {
				this.okButtonAction();
				return;
			}
			else if (answer == JOptionPane.CANCEL_OPTION) {
				return;
			}
		}

		this.close();
	}

	@Override
	public void close() throws Exception
	{
		super.close();
		this.window.dispose();
	}

	//================================================ 表示 ================================================//

	public boolean showAsDialog(int evaluationId, int doseClassId, List<Integer> personIdList, Component ownerCompo) throws Exception
	{
		this.resBool = false;
		this.init2(evaluationId, doseClassId, personIdList);

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// The window's close button does nothing by itself; the listener below turns it into a
		// cancel-button action, so the unsaved-change prompt applies there too.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				RdexEvaluationPanel.this.actionPerformed1(new ActionEvent(RdexEvaluationPanel.this.cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});
		dialog.setTitle(this.title);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		this.window = dialog;
		// The size depends on the class: 660 by 520 for external and 660 by 550 for the taller
		// internal layout; any other class is not sized or centered here.
		switch (this.evaluation2.exposureClassId) {
		case 1:
			SwgUtil.setCenter(this.window, 660, 520);
			break;
		case 2:
			SwgUtil.setCenter(this.window, 660, 550);
			break;
		}
		this.window.setVisible(true);

		// Read only after the modal dialog has closed, and reset to false at the start of each
		// call.
		return this.resBool;
	}
}
