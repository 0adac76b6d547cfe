/*
 * Last step of the import wizard: shows what will be imported (definition, source, data range,
 * skip-on-exception, resumed import) and runs the import on 実行: the source file is uploaded to
 * the server's temporary folder, ImptImportMainProcess.doImport runs there while a processing
 * dialog shows its log, and the result (import id, last data number completed, rows not imported)
 * is shown before the wizard closes.
 */
package ext.module.impt.swg;

import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgWizerdStep;
import ext.module.impt.common.ImptConstants;
import ext.module.impt.common.ImptWords;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.stub.ImptGeneralStub;
import ext.scf.client.ScfClientContainer;
import ext.scf2.client.ScfFileUploader;
import ext.scf2.stub.ScfFileStub;
import ext.scf4.swg.HswgProcessingPane;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * 取込の確認と実行
 */
public class ImptImportFinalConfirmPanel extends SwgDecoratePanel implements SwgWizerdStep
{
	private static final long serialVersionUID = 1884376617542360153L;

	/**
	 * The wizard that owns this step. This panel reads its sourceFile, importDefine,
	 * importCondition, importContext and mode, and asks it to switch steps, cancel or close.
	 */
	protected ImptImportPanel pa;

	/**
	 * Read-only text that preShow fills again each time the step is entered, so going back,
	 * changing a setting and returning shows the new values.
	 */
	protected SwgTextArea summaryArea = new SwgTextArea();

	/** 直前のステップ */
	protected String previousPanelName;

	public ImptImportFinalConfirmPanel(ImptImportPanel pa) throws Exception
	{
		this.pa = pa;
		this.setBorderSize(64, 48, 10, 10);
		this.setLine();
		this.setPreviousButton(BcWords.getInstance().previous);
		this.setOkButton(BcWords.getInstance().execute);
		this.setCancelButton(BcWords.getInstance().cancel);
		this.setDescription("下記の内容で" + ImptWords.getInstance().データ取込 + "を実行します。", -1);
		summaryArea.setEditable(false);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(new JScrollPane(summaryArea), BorderLayout.CENTER);
	}

	@Override
	protected void previousButtonAction()
	{
		pa.setPanel(previousPanelName);
	}

	@Override
	protected void okButtonAction() throws Exception
	{
		// The upload goes to the server's temporary folder. monitor.sync() waits for it to end
		// before the request is built, because the server reads the file by the path made below.
		String svDirPath = ScfFileStub.getInstance().getTemporaryDirPath();
		BcMonitor monitor = new BcMonitor();
		ScfFileUploader fileUploader = new ScfFileUploader(ScfClientContainer.getInstance().getAgent());
		fileUploader.upload(pa.sourceFile, svDirPath, monitor, null);
		monitor.sync();

		// Joins folder and name with exactly one slash: "/tmp" or "/tmp/" with "a.csv" both give
		// "/tmp/a.csv". Only the file name is kept, so the client's folder plays no part on the
		// server.
		String svFilePath = svDirPath + (svDirPath.endsWith("/") ? "" : "/") + pa.sourceFile.getName();
		RmiRequest rmiReq = ImptGeneralStub.getInstance().createImportRequest(svFilePath, pa.importDefine,
				pa.importCondition, pa.importContext);
		HswgProcessingPane processingPane = new HswgProcessingPane();
		processingPane.successfullyMessageEnable = false;
		processingPane.setRequest(rmiReq);
		processingPane.showAsDiaolg(this, ImptWords.getInstance().データ取込 + "を実行中");
		// A null response skips the result dialog, but the wizard is closed in both cases.
		RmiRespons rmiRes = processingPane.getResponse();
		if (rmiRes != null) {
			// The server returns the import context; its data id is the import id that can be
			// typed in the first step to resume this import later.
			ImptImportContext importContext = (ImptImportContext) rmiRes.getData();
			String msg = ImptWords.getInstance().データ取込 + "が終了しました。\n"
					+ ImptWords.getInstance().取込ID + "=" + importContext.getDataId() + "\n"
					+ ImptWords.getInstance().完了行 + "=" + importContext.completeRow + "\n"
					+ "取り込まれなかった行=" + importContext.errorRowCount;
			JOptionPane.showMessageDialog(this, msg, ImptWords.getInstance().データ取込, JOptionPane.INFORMATION_MESSAGE);
		}
		// close calls exit on this step and disposes the modal dialog, which lets showAsDialog
		// return.
		pa.close();
	}

	@Override
	protected void cancelButtonAction()
	{
		pa.cancelButtonAction();
	}

	@Override
	public void preShow() throws Exception
	{
		// The previous step is chosen from how this step was reached. A definition with a
		// 外部被ばく測定開始日 mapping in import mode came through the rdex config step, named as a string
		// because it is in another module. Mode 21 came through the E6 options, and anything else
		// through the general options.
		previousPanelName = pa.importDefine.getMapperByMapName("外部被ばく測定開始日") != null && pa.mode == ImptConstants.MODE_IMPORT
				? "ext.module.rdex.swg.RdexImportConfigPanel"
				: (pa.mode == ImptConstants.MODE_E6_EXCHANGE ? ImptE6ExchangeGeneralOptionPanel.class.getName() : ImptImportGeneralOptionPanel.class.getName());

		ImptWords words = ImptWords.getInstance();
		StringBuilder sb = new StringBuilder();
		sb.append(words.取込定義).append(" : ").append(pa.importDefine.name).append("\n");
		sb.append(words.取込ファイル).append(" : ").append(pa.sourceFile.getPath()).append("\n");
		sb.append(words.データソース種別).append(" : ").append(pa.importDefine.datasourceType).append("\n");
		sb.append(words.取込開始データNo).append(" : ").append(pa.importCondition.startDataNo).append("\n");
		// An endDataNo of 0 or less means no upper limit: 0 prints (最後まで), while 250 prints 250.
		sb.append(words.取込終了データNo).append(" : ")
				.append(pa.importCondition.endDataNo > 0 ? Integer.toString(pa.importCondition.endDataNo) : "(最後まで)").append("\n");
		sb.append("例外の行をスキップ : ").append(pa.importCondition.skipOnException).append("\n");
		// A resume line appears only for a positive id; the first step stores -1 when none is
		// typed.
		if (pa.importCondition.resumeImportId > 0) {
			sb.append("再開する").append(words.取込ID).append(" : ").append(pa.importCondition.resumeImportId).append("\n");
		}
		// The count is of all mappers. Below it, only names for which getMapperByMapName returns a
		// mapper are listed.
		sb.append(words.マッピング情報).append(" : ").append(pa.importDefine.getMapperCount()).append("\n");
		for (int i = 0; i < pa.importDefine.getMapperCount(); i++) {
			String name = pa.importDefine.getMapper(i).name;
			if (pa.importDefine.getMapperByMapName(name) != null) {
				sb.append("  ").append(name).append("\n");
			}
		}
		summaryArea.setText(sb.toString());
		// Puts the caret at the start so a long mapping list is shown from its top.
		summaryArea.setCaretPosition(0);
	}

	@Override
	public void shown() throws Exception
	{
	}

	@Override
	public void exit() throws Exception
	{
	}
}
