/*
 * Loads full images from a file or a URI on every call and hands out reduced thumbnails.
 * Thumbnails are kept in imageMap2 under the caller's key. A file thumbnail is also written under
 * ${ROOT}temp/thumbnail, so a later run reads it back instead of reducing the source again. URI
 * images are downloaded fully into memory and decoded by the extension taken from the URI.
 */
package ext.module.xsod.common;

import ext.appfw.common.AfbApplication;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.lib.awt.AwtImageUtil;
import ext.lib.http.client.HtclContentLoader;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.model.XfilUriEntity;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class EtcImageCash {
	///////////////////////////////////////////////////////////////////////////////////////////////////

	private EtcFileCash fileCash;

	private Map<Comparable, BufferedImage> imageMap1 = new HashMap<Comparable, BufferedImage>();

	/**
	 * Holds thumbnails by caller key. Entries are only ever added, so the map grows with each
	 * distinct key.
	 */
	private Map<Comparable, BufferedImage> imageMap2 = new HashMap<Comparable, BufferedImage>();

	private Comparable preKey;

	private int maxElement = 10;
	///////////////////////////////////////////////////////////////////////////////////////////////////

	public EtcImageCash() {
		setFileCash(new EtcFileCash());
	}

	public EtcFileCash getFileCash() {
		return fileCash;
	}

	public void setFileCash(EtcFileCash fileCash) {
		this.fileCash = fileCash;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * イメージを取得
	 */
	public BufferedImage getImage(Comparable key, File file) throws Exception {
		// Every full load is logged at warning level, including the loads that thumbnail creation
		// triggers.
		BcLogUtil.warning(new StringBuilder().append("getImage#1:file=").append(file.getPath()).toString());

		return AwtImageUtil.loadImage2(file);
	}

	/**
	 * サムネイルを取得
	 */
	public BufferedImage getThumbnail(Comparable key, File file) throws Exception {
		// A cache hit returns before any disk access, so a changed source file is not noticed for
		// a key already cached.
		BufferedImage bufferedImage = imageMap2.get(key);

		if (bufferedImage != null) {

			return bufferedImage;
		}

		String pathStr = AfbApplication.getInstance().toReal("${ROOT}temp/thumbnail");

		File thumbnailDir = new File(pathStr);

		// The thumbnail file keeps the source file's name inside a directory derived from the
		// source's parent path, so a/x.png and b/x.png get separate thumbnail files.
		File thumbnailFile = new File(new File(thumbnailDir, toDirName(file)), file.getName());
		if (thumbnailFile.exists()) {
			// サムネイルファイルが存在する場合

			try (FileInputStream is = new FileInputStream(thumbnailFile)) {
				// The image data comes from the stored thumbnail stream, with the source file
				// passed alongside it.
				bufferedImage = AwtImageUtil.loadImage(file, is);
			}
		} else {
			bufferedImage = getImage(key, file);
			// A missing image returns null without caching or writing anything, so the next call
			// tries the load again.
			if (bufferedImage == null) {

				BcLogUtil.warning(new StringBuilder().append("File not found. path=").append(file.getPath()).toString());

				return bufferedImage;
			}

			bufferedImage = toThumbnail(bufferedImage);

			// ファイルを保存
			BcFileUtil.makeParent(thumbnailFile);
			try (FileOutputStream os = new FileOutputStream(thumbnailFile)) {
				// The output format is the thumbnail's extension, which is the source's, since the
				// name is copied. For example, photo.png is stored as png.
				ImageIO.write(bufferedImage, BcFileUtil.getExtention(thumbnailFile), os);
			}
		}

		imageMap2.put(key, bufferedImage);

		return bufferedImage;
	}

	private static String toDirName(File file) throws Exception {
		String parent = String.valueOf(file.getAbsoluteFile().getParent());
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(parent.getBytes(StandardCharsets.UTF_8));
		return new BigInteger(1, digest).toString(16);
	}

	protected BufferedImage toThumbnail(Image srcImage) throws Exception {
		// 画像縮小

		BufferedImage bufferedImage = AwtImageUtil.extractImage(srcImage, 400.0, 200.0);

		return bufferedImage;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////

	HtclContentLoader contentLoader = new HtclContentLoader();

	/**
	 * イメージを取得
	 */
	public BufferedImage getImage(Comparable key, URI uri) throws Exception {
		// The whole response body is buffered in memory before it is decoded.
		ByteArrayOutputStream baos = contentLoader.getContent(uri.toURL());
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());

		XfilUriEntity uriEntity = XfilUtil.toUriEntity(uri);

		// The decoder is chosen by the extension parsed from the URI, not by the content.
		return AwtImageUtil.loadImage(uriEntity.extention, bais);
	}

	/**
	 * サムネイルを取得
	 */
	public BufferedImage getThumbnail(Comparable key, URI uri) throws Exception {
		BufferedImage bufferedImage = imageMap2.get(key);

		if (bufferedImage != null) {

			return bufferedImage;
		}

		// The result is not put into imageMap2, so each call downloads and reduces the image
		// again.
		bufferedImage = getImage(key, uri);
		bufferedImage = toThumbnail(bufferedImage);

		return bufferedImage;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////
}
