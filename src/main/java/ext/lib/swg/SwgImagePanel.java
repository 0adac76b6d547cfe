/*
 * Panel that paints one image. With isScaling the image is fitted to the panel, keeping its
 * proportions and centred when keepRatio is set; without it the image is drawn at its own size
 * from the top left. An image can be given directly, or read from a URL or a file path; a missing
 * resource (a null URL) leaves the panel blank. Until a preferred size is set, the panel prefers
 * the size of its image.
 */
package ext.lib.swg;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class SwgImagePanel extends JPanel {

	private static final long serialVersionUID = -6981512806419633391L;

	protected Image image;

	/**
	 * 縦横比を保つ
	 */
	public boolean keepRatio;

	/**
	 * パネルの大きさに合わせて拡大縮小する
	 */
	public boolean isScaling;

	public SwgImagePanel() {
		super();
	}

	public SwgImagePanel(Image image) {
		super();
		this.image = image;
	}

	public void setImage(Image image) {
		this.image = image;
		revalidate();
		repaint();
	}

	/**
	 * URL から画像を読む（null は画像無し）
	 */
	public void setImage(URL url) {
		setImage(url == null ? null : new ImageIcon(url).getImage());
	}

	/**
	 * ファイルから画像を読む
	 */
	public void setImage(String path) {
		setImage(path == null ? null : new ImageIcon(path).getImage());
	}

	public void setKeepRatio(boolean keepRatio) {
		this.keepRatio = keepRatio;
		repaint();
	}

	public void setScaling(boolean isScaling) {
		this.isScaling = isScaling;
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		if (!isPreferredSizeSet() && image != null && image.getWidth(this) > 0) {
			return new Dimension(image.getWidth(this), image.getHeight(this));
		}
		return super.getPreferredSize();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image == null) {
			return;
		}
		int imageWidth = image.getWidth(this);
		int imageHeight = image.getHeight(this);
		if (imageWidth <= 0 || imageHeight <= 0) {
			return;
		}
		if (!isScaling) {
			g.drawImage(image, 0, 0, this);
			return;
		}
		int width = getWidth();
		int height = getHeight();
		if (keepRatio) {
			double ratio = Math.min((double) width / imageWidth, (double) height / imageHeight);
			int w = (int) (imageWidth * ratio);
			int h = (int) (imageHeight * ratio);
			g.drawImage(image, (width - w) / 2, (height - h) / 2, w, h, this);
		} else {
			g.drawImage(image, 0, 0, width, height, this);
		}
	}
}
