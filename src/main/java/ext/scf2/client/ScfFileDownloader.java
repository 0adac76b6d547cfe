/*
 * Streams a server file to a local stream or file in chunks, using RMI calls to ScfFileRMO on a
 * BcThread worker. A download overload records the target and locks the caller's BcMonitor. It
 * then gets a download handle and the file size through getHandle, and calls startThread. run2
 * calls binaryDataLoad repeatedly; each call writes one returned chunk and notifies the progress
 * handlers, until the server returns an empty chunk or a call fails. run2 then closes the output
 * stream and unlocks the monitor, so the caller can read isComplete afterwards to tell success
 * from failure.
 */
package ext.scf2.client;

import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.thread.BcThread;
import ext.base.util.BcUpdateEvent;
import ext.base.util.BcUpdateEventHandler;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf2.rmo.ScfFileRMO;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ScfFileDownloader
	extends BcThread
{

	protected RmiAgent rmixAgent;

	/**
	 * Upper bound on bytes requested per getBinary call; it stays 0 until setChunkSize is called.
	 */
	protected long chunkSize;

	protected String handleId;

	protected long fileSize;

	/**
	 * Bytes in the destination so far, including any appended prefix; sent to handlers as the
	 * progress value.
	 */
	protected long loadedSize;

	/**
	 * Server-side start position sent with getDownloadHandle2; nonzero only when appending to an
	 * existing file.
	 */
	protected long offset;

	protected String svFilePath;

	protected OutputStream os;

	protected File destFile;

	protected BcMonitor parentMonitor;

	/**
	 * Set only when the server returns a non-positive chunk size, so it stays false if the loop
	 * ends on an exception.
	 */
	protected boolean isComplete;

	protected List<BcUpdateEventHandler> updateEventHandlerList = new ArrayList<BcUpdateEventHandler>();

	public ScfFileDownloader(RmiAgent agent)
		throws Exception
	{

		rmixAgent = agent;
		setPriority(5);
	}

	public long getChunkSize() {
		return chunkSize;
	}

	public void setChunkSize(long chunkSize) {
		this.chunkSize = chunkSize;
	}

	public void addProgressEventHandler(BcUpdateEventHandler eventHandler) {
		updateEventHandlerList.add(eventHandler);
	}

	public boolean removeProgressEventHandler(BcUpdateEventHandler eventHandler) {
		return updateEventHandlerList.remove(eventHandler);
	}

	/**
	 * If getHandle fails, the monitor is unlocked here and the exception rethrown, because the
	 * thread is never started and run2 cannot release it.
	 */
	public synchronized void download(
				BcMonitor parentMonitor,
				String svFilePath,
				OutputStream os )
		throws Exception
	{

		if ( parentMonitor != null ) {
			parentMonitor.lock();
		}
		this.parentMonitor = parentMonitor;
		this.svFilePath = svFilePath;
		this.os = os;
		this.handleId = null;
		this.isComplete = false;
		try {
			getHandle();
		} catch ( Exception ex ) {
			parentUnLock();
			throw ex;
		}
		startThread();
	}

	public void download(
				BcMonitor parentMonitor,
				String svFilePath,
				File destFile,
				boolean append )
		throws Exception
	{
		BcLogUtil.debug( "download:svFilePath=" + svFilePath );
		BcLogUtil.debug( "download:destFile=" + destFile.getPath() );

		this.destFile = destFile;
		BcFileUtil.makeParent ( destFile );

		this.loadedSize = 0;
		this.offset = 0;
		// Appending resumes the transfer: with 500 bytes already in destFile, offset and
		// loadedSize both become 500, and a first 1000-byte chunk then reports 1500 of fileSize.
		if( append ){
			this.offset = destFile.length();
			loadedSize = this.offset;
		}
		FileOutputStream fileOutputStream
							= new FileOutputStream ( destFile.getPath(), append );
		OutputStream os = new BufferedOutputStream( fileOutputStream );

		// The stream is closed here on failure because run2, which normally closes it, never ran.
		try {
			download( parentMonitor, svFilePath, os );
		} catch ( Exception ex ) {
			try {
				os.close();
			} catch ( Exception ex2 ) {
				BcLogUtil.error ( ex2 );
			}
			throw ex;
		}
	}

	public void download(
				BcMonitor parentMonitor,
				String svFilePath,
				File destFile )
		throws Exception
	{

		 download( parentMonitor, svFilePath, destFile, false );
	}

	public void download(
				BcMonitor parentMonitor,
				File svFile,
				File destFile,
				boolean append )
		throws Exception
	{

		 download( parentMonitor, svFile.getPath(), destFile, append );
	}

	protected void parentUnLock() {

		if ( parentMonitor != null ) {
			parentMonitor.unLock();
		}
	}

	protected void getHandle()

		throws Exception
	{

		BcLogUtil.debug ( "RmiFileDownloader.getHandle:svFilePath=" + svFilePath );

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName( ScfFileRMO.class.getName() );
		rmiReq.setMethodName( "getDownloadHandle2" );
		rmiReq.addData( svFilePath );
		rmiReq.addData( offset );

		RmiRespons rmiRes = rmixAgent.invoke( rmiReq );

		// The response holds the handle first and then the size, and they are read in that order.
		this.handleId = rmiRes.getDataAsString();
		fileSize = rmiRes.getDataAsNumber().longValue();
	}

	protected  void run2()

		throws Exception
	{

		try {

			// load chunks until the server returns no more data
			while ( true ) {

				try {

					binaryDataLoad();

					if ( isComplete ) {
						break;
					}

				} catch ( Exception ex ) {
					// Any failed call ends the loop with isComplete still false; the finally block
					// still closes the stream.
					BcLogUtil.error ( ex );
					break;
				}
			}

		} finally {

			try {
				os.close();

			} catch ( Exception ex2 ) {
				BcLogUtil.error ( ex2 );
			}
		}

		stopThread();
		// The monitor is released only after the stream is closed, so whoever waits on it finds
		// the file fully written.
		parentUnLock();
	}

	protected void binaryDataLoad() throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName( ScfFileRMO.class.getName() );
		rmiReq.setMethodName( "getBinary" );
		rmiReq.addData( handleId );
		rmiReq.addData( getChunkSize() );

		RmiRespons rmiRes = rmixAgent.invoke( rmiReq );

		long byteSize  = rmiRes.getDataAsNumber().longValue();
		byte[] bytes = rmiRes.getDataAsByteArray();

		// A non-positive byteSize marks end of data; only the first byteSize bytes of the returned
		// array are written.
		if ( byteSize > 0 ) {
			os.write( bytes, 0, (int)byteSize );
			this.loadedSize += byteSize;
			{
				// Handlers are copied to an array first, so adding or removing handlers inside
				// updated cannot disturb this loop; each handler gets a fresh event with fileSize
				// as max and the running loadedSize as value.
				BcUpdateEventHandler[] updateEventHandlers
							= updateEventHandlerList.toArray(new BcUpdateEventHandler[0]);
				for ( int i = 0; i < updateEventHandlers.length; i++ ) {
					BcUpdateEventHandler updateEventHandler = updateEventHandlers[i];
					BcUpdateEvent updateEvent = new BcUpdateEvent(this);
					updateEvent.max = this.fileSize;
					updateEvent.value = this.loadedSize;
					updateEventHandler.updated(updateEvent);
				}
			}

		} else {
			isComplete = true;
		}
	}




	public boolean isComplete() {
		return isComplete;
	}
}
