/*
 * Edits one enterprise in a modal dialog that holds a single General tab. showAsDialog fetches the
 * enterprise by id, or starts a new one for ids of 0 or below. It then clones it and binds the
 * clone to the general panel, so edits never touch the fetched original. OK copies the form into
 * the clone, sends it with putEnterprise and closes; Cancel or the window's close box drops the
 * clone and closes. close relies on the window set in showAsDialog, so the panel must be shown
 * before it can close.
 */
package ext.module.entp.swg;

import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTabbedPane;
import ext.lib.swg.SwgUtil;
import ext.module.entp.common.EntpWords;
import ext.module.entp.model.EntpEnterprise;
import ext.module.entp.stub.EntpEnterpriseStub;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

public class EntpEnterprisePanel
extends SwgDecoratePanel
{
	private static final long serialVersionUID = 3455291558866474388L;
	
	//////////////////////////////////////////////////////////////////////
	
	SwgTabbedPane tabbedPane = new SwgTabbedPane(JTabbedPane.TOP);
		EntpEnterpriseGeneralPanel enterpriseGeneralPanel = new EntpEnterpriseGeneralPanel();
	
	//////////////////////////////////////////////////////////////////////
	
	EntpEnterprise enterprise1;
	/**
	 * Working copy. After the dialog closes it holds the saved object, or null after a cancel.
	 */
	EntpEnterprise enterprise2;
	
	Window window;
	
	//////////////////////////////////////////////////////////////////////
	
	public EntpEnterprisePanel()
	throws Exception
	{
		this.setBorderSize(10,40,8,8);
		this.setOkButton(BcWords.getInstance().completion);
		this.setCancelButton(BcWords.getInstance().cancel);
		
		this.centerPanel.setLayout(new GridLayout());
		this.centerPanel.add(tabbedPane);
		
		// 全般
		this.tabbedPane.addTab("全般",this.enterpriseGeneralPanel);
	}
	
	//////////////////////////////////////////////////////////////////////

	protected void okButtonAction() throws Exception{
		List<Object> msgList = new ArrayList<Object>();
		
		// storeData writes into the object bound in showAsDialog, so enterprise2 is re-read from
		// the panel, which returns that same object.
		this.enterpriseGeneralPanel.storeData();
		this.enterprise2 = this.enterpriseGeneralPanel.getEnterprise();
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}
		EntpEnterpriseStub.getInstance().putEnterprise(this.enterprise2);
		this.close();
	}
	
	//////////////////////////////////////////////////////////////////////
	
	protected void cancelButtonAction(){
		this.enterprise2 = null;
		this.close();
	}
	
	//////////////////////////////////////////////////////////////////////
	
	public void close(){
		this.window.dispose();
	}
	
	//////////////////////////////////////////////////////////////////////
	
	public EntpEnterprise showAsDialog(int enterpriseId, Component ownerCompo) throws Exception{
		if (enterpriseId > 0) this.enterprise1 = EntpEnterpriseStub.getInstance().getEnterprise(enterpriseId);
		else this.enterprise1 = new EntpEnterprise();
		// Cloning keeps enterprise1 as loaded while the form edits enterprise2.
		this.enterprise2 = (EntpEnterprise)enterprise1.clone();
		
		this.enterpriseGeneralPanel.setEnterprise(this.enterprise2);
		
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		
		dialog.getContentPane().add(this,"Center");
		// The dialog is modal, so setVisible below blocks until close disposes it, and the return
		// value then reflects OK or Cancel.
		dialog.setModal(true);
		dialog.setResizable(false);
		// The default close is turned off so the close box goes through cancelButtonAction and
		// clears enterprise2, just as Cancel does.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent ev){
				EntpEnterprisePanel.this.cancelButtonAction();
			}
		});
		dialog.setTitle(EntpWords.getInstance().enterprise);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		
		this.window = dialog;
		SwgUtil.setCenter(this.window, 640D, 650D);
		this.window.setVisible(true);
		
		return this.enterprise2;
	}
	
	//////////////////////////////////////////////////////////////////////
	
}
