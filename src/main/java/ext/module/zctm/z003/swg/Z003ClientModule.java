/*
 * Client module that adds customisation menus and buttons for the z003 reports to the desktop. The
 * constructor creates the menu contexts whose identities later select the action. start decides
 * from the z003_property flag and the run mode what to register, then hooks this module into the
 * desktop menu and adds GUI handlers to the person and education modules. menuSelected opens
 * condition or tool panels from the option menu, while PersonGUIEventHandler supplies buttons on
 * the person screen and sends report requests through Z003GeneralStub for the selected persons.
 */
package ext.module.zctm.z003.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgControlBorderPanel;
import ext.lib.swg.SwgControlPanel;
import ext.lib.tree.BcTreeNode;
import ext.module.dcmn.swg.DcmnDocumentClientHelper;
import ext.module.easy.common.EasyWords;
import ext.module.easy.swg.EasyDesktop;
import ext.module.easy.swg.EasyDesktopMenu;
import ext.module.edut.swg.EdutClientModule;
import ext.module.psni.swg.PsniClientModule;
import ext.module.psni.swg.PsniGuiEventHandler;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.module.zctm.z003.common.Z003Words;
import ext.module.zctm.z003.model.Z003Condition;
import ext.module.zctm.z003.rmo.Z003DoseDistributionMapRMO;
import ext.module.zctm.z003.stub.Z003GeneralStub;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.stub.ScfPropertyStub;
import ext.scf5.swg.IswgSharePropertyPanel;
import ext.scf8.swg.KswgMeneEventHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;

public class Z003ClientModule extends ScfAbstractClientModule implements KswgMeneEventHandler {
	
	// メニュー
	ScfMenuContext menu_option;

	/**
	 * Compared by reference in menuSelected, so each context must be the same object that was put
	 * into the tree.
	 */
	ScfMenuContext menu_健康診断総合判定リスト;
	ScfMenuContext menu_個人実効線量分布リスト;
	ScfMenuContext menu_健診ファイルチェック;
	ScfMenuContext menu_健診教育チェック;
	ScfMenuContext menu_従事者登録適格者リスト;
	ScfMenuContext menu_被ばくサマリCSV作成;
	
	/**
	 * Built lazily by getMenu01Component and cleared by releaseComponent; the three buttons below
	 * belong to it and are matched by reference in psniActionPerformed.
	 */
	SwgControlPanel menuPanel;
	
	SwgButton button1;
	SwgButton button2;
	SwgButton workerCertificationButton; // 放射線業務従事者証明書

	
	public Z003ClientModule(){
		
		EasyWords easyWords = EasyWords.getInstance();
		
		menu_option = new ScfMenuContext("オプションメニュー");

		menu_健康診断総合判定リスト = new ScfMenuContext("健康診断総合判定リスト");
		menu_個人実効線量分布リスト = new ScfMenuContext(Z003Words.getInstance().個人実効線量分布リスト);
		menu_健診ファイルチェック = new ScfMenuContext(Z003Words.getInstance().健診ファイルチェック);
		menu_健診教育チェック = new ScfMenuContext(Z003Words.getInstance().健診教育チェック);
		menu_従事者登録適格者リスト = new ScfMenuContext(Z003Words.getInstance().従事者登録適格者リスト);
		menu_被ばくサマリCSV作成 = new ScfMenuContext(Z003Words.getInstance().被ばくサマリCSV作成);
	}

	@Override
	public void start() throws Exception {
		
		AfbApplication application = AfbApplication.getInstance();
		AfbApplicationContext applicationContext = application.getApplicationContext();
		
        // Boolean.valueOf treats only a case-insensitive "true" as true; a missing or any other
        // value leaves the module off.
        String propValue = ScfPropertyStub.getInstance().getProperty("z003_property", 1); // ZCTM使用
        
        // The property panel entry is added when runMode is 1 even with the flag off; the menus
        // and handlers below need the flag itself.
        if(applicationContext.runMode == 1 || Boolean.valueOf(propValue)) {
            ScfMenuContext menuContext = new ScfMenuContext();
            menuContext.setMenuName("カスタマイズ003");
            menuContext.setJavaClassName(Z003PropertyPanel.class.getName());
            IswgSharePropertyPanel.systemTreeNode.add(new BcTreeNode(menuContext));
        }

        // Stopping here means no menu, menu handler or GUI handler is registered, so menuSelected
        // and the person buttons never fire for this module.
        if(!Boolean.valueOf(propValue)) {
            return;
        }

		// The option node goes under the desktop root, with its children added in the order shown.
		BcTreeNode optionTreeNode = new BcTreeNode(menu_option);
		EasyDesktopMenu.getInstance().rootTreeNode.add(optionTreeNode);
		optionTreeNode.add(new BcTreeNode(menu_個人実効線量分布リスト));
		optionTreeNode.add(new BcTreeNode(menu_健診ファイルチェック));
		optionTreeNode.add(new BcTreeNode(menu_健診教育チェック));
		optionTreeNode.add(new BcTreeNode(menu_従事者登録適格者リスト));
		optionTreeNode.add(new BcTreeNode(menu_被ばくサマリCSV作成));
		
		// Registered after the tree is built, so menu clicks reach menuSelected with the contexts
		// created in the constructor.
		EasyDesktopMenu.getInstance().addMeneEventHandler(this);

		PersonGUIEventHandler guiEventHandler = new PersonGUIEventHandler();
		PsniClientModule.getInstance().addGUIEventHandler(guiEventHandler);
		
		EdutClientModule.getInstance().guiEventHandlerList.add(new Z003EdutGuiEventHandler());
	} // start

	
	/**
	 * @see ext.scf8.swg.KswgMeneEventHandler#menuSelected(ext.scf4.model.ScfMenuContext, java.awt.Component)
	 */
	@Override
	public void menuSelected(ScfMenuContext menuContext, Component parentCompo) throws Exception {
		// Menus are matched by identity; a context not created by this module matches no branch
		// and is ignored.
		if(menuContext == menu_健康診断総合判定リスト) {
			new Z003ConditionPanel().showAsDialog(4, EasyDesktop.getInstance().getMainFrame());
		}else if(menuContext == menu_個人実効線量分布リスト) {
			
			Z003ConditionPanel z003ConditionPanel = new Z003ConditionPanel();
			z003ConditionPanel.setTitle(Z003Words.getInstance().個人実効線量分布リスト);
			// A null result means no condition was chosen, and then nothing is sent.
			RdwkWorkerCondition workerCondition =
					z003ConditionPanel.showAsDialog(8, EasyDesktop.getInstance().getMainFrame());
			if (workerCondition != null) {
				// Left empty here, unlike the person-screen reports, which fill personIdList with
				// the selected persons.
				Z003Condition z003Condition = new Z003Condition();
				RmiRequest rmiReq = new RmiRequest();
				rmiReq.setClassName(Z003DoseDistributionMapRMO.class.getName());
				rmiReq.setMethodName("createDoseDistributionMap");
				rmiReq.addData(workerCondition); // 従事者抽出条件
				rmiReq.addData(z003Condition); // 条件
				DcmnDocumentClientHelper documentClientHelper = new DcmnDocumentClientHelper();
				// Here the title gets the in-progress suffix, while Z003GeneralStub passes the
				// plain word.
				documentClientHelper.sendRequestAndLunchExcel(rmiReq, Z003Words.getInstance().個人実効線量分布リスト + "を作成中", EasyDesktop.getInstance().getMainFrame());
			}
		}else if(menuContext == menu_健診ファイルチェック) {
			
			Z003MedicalFileCheckConditionPanel z003MedicalFileCheckConditionPanel = new Z003MedicalFileCheckConditionPanel();
			z003MedicalFileCheckConditionPanel.showAsDialog(EasyDesktop.getInstance().getMainFrame());
			
		}else if(menuContext == menu_健診教育チェック) {

			Z003MedicalLectureCheckConditionPanel z003MedicalLectureCheckConditionPanel = new Z003MedicalLectureCheckConditionPanel();
			z003MedicalLectureCheckConditionPanel.showAsDialog(EasyDesktop.getInstance().getMainFrame());
			
		}else if(menuContext == menu_従事者登録適格者リスト) {
			Z003QualifiedWorkerListPanel z003QualifiedWorkerListPanel = new Z003QualifiedWorkerListPanel();
			// This tool opens as a frame, while the others open as dialogs.
			z003QualifiedWorkerListPanel.showAsFrame();
			
		}else if(menuContext == menu_被ばくサマリCSV作成) {
			Z003DoseSummaryCsvPanel z003DoseSummaryCsvPanel = new Z003DoseSummaryCsvPanel();
			z003DoseSummaryCsvPanel.showAsDialog(EasyDesktop.getInstance().getMainFrame());
		}
	}

	/**
	 * PsniGUIイベントハンドラ
	 *
	 */
	protected class PersonGUIEventHandler implements PsniGuiEventHandler {

		@Override
		public void getMenu01Component(List<Component> componentList, ActionListener actionListener) throws Exception {
			// The panel and buttons are built once and reused; each call wraps the same panel in a
			// new border panel and adds it to the caller's list.
			if(menuPanel == null) {
				menuPanel = new SwgControlPanel();
				menuPanel.setPreferredSize(new Dimension(0, 60));
				
				button1 = new SwgButton(Z003Words.getInstance().実効線量及び等価線量算定記録);
				// Each button gets the listener passed in, and psniActionPerformed tells the
				// buttons apart by event source.
				button1.addActionListener(actionListener);
				menuPanel.add(button1);

				button2 = new SwgButton(Z003Words.getInstance().個人被ばく_健康診断_教育訓練記録);
				button2.addActionListener(actionListener);
				menuPanel.add(button2);

				workerCertificationButton = new SwgButton(Z003Words.getInstance().放射線業務従事者証明書);
				workerCertificationButton.addActionListener(actionListener);
				menuPanel.add(workerCertificationButton);
			}
			
			EasyWords easyWords = EasyWords.getInstance();
			SwgControlBorderPanel controlBorderPanel = new SwgControlBorderPanel("オプションメニュー");
			controlBorderPanel.add(menuPanel);
			componentList.add(controlBorderPanel);

		}

		@Override
		public void releaseComponent(ActionListener actionListener) throws Exception {
			// Removes the listener, empties the panel and drops it, so the next getMenu01Component
			// call builds fresh buttons with the new listener.
			if(menuPanel != null) {
				button1.removeActionListener(actionListener);
				button2.removeActionListener(actionListener);
				workerCertificationButton.removeActionListener(actionListener);
				menuPanel.removeAll();
				menuPanel = null;
			}

		}

		@Override
		public void psniActionPerformed(ActionEvent ev, List<Integer> personIdList, Component parentCompo) throws Exception {
			// The source is compared by reference with the current buttons; each branch opens the
			// condition panel with its own title and integer and passes the selected person ids
			// on.
			if(ev.getSource() == button1) {
				try {
					Z003ConditionPanel z003ConditionPanel = new Z003ConditionPanel();
					z003ConditionPanel.setTitle(Z003Words.getInstance().実効線量及び等価線量算定記録);
					RdwkWorkerCondition workerCondition =
							z003ConditionPanel.showAsDialog(5, parentCompo);
					if (workerCondition != null) {
						Z003Condition z003Condition = new Z003Condition();
						// Copies the persons selected on the person screen; an empty list is
						// passed on as it is.
						z003Condition.personIdList.addAll(personIdList);
						Z003GeneralStub.getInstance().createEvaluationHistory(workerCondition, z003Condition);
					}
				}catch(Exception ex) {
					JOptionPane.showMessageDialog(parentCompo, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
				}
			}else if(ev.getSource() == button2) {
				try {
					Z003ConditionPanel z003ConditionPanel = new Z003ConditionPanel();
					z003ConditionPanel.setTitle(Z003Words.getInstance().個人被ばく_健康診断_教育訓練記録);
					RdwkWorkerCondition workerCondition = z003ConditionPanel.showAsDialog(6, parentCompo);
					if (workerCondition != null) {
						// Logs the enterprise id of the chosen condition at debug level before the
						// request is sent.
						BcLogUtil.debug("workerCondition.enterpriseId="+workerCondition.enterpriseId);
						Z003Condition z003Condition = new Z003Condition();
						z003Condition.personIdList.addAll(personIdList);
						Z003GeneralStub.getInstance().createDoseMedicalEducationHistory(workerCondition, z003Condition);
					}
				}catch(Exception ex) {
					JOptionPane.showMessageDialog(parentCompo, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
				}
			}else if(ev.getSource() == workerCertificationButton) {
				try {
					Z003ConditionPanel z003ConditionPanel = new Z003ConditionPanel();
					z003ConditionPanel.setTitle(Z003Words.getInstance().放射線業務従事者証明書);
					RdwkWorkerCondition workerCondition = z003ConditionPanel.showAsDialog(7, parentCompo);
					if (workerCondition != null) {
						Z003Condition z003Condition = new Z003Condition();
						z003Condition.personIdList.addAll(personIdList);
						Z003GeneralStub.getInstance().createWorkerCertification(workerCondition, z003Condition);
					}
				}catch(Exception ex) {
					JOptionPane.showMessageDialog(parentCompo, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
				}
			}
		}

	}

}
