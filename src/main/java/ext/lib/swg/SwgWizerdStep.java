/*
 * One step of a wizard: the wizard calls preShow before it shows the step's card, shown once the
 * card is on screen, and exit when it leaves the step.
 */
package ext.lib.swg;

public interface SwgWizerdStep {

	/**
	 * 表示前の処理
	 */
	public void preShow() throws Exception;

	/**
	 * 表示後の処理
	 */
	public void shown() throws Exception;

	/**
	 * 終了時の処理
	 */
	public void exit() throws Exception;
}
