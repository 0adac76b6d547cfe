/*
 * Builds and shows a modal dialog for viewing an existing person or adding a new one. init places
 * the basic-person panel at the top, adds the attribute tabs and hands all of them one shared
 * personWrapper. showAsDialog then sizes and opens the dialog. OK collects check messages from
 * every tab before anything is stored. Every component in tabbedPane is cast to
 * PsniPersonAtributeContext, so any tab added here must implement it. init must run before the
 * dialog opens, because the title comes from frameTitle and close needs the window that
 * showAsDialog assigns.
 */
package ext.module.psni.swg;

import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.util.BcPermissionException;
import ext.base.util.BcWarningException;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTabbedPane;
import ext.lib.swg.SwgUtil;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniAuthority;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniGeneralSutb;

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

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class PsniPersonPanel extends SwgDecoratePanel {
    private static final long serialVersionUID = -6862033454284999320L;

    /**
     * Loaded in loadMainData for an existing person or created empty in init for a new one; the
     * same instance is given to every tab and returned by showAsDialog.
     */
    PsniPersonWrapper personWrapper;

    PsniPersonBasicPanel personBasicPanel = new PsniPersonBasicPanel();
    SwgTabbedPane tabbedPane = new SwgTabbedPane(SwingConstants.TOP);

    PsniPersonGeneralPanel personGeneralPanel = new PsniPersonGeneralPanel();
    
    /**
     * Opens PsniPersonBasicEditPanel; enabled only when init has found edit authority.
     */
    public final SwgButton personBasicButton = new SwgButton(PsniWords.getInstance().個人基本情報 + "修正");
    
    JLabel statusJLabel = new JLabel();

    /**
     * Set to the person's name in loadMainData, or to a fixed text in init for a new person; used
     * as the dialog title.
     */
    String frameTitle;
    /**
     * Assigned in showAsDialog and disposed in close, so close cannot run before the dialog has
     * been shown.
     */
    Window window;

    public PsniPersonPanel() throws Exception {
        this.setBorderSize(84, 40, 8, 8);
    }

    /**
     * A personId above zero loads an existing person. Zero or below means a new person, which
     * needs the admin flag or the PMK_PERSON_UPDATE property parsing as true; otherwise
     * BcPermissionException is thrown before any further tab is added.
     */
    protected void init(int personId) throws Exception {
        this.setOkButton(BcWords.getInstance().completion);
        this.setCancelButton(BcWords.getInstance().close);
        this.northPanel.setLayout(new BorderLayout());
        this.northPanel.add(personBasicPanel, BorderLayout.CENTER);
        centerPanel.setLayout(new GridLayout());
        centerPanel.add(tabbedPane);

        PsniPersonAtributeContext personAtributeContext = null;
        
        // The general tab is always the first tab, added before any tab that depends on the
        // person.
        tabbedPane.addTab(personGeneralPanel.getAtributeName(), personGeneralPanel.getComponent());

        PsniAuthority authority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority();
        // For an existing person only admins may edit; the new-person branch widens this with the
        // update property.
        boolean hasAuthority = authority.isUserAdmin;
        if (personId > 0) {
            loadMainData(personId);
            // Registers this panel under the person's data id; close removes the entry again.
            PsniGeneralSutb.getInstance().addPersonComponent(personWrapper.personBasic.getDataId(), this);

            personAtributeContext = new PsniConnectionPanel();
        	tabbedPane.addTab(personAtributeContext.getAtributeName(), personAtributeContext.getComponent());

            // Additional attribute tabs registered with the client module
            List<String> personAtributeContextClassNameList = PsniClientModule.getInstance().personAtributeContextClassNameList;
            for (int i = 0; i < personAtributeContextClassNameList.size(); i++) {
                String className = personAtributeContextClassNameList.get(i);
                // Each registered class name is loaded by reflection; a missing class or one that
                // does not implement PsniPersonAtributeContext makes init fail with an exception.
                Class<PsniPersonAtributeContext> clazz = (Class) Class.forName(className);
                personAtributeContext = BcReflectUtil.getInstance(clazz);
            	tabbedPane.addTab(personAtributeContext.getAtributeName(), personAtributeContext.getComponent());
            }
        } else {
            personWrapper = new PsniPersonWrapper();
            hasAuthority = authority.isUserAdmin || Boolean.parseBoolean(authority.intProps.get(PsniConstants.PMK_PERSON_UPDATE));
            if (!hasAuthority) {
                throw new BcPermissionException(BcWords.getInstance().notHasAuthority);
            }
            this.frameTitle = "個人情報の追加";
        }
        
    	// Added in both branches, so this tab is always last.
    	personAtributeContext = new PsniAnotherInfomationPanel();
        tabbedPane.addTab(personAtributeContext.getAtributeName(), personAtributeContext.getComponent());

        // Every tab receives the same wrapper, so edits made in one tab are held in the object the
        // others see.
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            personAtributeContext = (PsniPersonAtributeContext) tabbedPane.getComponentAt(i);
            personAtributeContext.setPerson(personWrapper);
        }

        // Without authority the whole panel is made read-only, then cancel is re-enabled so the
        // dialog can still be closed.
        if (!hasAuthority) {
            SwgUtil.setEditable(this, false);
            cancelButton.setEnabled(true);
        }

        personBasicButton.addActionListener(actionListener);
        southPanel.add(personBasicButton);
        personBasicButton.setEnabled(hasAuthority);
    }

    /**
     * Asks each tab in order to append its validation messages to msgList; an empty list
     * afterwards means the data may be stored.
     */
    protected void getDataCheckMessage(List msgList) throws Exception {
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            PsniPersonAtributeContext personAtributeContext = (PsniPersonAtributeContext) tabbedPane.getComponentAt(i);
            personAtributeContext.getDataCheckMessage(msgList);
        }
    }

    /////////////////////////////////////////
    // 事象処理
    protected void actionPerformed2(ActionEvent ev) throws Exception {
        super.actionPerformed2(ev);
        if (ev.getSource() == personBasicButton) {
        	PsniPersonBasicEditPanel personBasicEditPanel = new PsniPersonBasicEditPanel();
        	// The edit dialog returns null when nothing is to be applied; only a non-null result
        	// replaces the wrapper's basic data and refreshes the header panel.
        	PsniPersonBasic personBasic2 = personBasicEditPanel.showAsDialog(personWrapper.personBasic, this);
        	if (personBasic2 != null) {
        		this.personWrapper.personBasic = personBasic2;
        		this.personBasicPanel.setpersonBasic(personBasic2);
        	}
        }
    }
    
    /**
     * If any validation messages exist, they are shown as a warning and nothing is stored. A
     * BcWarningException shows its message as a warning. Any other exception is logged and shown
     * as an error. In all these cases the dialog stays open.
     */
    protected void okButtonAction() {
        try {
            ArrayList msgList = new ArrayList();
            this.getDataCheckMessage(msgList);

            if (msgList.size() > 0) {
                JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
                return;
            }

            // close is reached only when storeData returns without throwing.
            storeData();

            this.close();
        } catch (BcWarningException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
        } catch (Exception ex) {
            BcLogUtil.error(ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
        }
    }

    protected void cancelButtonAction() {
        try {
            this.close();
        } catch (Exception ex) {
            BcLogUtil.error(ex);
        }
    }

    /**
     * The general panel stores first, and its wrapper goes to PsniGeneralSutb. Then every tab
     * stores its own data in tab order, including the general tab again.
     */
    protected void storeData() throws Exception {
        personGeneralPanel.storeData();
        PsniPersonWrapper personWrapper = personGeneralPanel.getPerson();
        PsniGeneralSutb.getInstance().putPersonWrapper(personWrapper);

        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            PsniPersonAtributeContext personAtributeContext = (PsniPersonAtributeContext) tabbedPane.getComponentAt(i);
            personAtributeContext.storeData();
        }
    }

    protected void loadMainData(int personId) throws Exception {
        // A null result means no person exists with this id; the exception stops init before any
        // tab depending on the person is added.
        this.personWrapper = PsniGeneralSutb.getInstance().getPersonWrapper(personId);
        if (this.personWrapper == null) {
            throw new Exception(BcWords.getInstance().objectNotFound);
        }

        personBasicPanel.setpersonBasic(this.personWrapper.personBasic);

        this.frameTitle = this.personWrapper.personBasic.name;
    }

    //////////////////////////////////////////////
    // アクセスメソッド
    public void close() throws Exception {
        // Unregisters the panel and disposes the dialog. It then closes every tab component and
        // empties the pane. Setting tabbedPane to null makes a second close skip the release step.
        super.close();

        PsniGeneralSutb.getInstance().removePersonDialog(this.personWrapper.personBasic.getDataId());

        window.dispose();

        // Release the tab components
        if (this.tabbedPane != null) {
            for (int i = 0; i < this.tabbedPane.getTabCount(); i++) {
                BcStreamUtil.close(this.tabbedPane.getComponentAt(i));
            }
            this.tabbedPane.removeAll();
            this.tabbedPane = null;
        }

        // Only a request for garbage collection after the tabs are released; the JVM decides
        // whether to run it.
        Runtime.getRuntime().gc();
    }

    /**
     * Runs init, then puts this panel into a modal dialog. setVisible blocks until the dialog is
     * disposed, so the returned wrapper reflects whatever the user did before closing.
     */
    public PsniPersonWrapper showAsDialog(int personId, Component ownerCompo) throws Exception {
        this.init(personId);

        // Dialogオブジェクトの生成
        JDialog dialog = SwgUtil.createDialog(ownerCompo);
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        dialog.setModal(true);
        dialog.setResizable(true);
        // The close box goes through cancelButtonAction, so it follows the same close path as the
        // cancel button.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent ev) {
                cancelButtonAction();
            }
        });

        // Dialogの設定
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        double fWidth = 0;
        double fHeight = 0;
        // Screens narrower than 1024 pixels leave 80 pixels in each direction; wider ones leave
        // 240 by 200. For example, 1920 by 1080 gives a 1680 by 880 dialog, and 800 by 600 gives
        // 720 by 520.
        if (dim.getWidth() < 1024) {
            fWidth = dim.getWidth() - 80;
            fHeight = dim.getHeight() - 80;
        } else {
            fWidth = dim.getWidth() - 240;
            fHeight = dim.getHeight() - 200;
        }

        // window must be set before setVisible, because that modal call blocks and close reads
        // window from inside it.
        window = dialog;
        dialog.setTitle(frameTitle);
        dialog.setIconImage(AwtImageHelper.getWindowIconImage());
        SwgUtil.setCenter(window, fWidth, fHeight);
        window.setVisible(true);

        return this.personWrapper;
    }
}
