/*
 * Collects a file type, a local file path, a worker registration period and an enterprise, then
 * runs a remote check against the chosen file. On OK it closes the dialog, uploads the local file
 * into a timestamped server temp folder and builds an RdwkWorkerCondition. It sends the condition,
 * a mode number and the server file path as an RmiRequest to Z003MedicalFileCheckRMO's
 * nonConformityListRMO. The result loads into a new Z003WorkerListPanel, which opens as a desktop
 * tab. The browse button is handled in actionPerformed2. close() needs the window that
 * showAsDialog stores.
 */
package ext.module.zctm.z003.swg;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFileChooser;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.easy.swg.EasyDesktop;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.module.zctm.z003.common.Z003Words;
import ext.module.zctm.z003.rmo.Z003MedicalFileCheckRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf2.client.ScfFileUploader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import nlc.module.apcm.common.ApcmCommonWords;

public class Z003MedicalFileCheckConditionPanel extends SwgDecoratePanel {

	private static final long serialVersionUID = 1132730292078795261L;

	/**
	 * okButtonAction maps the selected index to the request mode: index 0 gives mode 1 and index 1
	 * gives mode 2.
	 */
	SwgComboBox dataClassCombo = new SwgComboBox();

	SwgLabel file1Label = new SwgLabel("ファイルパス", SwingConstants.RIGHT);

	SwgTextField file1PathField = new SwgTextField();

	SwgButton file1BrowsButton = new SwgButton("参照");

	/** 事業所 **/
	public EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();

	public SwgPeriodPanel registPeriodPanel = new SwgPeriodPanel(1);

	SwgFileChooser fileChooser;

	Window window;

	public Z003MedicalFileCheckConditionPanel() throws Exception {

		setBorderSize(64, 40, 0, 0);

		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		setLine();

		setDescription("ファイル種別、ファイルパスを設定して下さい。", -1);

		dataClassCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ev) {
				if (ev.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
			}
		});

		// The order of these two items fixes the index-to-mode mapping in okButtonAction, so
		// reordering them changes which mode is sent.
		dataClassCombo.addItem("健康診断申請データ");
		dataClassCombo.addItem("健康診断受診結果データ");

		// Clicks are told apart in actionPerformed2 by comparing the event source with
		// file1BrowsButton.
		file1BrowsButton.addActionListener(actionListener);

		// Both ends of the registration period default to today's date as yyyy/MM/dd text.
		registPeriodPanel.dateTimeField1.setText(BcTimeUtil.toString(BcTimeUtil.createCalendar(), "yyyy/MM/dd"));
		registPeriodPanel.dateTimeField2.setText(BcTimeUtil.toString(BcTimeUtil.createCalendar(), "yyyy/MM/dd"));

		setComponent();

	}

	protected void setComponent() throws Exception {
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int c1x = 0;
		int c1w = 120;
		int c2x = c1x + c1w + colGap;
		// Rows start one row height down and each row adds rowHeight + rowGap. Example: height 24
		// and gap 6 put the rows at 24 and 54, then 114 after the empty row below, then 144.
		int ly = rowHeight;

		SwgUtil.setLocation(centerPanel, new JLabel("ファイル種別", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, dataClassCombo, c2x, ly, 320, rowHeight);
		dataClassCombo.setMaximumRowCount(16);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, file1Label, c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, file1PathField, c2x, ly, 500, rowHeight);
		SwgUtil.setLocation(centerPanel, file1BrowsButton, c2x + 500, ly, -1, rowHeight);

		ly += rowHeight + rowGap;

		// The second advance in a row leaves one blank row between the file path and the
		// registration period.
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("従事者登録期間", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, registPeriodPanel, c2x, ly, 320, rowHeight);
		dataClassCombo.setMaximumRowCount(16);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel(ApcmCommonWords.getInstance().事業所, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, enterpriseControl, c2x, ly, 320, rowHeight);

		ly += rowHeight + rowGap;

	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);

		if (ev.getSource() == file1BrowsButton) {
			// The chooser is created on the first browse and then reused; the settings below are
			// reapplied each time so filters from an earlier use do not carry over.
			if (fileChooser == null) {
				fileChooser = new SwgFileChooser();
			}
			fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.setMultiSelectionEnabled(false);
			fileChooser.resetChoosableFileFilters();

			// A non-empty path field preselects that file, so the chooser reopens where the user
			// last pointed.
			if (!BcStringUtil.isEmpty(file1PathField.getText())) {
				fileChooser.setSelectedFile(new File(file1PathField.getText()));
			}

			// Only APPROVE_OPTION writes back; cancelling the chooser leaves the field text
			// unchanged.
			switch (fileChooser.showDialog(this, "選択")) {
				case JFileChooser.APPROVE_OPTION:
					file1PathField.setText(fileChooser.getSelectedFile().getPath());
			}
		}
	}

	@Override
	protected void okButtonAction() throws Exception {
		super.cancelButtonAction();

		// The modal dialog is disposed before the upload and the remote load run.
		close();

		ScfFileUploader fileUpoader = new ScfFileUploader(ScfClientContainer.getInstance().getAgent());

		File localFile = new File(file1PathField.getText());
		// A timestamped folder under ${ROOT}temp/ gives each run its own server directory.
		// Example: a local file named data.csv ends up at ${ROOT}temp/<timestamp>/data.csv.
		String svDir = "${ROOT}temp/" + BcFileUtil.createYyyyMMddHHmmss();
		String svFilePath = svDir + "/" + localFile.getName();

		BcMonitor monitor = new BcMonitor();
		fileUpoader.upload(localFile, svDir, monitor, null);

		// sync is called on the monitor given to upload before the request that names svFilePath
		// is built and sent.
		monitor.sync();

		RdwkWorkerCondition workerCondition = new RdwkWorkerCondition();
		workerCondition.enterpriseId = enterpriseControl.getEnterpriseId();
		workerCondition.registDate1 = BcTimeUtil.toYyyyMMdd(registPeriodPanel.dateTimeField1.getCalendar());
		workerCondition.registDate2 = BcTimeUtil.toYyyyMMdd(registPeriodPanel.dateTimeField2.getCalendar());

		// 制御
		int mode = -1;
		switch (dataClassCombo.getSelectedIndex()) {
			case 0:
				mode = 1;
				break;
			case 1:
				mode = 2;
				break;
		}

		// The data is positional: the condition, then the mode, then the server file path, in the
		// order the remote method reads them.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Z003MedicalFileCheckRMO.class.getName());
		rmiReq.setMethodName("nonConformityListRMO");
		rmiReq.addData(workerCondition);
		rmiReq.addData(mode);
		rmiReq.addData(svFilePath);

		Z003WorkerListPanel z003WorkerListPanel = new Z003WorkerListPanel();
		z003WorkerListPanel.init("1");

		z003WorkerListPanel.doLoad(rmiReq);

		// The loaded list opens as a desktop tab whose title matches the dialog title.
		EasyDesktop.getInstance().addToTab(Z003Words.getInstance().健診ファイルチェック, z003WorkerListPanel);

	}

	@Override
	protected void cancelButtonAction() throws Exception {
		super.cancelButtonAction();

		close();

	}

	@Override
	public void close() {
		window.dispose();
	}

	public void showAsDialog(Component ownerCompo) throws Exception {

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);

		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// The window close button is routed through actionPerformed1 as a cancel click, so it also
		// ends in close().
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});

		dialog.setTitle(Z003Words.getInstance().健診ファイルチェック);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());

		this.window = dialog;

		// Centers the window at 720x440 before the blocking modal setVisible call.
		SwgUtil.setCenter(window, 720, 440);

		window.setVisible(true);

	}

}
