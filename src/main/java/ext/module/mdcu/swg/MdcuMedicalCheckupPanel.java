/*
 * Builds a modal dialog for adding or editing one kind of checkup record, or an overall judgement
 * together with its test records. showAsDialog calls init, which picks sub-panels from
 * dataClassId, checks permissions, loads existing data when dataId is positive and lays the panels
 * out as tabs through setComponent. Once the dialog is visible, windowOpenedEvent can open a
 * person list for a new record. okButtonAction validates every existing panel, then saves through
 * MdcuGeneralStub or one RMI request, and sets resBool, which showAsDialog returns once close
 * disposes the window.
 */
package ext.module.mdcu.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcCompareUtil;
import ext.base.util.BcPermissionException;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.module.mdcu.common.MdcuConstants;
import ext.module.mdcu.common.MdcuWords;
import ext.module.mdcu.model.MdcuAnswer;
import ext.module.mdcu.model.MdcuBloodTest;
import ext.module.mdcu.model.MdcuEyeTest;
import ext.module.mdcu.model.MdcuOverallJudgement;
import ext.module.mdcu.model.MdcuSkinTest;
import ext.module.mdcu.rmo.MdcuOverallJudgementRMO;
import ext.module.mdcu.stub.MdcuGeneralStub;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniTemporaryPersonListPanel;
import ext.scf.client.ScfClientContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

public class MdcuMedicalCheckupPanel extends SwgDecoratePanel {

	private static final long serialVersionUID = -5110049654910294092L;
	JPanel southPanel2 = new JPanel();
	JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);

	/**
	 * Each sub-panel stays null unless init creates it, and every later method checks for null, so
	 * which panels exist decides the tabs shown, the panels validated and the records sent.
	 */
	MdcuInterviewAnswerPanel interviewAnswerPanel;
	MdcuBloodTestPanel bloodTestPanel;
	MdcuEyeTestPanel eyeTestPanel;
	MdcuSkinTestPanel skinTestPanel;
	MdcuOverallJudgementPanel overallJudgementPanel;
	SwgButton personListButton = new SwgButton(MdcuWords.getInstance().健康診断結果 + "処理対象者リスト");
	/**
	 * Created only in windowOpenedEvent; once set, okButtonAction uses its ids in place of
	 * personIdList.
	 */
	PsniTemporaryPersonListPanel temporaryPersonListPanel;

	/**
	 * Ids of the persons a save applies to: null skips the person check, an empty list blocks
	 * saving, and exactly one id binds a new overall judgement to that person.
	 */
	List<Integer> personIdList;

	String title = MdcuWords.getInstance().健康診断結果;
	String frameTitle;

	/**
	 * Assigned in showAsDialog before the dialog is shown, and close() disposes it, so close
	 * depends on showAsDialog having run.
	 */
	Window window;

	int dataClassId = -1;
	/**
	 * A value of 0 or less means a new record is being added; a positive value is the id of the
	 * record loaded for editing.
	 */
	int dataId = -1;
	/**
	 * Reset to false in showAsDialog and set true only after a store call returns without
	 * throwing, so it becomes the dialog's result.
	 */
	boolean resBool;

	/**
	 * Values for dataClassId; each selects which sub-panels init builds and which store call
	 * okButtonAction makes.
	 */
	public static final int MODE_interview = 11;
	public static final int MODE_bloodTest = 21;
	public static final int MODE_eyeTest = 31;
	public static final int MODE_skinTest = 41;
	public static final int MODE_overallJudgement = 51;

	public MdcuMedicalCheckupPanel() throws Exception {
		setBorderSize(0, 40, 8, 8);
	}

	/**
	 * Must run before the dialog is built. When adding, it throws BcPermissionException before any
	 * panel exists unless the user is admin or holds the add permission. When editing, it loads
	 * the data first and, lacking admin or update rights, leaves everything read-only.
	 */
	protected void init(int dataClassId, int dataId, int interviewAnswerId, int bloodTestId, int eyeTestId, int skinTestId, List<Integer> personIdList)
			throws Exception {

		this.dataClassId = dataClassId;
		this.dataId = dataId;
		this.personIdList = personIdList;

		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		// Starts from the admin flag; the add or update permission is OR-ed in later, depending on
		// the path.
		boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;

		if (dataId <= 0) {
			// The add permission counts only when its stored value equals Boolean true.
			hasAuthority = hasAuthority || BcCompareUtil.equals(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps.get(Integer.valueOf(MdcuConstants.PMK_MEDICAL_ADD)), Boolean.valueOf(true));

			if (!hasAuthority)
				throw new BcPermissionException(BcWords.getInstance().notHasAuthority);

			frameTitle = title + " 追加";

			switch (dataClassId) {
			case MODE_interview:
				interviewAnswerPanel = new MdcuInterviewAnswerPanel();
				break;
			case MODE_bloodTest:
				bloodTestPanel = new MdcuBloodTestPanel();
				break;
			case MODE_eyeTest:
				eyeTestPanel = new MdcuEyeTestPanel();
				break;
			case MODE_skinTest:
				skinTestPanel = new MdcuSkinTestPanel();
				break;
			// Adding an overall judgement builds all five panels; the blood, eye and skin panels
			// are pre-filled only for positive ids, while the interview panel always starts empty.
			case MODE_overallJudgement:
				interviewAnswerPanel = new MdcuInterviewAnswerPanel();

				bloodTestPanel = new MdcuBloodTestPanel();
				if (bloodTestId > 0) {
					MdcuBloodTest bloodTest = MdcuGeneralStub.getInstance().getBloodTest(bloodTestId);
					bloodTestPanel.setDataModel(bloodTest);
				}

				eyeTestPanel = new MdcuEyeTestPanel();
				if (eyeTestId > 0) {
					MdcuEyeTest eyeTest = MdcuGeneralStub.getInstance().getEyeTest(eyeTestId);
					eyeTestPanel.setDataModel(eyeTest);
				}

				skinTestPanel = new MdcuSkinTestPanel();
				if (skinTestId > 0) {
					MdcuSkinTest skinTest = MdcuGeneralStub.getInstance().getSkinTest(skinTestId);
					skinTestPanel.setDataModel(skinTest);
				}

				overallJudgementPanel = new MdcuOverallJudgementPanel();
				// With a single target person the new judgement is tied to that person; with
				// several or none, personId keeps the panel's default.
				if (personIdList != null && personIdList.size() == 1)
					overallJudgementPanel.getDataModel().personId = personIdList.get(0);

				break;

			default:
				break;
			}

			// Runs after the panels are created, since it adds a tab only for each non-null panel.
			setComponent();

			if (personIdList != null && personIdList.size() > 1)
				frameTitle += " (対象人数 : " + personIdList.size() + " 名)";

			// The button starts disabled and windowOpenedEvent enables it after creating
			// temporaryPersonListPanel, which actionPerformed2 then reopens.
			personListButton.addActionListener(actionListener);
			southPanel.add(personListButton);
			personListButton.setEnabled(false);
		} else {
			switch (dataClassId) {
			case MODE_interview: {
				interviewAnswerPanel = new MdcuInterviewAnswerPanel();

				MdcuAnswer interviewAnswer = MdcuGeneralStub.getInstance().getInterviewAnswer(dataId);
				interviewAnswerPanel.setDataModel(interviewAnswer);

				break;
			}
			case MODE_bloodTest: {
				bloodTestPanel = new MdcuBloodTestPanel();

				MdcuBloodTest bloodTest = MdcuGeneralStub.getInstance().getBloodTest(dataId);
				bloodTestPanel.setDataModel(bloodTest);

				break;
			}
			case MODE_eyeTest: {
				eyeTestPanel = new MdcuEyeTestPanel();

				MdcuEyeTest eyeTest = MdcuGeneralStub.getInstance().getEyeTest(dataId);
				eyeTestPanel.setDataModel(eyeTest);

				break;
			}
			case MODE_skinTest: {
				skinTestPanel = new MdcuSkinTestPanel();

				MdcuSkinTest skinTest = MdcuGeneralStub.getInstance().getSkinTest(dataId);
				skinTestPanel.setDataModel(skinTest);

				break;
			}
			// loadOverallJudgement fills the judgement and also decides which of the other four
			// panels are created, so only those with data get tabs.
			case MODE_overallJudgement:
				overallJudgementPanel = new MdcuOverallJudgementPanel();
				loadOverallJudgement(interviewAnswerId, bloodTestId, eyeTestId, skinTestId);
				break;

			default:
				break;
			}

			setComponent();

			// Checked after setComponent so that setEditable reaches every tab just added.
			hasAuthority = hasAuthority || BcCompareUtil.equals(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps.get(Integer.valueOf(MdcuConstants.PMK_MEDICAL_UPDATE)), Boolean.valueOf(true));

			if (!hasAuthority) {
				// Disabling the whole panel also disables Cancel, so Cancel is turned back on to
				// let a read-only user leave.
				SwgUtil.setEditable(this, false);
				cancelButton.setEnabled(true);
			}

			// For example dataId 42 gives the base title followed by " (ID : 42)".
			frameTitle = title + " (ID : " + dataId + ")";
		}
	}

	/**
	 * Tabs are always added in the order blood, eye, skin, interview, overall judgement, whatever
	 * the mode.
	 */
	protected void setComponent() {
		setBorderSize(20, 40, 8, 8);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(tabbedPane, BorderLayout.CENTER);

		if (bloodTestPanel != null) {
			tabbedPane.addTab(MdcuWords.getInstance().血液検査結果, bloodTestPanel);
		}

		if (eyeTestPanel != null) {
			tabbedPane.addTab(MdcuWords.getInstance().眼検査結果, eyeTestPanel);
		}

		if (skinTestPanel != null) {
			tabbedPane.addTab(MdcuWords.getInstance().皮膚検査結果, skinTestPanel);
		}

		if (interviewAnswerPanel != null) {
			tabbedPane.addTab(MdcuWords.getInstance().問診回答, interviewAnswerPanel);
		}

		if (overallJudgementPanel != null) {
			tabbedPane.addTab(MdcuWords.getInstance().総合判定, overallJudgementPanel);
		}
	}

	@Override
	public void okButtonAction() throws Exception {
		// Each existing panel appends its validation messages; saving goes ahead only if none were
		// collected.
		ArrayList msgList = new ArrayList();

		if (interviewAnswerPanel != null) {
			interviewAnswerPanel.getCheckMessage(msgList);
		}

		if (bloodTestPanel != null) {
			bloodTestPanel.getCheckMessage(msgList);
		}

		if (eyeTestPanel != null) {
			eyeTestPanel.getCheckMessage(msgList);
		}

		if (skinTestPanel != null) {
			skinTestPanel.getCheckMessage(msgList);
		}

		if (overallJudgementPanel != null) {
			overallJudgementPanel.getCheckMessage(msgList);
		}

		// A list edited in the person list dialog replaces the ids passed to showAsDialog.
		if (temporaryPersonListPanel != null) {
			personIdList = temporaryPersonListPanel.getPersonIdList();
		}

		// Only an empty list is rejected here; a null list passes this check.
		if (personIdList != null && personIdList.size() == 0)
			msgList.add("処理対象者が設定されていません。");

		// All messages are shown together in one warning, and the dialog stays open for
		// correction.
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}

		try {
			// In single-kind modes only that panel's model is sent; a null model skips the call
			// but still counts as success and closes the dialog.
			switch (dataClassId) {
			case MODE_interview:
				MdcuAnswer medicalExaminationInterviewAnswer = interviewAnswerPanel.getDataModel();
				if (medicalExaminationInterviewAnswer != null)
					MdcuGeneralStub.getInstance().putInterviewAnswer(medicalExaminationInterviewAnswer, personIdList);

				break;
			case MODE_bloodTest:
				MdcuBloodTest bloodTest = bloodTestPanel.getDataModel();
				if (bloodTest != null)
					MdcuGeneralStub.getInstance().putBloodTest(bloodTest, personIdList);

				break;
			case MODE_eyeTest:
				MdcuEyeTest eyeTest = eyeTestPanel.getDataModel();
				if (eyeTest != null)
					MdcuGeneralStub.getInstance().putEyeTest(eyeTest, personIdList);

				break;
			case MODE_skinTest:
				MdcuSkinTest skinTest = skinTestPanel.getDataModel();
				if (skinTest != null)
					MdcuGeneralStub.getInstance().putSkinTest(skinTest, personIdList);

				break;
			case MODE_overallJudgement:
				storeMedicalCheckupOverallJudgement();
				break;

			default:
				break;
			}

			// Reached only if the store call did not throw; on an exception the error is logged
			// and shown, the dialog stays open and resBool remains false.
			resBool = true;
			close();
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		if (ev.getSource() == personListButton) {
			temporaryPersonListPanel.showAsDialog(this, personListButton.getText());
		}
	}

	/**
	 * Sends one RMI request whose items are, in fixed order, the judgement, interview answer,
	 * blood test, eye test, skin test and person id list; a missing panel adds null in its slot so
	 * each later item keeps its position.
	 */
	protected void storeMedicalCheckupOverallJudgement() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuOverallJudgementRMO.class.getName());
		rmiReq.setMethodName("putOverallJudgement");

		if (overallJudgementPanel != null) {
			MdcuOverallJudgement medicalCheckupOverallJudgement = overallJudgementPanel.getDataModel();
			rmiReq.addData(overallJudgementPanel.getDataModel());
		} else {
			rmiReq.addData(null);
		}

		if (interviewAnswerPanel != null) {
			MdcuAnswer medicalExaminationInterviewAnswer = interviewAnswerPanel.getDataModel();
			rmiReq.addData(medicalExaminationInterviewAnswer);
		} else
			rmiReq.addData(null);

		if (bloodTestPanel != null) {
			MdcuBloodTest bloodTest = bloodTestPanel.getDataModel();
			rmiReq.addData(bloodTest);
		} else
			rmiReq.addData(null);

		if (eyeTestPanel != null) {
			MdcuEyeTest eyeTest = eyeTestPanel.getDataModel();
			rmiReq.addData(eyeTest);
		} else
			rmiReq.addData(null);

		if (skinTestPanel != null) {
			MdcuSkinTest skinTest = skinTestPanel.getDataModel();
			rmiReq.addData(skinTest);
		} else
			rmiReq.addData(null);

		rmiReq.addData(personIdList);

		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/**
	 * Fetches the judgement for dataId with one RMI call. For each test, a positive id loads the
	 * record through MdcuGeneralStub, while an id of 0 or less takes the value from that same
	 * response. A panel is created only for a non-null result, which is how setComponent ends up
	 * showing just the tabs that have data.
	 */
	protected void loadOverallJudgement(int medicalExaminationInterviewAnswerId, int bloodTestId, int eyeTestId, int skinTestId) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuOverallJudgementRMO.class.getName());
		rmiReq.setMethodName("getOverallJudgement");
		rmiReq.addData(dataId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		MdcuOverallJudgement medicalCheckupOverallJudgement = (MdcuOverallJudgement) rmiRes.getData();
		overallJudgementPanel.setDataModel(medicalCheckupOverallJudgement);

		MdcuAnswer medicalExaminationInterviewAnswer = null;

		if (medicalExaminationInterviewAnswerId <= 0) {
			medicalExaminationInterviewAnswer = (MdcuAnswer) rmiRes.getData();
		} else {
			medicalExaminationInterviewAnswer = MdcuGeneralStub.getInstance().getInterviewAnswer(medicalExaminationInterviewAnswerId);
		}

		if (medicalExaminationInterviewAnswer != null) {
			interviewAnswerPanel = new MdcuInterviewAnswerPanel();
			interviewAnswerPanel.setDataModel(medicalExaminationInterviewAnswer);
		}

		MdcuBloodTest bloodTest = null;

		if (bloodTestId <= 0) {
			bloodTest = (MdcuBloodTest) rmiRes.getData();
		} else {
			bloodTest = MdcuGeneralStub.getInstance().getBloodTest(bloodTestId);
		}

		if (bloodTest != null) {
			bloodTestPanel = new MdcuBloodTestPanel();
			bloodTestPanel.setDataModel(bloodTest);
		}

		MdcuEyeTest eyeTest = null;

		if (eyeTestId <= 0) {
			eyeTest = (MdcuEyeTest) rmiRes.getData();
		} else {
			eyeTest = MdcuGeneralStub.getInstance().getEyeTest(eyeTestId);
		}

		if (eyeTest != null) {
			eyeTestPanel = new MdcuEyeTestPanel();
			eyeTestPanel.setDataModel(eyeTest);
		}

		MdcuSkinTest skinTest = null;

		if (skinTestId <= 0) {
			skinTest = (MdcuSkinTest) rmiRes.getData();
		} else {
			skinTest = MdcuGeneralStub.getInstance().getSkinTest(skinTestId);
		}

		if (skinTest != null) {
			skinTestPanel = new MdcuSkinTestPanel();
			skinTestPanel.setDataModel(skinTest);
		}
	}

	@Override
	public void cancelButtonAction() throws Exception {
		super.cancelButtonAction();
		close();
	}

	/**
	 * When a new record is opened with no person list, opens the person list dialog at once so
	 * targets can be chosen, then enables the button that reopens it.
	 */
	public void windowOpenedEvent(WindowEvent ev) throws Exception {

		if (dataId <= 0 && personIdList == null) {
			temporaryPersonListPanel = new PsniTemporaryPersonListPanel();
			temporaryPersonListPanel.addRow(20);
			temporaryPersonListPanel.showAsDialog(this, personListButton.getText());
			personListButton.setEnabled(true);
		}
	}

	@Override
	public void close() {
		// Disposing the modal dialog ends the blocking setVisible call in showAsDialog.
		window.dispose();
	}

	/**
	 * Returns true only when OK saved successfully. The dialog is modal, so setVisible blocks
	 * until close disposes it, and only then is resBool read and returned.
	 */
	public boolean showAsDialog(int dataClassId, int dataId, int medicalExaminationInterviewAnswerId, int bloodTestId, int eyeTestId, int skinTestId, List personIdList, Component ownerCompo)
			throws Exception {
		resBool = false;
		init(dataClassId, dataId, medicalExaminationInterviewAnswerId, bloodTestId, eyeTestId, skinTestId, personIdList);
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);

		// The window close box is routed through cancelButtonAction instead of closing directly,
		// so closing the window acts exactly like Cancel.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
					JOptionPane.showMessageDialog(ownerCompo, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
				}
			}

			@Override
			public void windowOpened(WindowEvent ev) {
				try {
					windowOpenedEvent(ev);
				} catch (Exception ex) {
					BcLogUtil.error(ex);
					JOptionPane.showMessageDialog(ownerCompo, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setTitle(frameTitle);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		// Stored before setVisible, which blocks, so that close can dispose this dialog.
		window = dialog;

		SwgUtil.setCenter(dialog, 740.0, 620.0);
		dialog.setVisible(true);
		return resBool;
	}

}
