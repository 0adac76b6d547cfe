/*
 * Declares one callback, start, which implementors may let throw any exception.
 */
package ext.module.rdmd.bak;

interface DtcStatusListener
{
	void start() throws Exception;
}
