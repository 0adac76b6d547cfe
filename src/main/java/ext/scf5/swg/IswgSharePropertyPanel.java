/*
 * The settings dialog of the client: a tree of settings pages on the left and the chosen page on
 * the right. The tree is the static rootTreeNode that the client modules fill when they start,
 * each node holding an ScfMenuContext whose javaClassName names the page class; systemTreeNode
 * gathers the system pages and is hung under the root by the easy client in "easy" mode. A page is
 * created when its node is first selected and kept until the dialog closes. Pages that implement
 * IswgIntPropertyEditor edit the domain properties: the dialog reads them once through
 * ZScfDomainPropertyStub and hands them to each page with setProperty. Pages derived from
 * IswgAbstractPropertyEditor read and store their own properties. OK asks every opened page to
 * check its input; with no message, each page stores its values (the domain properties are then
 * written back through ZScfDomainPropertyStub) and the dialog closes. Cancel closes it unchanged.
 */
package ext.scf5.swg;

import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.lib.tree.BcTreeNode;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 共有の環境設定画面
 */
public class IswgSharePropertyPanel extends SwgDecoratePanel {

	private static final long serialVersionUID = -6519205876930722117L;

	/** 設定ページのツリー(各クライアントモジュールが追加する) */
	public static BcTreeNode rootTreeNode = new BcTreeNode(new ScfMenuContext("環境設定"));

	/** システム設定ページのツリー */
	public static BcTreeNode systemTreeNode = new BcTreeNode(new ScfMenuContext("システム"));

	protected JTree tree;

	protected SwgPanel pagePanel = new SwgPanel(new BorderLayout());

	/** 開いたページ(ノード→ページ) */
	protected Map<BcTreeNode, Object> editorMap = new LinkedHashMap<BcTreeNode, Object>();

	/** ドメインプロパティ(最初の IswgIntPropertyEditor を開いた時に読む) */
	protected ZScfIntProperties intProps;

	protected Window window;

	protected String title = BcWords.getInstance().configuration;

	public IswgSharePropertyPanel() throws Exception {
		tree = new JTree(new DefaultTreeModel(rootTreeNode));
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent ev) {
				try {
					TreePath path = ev.getNewLeadSelectionPath();
					if (path != null) {
						nodeSelected((BcTreeNode) path.getLastPathComponent());
					}
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}

		JScrollPane treeScrollPane = new JScrollPane(tree);
		treeScrollPane.setPreferredSize(new Dimension(200, 10));
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScrollPane, pagePanel);
		splitPane.setDividerSize(4);
		splitPane.setDividerLocation(200);

		setBorderSize(8, 40, 8, 8);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(splitPane, BorderLayout.CENTER);

		setLine();
		setOkButton(BcWords.getInstance().ok);
		setCancelButton(BcWords.getInstance().cancel);
	}

	/**
	 * ノードのページを表示します(初回はページを生成し、値を設定します)。
	 */
	protected void nodeSelected(BcTreeNode treeNode) throws Exception {
		Object editor = editorMap.get(treeNode);
		if (editor == null) {
			editor = createEditor(treeNode);
			if (editor == null) {
				showPage(null);
				return;
			}
			editorMap.put(treeNode, editor);
			if (editor instanceof IswgIntPropertyEditor) {
				((IswgIntPropertyEditor) editor).setProperty(getIntProperties());
			}
		}
		showPage(editor);
	}

	/**
	 * ノードの ScfMenuContext が示すクラスのページを生成します(クラスが無いノードは null)。
	 */
	protected Object createEditor(BcTreeNode treeNode) throws Exception {
		Object userObject = treeNode.getUserObject();
		if (!(userObject instanceof ScfMenuContext)) {
			return null;
		}
		String javaClassName = ((ScfMenuContext) userObject).getJavaClassName();
		if (javaClassName == null || javaClassName.length() == 0) {
			return null;
		}
		return Class.forName(javaClassName).getDeclaredConstructor().newInstance();
	}

	protected void showPage(Object editor) {
		pagePanel.removeAll();
		Component component = toComponent(editor);
		if (component != null) {
			pagePanel.add(component, BorderLayout.CENTER);
		}
		pagePanel.revalidate();
		pagePanel.repaint();
	}

	protected static Component toComponent(Object editor) {
		if (editor instanceof IswgIntPropertyEditor) {
			return ((IswgIntPropertyEditor) editor).getComponent();
		} else if (editor instanceof IswgAbstractPropertyEditor) {
			return ((IswgAbstractPropertyEditor) editor).getComponent();
		}
		return null;
	}

	/**
	 * ドメインプロパティ(初回にサーバから読みます)
	 */
	protected ZScfIntProperties getIntProperties() throws Exception {
		if (intProps == null) {
			intProps = ZScfDomainPropertyStub.getInstance().getDomainPropertiesAll();
		}
		return intProps;
	}

	/**
	 * 開いたページの入力値を検査し、問題が無ければ各ページの値を格納します。
	 * @return 格納した場合 true
	 */
	protected boolean storeProperties() throws Exception {
		List<Object> msgList = new ArrayList<Object>();
		for (Object editor : editorMap.values()) {
			if (editor instanceof IswgIntPropertyEditor) {
				((IswgIntPropertyEditor) editor).evaluatePropertyValue(msgList);
			} else if (editor instanceof IswgAbstractPropertyEditor) {
				((IswgAbstractPropertyEditor) editor).evaluateProperty(msgList);
			}
		}
		if (!msgList.isEmpty()) {
			SwgOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(BcWords.getInstance().warning, msgList),
					BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return false;
		}

		boolean intPropsChanged = false;
		for (Object editor : editorMap.values()) {
			if (editor instanceof IswgIntPropertyEditor) {
				((IswgIntPropertyEditor) editor).storeProperty(intProps);
				intPropsChanged = true;
			} else if (editor instanceof IswgAbstractPropertyEditor) {
				((IswgAbstractPropertyEditor) editor).storeProperty();
			}
		}
		if (intPropsChanged) {
			ZScfDomainPropertyStub.getInstance().putDomainProperties(intProps);
		}
		return true;
	}

	@Override
	protected void okButtonAction() throws Exception {
		if (storeProperties()) {
			close();
		}
	}

	@Override
	protected void cancelButtonAction() throws Exception {
		close();
	}

	@Override
	public void close() throws Exception {
		super.close();
		if (window != null) {
			window.dispose();
		}
	}

	/**
	 * モーダルダイアログで表示します(閉じるまで戻りません)。
	 */
	public void showAsDialog(Component ownerCompo) throws Exception {
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});
		dialog.setTitle(title);
		dialog.setIconImage(AwtImageHelper.getImage_icon("settings_64x64.png"));
		window = dialog;
		SwgUtil.setCenter(window, 800.0, 560.0);
		window.setVisible(true);
	}
}
