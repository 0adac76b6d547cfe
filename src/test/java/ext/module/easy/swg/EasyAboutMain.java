package ext.module.easy.swg;

import ext.appfw.common.AfbApplication;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.media.j3d.Canvas3D;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * The About test in a JVM of its own that has Debian's Java 3D and its native library (EasyJobsTest starts
 * it): the application context from the client boot file's application part, then the About panel
 * as ヘルプ › このソフトウェアについて opens it. Prints its texts and whether its Java 3D canvas
 * shows and draws; exits 0 when it does.
 */
public class EasyAboutMain {

	public static void main(String[] args) throws Exception {
		Path clientBoot = Path.of(args[0]);
		Matcher matcher = Pattern.compile("<application[^>]*/>").matcher(new String(Files.readAllBytes(clientBoot), StandardCharsets.UTF_8));
		matcher.find();
		Path aboutBoot = clientBoot.resolveSibling("easy_about.xml");
		Files.write(aboutBoot, ("<boot>" + matcher.group() + "</boot>").getBytes(StandardCharsets.UTF_8));
		AfbApplication.launch(new String[] { aboutBoot.toString() });

		SwingUtilities.invokeLater(() -> {
			try {
				new EasyAboutPanel().showAsDialog(null);
			} catch (Throwable ex) {
				ex.printStackTrace();
				System.exit(2);
			}
		});
		for (int i = 0; i < 300; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					Canvas3D canvas = EasyClientDriver.find((JDialog) window, Canvas3D.class);
					if (canvas.isShowing()) {
						System.out.println("canvas3D showing");
						System.out.println(EasyClientDriver.texts((JDialog) window));
						Thread.sleep(3000);
						Point at = canvas.getLocationOnScreen();
						BufferedImage image = new Robot().createScreenCapture(new Rectangle(at.x, at.y, canvas.getWidth(), canvas.getHeight()));
						int drawn = 0;
						for (int x = 0; x < image.getWidth(); x++) {
							for (int y = 0; y < image.getHeight(); y++) {
								drawn += (image.getRGB(x, y) & 0xffffff) != 0 ? 1 : 0;
							}
						}
						System.out.println("drawn pixels=" + drawn);
						System.exit(drawn > 0 ? 0 : 4);
					}
				}
			}
		}
		System.exit(3);
	}
}
