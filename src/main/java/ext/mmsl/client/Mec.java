/*
 * Builds and runs the application's main window as one shared instance. At setup start, a local
 * XML configuration is loaded and parsed. When setup finishes, the frame is laid out and the
 * recent-file menu is filled before the frame is shown. Files the user picks are parsed into a
 * data model and shown in a MecMaPanel inside an internal frame on the desktop pane. The
 * configuration document and recentDir are shared with MecConfiger, which writes recentDir while
 * parsing. The Swing panels held as fields are reused and cleared each time setComponent runs.
 */
package ext.mmsl.client;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileFilterForChooser;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgFileChooser;
import ext.lib.swg.SwgUtil;
import ext.libx.swg.SwgxDesktopBase;
import ext.module.sbab.common.SbabXmlToMsds;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabSubsAttr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class Mec
{
	/**
	 * Created eagerly with the class, so getInstance always returns this one object, and
	 * MecConfiger can reach it during parsing.
	 */
	private static Mec instance = new Mec();

	/** 設定のDOM */
	protected org.w3c.dom.Document configDomDoc;

	/** 直近のファイルの起点フォルダ */
	protected File recentDir;

	/** ステータスバーのベースパネル */
	protected javax.swing.JPanel southPanel = new JPanel();

	protected javax.swing.JPanel statusBasePanel = new JPanel();

	/** デスクトップのペーン */
	protected javax.swing.JDesktopPane desktopPane = new JDesktopPane();

	/** メニューとタブの分割ペーン */
	protected javax.swing.JSplitPane splitPane = new JSplitPane();

	/** スプリットの左の領域 */
	protected javax.swing.JPanel westPanel = new JPanel();

	/** メニューのベースパネル */
	protected javax.swing.JPanel menuBasePanel = new JPanel();

	/** スプリットの右の領域 */
	protected javax.swing.JPanel tabBasePanel = new JPanel();

	/** タブ本体 */
	protected javax.swing.JTabbedPane tabPane = new JTabbedPane(JTabbedPane.TOP);

	/** メニュー */
	protected MecMenuPanel menuPanel;

	private Mec()
	{
	}

	public static Mec getInstance() throws Exception
	{
		return (instance);
	}

	/**
	 * 環境設定を行う セットアップ中の処理
	 * 
	 * @throws Exception
	 */
	public void setupStarted() throws Exception
	{
		// The document must be loaded first, because MecConfiger reads configDomDoc and sets
		// fields such as recentDir on this instance.
		loadLocalConfig();
		new MecConfiger().parse(configDomDoc);
	}

	/**
	 * 環境設定を行う セットアップ完了後の処理
	 * 
	 * @throws Exception
	 */
	public void setupFinisfed() throws Exception
	{
		// 有効期限の確認
		if (AfbApplication.getInstance().getApplicationContext().termOfValidity != null
				&& AfbApplication.getInstance().getApplicationContext().termOfValidity
						.before(BcTimeUtil.createCalendar()))
		{
			// When the validity term has passed, setup stops here: setComponent and startMenu
			// never run, so the main frame is neither built nor made visible.
			javax.swing.JOptionPane.showMessageDialog(null, "有効期限を過ぎました。", BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}
		// コンポーネントの設定
		setComponent();
		// メニューの開始
		startMenu();
	}

	/**
	 * シャットダウン確認
	 */
	public boolean confirmShutdown()
	{
		// A Yes answer returns YES_OPTION, which has the same value as OK_OPTION, so true means
		// the user agreed; No or dismissing the dialog gives false.
		if (JOptionPane.showConfirmDialog(SwgxDesktopBase.getInstance().getMainFrame(), "システムをシャットダウンしますか？",
				BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION)
		{
			return true;
		}
		return false;
	}

	/**
	 * ローカル設定を保存する
	 */
	public void storeLocalConfig() throws Exception
	{
		String fname = "${ROOT}config/chemi_repo_light.xml";
		// The ${ROOT} prefix is resolved to a real path by the application before the document is
		// written.
		File file = new File(AfbApplication.getInstance().toReal(fname));
		BcXmlUtil.output(configDomDoc, file, true);
	}

	/**
	 * ローカル設定をロードする
	 */
	public void loadLocalConfig() throws Exception
	{
		String fname = "${ROOT}config/chemi_repo_light.xml";
		File file = new File(AfbApplication.getInstance().toReal(fname));
		// Without an existing file, a new document holding a config element is built and written
		// at once, so the next start reads it from disk.
		if (file.exists())
		{
			configDomDoc = BcXmlUtil.createDocument(file);
		}
		else
		{
			configDomDoc = BcXmlUtil.createDocument("root");
			Node domNodeRoot = configDomDoc.createElement("config");
			configDomDoc.appendChild(domNodeRoot);

			// 初期設定を保存する
			storeLocalConfig();
		}
	}

	/**
	 * タイトルチェックと追加
	 * 
	 * @param baseTitle
	 * @param compo
	 * @return
	 */
	public String addToTab(String baseTitle, Component compo)
	{
		String title = null;
		// Numbering always starts at 1 and climbs until the title is unused, so the first tab for
		// a name is "Report (1)" and never the bare name; with "Report (1)" already open, base
		// title "Report" yields "Report (2)".
		int tabIndex = -1;
		int seq = 0;
		do
		{
			seq++;
			title = baseTitle + " (" + seq + ")";
			tabIndex = tabPane.indexOfTab(title);
		}
		while (tabIndex >= 0);
		// タブを追加する
		tabPane.addTab(title, compo);
		// The new tab is also selected, so it comes to the front.
		tabPane.setSelectedComponent(compo);
		return (title);
	}

	/**
	 * コンポーネントの設定
	 * 
	 * @throws Exception
	 */
	void setComponent() throws Exception
	{
		javax.swing.JFrame mainFrame = SwgxDesktopBase.getInstance().getMainFrame();
		// コンポーネントクリア
		mainFrame.getContentPane().removeAll();// コンポーネントクリア
		southPanel.removeAll();
		statusBasePanel.removeAll();
		desktopPane.removeAll();
		splitPane.removeAll();
		westPanel.removeAll();
		menuBasePanel.removeAll();
		tabBasePanel.removeAll();
		tabPane.removeAll();

		/*********************************************************************************************************************************************
		 * スプリット操作 左にメニューのベースパネル、中央にタブ本体を配置した。
		 *********************************************************************************************************************************************/
		// 西パネルに配置
		westPanel.setLayout(new BorderLayout());
		westPanel.setPreferredSize(new java.awt.Dimension(210, 10));
		splitPane.add(westPanel, JSplitPane.LEFT);
		westPanel.add(menuBasePanel, BorderLayout.CENTER);
		// タブペーンに配置
		tabBasePanel.setLayout(new BorderLayout());
		tabBasePanel.add(tabPane, BorderLayout.CENTER);
		splitPane.add(tabBasePanel, JSplitPane.RIGHT);

		splitPane.setDividerSize(2);
		splitPane.setDividerLocation(220);

		// デスクトップペーンのリサイズをイベントリスナに登録
		desktopPane.addComponentListener(new ComponentListener()
		{
			public void componentHidden(ComponentEvent ev)
			{
			}

			public void componentMoved(ComponentEvent ev)
			{
			}

			public void componentResized(ComponentEvent ev)
			{
				// 移設したコンポーネントのサイズも更新
				splitPane.setSize(desktopPane.getSize());
				splitPane.validate();
			}

			public void componentShown(ComponentEvent ev)
			{
			}
		});

		// mainFrameのTitle設定
		mainFrame.setTitle(AfbApplication.getInstance().getApplicationContext().appName + " Ver. "
				+ AfbApplication.getInstance().getApplicationContext().version);
		// 閉じるボタンを無効
		mainFrame.setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
		// ウィンドウにリスナーを登録
		mainFrame.addWindowListener(new WindowListener()
		{
			public void windowActivated(WindowEvent ev)
			{
			}

			public void windowClosed(WindowEvent ev)
			{
			}

			public void windowClosing(WindowEvent ev)
			{
				// Because the frame's close operation is DO_NOTHING_ON_CLOSE, pressing the
				// window's close button only reaches this confirmation; Swing does not close the
				// frame itself.
				if (confirmShutdown())
				{
					AfbApplication.getInstance().exit();
				}
			}

			public void windowDeactivated(WindowEvent ev)
			{
			}

			public void windowDeiconified(WindowEvent ev)
			{
			}

			public void windowIconified(WindowEvent ev)
			{
			}

			public void windowOpened(WindowEvent ev)
			{
			}
		});
		SwgUtil.setCenter(mainFrame, 0.0);
		mainFrame.getContentPane().setLayout(new BorderLayout());

		// ステータスバーのベースパネル
		southPanel.setPreferredSize(new java.awt.Dimension(0, 20));
		mainFrame.getContentPane().add(southPanel, BorderLayout.SOUTH);
		southPanel.setLayout(new GridLayout(1, 2, 1, 1));// 1x2で隙間を1で均等分割
		statusBasePanel.setLayout(new GridLayout(1, 2, 1, 1));
		// statusBasePanelに左記を配置
		southPanel.add(statusBasePanel);
		// 著作権警告文を別にしてステータスバーに詰める
		JLabel copyrightLabel = new JLabel(
				AfbApplication.getInstance().getApplicationContext().vendorCopyright, JLabel.RIGHT);
		copyrightLabel.setFont(new Font("Serif", Font.BOLD, 11));
		copyrightLabel.setForeground(new Color(0, 0, 0x80));
		// 右に著作権を表示
		southPanel.add(copyrightLabel);
		// デスクトップペーンは中央に配置
		mainFrame.getContentPane().add(desktopPane, BorderLayout.CENTER);

		try
		{
			// アイコン画像の読み込みに失敗した場合は無視する
			Image iconImage = Toolkit.getDefaultToolkit()
					.getImage(getClass().getResource("images/app_icon.gif"));
			// A missing or unreadable icon is not fatal; any exception is only logged at debug
			// level.
			mainFrame.setIconImage(iconImage);
		}
		catch (Exception ex)
		{
			BcLogUtil.debug(ex);
		}
	}

	/**********************************************************************************************************************************************
	 * メインメニューの開始
	 * 
	 * @throws Exception
	 */
	public void startMenu() throws Exception
	{
		menuPanel = new MecMenuPanel();// メニューパネルの構築
		// 直近ファイル設定
		java.util.List nodeList = BcXmlUtil.getNodeList(configDomDoc.getDocumentElement(), "recentFile");
		// At most 16 recentFile entries are read, in document order; empty values and paths that
		// no longer exist are skipped, so fewer files may be added.
		for (int i = 0; i < nodeList.size() && i < 16; i++)
		{
			org.w3c.dom.Node node = (org.w3c.dom.Node) nodeList.get(i);
			String textValue = BcXmlUtil.getValue(node, 3, null);
			if (!BcStringUtil.isEmpty(textValue))
			{
				File file = new File(textValue);
				if (file.exists())
				{
					menuPanel.addRecentFile(file);
				}
			}
		}
		// The main frame becomes visible only here, after the layout and the menu are ready.
		SwgxDesktopBase.getInstance().getMainFrame().setVisible(true);
	}

	/**************************************************************************************************************************************************
	 * ファイルを開く
	 * 
	 * @throws Exception
	 */
	protected void openFile() throws Exception
	{
		File baseDir = recentDir;
		if (baseDir == null)
		{
			// Falls back to the application root directory when configuration set no recent
			// folder.
			baseDir = AfbApplication.getInstance().getRootDirectry();
		}
		File file = null;
		SwgFileChooser fileChooser = new SwgFileChooser();
		// ファイルフィルタを初期化
		fileChooser.resetChoosableFileFilters();
		BcFileFilterForChooser fileFilter = new BcFileFilterForChooser();
		// The chooser offers only files with the xml suffix.
		fileFilter.addSuffix("xml");
		fileChooser.setFileFilter(fileFilter);
		// 起点フォルダをカレントにセット
		fileChooser.setCurrentDirectory(baseDir);
		switch (fileChooser.showDialog(SwgxDesktopBase.getInstance().getMainFrame(), "ファイルを開く"))
		{
		case JFileChooser.APPROVE_OPTION:
			file = fileChooser.getSelectedFile();
			break;
		case JFileChooser.CANCEL_OPTION:
			break;
		case JFileChooser.ERROR_OPTION:
			break;
		}
		// Cancel and error leave file null, so nothing is opened and the recent list is unchanged.
		// On approval the file is opened before it is added to the recent list, so a parse failure
		// throws before the add.
		if (file != null)
		{
			openFile(file);
			menuPanel.addRecentFile(file);
		}
	}

	/**************************************************************************************************************************************************
	 * ファイルを開く
	 * 
	 * @throws Exception
	 */
	protected void openFile(File file) throws Exception
	{
		Document domDoc = BcXmlUtil.createDocument(file);

		SbabSubsAttr attr = new SbabSubsAttr();
		SbabMsds dataModel = new SbabMsds();
		// createDataModel fills the empty attr and dataModel from the parsed DOM; both are then
		// handed to a panel that also receives the file path.
		SbabXmlToMsds.getInstance().createDataModel(domDoc, attr, dataModel);

		MecMaPanel maPanel = new MecMaPanel(file.getPath());
		maPanel.setDataModel(attr, dataModel);

		// The file name without its folder becomes the internal frame's title.
		tmp(maPanel, file.getName());
	}

	/**************************************************************************************************************************************************
	 * テンプソース
	 * 
	 * @throws Exception
	 */
	protected void tmp(MecMaPanel maPanel, String title) throws Exception
	{
		// JInternalFrameの構築
		JInternalFrame internalFrame = new JInternalFrame();
		// パネルの配置
		internalFrame.getContentPane().add(maPanel);
		internalFrame.setClosable(true);
		internalFrame.setResizable(true);
		internalFrame.setMaximizable(true);
		internalFrame.setIconifiable(true);
		internalFrame.setSize(900, 600);
		internalFrame.setLocation(20, 20);
		internalFrame.setTitle(title);
		// Each frame starts at 900 by 600 at position (20, 20) and is added on the popup layer, so
		// successive files open stacked at the same spot.
		desktopPane.add(internalFrame, JLayeredPane.POPUP_LAYER);
		internalFrame.setVisible(true);
	}
}
