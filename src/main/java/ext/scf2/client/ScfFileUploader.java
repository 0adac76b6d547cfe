/*
 * Sends a local file to a server path in fixed-size chunks, using ScfFileRMO calls on a BcThread
 * worker. upload locks the caller's BcMonitor and obtains an upload handle for the file's name,
 * timestamp and length. It then opens the file and calls startThread. run2 calls uploadNextBinary
 * until end of file or a failure. It then closes the input, removes the handle through
 * ScfHandleStub and unlocks the monitor.
 */
package ext.scf2.client;

import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.thread.BcThread;
import ext.base.util.BcUpdateEventHandler;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.stub.ScfHandleStub;
import ext.scf2.rmo.ScfFileRMO;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

public class ScfFileUploader
	extends BcThread {

	protected RmiAgent agent;

	protected String handleId;

	/**
	 * Set once read reports end of stream, which ends run2's loop.
	 */
	protected boolean eod;

	protected int fileSize;

	protected int transferdSize;

	protected int tmpCnt;

	protected BufferedInputStream is;

	protected File localFile;

	protected String svFilePath;

	protected BcMonitor paMon;

	protected BcUpdateEventHandler updateEventHandler;


	/**
	 * Number of bytes read and sent per uploadBinary call.
	 */
	protected int chunkSize = 4096;



	public ScfFileUploader( RmiAgent agent )
		throws Exception {

		this.agent = agent;
		setPriority( 5 );
	}

	/**
	 * If getting the handle or opening the file fails, any handle already granted is removed and
	 * the monitor unlocked before rethrowing, because run2 will not run to do it.
	 */
	public synchronized void upload(
				File file,
				String svFilePath,
				BcMonitor paMon,
				BcUpdateEventHandler updateEventHandler )

		throws Exception {

		BcLogUtil.debug( "upload:localFile.getPath()=" + file.getPath() );

		this.localFile = file;
		this.svFilePath = svFilePath;
		this.paMon = paMon;
		this.updateEventHandler = updateEventHandler;
		eod = false;
		handleId = null;
		transferdSize = 0;

		if ( paMon != null ) {
			paMon.lock();
		}

		try {
			getHandle();
			this.is = new BufferedInputStream( new FileInputStream( file ) );

		} catch ( Exception ex ) {

			if ( handleId != null ) {
				try {
					ScfHandleStub.getInstance().
											removeHandle( handleId );
				} catch ( Exception ex2 ) {

					BcLogUtil.error ( ex2 );
				}
			}
			parentUnLock();
			throw ex;
		}

		startThread();
	}

	protected void parentUnLock() {

		if ( paMon != null ) {
			paMon.unLock();
		}
	}

	protected void getHandle()
		throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName( ScfFileRMO.class.getName() );
		rmiReq.setMethodName( "getUploadHandle" );
		rmiReq.addData( svFilePath );
		rmiReq.addData( localFile.getName() );
		rmiReq.addData( new Long( localFile.lastModified() ) );
		rmiReq.addData( new Long( localFile.length() ) );

		RmiRespons rmiRes = agent.invoke( rmiReq );

		// The handle is looked up by the key "hId" in the response.
		this.handleId = rmiRes.getDataAsString( "hId" );
	}

	protected void run2()
		throws Exception {

		while ( !eod ) {

			try {
				uploadNextBinary();

			} catch ( Exception ex ) {
				// A failed chunk ends the loop early; the input is still closed and the handle
				// removed below.
				BcLogUtil.error ( ex );
				break;
			}
		}

		try {
			is.close();

		} catch ( Exception ex2 ) {

			BcLogUtil.error ( ex2 );
		}


		try {
			ScfHandleStub.getInstance().
									removeHandle( handleId );
		} catch ( Exception ex2 ) {

			BcLogUtil.error ( ex2 );
		}

		suspendThread();
		parentUnLock();
	}

	protected void uploadNextBinary()
		throws Exception {

		byte[] byteArray = new byte[ chunkSize ];
		// For a 10000-byte file, reads typically return 4096, 4096, 1808 and then -1; Math.max
		// keeps the -1 out of transferdSize, and the -1 sets eod.
		this.tmpCnt = is.read( byteArray, 0, byteArray.length );
		this.transferdSize += Math.max( tmpCnt, 0 );

		if ( tmpCnt >= 0 ) {
			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName( ScfFileRMO.class.getName() );
			rmiReq.setMethodName( "uploadBinary" );
			rmiReq.addData( handleId );

			// a short last chunk is sent trimmed to the bytes actually read
			if ( tmpCnt == byteArray.length ) {
				rmiReq.addData( byteArray );

			} else {
				byte[] tmpByteArray = new byte[ tmpCnt ];
				System.arraycopy( byteArray, 0, tmpByteArray, 0, tmpCnt );
				rmiReq.addData( tmpByteArray );
			}


			agent.invoke( rmiReq );

		} else {
			eod = true;
		}

	}




}
