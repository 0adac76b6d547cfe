/*
 * Edits one authority in a modal dialog. The header holds the code, name and note fields, and a
 * tabbed pane holds property editors that all read and write the same authority.intProps. The
 * constructor lays out the header and adds tabs in a fixed order: two built-in editors, then one
 * per class name in the static classNameList, then a final built-in editor. showAsDialog calls
 * init to load or create the authority, then blocks on the modal dialog and returns resBool.
 * okButtonAction validates every field and tab, copies the values into the authority and sends it
 * through "putAuthority".
 */
package ext.module.psni.swg;

import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniAuthority;
import ext.module.psni.rmo.PsniAuthorityRMO;
import ext.module.psni.stub.PsniAuthorityStub;
import ext.scf.client.ScfClientContainer;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

/**
 * ■権限の作成または編集パネル。
 */
public class PsniAuthorityPanel extends SwgDecoratePanel {

	/** 権限コード。 */
	SwgTextField codeField = new SwgTextField();
	/** 権限名。 */
	SwgTextField nameField = new SwgTextField();
	/** 注記。 */
	SwgTextField noteField = new SwgTextField();

	/**
	 * init and okButtonAction cast each tab component to IswgIntPropertyEditor. Every editor's
	 * getComponent() must therefore return the editor object itself.
	 */
	JTabbedPane tabbedPane = new JTabbedPane();

	/** 権限データ。 */
	PsniAuthority authority;

	/**
	 * init resets this to false, and only a save that completes without error sets it to true.
	 */
	boolean resBool;
	/**
	 * showAsDialog assigns this dialog, and close() disposes it, so close() depends on
	 * showAsDialog having run first.
	 */
	Window window;
	
	/**
	 * This list is shared by every instance and read only in the constructor. Class names must be
	 * added before a panel is built for their tabs to appear.
	 */
	public static List<String> classNameList = new ArrayList<String>();
	
	/**
	 * コンストラクタ。
	 * 
	 * @throws Exception
	 */
	public PsniAuthorityPanel() throws Exception {
		
		setBorderSize(10, 10, 0, 0);
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		northPanel.setPreferredSize(new Dimension(10, 80));
		southPanel.setPreferredSize(new Dimension(10, 42));
		centerPanel.setLayout(new CardLayout(4, 4));

		// The CardLayout holds a single card, so the tabbed pane fills the centre area.
		centerPanel.add(tabbedPane, "");

		//----------------------------------------------------------------------
		
		// 権限情報のパネルを作成します。
		setComponent();
		
		// 属性パネルを加えます。
		IswgIntPropertyEditor propertyEditor = null;
		propertyEditor = new PscAuthorityPanel00();
		tabbedPane.add(propertyEditor.getComponent(), propertyEditor.getTitle());
		propertyEditor = new PscAuthorityPanel01();
		tabbedPane.add(propertyEditor.getComponent(), propertyEditor.getTitle());
		for (int i = 0; i < classNameList.size(); i ++) {
			String className = classNameList.get(i);
			// Each class is loaded and instantiated by name. A failure throws out of the
			// constructor, and the panel is then never built.
			Class clazz = Class.forName(className);
			propertyEditor = (IswgIntPropertyEditor)BcReflectUtil.getInstance(clazz);
			tabbedPane.add(propertyEditor.getComponent(), propertyEditor.getTitle());
		}
		propertyEditor = new PscAuthorityPanel06();
		tabbedPane.add(propertyEditor.getComponent(), propertyEditor.getTitle());

	}
	
	/**
	 * A positive ID loads the stored authority and fills every field and tab from it. Otherwise a
	 * fresh authority is used and the fields keep whatever text they already have.
	 */
	protected void init(int authorityId) throws Exception {
		resBool = false;
		if (authorityId > 0) {
			authority = PsniAuthorityStub.getInstance().getAuthority(authorityId, false);
			
			codeField.setText(authority.code);
			nameField.setText(authority.name);
			noteField.setText(authority.note);
			for (int i = 0; i < tabbedPane.getTabCount(); i++) {
				IswgIntPropertyEditor propertyEditor = (IswgIntPropertyEditor) tabbedPane.getComponentAt(i);
				// All tabs read from the same intProps object, and okButtonAction later writes
				// each tab's values back into it.
				propertyEditor.setProperty(authority.intProps);
			}
		} else {
			authority = new PsniAuthority();
		}
	}
	
	protected void setComponent() {
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		
		int column00x = 8;
		int column00w = 120;
		// The field column starts after the label column plus the gap. For example, with colGap 4
		// it starts at 8 + 120 + 4 = 132.
		int column01x = column00x + column00w + colGap;
				
		int ly = 8;
		SwgUtil.setLocation(northPanel, new JLabel(PsniWords.getInstance().権限コード, JLabel.RIGHT),
				column00x, ly, column00w, rowHeight);
		SwgUtil.setLocation(northPanel, codeField, column01x, ly, 80.0, rowHeight);
		// Each row moves down by rowHeight + rowGap. With a height of 22 and a gap of 4, the rows
		// sit at y = 8, 34 and 60.
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(northPanel, new JLabel(PsniWords.getInstance().権限名, JLabel.RIGHT),
				column00x, ly, column00w, rowHeight);
		SwgUtil.setLocation(northPanel, nameField, column01x, ly, 160.0, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(northPanel, new JLabel(BcWords.getInstance().note, JLabel.RIGHT),
				column00x, ly, column00w, rowHeight);
		SwgUtil.setLocation(northPanel, noteField, column01x, ly, 480.0, rowHeight);
		ly += rowHeight + rowGap;

	}
	
	@Override
	protected void okButtonAction() throws Exception {

		// The header checks and every tab's check add to one list, so all problems are reported
		// together in a single warning.
		ArrayList msgList = new ArrayList();
		BcDataCheckUtil.textNotNullable(codeField.getText(), PsniWords.getInstance().権限コード, msgList);
		BcDataCheckUtil.textNotNullable(nameField.getText(), PsniWords.getInstance().権限名, msgList);
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			IswgIntPropertyEditor propertyEditor = (IswgIntPropertyEditor) tabbedPane.getComponentAt(i);
			propertyEditor.evaluatePropertyValue(msgList);
		}
		// If any message was collected, the warning is shown and the dialog stays open, with
		// nothing sent or changed.
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), 
					BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}

		// If storing the tab values or the remote call throws, the error is logged and shown, the
		// dialog stays open and resBool stays false. The authority keeps the copied values, so a
		// retry sends them again.
		try {
			authority.code = codeField.getText();
			authority.name = nameField.getText();
			authority.note = noteField.getText();
			for (int i = 0; i < tabbedPane.getTabCount(); i++) {
				IswgIntPropertyEditor propertyEditor = (IswgIntPropertyEditor) tabbedPane.getComponentAt(i);
				propertyEditor.storeProperty(authority.intProps);
			}

			// 権限を登録します。
			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(PsniAuthorityRMO.class.getName());
			rmiReq.setMethodName("putAuthority");
			rmiReq.addData(authority);
			ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

			// This is set only after invoke returns without throwing, which is what lets the list
			// panel decide to reload.
			resBool = true;
			close();
			
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), 
					BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}
	
	@Override
	protected void cancelButtonAction() {
		close();
	}

	@Override
	public void close() {
		window.dispose();
	}

	public boolean showAsDialog(int authorityId, Component ownerCompo) throws Exception {
		
		init(authorityId);
		
		String title = null;
		// An ID of 0 or below gives a title ending in " 追加", and any other ID gives a title that
		// includes the ID.
		if (authorityId <= 0) {
			title = BcWords.getInstance().authority + " 追加";
		} else {
			title = BcWords.getInstance().authority + " (ID : " + authorityId + ")";
		}
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		window = dialog;
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// Closing from the title bar is routed through windowClosing to cancelButtonAction, the
		// same path as the cancel button, so resBool stays false.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				cancelButtonAction();
			}
		});
		dialog.setTitle(title);
		// The dialog is sized to 760 by 520 and placed at the centre.
		SwgUtil.setCenter(dialog, 760.0, 520.0);
		// Because the dialog is modal, this call blocks until close() disposes it. resBool
		// therefore holds the outcome by the time it is returned.
		dialog.setVisible(true);

		return resBool;
	}

}
