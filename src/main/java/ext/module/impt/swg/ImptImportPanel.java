/*
 * The data import wizard (データ取込指示). It holds what the steps share: the import condition, the
 * definition, the context (source, and the import being resumed), the local source file and the
 * mode (11: import, 21: E6 exchange). setPanel switches to a step by class name: the step is made
 * once (the import module's steps take this panel in their constructor, steps of other modules are
 * made with no arguments and get this panel through ImptImportPanelInterfase), the current step
 * is left (exit), the new one prepared (preShow), shown, and told (shown). The wizard starts at
 * ImptImportSourceConditionPanel and ends by cancel or when the final step has run the import.
 */
package ext.module.impt.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.lib.swg.SwgWizerdStep;
import ext.module.impt.common.ImptConstants;
import ext.module.impt.common.ImptWords;
import ext.module.impt.model.ImptImportCondition;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.model.ImptImportDefine;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
 * データ取込ウィザード
 */
public class ImptImportPanel extends SwgPanel
{
	private static final long serialVersionUID = -3072466517340981937L;

	/** 取込条件 */
	public ImptImportCondition importCondition = new ImptImportCondition();

	/** 取込定義 */
	public ImptImportDefine importDefine = new ImptImportDefine();

	/** 取込コンテキスト(取込元、再開する取込) */
	public ImptImportContext importContext = new ImptImportContext();

	/** 取込ファイル(クライアント) */
	public File sourceFile;

	/** モード(11:取込 21:E6交換) */
	public int mode = ImptConstants.MODE_IMPORT;

	/** 作成したステップ */
	protected Map<String, Component> panelMap = new HashMap<String, Component>();

	/** 表示中のステップ */
	protected Component currentPanel;

	protected Window window;

	public ImptImportPanel() throws Exception
	{
		setLayout(new BorderLayout());
	}

	public ImptImportDefine getImportDefine()
	{
		return importDefine;
	}

	/**
	 * ダイアログとして表示します(閉じるまで戻りません)。
	 * @param mode 11:取込 21:E6交換
	 */
	public void showAsDialog(int mode, Component ownerCompo) throws Exception
	{
		this.mode = mode;
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				cancelButtonAction();
			}
		});
		dialog.setTitle(ImptWords.getInstance().データ取込指示);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		window = dialog;
		setPanel(ImptImportSourceConditionPanel.class.getName());
		SwgUtil.setCenter(window, 760, 560);
		window.setVisible(true);
	}

	/**
	 * ステップを切り替えます。
	 * @param className ステップのクラス名
	 */
	public void setPanel(String className)
	{
		try {
			Component panel = panelMap.get(className);
			if (panel == null) {
				panel = createPanel(className);
				panelMap.put(className, panel);
			}
			if (currentPanel instanceof SwgWizerdStep) {
				((SwgWizerdStep) currentPanel).exit();
			}
			if (panel instanceof SwgWizerdStep) {
				((SwgWizerdStep) panel).preShow();
			}
			if (currentPanel != null) {
				remove(currentPanel);
			}
			add(panel, BorderLayout.CENTER);
			currentPanel = panel;
			revalidate();
			repaint();
			if (panel instanceof SwgWizerdStep) {
				((SwgWizerdStep) panel).shown();
			}
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, String.valueOf(ex.getMessage()), BcWords.getInstance().error,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	protected Component createPanel(String className) throws Exception
	{
		Class<?> clazz = Class.forName(className);
		try {
			Constructor<?> constructor = clazz.getConstructor(ImptImportPanel.class);
			return (Component) constructor.newInstance(this);
		} catch (NoSuchMethodException ex) {
			Component panel = (Component) clazz.getConstructor().newInstance();
			if (panel instanceof ImptImportPanelInterfase) {
				((ImptImportPanelInterfase) panel).setImportPanel(this);
			}
			return panel;
		}
	}

	/**
	 * 取込をやめてウィザードを閉じます。
	 */
	public void cancelButtonAction()
	{
		close();
	}

	/**
	 * ウィザードを閉じます。
	 */
	public void close()
	{
		try {
			if (currentPanel instanceof SwgWizerdStep) {
				((SwgWizerdStep) currentPanel).exit();
			}
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
		if (window != null) {
			window.dispose();
		}
	}
}
