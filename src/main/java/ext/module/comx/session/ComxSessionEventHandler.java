/*
 * Callbacks a session makes to each registered handler on open, close, send, receive and error.
 */
package ext.module.comx.session;

import java.util.EventListener;

public interface ComxSessionEventHandler extends EventListener
{
	void deviceOpend();
	void deviceCloced();
	void sendData(byte[] bytes) throws Exception;
	void receivedData(byte[] bytes) throws Exception;
	void handleException(Throwable throwable, Object source);
}
