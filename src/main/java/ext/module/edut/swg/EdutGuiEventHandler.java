package ext.module.edut.swg;

import ext.lib.swg.SwgTableView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * Craeate and Perform GUI event Management Class
 *
 */
public interface EdutGuiEventHandler {
	/**
	 * Create component
	 *
	 * @param context context
	 * @param listener ActionListener
	 * @return JComponent[]
	 * @exception Exception exception
	 */
	JComponent[] createControls(Object context, ActionListener listener) throws Exception;

	/**
	 * Handle action event
	 *
	 * @param ev ActionEvent
	 * @param tableView SwgTableView
	 *
	 * @exception Exception exception
	 */
	void actionPerformed(ActionEvent ev, SwgTableView tableView) throws Exception;

	/**
	 * Set disabled or enabled Menu
	 *
	 * @param context context
	 * @param isBusy boolean or not
	 * @exception Exception exception
	 */
	void setEnabledMenu(Object context, boolean isBusy) throws Exception;

	/**
	 * Free the reference to the parent object.
	 *
	 * @param context context
	 * @exception Exception exception
	 */
	void destruct(Object context) throws Exception;
}
