/*
 * Builds the application's desktop window as a Swing panel that hosts a JavaFX scene.
 * createBasePanel returns a JFXPanel at once and defers, through FxPlatform.runLater, building a
 * desktop pane with a user-info header and a tabbed content pane. addTab then appends non-closable
 * tabs to that content pane, and Swing components are wrapped in a SwingNode first. The inner
 * desktop pane sends exit to the enclosing panel's confirmExit and opens a modal Swing about
 * dialog that embeds a JavaFX about pane. Both the about pane's close and the dialog's
 * window-closing dispose the shared aboutDialog field.
 */
package ext.module.rdmd.swg;

import ext.base.log.BcLogUtil;
import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.FxPlatform;
import ext.lib.swg.SwgUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.module.apcm.fx.ApcmAboutPane;
import ext.module.apcm.fx.ApcmDesktopContentPane;
import ext.module.apcm.fx.ApcmUserInfoPane;
import ext.scf6.swg.JswgAbstractDesktopPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javafx.embed.swing.JFXPanel;
import javafx.embed.swing.SwingNode;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Tab;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * デスクトップ画面
 * 
 */
public class Z_ApcmDesktopSwg extends JswgAbstractDesktopPanel
{
	//シリアル版
	private static final long serialVersionUID = -2294210969639019521L;
	//自身のインスタンスを保持します。
	public static Z_ApcmDesktopSwg instance;

	/**
	 * Assigned inside the runnable deferred by createBasePanel, so it stays null until that
	 * runnable has run.
	 */
	public ApcmUserInfoPane userInfoPane;
	//アプリケーションのバージョン情報を表示します。
	JDialog aboutDialog;
	//コンテンツパネル
	ApcmDesktopContentPane desktopContentPane;

	/**
	 * このデスクトップ画面のインスタンスを返します。
	 * 
	 * @return
	 */
	public static Z_ApcmDesktopSwg getInstance()
	{
		// Returns whatever is stored in the public static field and never creates an instance.
		return instance;
	}

	/**
	 * このコンポーネントが持つメニューやボタンを選択したときに、 このメソッドが呼び出されます。
	 * 
	 * @param ev
	 * @throws Exception
	 */
	@Override
	protected void actionPerformed2(final ActionEvent ev) throws Exception
	{
		// Only delegates to the superclass, so every menu and button action is handled there.
		super.actionPerformed2(ev);
	}

	/**
	 * アプリケーション・フレームのベースとなるパネルを作成します。
	 * 
	 * @return
	 */
	@Override
	public Component createBasePanel() throws Exception
	{
		instance = this; // 自身のインスタンス (getInstance)
		//ベースパネルとして、JavaFX
		JFXPanel jfxPanel = new JFXPanel();
		// The panel is returned before this runnable sets its scene, so it shows nothing until the
		// scene graph below has been built.
		FxPlatform.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					//ベースパネル
					InnerDesktopPane desktopPane = new InnerDesktopPane();

					//ヘッダーパネル。ユーザー情報表示
					userInfoPane = new ApcmUserInfoPane();
					// The user-info pane goes into the tool box slot, and the content pane goes
					// into the content node slot.
					desktopPane.setToolBox(userInfoPane);

					//コンテンツパネル
					desktopContentPane = new ApcmDesktopContentPane();
					desktopPane.setContentNode(desktopContentPane);

					Scene scene = new Scene(desktopPane);
					jfxPanel.setScene(scene);
				}
				catch (final Exception ex)
				{
					// A failure is only logged, which leaves the panel without a scene and
					// desktopContentPane null.
					BcLogUtil.error(ex);

				}
			}
		});
		return jfxPanel;
	}

	/**
	 * Appends a non-closable tab at the end of mainTabPane. It dereferences desktopContentPane, so
	 * the deferred scene building in createBasePanel must have finished first.
	 */
	public void addTab(final Node node, final String title) throws Exception
	{
		final Tab tab = new Tab();
		tab.setText(title);
		tab.setContent(node);
		tab.setClosable(false);
		desktopContentPane.mainTabPane.getTabs().add(tab);
	}

	public void addTab(final JComponent jComponent, final String title) throws Exception
	{
		// The Swing component is wrapped in a SwingNode so it can sit inside the JavaFX tab pane,
		// and it is then added through the Node overload.
		final SwingNode swingNode = new SwingNode();
		swingNode.setContent(jComponent);
		this.addTab(swingNode, title);
	}

	/**
	 * JavaFX版のベースコンポーネント
	 * 
	 */
	class InnerDesktopPane extends FxxAbstractDesktopPane
	{
		/**
		 * @throws Exception
		 */
		public InnerDesktopPane() throws Exception
		{
			super();
			// init runs right after the superclass constructor, so createBasePanel receives an
			// initialized pane before it sets the tool box and content node.
			this.init();
		}

		/**
		 * 終了を促します。
		 * 
		 * @throws Exception
		 */
		@Override
		public void exitAction() throws Exception
		{
			//このコールバックをオーバーライドて独自に終了を制御する場合...
			Z_ApcmDesktopSwg.this.confirmExit();
		}

		/**
		 * アプリケーションの情報(バージョン情報など)を表示します。
		 * 
		 * @throws Exception
		 */
		@Override
		public void aboutAction() throws Exception
		{
			//このコールバックをオーバーライドして独自のバージョン情報を表示したい場合...
			InnerAboutPane aboutPane = new InnerAboutPane();
			// The about pane and its Scene are built on the calling thread. Only the dialog that
			// hosts them is built and shown on the Swing event thread.
			final Scene scene = new Scene(aboutPane);
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						JFXPanel jfxPanel = new JFXPanel();
						jfxPanel.setScene(scene);

						// aboutDialog is replaced on every call, so close and windowClosing
						// dispose whichever dialog was created last.
						aboutDialog = SwgUtil.createDialog(Z_ApcmDesktopSwg.this);
						aboutDialog.getContentPane().add(jfxPanel, BorderLayout.CENTER);
						//Modal: モーダル
						aboutDialog.setModal(true);
						//ウィンドウのサイズ変更の可否 true:可 　false:不可
						aboutDialog.setResizable(false);

						//ウィンドウが閉じられた際の処理を設定(ウィンドウ表示後に変更すると、変更時に有効になる)
						//JFrame.DO_NOTHING_ON_CLOSE:ウィンドウを閉じない
						//JFrame.HIDE_ON_CLOSE:ウィンドウを見えなくするだけ
						//JFrame.DISPOSE_ON_CLOSE:ウィンドウを破棄する
						//JFrame.EXIT_ON_CLOSE:アプリケーション全体を終了する。
						aboutDialog.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

						// With DO_NOTHING_ON_CLOSE set, the window's close button does nothing by
						// itself. This listener is what disposes the dialog.
						aboutDialog.addWindowListener(new WindowAdapter()
						{
							@Override
							public void windowOpened(final WindowEvent ev)
							{
							}

							@Override
							public void windowClosing(final WindowEvent ev)
							{
								aboutDialog.dispose();
							}
						});

						//ダイアログのタイトル
						aboutDialog.setTitle(Z_ApcmDesktopSwg.this.getTitle());
						aboutDialog.setIconImage(AwtImageHelper.getWindowIconImage());

						//ウィンドウ中央に表示
						SwgUtil.setCenter(aboutDialog, 600, 340);

						//ダイアログの表示・非表示
						aboutDialog.setVisible(true);
					}
					catch (final Exception ex)
					{
						// Errors while building or showing the dialog are only logged.
						BcLogUtil.error(ex);
					}
				}
			});

		}
	}

	/**
	 * アプリケーションの情報を表示します。
	 * 
	 */
	class InnerAboutPane extends ApcmAboutPane
	{
		/**
		 * The body is empty, so all setup comes from the ApcmAboutPane constructor.
		 */
		public InnerAboutPane() throws Exception
		{

		};

		/**
		 * このダイアログを閉じます。
		 */
		@Override
		public void close()
		{
			// Disposes the dialog that aboutAction stored, so it relies on aboutAction having
			// assigned aboutDialog first.
			aboutDialog.dispose();
		}
	}

}
