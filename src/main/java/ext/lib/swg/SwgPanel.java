/*
 * Base of the application's Swing panels. It offers one shared action listener whose events go
 * through actionPerformed1 to the overridable actionPerformed2, so a subclass hooks a button with
 * addActionListener(actionListener) and tells sources apart in actionPerformed2; an exception
 * thrown there goes to handleException and from there to SwgUtil's exception handler. The panel
 * follows its own component events: componentShown is called whenever the panel comes on screen
 * (its window opens, its tab or card is chosen), taken from the hierarchy's SHOWING_CHANGED event
 * because a panel inside a window gets no COMPONENT_SHOWN of its own. The first time, it calls
 * componentShownFirst and then counts the show in shownCount, so work that needs the panel on
 * screen (loading data, building tabs) can wait for it. setBorderTitle frames the panel with a
 * titled etched border, kept in titledBorder so a subclass can change its font. close releases
 * what the panel itself registered; subclasses extend it to dispose their window or children.
 */
package ext.lib.swg;

import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class SwgPanel extends JPanel implements ComponentListener, AutoCloseable, Serializable {

	private static final long serialVersionUID = 4818950237447411329L;

	/**
	 * 共通のアクションリスナー（actionPerformed2 に渡す）
	 */
	protected ActionListener actionListener = new ActionListener2();

	/**
	 * 表示された回数（componentShownFirst の後に増える）
	 */
	protected int shownCount;

	/**
	 * setBorderTitle で設定された枠
	 */
	protected TitledBorder titledBorder;

	protected class ActionListener2 implements ActionListener, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public void actionPerformed(ActionEvent ev) {
			actionPerformed1(ev);
		}
	}

	/**
	 * 自身のイベントを componentXxx に渡すリスナー
	 */
	protected EventListener2 eventListener2 = new EventListener2();

	protected class EventListener2 extends ComponentAdapter implements HierarchyListener, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public void hierarchyChanged(HierarchyEvent ev) {
			if ((ev.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()) {
				SwgPanel.this.componentShown(new ComponentEvent(SwgPanel.this, ComponentEvent.COMPONENT_SHOWN));
			}
		}

		@Override
		public void componentResized(ComponentEvent ev) {
			SwgPanel.this.componentResized(ev);
		}

		@Override
		public void componentMoved(ComponentEvent ev) {
			SwgPanel.this.componentMoved(ev);
		}

		@Override
		public void componentHidden(ComponentEvent ev) {
			SwgPanel.this.componentHidden(ev);
		}
	}

	public SwgPanel() {
		super();
		addEventListener2();
	}

	public SwgPanel(LayoutManager layout) {
		super(layout);
		addEventListener2();
	}

	private void addEventListener2() {
		addComponentListener(eventListener2);
		addHierarchyListener(eventListener2);
	}

	/**
	 * アクションイベント（例外をハンドラに渡す）
	 */
	protected void actionPerformed1(ActionEvent ev) {
		try {
			actionPerformed2(ev);
		} catch (Exception ex) {
			handleException(ex);
		}
	}

	/**
	 * アクションイベント（サブクラスで実装する）
	 */
	protected void actionPerformed2(ActionEvent ev) throws Exception {
	}

	/**
	 * 例外を処理する
	 */
	public void handleException(Throwable throwable) {
		SwgUtil.exceptionHandle(throwable, this);
	}

	/**
	 * 枠にタイトルを設定します。
	 */
	public void setBorderTitle(String title) {
		setBorderTitle(title, -1);
	}

	/**
	 * 枠にタイトルを設定します。fontSize が負の場合は既定の大きさとします(ゲスト端末は 0x10)。
	 */
	public void setBorderTitle(String title, int fontSize) {
		titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title);
		if (getFont() != null) {
			titledBorder.setTitleFont(fontSize >= 0 ? getFont().deriveFont((float) fontSize) : getFont());
		}
		setBorder(titledBorder);
	}

	/**
	 * 初めて表示された時の処理
	 */
	public void componentShownFirst(ComponentEvent ev) throws Exception {
	}

	@Override
	public void componentShown(ComponentEvent ev) {
		if (shownCount <= 0) {
			try {
				componentShownFirst(ev);
			} catch (Exception ex) {
				handleException(ex);
			}
		}
		shownCount++;
	}

	@Override
	public void componentResized(ComponentEvent ev) {
	}

	@Override
	public void componentMoved(ComponentEvent ev) {
	}

	@Override
	public void componentHidden(ComponentEvent ev) {
	}

	/**
	 * 終了処理（自身のリスナーを外す）
	 */
	@Override
	public void close() throws Exception {
		removeComponentListener(eventListener2);
		removeHierarchyListener(eventListener2);
	}
}
