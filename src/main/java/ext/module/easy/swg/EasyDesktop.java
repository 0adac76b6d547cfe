/*
 * Builds the application's main window and keeps it as one shared instance. The static field
 * creates it when the class is initialised, and the private constructor registers it as an
 * application event handler and lays out the frame obtained from SwgxDesktopBase. The frame's
 * close box goes through confirmExit, which asks the user before exiting the application. Screens
 * are added as tabs through addToTab, which keeps titles unique, and exsist finds a tab by title;
 * application events of type 41 update the status panel in the south strip.
 */
package ext.module.easy.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationEvent;
import ext.appfw.common.AfbApplicationEventHandler;
import ext.base.log.BcLogUtil;
import ext.base.util.BcUpdateEvent;
import ext.lib.swg.SwgStatusPanel;
import ext.lib.swg.SwgTabbedPane;
import ext.lib.swg.SwgUtil;
import ext.libx.swg.SwgxDesktopBase;
import ext.scf4.swg.HswgClientUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ToolTipManager;

//***************************************************
//
// デスクトップの場所
//
//***************************************************
public class EasyDesktop
    implements AfbApplicationEventHandler
{

    //-----------------------------------------------------
    //唯ひとつのインスタンスを生成
    //-----------------------------------------------------

    //シングルトンインスタンス
    private static EasyDesktop instance = new EasyDesktop();
    JPanel southPanel;
    SwgStatusPanel statusPanel;
    public JPanel leftPane;
    SwgTabbedPane tabbedPane;
    JFrame frame;

    /***
     * コンストラクタ
     */
    private EasyDesktop()
    {
        // Created before setComponent runs, because setComponent and setClassic add these panels
        // to the frame.
        southPanel = new JPanel();
        statusPanel = new SwgStatusPanel();
        leftPane = new JPanel();
        tabbedPane = new SwgTabbedPane();
        // The static field is assigned only after the constructor returns, so this assignment is
        // what makes getInstance non-null for code reached during construction.
        instance = this;
        // Registration happens before the layout, so this object receives application events even
        // if setComponent fails.
        AfbApplication.getInstance().addApplicationEventHandler(this);
        try {
        	setComponent();
        }
        catch (Exception ex) {
            BcLogUtil.error(ex);
        }
    }

    //-----------------------------------------------------
    //インスタンス取得
    //-----------------------------------------------------
    //***************************************************
    // インスタンス取得
    //
    //***************************************************
    public static EasyDesktop getInstance()
    {
        return instance;
    }

    /***
     * メインフレーム取得
     * @return メインフレーム
     */
    public JFrame getMainFrame(){
    	return this.frame;
    }


    //***************************************************
    //イニシャライズ
    //
    //@throws Exception 例外エラー
    //***************************************************
    protected void setComponent()
    throws Exception
    {
    	// The frame comes from SwgxDesktopBase; this class configures it rather than creating one,
    	// and getMainFrame hands back this same frame.
    	frame = SwgxDesktopBase.getInstance().getMainFrame();
    	
        // 終了ボタンの制御

    	frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    	frame.addWindowListener(new WindowAdapter() {
    		public void windowClosing(WindowEvent ev) {
    			confirmExit();
    		}
    	});
        

        SwgUtil.setCenter(frame, 0.0D);
        frame.getContentPane().setLayout(new BorderLayout());
        southPanel.setPreferredSize(new Dimension(0, 20));
        frame.getContentPane().add(southPanel, BorderLayout.SOUTH);
        southPanel.setLayout(new GridLayout(1, 2, 1, 1));
        statusPanel.setLayout(new GridLayout(1, 2, 1, 1));
        southPanel.add(statusPanel);
        // 4 is SwingConstants.RIGHT for the text alignment; the style 1 on the next line is
        // Font.BOLD.
        JLabel copyrightLabel = new JLabel(AfbApplication.getInstance().getApplicationContext().vendorCopyright, 4);
        copyrightLabel.setFont(new Font("Serif", 1, 11));
        copyrightLabel.setForeground(new Color(0, 0,128));        
        southPanel.add(copyrightLabel);
        leftPane.setPreferredSize(new Dimension(210, 10));
        setClassic();
        ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
        // ToolTipManager is shared, so these delays (show after 200 ms, hide after 8 s) apply to
        // every tooltip in the application.
        toolTipManager.setInitialDelay(200);
        toolTipManager.setDismissDelay(8000);
    }

    //***************************************************
    //大分類エリアの表示
    //
    //@throws Exception 例外エラー
    //***************************************************
    protected void setClassic()
    throws Exception
    {
        // 1 is JSplitPane.HORIZONTAL_SPLIT, so leftPane and tabbedPane sit side by side with a 2
        // pixel divider 220 pixels from the left.
        JSplitPane splitPane1 = new JSplitPane(1);
        splitPane1.setDividerSize(2);
        splitPane1.setDividerLocation(220);
        splitPane1.add(leftPane, "left");
        splitPane1.add(tabbedPane, "right");
        frame.getContentPane().add(splitPane1, BorderLayout.CENTER);
    }

    //***************************************************
    //終了マネージャ
    //***************************************************
    public void confirmExit()
    {
        // The application exits only when the user confirms; otherwise the frame stays open.
        boolean confirmed = HswgClientUtil.confirmExit(frame);
        if(confirmed)
            AfbApplication.getInstance().exit();
    }


    //***************************************************
    //タブ画面追加
    //
    //@param baseTitle タイトル
    //@param component 画面
    //@throws Exception 例外エラー
    //@return タイトル
    //***************************************************
    public String addToTab(String baseTitle, Component component)
    throws Exception
    {
        String title = null;
        int tabIndex = -1;
        int seq = 0;
        
        // Tries the plain title first, then appends a counter until no tab has that title. With
        // tabs "Sales" and "Sales (2)" open, seq 1 and 2 hit existing tabs and the new tab gets
        // "Sales (3)". The returned title is what a caller later passes to exsist.
        do {
            seq++;
            if(seq == 1)
                title = baseTitle;
            else
                title = (new StringBuilder(String.valueOf(baseTitle))).append(" (").append(seq).append(")").toString();
            tabIndex = tabbedPane.indexOfTab(title);
        } while(tabIndex >= 0);
        tabbedPane.addTab(title, component);
        // The new tab is brought to the front.
        tabbedPane.setSelectedComponent(component);
        return title;
    }

    //***************************************************
    //画面表存在チェック
    //
    //@param title タイトル
    //@return 画面（存在しない場合は null）
    //***************************************************
    public Component exsist(String title){
        Component component = null;
        // Only an exact title match counts; a found tab is also selected, bringing that screen to
        // the front, and null is returned when no tab matches.
        int index = tabbedPane.indexOfTab(title);
        if(index >= 0)
        {
            component = tabbedPane.getComponent(index);
            tabbedPane.setSelectedIndex(index);
        }
        return component;
    }

    //***************************************************
    //アプリケーションイベントを受け取る。
    //
    //@param ev アプリケーションイベント
    //@throws Exception 例外エラー
    //***************************************************
    public void actionPerformed(AfbApplicationEvent ev)
    throws Exception
    {
       	// Only events of type 41 are handled; a null value clears the status panel by sending an
       	// empty string instead of passing null on.
       	if(ev.type == 41){
       		if(ev.value != null){
       			BcUpdateEvent updateEvent = new BcUpdateEvent(ev.value);
       			statusPanel.updated(updateEvent);
       		} else {
       			BcUpdateEvent updateEvent = new BcUpdateEvent("");
       			statusPanel.updated(updateEvent);
       		}
       	}
    }
}
