/*
 * Builds and runs the desktop's navigation: a Swing menu bar (exit, look-and-feel, about, JVM
 * info) and a left-hand tree of ScfMenuContext nodes that opens dialogs, tabs and server calls on
 * double-click. Startup is expected to call createMenuBar, createMenuModel and createMenuView on
 * the single shared instance. createMenuModel fills rootTreeNode from the current user's authority
 * and the application's runMode. createMenuView wraps that node in the tree and installs the bar
 * on the main frame. A double-click goes through mouseEvnetClicked to every menuSelected_* method
 * in turn and then to any registered KswgMeneEventHandler. Each branch matches its menu by object
 * identity, so the ScfMenuContext instances held in the fields are the keys shared by
 * tree-building and dispatch.
 */
package ext.module.easy.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.runtime.BcRuntimeContext;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.FxPlatform;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgMenu;
import ext.lib.swg.SwgMenuBar;
import ext.lib.swg.SwgMenuItem;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgTreeView;
import ext.lib.swg.lookAndFeel.SwgLafMenu;
import ext.lib.tree.BcTreeNode;
import ext.libx.business.general.BsnGeneralWords;
import ext.libx.swg.SwgxDesktopBase;
import ext.module.dcmn.common.DcmnWords;
import ext.module.dcmn.swg.DcmnDocumentTemplateListPanel;
import ext.module.easy.rmo.EasyTestRMO;
import ext.module.edut.common.EdutWords;
import ext.module.edut.swg.EdutAttendanceListConditionPanel;
import ext.module.edut.swg.EdutCurriculumMasterPanel;
import ext.module.edut.swg.EdutLectureClassMasterPanel;
import ext.module.edut.swg.EdutLectureListConditionPanel;
import ext.module.edut.swg.EdutLecturePanel;
import ext.module.entp.common.EntpWords;
import ext.module.entp.swg.EntpEnterpriseListPanel;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.swg.GrpmGroupTreePanel;
import ext.module.impt.common.ImptWords;
import ext.module.impt.swg.ImptDefileIndexListPanel;
import ext.module.impt.swg.ImptImportContextListPanel;
import ext.module.impt.swg.ImptImportPanel;
import ext.module.mdcu.common.MdcuWords;
import ext.module.mdcu.swg.MdcuInterviewMasterPanel;
import ext.module.mdcu.swg.MdcuMedicalCheckupConditionPanel;
import ext.module.mdcu.swg.MdcuMedicalCheckupPanel;
import ext.module.mdcu.swg.MdcuOmissionReasonMasterPanel;
import ext.module.ncim.common.NcimWords;
import ext.module.ncim.swg.NcimNuclearMasterPanel;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniAuthority;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.rmo.PsniPersonListRMO;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniAuthorityListPanel;
import ext.module.psni.swg.PsniPersonBasicEditPanel;
import ext.module.psni.swg.PsniPersonConditionPanel;
import ext.module.psni.swg.PsniPersonListConditionPanel;
import ext.module.psni.swg.PsniPersonListPanel;
import ext.module.psni.swg.PsniPersonMargePanel;
import ext.module.psni.swg.PsniPersonPanel;
import ext.module.psni.swg.PsniSetPasswordDialog;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexDoseCondition;
import ext.module.rdex.rmo.RdexMeasurementListRMO;
import ext.module.rdex.rmo.RdexMeasurementRMO;
import ext.module.rdex.swg.RdexDosimeterTypeListPanel;
import ext.module.rdex.swg.RdexEvaluationConditionPanel;
import ext.module.rdex.swg.RdexExposureListPanel;
import ext.module.rdex.swg.RdexMeasurementConditionPanel;
import ext.module.rdex.swg.RdexPersonalDosimeterListConditionPanel;
import ext.module.rdex.swg.RdexStatisticsConditionPanel;
import ext.module.rdwk.common.RdwkWords;
import ext.module.rdwk.swg.RdwkItemListPanel;
import ext.module.rdwk.swg.RdwkWorkerListConditionPanel;
import ext.module.rsmn.fx.RsmnMonitorPane;
import ext.module.scrp.fx.ScrpScriptTablePane;
import ext.module.scrp.stub.ScrpScriptStub;
import ext.scf.client.ScfClientContainer;
import ext.scf.stub.ScfSystemStub;
import ext.scf3.stub.ScfDatabaseStub;
import ext.scf4.model.ScfMenuContext;
import ext.scf4.swg.HswgProcessingPane;
import ext.scf5.swg.IswgSharePropertyPanel;
import ext.scf6.swg.JswgJvmInformationPanel;
import ext.scf8.swg.KswgMeneEventHandler;
import ext.scf8.swg.KswgQueryColumnListPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import nlc.lib.tree.LbTreeModel;
import nlc.module.rdex.common.RdexWords2;

/**
 * One lazily created instance owns the menu bar, the menu tree and every ScfMenuContext key. The
 * menu_* fields near the end are initialised when the instance is constructed, before any method
 * here runs, so the Words singletons they read from must be usable at that point.
 */
public class EasyDesktopMenu {

	/**
	 * Set once by getInstance and returned on every later call.
	 */
	private static EasyDesktopMenu instance;

	/**
	 * Holds the file, display and help menus. createMenuBar fills it and createMenuView places it
	 * at the top of the main frame.
	 */
	SwgMenuBar menuBar = new SwgMenuBar();
	SwgMenu fileMenu = new SwgMenu(BcWords.getInstance().file);

	SwgMenuItem exitMenuItem = new SwgMenuItem(BcWords.getInstance().exit);

	SwgMenu displayMenu = new SwgMenu(BcWords.getInstance().display);
	/**
	 * Null until createMenuBar assigns the menu that SwgLafMenu builds from displayMenu.
	 */
	SwgMenu lookAndFeelMenu;

	/**
	 * Attached to menuBar while the fields are being initialised. createMenuBar adds it again
	 * after fileMenu and displayMenu.
	 */
	SwgMenu helpMenu = (SwgMenu)menuBar.add(new SwgMenu(BcWords.getInstance().help));

	SwgMenuItem aboutAppMenuItem = new SwgMenuItem(BcWords.getInstance().aboutThisSoftware, new ImageIcon(AwtImageHelper.getImage_icon("z_about16.gif")));
	SwgMenuItem jvmInfoMenuItem = new SwgMenuItem(BcWords.getInstance().javaRuntimeEnvironment, new ImageIcon(AwtImageHelper.getImage_icon("z_java16.gif")));


	/**
	 * Shared by the exit, about and JVM-info items. Exceptions from actionEvent are only logged
	 * here, with no dialog, unlike the tree path through mouseEvnetClicked.
	 */
	public final ActionListener actionListener = new ActionListener(){
		@Override
		public void actionPerformed(ActionEvent ev) {
			try{
				actionEvent(ev);
			} catch(Exception ex){
				BcLogUtil.error(ex);
			}
		}
	};

	/**
	 * Root of the navigation tree. createMenuModel appends the section nodes to it, and
	 * createMenuView hands it to the tree model.
	 */
	public BcTreeNode rootTreeNode = new BcTreeNode(new ScfMenuContext(BcWords.getInstance().menu));
	public SwgTreeView treeView;
	/**
	 * Overwritten on every double-click with the path under the pointer. It may be null when the
	 * click missed every row.
	 */
	TreePath selectedTreePath;

	/**
	 * Extra listeners added through addMeneEventHandler. They are told about every double-clicked
	 * menu after the built-in menuSelected_* methods have run.
	 */
	List<KswgMeneEventHandler> meneEventHandlerList = new ArrayList<KswgMeneEventHandler>();


	public EasyDesktopMenu() throws Exception {
	}

	/**
	 * Uses check, lock on the class, check again: the first caller that finds no instance creates
	 * one under the lock, and a caller that was waiting on the lock sees it already set and reuses
	 * it.
	 */
	public static EasyDesktopMenu getInstance() throws Exception {
		if(instance == null) {
			synchronized(EasyDesktopMenu.class) {
				if(instance == null) {
					instance = new EasyDesktopMenu();
				}
			}
		}

		return instance;
	}


	/**
	 * Needs EasyDesktop's main frame to exist, because the look-and-feel menu is built against its
	 * root pane. Each call adds the same action listener to the three items again, so it is meant
	 * to run once.
	 */
	public void createMenuBar() throws Exception {
		// Only the 24-pixel height is used in practice. createMenuView adds the bar at
		// BorderLayout.NORTH, and that region stretches its component to the full width.
		menuBar.setPreferredSize(new Dimension(10, 24));

		menuBar.add(fileMenu);

		exitMenuItem.addActionListener(actionListener);
		fileMenu.add(exitMenuItem);

		menuBar.add(displayMenu);
		
		SwgLafMenu swgLafMenu = new SwgLafMenu();
		
		// The root pane is passed so the look-and-feel menu can act on the main frame's component
		// tree. The returned menu is kept in lookAndFeelMenu.
		lookAndFeelMenu = swgLafMenu.createMenu(displayMenu, EasyDesktop.getInstance().getMainFrame().getRootPane());

		menuBar.add(helpMenu);

		aboutAppMenuItem.addActionListener(actionListener);
		helpMenu.add(aboutAppMenuItem);

		jvmInfoMenuItem.addActionListener(actionListener);
		helpMenu.add(jvmInfoMenuItem);

	}

	/**
	 * Chooses the action by comparing the event source with the three item fields by identity. A
	 * source that matches none of them is ignored.
	 */
	protected void actionEvent(ActionEvent ev) throws Exception {
		if(ev.getSource() == exitMenuItem) {
			EasyDesktop.getInstance().confirmExit();
		} else if(ev.getSource() == aboutAppMenuItem) {
			// The about panel and the JVM information dialog are owned by SwgxDesktopBase's main
			// frame, not by EasyDesktop's frame as the tree actions are.
			new EasyAboutPanel().showAsDialog(SwgxDesktopBase.getInstance().getMainFrame());
		} else if(ev.getSource() == jvmInfoMenuItem) {
			JswgJvmInformationPanel jvmInformationPanel = new JswgJvmInformationPanel();
			BcRuntimeContext runtimeContext = AfbApplication.getInstance().getRuntimeContext();
			jvmInformationPanel.showAsDialog(SwgxDesktopBase.getInstance().getMainFrame(), runtimeContext);
		}
	}


	/**
	 * Fills rootTreeNode in a fixed order. Sections 10 to 50 are always added. Import, master and
	 * maintenance sections are added when the user is admin or the matching authority property
	 * parses as true. Template management is added for admins or when runMode is 1, and the SE/SC
	 * section only when runMode is 1. Example: a non-admin whose PMK_importMenu is "true", with
	 * the other two flags missing and runMode 0, gets sections 10 to 50 plus the import section.
	 */
	public void createMenuModel() throws Exception {
		AfbApplication application = AfbApplication.getInstance();
		AfbApplicationContext applicationContext = application.getApplicationContext();
		// The authority is read once here for all section checks. createMenu_10 reads it again for
		// its own per-item checks.
		PsniAuthority authority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority();

		createMenu_10(rootTreeNode);

		createMenu_20(rootTreeNode);
		createMenu_30(rootTreeNode);
		createMenu_40(rootTreeNode);
		createMenu_50(rootTreeNode);

		boolean hasAuthority;
		// Boolean.parseBoolean returns true only for "true" in any letter case. A missing property
		// (null) or a value such as "1" or "yes" gives false, so without admin rights the section
		// stays hidden.
		hasAuthority = authority.isUserAdmin || Boolean.parseBoolean(authority.intProps.get(PsniConstants.PMK_importMenu));
		if(hasAuthority){
			createMenu_70(rootTreeNode);
		}

		hasAuthority = authority.isUserAdmin || Boolean.parseBoolean(authority.intProps.get(PsniConstants.PMK_masterTableMenu));
		if(hasAuthority){
			createMenu_80(rootTreeNode);
		}

		hasAuthority = authority.isUserAdmin || Boolean.parseBoolean(authority.intProps.get(PsniConstants.PMK_maintenanceMenu));
		if(hasAuthority){
			createMenu_90(rootTreeNode);

		}

		// The template section's gate is an OR of admin rights and runMode 1. The SE/SC section
		// below ignores admin rights and depends on runMode alone.
		if(authority.isUserAdmin || applicationContext.runMode == 1){
			createMenu_kldm(rootTreeNode);
		}

		if(applicationContext.runMode == 1){
			createMenu_91(rootTreeNode);
		}
	}

	/**
	 * Must run after createMenuModel, because the tree model is built over rootTreeNode as it
	 * stands at this point. It also sets treeView, which mouseEvnetClicked2 reads, so clicks are
	 * only handled after this call.
	 */
	public void createMenuView() throws Exception {
		LbTreeModel treeModel = new LbTreeModel(rootTreeNode);
		treeView = new SwgTreeView(treeModel);
		// Every click on the tree goes through mouseEvnetClicked, which shows a dialog for any
		// exception. The double-click filter is applied later, in mouseEvnetClicked2.
		treeView.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent ev) {
				mouseEvnetClicked(ev);
			}
		});
		JScrollPane treeScrollPane = new JScrollPane(treeView);
		// The left pane's layout is replaced with BorderLayout so that the scroll pane added at
		// "Center" fills the whole pane.
		EasyDesktop.getInstance().leftPane.setLayout(new BorderLayout());
		EasyDesktop.getInstance().leftPane.add(treeScrollPane, "Center");

		// フレームにメニューバーを表示させる。
		JFrame frame = EasyDesktop.getInstance().getMainFrame();
		AfbApplicationContext applicationContext = AfbApplication.getInstance().getApplicationContext();
		// Builds the title from the application context. With appName "App" and version "2.1" the
		// frame reads "App Ver.2.1".
		String tile = applicationContext.appName + " Ver." + applicationContext.version;
		frame.setTitle(tile);
		// Puts the menu bar built by createMenuBar into the content pane's NORTH region rather
		// than setting it as the frame's JMenuBar.
		frame.getContentPane().add(menuBar, BorderLayout.NORTH);
		frame.setIconImage(AwtImageHelper.getWindowIconImage());
	}

	/**
	 * Adds the person section. The person list entry is always present. Adding, deleting and
	 * joining people require admin rights or a PMK_PERSON_UPDATE property that parses as true.
	 */
	protected void createMenu_10(BcTreeNode rootNode) throws Exception {
		PsniAuthority authority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority();
		boolean hasAuthority = authority.isUserAdmin || Boolean.parseBoolean(authority.intProps.get(PsniConstants.PMK_PERSON_UPDATE));

		BcTreeNode treeNode_01 = new BcTreeNode(menu_01);
		rootNode.add(treeNode_01);

		// The children keep this order: add, list, delete, join. The list entry sits second
		// whenever the others are present.
		if( hasAuthority ) treeNode_01.add(new BcTreeNode(menu_01_01));
		treeNode_01.add(new BcTreeNode(menu_01_02));
		if( hasAuthority ) treeNode_01.add(new BcTreeNode(menu_01_11));
		if( hasAuthority ) treeNode_01.add(new BcTreeNode(menu_01_12));
	}

	/**
	 * Does not check authority itself. Restricted actions can only be reached if createMenu_10 put
	 * their nodes in the tree.
	 */
	public void menuSelected_10(ScfMenuContext menuContext, Component parentCompo) throws Exception {
		if (menuContext == menu_01_01) {
			PsniPersonBasicEditPanel personBasicEditPanel = new PsniPersonBasicEditPanel();
			// A null result, for example when the edit dialog is closed without saving, ends the
			// action. Otherwise the new person is opened in PsniPersonPanel by its data id.
			PsniPersonBasic personBasic = personBasicEditPanel.showAsDialog(null, parentCompo);
			if(personBasic != null){
				PsniPersonPanel personPanel = new PsniPersonPanel();
				personPanel.showAsDialog(personBasic.getDataId(), parentCompo);
			}

		} else if (menuContext == menu_01_02) {
			PsniPersonConditionPanel personConditionPanel = new PsniPersonConditionPanel();
			// setMode(null) is applied to the condition panel before it is embedded in the list
			// condition dialog.
			personConditionPanel.setMode(null);
			PsniPersonListConditionPanel personListConditionPanel = new PsniPersonListConditionPanel();
			// The dialog returns null when cancelled, and then nothing is loaded. There is no
			// exsist check, so each confirmed search builds a new list panel and passes it to
			// addToTab.
			PsniPersonCondition personCondition = personListConditionPanel.showAsDialog(menuContext.getMenuName(), personConditionPanel, EasyDesktop.getInstance().getMainFrame());
			if(personCondition != null){
				// Asks the server to run PsniPersonListRMO.personList with the chosen condition as
				// its only data item. The list panel runs the request through doLoad before its
				// tab is added.
				RmiRequest rmiReq = new RmiRequest();
				rmiReq.setClassName(PsniPersonListRMO.class.getName());
				rmiReq.setMethodName("personList");
				rmiReq.addData(personCondition);

				PsniPersonListPanel personListPanel = new PsniPersonListPanel();
				personListPanel.doLoad(rmiReq);
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), personListPanel);
			}

		} else if (menuContext == menu_01_11) {
			// Both delete and join open PsniPersonMargePanel. The integer passed to showAsDialog,
			// 1 here and 2 below, is the only thing that tells them apart.
			PsniPersonMargePanel personMargePanel = new PsniPersonMargePanel();
			personMargePanel.showAsDialog(1, parentCompo);
		} else if (menuContext == menu_01_12) {
			PsniPersonMargePanel personMargePanel = new PsniPersonMargePanel();
			personMargePanel.showAsDialog(2, parentCompo);
		}
	}

	/**
	 * Adds the worker section with two list entries. Each entry's ScfMenuContext carries a menu id
	 * as well as a name.
	 */
	protected void createMenu_20(BcTreeNode rootNode) throws Exception {
		BcTreeNode treeNode_20 = new BcTreeNode(menu_20);
		rootNode.add(treeNode_20);
		treeNode_20.add(new BcTreeNode(menu_20_01));
		treeNode_20.add(new BcTreeNode(menu_20_02));
	}

	/**
	 * Both entries follow the same steps: the menu id is registered with addTask, then the same
	 * worker condition dialog opens with that entry's id and name. Only the id and name passed in
	 * differ.
	 */
	public void menuSelected_20(ScfMenuContext menuContext, Component parentCompo) throws Exception {
		if (menuContext == menu_20_01) {
			AfbApplication.getInstance().addTask(menuContext.getMenuId());
			RdwkWorkerListConditionPanel workerListConditionPanel = new RdwkWorkerListConditionPanel();
			workerListConditionPanel.showAsDialog(parentCompo, menuContext.getMenuId(), menuContext.getMenuName());
		} else if (menuContext == menu_20_02) {
			AfbApplication.getInstance().addTask(menuContext.getMenuId());
			RdwkWorkerListConditionPanel workerListConditionPanel = new RdwkWorkerListConditionPanel();
			workerListConditionPanel.showAsDialog(parentCompo, menuContext.getMenuId(), menuContext.getMenuName());
		}
	}


	/**
	 * Adds five exposure entries in this order: 30_01, 30_02, 30_03, 30_04, 30_09.
	 */
	protected void createMenu_30(BcTreeNode rootNode) throws Exception {
		BcTreeNode treeNode_30 = new BcTreeNode(menu_30);
		rootNode.add(treeNode_30);
		treeNode_30.add(new BcTreeNode(menu_30_01));
		treeNode_30.add(new BcTreeNode(menu_30_02));
		treeNode_30.add(new BcTreeNode(menu_30_03));
		treeNode_30.add(new BcTreeNode(menu_30_04));
		treeNode_30.add(new BcTreeNode(menu_30_09));
		BcTreeNode treeNode_30_05 = new BcTreeNode(menu_30_05);
		treeNode_30.add(treeNode_30_05);
		treeNode_30_05.add(new BcTreeNode(menu_30_05_01));
		treeNode_30.add(new BcTreeNode(menu_30_06));
	}

	/**
	 * 30_02 and 30_04 share one branch and differ only by the id and name passed to the condition
	 * dialog. The statistics branch (30_05_01) and the confirm-data branch (30_06) are reached
	 * only if a node holding those contexts is in the tree.
	 */
	public void menuSelected_30(ScfMenuContext menuContext, Component parentCompo) throws Exception {
		if (menuContext == menu_30_01) {
			AfbApplication.getInstance().addTask(menuContext.getMenuId());
			RdexPersonalDosimeterListConditionPanel personalDosimeterListConditionPanel = new RdexPersonalDosimeterListConditionPanel();
			personalDosimeterListConditionPanel.showAsDialog(EasyDesktop.getInstance().getMainFrame(), menuContext.getMenuId(), menuContext.getMenuName());

		} else if (menuContext == menu_30_02 || menuContext == menu_30_04) {
			RdexMeasurementConditionPanel measurementListConditionPanel = new RdexMeasurementConditionPanel();
			// The condition dialog returns a ready RmiRequest, or null when the user cancels. The
			// exposure list panel is created and added as a tab only for a non-null request.
			RmiRequest rmiReq = measurementListConditionPanel.showAsDialog(menuContext.getMenuId(), menuContext.getMenuName(), parentCompo);
			if(rmiReq != null){
				RdexExposureListPanel exposureListPanel = new RdexExposureListPanel();
				exposureListPanel.init(menuContext.getMenuId(), null);
				exposureListPanel.doLoad(rmiReq);
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), exposureListPanel);
			}
		} else if (menuContext == menu_30_09) {
			// The tab title doubles as the duplicate key: if a component with this menu name
			// already exists, nothing is built. The same test guards every single-instance tab in
			// this class.
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				PsniPersonCondition personCondition = new PsniPersonCondition();

				// No condition dialog is shown here. The request uses an empty person condition
				// and a dose condition fixed to listMode 2 with isInperfect set.
				RdexDoseCondition doseCondition = new RdexDoseCondition();
				doseCondition.listMode = 2;
				doseCondition.isInperfect = true;

				RmiRequest rmiReq = new RmiRequest();
				rmiReq.setClassName(RdexMeasurementListRMO.class.getName());
				rmiReq.setMethodName("measurementList");
				rmiReq.addData(personCondition);
				rmiReq.addData(doseCondition);

				// As the other exposure lists, the tab is added while it loads: the load's events
				// come on this (the event) thread, so waiting here for its end would never end.
				RdexExposureListPanel exposureListPanel = new RdexExposureListPanel();
				exposureListPanel.init(menuContext.getMenuId(), null);
				exposureListPanel.doLoad(rmiReq);
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), exposureListPanel);
			}
		} else if (menuContext == menu_30_03) {
			RdexEvaluationConditionPanel evaluationConditionPanel = new RdexEvaluationConditionPanel();
			// Same flow as the measurement list, but the request comes from the evaluation
			// condition dialog.
			RmiRequest rmiReq = evaluationConditionPanel.showAsDialog(menuContext.getMenuId(), menuContext.getMenuName(), parentCompo);
			if(rmiReq != null){
				RdexExposureListPanel exposureListPanel = new RdexExposureListPanel();
				exposureListPanel.init(menuContext.getMenuId(), null);
				exposureListPanel.doLoad(rmiReq);
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), exposureListPanel);
			}
		} else if (menuContext == menu_30_05_01) {
			RdexStatisticsConditionPanel statisticsConditionPanel = new RdexStatisticsConditionPanel();
			// Whatever the statistics condition dialog does with its selection stays inside that
			// dialog. This method only opens it.
			statisticsConditionPanel.showAsDialog(menuContext.getMenuId(), menuContext.getMenuName(), parentCompo);
		} else if (menuContext == menu_30_06) {
			// Invokes RdexMeasurementRMO.createConfirmData directly through the client agent, with
			// no confirmation and no data items. The result is not used.
			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(RdexMeasurementRMO.class.getName());
			rmiReq.setMethodName("createConfirmData");
			ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		}
	}

	/**
	 * Adds seven health-check entries. Six of them (40_02 to 40_07) carry menu ids.
	 */
	protected void createMenu_40(BcTreeNode rootNode) throws Exception {
		BcTreeNode treeNode_40 = new BcTreeNode(menu_40);
		rootNode.add(treeNode_40);
		treeNode_40.add(new BcTreeNode(menu_40_01));
		treeNode_40.add(new BcTreeNode(menu_40_02));
		treeNode_40.add(new BcTreeNode(menu_40_03));
		treeNode_40.add(new BcTreeNode(menu_40_04));
		treeNode_40.add(new BcTreeNode(menu_40_05));
		treeNode_40.add(new BcTreeNode(menu_40_06));
		treeNode_40.add(new BcTreeNode(menu_40_07));
	}

	/**
	 * Entry 40_01 opens an empty checkup form. Every other entry opens the same condition dialog,
	 * told apart only by the menu id and name passed to it.
	 */
	public void menuSelected_40(ScfMenuContext menuContext, Component parentCompo) throws Exception {
		if (menuContext == menu_40_01) {
			// The fixed arguments 51 and the row of -1 values, with a null in the seventh place,
			// are passed as given to MdcuMedicalCheckupPanel.
			new MdcuMedicalCheckupPanel().showAsDialog(51, -1, -1, -1, -1, -1, null, parentCompo);
		} else if (menuContext == menu_40_02) {
			new MdcuMedicalCheckupConditionPanel().showAsDialog(menuContext.getMenuId(), menuContext.getMenuName(), parentCompo);
		} else if (menuContext == menu_40_03) {
			new MdcuMedicalCheckupConditionPanel().showAsDialog(menuContext.getMenuId(), menuContext.getMenuName(), parentCompo);
		} else if (menuContext == menu_40_04) {
			new MdcuMedicalCheckupConditionPanel().showAsDialog(menuContext.getMenuId(), menuContext.getMenuName(), parentCompo);
		} else if (menuContext == menu_40_05) {
			new MdcuMedicalCheckupConditionPanel().showAsDialog(menuContext.getMenuId(), menuContext.getMenuName(), parentCompo);
		} else if (menuContext == menu_40_06) {
			new MdcuMedicalCheckupConditionPanel().showAsDialog(menuContext.getMenuId(), menuContext.getMenuName(), parentCompo);
		} else if (menuContext == menu_40_07) {
			new MdcuMedicalCheckupConditionPanel().showAsDialog(menuContext.getMenuId(), menuContext.getMenuName(), parentCompo);
		}
	}

	/**
	 * Adds the training section. Its add, list and attendance entries are dispatched by
	 * menuSelected_50.
	 */
	protected void createMenu_50(BcTreeNode rootNode) throws Exception {
		BcTreeNode treeNode_50 = new BcTreeNode(menu_50);
		rootNode.add(treeNode_50);
		treeNode_50.add(new BcTreeNode(menu_50_01));
		treeNode_50.add(new BcTreeNode(menu_50_02));
		treeNode_50.add(new BcTreeNode(menu_50_03));
	}

	protected void menuSelected_50(ScfMenuContext menuContext, Component parentCompo) throws Exception {
		if (menuContext == menu_50_01) {
			EdutLecturePanel lecturePanel = new EdutLecturePanel();
			// Opens the lecture dialog with -1 for the lecture and the main frame as owner. The
			// parentCompo argument is not used in this branch.
			lecturePanel.showAsDialog(-1, EasyDesktop.getInstance().getMainFrame());
		} else if (menuContext == menu_50_02) {
			EdutLectureListConditionPanel lectureListConditionPanel = new EdutLectureListConditionPanel();
			lectureListConditionPanel.showAsDialog(parentCompo, menuContext.getMenuId(), menuContext.getMenuName());
		} else if (menuContext == menu_50_03) {
			EdutAttendanceListConditionPanel attendLectureListConditionPanel = new EdutAttendanceListConditionPanel();
			attendLectureListConditionPanel.showAsDialog(parentCompo, menuContext.getMenuId(), menuContext.getMenuName());
		}
	}

	/**
	 * Adds the import section, which createMenuModel includes only for admins or users whose
	 * PMK_importMenu parses as true.
	 */
	protected void createMenu_70(BcTreeNode rootNode) throws Exception {
		BcTreeNode treeNode_impt = new BcTreeNode(menu_データ取込);
		rootNode.add(treeNode_impt);
		treeNode_impt.add(new BcTreeNode(menu_データ取込指示定義リスト));
		treeNode_impt.add(new BcTreeNode(menu_データ取込履歴));
		treeNode_impt.add(new BcTreeNode(menu_データ取込指示));
	}

	/**
	 * The definition-list and history entries open as single-instance tabs keyed by menu name. The
	 * import-instruction entry opens a dialog each time it is selected.
	 */
	public void menuSelected_70(ScfMenuContext menuContext, Component parentCompo) throws Exception {
		if (menuContext == menu_データ取込指示定義リスト) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				ImptDefileIndexListPanel defileListPanel = new ImptDefileIndexListPanel();
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), defileListPanel);
			}
		} else if (menuContext == menu_データ取込履歴) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				ImptImportContextListPanel importContextListPanel = new ImptImportContextListPanel();
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), importContextListPanel);
			}
		} else if (menuContext == menu_データ取込指示) {
			ImptImportPanel importPanel = new ImptImportPanel();
			// ImptImportPanel receives the constant 11 together with the owner component.
			importPanel.showAsDialog(11, parentCompo);
		}
	}

	/**
	 * Builds one ScfMenuContext per entry of GrpmConstants.groupClassIdArray, then the master node
	 * with the enterprise master first, the group masters next in array order, and the fixed
	 * masters last.
	 */
	protected void createMenu_80(BcTreeNode rootNode) throws Exception {
		// Sizing menu_groups to the array keeps index i of menu_groups paired with index i of
		// groupClassIdArray. menuSelected_80 relies on this pairing.
		menu_groups = new ScfMenuContext[GrpmConstants.groupClassIdArray.length];
		for (int i = 0; i < GrpmConstants.groupClassIdArray.length; i++) {
			int groupClassId = GrpmConstants.groupClassIdArray[i];
			// Each group label is the group-class name followed by "マスタ". Calling this method
			// again replaces every group context, so nodes left from an earlier call would no
			// longer match menuSelected_80.
			menu_groups[i] = new ScfMenuContext(
							GrpmWords.getInstance().getGroupClassName(groupClassId) + "マスタ");
		}

		BcTreeNode treeNode_masterMenu = new BcTreeNode(menu_master);
		rootNode.add(treeNode_masterMenu);
		treeNode_masterMenu.add(new BcTreeNode(menu_事業所マスタ));
		for (int i = 0; i < menu_groups.length; i++) {
			treeNode_masterMenu.add(new BcTreeNode(menu_groups[i]));
		}
		treeNode_masterMenu.add(new BcTreeNode(menu_身分マスタ));
		treeNode_masterMenu.add(new BcTreeNode(menu_役職マスタ));
		treeNode_masterMenu.add(new BcTreeNode(menu_職種マスタ));
		treeNode_masterMenu.add(new BcTreeNode(menu_業務マスタ));
		treeNode_masterMenu.add(new BcTreeNode(menu_核種マスタ));
		treeNode_masterMenu.add(new BcTreeNode(menu_対象法令));
		treeNode_masterMenu.add(new BcTreeNode(menu_作業場所));
		treeNode_masterMenu.add(new BcTreeNode(menu_作業内容));
		treeNode_masterMenu.add(new BcTreeNode(menu_使用核種));
		treeNode_masterMenu.add(new BcTreeNode(menu_他機関));
		treeNode_masterMenu.add(new BcTreeNode(menu_線量計種別マスタ));
		treeNode_masterMenu.add(new BcTreeNode(menu_細胞組織マスタ));
		treeNode_masterMenu.add(new BcTreeNode(menu_摂取経路マスタ));
		treeNode_masterMenu.add(new BcTreeNode(menu_測定方法マスタ));
		treeNode_masterMenu.add(new BcTreeNode(menu_測定機器マスタ));
		treeNode_masterMenu.add(new BcTreeNode(menu_省略理由マスタ));
		treeNode_masterMenu.add(new BcTreeNode(menu_問診マスタ));
		treeNode_masterMenu.add(new BcTreeNode(menu_講習会種別マスタ));
		treeNode_masterMenu.add(new BcTreeNode(menu_講習科目マスタ));
		treeNode_masterMenu.add(new BcTreeNode(menu_教材マスタ));
		treeNode_masterMenu.add(new BcTreeNode(menu_講師マスタ));
		treeNode_masterMenu.add(new BcTreeNode(menu_ライセンスマスタ));
	}

	/**
	 * Stays null until createMenu_80 runs. menuSelected_80 checks for null so that group matching
	 * is skipped for users without the master section.
	 */
	ScfMenuContext menu_groups[] = null;
	
	/**
	 * First tries the group entries, then one chain of identity checks for the fixed masters. Most
	 * fixed masters open at most one tab per menu name. The group entries open a fresh dialog each
	 * time.
	 */
	protected void menuSelected_80(ScfMenuContext menuContext, Component parentCompo) throws Exception {
		if(menu_groups != null){
			for (int i = 0; i < menu_groups.length; i++) {
				// The match index chooses the group class id. For example, if groupClassIdArray
				// were {4, 9} and the second group entry were clicked, i is 1 and
				// GrpmGroupTreePanel is shown with groupClassId 9. The loop does not stop at a
				// match, but each context is a distinct object, so at most one index matches.
				if(menuContext == menu_groups[i]){
					int groupClassId = GrpmConstants.groupClassIdArray[i];
					GrpmGroupTreePanel groupTreePanel = new GrpmGroupTreePanel();
					groupTreePanel.showAsDialog(11, groupClassId, -1, parentCompo);
				}
			}
		}

		// The group loop has no else link to this chain, so a group entry falls through and is
		// also compared here. It matches nothing.
		if(menuContext == menu_事業所マスタ){
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				EntpEnterpriseListPanel enterpriseListPanel = new EntpEnterpriseListPanel();
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), enterpriseListPanel);
			}
		}else if(menuContext == menu_身分マスタ) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				EasyGeneralMaterListPanel generalMaterListPanel = new EasyGeneralMaterListPanel();
				// EasyGeneralMaterListPanel serves many masters. The table name set here is the
				// only thing that sets one apart, and it is set before getLoadRequest builds the
				// request passed to doLoad.
				generalMaterListPanel.setTableName("psni_social_position");
				generalMaterListPanel.doLoad(generalMaterListPanel.getLoadRequest());
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), generalMaterListPanel);
			}
		} else if(menuContext == menu_役職マスタ) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				EasyGeneralMaterListPanel generalMaterListPanel = new EasyGeneralMaterListPanel();
				generalMaterListPanel.setTableName("psni_position");
				generalMaterListPanel.doLoad(generalMaterListPanel.getLoadRequest());
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), generalMaterListPanel);
			}
		} else if (menuContext == menu_職種マスタ) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				EasyGeneralMaterListPanel generalMaterListPanel = new EasyGeneralMaterListPanel();
				generalMaterListPanel.setTableName("psni_job_type");
				generalMaterListPanel.doLoad(generalMaterListPanel.getLoadRequest());
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), generalMaterListPanel);
			}
		} else if (menuContext == menu_業務マスタ) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				EasyGeneralMaterListPanel generalMaterListPanel = new EasyGeneralMaterListPanel();
				generalMaterListPanel.setTableName("psni_occcupation");
				generalMaterListPanel.doLoad(generalMaterListPanel.getLoadRequest());
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), generalMaterListPanel);
			}
		} else if (menuContext == menu_核種マスタ) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				NcimNuclearMasterPanel masterPanel = new NcimNuclearMasterPanel();
				masterPanel.setTitle(menuContext.getMenuName());
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), masterPanel);
			}
		} else if (menuContext == menu_対象法令) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				// The integer passed to RdwkItemListPanel is the same index that built this
				// entry's label through RdwkWords.getItemName. Here 0 pairs with menu_対象法令, and 1
				// to 4 below pair with the next four item masters.
				RdwkItemListPanel itemListPanel = new RdwkItemListPanel(0);
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), itemListPanel);
			}
		} else if (menuContext == menu_作業場所) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				RdwkItemListPanel itemListPanel = new RdwkItemListPanel(1);
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), itemListPanel);
			}
		} else if (menuContext == menu_作業内容) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				RdwkItemListPanel itemListPanel = new RdwkItemListPanel(2);
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), itemListPanel);
			}
		} else if (menuContext == menu_使用核種) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				RdwkItemListPanel itemListPanel = new RdwkItemListPanel(3);
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), itemListPanel);
			}
		} else if (menuContext == menu_他機関) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				RdwkItemListPanel itemListPanel = new RdwkItemListPanel(4);
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), itemListPanel);
			}
		} else if (menuContext == menu_線量計種別マスタ) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				RdexDosimeterTypeListPanel dosimeterTypeListPanel = new RdexDosimeterTypeListPanel();
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), dosimeterTypeListPanel);
			}
		} else if (menuContext == menu_細胞組織マスタ) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				EasyGeneralMaterListPanel generalMaterListPanel = new EasyGeneralMaterListPanel();
				generalMaterListPanel.setTableName("rdex_cell_organization");
				generalMaterListPanel.doLoad(generalMaterListPanel.getLoadRequest());
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), generalMaterListPanel);
			}
		} else if (menuContext == menu_摂取経路マスタ) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				EasyGeneralMaterListPanel generalMaterListPanel = new EasyGeneralMaterListPanel();
				generalMaterListPanel.setTableName("rdex_intake_course");
				generalMaterListPanel.doLoad(generalMaterListPanel.getLoadRequest());
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), generalMaterListPanel);
			}
		} else if (menuContext == menu_測定方法マスタ) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				EasyGeneralMaterListPanel generalMaterListPanel = new EasyGeneralMaterListPanel();
				generalMaterListPanel.setTableName("rdex_method");
				generalMaterListPanel.doLoad(generalMaterListPanel.getLoadRequest());
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), generalMaterListPanel);
			}
		} else if (menuContext == menu_測定機器マスタ) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				EasyGeneralMaterListPanel generalMaterListPanel = new EasyGeneralMaterListPanel();
				generalMaterListPanel.setTableName("rdex_tool");
				generalMaterListPanel.doLoad(generalMaterListPanel.getLoadRequest());
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), generalMaterListPanel);
			}
		
		} else if (menuContext == menu_省略理由マスタ) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				MdcuOmissionReasonMasterPanel masterPanel = new MdcuOmissionReasonMasterPanel();
				masterPanel.setTitle(menuContext.getMenuName());
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), masterPanel);
			}
		} else if (menuContext == menu_問診マスタ) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				MdcuInterviewMasterPanel masterPanel = new MdcuInterviewMasterPanel();
				masterPanel.setTitle(menuContext.getMenuName());
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), masterPanel);
			}
		} else if (menuContext == menu_講習会種別マスタ) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				EdutLectureClassMasterPanel masterPanel = new EdutLectureClassMasterPanel();
				masterPanel.setTitle(menuContext.getMenuName());
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), masterPanel);
			}
		} else if (menuContext == menu_講習科目マスタ) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				EdutCurriculumMasterPanel curriculumMasterPanel = new EdutCurriculumMasterPanel();
				curriculumMasterPanel.setTitle(menuContext.getMenuName());
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), curriculumMasterPanel);
			}
		} else if (menuContext == menu_教材マスタ) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				EasyGeneralMaterListPanel generalMaterListPanel = new EasyGeneralMaterListPanel();
				generalMaterListPanel.setTableName("edut_teaching_materials");
				generalMaterListPanel.doLoad(generalMaterListPanel.getLoadRequest());
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), generalMaterListPanel);
			}
		} else if (menuContext == menu_講師マスタ) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				EasyGeneralMaterListPanel generalMaterListPanel = new EasyGeneralMaterListPanel();
				generalMaterListPanel.setTableName("edut_lecturer");
				generalMaterListPanel.doLoad(generalMaterListPanel.getLoadRequest());
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), generalMaterListPanel);
			}
		} else if (menuContext == menu_ライセンスマスタ) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				EasyGeneralMaterListPanel generalMaterListPanel = new EasyGeneralMaterListPanel();
				generalMaterListPanel.setTableName("edut_license");
				generalMaterListPanel.doLoad(generalMaterListPanel.getLoadRequest());
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), generalMaterListPanel);
			}
		} else if (menuContext == menu_documentEditor) {
			// The menu id is registered with addTask only when isTask reports it absent, so repeat
			// selections after the first do nothing here.
			if(!AfbApplication.getInstance().isTask(menuContext.getMenuId())){
				AfbApplication.getInstance().addTask(menuContext.getMenuId());
				String s = "c:\\ex_dv02\\exj02\\app\\sh\\server\\docform\\prtr_cover.dfm";
			}
		} else if (menuContext == menu_password) {
			new PsniSetPasswordDialog(EasyDesktop.getInstance().getMainFrame());
		}
	}

	/**
	 * Adds the maintenance section, which createMenuModel includes only for admins or users whose
	 * PMK_maintenanceMenu parses as true. The resource-monitor branch in menuSelected_90 needs a
	 * node holding menu_resourceMonitor, which this method does not add.
	 */
	protected void createMenu_90(BcTreeNode rootNode) throws Exception {
		//保守
		BcTreeNode treeNode_90 = new BcTreeNode(menu_maintenance);
		rootNode.add(treeNode_90);
		treeNode_90.add(new BcTreeNode(menu_shareProperty));
		treeNode_90.add(new BcTreeNode(menu_queryColumn1));
		treeNode_90.add(new BcTreeNode(menu_queryColumn2));
		treeNode_90.add(new BcTreeNode(menu_authority));
		treeNode_90.add(new BcTreeNode(menu_password));
		treeNode_90.add(new BcTreeNode(menu_script));
		treeNode_90.add(new BcTreeNode(menu_dbBackup));
		treeNode_90.add(new BcTreeNode(menu_serverShutdown));
		treeNode_90.add(new BcTreeNode(menu_resourceMonitor));
	}

	/**
	 * Covers share properties, the two column-setting dialogs, the authority tab, scripts, DB
	 * backup, server shutdown and the resource monitor. The backup and shutdown branches ask for
	 * confirmation before calling the server.
	 */
	protected void menuSelected_90(ScfMenuContext menuContext, Component parentCompo) throws Exception {
		if (menuContext == menu_shareProperty) {
			IswgSharePropertyPanel sharePropertyPanel = new IswgSharePropertyPanel();
			sharePropertyPanel.showAsDialog(parentCompo);
			
		} else if (menuContext == menu_queryColumn1) {
			KswgQueryColumnListPanel queryColumnListPanel = new KswgQueryColumnListPanel();
			// The two column-setting entries differ only in the queryId set here. It is set before
			// showAsDialog so the dialog opens on the right column set.
			queryColumnListPanel.queryId = PsniConstants.COLSTID_personList01;
			queryColumnListPanel.showAsDialog(EasyDesktop.getInstance().getMainFrame());
		} else if (menuContext == menu_queryColumn2) {
			KswgQueryColumnListPanel queryColumnListPanel = new KswgQueryColumnListPanel();
			queryColumnListPanel.queryId = PsniConstants.COLSTID_personListMin;
			queryColumnListPanel.showAsDialog(EasyDesktop.getInstance().getMainFrame());
		} else if (menuContext == menu_authority) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				PsniAuthorityListPanel authorityListPanel = new PsniAuthorityListPanel();
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), authorityListPanel);
			}
		} else if (menuContext == menu_script) {
			// The script pane is created in a Runnable passed to FxPlatform.runLater, not during
			// this call. An exception thrown there would never reach mouseEvnetClicked's handler,
			// so it is logged inside the Runnable.
			FxPlatform.runLater(new Runnable() {
				@Override
				public void run() {
					try {
						ScrpScriptTablePane scriptTablePane = new ScrpScriptTablePane();
						scriptTablePane.show();
					} catch (Exception ex) {
						BcLogUtil.error(ex);
					}
				}
			});
		} else if (menuContext == menu_dbBackup) {
			String msg;
			msg = "DBのバックアップを実行しますか？";
			// Nothing runs unless the user picks YES. Closing the dialog or picking NO returns
			// without contacting the server.
			if(JOptionPane.showConfirmDialog(EasyDesktop.getInstance().getMainFrame(), msg, BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
				Object resCode = ScrpScriptStub.getInstance().doScriptByName("dbBackup");
				BcLogUtil.debug("resCode=" + resCode);
				// The script result counts as success only when its string form is exactly "0".
				// For example, a result of 0 shows the completion message, while 1 shows "code=1"
				// as an error. A null result throws from toString, and mouseEvnetClicked reports
				// that exception.
				if("0".equals(resCode.toString())){
					msg = "DBバックアップを完了しました。";
					SwgOptionPane.showMessageDialog( EasyDesktop.getInstance().getMainFrame(), msg, BcWords.getInstance().confirm, JOptionPane.INFORMATION_MESSAGE );
				}else{
					msg = "例外が発生しました。code=" + resCode;
					SwgOptionPane.showMessageDialog( EasyDesktop.getInstance().getMainFrame(), msg, BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE );
				}
			}
		} else if (menuContext == menu_serverShutdown) {
			//サーバシャットダウン
			String msg;
			msg = "サーバのシャットダウンを実行しますか？";
			// EasyConfirmPanel.showAsDialog returns a boolean. Only true leads to
			// ScfSystemStub.shutdown.
			EasyConfirmPanel easyConfirmPanel = new EasyConfirmPanel();
			if(easyConfirmPanel.showAsDialog(EasyDesktop.getInstance().getMainFrame())){
				ScfSystemStub.getInstance().shutdown();
			}
		} else if (menuContext == menu_resourceMonitor) {
			// Like the script branch, construction happens inside a Runnable passed to
			// FxPlatform.runLater. Failures are logged and also shown to the user as an error
			// dialog owned by the main frame.
			FxPlatform.runLater(new Runnable() {
				@Override
				public void run() {
					try {
						new RsmnMonitorPane();
					} catch (Exception ex) {
						BcLogUtil.error(ex);
						final String errMsg = ex.getMessage();
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								SwgOptionPane.showMessageDialog( EasyDesktop.getInstance().getMainFrame(), errMsg, BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE );
							}
						});
					}
				}
			});
			
		}
	}
	/**
	 * Adds the SE/SC section with a single sequence-table rebuild entry. createMenuModel adds it
	 * only when runMode is 1, whatever the user's authority.
	 */
	protected void createMenu_91(BcTreeNode rootNode) throws Exception {
		//SE/SC
		BcTreeNode treeNode_91 = new BcTreeNode(menu_91);
		rootNode.add(treeNode_91);
		treeNode_91.add(new BcTreeNode(menu_91_dataIdRenake));
	}

	/**
	 * After a YES answer, asks ScfDatabaseStub to rebuild the data-id sequence table through the
	 * client container's agent. Nothing is shown on success.
	 */
	protected void menuSelected_91(ScfMenuContext menuContext, Component parentCompo) throws Exception {
		if (menuContext == menu_91_dataIdRenake) {
			//データID採番テーブルの再構築
			String msg;
			msg = "採番テーブル再構築を実行しますか？";
			if(JOptionPane.showConfirmDialog(EasyDesktop.getInstance().getMainFrame(), msg, BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
				RmiAgent agent = ScfClientContainer.getInstance().getAgent();
				ScfDatabaseStub.getInstance().remakeSequenceTable(agent);
			}
		}
	}

	/**
	 * Adds the test section with a console-test entry. It uses the same node pattern as the other
	 * createMenu_* methods.
	 */
	protected void createMenu_92(BcTreeNode rootNode) throws Exception {
		//テストメニュー
		BcTreeNode treeNode_92 = new BcTreeNode(menu_92);
		rootNode.add(treeNode_92);
		treeNode_92.add(new BcTreeNode(menu_92_consoleTest));
	}

	/**
	 * Builds a request for EasyTestRMO.consoleTest with no data. HswgProcessingPane receives the
	 * request and opens in its own frame with the given title.
	 */
	protected void menuSelected_92(ScfMenuContext menuContext, Component parentCompo) throws Exception {
		if (menuContext == menu_92_consoleTest) {
			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(EasyTestRMO.class.getName());
			rmiReq.setMethodName("consoleTest");

			HswgProcessingPane hswgProcessingPane = new HswgProcessingPane();
			hswgProcessingPane.setRequest(rmiReq);
			hswgProcessingPane.showAsFrame("サーバログ表示テスト");
		}
	}
	
	
	/**
	 * Every ScfMenuContext below is created once per instance and compared by identity in the
	 * menuSelected_* methods, so tree nodes must hold these exact objects. Two contexts with equal
	 * labels are still different menus.
	 */
	ScfMenuContext menu_01 = new ScfMenuContext(PsniWords.getInstance().個人情報管理);
	ScfMenuContext menu_01_01 = new ScfMenuContext(PsniWords.getInstance().個人情報 + "の追加");
	ScfMenuContext menu_01_02 = new ScfMenuContext("個人リスト");
	ScfMenuContext menu_01_11 = new ScfMenuContext(PsniWords.getInstance().個人情報の削除);
	ScfMenuContext menu_01_12 = new ScfMenuContext(PsniWords.getInstance().重複個人の結合);

	ScfMenuContext menu_20 = new ScfMenuContext(RdwkWords.getInstance().従事者管理);
	/**
	 * The two-argument constructor sets the menu id as well as the name. Branches that call
	 * getMenuId or addTask use contexts built this way.
	 */
	ScfMenuContext menu_20_01 = new ScfMenuContext("rdst1110", RdwkWords.getInstance().従事者登録申請 + "リスト");
	ScfMenuContext menu_20_02 = new ScfMenuContext("rdst1120", RdwkWords.getInstance().従事者登録 + "リスト");

	ScfMenuContext menu_30 = new ScfMenuContext(RdexWords.getInstance().被ばく管理);
	ScfMenuContext menu_30_01 = new ScfMenuContext(RdexWords.getInstance().線量計 + "登録者リスト");
	ScfMenuContext menu_30_02 = new ScfMenuContext("rdex2020",RdexWords.getInstance().被ばく測定データ + "リスト");
	ScfMenuContext menu_30_03 = new ScfMenuContext("rdex2030",BcStringUtil.marge2(RdexWords2.getInstance().被ばく算定データ) + "リスト");
	ScfMenuContext menu_30_04 = new ScfMenuContext("rdex2040", RdexWords.getInstance().線量計 + "未返却者リスト");

	ScfMenuContext menu_30_09 = new ScfMenuContext("rdex1130", RdexWords.getInstance().被ばく測定不適格データ);

	ScfMenuContext menu_30_05 = new ScfMenuContext("統計");
	ScfMenuContext menu_30_05_01 = new ScfMenuContext("rdex3050", RdexWords.getInstance().被ばく管理 + "統計");

	ScfMenuContext menu_30_06 = new ScfMenuContext("被ばく情報の本人確認データの生成");
	ScfMenuContext menu_30_07 = new ScfMenuContext(ImptWords.getInstance().データ取込);

	ScfMenuContext menu_40 = new ScfMenuContext(MdcuWords.getInstance().健康診断管理);
	ScfMenuContext menu_40_01 = new ScfMenuContext(MdcuWords.getInstance().健康診断結果 + "の追加");
	ScfMenuContext menu_40_02 = new ScfMenuContext("mdcu1050", MdcuWords.getInstance().健康診断総合判定 + "リスト");
	ScfMenuContext menu_40_03 = new ScfMenuContext("mdcu1010", MdcuWords.getInstance().問診回答 + "リスト");
	ScfMenuContext menu_40_04 = new ScfMenuContext("mdcu1020", MdcuWords.getInstance().血液検査結果 + "リスト");
	ScfMenuContext menu_40_05 = new ScfMenuContext("mdcu1030", MdcuWords.getInstance().眼検査結果 + "リスト");
	ScfMenuContext menu_40_06 = new ScfMenuContext("mdcu1040", MdcuWords.getInstance().皮膚検査結果 + "リスト");
	ScfMenuContext menu_40_07 = new ScfMenuContext("mdcu0040", MdcuWords.getInstance().健康診断結果 + "の結合");

	ScfMenuContext menu_50 = new ScfMenuContext(EdutWords.getInstance().教育訓練管理);
	ScfMenuContext menu_50_01 = new ScfMenuContext(EdutWords.getInstance().講習会 + "の追加");
	ScfMenuContext menu_50_02 = new ScfMenuContext("edut1011", EdutWords.getInstance().講習会 + "リスト");
	ScfMenuContext menu_50_03 = new ScfMenuContext("edut1030", EdutWords.getInstance().受講者 + "リスト");

	/**
	 * Parent label for the master section built by createMenu_80. The group masters are not fields
	 * here: they are created at run time into menu_groups.
	 */
	ScfMenuContext menu_master = new ScfMenuContext("マスタ");
	ScfMenuContext menu_事業所マスタ = new ScfMenuContext(EntpWords.getInstance().enterprise + "マスタ");
	ScfMenuContext menu_身分マスタ = new ScfMenuContext(PsniWords.getInstance().身分 + "マスタ");
	ScfMenuContext menu_職種マスタ = new ScfMenuContext(BsnGeneralWords.getInstance().occupation + "マスタ");
	ScfMenuContext menu_役職マスタ = new ScfMenuContext(PsniWords.getInstance().役職 + "マスタ");
	ScfMenuContext menu_業務マスタ = new ScfMenuContext(PsniWords.getInstance().業務 + "マスタ");
	ScfMenuContext menu_核種マスタ = new ScfMenuContext(NcimWords.getInstance().核種 + "マスタ");
	/**
	 * Labels for the five item masters come from RdwkWords.getItemName with indexes 0 to 4. These
	 * are the same indexes menuSelected_80 passes to RdwkItemListPanel.
	 */
	ScfMenuContext menu_対象法令 = new ScfMenuContext(""
			+ RdwkWords.getInstance().getItemName(0) + "マスタ");
	ScfMenuContext menu_作業場所 = new ScfMenuContext(""
			+ RdwkWords.getInstance().getItemName(1) + "マスタ");
	ScfMenuContext menu_作業内容 = new ScfMenuContext(""
			+ RdwkWords.getInstance().getItemName(2) + "マスタ");
	ScfMenuContext menu_使用核種 = new ScfMenuContext(""
			+ RdwkWords.getInstance().getItemName(3) + "マスタ");
	ScfMenuContext menu_他機関 = new ScfMenuContext(""
			+ RdwkWords.getInstance().getItemName(4) + "マスタ");
	ScfMenuContext menu_線量計種別マスタ = new ScfMenuContext(RdexWords.getInstance().線量計種別 + "マスタ");
	ScfMenuContext menu_細胞組織マスタ = new ScfMenuContext(RdexWords.getInstance().細胞組織 + "マスタ");
	ScfMenuContext menu_摂取経路マスタ = new ScfMenuContext(RdexWords.getInstance().摂取経路 + "マスタ");
	ScfMenuContext menu_測定方法マスタ = new ScfMenuContext(RdexWords.getInstance().測定方法 + "マスタ");
	ScfMenuContext menu_測定機器マスタ = new ScfMenuContext(RdexWords.getInstance().測定機器 + "マスタ");
	ScfMenuContext menu_省略理由マスタ = new ScfMenuContext(MdcuWords.getInstance().健康診断 + "/" + MdcuWords.getInstance().省略理由 + "マスタ");
	ScfMenuContext menu_問診マスタ = new ScfMenuContext("mdcu0020",MdcuWords.getInstance().健康診断 + "/" + MdcuWords.getInstance().問診マスタ);
	ScfMenuContext menu_講習会種別マスタ = new ScfMenuContext(EdutWords.getInstance().教育訓練 + "/" + EdutWords.getInstance().講習会種別 + "マスタ");
	ScfMenuContext menu_講習科目マスタ = new ScfMenuContext(EdutWords.getInstance().教育訓練 + "/" + EdutWords.getInstance().講習科目 + "マスタ");
	ScfMenuContext menu_教材マスタ = new ScfMenuContext(EdutWords.getInstance().教育訓練 + "/" + EdutWords.getInstance().教材 + "マスタ");
	ScfMenuContext menu_講師マスタ = new ScfMenuContext(EdutWords.getInstance().教育訓練 + "/" + EdutWords.getInstance().講師 + "マスタ");
	ScfMenuContext menu_ライセンスマスタ = new ScfMenuContext(EdutWords.getInstance().教育訓練 + "/" + EdutWords.getInstance().ライセンス + "マスタ");

	ScfMenuContext menu_maintenance = new ScfMenuContext("保守");
	ScfMenuContext menu_shareProperty = new ScfMenuContext("共有プロパティ");
	ScfMenuContext menu_queryColumn1 = new ScfMenuContext("個人リストカラム設定１");
	ScfMenuContext menu_queryColumn2 = new ScfMenuContext("個人リストカラム設定２");
	ScfMenuContext menu_network = new ScfMenuContext("ネットワーク設定");
	
	ScfMenuContext menu_authority = new ScfMenuContext(BcWords.getInstance().authority);
	ScfMenuContext menu_documentEditor = new ScfMenuContext("ドキュメンエディタ");
	ScfMenuContext menu_password = new ScfMenuContext(BcWords.getInstance().password);
	ScfMenuContext menu_script = new ScfMenuContext("スクリプト");
	ScfMenuContext menu_dbBackup = new ScfMenuContext("DBバックアップ");
	ScfMenuContext menu_serverShutdown = new ScfMenuContext("サーバシャットダウン");
	ScfMenuContext menu_resourceMonitor = new ScfMenuContext("リソースモニタ");

	ScfMenuContext menu_データ取込 = new ScfMenuContext(ImptWords.getInstance().データ取込);
	ScfMenuContext menu_データ取込指示定義リスト = new ScfMenuContext(ImptWords.getInstance().データ取込定義リスト);
	ScfMenuContext menu_データ取込履歴 = new ScfMenuContext(ImptWords.getInstance().データ取込履歴);
	ScfMenuContext menu_データ取込指示 = new ScfMenuContext(ImptWords.getInstance().データ取込指示);

	ScfMenuContext menu_kldm = new ScfMenuContext(DcmnWords.getInstance().templateManagement);
	ScfMenuContext menu_テンプレートリスト = new ScfMenuContext(DcmnWords.getInstance().templateList);

	/**
	 * The SE/SC and test sections use plain-text labels rather than the Words singletons.
	 */
	ScfMenuContext menu_91 = new ScfMenuContext("SE/SC");
	ScfMenuContext menu_91_dataIdRenake = new ScfMenuContext("採番テーブル再構築");
	ScfMenuContext menu_92 = new ScfMenuContext("テストメニュー");
	ScfMenuContext menu_92_consoleTest = new ScfMenuContext("コンソールテスト");

	/**
	 * Single catch point for tree clicks. Any exception from the dispatch chain is logged and its
	 * message is shown in an error dialog owned by the main frame, so one failing branch does not
	 * end click handling.
	 */
	public void mouseEvnetClicked(MouseEvent ev){
		try {
			mouseEvnetClicked2(ev);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(EasyDesktop.getInstance().getMainFrame(), ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Translates a double-click into a ScfMenuContext, then offers it to every built-in
	 * menuSelected_* method and to each registered handler.
	 */
	public void mouseEvnetClicked2(MouseEvent ev) throws Exception{
		// Single clicks only select or expand nodes. Any click count other than exactly 2 returns
		// at once.
		if(ev.getClickCount() != 2) return;
		// A null path means no row lies under the pointer, and the click is then ignored.
		selectedTreePath = treeView.getPathForLocation(ev.getX(), ev.getY());
		if( selectedTreePath == null ) return;
		Object selectedObj = selectedTreePath.getLastPathComponent();
		// Assumes every node under rootTreeNode is a BcTreeNode holding a ScfMenuContext, which is
		// how all createMenu_* methods build them. A section node or the root matches no branch
		// and so triggers only the extra handlers.
		BcTreeNode treeNode = (BcTreeNode)selectedObj;
		ScfMenuContext menuContext = (ScfMenuContext)treeNode.getUserObject();
		Component ownerCompo = EasyDesktop.getInstance().getMainFrame();

		// All section handlers are called in this fixed order. Each acts only on its own contexts,
		// but an exception in one skips the later ones and the extra handlers, and goes to
		// mouseEvnetClicked.
		menuSelected_10(menuContext, ownerCompo);
		menuSelected_20(menuContext, ownerCompo);
		menuSelected_30(menuContext, ownerCompo);
		menuSelected_40(menuContext, ownerCompo);
		menuSelected_50(menuContext, ownerCompo);
		menuSelected_70(menuContext, ownerCompo);
		menuSelected_80(menuContext, ownerCompo);
		menuSelected_90(menuContext, ownerCompo);
		menuSelected_91(menuContext, ownerCompo);
		menuSelected_kldm(menuContext, ownerCompo);
		menuSelected_92(menuContext, ownerCompo);

		// 登録された追加ハンドラにも通知する
		KswgMeneEventHandler[] meneEventHandlers = meneEventHandlerList.toArray(new KswgMeneEventHandler[0]);
		// The loop runs over an array copied from meneEventHandlerList, so a handler that
		// registers another handler during this loop does not change the current pass.
		for (int i = 0; i < meneEventHandlers.length; i++) {
			KswgMeneEventHandler meneEventHandler = meneEventHandlers[i];
			// Each handler has its own try, so a failure is logged and the remaining handlers are
			// still notified.
			try{
				meneEventHandler.menuSelected(menuContext, ownerCompo);
			} catch(Exception ex){
				BcLogUtil.error(ex);
			}
		}
	}
	
	/**
	 * テンプレート管理
	 */
	protected void createMenu_kldm(BcTreeNode rootNode) throws Exception {
		BcTreeNode treeNode_kldm = new BcTreeNode(menu_kldm);
		rootNode.add(treeNode_kldm);
		treeNode_kldm.add(new BcTreeNode(menu_テンプレートリスト));
	}

	/**
	 * Opens the template list as a single-instance tab keyed by its menu name. Only menu_テンプレートリスト
	 * is matched here.
	 */
	public void menuSelected_kldm(ScfMenuContext menuContext, Component parentCompo) throws Exception {
		if (menuContext == menu_テンプレートリスト) {
			Component component = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
			if(component == null){
				DcmnDocumentTemplateListPanel documentTemplateListPanel = new DcmnDocumentTemplateListPanel();
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), documentTemplateListPanel);
			}
		}	
	}

	
	/**
	 * Handlers are kept in the order added, duplicates included. Each one is called on every
	 * double-click after the built-in sections, whichever menu was chosen.
	 */
	public void addMeneEventHandler(final KswgMeneEventHandler meneEventHandler) {
		meneEventHandlerList.add(meneEventHandler);
	}
}
