/*
 * Builds a titled panel for editing one curriculum entry, with editable combo boxes for curriculum
 * name, teaching materials and lecturer, and a time field. The first constructor fills the three
 * combos from server lists through loadMaster and then lays out the fields. The second constructor
 * takes clones of another panel's combos and lays out the fields without sending any server
 * request. setCurriculum copies a curriculum object into the fields and keeps a reference to it.
 * getCurriculum writes the field values back into that same object and returns it, so
 * setCurriculum must have been called first.
 */
package ext.module.edut.swg;

import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgComboBox2;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.edut.common.EdutWords;
import ext.module.edut.model.EdutCurriculum;
import ext.module.edut.rmo.EdutGeneralRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 *
 * 講習科目、講師情報入力パネル
 *
 */
public class EdutCurriculumPanel extends SwgPanel {
	SwgComboBox2 curriculumNameCombo;
	SwgTextField lectureTimeField = new SwgTextField();
	SwgComboBox2 terchingMaterialsCombo;
	SwgComboBox2 lecturerNameCcombo;
	JCheckBox enableCheckBox = new JCheckBox();
	SwgTextField noteField = new SwgTextField();

	/**
	 * Shared by the three loads in loadMaster; each load is followed by sync, so the model is
	 * filled before it is handed to a combo and before the next request reuses the monitor.
	 */
	BcMonitor mon = new BcMonitor();
	EdutCurriculum curriculum;
	EdutLecturePanel lecturePanel;

	public EdutCurriculumPanel(EdutLecturePanel lecturePanel, String title) throws Exception {
		this.lecturePanel = lecturePanel;
		setBorderTitle(title);
		this.curriculumNameCombo = new SwgComboBox2();
		this.terchingMaterialsCombo = new SwgComboBox2();
		this.lecturerNameCcombo = new SwgComboBox2();

		// The combos are created first because loadMaster attaches the loaded models to them.
		loadMaster();

		setComponent();
	}

	public EdutCurriculumPanel(EdutLecturePanel lecturePanel, String title,
			EdutCurriculumPanel baseObj) throws Exception {
		this.lecturePanel = lecturePanel;
		setBorderTitle(title);
		// Instead of calling loadMaster, this constructor clones the base panel's combos, so no
		// list requests are sent; baseObj must already have its combos.
		this.curriculumNameCombo = (SwgComboBox2) baseObj.curriculumNameCombo.clone();
		this.terchingMaterialsCombo = (SwgComboBox2) baseObj.terchingMaterialsCombo.clone();
		this.lecturerNameCcombo = (SwgComboBox2) baseObj.lecturerNameCcombo.clone();

		setComponent();
	}

	protected void setComponent() throws Exception {
		SwgUtil.getTextFieldHeight(getFont(), null);
		int buttonHeight = SwgUtil.getBrowsButtonHeight(getFont(), null);

		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		// Each row holds two label/field pairs: labels are c1w wide, fields c2w wide, and the
		// right pair starts after a doubled gap. With colGap 4: c2x=84, c3x=84+280+8=372,
		// c4x=372+80+4=456.
		int c1x = 0;
		int c1w = 80;
		int c2x = c1x + c1w + colGap;
		int c2w = 280;
		int c3x = c2x + c2w + colGap * 2;
		int c4x = c3x + c1w + colGap;

		int ly = 14;
		SwgUtil.setLocation(this, new JLabel(EdutWords.getInstance().講習科目名, SwingConstants.RIGHT), c1x, ly, c1w, buttonHeight);
		SwgUtil.setLocation(this, this.curriculumNameCombo, c2x, ly, c2w, buttonHeight);
		this.curriculumNameCombo.setEditable(true);
		SwgUtil.setLocation(this, new JLabel(EdutWords.getInstance().教材, SwingConstants.RIGHT), c3x, ly, c1w, buttonHeight);
		SwgUtil.setLocation(this, this.terchingMaterialsCombo, c4x, ly, c2w, buttonHeight);
		this.terchingMaterialsCombo.setEditable(true);

		// The second row starts one button height plus rowGap below the first; labels and fields
		// in both rows use the button height.
		ly = ly + buttonHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("時間", SwingConstants.RIGHT), c1x, ly, c1w, buttonHeight);
		SwgUtil.setLocation(this, this.lectureTimeField, c2x, ly, 40.0, buttonHeight);
		this.lectureTimeField.setHorizontalAlignment(SwingConstants.RIGHT);

		SwgUtil.setLocation(this, new JLabel(EdutWords.getInstance().講師, SwingConstants.RIGHT), c3x, ly, c1w, buttonHeight);
		SwgUtil.setLocation(this, this.lecturerNameCcombo, c4x, ly, c2w, buttonHeight);
		this.lecturerNameCcombo.setEditable(true);

	}

	protected void loadMaster() throws Exception {
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EdutGeneralRMO.class.getName());
		rmiReq.setMethodName("curriculumList");
		BcTableModel tableModel = new BcTableModel();
		tableLoader.loadTable(tableModel, null, rmiReq, mon);
		// Blocks until the curriculum list has arrived, so setTableModel below gets a filled
		// model.
		mon.sync();
		this.curriculumNameCombo.setTableModel(tableModel, "edut_curriculum_name.name", true, "");

		rmiReq = new RmiRequest();
		rmiReq.setClassName(EdutGeneralRMO.class.getName());
		rmiReq.setMethodName("teachingMaterialsList");
		tableModel = new BcTableModel();
		tableLoader.loadTable(tableModel, null, rmiReq, mon);
		mon.sync();
		this.terchingMaterialsCombo.setTableModel(tableModel,
				"edut_teaching_materials.name", true, "");

		rmiReq = new RmiRequest();
		rmiReq.setClassName(EdutGeneralRMO.class.getName());
		rmiReq.setMethodName("lecturerList");
		tableModel = new BcTableModel();
		tableLoader.loadTable(tableModel, null, rmiReq, mon);
		mon.sync();
		this.lecturerNameCcombo.setTableModel(tableModel, "edut_lecturer.name", true, "");
	}

	public void setCurriculum(EdutCurriculum curriculum) throws Exception {
		this.curriculum = curriculum;

		// The combos are editable, so a value missing from the loaded list can still be shown.
		this.curriculumNameCombo.setSelectedItem(curriculum.name);
		this.lectureTimeField.setText(curriculum.time_);
		this.terchingMaterialsCombo.setSelectedItem(curriculum.teachingMaterials);
		this.lecturerNameCcombo.setSelectedItem(curriculum.lecturerName);
		this.noteField.setText(curriculum.note);
	}

	public EdutCurriculum getCurriculum() throws Exception {
		// Editable combos may hold typed text, which is cast to String; the object stored by
		// setCurriculum is updated in place, so the caller's instance changes too.
		this.curriculum.name = (String) this.curriculumNameCombo.getSelectedItem();
		this.curriculum.time_ = this.lectureTimeField.getText();
		this.curriculum.teachingMaterials = (String) this.terchingMaterialsCombo.getSelectedItem();
		this.curriculum.lecturerName = (String) this.lecturerNameCcombo.getSelectedItem();
		this.curriculum.note = this.noteField.getText();
		return this.curriculum;
	}
}
