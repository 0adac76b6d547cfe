/*
 * Shows a table of check-up records whose buttons, data load and button actions all depend on the
 * menu id passed to init. init wires every button to the inherited actionListener, adds to
 * tableControlPanel only the buttons that menu uses, and for menu mdcu0020 starts the table load
 * itself through an RmiRequest. actionPerformed2 dispatches by event source to one handler per
 * button. Each handler re-reads the selection from the table view, finds the needed id column by
 * its table column name, and then opens a dialog, calls MdcuGeneralStub, or builds a document
 * request for DcmnGeneralStub. menuId is the shared state every step branches on, so init must run
 * before any button or selection event arrives, or menuId.equals throws NullPointerException.
 */
package ext.module.mdcu.swg;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcPermissionException;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.dcmn.stub.DcmnGeneralStub;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.module.mdcu.common.MdcuWords;
import ext.module.mdcu.model.MdcuInterviewCondition;
import ext.module.mdcu.rmo.MdcuAnswerReportRMO;
import ext.module.mdcu.rmo.MdcuInterviewListRMO;
import ext.module.mdcu.rmo.MdcuMedicalCertificateRMO;
import ext.module.mdcu.stub.MdcuGeneralStub;
import ext.module.psni.swg.PsniAbstractPersonListPanel;
import ext.scf3.client.ScfTableLoadTask;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

/**
 * Adds only menu-specific buttons and handlers on top of PsniAbstractPersonListPanel, whose table
 * view, tableControlPanel, actionListener and button helpers it uses.
 */
public class MdcuMedicalCheckupListPanel extends PsniAbstractPersonListPanel {

	private static final long serialVersionUID = -4203856584948451223L;

	/**
	 * button01 to button04 start with empty text and get their labels in init; a button that init
	 * never adds keeps its empty label but is still wired to the listener.
	 */
	SwgButton		button01	= new SwgButton("", new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));
	SwgButton		button02	= new SwgButton("", new ImageIcon(AwtImageHelper.getImage_icon("z_open16.gif")));
	SwgButton		button03	= new SwgButton("", new ImageIcon(AwtImageHelper.getImage_icon("z_open16.gif")));
	SwgButton		button04	= new SwgButton("", new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));
	/**
	 * button05's label is fixed here because it appears only under mdcu1050.
	 */
	SwgButton		button05	= new SwgButton(MdcuWords.getInstance().総合判定 + "の分離");
	/**
	 * This label is overwritten in init under both menus that add button06, so it takes effect
	 * only if another menu adds the button.
	 */
	SwgButton		button06	= new SwgButton(MdcuWords.getInstance().健康診断受診証明書 + "の印刷", new ImageIcon(AwtImageHelper.getImage_icon("z_print16.gif")));

	/**
	 * Set once by init and compared with string literals in every handler; a handler does nothing
	 * when menuId names a menu it has no branch for.
	 */
	String menuId;

	public MdcuMedicalCheckupListPanel() throws Exception {
		super();
	}

	protected void init(String menuId, String title) throws Exception {
		this.menuId = menuId;
		button01.addActionListener(actionListener);
		button02.addActionListener(actionListener);
		button03.addActionListener(actionListener);
		button04.addActionListener(actionListener);
		button05.addActionListener(actionListener);
		button06.addActionListener(actionListener);

		// 問診登録
		if(menuId.equals("mdcu0020")) {
			button01.setText(MdcuWords.getInstance().問診 + "を追加");
			tableControlPanel.addControl3(button01);
			button02.setText(MdcuWords.getInstance().問診 + "を開く");
			tableControlPanel.addControl3(button02);
			button03.setText(MdcuWords.getInstance().問診 + "を雛型として開く");
			tableControlPanel.addControl3(button03);
			button04.setText(MdcuWords.getInstance().問診 + "を削除");
			tableControlPanel.addControl3(button04);
			button06.setText(MdcuWords.getInstance().問診 + "の印刷");
			tableControlPanel.addControl3(button06);

			// The server class and method are named by string, so renaming interviewList on
			// MdcuInterviewListRMO only fails at run time, when this load runs.
			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(MdcuInterviewListRMO.class.getName());
			rmiReq.setMethodName("interviewList");
			doLoad(rmiReq);
		}
		// 問診回答参照
		else if(menuId.equals("mdcu1010")) {
			// The four result-entry menus mdcu1010 to mdcu1040 differ only in button02's label;
			// the branch in button02ActionPerformed decides what is actually opened.
			setAboutPersonButtonSet();
			button02.setText(MdcuWords.getInstance().問診回答 + "を開く");
			tableControlPanel.addControl3(button02);
		}
		// 血液検査結果入力
		else if(menuId.equals("mdcu1020")) {
			setAboutPersonButtonSet();
			button02.setText(MdcuWords.getInstance().血液検査結果 + "を開く");
			tableControlPanel.addControl3(button02);
		}
		// 眼検査結果入力
		else if(menuId.equals("mdcu1030")) {
			button02.setText(MdcuWords.getInstance().眼検査結果 + "を開く");
			setAboutPersonButtonSet();
			tableControlPanel.addControl3(button02);
		}
		// 皮膚検査結果入力
		else if(menuId.equals("mdcu1040")) {
			setAboutPersonButtonSet();
			button02.setText(MdcuWords.getInstance().皮膚検査結果 + "を開く");
			tableControlPanel.addControl3(button02);
		}
		// 健康診断結果参照
		else if(menuId.equals("mdcu1050")) {
			setAboutPersonButtonSet();

			button02.setText(MdcuWords.getInstance().健康診断結果 + "を開く");
			tableControlPanel.addControl3(button02);

			tableControlPanel.addControl3(button05);
			button06.setText(MdcuWords.getInstance().健康診断受診証明書 + "の印刷");
			tableControlPanel.addControl3(button06);
		}

		// Called for every menu, including an unknown menuId, which gets no menu buttons at all.
		setCloseButton();
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		// The parent runs first so its own buttons are handled before the menu-specific ones are
		// checked.
		super.actionPerformed2(ev);

		if(ev.getSource() == button01) {
			// 問診を新規作成
			if(menuId.equals("mdcu0020")) {
				MdcuInterviewPanel interviewPanel = new MdcuInterviewPanel();
				// A new interview gets -1 as the id argument, where button02 passes the selected
				// row's interview id with mode 1 and button03 passes it with mode 2.
				interviewPanel.showAsDialog(-1, -1, this);
			}
		}
		else if(ev.getSource() == button02) {
			// 開く
			button02ActionPerformed();
		}
		else if(ev.getSource() == button03) {
			// 問診を雛型として開く
			button03ActionPerformed();
		}
		else if(ev.getSource() == button04) {
			// 問診を削除
			button04ActionPerformed();
		}
		else if(ev.getSource() == button05) {
			// 総合判定の分離
			button05ActionPerformed();
		}
		else if(ev.getSource() == button06) {
			// button06 chooses its report by menu: the interview printout for mdcu0020 and the
			// check-up certificate for mdcu1050.
			if(menuId.equals("mdcu0020")) {// 印刷
				printMedicalExaminationInterview();
			}
			else if(menuId.equals("mdcu1050")) {// 印刷
				printMedicalCheckupCertificate();
			}
		}
	}

	@Override
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
		super.tableLoadFinished(tableLoadTask, eod);

		// A finished load leaves open and print disabled until a selection event turns them back
		// on; button03, button04 and button05 are never toggled and rely on their handlers'
		// row-count checks.
		button02.setEnabled(false);
		button06.setEnabled(false);
	}

	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
		super.tableSelectionChanged(ev);

		// Intermediate events while a selection is still being dragged are skipped, so the buttons
		// follow only the final selection.
		if(ev.getValueIsAdjusting()) {
			return;
		}

		// Both buttons are reset and then re-enabled by count: 0 rows leaves both off, 1 row
		// enables both, and 3 rows enables only print, because opening needs exactly one row.
		button02.setEnabled(false);
		button06.setEnabled(false);

		SwgTableView tableView = getTableView();
		int[] rowViewIdxs = tableView.getSelectedRows();
		if(rowViewIdxs.length > 0) {
			button06.setEnabled(true);

			if(rowViewIdxs.length == 1) {
				button02.setEnabled(true);
			}
		}
	}

	/**
	 * Opens the one selected row in the dialog matching the menu; with zero or several rows
	 * selected it returns without any message.
	 */
	protected void button02ActionPerformed() throws Exception {// 開く
		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = (BcTableColumnModel)tableView.getColumnModel();

		int[] rowViewIdxs = tableView.getSelectedRows();
		if(rowViewIdxs.length != 1)
			return;

		int columnViewIndex;
		int dataId;

		// 問診を開く
		if(menuId.equals("mdcu0020")) {
			columnViewIndex = tableColumnModel.getIndexByTableColumnName("mdcu_interview.id");
			// The interview id cell holds an Integer (MdcuInterviewListRMO's mdcu_interview.id).
			dataId = (Integer)tableView.getValueAt(rowViewIdxs[0], columnViewIndex);

			try {
				new MdcuInterviewPanel().showAsDialog(dataId, 1, this);
			} catch(Exception ex) {
				BcLogUtil.error(ex);
				JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
			}
		}
		// 問診回答参照
		else if(menuId.equals("mdcu1010")) {
			// For the result menus a row that already has an overall judgement id above 0 opens in
			// mode 51 with that id; otherwise it opens the menu's own mode with the row's own
			// record id.
			columnViewIndex = tableColumnModel.getIndexByTableColumnName("mdcu_overall_judgement.id");
			List valList = SwgTableViewUtil.getSelectedValueList(tableView, columnViewIndex, true);

			// Unboxing runs outside the try block, so a null judgement cell throws
			// NullPointerException to the caller instead of showing the error dialog.
			int medicalCheckupOverallJudgementId = (Integer)valList.get(0);
			try {
				if(medicalCheckupOverallJudgementId > 0) {
					MdcuMedicalCheckupPanel medicalCheckupPanel = new MdcuMedicalCheckupPanel();
					medicalCheckupPanel.showAsDialog(51, medicalCheckupOverallJudgementId, -1, -1, -1, -1, null, this);
				}
				else {
					columnViewIndex = tableColumnModel.getIndexByTableColumnName("mdcu_answer.id");
					dataId = (Integer)tableView.getValueAt(rowViewIdxs[0], columnViewIndex);

					MdcuMedicalCheckupPanel medicalCheckupPanel = new MdcuMedicalCheckupPanel();
					// Example: a row with judgement id 0 and answer id 8 ends in showAsDialog(11,
					// 8, ...).
					medicalCheckupPanel.showAsDialog(11, dataId, -1, -1, -1, -1, null, this);
				}
			} catch(BcPermissionException ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			} catch(Exception ex) {
				BcLogUtil.error(ex);
				JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
			}
		}
		// 血液検査結果入力
		else if(menuId.equals("mdcu1020")) {
			columnViewIndex = tableColumnModel.getIndexByTableColumnName("mdcu_overall_judgement.id");
			List valList = SwgTableViewUtil.getSelectedValueList(tableView, columnViewIndex, true);

			int medicalCheckupOverallJudgementId = (Integer)valList.get(0);
			try {
				if(medicalCheckupOverallJudgementId > 0) {
					MdcuMedicalCheckupPanel medicalCheckupPanel = new MdcuMedicalCheckupPanel();
					medicalCheckupPanel.showAsDialog(51, medicalCheckupOverallJudgementId, -1, -1, -1, -1, null, this);
				}
				else {
					columnViewIndex = tableColumnModel.getIndexByTableColumnName("mdcu_blood_test.id");
					// Unlike the answer id above, this id is read as a String and parsed; a row
					// with judgement id 0 and blood test cell "17" ends in showAsDialog(21, 17,
					// ...).
					dataId = BcNumberUtil.parseInteger((String)tableView.getValueAt(rowViewIdxs[0], columnViewIndex));

					MdcuMedicalCheckupPanel medicalCheckupPanel = new MdcuMedicalCheckupPanel();
					medicalCheckupPanel.showAsDialog(21, dataId, -1, -1, -1, -1, null, this);
				}
			} catch(BcPermissionException ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			} catch(Exception ex) {
				BcLogUtil.error(ex);
				JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
			}
		}
		// 眼検査結果入力
		else if(menuId.equals("mdcu1030")) {
			columnViewIndex = tableColumnModel.getIndexByTableColumnName("mdcu_overall_judgement.id");
			List valList = SwgTableViewUtil.getSelectedValueList(tableView, columnViewIndex, true);

			int medicalCheckupOverallJudgementId = (Integer)valList.get(0);
			try {
				if(medicalCheckupOverallJudgementId > 0) {
					MdcuMedicalCheckupPanel medicalCheckupPanel = new MdcuMedicalCheckupPanel();
					medicalCheckupPanel.showAsDialog(51, medicalCheckupOverallJudgementId, -1, -1, -1, -1, null, this);
				}
				else {
					columnViewIndex = tableColumnModel.getIndexByTableColumnName("mdcu_eye_test.id");
					// Same fallback as the blood test branch, using the eye test column and mode
					// 31.
					dataId = BcNumberUtil.parseInteger((String)tableView.getValueAt(rowViewIdxs[0], columnViewIndex));

					MdcuMedicalCheckupPanel medicalCheckupPanel = new MdcuMedicalCheckupPanel();
					medicalCheckupPanel.showAsDialog(31, dataId, -1, -1, -1, -1, null, this);
				}
			} catch(BcPermissionException ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			} catch(Exception ex) {
				BcLogUtil.error(ex);
				JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
			}
		}
		// 皮膚検査結果入力
		else if(menuId.equals("mdcu1040")) {
			columnViewIndex = tableColumnModel.getIndexByTableColumnName("mdcu_overall_judgement.id");
			List valList = SwgTableViewUtil.getSelectedValueList(tableView, columnViewIndex, true);

			int medicalCheckupOverallJudgementId = (Integer)valList.get(0);
			try {
				if(medicalCheckupOverallJudgementId > 0) {
					MdcuMedicalCheckupPanel medicalCheckupPanel = new MdcuMedicalCheckupPanel();
					medicalCheckupPanel.showAsDialog(51, medicalCheckupOverallJudgementId, -1, -1, -1, -1, null, this);
				}
				else {
					columnViewIndex = tableColumnModel.getIndexByTableColumnName("mdcu_skin_test.id");
					// Same fallback again, using the skin test column and mode 41.
					dataId = BcNumberUtil.parseInteger((String)tableView.getValueAt(rowViewIdxs[0], columnViewIndex));

					MdcuMedicalCheckupPanel medicalCheckupPanel = new MdcuMedicalCheckupPanel();
					medicalCheckupPanel.showAsDialog(41, dataId, -1, -1, -1, -1, null, this);
				}
			} catch(BcPermissionException ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			} catch(Exception ex) {
				BcLogUtil.error(ex);
				JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
			}
		}
		// 健康診断結果参照
		else if(menuId.equals("mdcu1050")) {
			// This menu always opens mode 51 with the judgement id and has no check that the id is
			// above 0.
			List valList = SwgTableViewUtil.getSelectedValueList(tableView,
					tableColumnModel.getIndexByTableColumnName("mdcu_overall_judgement.id"), true);

			int medicalCheckupOverallJudgementId = (Integer)valList.get(0);
			try {
				MdcuMedicalCheckupPanel medicalCheckupPanel = new MdcuMedicalCheckupPanel();
				medicalCheckupPanel.showAsDialog(51, medicalCheckupOverallJudgementId, -1, -1, -1, -1, null, this);
			} catch(BcPermissionException ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			} catch(Exception ex) {
				BcLogUtil.error(ex);
				JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Opens the selected interview as a template (mode 2); exceptions are only logged and, unlike
	 * button02, show no dialog.
	 */
	protected void button03ActionPerformed() throws Exception {// 雛型として開く
		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = (BcTableColumnModel)tableView.getColumnModel();

		int[] rowViewIdxs = tableView.getSelectedRows();
		if(rowViewIdxs.length != 1)
			return;

		int columnViewIndex = -1;
		int dataId = -1;

		// 問診を雛型として開く
		if(menuId.equals("mdcu0020")) {
			columnViewIndex = tableColumnModel.getIndexByTableColumnName("mdcu_interview.id");
			// The same interview id column is read as an Integer, as button02 does.
			dataId = (Integer)tableView.getValueAt(rowViewIdxs[0], columnViewIndex);

			try {
				new MdcuInterviewPanel().showAsDialog(dataId, 2, this);
			} catch(Exception ex) {
				BcLogUtil.error(ex);
			}
		}
	}

	/**
	 * Deletes the selected interview after a yes/no confirmation; the whole value list is passed
	 * to the stub, though the row check limits it to one entry.
	 */
	protected void button04ActionPerformed() throws Exception {// 削除
		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = (BcTableColumnModel)tableView.getColumnModel();

		int[] rowViewIdxs = tableView.getSelectedRows();
		if(rowViewIdxs.length != 1)
			return;

		// 問診を削除
		if(menuId.equals("mdcu0020")) {
			List valList = SwgTableViewUtil.getSelectedValueList(tableView,
					tableColumnModel.getIndexByTableColumnName("mdcu_interview.id"), true);
			// An empty value list returns before the confirmation prompt appears.
			if(valList.size() <= 0)
				return;

			if(JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return;

			try {
				MdcuGeneralStub.getInstance().deleteInterview(valList);
			} catch(Exception ex) {
				BcLogUtil.error(ex);
				JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Asks for confirmation, then sends the selected row's overall judgement id to the stub's
	 * separateOverallJudgement; other menus do nothing.
	 */
	protected void button05ActionPerformed() throws Exception {// 総合判定の分離
		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = (BcTableColumnModel)tableView.getColumnModel();

		int[] rowViewIdxs = tableView.getSelectedRows();
		if(rowViewIdxs.length != 1)
			return;

		// 総合判定の分離
		if(menuId.equals("mdcu1050")) {
			List valList = SwgTableViewUtil.getSelectedValueList(tableView,
					tableColumnModel.getIndexByTableColumnName("mdcu_overall_judgement.id"), true);
			if(valList.size() <= 0)
				return;

			if(JOptionPane.showConfirmDialog(this, "分離を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return;

			// Unboxed only after the user confirms, so cancelling never touches the cell value.
			int medicalCheckupOverallJudgementId = (Integer)valList.get(0);

			try {
				MdcuGeneralStub.getInstance().separateOverallJudgement(medicalCheckupOverallJudgementId);
			} catch(Exception ex) {
				BcLogUtil.error(ex);
				JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * No single-row check here, so with several rows selected only the first selected interview's
	 * id goes into the request.
	 */
	protected void printMedicalExaminationInterview() throws Exception {// 問診の印刷
		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = (BcTableColumnModel)tableView.getColumnModel();

		List valList = SwgTableViewUtil.getSelectedValueList(tableView,
				tableColumnModel.getIndexByTableColumnName("mdcu_interview.id"), true);
		if(valList.size() == 0)
			return;

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuAnswerReportRMO.class.getName());
		rmiReq.setMethodName("createDocument");

		// The request data holds two items in this order: the replace properties from
		// DcmnClientModule, then the condition object.
		rmiReq.addData(DcmnClientModule.getInstance().getReplaceProperties().clone());

		MdcuInterviewCondition medicalExaminationInterviewCondition = new MdcuInterviewCondition();
		// The interview id cell is an Integer, the same way as in button03ActionPerformed.
		medicalExaminationInterviewCondition.interviewId = (Integer)valList.get(0);
		rmiReq.addData(medicalExaminationInterviewCondition);

		DcmnGeneralStub.getInstance().createDocument(rmiReq, MdcuWords.getInstance().問診, this);
	}

	/**
	 * Unlike the interview printout, the whole list of selected judgement ids goes into one
	 * request, so selecting 3 rows sends 3 ids.
	 */
	protected void printMedicalCheckupCertificate() throws Exception {// 健康診断受診証明書の印刷
		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = (BcTableColumnModel)tableView.getColumnModel();

		List valList = SwgTableViewUtil.getSelectedValueList(tableView,
				tableColumnModel.getIndexByTableColumnName("mdcu_overall_judgement.id"), true);
		if(valList.size() == 0)
			return;

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuMedicalCertificateRMO.class.getName());
		rmiReq.setMethodName("createDocument");

		rmiReq.addData(DcmnClientModule.getInstance().getReplaceProperties().clone());
		// The request data holds the replace properties first, then this id list.
		rmiReq.addData(valList);

		DcmnGeneralStub.getInstance().createDocument(rmiReq, MdcuWords.getInstance().健康診断受診証明書, this);
	}

	@Override
	public void close() throws Exception {
		super.close();
	}
}
