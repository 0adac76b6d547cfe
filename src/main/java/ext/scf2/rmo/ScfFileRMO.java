/*
 * Moves files between client and server in chunks (ScfFileUploader, ScfFileDownloader).
 * An upload opens the server file under a handle (getUploadHandle), appends each chunk sent with
 * uploadBinary, and is finished when the client removes the handle: the file is closed and gets
 * the client file's modification time. A download opens the server file under a handle at an
 * offset (getDownloadHandle2) and returns chunks (getBinary) until the end, where a chunk of size
 * 0 is answered and the handle is removed. Only files under the temporary or export directory, or
 * the client package that ScfClientUpdatorRMO hands out, are downloaded. getTemporaryDirPath names
 * the server directory that uploads for server-side processing go to.
 */
package ext.scf2.rmo;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.scf.common.ScfHandle;
import ext.scf.common.ScfHandleImpl;
import ext.scf.common.ScfHandleResource;
import ext.scf.server.ScfServerContainer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * ファイル転送のRMO
 */
public class ScfFileRMO extends RmiAbstractRMO {

	public ScfFileRMO() {
		objectPoolEnabled = true;
	}

	/**
	 * アップロードの開始<br>
	 * Request 0: サーバのディレクトリ (String), 1: ファイル名 (String), 2: 更新日時 (Long), 3: サイズ (Long)<br>
	 * Respons "hId": ハンドルID
	 */
	public void getUploadHandle(RmiRmoArgument rmoArg) throws Exception {
		RmiRequest rmiReq = rmoArg.getRequest();
		String svDirPath = rmiReq.getDataAsString();
		String fileName = rmiReq.getDataAsString();
		Long lastModified = rmiReq.getDataAsLong();
		rmiReq.getDataAsLong(); // サイズ(書込みには使わない)

		File dir = new File(AfbApplication.getInstance().toReal(svDirPath));
		File tempDir = AfbApplication.getInstance().getTempDir().getCanonicalFile();
		if (!isUnder(dir.getCanonicalFile(), tempDir)) {
			throw new SecurityException("Upload directory is outside the temporary directory: " + svDirPath);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, new File(fileName).getName());
		UploadResource resource = new UploadResource(file, lastModified == null ? 0L : lastModified.longValue());

		ScfHandleImpl handle = new ScfHandleImpl();
		handle.setOwner(rmoArg.getAgent());
		handle.addHandleResource(resource);
		ScfServerContainer.getInstance().getHandleManager().addHandle(handle);
		rmoArg.getRespons().putData("hId", handle.getHandleId());
	}

	/**
	 * アップロードのデータ<br>
	 * Request 0: ハンドルID (String), 1: データ (byte[])
	 */
	public void uploadBinary(RmiRmoArgument rmoArg) throws Exception {
		RmiRequest rmiReq = rmoArg.getRequest();
		String handleId = rmiReq.getDataAsString();
		byte[] bytes = rmiReq.getDataAsByteArray();
		ScfHandle handle = ScfServerContainer.getInstance().getHandleManager().getHandle(handleId, true);
		UploadResource resource = (UploadResource) handle.getHandleResource(0);
		resource.os.write(bytes);
	}

	/**
	 * ダウンロードの開始<br>
	 * Request 0: サーバのファイルパス (String), 1: 開始位置 (Long)<br>
	 * Respons 0: ハンドルID (String), 1: ファイルサイズ (Long)
	 */
	public void getDownloadHandle2(RmiRmoArgument rmoArg) throws Exception {
		RmiRequest rmiReq = rmoArg.getRequest();
		String svFilePath = rmiReq.getDataAsString();
		Long offset = rmiReq.getDataAsLong();

		File file = new File(svFilePath);
		if (!isDownloadable(file.getCanonicalFile())) {
			throw new SecurityException("Download file is outside the temporary and export directories: " + svFilePath);
		}
		DownloadResource resource = new DownloadResource(file, offset == null ? 0L : offset.longValue());

		ScfHandleImpl handle = new ScfHandleImpl();
		handle.setOwner(rmoArg.getAgent());
		handle.addHandleResource(resource);
		ScfServerContainer.getInstance().getHandleManager().addHandle(handle);

		RmiRespons rmiRes = rmoArg.getRespons();
		rmiRes.addData(handle.getHandleId());
		rmiRes.addData(Long.valueOf(file.length()));
	}

	/**
	 * ダウンロードのデータ(終端ではサイズ0を返し、ハンドルを削除する)<br>
	 * Request 0: ハンドルID (String), 1: 最大サイズ (Number)<br>
	 * Respons 0: サイズ (Long), 1: データ (byte[])
	 */
	public void getBinary(RmiRmoArgument rmoArg) throws Exception {
		RmiRequest rmiReq = rmoArg.getRequest();
		String handleId = rmiReq.getDataAsString();
		long chunkSize = rmiReq.getDataAsNumber().longValue();

		ScfHandle handle = ScfServerContainer.getInstance().getHandleManager().getHandle(handleId, true);
		DownloadResource resource = (DownloadResource) handle.getHandleResource(0);
		byte[] bytes = new byte[(int) Math.max(chunkSize, 0)];
		int size = bytes.length > 0 ? resource.raf.read(bytes) : 0;
		if (size <= 0) {
			size = 0;
			bytes = new byte[0];
			ScfServerContainer.getInstance().getHandleManager().removeHandle(handleId);
		} else if (size < bytes.length) {
			byte[] tmpBytes = new byte[size];
			System.arraycopy(bytes, 0, tmpBytes, 0, size);
			bytes = tmpBytes;
		}
		RmiRespons rmiRes = rmoArg.getRespons();
		rmiRes.addData(Long.valueOf(size));
		rmiRes.addData(bytes);
	}

	/**
	 * サーバの一時ディレクトリ<br>
	 * Respons 0: パス (String)
	 */
	public void getTemporaryDirPath(RmiRmoArgument rmoArg) throws Exception {
		rmoArg.getRespons().addData(AfbApplication.getInstance().getTempDir().getPath());
	}

	/**
	 * ダウンロードできるファイル: 一時ディレクトリとエクスポートディレクトリの下のもの、
	 * またはクライアント更新で渡すファイル(起動ファイルの moduleUpdator の file、ScfClientUpdatorRMO)
	 */
	private static boolean isDownloadable(File file) throws Exception {
		AfbApplication app = AfbApplication.getInstance();
		if (isUnder(file, app.getTempDir().getCanonicalFile())
				|| isUnder(file, new File(app.toReal("${ROOT}export/")).getCanonicalFile())) {
			return true;
		}
		Document bootConfig = app.getBootConfig();
		Node node_moduleUpdator = bootConfig == null ? null : BcXmlUtil.getNode(bootConfig, "moduleUpdator");
		String filePath = node_moduleUpdator == null ? null : BcXmlUtil.getTextValue(node_moduleUpdator, "file");
		return !BcStringUtil.isEmpty(filePath) && file.equals(new File(app.toReal(filePath)).getCanonicalFile());
	}

	private static boolean isUnder(File file, File root) {
		for (File f = file; f != null; f = f.getParentFile()) {
			if (f.equals(root)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * アップロード中のファイル
	 */
	static class UploadResource implements ScfHandleResource {
		File file;
		long lastModified;
		OutputStream os;

		UploadResource(File file, long lastModified) throws Exception {
			this.file = file;
			this.lastModified = lastModified;
			this.os = new BufferedOutputStream(new FileOutputStream(file));
		}

		@Override
		public void releaseResource() throws Exception {
			if (os != null) {
				os.close();
				os = null;
				if (lastModified > 0) {
					file.setLastModified(lastModified);
				}
			}
		}
	}

	/**
	 * ダウンロード中のファイル
	 */
	static class DownloadResource implements ScfHandleResource {
		RandomAccessFile raf;

		DownloadResource(File file, long offset) throws Exception {
			this.raf = new RandomAccessFile(file, "r");
			if (offset > 0) {
				raf.seek(offset);
			}
		}

		@Override
		public void releaseResource() throws Exception {
			if (raf != null) {
				raf.close();
				raf = null;
			}
		}
	}
}
