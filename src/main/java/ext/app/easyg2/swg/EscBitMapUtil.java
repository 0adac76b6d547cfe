/*
 * Turns a binary image into the bytes of a 1-bit BMP file. getFileBytes asks createPortraitRaster
 * for the packed, row-padded pixel data, bottom row first. It then puts the file header, the info
 * header and a two-entry palette, all little-endian, in front of that data and joins the pieces
 * with BcByteUtil.marge. main draws a sample image, shows it in a window and runs the conversion.
 */
package ext.app.easyg2.swg;

import ext.base.core.BcBitUtil;
import ext.base.core.BcByteUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.lib.swg.SwgImagePanel;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.File;
import java.util.ArrayList;
import java.util.BitSet;

import javax.swing.JFrame;

/**
 * ビットマップ処理
 *
 */
public class EscBitMapUtil {

	/**
	 * The pixel data is built first because its length feeds both the total file size and the
	 * SizeImage field. For the 400x200 image in main, rows of 52 bytes give 10400 data bytes and
	 * the headers take 14 + 48 = 62, so fileSize is 10462 and pixel data starts at offset 62.
	 */
	public static byte[] getFileBytes(BufferedImage binImage) throws Exception {

		Raster raster = binImage.getData();
		BcLogUtil.debug("mark 1");
		byte[] imageBytes = createPortraitRaster(raster);
		BcLogUtil.debug("mark 2");
		ArrayList byteArrayList = new ArrayList();

		int fileHeaderSize = 14;
		int palletCount = 2;
		// The 40-byte info header is counted together with the palette of two 4-byte entries, so
		// this is 48, and the data offset written below points past the palette.
		int infoHeaderSize = 40 + palletCount * 4;

		int fileSize = fileHeaderSize + infoHeaderSize + imageBytes.length;

		boolean isLittle = true;

		/////////////////////FileHeader
		byteArrayList.add("BM".getBytes());//Bitmap

		byteArrayList.add(BcByteUtil.toByteArray(fileSize, isLittle, 4));//FileSize

		byteArrayList.add(BcByteUtil.toByteArray(0, isLittle, 2));//Reserve

		byteArrayList.add(BcByteUtil.toByteArray(0, isLittle, 2));//Reserve
		
		byteArrayList.add(BcByteUtil.toByteArray(fileHeaderSize + infoHeaderSize, isLittle, 4));

		///////////////////////InfoHeader
		byteArrayList.add(BcByteUtil.toByteArray(infoHeaderSize - palletCount * 4, isLittle, 4));//Size
		
		byteArrayList.add(BcByteUtil.toByteArray(binImage.getWidth(), isLittle, 4));
		
		// A positive height marks the rows as stored bottom-up, which is the order
		// createPortraitRaster produces.
		byteArrayList.add(BcByteUtil.toByteArray(binImage.getHeight(), isLittle, 4));
		
		byteArrayList.add(BcByteUtil.toByteArray(1, isLittle, 2));//Plane
		
		byteArrayList.add(BcByteUtil.toByteArray(1, isLittle, 2));//BitCount

		byteArrayList.add(BcByteUtil.toByteArray(0, isLittle, 4));//Compression

		byteArrayList.add(BcByteUtil.toByteArray(imageBytes.length, isLittle, 4));//SizeImage
		
		byteArrayList.add(BcByteUtil.toByteArray(3780, isLittle, 4));//H Resolution (pixel/m)
		
		byteArrayList.add(BcByteUtil.toByteArray(3780, isLittle, 4));//V Resolution (pixel/m)
		
		byteArrayList.add(BcByteUtil.toByteArray(palletCount, isLittle, 4));//Available
		
		byteArrayList.add(BcByteUtil.toByteArray(0, isLittle, 4));//Important

		//////////////////////////Pallet
		byteArrayList.add(BcByteUtil.toByteArray(0, isLittle, -1));//B
		
		// The first palette entry, index 0, is black and the second, index 1, white, as in the
		// colour model of a TYPE_BYTE_BINARY image. createPortraitRaster gives pixels with sample 0
		// a clear bit, so they use index 0, and all other pixels use index 1. The 255s are written
		// with length 1, as the automatic length would make each of them two bytes.
		byteArrayList.add(BcByteUtil.toByteArray(0, isLittle, -1));//G
		
		byteArrayList.add(BcByteUtil.toByteArray(0, isLittle, -1));//R

		byteArrayList.add(BcByteUtil.toByteArray(0, isLittle, -1));//Reserved

		byteArrayList.add(BcByteUtil.toByteArray(255, isLittle, 1));//B

		byteArrayList.add(BcByteUtil.toByteArray(255, isLittle, 1));//G

		byteArrayList.add(BcByteUtil.toByteArray(255, isLittle, 1));//R

		byteArrayList.add(BcByteUtil.toByteArray(0, isLittle, -1));//Reserved


		///////////////////////Raster Data
		byteArrayList.add(imageBytes);
		
		return BcByteUtil.marge(byteArrayList);
		
	}

	protected static byte[] createPortraitRaster(Raster raster) {
		
		// The row stride in bytes is width / 8 rounded up, with a floor of 4, then rounded up to a
		// multiple of 4. A width of 400 gives 50, rounded to 52, and any width below 8 gives 4.
		int wSize = (raster.getWidth() + 7) / 8;
		if (wSize <= 0) {
			wSize = 4;
		}

		if (wSize > 4 * (wSize / 4)) {
			wSize = 4 * ((wSize / 4) + 1);
		}

		byte[] bytes = new byte[wSize * raster.getHeight()];
		int colorSample = 0;
		int bytePos = -1;
		BitSet bitSet = new BitSet(8);
		int bitPos = -1;
		
		// wPixel is always a multiple of 8, so every row ends on a byte boundary and the loop
		// fills exactly wSize * height bytes.
		int wPixel = wSize * 8;
		
		for (int i = 0; i < raster.getHeight(); i++) {
			for (int j = 0; j < wPixel; j++) {
				if (j < raster.getWidth()) {
					colorSample = raster.getSample(j, (raster.getHeight() - i - 1), 0);
				} else {
					// Padding pixels past the raster width count as sample 0.
					colorSample = 0;
				}
				
				bitPos++;
				if (bitPos >= 8) {
					bitPos = 0;
				}

				//0はビットを落とし、それ以外はビットを立てる

				if (colorSample == 0) {
					// The first pixel of each group lands in BitSet index 7. The same BitSet is
					// reused, but all 8 of its positions are rewritten before each byte is stored,
					// so nothing carries over.
					bitSet.clear(8 - bitPos - 1);
				} else {
					bitSet.set(8 - bitPos - 1);
				}

				if (bitPos == 7) {
					bytePos++;
					bytes[bytePos] = (byte) BcBitUtil.toInt(bitSet);
				}
				
			}
		}
		
		return bytes;
	}

	/**
	 * Demo that draws a white image with a black border and text, shows it in a centered window
	 * and then writes it as a BMP file; a failed write is only logged.
	 */
	public static void main(String[] args) {
		
		int width = 400;
		int height = 200;

		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY);
		Graphics2D g = (Graphics2D) img.getGraphics();

		g.setColor(Color.white);
		g.fillRect(0, 0, width - 1, height - 1);

		g.setColor(Color.black);
		g.drawRect(0, 0, width - 1, height - 1);

		Font font = new Font("Serif", Font.BOLD, 40);
		g.setFont(font);
		g.drawString("BIT MAP", 10, 60);
		
		SwgImagePanel imagePanel = new SwgImagePanel();
		imagePanel.setKeepRatio(true);
		imagePanel.setImage(img);
		
		JFrame frame = new JFrame();
		frame.getContentPane().add(imagePanel, BorderLayout.CENTER);
		frame.setResizable(true);
		SwgUtil.setCenter(frame, width, height);
		frame.setVisible(true);
		
		try {
			byte[] bitMapBytes = getFileBytes(img);
			BcFileUtil.save(new File(args.length > 0 ? args[0] : "d:\\temp\\_test.bmp"), bitMapBytes); // 保存先は引数で指定できる
			
		}catch (Exception e) {
			BcLogUtil.error(e);
		}
		
	}


}
