/*
 * Builds a modal editor for one lecture record and up to five curriculum entries, used both to add
 * a new lecture and to view or edit an existing one. showAsDialog drives everything. init reads
 * the enterprise mode setting, lays out the form through setComponent, and fills the lecture-class
 * and license combos from server lists. It then either creates blank records or loads an existing
 * one through loadData, and applies the permission checks. On OK, storeData copies the fields back
 * into lecture and the curricula, required values are checked, and both are sent in one putLecture
 * call before the window is disposed.
 */
package ext.module.edut.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.base.util.BcCompareUtil;
import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcPermissionException;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.swg.SwgComboBox2;
import ext.lib.swg.SwgDateField;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.libx.etc.util.EtcEnumStrUtil;
import ext.module.edut.common.EdutConstants;
import ext.module.edut.common.EdutWords;
import ext.module.edut.model.EdutCurriculum;
import ext.module.edut.model.EdutLecture;
import ext.module.edut.rmo.EdutGeneralRMO;
import ext.module.edut.rmo.EdutLectureRMO;
import ext.module.entp.common.EntpWords;
import ext.module.entp.rmo.EntpEnterpriseRMO;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.rdwk.common.RdwkWords;
import ext.scf.client.ScfClientContainer;
import ext.scf4.swg.HswgItemSelectionPanel;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ScfPropertyStub;
import ext.scf6.client.RmiTableLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * 講習会編集画面
 * 
 *
 */
public class EdutLecturePanel extends SwgDecoratePanel {

	JPanel southPanel2 = new JPanel();
	JPanel centerPanel2 = new JPanel();

	SwgTextField idField = new SwgTextField();

	/**
	 * Read from the edut_property settings in init. 1 selects the single enterprise control; any
	 * other value, including -1 when the setting is missing or not a number, selects the multi-row
	 * selection panel. Only the component for the current mode is created, so the other one stays
	 * null, and every method that touches the enterprise field branches on this value.
	 */
	int enterpriseMode;
	EntpEnterpriseControl enterpriseControl;
	HswgItemSelectionPanel enterpriseSelectionPanel;

	SwgTextField codeField = new SwgTextField();
	SwgTextField nameField = new SwgTextField();
	SwgDateField enforcingDateField = new SwgDateField();
	SwgTextField dateTermField = new SwgTextField();
	SwgTextField timeTermField = new SwgTextField();
	SwgComboBox2 lectureClassNameCombo = new SwgComboBox2();
	SwgTextField placeField = new SwgTextField();
	SwgTextField candidateField = new SwgTextField();
	SwgComboBox2 licenseCombo = new SwgComboBox2();
	SwgTextField  noteField = new SwgTextField();

	HswgItemSelectionPanel ordinancePanel = new HswgItemSelectionPanel(2);
	SwgPanel ordinancePanel2;

	/**
	 * Fixed at five. init builds the grid rows from this size. loadData puts the i-th loaded
	 * curriculum into the i-th panel, so a loaded list must hold at most five entries.
	 */
	EdutCurriculumPanel[] curriculumPanels = new EdutCurriculumPanel[5];

	/**
	 * Filled either as a new empty record in init or from the server in loadData. storeData writes
	 * the form back into this same object, and okButtonAction sends it.
	 */
	EdutLecture        lecture;
	List<EdutCurriculum> curriculumList;
	
	String title;
	/**
	 * Set by showAsDialog before the dialog becomes visible and disposed by close, so close works
	 * only after showAsDialog has run.
	 */
	Window window;

	public EdutLecturePanel() throws Exception {
		super();
		setBorderSize(0, 40, 8, 8);
		ordinancePanel2 = new SwgPanel();
		ordinancePanel2.setBorderTitle(RdwkWords.getInstance().対象法令);
	}

	protected void init(int lectureId) throws Exception {
		ZScfIntProperties intProps = ScfPropertyStub.getInstance()
				.getProperties("edut_property"); // 環境設定カテゴリ名
		// The north area holds the fixed-position form placed by setComponent. The south filler
		// has zero height, so the curriculum grid fills the rest of the center.
		northPanel.setPreferredSize(new Dimension(4, 230));
		centerPanel.setLayout(new BorderLayout());
		southPanel2.setPreferredSize(new Dimension(4, 0));
		centerPanel.add(southPanel2, BorderLayout.SOUTH);
		// One grid row per curriculum panel gives five equal rows. Panel 1 is built on its own and
		// panels 2 to 5 each receive panel 1 as an extra argument, so panel 1 must be created
		// first. The labels "1" to "5" come from i + 1 + "".
		centerPanel2.setLayout(new GridLayout(curriculumPanels.length, 1));
		centerPanel.add(centerPanel2, BorderLayout.CENTER);
		for (int i = 0; i < curriculumPanels.length; i++) {
			if (i == 0)
				curriculumPanels[i] = new EdutCurriculumPanel(this, i + 1 + "");
			else
				curriculumPanels[i] = new EdutCurriculumPanel(this, i + 1 + "",
						curriculumPanels[0]);
			centerPanel2.add(curriculumPanels[i]);
		}

		BcMonitor mon = new BcMonitor();
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer
				.getInstance().getAgent());

		{
			String propValue = intProps.get(1011); // 環境設定項目名
			// A missing or non-numeric value gives -1, which falls into the selection-panel branch
			// below.
			enterpriseMode = BcNumberUtil.parseInt(propValue, -1);
			BcLogUtil.debug("enterpriseMode=" + enterpriseMode);

			if (enterpriseMode == 1) {
				enterpriseControl = new EntpEnterpriseControl();
			} else {
				RmiRequest rmiReq = new RmiRequest();
				rmiReq.setClassName(EntpEnterpriseRMO.class.getName());
				rmiReq.setMethodName("enterpriseList");
				BcTableModel tableModel = new BcTableModel();
				// The multi mode loads all enterprises through enterpriseList and waits on a fresh
				// monitor before binding the short-name column. In mode 1 this load is skipped,
				// and the monitor created above is used for the later loads.
				mon = new BcMonitor();
				tableLoader.loadTable(tableModel, null, rmiReq, mon);
				mon.sync();
				enterpriseSelectionPanel = new HswgItemSelectionPanel(2);
				enterpriseSelectionPanel.setTableModel(tableModel,
						"entp_enterprise.name_short");
			}
		}

		// Must come after the mode block, because setComponent reads enterpriseMode and places the
		// component that was created for it.
		setComponent();

		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		{
			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(EdutLectureRMO.class.getName());
			rmiReq.setMethodName("lectureClassList");
			BcTableModel tableModel = new BcTableModel();
			tableLoader.loadTable(tableModel, null, rmiReq, mon);
			// The model is bound to the combo only after mon.sync() returns; the license list
			// below follows the same load-then-sync order.
			mon.sync();
			lectureClassNameCombo.setTableModel(tableModel,
					"edut_lecture_class.name", true, "");
		}
		{
			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(EdutGeneralRMO.class.getName());
			rmiReq.setMethodName("licenseList");
			BcTableModel tableModel = new BcTableModel();
			tableLoader.loadTable(tableModel, null, rmiReq, mon);
			mon.sync();
			licenseCombo.setTableModel(tableModel, "edut_license.name", true, "");
		}

		// Admin users pass every check below. For a new lecture the PMK_lectureAdd flag also
		// grants access. Without either, the panel throws BcPermissionException before any record
		// is created, so showAsDialog never builds a dialog.
		boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser()
				.getAuthority().isUserAdmin;
		if (lectureId <= 0) {
			hasAuthority = hasAuthority
					|| BcCompareUtil.equals(PsniGeneralSutb.getInstance()
							.getCurrentUser().getAuthority().intProps
							.get(EdutConstants.PMK_lectureAdd), true);
			if (!hasAuthority) {
				throw new BcPermissionException(BcWords.getInstance().notHasAuthority);
			}
			lecture = new EdutLecture();

			title = EdutWords.getInstance().講習会 + " 追加";
			// A new lecture starts dated with the current calendar date, written in yyyy/MM/dd
			// form.
			enforcingDateField.setText(BcTimeUtil.toString(
					BcTimeUtil.createCalendar(), "yyyy/MM/dd"));
			
			curriculumList = new ArrayList<EdutCurriculum>();
			// Five blank curricula, one per panel, are kept in curriculumList, so a new record
			// always sends five curriculum entries with putLecture.
			for(int i =0;i < 5;i++) {
				EdutCurriculum curriculum = new EdutCurriculum();
				curriculumList.add(curriculum);
	        	curriculumPanels[i].setCurriculum(curriculum);
			}
			
		} else {
			// Data is loaded before the permission check, so a user without update rights still
			// sees the whole record, only read-only.
			loadData(lectureId);

			String lectureUpdate = PsniGeneralSutb
					.getInstance()
					.getCurrentUser()
					.getAuthority().intProps
					.get(EdutConstants.PMK_lectureUpdate);
			// With the PMK_lectureUpdate flag, a user whose charge enterprise id is zero or less
			// may edit any lecture. Otherwise that id must equal the first id in the lecture's
			// enterpriseIds, for example a charge id of 12 against a list starting with 12.
			// Without the flag, only admins keep edit rights.
			if (BcCompareUtil.equals(lectureUpdate, true)) {
				if (PsniGeneralSutb.getInstance().getChargeEnterpriseId() <= 0) {
					hasAuthority = true;
				} else {
					List<Integer> dataIdList = EtcEnumStrUtil
							.toIdList(lecture.enterpriseIds);
					hasAuthority = hasAuthority
							|| PsniGeneralSutb.getInstance()
									.getChargeEnterpriseId() == dataIdList.get(0);
				}
			}
			if (!hasAuthority) {
				// Every field becomes read-only. The cancel button is enabled again afterwards so
				// the dialog can still be closed.
				SwgUtil.setEditable(this, false);
				cancelButton.setEnabled(true);
			}

			title = EdutWords.getInstance().講習会;
		}
	}

	/**
	 * コンポーネントを設定します。
	 * 
	 * @throws Exception
	 */
	protected void setComponent() throws Exception {
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());

		// The form has two label/field column pairs, with 100-wide labels at x 0 and x 340 and
		// fields one column gap to their right. For example, with a gap of 8 the fields start at x
		// 108 and x 448. Each row advances ly by its height plus rowGap.
		int c1x = 0;
		int c1w = 100;
		int c2x = c1x + c1w + colGap;
		int ly = rowGap;

		// ---------------------------------------------
		// 講習会ID
		// ---------------------------------------------
		SwgUtil.setLocation(northPanel, new JLabel(EdutWords.getInstance()
				.講習会ID, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		idField.setEditable(false);
		SwgUtil.setLocation(northPanel, idField, c2x, ly, 60, rowHeight);
		ly += rowHeight + rowGap;

		// ---------------------------------------------
		// 事業所
		// ---------------------------------------------
		SwgUtil.setLocation(northPanel, new JLabel(
				EntpWords.getInstance().enterprise, SwingConstants.RIGHT), c1x,
				ly, c1w, rowHeight);
		{
			SwgPanel enterprisePanel = new SwgPanel();
			enterprisePanel.setLayout(new GridLayout());
			if (enterpriseMode == 1) {
				enterprisePanel.add(enterpriseControl);
			} else {
				enterprisePanel.setBorderTitle("");
				JScrollPane scrollPane = new JScrollPane();
				scrollPane.getViewport().add(enterpriseSelectionPanel);
				enterprisePanel.add(scrollPane);
			}
			// The enterprise area is 640 wide and three browse-button heights tall. ly advances by
			// the same amount on the next line so the following rows clear it.
			SwgUtil.setLocation(northPanel, enterprisePanel, c2x, ly, 640,
					rowHeight2 * 3);
		}
		ly += rowHeight2 * 3 + rowGap;

		// ---------------------------------------------
		// コード、名称
		// ---------------------------------------------
		int c3x = c1x + 340;
		int c4x = c2x + 340;
		SwgUtil.setLocation(
				northPanel,
				new JLabel(EdutWords.getInstance().講習会コード + "*",
						SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(northPanel, codeField, c2x, ly, 200, rowHeight);
		SwgUtil.setLocation(
				northPanel,
				new JLabel(EdutWords.getInstance().講習会名 + "*",
						SwingConstants.RIGHT), c3x, ly, c1w, rowHeight);
		SwgUtil.setLocation(northPanel, nameField, c4x, ly, 220, rowHeight);
		ly += rowHeight + rowGap;

		// ---------------------------------------------
		// 実施日、開始終了時間
		// ---------------------------------------------
		SwgUtil.setLocation(northPanel, new JLabel(
				EdutWords.getInstance().講習会実施日, SwingConstants.RIGHT), c1x,
				ly, c1w, rowHeight);
		SwgUtil.setLocation(northPanel, enforcingDateField, c2x, ly, 78,
				rowHeight);
		SwgUtil.setLocation(northPanel, dateTermField, c2x + 86, ly, 140,
				rowHeight);
		SwgUtil.setLocation(northPanel,
				new JLabel("開始終了時間", SwingConstants.RIGHT), c3x, ly, c1w,
				rowHeight);
		SwgUtil.setLocation(northPanel, timeTermField, c4x, ly, 78, rowHeight);
		ly += rowHeight + rowGap;

		// ---------------------------------------------
		// 種別、実施場所
		// ---------------------------------------------
		SwgUtil.setLocation(northPanel, new JLabel(
				EdutWords.getInstance().講習会種別, SwingConstants.RIGHT), c1x,
				ly, c1w, rowHeight);
		SwgUtil.setLocation(northPanel, lectureClassNameCombo, c2x,
				ly, 200, rowHeight);
		// Editable, so storeData can read back typed text that is not in the loaded class list.
		lectureClassNameCombo.setEditable(true);
		
		SwgUtil.setLocation(northPanel,
				new JLabel(EdutWords.getInstance().実施場所, SwingConstants.RIGHT),
				c3x, ly, c1w, rowHeight);
		SwgUtil.setLocation(northPanel, placeField, c4x, ly, 220, rowHeight);
		ly += rowHeight + rowGap;

		// ---------------------------------------------
		// 受講対象者、ライセンス
		// ---------------------------------------------
		SwgUtil.setLocation(northPanel, new JLabel(
				EdutWords.getInstance().受講対象者, SwingConstants.RIGHT), c1x, ly,
				c1w, rowHeight);
		SwgUtil.setLocation(northPanel, candidateField, c2x, ly, 220, rowHeight);
		
		SwgUtil.setLocation(northPanel,
				new JLabel(EdutWords.getInstance().ライセンス, SwingConstants.RIGHT),
				c3x, ly, c1w, rowHeight);
		SwgUtil.setLocation(northPanel, licenseCombo, c4x, ly, 220, rowHeight);
		ly += rowHeight + rowGap;

		// ---------------------------------------------
		// 備考
		// ---------------------------------------------
		SwgUtil.setLocation(northPanel, new JLabel(BcWords.getInstance().note,
				SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(northPanel, noteField, c2x, ly, 400, rowHeight);
		ly += rowHeight + rowGap;

	}

	@Override
	protected void okButtonAction() throws Exception {
		// storeData runs first so the checks below see the current field values. All failed checks
		// are shown together, and the method returns without saving, leaving the dialog open.
		storeData();

        ArrayList msgList = new ArrayList();
        BcDataCheckUtil.textNotNullable(lecture.enterpriseIds, EntpWords.getInstance().enterprise, msgList);
        BcDataCheckUtil.textNotNullable(lecture.code, EdutWords.getInstance().講習会コード, msgList);
        BcDataCheckUtil.textNotNullable(lecture.name, EdutWords.getInstance().講習会名, msgList);
        if(0 < msgList.size()) {
        	JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
        	return;
        }
        
        
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EdutLectureRMO.class.getName());
		rmiReq.setMethodName("putLecture");
		// lecture and curriculumList are added in that order as the two arguments of putLecture.
		// If invoke throws, close is not reached and the dialog stays open with the entered data.
		rmiReq.addData(lecture);
		rmiReq.addData(curriculumList);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		close();
	}
	
	@Override
	protected void cancelButtonAction() {
		close();
	}
	
	/**
	 * データを格納します。
	 * 
	 * @throws Exception
	 */
	protected void storeData() throws Exception {
		lecture.code     = codeField.getText();
		lecture.name     = nameField.getText();
		lecture.className     = (String)lectureClassNameCombo.getSelectedItem();
		lecture.startDate =  enforcingDateField.getYyyyMMdd();
		lecture.dateTerm  =  dateTermField.getText();
		lecture.timeTerm  =  timeTermField.getText();
		lecture.place     = placeField.getText();
		lecture.candidate = candidateField.getText();
		// Set to -1 when no license row is selected.
		lecture.licenseId  = licenseCombo.getSelectedItemAsInt("edut_license.id", -1);

		// Mode 1 turns the single chosen id into the enterpriseIds string through toElement. The
		// other mode takes the selected id column as one string, which loadData hands back to
		// setSelected.
		if (enterpriseMode == 1) {
			lecture.enterpriseIds = EtcEnumStrUtil.toElement(enterpriseControl
					.getEnterpriseId());
		} else {
			lecture.enterpriseIds = enterpriseSelectionPanel
					.getSelectedString2("entp_enterprise.id");
		}
		lecture.note     = noteField.getText();

        // Each panel's curriculum is stamped with this lecture's id and a 1-based sequence, so the
        // third panel gets seq 3. Every panel must already hold a curriculum, supplied by init for
        // a new record or by loadData.
        for(int i=0; i < curriculumPanels.length; i++) {
        	EdutCurriculum curriculum = curriculumPanels[i].getCurriculum();
        	curriculum.lectureId = lecture.getDataId();           
        	curriculum.seq = i+1;           
        }

	}

	/**
	 * データを読み込みます。
	 * 
	 * @param lectureId
	 * @throws Exception
	 */
	protected void loadData(int lectureId) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EdutLectureRMO.class.getName());
		rmiReq.setMethodName("getLecture");
		rmiReq.addData(lectureId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent()
				.invoke(rmiReq);
		lecture = (EdutLecture) rmiRes.getData();
		curriculumList = (List<EdutCurriculum>) rmiRes.getData();

		idField.setText(Integer.toString(lecture.getDataId()));
		codeField.setText(lecture.code);
		nameField.setText(lecture.name);
		lectureClassNameCombo.setSelectedItem(lecture.className);
		enforcingDateField.setYyyyMMdd(lecture.startDate);
		dateTermField.setText(lecture.dateTerm);
		timeTermField.setText(lecture.timeTerm);
		placeField.setText(lecture.place);
		candidateField.setText(lecture.candidate);
		// The license is chosen by matching its id column, while the class name is matched by its
		// displayed value.
		licenseCombo.setSelectedItem("edut_license.id", Integer.toString(lecture.licenseId)); 
		if (enterpriseMode == 1) {
			// Mode 1 shows only the first id of enterpriseIds in the single control.
			List<Integer> dataIdList = EtcEnumStrUtil
					.toIdList(lecture.enterpriseIds);
			enterpriseControl.setDataId(dataIdList.get(0));
		} else {
			enterpriseSelectionPanel.setSelected("entp_enterprise.id",
					lecture.enterpriseIds);
		}
		noteField.setText(lecture.note);
		
        for(int i=0; i < curriculumList.size(); i++) {
        	EdutCurriculum curriculum = curriculumList.get(i);
        	curriculumPanels[i].setCurriculum(curriculum);
        }
	}

	@Override
	public void close() {
        window.dispose();
	}

	/**
	 * init runs first so the title and all data exist before the dialog is built. A permission
	 * failure in init propagates before any window is shown.
	 */
	public void showAsDialog(int lectureId, Component ownerCompo) throws Exception {
		init(lectureId);

		JDialog dialog= SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
        dialog.setModal(true);
        dialog.setResizable(false);
        // Closing from the title bar does nothing by itself. The listener routes it to
        // cancelButtonAction, which disposes the window without saving.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent ev) {
                cancelButtonAction();
            }
        });

        // window is set before setVisible because the modal setVisible blocks until the dialog is
        // disposed, and the OK and cancel paths need window to close it. The call returns only
        // after close.
        window = dialog;
        dialog.setTitle(this.title);
        dialog.setIconImage(AwtImageHelper.getWindowIconImage());
        SwgUtil.setCenter(window, 820, 660);
		window.setVisible(true);
	}

}
