/*
 * Shows a non-modal menu for a list of selected person ids, built from the components that each
 * registered PsniGuiEventHandler supplies. showAsDialog calls init, which first closes any menu
 * already shown through the static instance. init then has each handler append components wired to
 * this panel's actionListener, and calc stacks them vertically. When a component fires, the menu
 * closes first and then every handler receives the event with the id list and the owner. Closing
 * also asks each handler to release the components bound to the listener.
 */
package ext.module.psni.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * 選択された個人に関するメニュー画面です。
 * 
 */
public class PsniPersonMenuPanel
		extends
			SwgDecoratePanel
{
	private static final long serialVersionUID = 8919733812414397458L;
	/**
	 * Handlers fill this list in init; calc lays out whatever is actually in centerPanel.
	 */
	List<Component> componentList1;
	List<Integer> personIdList;
	Window window;
	// 表示中のメニュー画面（新たに表示する際に閉じられます）
	static PsniPersonMenuPanel instance;
	/**
	 * This owner is passed on to the handlers when an action fires. It is set after init, so it is
	 * still null while init runs.
	 */
	protected Component ownerCompo;

	public PsniPersonMenuPanel() throws Exception
	{
		componentList1 = new ArrayList();
		setBorderSize(80, 40, 4, 4);
	}

	protected void init(List<Integer> personIdList) throws Exception
	{
		this.personIdList = personIdList;
		// Only one menu is open at a time. The previous one is closed, which disposes its window
		// and releases its handler components, before this panel becomes the current instance.
		if (instance != null)
		{
			instance.close();
		}
		instance = this;
		// For example, three ids give "選択された 3 名について次のメニューが利用できます。".
		String msg = new StringBuilder("選択された ")
				.append(personIdList.size())
				.append(" 名について")
				.append("次のメニューが利用できます。").toString();
		setDescription(msg, -1);
		setCancelButton(BcWords.getInstance().close);
		List<PsniGuiEventHandler> guiEventHandlerList =
				PsniClientModule.getInstance().getGuiEventHandlerList();
		for (int i = 0; i < guiEventHandlerList.size(); i++)
		{
			PsniGuiEventHandler guiEventHandler = guiEventHandlerList.get(i);
			// Handlers append to the shared list in registration order, which becomes the
			// top-to-bottom order on screen.
			guiEventHandler.getMenu01Component(componentList1, actionListener);
		}
		setComponent();
	}

	protected void setComponent() throws Exception
	{
		// With a null layout, positions come only from calc, which is why calc reruns on show and
		// on resize.
		centerPanel.setLayout(null);
		for (int i = 0; i < componentList1.size(); i++)
		{
			Component component = componentList1.get(i);
			centerPanel.add(component);
		}
		calc();
	}

	/**
	 * アクションイベント（コンポーネント）処理です。
	 */
	@Override
	protected void actionPerformed2(ActionEvent ev)
			throws Exception
	{
		super.actionPerformed2(ev);
		// The menu closes before dispatch, so the handlers act after its window is disposed and
		// their components are released. Every handler receives every event.
		close();
		List<PsniGuiEventHandler> guiEventHandlerList =
				PsniClientModule.getInstance().getGuiEventHandlerList();
		for (int i = 0; i < guiEventHandlerList.size(); i++)
		{
			PsniGuiEventHandler guiEventHandler = guiEventHandlerList.get(i);
			guiEventHandler.psniActionPerformed(ev, personIdList, ownerCompo);
		}
	}

	/**
	 * 閉じるボタン押下時の処理です。
	 */
	@Override
	protected void cancelButtonAction()
			throws Exception
	{
		close();
	}

	/**
	 * @see ext.lib.swg.SwgDecoratePanel#close()
	 */
	@Override
	public void close()
			throws Exception
	{
		super.close();
		// The window is disposed first and the handlers are released after. A failure in one
		// handler is logged and the remaining handlers are still released.
		window.dispose();
		List<PsniGuiEventHandler> guiEventHandlerList =
				PsniClientModule.getInstance().getGuiEventHandlerList();
		for (int i = 0; i < guiEventHandlerList.size(); i++)
		{
			PsniGuiEventHandler guiEventHandler = guiEventHandlerList.get(i);
			try
			{
				guiEventHandler.releaseComponent(actionListener);
			} catch (Exception ex)
			{
				BcLogUtil.error(ex);
			}
		}
	}

	/**
	 * ダイアログとして表示します。
	 * 
	 * @param ownerCompo オーナーコンポーネント
	 */
	public void showAsDialog(List<Integer> personIdList, Component ownerCompo)
			throws Exception
	{
		init(personIdList);
		this.ownerCompo = ownerCompo;
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		// Because the dialog is non-modal, showAsDialog returns at once and the menu stays open
		// beside the owner.
		dialog.setModal(false);
		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent ev)
			{
				try
				{
					// Closing the frame runs the same path as the close button. Errors are logged
					// here because windowClosing cannot throw checked exceptions.
					cancelButtonAction();
				} catch (Exception ex)
				{
					BcLogUtil.error(ex);
				}
			}
		});
		dialog.setTitle("選択された個人に関するメニュー");
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		// window is set before setVisible because close disposes it.
		window = dialog;
		SwgUtil.setCenter(window, 840, 560);
		window.setVisible(true);
	}

	/**
	 * 表示時にコンポーネントを再配置します。
	 */
	@Override
	public void componentShown(ComponentEvent ev)
	{
		super.componentShown(ev);
		calc();
	}

	/**
	 * サイズ変更時にコンポーネントを再配置します。
	 */
	@Override
	public void componentResized(ComponentEvent ev)
	{
		super.componentResized(ev);
		calc();
	}

	protected void calc()
	{
		Component[] components = centerPanel.getComponents();
		// There is nothing to place when no handler added a component.
		if (components.length == 0)
		{
			return;
		}
		// Each component gets a width of 760 and its preferred height, stacked from y=0 at x=8
		// with 8 px gaps. For example, heights 30 and 40 place them at y=0 and y=38, and a third
		// one would go at y=86.
		int tx = 8;
		int ty = 0;
		int yGap = 8;
		for (int i = 0; i < components.length; i++)
		{
			Component component = components[i];
			int pHeight = component.getPreferredSize().height;
			component.setSize(new Dimension(760, pHeight));
			component.setLocation(tx, ty);
			ty += pHeight;
			ty += yGap;
		}
	}
}
