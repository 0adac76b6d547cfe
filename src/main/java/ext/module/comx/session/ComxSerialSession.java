/*
 * Serial-port session: open connects with the device's serial parameters and registers this object
 * as the port's event listener, so incoming data arrives through serialEvent. Each data-available
 * event drains the input stream into one byte array and passes it to receivedData, which notifies
 * handlers and then logs the bytes as UTF-8 text. sendData notifies handlers, then writes and
 * flushes the bytes to the port.
 */
package ext.module.comx.session;

import ext.appfw.common.AfbApplication;
import ext.lib.comm.CommSerialConnection;
import ext.lib.comm.CommSerialUtil;
import ext.module.comx.device.ComxSerialDevice;

import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.util.ArrayList;

public class ComxSerialSession extends ComxAbstractSession implements SerialPortEventListener
{
	@Override
	public ComxSerialDevice getDevice()
	{
		return serialDevice;
	}
	private ComxSerialDevice serialDevice;
	private CommSerialConnection serialConnection = new CommSerialConnection();
	/**
	 * パラメータを設定する.
	 * 
	 * @param serialDevice パラメータ
	 */
	public void setSerialDevice(ComxSerialDevice serialDevice)
	{
		this.serialDevice = serialDevice;
	}
	
	@Override
	public void open() throws Exception
	{
		getLogger().info("opening...");
		// setSerialDevice must be called before this, since the parameters come from serialDevice;
		// 4000 and the application name are passed to the connection as they are.
		serialConnection.open(serialDevice.getSerialParameters(), 4000, AfbApplication.getInstance().getApplicationContext().appName );
		serialConnection.getSerialPort().addEventListener(this);
	}
	
	@Override
	public void close() throws Exception
	{
		if( serialConnection.isOpen())
			serialConnection.close();
	}
	public void serialEvent(SerialPortEvent ev)
	{
		switch (ev.getEventType())
		{

			case SerialPortEvent.DATA_AVAILABLE:
				{
					ArrayList<Byte> byteArrayList = new ArrayList<Byte>(256);
					
					// Read until the stream reports no more data
					int intVal = 0;
					while( intVal >= 0 )
					{
						try
						{
							intVal = serialConnection.portIs.read();
							if( intVal > -1 )
								byteArrayList.add( new Byte( (byte)intVal) );
							else
								break;
						}
						catch( IOException ex )
						{
							// A read error drops the bytes collected so far for this event, and
							// receivedData is not called.
							getLogger().error(ex);
							return;
						}
					}
					
					// Unboxes the collected bytes into an array; an event with nothing to read
					// yields an empty array, which is still passed on.
					byte[] bytes = new byte[byteArrayList.size()];
					Byte  aByte = null;
					for( int i=0; i<byteArrayList.size(); i++ )
					{
						aByte = byteArrayList.get(i);
						bytes[i] = aByte;
					}
					
					try 
					{
						receivedData(bytes);
					}
					catch( Exception ex )
					{
						getLogger().error(ex);
					}
				}
				break;
				default:
					getLogger().warning( CommSerialUtil.getEvenText( ev.getEventType() ) );
				break;
		}
	}
	
	@Override
	public void receivedData(byte[] bytes) throws Exception
	{
		super.receivedData(bytes); 
		
		getLogger().debug("receivedData="+ new String(bytes, "UTF8") );
	}
	
	@Override
	public void sendData(byte[] bytes) throws Exception
	{
		super.sendData(bytes);
		// Handlers see the bytes before they are written; a handler exception is logged by the
		// base class and does not stop the write.
		serialConnection.portOs.write(bytes);
		serialConnection.portOs.flush();
	}

}
