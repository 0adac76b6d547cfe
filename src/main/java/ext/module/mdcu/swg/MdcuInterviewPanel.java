/*
 * Edits a whole interview in a modal dialog: its code, title and note, plus a tree of question
 * elements. showAsDialog calls init, which either loads the interview through MdcuGeneralStub
 * (filling the fields and building the tree view) or starts an empty one. Mouse events on the tree
 * record the node under the pointer in selectedTreeNode and switch the add, open and delete
 * controls on or off. Add, open and delete then change interview.treeModel directly. OK copies the
 * fields into the interview and sends all of it through putInterview. Cancel only closes, so
 * nothing is sent.
 */
package ext.module.mdcu.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcObjectNotFoundException;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgTreeView;
import ext.lib.swg.SwgUtil;
import ext.lib.tree.BcTreeNode;
import ext.module.mdcu.common.MdcuWords;
import ext.module.mdcu.model.MdcuInterview;
import ext.module.mdcu.model.MdcuInterviewElement;
import ext.module.mdcu.model.MdcuInterviewTreeNode;
import ext.module.mdcu.stub.MdcuGeneralStub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreePath;

public class MdcuInterviewPanel extends SwgPanel {

    private static final long serialVersionUID = -1584692558232128977L;

    /**
     * Open modes for init. AS_NEW makes storeData clear the id. EDIT and any other value keep the
     * loaded id.
     */
    public static final int EDIT = 1;
    public static final int AS_NEW = 2;

    JPanel nothPanel = new JPanel();
    JPanel controlPanel = new JPanel();
    JPanel centerPanel = new JPanel();
    JScrollPane treeScrollPane = new JScrollPane();

    SwgTextField codeField = new SwgTextField();
    SwgTextField nameField = new SwgTextField();
    SwgTextField noteField = new SwgTextField();
    /**
     * It is created by setTreeView, so it exists only after init has set up an interview.
     */
    SwgTreeView treeView;

    /**
     * One element dialog is shared by every add and open action. Its showAsDialog resets its own
     * result on each call.
     */
    MdcuInterviewElementPanel elementPanel = new MdcuInterviewElementPanel();

    SwgButton addNodeButton = new SwgButton(BcWords.getInstance().add, new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));
    SwgButton openNodeButton = new SwgButton(BcWords.getInstance().open, new ImageIcon(AwtImageHelper.getImage_icon("z_open16.gif")));
    SwgButton deleteNodeButton = new SwgButton(BcWords.getInstance().delete, new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));
    SwgButton okButton = new SwgButton(BcWords.getInstance().completion);
    SwgButton cancelButton = new SwgButton(BcWords.getInstance().cancel);

    JPopupMenu popupMenu = new JPopupMenu();
    JMenuItem addNodeMenuItem = new JMenuItem(BcWords.getInstance().add);
    JMenuItem openNodeMenuItem = new JMenuItem(BcWords.getInstance().open);
    JMenuItem deleteNodeMenuItem = new JMenuItem(BcWords.getInstance().delete);

    /**
     * Node under the pointer at the most recent mouse event on the tree. It is null when that
     * event was not over a row.
     */
    MdcuInterviewTreeNode selectedTreeNode;

    int openMode;

    MdcuInterview interview;

    Window window;

    public MdcuInterviewPanel() throws Exception {

        this.setLayout(new BorderLayout());

        // The north panel is 80 high, enough for the three field rows that start at y 8 and follow
        // each other with no gap.
        nothPanel.setPreferredSize(new Dimension(10, 80));
        this.add(nothPanel, BorderLayout.NORTH);

        controlPanel.setLayout(new FlowLayout());
        controlPanel.setPreferredSize(new Dimension(10, 44));
        this.add(controlPanel, BorderLayout.SOUTH);

        this.add(centerPanel, BorderLayout.CENTER);

        centerPanel.setLayout(new GridLayout());
        centerPanel.add(treeScrollPane);

        addNodeButton.addActionListener(actionListener);
        // Node actions stay disabled until mouseEvent finds a node to act on.
        addNodeButton.setEnabled(false);
        openNodeButton.addActionListener(actionListener);
        openNodeButton.setEnabled(false);
        deleteNodeButton.addActionListener(actionListener);
        deleteNodeButton.setEnabled(false);
        okButton.addActionListener(actionListener);
        cancelButton.addActionListener(actionListener);

        controlPanel.add(addNodeButton);
        controlPanel.add(openNodeButton);
        controlPanel.add(deleteNodeButton);
        controlPanel.add(okButton);
        controlPanel.add(cancelButton);

        addNodeMenuItem.addActionListener(actionListener);
        popupMenu.add(addNodeMenuItem);
        openNodeMenuItem.addActionListener(actionListener);
        popupMenu.add(openNodeMenuItem);
        deleteNodeMenuItem.addActionListener(actionListener);
        popupMenu.add(deleteNodeMenuItem);

        // This also disables the popup menu items, which have no individual setEnabled calls here.
        setControlEnabled(false);

        int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
        int colGap = SwgUtil.getColGap(getFont());
        int c1x = 8;
        int c1w = 80;
        int c2x = c1x + c1w + colGap;
        int ly = 8;
        SwgUtil.setLocation(nothPanel, new JLabel(MdcuWords.getInstance().問診コード, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(nothPanel, codeField, c2x, ly, 100d, rowHeight);
        ly += rowHeight;
        SwgUtil.setLocation(nothPanel, new JLabel(MdcuWords.getInstance().問診タイトル, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(nothPanel, nameField, c2x, ly, 200d, rowHeight);
        ly += rowHeight;
        SwgUtil.setLocation(nothPanel, new JLabel(BcWords.getInstance().note, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(nothPanel, noteField, c2x, ly, 400d, rowHeight);
    }

    protected void init(int medicalExaminationInterviewId, int openMode) throws Exception {

        this.openMode = openMode;

        // Any id that is zero or negative starts a blank interview with nothing loaded from the
        // server.
        if (medicalExaminationInterviewId <= 0) {
            interview = new MdcuInterview();
            setTreeView();
        } else {
            loadData(medicalExaminationInterviewId);
        }
    }

    protected void setControlEnabled(boolean bool) {
        addNodeButton.setEnabled(bool);
        openNodeButton.setEnabled(bool);
        deleteNodeButton.setEnabled(bool);
        addNodeMenuItem.setEnabled(bool);
        openNodeMenuItem.setEnabled(bool);
        deleteNodeMenuItem.setEnabled(bool);
    }

    @Override
    protected void actionPerformed2(ActionEvent ev) throws Exception {
        super.actionPerformed2(ev);
        if (ev.getSource() == addNodeButton || ev.getSource() == addNodeMenuItem) {
            MdcuInterviewElement medicalExaminationInterviewElement = new MdcuInterviewElement();
            // The element is edited first. A node is created only if the user confirms with OK, so
            // cancelling leaves the tree unchanged.
            if (!elementPanel.showAsDialog(medicalExaminationInterviewElement, this)) {
                return;
            }
            MdcuInterviewTreeNode treeNode = new MdcuInterviewTreeNode();
            treeNode.setUserObject(medicalExaminationInterviewElement);
            // The new node is appended as the last child of the selected node, and it may be the
            // root.
            addNode(treeNode, selectedTreeNode, true);
        } else if (ev.getSource() == openNodeButton || ev.getSource() == openNodeMenuItem) {
            openNode(selectedTreeNode);
        } else if (ev.getSource() == deleteNodeButton || ev.getSource() == deleteNodeMenuItem) {
            removeNode(selectedTreeNode);
        } else if (ev.getSource() == okButton) {
            // storeData runs before close, so if it throws, close is skipped and the dialog stays
            // open.
            storeData();
            close();
        } else if (ev.getSource() == cancelButton) {
            close();
        }
    }

    public void setTreeView() throws Exception {

        // The view is built over interview.treeModel itself. Add, open and delete therefore change
        // the same model that storeData later sends.
        this.treeView = new SwgTreeView(interview.treeModel);

        this.treeView.addTreeWillExpandListener(new TreeWillExpandListener() {
            @Override
            public void treeWillExpand(TreeExpansionEvent ev) {
                treeWillExpandedAction(ev);
            }

            @Override
            public void treeWillCollapse(TreeExpansionEvent ev) {
                treeWillCollapsedAction(ev);
            }
        });

        // Press, release and click are all handled because Swing reports the popup trigger on
        // press on some platforms and on release on others.
        this.treeView.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent ev) {
                mouseEvent(ev);
            }

            @Override
            public void mouseReleased(MouseEvent ev) {
                mouseEvent(ev);
            }

            @Override
            public void mouseClicked(MouseEvent ev) {
                mouseEvent(ev);
            }
        });

        // The viewport is emptied first so that a repeated call replaces the old tree view instead
        // of adding a second one.
        this.treeScrollPane.getViewport().removeAll();
        this.treeScrollPane.getViewport().add(this.treeView);
        clearSelection();
    }

    protected void mouseEvent(MouseEvent ev) {

        // The old selection is dropped first, so a click on empty space leaves no node selected
        // and all node actions disabled.
        selectedTreeNode = null;

        // getPathForLocation returns null when the point is not on a row.
        TreePath treePath = treeView.getPathForLocation(ev.getX(), ev.getY());
        if (treePath != null) {
            selectedTreeNode = (MdcuInterviewTreeNode) treePath.getLastPathComponent();
        }

        // Everything is disabled here, and then only the actions that suit the new node are
        // enabled again.
        setControlEnabled(false);

        // adding is allowed on any node, opening and deleting not on the root
        if (selectedTreeNode != null) {
            addNodeButton.setEnabled(true);
            addNodeMenuItem.setEnabled(true);
            if (!selectedTreeNode.isRoot()) {
                openNodeButton.setEnabled(true);
                deleteNodeButton.setEnabled(true);
                openNodeMenuItem.setEnabled(true);
                deleteNodeMenuItem.setEnabled(true);
            }
        }

        if (ev.isPopupTrigger()) {
            popupMenu.show(treeView, ev.getX(), ev.getY());
        }

        // Only a double click on a non-root node opens the element editor directly.
        if (ev.getID() != MouseEvent.MOUSE_CLICKED || ev.getClickCount() != 2) {
            return;
        }

        if (selectedTreeNode == null) {
            return;
        }

        if (selectedTreeNode.isRoot()) {
            return;
        }

        try {
            // Errors are caught here because a mouse listener cannot throw checked exceptions.
            // They are logged and then shown to the user.
            openNode(selectedTreeNode);
        } catch (Exception ex) {
            BcLogUtil.error(ex);
            JOptionPane.showMessageDialog(
                this,
                ex.getMessage(),
                BcWords.getInstance().exception,
                JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Only the path and node are checked. No ExpandVetoException is thrown, so expansion is never
     * blocked.
     */
    protected void treeWillExpandedAction(TreeExpansionEvent ev) {

        TreePath selectedPath = ev.getPath();
        if (selectedPath == null) {
            return;
        }

        BcTreeNode selectedNode = (BcTreeNode) selectedPath.getLastPathComponent();
        if (selectedNode == null) {
            return;
        }
    }

    /**
     * Same as treeWillExpandedAction: nothing is vetoed, so collapsing always proceeds.
     */
    protected void treeWillCollapsedAction(TreeExpansionEvent ev) {

        TreePath selectedPath = ev.getPath();
        if (selectedPath == null) {
            return;
        }

        BcTreeNode selectedNode = (BcTreeNode) selectedPath.getLastPathComponent();
        if (selectedNode == null) {
            return;
        }
    }

    /**
     * Only the buttons are disabled here. The popup menu items keep whatever state they had.
     */
    public void clearSelection() {
        treeView.clearSelection();
        addNodeButton.setEnabled(false);
        openNodeButton.setEnabled(false);
        deleteNodeButton.setEnabled(false);
    }

    /**
     * parentNode must not be null. Inserting at getChildCount() appends the node after the
     * existing children.
     */
    protected BcTreeNode addNode(BcTreeNode treeNode, BcTreeNode parentNode, boolean shouldBeVisible) {
        interview.treeModel.insertNodeInto(treeNode, parentNode, parentNode.getChildCount());
        if (shouldBeVisible) {
            // The parent is expanded first so that the new child has a visible row to scroll to.
            treeView.expandPath(new TreePath(parentNode.getPath()));
            treeView.scrollPathToVisible(new TreePath(treeNode.getPath()));
        }
        return treeNode;
    }

    public void openNode(MdcuInterviewTreeNode treeNode) throws Exception {
        // The dialog's result is ignored. A cancel leaves the element unchanged, and the reload
        // below simply redraws the node.
        elementPanel.showAsDialog(
            (MdcuInterviewElement) treeNode.getUserObject(), this);
        // Reloading the node lets its displayed text pick up a changed code or question.
        interview.treeModel.reload(treeNode);
    }

    protected void removeNode(MdcuInterviewTreeNode treeNode) {
        // The warning says the whole subtree will be deleted, because removing a node from its
        // parent also takes its descendants with it.
        String msg = treeNode.toString() + " 以下の全てのノードが削除されます。削除を実行しますか。";
        if (JOptionPane.showConfirmDialog(
            this, msg, BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        // The root is never passed here from the UI, because mouseEvent enables delete only for
        // non-root nodes.
        interview.treeModel.removeNodeFromParent(treeNode);
    }

    protected void storeData() throws Exception {

        // This guards against storing before init has assigned an interview.
        if (interview == null) {
            interview = new MdcuInterview();
        }

        // saving as new clears the id so that a new record is created
        switch (openMode) {
            case AS_NEW :
                interview.setDataId(-1);
                break;
            default :
                break;
        }

        // The header fields are copied only at store time, so typing in them does not change the
        // interview before OK.
        interview.code = codeField.getText();
        interview.name = nameField.getText();
        interview.note = noteField.getText();

        // The whole interview is sent, including its element tree in treeModel.
        MdcuGeneralStub.getInstance().putInterview(interview);
    }

    protected void loadData(int medicalExaminationInterviewId) throws Exception {

        interview = MdcuGeneralStub.getInstance().getInterview(medicalExaminationInterviewId);
        // A missing id raises BcObjectNotFoundException, which propagates out of init and
        // showAsDialog before any dialog is created.
        if (interview == null) {
            throw new BcObjectNotFoundException();
        }

        codeField.setText(interview.code);
        nameField.setText(interview.name);
        noteField.setText(interview.note);

        // The tree view is built only after the interview is in place, because it wraps
        // interview.treeModel.
        setTreeView();
    }

    @Override
    public void close() {
        // This requires window to have been set by showAsDialog.
        window.dispose();
    }

    public void showAsDialog(int medicalExaminationInterviewId, int openMode, Component ownerCompo) throws Exception {

        // init runs before the dialog exists, so a failed load throws without any window
        // appearing.
        init(medicalExaminationInterviewId, openMode);

        JDialog dialog = SwgUtil.createDialog(ownerCompo);
        this.window = dialog;
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        dialog.setModal(true);
        dialog.setResizable(true);
        // The close box goes to close() directly, which matches Cancel and stores nothing.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent ev) {
                close();
            }
        });
        dialog.setTitle(MdcuWords.getInstance().問診);
        SwgUtil.setCenter(dialog, 680d, 480d);
        // The dialog is modal, so this call blocks until close() disposes it.
        dialog.setVisible(true);
    }
}
