/*
 * One message of the XML message service: an XML document as bytes (in the service's encoding),
 * the kind of message, and the id (uuid) the receiver echoes in its response. Ids sort in the order
 * the messages were made (the time in microseconds, then a random UUID), as the sender sends its
 * spooled files in the order of their names.
 */
package ext.module.mqsv.common;

import java.io.Serializable;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class MqsvMessage implements Serializable {

	private static final long serialVersionUID = 2358101468851870271L;

	public String uuid;
	public String messageType;
	public byte[] data;

	/** The time part of the last id: one more than the last when two messages are made in the same microsecond. */
	private static final AtomicLong lastTime = new AtomicLong();

	public MqsvMessage(String messageType, byte[] data) {
		long now = System.currentTimeMillis() * 1000;
		this.uuid = String.format("%019d-", lastTime.updateAndGet(last -> Math.max(last + 1, now))) + UUID.randomUUID();
		this.messageType = messageType;
		this.data = data;
	}
}
