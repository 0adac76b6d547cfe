/*
 * Builds an about screen: a demo panel across the top and, below it, a tabbed area with one tab of
 * product facts read from the application context and one tab of module information. The
 * constructor assembles everything, including the version tab through setComponent. showAsDialog
 * later wraps the same panel in a modal, fixed-size dialog and keeps that dialog in the window
 * field, so okButtonAction can dispose it whether it is reached from the OK hook or from the close
 * box.
 */
package ext.module.easy.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgArrangementHint;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTabbedPane;
import ext.lib.swg.SwgUtil;
import ext.scf4.swg.HswgComponentFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class EasyAboutPanel extends SwgDecoratePanel {
	private static final long			serialVersionUID	= 1428225839397369391L;
	protected SwgTabbedPane				tabbedPane;											// タブ
	JPanel								versionInfoPanel;									// 製品バージョン情報画面
	Easy3DDemoPanel						threeDDemoPanel;									// カスタムJPanel
	EasyModuleInfoPanel					moduleInfoPanel;
	/**
	 * Set only by showAsDialog and cleared after disposal; okButtonAction relies on it being set.
	 */
	Window								window;

	public EasyAboutPanel() throws Exception {

		setBorderSize( 120, 40, 8, 8 );

		threeDDemoPanel = new Easy3DDemoPanel();
		northPanel.setLayout( new BorderLayout() );
		northPanel.add( threeDDemoPanel, BorderLayout.CENTER );

		tabbedPane = new SwgTabbedPane( JTabbedPane.TOP );
		centerPanel.setLayout( new BorderLayout() );
		centerPanel.add( tabbedPane, BorderLayout.CENTER );

		// 製品バージョン画面
		versionInfoPanel = new JPanel();
		// Must run after versionInfoPanel exists, since every label in setComponent is placed onto
		// it; the panel is then added as the first tab.
		setComponent();
		tabbedPane.addTab( BcWords.getInstance().version, versionInfoPanel );
		// ModuleInfo
		moduleInfoPanel = new EasyModuleInfoPanel();
		tabbedPane.addTab( "モジュール情報", moduleInfoPanel );

		setOkButton( null );

	}

	// setComponent() ///////////////////////////////////////////////////////

	protected void setComponent() throws Exception {

		SwgArrangementHint arrangementHint = HswgComponentFactory.createArrangementHint();
		// The gap between the caption column and the value column scales with the panel font: four
		// times the font's column gap.
		int colGap = SwgUtil.getColGap( getFont() ) * 4;

		int c1w = 120;
		// The value column starts after the left margin, the 120-pixel caption column and the gap;
		// with a left margin of 8 and a gap of 16 it starts at x = 144.
		int c2x = arrangementHint.leftMargin + c1w + colGap;
		int c2w = 240;

		// Running y of the next row; each row advances it by rowHeight plus rowSpace, so with 20
		// and 4 the rows sit at 16, 40, 64 and so on.
		int ly = 16;

		AfbApplicationContext applicationContext = AfbApplication.getInstance().getApplicationContext();

		// Each row pairs a right-aligned caption in the first column with the matching
		// application-context value, left-aligned, in the second.
		SwgUtil.setLocation( versionInfoPanel, new JLabel( "製品名", SwingConstants.RIGHT ), arrangementHint.leftMargin, ly, c1w, arrangementHint.rowHeight );
		SwgUtil.setLocation( versionInfoPanel, new JLabel( applicationContext.appName ), c2x, ly, c2w, arrangementHint.rowHeight );
		ly += arrangementHint.rowHeight + arrangementHint.rowSpace;

		SwgUtil.setLocation( versionInfoPanel, new JLabel( "バージョン", SwingConstants.RIGHT ), arrangementHint.leftMargin, ly, c1w, arrangementHint.rowHeight );
		SwgUtil.setLocation( versionInfoPanel, new JLabel( applicationContext.version ), c2x, ly, c2w, arrangementHint.rowHeight );
		ly += arrangementHint.rowHeight + arrangementHint.rowSpace;

		SwgUtil.setLocation( versionInfoPanel, new JLabel( "ビルド", SwingConstants.RIGHT ), arrangementHint.leftMargin, ly, c1w, arrangementHint.rowHeight );
		SwgUtil.setLocation( versionInfoPanel, new JLabel( applicationContext.buildInfo ), c2x, ly, c2w, arrangementHint.rowHeight );
		ly += arrangementHint.rowHeight + arrangementHint.rowSpace;

		SwgUtil.setLocation( versionInfoPanel, new JLabel( "シリアル番号", SwingConstants.RIGHT ), arrangementHint.leftMargin, ly, c1w, arrangementHint.rowHeight );
		SwgUtil.setLocation( versionInfoPanel, new JLabel( applicationContext.serialCode ), c2x, ly, c2w, arrangementHint.rowHeight );
		ly += arrangementHint.rowHeight + arrangementHint.rowSpace;

		SwgUtil.setLocation( versionInfoPanel, new JLabel( "製造元", SwingConstants.RIGHT ), arrangementHint.leftMargin, ly, c1w, arrangementHint.rowHeight );
		SwgUtil.setLocation( versionInfoPanel, new JLabel( applicationContext.developerName ), c2x, ly, c2w, arrangementHint.rowHeight );
		ly += arrangementHint.rowHeight + arrangementHint.rowSpace;

		SwgUtil.setLocation( versionInfoPanel, new JLabel( "製造元URL", SwingConstants.RIGHT ), arrangementHint.leftMargin, ly, c1w, arrangementHint.rowHeight );
		SwgUtil.setLocation( versionInfoPanel, new JLabel( applicationContext.developerUrl ), c2x, ly, c2w, arrangementHint.rowHeight );
		ly += arrangementHint.rowHeight + arrangementHint.rowSpace;

		ly += arrangementHint.rowSpace * 2;
		JLabel copyrightLabel = new JLabel( applicationContext.developerCopyright, SwingConstants.CENTER );
		copyrightLabel.setFont( new Font( "Serif", Font.BOLD, 11 ) );
		SwgUtil.setLocation( versionInfoPanel, copyrightLabel, arrangementHint.leftMargin, ly, c1w + colGap + c2w, arrangementHint.rowHeight );

	}

	// okButtonAction() /////////////////////////////////////////////////////

	@Override
	protected void okButtonAction() {
		// Overrides the panel's OK hook and is also called from windowClosing below, so disposing
		// the dialog and dropping the reference here is its single exit path.
		window.dispose();
		window = null;
	}

	// showAsDialog() ///////////////////////////////////////////////////////

	public void showAsDialog( Component ownerCompo ) throws Exception {
		JDialog dialog = SwgUtil.createDialog( ownerCompo );
		dialog.getContentPane().add( this, BorderLayout.CENTER );
		dialog.setModal( true );
		dialog.setResizable( false );
		dialog.setTitle( "このソフトウェアについて" );
		// Closing is left to the listener below, so the close box takes the same path as OK.
		dialog.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
		dialog.addWindowListener( new WindowAdapter() {
			@Override
			public void windowClosing( WindowEvent ev ) {
				okButtonAction();
			}
		} );
		dialog.setIconImage( AwtImageHelper.getWindowIconImage() );
		// Stored before setVisible because a modal dialog blocks inside setVisible until it is
		// disposed, and disposal goes through this field.
		window = dialog;
		SwgUtil.setCenter( window, 620.0, 460.0 );
		window.setVisible( true );
	}

}
