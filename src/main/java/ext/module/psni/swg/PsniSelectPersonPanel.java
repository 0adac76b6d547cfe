/*
 * Shows a fixed-size modal dialog at the right edge of the screen for searching for people and
 * picking them. Each search opens a new result tab. Result tabs are PsniSelectPersonSubPanel
 * instances that call dataSelected on this panel, which keeps the chosen ids and closes.
 * showAsDialog blocks until close disposes the window, then returns personIdList.
 */
package ext.module.psni.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcSelectionEventHandler;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.module.easy.swg.EasyDesktop;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.rmo.PsniPersonListRMO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PsniSelectPersonPanel extends SwgDecoratePanel implements BcSelectionEventHandler {
    JButton newFindButton = new JButton("新規検索");
    JButton closeButton = new JButton(BcWords.getInstance().close);

    JTabbedPane tabbedPane = new JTabbedPane(SwingConstants.TOP);

    public SwgControlPanel controlPanel = new SwgControlPanel();

    /**
     * Holds every result tab created so far. Its size numbers the tab titles, and closing a tab
     * does not shrink it, so the numbers keep rising.
     */
    ArrayList subPanelList = new ArrayList();

    /**
     * Defaults to multiple-interval selection; setSelectionMode replaces it.
     */
    int selectionMode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;

    /**
     * Null until dataSelected or close sets it; its value at close time is what showAsDialog
     * returns.
     */
    List<Integer> personIdList;
    Window window;

    public PsniSelectPersonPanel() throws Exception {
        this.setBorderSize(8, 32, 0, 0);

        // Exceptions from tab-change handling are logged instead of being passed back to Swing.
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent ev) {
                try {
                    tabChenged();
                } catch (Exception ex) {
                    BcLogUtil.error(ex);
                }
            }
        });
        centerPanel.setLayout(new GridLayout());
        centerPanel.add(tabbedPane);

        southPanel.setLayout(new GridLayout());
        southPanel.add(controlPanel);

        newFindButton.addActionListener(actionListener);
        southPanel.add(newFindButton);
        newFindButton.setEnabled(true);

        closeButton.addActionListener(actionListener);
        southPanel.add(closeButton);
    }

    /////////////////////////////////////////
    // 初期化
    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    /////////////////////////////////////////
    // 処理
    protected void tabChenged() throws Exception {
        // Returns early when no tab is selected or the selected tab has no table yet.
        PsniSelectPersonSubPanel subPanel = (PsniSelectPersonSubPanel) tabbedPane.getSelectedComponent();
        if (subPanel == null) {
            return;
        }
        if (subPanel.getTableView() == null)
            return;

        int[] selectedRows = subPanel.getTableView().getSelectedRows();
        int length = selectedRows.length;
    }

    protected void actionPerformed2(ActionEvent ev) throws Exception {
        super.actionPerformed2(ev);
        // A null condition from the search dialog means no request is built and no tab is added.
        if (ev.getSource() == newFindButton) {
            String title = "個人検索";
            PsniPersonConditionPanel personConditionPanel = new PsniPersonConditionPanel();
            personConditionPanel.setMode(null);
            PsniPersonListConditionPanel psniPersonListConditionPanel = new PsniPersonListConditionPanel();
            PsniPersonCondition personCondition = psniPersonListConditionPanel.showAsDialog(title, personConditionPanel,
                    EasyDesktop.getInstance().getMainFrame());
            if (personCondition != null) {
                RmiRequest rmiReq = new RmiRequest();
                rmiReq.setClassName(PsniPersonListRMO.class.getName());
                rmiReq.setMethodName("personList");
                rmiReq.addData(personCondition);

                // Each search result gets its own tab
                PsniSelectPersonSubPanel subPanel = new PsniSelectPersonSubPanel();
                // init makes this panel the selection handler, so choosing rows in the new tab
                // reaches dataSelected.
                subPanel.init(this);
                subPanelList.add(subPanel);
                // With two result tabs already created, the new tab's title carries 3 in
                // parentheses.
                this.tabbedPane.addTab("検索結果(" + this.subPanelList.size() + ")", subPanel);
                this.tabbedPane.setSelectedComponent(subPanel);

                // The tab is added and selected before loading starts, so the results appear in
                // the visible tab.
                subPanel.doLoad(rmiReq);
            }
        }

        // okButton may be absent, so it is checked for null before comparing it with the event
        // source.
        if (okButton != null) {
            if (ev.getSource() == okButton) {
                this.close();
            }
        }

        if (ev.getSource() == closeButton) {
            this.close();
        }
    }

    //////////////////////////////////////////////
    // 事象処理
    protected void cancelButtonAction() throws Exception {
        // Both the close box and the cancel button end here.
        super.cancelButtonAction();
        this.close();
    }

    public void close() {
        // Makes showAsDialog return an empty list instead of null when the dialog closes without a
        // selection; ids already set by dataSelected are kept.
        if (this.personIdList == null) {
            this.personIdList = new ArrayList();
        }
        window.dispose();
    }

    public void dataSelected(Object data) throws Exception {
        // data is the list of ids read from the selected rows of a result tab.
        this.personIdList = (List) data;
        this.close();
    }

    //////////////////////////////////////////////
    // アクセスメソッド
    public List<Integer> showAsDialog(Component ownerCompo) throws Exception {
        // Dialogオブジェクトの生成
        JDialog dialog = SwgUtil.createDialog(ownerCompo);
        // window is set before the dialog can be shown, because close disposes it.
        this.window = dialog;
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        dialog.setModal(true);
        dialog.setResizable(false);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent ev) {
                try {
                    cancelButtonAction();
                } catch (Exception ex) {
                    BcLogUtil.error(ex);
                }
            }
        });
        dialog.setTitle("個人の選択");

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // The width is fixed at 480 pixels and the height is the screen height minus 64. The
        // dialog sits 20 pixels from the right and top edges; on a screen 1920 wide, x is 1420.
        this.window.setSize(480, dim.height - 64);
        this.window.setLocation(dim.width - 480 - 20, 20);
        this.window.setVisible(true);

        return this.personIdList;
    }
}
