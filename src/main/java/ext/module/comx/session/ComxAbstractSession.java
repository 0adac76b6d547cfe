/*
 * Base for a communication session run as a thread that passes device events on to registered
 * handlers. Subclasses implement open, close and getDevice and call the notify, send, receive and
 * exception methods. Each of these copies the handler list to an array and calls every handler in
 * turn, logging any exception a handler throws so the remaining handlers still run. The logger
 * starts as the default logger and can be replaced through setLogger.
 */
package ext.module.comx.session;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggable;
import ext.base.log.BcLogger;
import ext.module.comx.device.ComxAbstractDevice;

import java.util.ArrayList;
import java.util.List;

public abstract class ComxAbstractSession extends Thread implements BcLoggable
{
	private BcLogger	logger;

	public abstract ComxAbstractDevice getDevice();

	/**
	 * Handlers are called in the order added; an ArrayList keeps duplicates, so a handler added
	 * twice is called twice.
	 */
	public final List<ComxSessionEventHandler> sessionEventHandlerList = new ArrayList<ComxSessionEventHandler>();
	/**
	 * リスナーを追加する.
	 * 
	 * @param sessionEventHandler リスナー
	 */
	public void addSessionEventHandler(ComxSessionEventHandler sessionEventHandler)
	{
		sessionEventHandlerList.add(sessionEventHandler);
	}
	/**
	 * リスナーを削除する.
	 * 
	 * @param sessionEventHandler リスナー
	 */
	public boolean removeSessionEventHandler(ComxSessionEventHandler sessionEventHandler)
	{
		return sessionEventHandlerList.remove(sessionEventHandler);
	}
	public void crearSessionEventHandler()
	{
		sessionEventHandlerList.clear();
	}

	public ComxAbstractSession()
	{
		// Setting the default logger here lets the dispatch methods log handler failures even if
		// setLogger is never called.
		this.setLogger(BcLogUtil.getDefaultLogger());
		super.setPriority(Thread.NORM_PRIORITY);
	}
	@Override
	public BcLogger getLogger()
	{
		return this.logger;
	}
	@Override
	public void setLogger(BcLogger logger)
	{
		this.logger = logger;
	}

	/**
	 * オープンする.
	 * 
	 * @throws Exception
	 */
	public abstract void open() throws Exception;
	public void notifyDeviceOpen()
	{
		// Iterating over an array copy means a handler that adds or removes handlers during its
		// call does not disturb this dispatch.
		ComxSessionEventHandler[] eventHandlers = this.sessionEventHandlerList.toArray(new ComxSessionEventHandler[0]);
		for( int i=0; i<eventHandlers.length; i++ )
		{
			ComxSessionEventHandler eventHandler = eventHandlers[i];
			try
			{
				eventHandler.deviceOpend();
			}
			catch( Exception ex )
			{
				logger.error(ex);
			}
		}
	}
	/**
	 * クローズする.
	 * 
	 * @throws Exception
	 */
	public abstract void close() throws Exception;
	public void notifyDeviceClose()
	{
		ComxSessionEventHandler[] eventHandlers = this.sessionEventHandlerList.toArray(new ComxSessionEventHandler[0]);
		for( int i=0; i<eventHandlers.length; i++ )
		{
			ComxSessionEventHandler eventHandler = eventHandlers[i];
			try
			{
				eventHandler.deviceCloced();
			}
			catch( Exception ex )
			{
				logger.error(ex);
			}
		}
	}
	/**
	 * データを送信する.
	 * 
	 * @param bytes バイト配列
	 */
	public void sendData(byte[] bytes) throws Exception
	{
		// Only tells handlers about outgoing bytes; writing them is left to subclasses, which call
		// this first.
		ComxSessionEventHandler[] eventHandlers = this.sessionEventHandlerList.toArray(new ComxSessionEventHandler[0]);
		for( int i=0; i<eventHandlers.length; i++ )
		{
			ComxSessionEventHandler eventHandler = eventHandlers[i];
			try
			{
				eventHandler.sendData(bytes);
			}
			catch( Exception ex )
			{
				logger.error(ex);
			}
		}
	}
	/**
	 * データ受信時の処理を行う.
	 * @param bytes バイト配列
	 */
	public void receivedData(byte[] bytes) throws Exception
	{
		ComxSessionEventHandler[] eventHandlers = this.sessionEventHandlerList.toArray(new ComxSessionEventHandler[0]);
		for( int i=0; i<eventHandlers.length; i++ )
		{
			ComxSessionEventHandler eventHandler = eventHandlers[i];
			try
			{
				eventHandler.receivedData(bytes);
			}
			catch( Exception ex )
			{
				getLogger().error(ex);
			}
		}
	}
	public void handleException(Throwable throwable, Object source)
	{
		// The exception is logged once here before handlers see it, so it is recorded even with no
		// handlers registered.
		logger.error(throwable);
		ComxSessionEventHandler[] eventHandlers = this.sessionEventHandlerList.toArray(new ComxSessionEventHandler[0]);
		for( int i=0; i<eventHandlers.length; i++ )
		{
			ComxSessionEventHandler eventHandler = eventHandlers[i];
			try
			{
				eventHandler.handleException(throwable, source);
			}
			catch( Exception ex )
			{
				logger.error(ex);
			}
		}
	}
}
