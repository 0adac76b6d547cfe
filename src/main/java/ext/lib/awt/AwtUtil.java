/*
 * Provides window sizing and placement helpers for AWT: common display resolutions, centred and
 * cascaded rectangles, scaled dimensions, a cached check for whether a window can be created, and
 * opening files with the desktop's default application. Methods that depend on the screen read
 * GraphicsEnvironment.getMaximumWindowBounds through getMaxWindowRectangle and pass its size into
 * pure calculations. The only state is flag, filled by the first isGuiEnabled call and reused
 * after that.
 */
package ext.lib.awt;

import ext.base.log.BcLogUtil;

import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.util.Collection;

/**
 * GUI設計時に頻繁に必要となるメソッド類をまとめたクラスです。
 */
public class AwtUtil {
	/*-----------------------------------------------------------*
	 * コンスタントクラス変数（定数）
	 *-----------------------------------------------------------*/
	/**
	 *  DISP_XGA_width　解像度＝1024
	 */
	public static final int DIDP_XGA_width = 1024;

	/**
	 *  DISP_XGA_height　解像度＝768
	 */
	public static final int DIDP_XGA_height = 768;

	/**
	 *  FWXGA_width　解像度＝1366
	 */
	public static final int FWXGA_width = 1366;

	/**
	 *  FWXGA_height　解像度＝768
	 */
	public static final int FWXGA_height = 768;

	/**
	 *  FULL_HD_width　解像度＝1920
	 */
	public static final int FULL_HD_width = 1920;

	/**
	 *  FULL_HD_height　解像度＝1080
	 */
	public static final int FULL_HD_height = 1080;

	/**
	 *  CascadeX　カスケード表示時のX座標差数
	 */
	public static final int cascadeX = 10;

	/**
	 *  CascadeY　カスケード表示時のY座標差数
	 */
	public static final int cascadeY = 24;

	/**
	 *  下部マージン
	 */
	public static final int botomMargin = 30;

	/**
	 *  タスクバーの高さ
	 */
	public static int taskBarHeight = 32;

	/*-----------------------------------------------------------*
	 * プロテクトクラス変数
	 *-----------------------------------------------------------*/
	/**
	 *  使用可能を表します。
	 */
	protected static final int ENABLED = 1;

	/**
	 *  使用不可を表します。
	 */
	protected static final int DISABLED = 2;

	/*-----------------------------------------------------------*
	 * コンストラクタ
	 *-----------------------------------------------------------*/
	/**
	 * デフォルトコンストラクタ
	 */
	private AwtUtil() {
	}

	/**
	 *  渡されたJava.awt.Dimensionの幅・高さそれぞれの大きい方を持つDimensionを返します。
	 *  
	 * @param dim1
	 * @param dim2
	 * @return
	 */
	public static Dimension maxDimension(Dimension dim1, Dimension dim2) {
		// Each axis takes the larger value, so 800x600 and 640x720 give 800x720.
		Dimension dim = new Dimension((int) Math.max(dim1.getWidth(), dim2.getWidth()), (int) Math.max(dim1.getHeight(), dim2.getHeight()));
		return dim;
	}

	/**
	 *  
	 * 
	 * @param g
	 * @throws Exception
	 */
	public static void crearClip(Graphics g) throws Exception {
		/*
		 * MAX値は暫定的な値です。
		 */
		g.setClip(0, 0, 100000, 100000);
	}

	/**
	 *  複数モニターが接続されている場合も考慮した、最大描画領域の
	 * Rectangleを取得します。
	 * 
	 * @return　最大描画領域Rectangle
	 */
	public static Rectangle getMaxWindowRectangle() {
		// This is the window area GraphicsEnvironment reports, and asking for it fails in a
		// headless environment.
		GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Rectangle rectangle = graphicsEnvironment.getMaximumWindowBounds();
		return rectangle;
	}

	/**
	 *  baseRectangle の中央に width x height の領域を配置した場合の
	 * サイズ・位置関係を返します。
	 * 
	 * @param baseRectangle
	 * @param width
	 * @param height
	 * @return Rectangle
	 */
	public static Rectangle calcCenterRectangle(Rectangle baseRectangle, int width, int height) {
		// Offsets are relative to baseRectangle's own origin because its x and y are not added; an
		// 800x600 area in 1024x768 gives 112 and 84. Integer division drops half pixels, and an
		// area larger than the base gets negative offsets.
		int x = (baseRectangle.width - width) / 2;
		int y = (baseRectangle.height - height) / 2;
		Rectangle rectangle = new Rectangle(x, y, width, height);
		return rectangle;
	}

	/**
	 * 
	 * 
	 * @param baseWidth
	 * @param baseHeight
	 * @param ratio
	 * @return
	 */
	public static Dimension calcDimensionByRatio(double baseWidth, double baseHeight, double ratio) {
		Dimension dimension = new Dimension();
		// The casts truncate, so 1366 at ratio 0.75 is 1024.5 and becomes 1024.
		dimension.width = (int) (baseWidth * ratio);
		dimension.height = (int) (baseHeight * ratio);
		return dimension;
	}

	public static Dimension calcDimensionByRatio(Dimension baseDimension, double ratio) {
		return calcDimensionByRatio(baseDimension.width, baseDimension.height, ratio);
	}

	public static Dimension calcDimensionByRatio(Rectangle baseRectangle, double ratio) {
		return calcDimensionByRatio(baseRectangle.width, baseRectangle.height, ratio);
	}

	public static Dimension calcDimensionByRatio(double ratio) {
		// Scales the usable window area; 0.8 gives 80 percent of it.
		Rectangle baseRectangle = getMaxWindowRectangle();
		return calcDimensionByRatio(baseRectangle, ratio);
	}

	/**
	 *  (baseX, baseY)に対してcascadeX，cascadeYずつはなした座標と、widthとheightを維持したまま
	 * 得られる座標がはみ出さない場合には、同じwidthとheight、はみ出す場合にははみ出し調整したwidthとheightを持つ
	 * Rectangleを返します。
	 * 
	 * @return　はみ出し調整済みのRectangle
	 */
	public static Rectangle calcCascadeRectangle(int baseX, int baseY, int targetWidth, int targetHeight, int maxWidth, int maxHeight) {
		// Only width and height are trimmed, while x and y always shift by cascadeX and cascadeY.
		// Base (100, 100) with size 500x400 and limit 550x450 gives x 110 and y 124; since 610
		// exceeds 550 and 524 exceeds 450, the size becomes 440x326.
		int x = baseX + cascadeX;
		int y = baseY + cascadeY;
		int width = targetWidth;
		int height = targetHeight;
		if (x + width > maxWidth) {
			width = maxWidth - x;
		}
		if (y + height > maxHeight) {
			height = maxHeight - y;
		}
		Rectangle rectangle = new Rectangle(x, y, width, height);
		return rectangle;
	}

	public static Rectangle calcCascadeRectangle(int baseX, int baseY, int targetWidth, int targetHeight) {
		// The limits are the window area's width and height, compared against absolute
		// coordinates.
		Rectangle windowMaxRectangle = getMaxWindowRectangle();
		return calcCascadeRectangle(baseX, baseY, targetWidth, targetHeight, windowMaxRectangle.width, windowMaxRectangle.height);
	}

	/**
	 * 
	 * 
	 * @param container
	 * @throws Exception
	 */

	public static void closeResource(Container container) throws Exception {
		// A null container is ignored; otherwise removeAll detaches every child component.
		if (container == null) {
			return;
		}
		container.removeAll();
	}

	public static Dimension get_DIDP_XGA() {
		Dimension dimension = new Dimension(DIDP_XGA_width, DIDP_XGA_height);
		return dimension;
	}

	public static Dimension get_FWXGA() {
		Dimension dimension = new Dimension(FWXGA_width, FWXGA_height);
		return dimension;
	}

	public static Dimension get_FULL_HD() {
		Dimension dimension = new Dimension(FULL_HD_width, FULL_HD_height);
		return dimension;
	}

	/**
	 * Either side at or below the XGA size gives true, so 1366x768 counts as small because its
	 * height equals 768.
	 */
	public static boolean isSmallerThanXGA() {
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		boolean bool = false;
		if (dimension.width <= DIDP_XGA_width) {
			bool = true;
		}
		if (dimension.height <= DIDP_XGA_height) {
			bool = true;
		}
		return bool;
	}

	/**
	 *  GUI が使用可能かどうかの判定結果を保持します。
	 */
	protected static int flag = 0;

	public static boolean isGuiEnabled() {
		// flag stays 0 until the first call, then caches ENABLED or DISABLED so later calls skip
		// the probe.
		if (flag == ENABLED) {
			return true;
		}
		if (flag == DISABLED) {
			return false;
		}

		try {
			// Creating a Frame throws in a headless environment; the frame is disposed at once
			// because it only serves as a probe.
			Frame frame = new Frame();
			frame.dispose();
			flag = ENABLED;
			return true;
		} catch (Exception ex) {
			flag = DISABLED;
		}
		return false;
	}

	public static void openFile(File file) throws Exception {
		// Desktop.open launches the application registered for the file's type.
		BcLogUtil.debug("openFile:file=" + file.getPath());
		Desktop.getDesktop().open(file);
	}

	public static void openFile(Collection<File> fileCollection) throws Exception {
		// Files open in collection order, and the first failure stops the loop and propagates to
		// the caller.
		for (File file : fileCollection) {
			openFile(file);
		}
	}
}
