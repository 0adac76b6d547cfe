/*
 * An object that logs through a BcLogger it holds and that can be replaced.
 */
package ext.base.log;

public interface BcLoggable {

	public BcLogger getLogger();

	public void setLogger(BcLogger logger);
}
