/*
 * Receives the XML documents of messages that arrive at the message service.
 */
package ext.module.mqsv.common;

import org.w3c.dom.Document;

public interface MqsvMessageEventHandler {

	public void domRecieved(Document xmlDoc);
}
