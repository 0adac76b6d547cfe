/*
 * One message of the XML message service: an XML document as bytes (in the service's encoding),
 * the kind of message, and the id (uuid) the receiver echoes in its response.
 */
package ext.module.mqsv.common;

import java.io.Serializable;
import java.util.UUID;

public class MqsvMessage implements Serializable {

	private static final long serialVersionUID = 2358101468851870271L;

	public String uuid;
	public String messageType;
	public byte[] data;

	public MqsvMessage(String messageType, byte[] data) {
		this.uuid = UUID.randomUUID().toString();
		this.messageType = messageType;
		this.data = data;
	}
}
