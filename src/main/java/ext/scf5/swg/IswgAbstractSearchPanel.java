/*
 * Provides the base layout and window handling for search screens: a condition header with an
 * execute button above a tabbed result area, split vertically. Both constructors call init, which
 * lays the header out by mode; any override of optionControlSetup or setConditonComponent
 * therefore runs during superclass construction, before subclass fields are initialised. The
 * execute button reaches actionPerformed2, which calls the subclass's doSearch; that method
 * usually adds result tabs through addTad. One of the show methods must set window before close
 * runs, because close disposes it after closing every AutoCloseable tab.
 */
package ext.scf5.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTabbedPane;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class IswgAbstractSearchPanel extends SwgBorderPanel{
	
	//-----------------------------------------
	private static final long serialVersionUID = 2692545972759145280L;
	
	/**
	 * Layout modes read only in init: MODE_new puts the control row under the conditions, any
	 * other value puts it to the right.
	 */
	public static final int MODE_normal = 1;
	public static final int MODE_new = 2;

	//-----------------------------------------
	
	protected JSplitPane splitPane = new JSplitPane();
	public JPanel headerPanel = new JPanel();
	
	protected JPanel conditionControlPanel = new JPanel();
	protected SwgPanel conditionBasePanel = new SwgPanel();
	protected SwgPanel conditionPanel = new SwgPanel();
	
	protected SwgButton executeButton = new SwgButton(BcWords.getInstance().execute);

	protected SwgBorderPanel contentPanel = new SwgBorderPanel();

	protected JTabbedPane tabbedPane;
	/**
	 * Counts tabs ever added and is never decremented, so tab numbers keep rising after tabs are
	 * closed.
	 */
	protected int tabCount;

	//-----------------------------------------
	
	protected int mode;
	
	/**
	 * Set by showAsFrame2 or showForSelect; close disposes it without a null check.
	 */
	protected Window window;
	
	//-----------------------------------------
	
	public IswgAbstractSearchPanel() throws Exception{
		this.mode = MODE_normal;
		this.init();
	}
	
	public IswgAbstractSearchPanel(int mode) throws Exception{
		this.mode = mode;
		this.init();
	}
	
	protected void init() throws Exception{

		setBorderSize(0, 0, 0, 0);
		
		// SplitPane
		{
			this.splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			this.splitPane.setDividerSize(2);
		}
		
		// headerPanel
		{
			this.headerPanel.setLayout(new BorderLayout());
			
			this.conditionControlPanel.setLayout(new FlowLayout());
			this.conditionControlPanel.setPreferredSize(new Dimension(60, 40));

			{
				// Registered with the inherited listener; actionPerformed2 identifies this button
				// by source.
				this.executeButton.addActionListener(this.actionListener);
			}
			
			switch(this.mode){
				
			// In this mode the hook runs before the execute button is added, so anything it puts
			// into conditionControlPanel comes before the button in FlowLayout order.
			case MODE_new:
				
				this.headerPanel.add(BorderLayout.SOUTH, this.conditionControlPanel);
				
				this.optionControlSetup();
				
				this.executeButton.setIcon(new ImageIcon(AwtImageHelper.getImage_icon("bullet_triangle_blue_64x64.png")));
				this.conditionControlPanel.add(this.executeButton);
				
				break;
				
			default:
			
				this.headerPanel.add(BorderLayout.EAST, this.conditionControlPanel);
				this.conditionControlPanel.add(this.executeButton);
				break;
			}

			
			this.conditionBasePanel.setBorderTitle(BcWords.getInstance().extractionCondition);
			this.conditionBasePanel.setLayout(new BorderLayout());
			// Installs the initially empty conditionPanel; subclasses can swap in their own
			// component later through setConditonComponent.
			this.setConditonComponent(this.conditionPanel);
			
			this.headerPanel.add(BorderLayout.CENTER,this.conditionBasePanel);
			
			// The strings "top" and "bottom" match JSplitPane.TOP and JSplitPane.BOTTOM, placing
			// the header above the results.
			this.splitPane.add(this.headerPanel,"top");
			
		}
		
		this.centerPanel.setLayout(new BorderLayout());
		this.centerPanel.add(this.splitPane,BorderLayout.CENTER);
		
		this.contentPanel.setBorderSize(2,2,2,2);
		this.contentPanel.centerPanel.setLayout(new BorderLayout());

		this.splitPane.add(this.contentPanel,"bottom");
		// Opens with 180 pixels for the condition header.
		this.splitPane.setDividerLocation(180);
		
		this.tabbedPane = this.createTabbedPane2();
		this.contentPanel.centerPanel.add(BorderLayout.CENTER,this.tabbedPane);
	}
	
	/**
	 * Returns the component in the CENTER slot of the header, or null if that slot is empty.
	 */
	public Component getConditonComponent() throws Exception{
		BorderLayout borderLayout = (BorderLayout)this.conditionBasePanel.getLayout();
		return borderLayout.getLayoutComponent(BorderLayout.CENTER);
	}
	public void setConditonComponent(Component conditonComponent) throws Exception{
		// Clears the panel first so it only ever holds one condition component.
		this.conditionBasePanel.removeAll();
		this.conditionBasePanel.add(BorderLayout.CENTER,conditonComponent);
		this.conditionBasePanel.validate();
	}
	
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);

		if(ev.getSource() == this.executeButton){
			this.doSearch();
			
		}
	}
	
	protected JTabbedPane createTabbedPane2() throws Exception {

		SwgTabbedPane tabbedPane = new SwgTabbedPane(JTabbedPane.TOP);
		tabbedPane.closeIconEnabled(true);
		
		// Forwards tab selection to tabSelected; the index is -1 when no tab is selected.
		// Exceptions go to handleException because stateChanged cannot throw checked exceptions.
		ChangeListener changeListener = new ChangeListener() {
		    public void stateChanged(ChangeEvent changeEvent) {
		      JTabbedPane sourceTabbedPane = (JTabbedPane) changeEvent.getSource();
		      int index = sourceTabbedPane.getSelectedIndex();
		      
		      Component component = sourceTabbedPane.getSelectedComponent();
		      
		      try{
		    	  tabSelected(index, component);
		      }catch(Exception ex){
		    	  handleException(ex);
		      }
		    }
		  };
		  
		tabbedPane.addChangeListener(changeListener);

		this.contentPanel.centerPanel.add(BorderLayout.CENTER,tabbedPane);
		
		return tabbedPane;
	}
	
	/**
	 * Numbers each tab from tabCount: the third call gets the result label followed by 3. The new
	 * tab is selected so its results show at once.
	 */
	protected void addTad(Component contentComponent) throws Exception {
		this.tabCount++;
		
		this.tabbedPane.addTab( BcWords.getInstance().result + this.tabCount,contentComponent);
		this.tabbedPane.setSelectedComponent(contentComponent);
		

		BcLogUtil.debug("addTad:tabCount=" + this.tabCount);
		
		
	}

	protected void tabSelected(int tabIndex, Component contentComponent) throws Exception {
		BcLogUtil.debug("tabSelected:tabIndex="+tabIndex);
	}
	
	//-----------------------------------------
	
	public void setHeaderDisable() throws Exception{
		// Empties the header and moves the divider to 0 so the results take the whole height.
		this.headerPanel.removeAll();
		this.splitPane.setDividerLocation(0);
		
	}
	
	//-----------------------------------------
	
	protected abstract String getTitle() throws Exception;
	
	protected abstract void doSearch() throws Exception ;
	
	protected void optionControlSetup() throws Exception{
		
	}
	
	protected void windowOpened(WindowEvent ev) throws Exception{
		
	}
	
	/**
	 * Both windows use DO_NOTHING_ON_CLOSE, so this is the only path from the close box to
	 * cleanup.
	 */
	protected void windowClosing(WindowEvent ev) throws Exception{
		this.close();
	}

	public void close() throws Exception{
		
		super.close();
		
		// Result components that implement AutoCloseable are closed here, which lets tabs release
		// what they hold before the window goes away.
		for(int i=0; i<tabbedPane.getComponentCount(); i++){
			Component component = tabbedPane.getComponent(i);
			
			if(component instanceof AutoCloseable){
				
				AutoCloseable autoCloseable = (AutoCloseable)component;
				autoCloseable.close();
				
			}
			
		}
		
		this.window.dispose();		
		
	}
	
	protected void showAsFrame2() throws Exception{
		
		SwgFrame frame = new SwgFrame();
		frame.getContentPane().add(this, BorderLayout.CENTER);
		
		// The close box does nothing by itself; the listener below routes it through windowClosing
		// and close.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
		frame.addWindowListener(new WindowAdapter(){
			
			public void windowOpened(WindowEvent ev){
				try {
					IswgAbstractSearchPanel.this.windowOpened(ev);
					return;
					
				} catch (Exception ex) {
					IswgAbstractSearchPanel.this.handleException(ex);
				}
			}
			
			public void windowClosing(WindowEvent ev){
				try {
					IswgAbstractSearchPanel.this.windowClosing(ev);
					return;
					
				} catch (Exception ex) {
					IswgAbstractSearchPanel.this.handleException(ex);
				}
			}
		});
		
		// Assigned before setFrameOption and visibility so that close and the cascade sizing can
		// use it.
		this.window = frame;
		
		setFrameOption(frame);

		this.window.setVisible(true);
		
	}
	public void setFrameOption(JFrame frame) throws Exception{
		frame.setTitle(this.getTitle());
		frame.setIconImage(AwtImageHelper.getWindowIconImage());
	}
	
	protected double ratio = 0.8;
	
	public void showAsFrame() throws Exception{

		// The frame is shown first, then moved and resized with SwgUtil.setCascadeRectangle using
		// ratio.
		this.showAsFrame2();
		
		SwgUtil.setCascadeRectangle(this.window, this, ratio);		
	}

	public void showAsFrame(int baseX,int baseY) throws Exception{
		this.showAsFrame2();
		SwgUtil.setCascadeRectangle(this.window, baseX, baseY, ratio);
	}
	
	public void showAsFrame(Component baseCompo) throws Exception{
		this.showAsFrame2();
		SwgUtil.setCascadeRectangle(this.window, baseCompo, ratio);
	}
	
	public void showForSelect(Component ownerCompo) throws Exception{
		

		JDialog dialog = SwgUtil.createDialog(ownerCompo);

		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		dialog.addWindowListener(new WindowAdapter() {
			
			public void windowOpened(WindowEvent ev){
				try {
					IswgAbstractSearchPanel.this.windowOpened(ev);
					return;
					
				} catch (Exception ex) {
					IswgAbstractSearchPanel.this.handleException(ex);
				}
			}
			
			public void windowClosing(WindowEvent ev) {
				try {
					IswgAbstractSearchPanel.this.windowClosing(ev);
					return;
					
				} catch (Exception ex) {
					IswgAbstractSearchPanel.this.handleException(ex);
				}
			}
		});
		
		dialog.setTitle(this.getTitle());
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		
		//--------------------------------------------------
		
		this.window = dialog;
		
		// A tall, narrow dialog at the right screen edge. On a 1920x1080 screen it is 480x1016 at
		// (1420,20).
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		this.window.setSize(480, dim.height - 64);
		this.window.setLocation(dim.width  - 480 - 20 , 20);
		
		this.window.setVisible(true);

	}
	
}
