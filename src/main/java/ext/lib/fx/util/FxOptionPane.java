/*
 * Modal message and confirmation dialogs for the JavaFX screens, called like JOptionPane: the
 * message type is JOptionPane's (0 error, 1 information, 2 warning, 3 question, -1 plain) and the
 * confirmation answer is JOptionPane's code (0 OK, 2 cancel, -1 closed without an answer). The
 * owner may be a window, a node inside one, or absent. A dialog is shown on the JavaFX thread and
 * blocks the caller until it is closed; a caller on another thread waits for the answer.
 */
package ext.lib.fx.util;

import ext.lib.fx.FxPlatform;

import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.swing.JOptionPane;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

public class FxOptionPane {
	// message types (JOptionPane)
	public static final int ERROR_MESSAGE = JOptionPane.ERROR_MESSAGE;
	public static final int INFORMATION_MESSAGE = JOptionPane.INFORMATION_MESSAGE;
	public static final int WARNING_MESSAGE = JOptionPane.WARNING_MESSAGE;
	public static final int QUESTION_MESSAGE = JOptionPane.QUESTION_MESSAGE;
	public static final int PLAIN_MESSAGE = JOptionPane.PLAIN_MESSAGE;

	// answers (JOptionPane)
	public static final int OK_OPTION = JOptionPane.OK_OPTION;
	public static final int CANCEL_OPTION = JOptionPane.CANCEL_OPTION;
	public static final int CLOSED_OPTION = JOptionPane.CLOSED_OPTION;

	private FxOptionPane() {
	}

	public static void showMessageDialog(Window ownerWindow, CharSequence message, String title, int messageType) {
		callOnFxThread(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				Alert alert = createAlert(ownerWindow, message, title, messageType);
				alert.getButtonTypes().setAll(ButtonType.OK);
				alert.showAndWait();
				return CLOSED_OPTION;
			}
		});
	}

	public static void showMessageDialog(Node ownerNode, CharSequence message, String title, int messageType) {
		showMessageDialog(toWindow(ownerNode), message, title, messageType);
	}

	public static void showMessageDialog(CharSequence message, String title, int messageType) {
		showMessageDialog((Window) null, message, title, messageType);
	}

	/**
	 * OK / Cancel を問う。
	 * @return OK_OPTION(0), CANCEL_OPTION(2), CLOSED_OPTION(-1)
	 */
	public static int showConfirmDialog(Window ownerWindow, CharSequence message, String title, int messageType) {
		return callOnFxThread(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				Alert alert = createAlert(ownerWindow, message, title, messageType);
				alert.getButtonTypes().setAll(ButtonType.OK, ButtonType.CANCEL);
				Optional<ButtonType> result = alert.showAndWait();
				if (!result.isPresent()) {
					return CLOSED_OPTION;
				}
				if (result.get() == ButtonType.OK) {
					return OK_OPTION;
				}
				return CANCEL_OPTION;
			}
		});
	}

	public static int showConfirmDialog(Node ownerNode, CharSequence message, String title, int messageType) {
		return showConfirmDialog(toWindow(ownerNode), message, title, messageType);
	}

	public static int showConfirmDialog(CharSequence message, String title, int messageType) {
		return showConfirmDialog((Window) null, message, title, messageType);
	}

	protected static Alert createAlert(Window ownerWindow, CharSequence message, String title, int messageType) {
		Alert alert = new Alert(toAlertType(messageType));
		if (ownerWindow != null) {
			alert.initOwner(ownerWindow);
		}
		alert.setTitle(title);
		alert.setHeaderText(null);
		alert.setContentText(message == null ? null : message.toString());
		alert.setResizable(true);
		return alert;
	}

	protected static Alert.AlertType toAlertType(int messageType) {
		switch (messageType) {
		case ERROR_MESSAGE:
			return Alert.AlertType.ERROR;
		case INFORMATION_MESSAGE:
			return Alert.AlertType.INFORMATION;
		case WARNING_MESSAGE:
			return Alert.AlertType.WARNING;
		case QUESTION_MESSAGE:
			return Alert.AlertType.CONFIRMATION;
		default:
			return Alert.AlertType.NONE;
		}
	}

	private static Window toWindow(Node node) {
		if (node == null || node.getScene() == null) {
			return null;
		}
		return node.getScene().getWindow();
	}

	/**
	 * Runs the dialog on the JavaFX thread and waits for its answer; a failure comes back
	 * unchecked.
	 */
	private static int callOnFxThread(Callable<Integer> callable) {
		try {
			if (Platform.isFxApplicationThread()) {
				return callable.call();
			}
			FutureTask<Integer> task = new FutureTask<Integer>(callable);
			FxPlatform.runLater(task);
			return task.get();
		} catch (ExecutionException ex) {
			Throwable cause = ex.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			throw new IllegalStateException(cause);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}
}
