/*
 * Keeps one process-wide InfoNode docking theme and a shared RootWindowProperties, and switches
 * the theme either by display name or by theme instance. setTheme(String) maps one of the names in
 * themeNames to a newly built theme object and passes it to setTheme(DockingWindowsTheme). That
 * method swaps the old theme's root window properties for the new theme's in the shared
 * properties, then layers the new theme's properties onto rootWindow's own properties. All state
 * is static, and rootWindow must be assigned before any theme change.
 */
package ext.module.easy.swg;

import net.infonode.docking.RootWindow;
import net.infonode.docking.properties.RootWindowProperties;
import net.infonode.docking.theme.BlueHighlightDockingTheme;
import net.infonode.docking.theme.ClassicDockingTheme;
import net.infonode.docking.theme.DefaultDockingTheme;
import net.infonode.docking.theme.DockingWindowsTheme;
import net.infonode.docking.theme.GradientDockingTheme;
import net.infonode.docking.theme.LookAndFeelDockingTheme;
import net.infonode.docking.theme.ShapedGradientDockingTheme;
import net.infonode.docking.theme.SlimFlatDockingTheme;
import net.infonode.docking.theme.SoftBlueIceDockingTheme;

/**
 * InfoNodeUtil
 */
public class SwgLafInfonodeUtil {

  /**
   * Put in front of every theme name, so "Infonode " + "DefaultDockingTheme" gives "Infonode
   * DefaultDockingTheme".
   */
  public static final String THEME_suffix = "Infonode ";

  public static final String THEME_infonode_DefaultDockingTheme = THEME_suffix + "DefaultDockingTheme";

  public static final String THEME_infonode_LookAndFeelDockingTheme = THEME_suffix
      + "LookAndFeelDockingTheme";

  public static final String THEME_infonode_BlueHighlightDockingTheme = THEME_suffix
      + "BlueHighlightDockingTheme";

  public static final String THEME_infonode_SlimFlatDockingTheme = THEME_suffix
      + "SlimFlatDockingTheme";

  public static final String THEME_infonode_GradientDockingTheme = THEME_suffix
      + "GradientDockingTheme";

  public static final String THEME_infonode_ShapedGradientDockingTheme = THEME_suffix
      + "ShapedGradientDockingTheme";

  public static final String THEME_infonode_SoftBlueIceDockingTheme = THEME_suffix
      + "SoftBlueIceDockingTheme";

  public static final String THEME_infonode_ClassicDockingTheme = THEME_suffix
      + "ClassicDockingTheme";

  /**
   * Each entry here is matched by exactly one branch of setTheme(String), so the list and that
   * chain must be kept in step when a theme is added.
   */
  public static final String[] themeNames = { THEME_infonode_DefaultDockingTheme,
      THEME_infonode_LookAndFeelDockingTheme, THEME_infonode_BlueHighlightDockingTheme,
      THEME_infonode_SlimFlatDockingTheme, THEME_infonode_GradientDockingTheme,
      THEME_infonode_ShapedGradientDockingTheme, THEME_infonode_SoftBlueIceDockingTheme,
      THEME_infonode_ClassicDockingTheme };

  public static RootWindowProperties rootWindowProperties = new RootWindowProperties();

  /**
   * The theme in effect before any setTheme call; its root window properties are the ones the
   * first call replaces.
   */
  public static DockingWindowsTheme currentDockingWindowsTheme = new ShapedGradientDockingTheme();

  /**
   * Stays null until assigned elsewhere; setTheme dereferences it, so calling setTheme earlier
   * throws NullPointerException.
   */
  public static RootWindow rootWindow = null;

  /**
   * Replaces the current docking theme and applies it to the root window.
   * 
   */
  public static void setTheme(DockingWindowsTheme newDockingWindowsTheme) throws Exception {
    rootWindowProperties.replaceSuperObject(currentDockingWindowsTheme.getRootWindowProperties(),
        newDockingWindowsTheme.getRootWindowProperties());
    DockingWindowsTheme previousDockingWindowsTheme = currentDockingWindowsTheme;
    // The current theme is reassigned before rootWindow is touched, so if rootWindow is null the
    // static state already names the new theme when the exception is thrown.
    currentDockingWindowsTheme = newDockingWindowsTheme;
    rootWindow.getRootWindowProperties().removeSuperObject(
        previousDockingWindowsTheme.getRootWindowProperties());
    rootWindow.getRootWindowProperties().addSuperObject(
        currentDockingWindowsTheme.getRootWindowProperties());
  }

  /**
   * Matching is exact and case-sensitive and includes the "Infonode " prefix. A null name throws
   * NullPointerException, and an unknown name matches no branch and changes nothing without an
   * error. Every matching call builds a fresh theme object.
   */
  public static void setTheme(String themeName) throws Exception {
    if (themeName.equals(THEME_infonode_DefaultDockingTheme)) {
      setTheme(new DefaultDockingTheme());
    } else if (themeName.equals(THEME_infonode_LookAndFeelDockingTheme)) {
      setTheme(new LookAndFeelDockingTheme());
    } else if (themeName.equals(THEME_infonode_BlueHighlightDockingTheme)) {
      setTheme(new BlueHighlightDockingTheme());
    } else if (themeName.equals(THEME_infonode_SlimFlatDockingTheme)) {
      setTheme(new SlimFlatDockingTheme());
    } else if (themeName.equals(THEME_infonode_GradientDockingTheme)) {
      setTheme(new GradientDockingTheme());
    } else if (themeName.equals(THEME_infonode_ShapedGradientDockingTheme)) {
      setTheme(new ShapedGradientDockingTheme());
    } else if (themeName.equals(THEME_infonode_SoftBlueIceDockingTheme)) {
      setTheme(new SoftBlueIceDockingTheme());
    } else if (themeName.equals(THEME_infonode_ClassicDockingTheme)) {
      setTheme(new ClassicDockingTheme());
    }
  }
}
