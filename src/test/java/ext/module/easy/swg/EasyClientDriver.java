package ext.module.easy.swg;

import ext.appfw.common.AfbApplication;
import ext.lib.tree.BcTreeNode;
import ext.scf4.model.ScfMenuContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

/**
 * Drives the easy client as a user does in the tests: starts it from a copy of
 * runtime/config/easy_client.xml, double-clicks entries of the menu tree, picks items of the menu
 * bar and answers the dialogs that come up.
 */
public final class EasyClientDriver {

	private EasyClientDriver() {
	}

	/**
	 * Starts the client from its boot file (agent on the given port) with the root's config folder,
	 * answers the single-user warning of a start without a single-user person id, and waits for the
	 * desktop.
	 */
	public static void launchClient(Path root, int port) throws Exception {
		String boot = new String(Files.readAllBytes(Path.of("runtime/config/easy_client.xml")), StandardCharsets.UTF_8);
		Path bootFile = Files.createDirectories(root.resolve("config")).resolve("easy_client.xml");
		Files.write(bootFile, boot.replaceFirst("port=\"\\d+\"", "port=\"" + port + "\"").getBytes(StandardCharsets.UTF_8));
		Thread thread = new Thread(() -> {
			try {
				AfbApplication.launch(new String[] { bootFile.toString() });
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}, "easy-client");
		thread.start();
		answer(waitOptionPane("シングルユーザモード"), JOptionPane.OK_OPTION);
		thread.join(60000);
		waitFor(() -> EasyDesktop.getInstance().getMainFrame().isShowing(), "the desktop");
	}

	/** Double-clicks the menu tree entry under the given section. */
	public static void open(String section, String entry) throws Exception {
		EasyDesktopMenu menu = EasyDesktopMenu.getInstance();
		BcTreeNode node = child(child(menu.rootTreeNode, section), entry);
		TreePath path = new TreePath(node.getPath());
		Rectangle bounds = call(() -> {
			menu.treeView.makeVisible(path);
			menu.treeView.scrollPathToVisible(path);
			return menu.treeView.getPathBounds(path);
		});
		later(() -> menu.treeView.dispatchEvent(new MouseEvent(menu.treeView, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				bounds.x + 4, bounds.y + bounds.height / 2, 2, false)));
	}

	public static BcTreeNode child(BcTreeNode parent, String name) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			BcTreeNode node = (BcTreeNode) parent.getChildAt(i);
			if (name.equals(((ScfMenuContext) node.getUserObject()).getMenuName())) {
				return node;
			}
		}
		throw new AssertionError("no menu entry " + name + " under " + parent);
	}

	/** Picks an item of the desktop's menu bar (e.g. ヘルプ › Java実行環境). */
	static void pick(String... names) throws Exception {
		JMenuItem item = call(() -> {
			JMenuBar menuBar = EasyDesktopMenu.getInstance().menuBar;
			JMenuItem found = null;
			for (int i = 0; i < menuBar.getMenuCount() && found == null; i++) {
				if (names[0].equals(menuBar.getMenu(i).getText())) {
					found = menuBar.getMenu(i);
				}
			}
			for (int n = 1; n < names.length; n++) {
				JMenu menu = (JMenu) found;
				found = null;
				for (int i = 0; i < menu.getItemCount(); i++) {
					if (menu.getItem(i) != null && names[n].equals(menu.getItem(i).getText())) {
						found = menu.getItem(i);
					}
				}
			}
			return found;
		});
		later(() -> item.doClick());
	}

	/** The showing dialog whose texts contain the given text. */
	public static JDialog waitDialog(String text) throws Exception {
		return (JDialog) waitWindow(window -> window instanceof JDialog && texts(window).contains(text), text);
	}

	public static Window waitWindow(Predicate<Window> predicate, String what) throws Exception {
		for (int i = 0; i < 600; i++) {
			Window found = call(() -> {
				for (Window window : Window.getWindows()) {
					if (window.isShowing() && predicate.test(window)) {
						return window;
					}
				}
				return null;
			});
			if (found != null) {
				return found;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no window: " + what);
	}

	/** The option pane (message, question or input) of the showing dialog holding the given text. */
	public static JOptionPane waitOptionPane(String text) throws Exception {
		return find(waitDialog(text), JOptionPane.class);
	}

	/** Answers an option pane as its buttons do. */
	public static void answer(JOptionPane optionPane, Object value) {
		later(() -> optionPane.setValue(value));
	}

	/** Types into an input pane and answers OK. */
	static void input(JOptionPane optionPane, String text) {
		later(() -> {
			optionPane.setInputValue(text);
			optionPane.setValue(JOptionPane.OK_OPTION);
		});
	}

	public static <T extends Component> T find(Container container, Class<T> type) {
		List<T> list = findAll(container, type);
		if (list.isEmpty()) {
			throw new AssertionError("no " + type.getSimpleName());
		}
		return list.get(0);
	}

	public static <T extends Component> List<T> findAll(Container container, Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (Component compo : container.getComponents()) {
			if (type.isInstance(compo)) {
				list.add(type.cast(compo));
			}
			if (compo instanceof Container) {
				list.addAll(findAll((Container) compo, type));
			}
		}
		return list;
	}

	public static AbstractButton button(Container container, String text) {
		for (AbstractButton button : findAll(container, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Every label, button and text field text under the container, and option pane messages. */
	static String texts(Container container) {
		StringBuilder sb = new StringBuilder();
		for (Component compo : findAll(container, Component.class)) {
			if (compo instanceof JLabel) {
				sb.append(((JLabel) compo).getText()).append('\n');
			} else if (compo instanceof AbstractButton) {
				sb.append(((AbstractButton) compo).getText()).append('\n');
			} else if (compo instanceof JTextComponent) {
				sb.append(((JTextComponent) compo).getText()).append('\n');
			} else if (compo instanceof JOptionPane) {
				sb.append(((JOptionPane) compo).getMessage()).append('\n');
			}
		}
		if (container instanceof JDialog) {
			sb.append(((JDialog) container).getTitle());
		}
		return sb.toString();
	}

	public static void click(AbstractButton button) throws Exception {
		waitFor(() -> button.isShowing() && button.isEnabled(), "button " + button.getText());
		later(() -> button.doClick());
	}

	static void later(Runnable runnable) {
		SwingUtilities.invokeLater(runnable);
	}

	public static void run(Runnable runnable) throws Exception {
		SwingUtilities.invokeAndWait(runnable);
	}

	public static <T> T call(Callable<T> callable) throws Exception {
		FutureTask<T> task = new FutureTask<T>(callable);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	public static void waitFor(BooleanSupplier condition, String what) throws Exception {
		for (int i = 0; i < 600; i++) {
			if (call(() -> condition.getAsBoolean())) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out waiting for " + what);
	}
}
