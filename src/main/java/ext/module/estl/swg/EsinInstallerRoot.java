package ext.module.estl.swg;

import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.estl.model.EsinProduct;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class EsinInstallerRoot {
	//--- ディレクトリ---
	File rootDir;
	//共通ライブラリディレクトリ
	File commonFilesDir;
	//windowsディレクトリ
	File winDir;
	//ユーザが指定
	File destDir;
	/**
	 * Set by EsinConfigurationPanel41: true for a fresh install, false when the user accepts an
	 * upgrade.
	 */
	boolean isNewInstall;
	/**
	 * True only when the chosen folder did not exist and the user agreed to create it.
	 */
	boolean isDirMake;
	//パスリスト
	ArrayList pathLict = new ArrayList();

	//--- インストールメンテナンス(対象プロダクト)---
	//インストール対象のプロダクト情報リスト
	ArrayList productContextList = new ArrayList();
	//選択されたプロダクト情報
	EsinProduct selectedProductContext;

	//--- 各種情報---
	//title
	String title = "DOSE Term インストーラ ";
	String copyright = "Copyright(c) 2012 Example Co.,Ltd. All rights reserved.";
	JLabel copyrightLabel = new JLabel(copyright, JLabel.CENTER);

	//--- JAVA環境(保存:jvmNames,設定:selectedjvmIndex)---

	File compressFile;

	/**
	 * Product ids compared with selectedProductContext.id in EsinConfigurationPanel51.setOption.
	 */
	public static final int PT_easyStandAlone		= 1011;
	public static final int PT_dummy				= 1021;

	String[] jvmNames = new String[] {"SUN JRE 1.4.2_05", "IBM JRE 1.3.0"};
	/**
	 * Stays -1 until EsinConfigurationPanel51 stores the combo index, which indexes jvmNames.
	 */
	int selectedjvmIndex = -1;

	//--- データベース(保存:dbNames,設定:selectedDbIndex)---
	String[] dbNames = new String[] {"Microsoft MS-Access"};
	/**
	 * Same scheme as selectedjvmIndex, but indexing dbNames.
	 */
	int selectedDbIndex = -1;


	/**
	 * Index into classNameList of the panel currently displayed.
	 */
	protected int curStep;

	SwgFrame mainFrame = new SwgFrame();
	SwgPanel basePanel = new SwgPanel();
	SwgPanel centerPanel = new SwgPanel();
	CardLayout cardLayout = new CardLayout();

	/**
	 * Defines the step order; setStep indexes it with curStep, and each name also serves as the
	 * card name and the cache key.
	 */
	List<String> classNameList = new ArrayList<String>();

	/**
	 * Holds one panel instance per class name, filled lazily by setStep.
	 */
	Hashtable<String, EsinAbstracConfigurationPanel> classInstanceList = new Hashtable<String, EsinAbstracConfigurationPanel>();

	CheckboxGroup checkboxGroup = new CheckboxGroup();

	/**
	 * Written by EsinInstallThread and read by EsinConfigurationPanel71 to choose its message,
	 * which is reason on failure.
	 */
	boolean isSuccess;
	String reason;

	public EsinInstallerRoot(File rootDir) throws Exception {
		setRootDir(rootDir);
		setProductContext();

		basePanel.setLayout(new BorderLayout());
		copyrightLabel.setFont(new Font("Serif", Font.BOLD, 12));
		// Only the 44-pixel height matters in the SOUTH region, because BorderLayout stretches the
		// width.
		copyrightLabel.setPreferredSize(new Dimension(10, 44));
		copyrightLabel.setForeground(new Color(0, 51, 102));
		basePanel.add(copyrightLabel, BorderLayout.SOUTH);
		centerPanel.setLayout(cardLayout);
		basePanel.add(centerPanel, BorderLayout.CENTER);

		mainFrame.getContentPane().setLayout(new GridLayout());
		mainFrame.getContentPane().add(basePanel);
		setFrame();

		SwgUtil.setCenter(mainFrame, 640.0, 440.0);
		// The first panel is built and shown before the frame becomes visible.
		setStep(0);
		mainFrame.setVisible(true);
	}

	public File getRootDir() {
		return rootDir;
	}

	public void setRootDir(File rootDir) {
		BcLogUtil.info("rootDir=" + rootDir.getPath());
		this.rootDir = rootDir;
	}

	//サンプル処理
	protected void setProductContext() throws Exception {
		// Steps run in this order: 21, 41, 61, 71; the last one exits instead of calling nextStep.
		classNameList.add(EsinConfigurationPanel21.class.getName());
		classNameList.add(EsinConfigurationPanel41.class.getName());
		classNameList.add(EsinConfigurationPanel61.class.getName());
		classNameList.add(EsinConfigurationPanel71.class.getName());
		
		//easy standalone
		EsinProduct productContext = new EsinProduct();
		productContext.id = PT_easyStandAlone;
		productContext.appName = "EASY";
		productContext.defualtDir = "c:\\easy";
		productContextList.add(productContext);
		
		//圧縮ファイル
		
		compressFile = new File(getRootDir(), "cab/cab0001");
		
	}

	public int getCurStep() {
		return curStep;
	}
	
	public void setStep(int step) throws Exception {
		curStep = step;
		BcLogUtil.debug("setStep:step=" + step);
		String className = classNameList.get(curStep);
		EsinAbstracConfigurationPanel configurationPanel = classInstanceList.get(className);
		// On the first visit only, reflection creates the panel, setParent runs once, and the
		// panel is cached and added as a card under its class name. Later visits reuse it, so
		// setup done in setParent is not repeated.
		if(configurationPanel == null) {
			Class clazz = Class.forName(className);
			configurationPanel = (EsinAbstracConfigurationPanel) BcReflectUtil.getInstance(clazz);
			configurationPanel.setParent(this);
			classInstanceList.put(className, configurationPanel);
			centerPanel.add(className, configurationPanel);
		}
		// preTrans runs before the card is shown and shown runs after it, on every visit.
		configurationPanel.preTrans();
		mainFrame.setTitle(title + " " + (curStep + 1) + "/" + classNameList.size());
		mainFrame.setTitle(title);
		cardLayout.show(centerPanel, className);
		configurationPanel.shown();
	}

	public void nextStep() throws Exception {
		int maxStep = classNameList.size();
		// There is no bound check: List.get throws IndexOutOfBoundsException once curStep passes
		// the last entry.
		setStep(curStep + 1);
	}

	public void doExit() throws Exception {
		System.exit(0);
	}

	public void confirmExit() throws Exception {
		String msg = "インストールを終了しますか？";
		if(JOptionPane.showConfirmDialog(getMainFrame(), msg,BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			doExit();
		}
	}

	public SwgFrame getMainFrame() {
		return mainFrame;
	}

	protected void setFrame() throws Exception {
		// Closing the window does nothing by itself; windowClosing calls confirmExit, which exits
		// only on Yes.
		mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		mainFrame.addWindowListener(new WindowListener(){
			public void windowActivated(WindowEvent ev) {}
			public void windowClosed(WindowEvent ev) {}
			public void windowClosing(WindowEvent ev) {
				try {
					confirmExit();
				} catch(Exception ex) {
					BcLogUtil.error(ex);
				}
			}
			public void windowDeactivated(WindowEvent ev) {}
			public void windowDeiconified(WindowEvent ev) {}
			public void windowIconified(WindowEvent ev) {}
			public void windowOpened(WindowEvent ev) {}
		});
		mainFrame.setResizable(false);
	}
}
