/*
 * Static helpers for Swing and AWT screens: estimating component sizes from font metrics, absolute
 * placement, recursive property changes over component trees, window sizing and placement,
 * building message views, and a shared exception handler. The sizing methods all derive from one-
 * or multi-character text sizes from AwtFontUtil, plus fixed pixel margins; the checkbox, radio,
 * combo and browse-button sizes build on getTextFieldSize(). The recursive setters apply a change
 * to a component and then descend through getComponents(). exceptionHandle() uses the static
 * exceptionHandler, which is shared process-wide and replaceable; when it is null, the method
 * falls back to a dialog or a log entry.
 */
package ext.lib.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcCompareUtil;
import ext.base.util.BcExceptionHandler;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcWords;
import ext.lib.awt.AwtFontUtil;
import ext.lib.awt.AwtUtil;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Only static members; the private constructor prevents instances.
 */
public final class SwgUtil {
	/**
	 * コンストラクタ(なにもしない)
	 */
	private SwgUtil() {
		//なにもしない
	}

	/**
	 * フィールド（テキストフィールド、コンボボックス）のマージン（水平方向）
	 */
	public static final int FIELD_MARGIN_H = 12;

	/**
	 * フィールド（テキストフィールド、コンボボックス）のマージン（垂直方向）
	 */
	public static final int FIELD_MARGIN_V = 12;

	/**
	 * コンポーネントからウィンドウを取得します。
	 */
	public static Window getWindow(
		Component component) {
		// A null component yields null rather than an exception.
		if ( component == null ) {
			return null;
		}

		Window window = null;
		// A Window is returned as itself, because windowForComponent only searches ancestors. For
		// a component not inside any window, the result is null.
		if ( component instanceof Window ) {
			window = (Window)component;
		} else {
			window = SwingUtilities.windowForComponent(component);
		}

		return window;
	}

	/**
	 * テキストサイズを取得します。(指定文字数を表示するための)
	 */
	public static Dimension getTextSize(
		JComponent component,
		int textLength) {

		//１文字のサイズを取得します。
		Dimension dim = AwtFontUtil.getTextSize(component.getFont(), 1);
		// The width of one character is scaled by the count while the height stays at one line.
		// With a character size of 8x16 and textLength 10, the result is 80x16; a textLength of 0
		// gives width 0.
		dim = new Dimension(dim.width * textLength , dim.height);

		return dim;
	}

	/**
	 * テキストフィールドサイズを取得します。(指定したテキストを表示するための)
	 * テキストフィールドとコンボボックスは同一。
	 */
	public static Dimension getTextFieldSize(
			Font font,
			String text) {

		//アルファベットを何文字表示したら、指定した文字数になるか返します。
		Dimension textSize = AwtFontUtil.getTextSize(font, text);
		// Each margin is added once. A text size of 100x16 gives 112x28.
		int width = textSize.width + FIELD_MARGIN_H;
		int height = textSize.height + FIELD_MARGIN_V;
		Dimension dim = new Dimension(width,height);

		return dim;
	}

	/**
	 * テキストフィールドサイズを取得します。(指定したテキストを表示するための)
	 * テキストフィールドとコンボボックスは同一。
	 */
	public static Dimension getTextFieldSize(
			Font font,
			int textLength,
			int rowCount) {

		//アルファベットを何文字表示したら、指定した文字数になるか返します。
		Dimension textSize = AwtFontUtil.getTextSize(font, textLength);
		int width = textSize.width + FIELD_MARGIN_H;
		// The line height is multiplied by the row count before the margin is added. With 16 px
		// lines and 3 rows, the height is 16*3+12 = 60.
		int height = textSize.height * rowCount + FIELD_MARGIN_V;
		Dimension dim = new Dimension(width,height);

		return dim;
	}

	/**
	 * テキストフィールドサイズを取得します。(指定したテキストを表示するための)
	 * テキストフィールドとコンボボックスは同一。
	 */
	public static Dimension getTextFieldSize(
			Font font,
			int textLength) {

		return getTextFieldSize(font, textLength, 1);
	}

	/**
	 * テキストフィールドサイズを取得します。
	 * テキストフィールドとコンボボックスは同一。
	 */
	public static Dimension getTextFieldSize(
			Font font) {
		return getTextFieldSize(font, 1);
	}

	/**
	 * ボタンサイズを取得します。(指定したテキストを表示するための)
	 */
	public static Dimension getButtonSize(
			AbstractButton button,
			String text) {

		//アルファベットを何文字表示したら、指定した文字数になるか返します。
		Dimension dim = AwtFontUtil.getTextSize( button.getFont() , text );

		//ボタンは横幅を作る
		int width = dim.width;
		//横幅(余白を含む)
		if ( button.getMargin() != null ) {
			// Margins count only when the button has them. The fixed 24 px gap added below applies
			// in every case.
			width += button.getMargin().left + button.getMargin().right;
		}
		//アイコンの横幅
		if ( button.getIcon() != null ) {
			width += button.getIcon().getIconWidth();
		}
		//文字列との間隔
		width += 12 * 2;
		//高さ
		int height = dim.height;
		//高さ(余白を含む)
		if ( button.getMargin() != null ) {
			height += button.getMargin().top + button.getMargin().bottom;
		}
		//アイコンの高さも考慮する
		if ( button.getIcon() != null ) {
			// The icon sits beside the text, so its height is compared with the text height rather
			// than added to it. Worked example: text 60x16, insets 2/14/2/14, icon 16x16 gives
			// width 60+28+16+24 = 128 and height max(16+4,16)+10 = 30.
			height = Math.max(height,button.getIcon().getIconHeight());
		}
		//３Dの表示など考慮する
		height += 5 * 2;

		//DIMENSIONの設定
		dim.setSize( width , height );

		return dim;
	}

	/**
	 * ボタンサイズを取得します。
	 */
	public static Dimension getButtonSize(
			AbstractButton button) {
			return getButtonSize(button,button.getText());
	}

	/**
	 * ラジオボタンサイズを取得します。(指定したテキストを表示するための)
	 */
	public static Dimension getRadioButtonSize(
		Font font,
		String text) {
		Dimension dim = getTextFieldSize(font , text );
		// 20 px for the radio indicator is added on top of the text field size, which already
		// includes the 12 px margins.
		dim.width += 4 * 5;
		return dim;
	}

	/**
	 * ラジオボタンサイズを取得します。
	 */
	public static Dimension getRadioButtonSize(
		JRadioButton radioButton) {
		return getRadioButtonSize(
				radioButton.getFont() ,
				radioButton.getText() );
	}

	/**
	 * チェックボックスサイズを取得します。(指定したテキストを表示するための)
	 */
	public static Dimension getCheckBoxSize(
		Font font,
		String text) {
		Dimension dim =
			getTextFieldSize(
				font , text );
		// 18 px is added on top of the text field size, the same base the radio button uses.
		dim.width += 18;
		return dim;
	}

	/**
	 * チェックボックスサイズを取得します。
	 */
	public static Dimension getCheckBoxSize(
		JCheckBox checkBox) {
		return getCheckBoxSize(
			checkBox.getFont() ,
			checkBox.getText() );
	}

	/**
	 * コンボボックスサイズを取得します。(指定したアルファベットをを表示するための)
	 */
	public static Dimension getComboBoxSize(
		Font font,
		int textLength) {
		Dimension dim = getTextFieldSize(font , textLength );
		// 8 px beyond the plain text field width; the height is left unchanged.
		dim.width += 8;
		return dim;
	}

	/**
	 * アルファベット１文字分の縦幅（少し狭めの数値）
	 */
	public static int getRowGap(
		Font font ) {
		//アルファベットを何文字表示したら、指定した文字数になるか返します。
		return AwtFontUtil.getTextSize(
			font, 1 ).height / 6;
	}

	/**
	 * アルファベット１文字分の横幅（少し狭めの数値）
	 */
	public static int getColGap(
		Font font ) {
		//アルファベットを何文字表示したら、指定した文字数になるか返します。
		return AwtFontUtil.getTextSize(
			font, 1 ).width / 6;
	}


	/**
	 * テキストフィールドの幅を取得する
	 */
	public static int getTextFieldWidth(
			Font font,
			int textLength
	) throws Exception {

		return getTextFieldSize(font,textLength).width;
	}



	/**
	 * テキストフィールドの高さを取得する
	 */
	public static int getTextFieldHeight(
			Font font,
			String text
	) {
		return getTextFieldSize(font,text).height;
	}

	/**
	 * ブラウザボタンの高さを取得する
	 */
	public static int getBrowsButtonHeight(
		Font font,
		String text
) {
		// Uses the text field height for the same text, so the button lines up with a field beside
		// it.
		return getTextFieldSize(font,text).height;

	}

	/**
	 * Shared by both browse-button methods: the font shrinks by this amount while the sizing font
	 * grows by it. Base size 12 gives a button font of 8 and a sizing font of 16. The field is
	 * static and not final, so changing it affects every caller.
	 */
	static int sizeGap = 4;
	/**
	 * ブラウザボタンのフォントを取得する
	 */
	public static Font getBrowsButtonFont(
		Font font
	) {
		// Only the size of the input font is used; the family is always DIALOG and the style
		// always PLAIN.
		return new Font(Font.DIALOG,Font.PLAIN,font.getSize() - sizeGap);

	}
	/**
	 * ブラウザボタンのサイズを取得する
	 */
	public static Dimension getBrowsButtonSize(
		Font font
	) {
		Font tmpFont = new Font(Font.DIALOG,Font.PLAIN,font.getSize() + sizeGap);

		Dimension dim = getTextFieldSize(tmpFont);
		// The width is one character field at the enlarged font plus 24 px; the height is that
		// field's height.
		Dimension retval = new Dimension(dim.width+24,dim.height);
		return retval;
	}

	/**
	 * コンポーネントの位置と出力を行います。
	 */
	public static void setLocation(
		Container container,
		Component component,
		double locationX,
		double locationY,
		double sizeX,
		double sizeY ) {

		//サイズの決定
		if ( sizeX < 0 ){
			// Only negative values fall back to the preferred size; 0 is kept as 0. The (int)
			// casts below truncate, so 10.9 becomes 10.
			sizeX = component.getPreferredSize().width;
		}
		if ( sizeY < 0 ){
			sizeY = component.getPreferredSize().height;
		}

		//位置とサイズの設定
		component.setLocation(
			(int)locationX,
			(int)locationY );
		// The bounds are set before adding. This overload leaves the container's layout manager
		// alone, so a non-null layout can still replace these bounds.
		component.setSize(
			(int)sizeX,
			(int)sizeY );

		//コンポーネントの追加
		container.add(
			component );
	}

	/**
	 * コンポーネントの位置と出力を行います。
	 *
	 */
	public static void setLocation(
		Container container,
		Component component,
		double locationX,
		double locationY ) {

		// The preferred size is read once and passed as explicit sizes, so the negative-value
		// check in the overload never triggers from here.
		setLocation(
			container,
			component,
			locationX,
			locationY,
			component.getPreferredSize().width,
			component.getPreferredSize().height);
	}

	/**
	 * コンポーネントの位置と出力を行います。
	 *
	 */
	public static void setLocation(
			JComponent container,
			JComponent component,
			double locationX,
			double locationY,
			double sizeX,
			double sizeY ) {

		//サイズの決定
		if ( sizeX < 0 ){
			sizeX = component.getPreferredSize().width;
		}
		if ( sizeY < 0 ){
			sizeY = component.getPreferredSize().height;
		}

		//位置とサイズの設定
		component.setLocation(
			(int)locationX,
			(int)locationY );
		component.setSize(
			(int)sizeX,
			(int)sizeY );

		//コンポーネントの追加
		container.setLayout(null);
		// The layout was cleared just before, so the bounds set above stay in place. Every call
		// drops any layout manager the container had, for all of its children.
		container.add(
			component );
	}

	/**
	 * コンポーネントの位置と出力を行います。
	 */
	public static void setLocation(
			JComponent container,
			JComponent component,
			double locationX,
			double locationY ) {

		// Overload resolution picks this version only when both static types are JComponent; it
		// therefore always forces a null layout.
		setLocation(
			container,
			component,
			locationX,
			locationY,
			component.getPreferredSize().width,
			component.getPreferredSize().height);
	}

	/**
	 * コンポーネントのフォントを変更します。
	 */
	public static void setFont(
		Component component,
		Font font )
	{
		//フォントの変更
		component.setFont( font);

		// The parent gets the font first, then each child. Every JComponent is a Container, so the
		// recursion also reaches internal children such as those of combo boxes and scroll panes.
		if ( Container.class.isAssignableFrom(
				component.getClass() ) ) {
			//コンテナの場合これを実行
			Container container = (Container)component;
			Component[] components =
				container.getComponents();
			for ( int i=0 ; i<components.length; i++ ) {
				setFont( components[i] , font );
			}
		} else {
			return;
		}
	}

	/**
	 * コンテナの子コンポーネントの有効設定を行います。
	 */
	public static void setEnabledWithSubClass(
		Component component,
		boolean isEnable,
		Class targetClass ){

		//有効設定の変更
		if( targetClass.isAssignableFrom(
			component.getClass() ) ) {
			// targetClass filters only which components are enabled or disabled. Traversal
			// continues through containers that do not match, so passing JButton.class disables
			// buttons nested in panels while leaving the panels enabled.
			component.setEnabled( isEnable );
		}

		if ( Container.class.isAssignableFrom(
				component.getClass() ) ) {
			//コンテナの場合これを実行
			Container container = (Container)component;
			Component[] components =
				container.getComponents();
			for ( int i=0 ; i<components.length; i++ ) {
				setEnabledWithSubClass( components[i] , isEnable , targetClass );
			}
		} else {
			return;
		}
	}

	/**
	 * コンテナの子コンポーネントの有効設定を行います。
	 */
	public static void setEnabledWithSubClass(
		Component component,
		boolean isEnable ){
		// Component.class matches every component, so the whole subtree changes.
		setEnabledWithSubClass( component , isEnable , Component.class );
	}

	public static void setEnabledWithSubClass(
		Component[] components,
		boolean isEnable ){
			for ( int i=0; i<components.length; i++) {
				// Unlike the single-component overload, this does not recurse; only the listed
				// components change.
				components[i].setEnabled( isEnable );
			}
	}

	/**
	 * コンポーネントの有効設定を行う。
	 */
	public static void setEnabledWithSubClass(
		Collection<? extends Component> components,
		boolean isEnable ) throws Exception{
			for (Component component : components ) {
				component.setEnabled( isEnable );
			}
	}

	/**
	 * コンポーネントユニットの有効設定を行う。
	 */
	public static void setEnabledComponentUnit(
		Collection<? extends SwgComponentUnit> controlUnits ,
		boolean isEnable ) throws Exception{
			for ( SwgComponentUnit controlUnit : controlUnits ) {
				// Each unit's own setEnabled() decides what it covers.
				controlUnit.setEnabled( isEnable );
			}
	}

	/**
	 * 編集可能の設定を行います。
	 */
	public static void setEditable(
		Component component,
		boolean isSet )
	{
		// Checks run in this order: AWT text, Swing text, combo boxes, then buttons, which have no
		// editable state and are enabled or disabled instead. Recursion below runs even after a
		// match.
		if ( TextComponent.class.isAssignableFrom(
				component.getClass() ) ) {

			TextComponent textCompo =
				(TextComponent)component;
			textCompo.setEditable( isSet );
		} else if ( JTextComponent.class.isAssignableFrom(
				component.getClass() ) ) {

			JTextComponent textCompo =
				(JTextComponent)component;
			textCompo.setEditable( isSet );
		} else if ( JComboBox.class.isAssignableFrom(
				component.getClass() ) ) {

			JComboBox comboBox =
				(JComboBox)component;
			comboBox.setEditable( isSet );
			// The combo box is also enabled or disabled, so false blocks selection as well as
			// typing.
			comboBox.setEnabled( isSet );
		} else if ( Button.class.isAssignableFrom(
				component.getClass() ) ) {

			Button button =
				(Button)component;
			button.setEnabled( isSet );
		} else if ( AbstractButton.class.isAssignableFrom(
				component.getClass() ) ) {
			AbstractButton button =
				(AbstractButton)component;
			button.setEnabled( isSet );
		}

		if ( Container.class.isAssignableFrom(
				component.getClass() ) ) {
			//コンテナの場合これを実行
			Container container = (Container)component;
			Component[] components =
				container.getComponents();
			for ( int i=0 ; i<components.length; i++ ) {
				setEditable( components[i] , isSet );
			}
		} else {
			return;
		}
	}

	/**
	 * コンテナの子コンポーネントの不透明設定を行います。
	 */
	public static void setOpaque(
		Component component,
		boolean isSet ,
		Class targetClass)
	{
		// Both tests are needed because setOpaque exists only on JComponent. Plain AWT components
		// are skipped but still traversed if they are containers.
		if ( targetClass.isAssignableFrom(
				component.getClass() )
				&&
			JComponent.class.isAssignableFrom(
				component.getClass() ) ) {

			JComponent jComponent =
				(JComponent)component;
			jComponent.setOpaque( isSet );
		}

		if ( Container.class.isAssignableFrom(
				component.getClass() ) ) {
			//コンテナの場合これを実行
			Container container = (Container)component;
			Component[] components =
				container.getComponents();
			for ( int i=0 ; i<components.length; i++ ) {
				setOpaque( components[i] , isSet , targetClass);
			}
		} else {
			return;
		}
	}

	/**
	 * コンテナの子コンポーネントの不透明設定を行います。
	 */
	public static void setOpaque(
		Component component,
		boolean isSet)
	{
		setOpaque( component , isSet , Component.class );
	}

	/**
	 * コンテナの子コンポーネントの不透明設定を行います。
	 */
	public static void setOpaque(
		Component[] components,
		boolean isSet)
	{
		// Unlike the array version of setEnabledWithSubClass, this one recurses into each element.
		for ( int i=0 ; i<components.length; i++ ) {
			setOpaque( components[i] , isSet );
		}
	}

	/**
	 * PreferredSizeの幅を設定します。
	 */
	public static void setPreferredWidth(
			Component component,
			int width) {
		// The other dimension is copied from the current preferred size. After this, the preferred
		// size is fixed rather than computed by the UI.
		Dimension dim1 = component.getPreferredSize();
		Dimension dim2 = new Dimension(width , dim1.height );
		component.setPreferredSize( dim2 );
	}

	/**
	 * PreferredSizeの高さを設定します。
	 */
	public static void setPreferredHeight(
			Component component,
			int height) {
		Dimension dim1 = component.getPreferredSize();
		Dimension dim2 = new Dimension(dim1.width , height );
		component.setPreferredSize( dim2 );
	}

	/**
	 * PreferredSizeの幅を設定します。
	 */
	public static void addPreferredWidth(
			Component component,
			int width) {
		Dimension dim1 = component.getPreferredSize();
		// The change is relative, so repeated calls accumulate. A preferred size of 100x20 plus 30
		// gives 130x20.
		Dimension dim2 = new Dimension(dim1.width + width , dim1.height );
		component.setPreferredSize( dim2 );
	}

	/**
	 * PreferredSizeの高さを設定します。
	 */
	public static void addPreferredHeight(
			Component component,
			int height) {
		Dimension dim1 = component.getPreferredSize();
		Dimension dim2 = new Dimension(dim1.width , dim1.height + height );
		component.setPreferredSize( dim2 );
	}

	/**
	 * ルートまでの全ての親が有効かどうかを調べる
	 */
	public static boolean isEnabledToRoot(
			Component component1
	)
	{
		// Walks the getParent() chain, because a disabled parent does not make its children report
		// as disabled. The result is true only if every component up to the top is enabled; a null
		// argument returns true.
		boolean isEnabled = true;
		Component component2 = component1;
		while(true){
			if ( component2 == null ) {
				break;
			}
			if ( !component2.isEnabled() ) {
				isEnabled = false;
				break;
			}
			component2 = component2.getParent();
		}
		return isEnabled;
	}

	/**
	 * ウィンドウを最大化に設定する
	 */
	public static void setWindowMax(
			Window window
	) {
		// Only Frames have an extended state; other windows get the bounds of AwtUtil's maximum
		// window rectangle instead.
		if( Frame.class.isAssignableFrom( window.getClass() ) ) {
			Frame frame = (Frame)window;
			frame.setExtendedState( Frame.MAXIMIZED_BOTH );
		} else {
			Rectangle rectangle = AwtUtil.getMaxWindowRectangle();
			window.setBounds( rectangle );
		}
	}


	/**
	 * ウィンドウをカスケード表示する
	 */
	public static void setCascadeRectangle(
			Window targetWindow
			,int targetX
			,int targetY
			,double magnification
	)  throws Exception {
		// The size comes from the magnification ratio, and the position is the cascade from the
		// given origin.
		Dimension dimension = AwtUtil.calcDimensionByRatio(magnification);
		Rectangle cascadeRectangle =
				AwtUtil.calcCascadeRectangle(
						targetX,targetY,dimension.width,dimension.height);
		targetWindow.setBounds( cascadeRectangle );
	}


	/**
	 * ウィンドウをカスケード表示する
	 */
	public static void setCascadeRectangle(
			Window targetWindow
			,Component baseComponent
			,double magnification
	)  throws Exception {
		// baseComponent must be inside a window, or getBounds() is called on null.
		Window baseWindow = SwgUtil.getWindow( baseComponent );
		Rectangle baseRectangle = baseWindow.getBounds();
		SwgUtil.setCascadeRectangle(
				targetWindow
				,baseRectangle.x
				,baseRectangle.y
				,magnification
				);
	}

	/**
	 * センターに配置する。
	 */
	public static void setCenter(
			Component component
			,double width
			,double height
	) {
		Rectangle windowMaxRectangle =
				AwtUtil.getMaxWindowRectangle();

		// The position is computed from the rectangle's width and height only; its x and y are not
		// added. For a 1920x1040 rectangle and an 800x600 component, the result is (560,220).
		component.setSize((int)width, (int)height);
		component.setLocation(
				(windowMaxRectangle.width - (int)width) / 2 ,
				(windowMaxRectangle.height - (int)height) / 2
			);
	}

	/**
	 * センターに配置する。
	 */
	public static void setCenter(
			Component component
			,double margin
	) {
		Rectangle windowMaxRectangle =
				AwtUtil.getMaxWindowRectangle();

		// The margin is truncated before doubling, so 10.7 removes 20 per axis. For 1920x1040 with
		// a margin of 40, the size is 1840x960 at (40,40).
		double width = windowMaxRectangle.width - (int)margin * 2 ;
		double height = windowMaxRectangle.height - (int)margin * 2;

		setCenter(component,width,height);

	}


	/**
	 * 画面に対する比率のサイズでセンターに配置する。
	 */
	public static void setCenterByRatio(Window dialog1
			, double magnification) throws Exception {
		Dimension windowSize =
				AwtUtil.calcDimensionByRatio(magnification);
		// The ratio size is passed to setCenter, which sizes and centers against the maximum
		// window rectangle.
		SwgUtil.setCenter(dialog1, windowSize.width, windowSize.height);
	}

	/**
	 * 選択ウィンドウを表示する。
	 */
	public static void setSelectWindow(
			Component compo
	) {
		Dimension dim =
	      Toolkit.getDefaultToolkit().getScreenSize();
		// The width is fixed at 480 px and placed 20 px in from the right and top edges. On a
		// 1920x1080 screen, this gives 480x1016 at (1420,20).
		compo.setSize( 480 , dim.height - 64 );
		compo.setLocation( dim.width - 480 - 20 , 20 );
	}

	/**
	 * ダイアログ生成
	 */
	public static SwgDialog createDialog(
			Component component
	) {
		// With no owning window, a new SwgFrame becomes the owner. A window that is neither a
		// Frame nor a Dialog yields null.
		Window window = getWindow(component);
		if ( window == null ) {
			window = new SwgFrame();
		}
		SwgDialog dialog = null;
		if ( Frame.class.isAssignableFrom(window.getClass()))  {
			dialog = new SwgDialog((Frame)window);
		} else if ( Dialog.class.isAssignableFrom(window.getClass())) {
			dialog = new SwgDialog((Dialog)window);
		}
		return dialog;
	}

	/**
	 * タイル表示する。
	 */
	public static void windowTiles(
			List<Window> windowList
			,int colMax
			,int rowMax
	) {
		Rectangle windowMaxRectangle =
			AwtUtil.getMaxWindowRectangle();


		// Each cell is the maximum window area divided into a colMax by rowMax grid. colMax must
		// be non-zero, because the integer division below throws on 0.
		int windowWidth = (int)(windowMaxRectangle.getWidth() / colMax);
		int windowHeight = (int)(windowMaxRectangle.getHeight() / rowMax);

		for ( int i=0; i<windowList.size(); i++ ) {
			// colCnt is (i mod colMax)+1 and rowCnt is (i / colMax)+1. With colMax 3, i=4 falls in
			// column 2, row 2, at (windowWidth, windowHeight). Windows beyond colMax*rowMax land
			// below the grid.
			int colCnt = i - i / colMax * colMax + 1;
			int rowCnt = i / colMax + 1;
			int x = (colCnt - 1) * windowWidth;
			int y = (rowCnt - 1) * windowHeight;
			Window window = windowList.get(i);
			window.setSize( windowWidth , windowHeight );
			window.setLocation( x , y );
		}

	}

	/**
	 * HTMLを無効にする
	 */
	public static void setHtmlDisabled(
			JComponent jComponent
			, boolean disable
	) {
		// Swing's "html.disable" client property makes text that starts with <html> display
		// literally.
		jComponent.putClientProperty(
				"html.disable", disable);
	}

	/**
	 * メッセージを生成する。
	 */
	public static StringBuilder createMessage(
			String subject
			,Collection elementCollection
			,Object appendix ) {

		// The appendix is appended via its string form after a blank line, and only when it is
		// non-null.
		StringBuilder sb =
			BcMessageCreator.getInstance().createMessage(subject, elementCollection);
		if (appendix != null) {
			sb.append("\n\n");
			sb.append(appendix);
		}
		return sb;
	}


	/**
	 * メッセージを取得する。
	 */
	public static Component createMessageComponent(
			String subject
			,Collection elementCollection
			,Object appendix ) {

		StringBuilder sb = createMessage(subject, elementCollection, appendix);

		SwgTextArea textArea = null;
		try {
			textArea = new SwgTextArea();
		} catch ( Exception ex ) {
			BcLogUtil.error( ex );
		}
		// The text is read-only and wrapped in a scroll pane so that long element lists can
		// scroll.
		textArea.setEditable(false);
		textArea.setText(sb.toString());

		JScrollPane scrollPane = new JScrollPane(textArea);

		return scrollPane;
	}


	/**
	 * メッセージを取得する。(付け足し無し)
	 */
	public static Component createMessageComponent(
			String subject
			,Collection elementCollection ) {
		return createMessageComponent(subject, elementCollection, null);
	}


	/**
	 * メッセージを取得する。(付け足し無しのメッセージ1行)
	 */
	public static Component createMessageComponent(
			String subject
			,Object element ) {
		// Wraps the single element so the collection-based overload can format it.
		List elementList = new ArrayList();
		elementList.add(element);
		return createMessageComponent(subject,elementList);
	}


	/**
	 * コンボボックスにアイテムが無ければ追加する
	 */
	public static boolean addItemNotExists(
			JComboBox comboBox,
			Object item1 ,
			boolean doSelected
			) throws Exception {
		for ( int i = 0 ; i < comboBox.getItemCount() ; i++ ) {
			Object item2 = comboBox.getItemAt(i);
			// Items are compared in order using BcCompareUtil.equals with its flag set to true. On
			// a match, nothing is added and false is returned.
			if (BcCompareUtil.equals(item1 , item2 , true) ) {
				if ( doSelected ) {
					// The argument is selected rather than the matching existing item.
					comboBox.setSelectedItem(item1);
				}
				return false;
			}
		}
		comboBox.addItem(item1);
		if ( doSelected ) {
			comboBox.setSelectedItem(item1);
		}
		return true;
	}


	/**
	 * 例外ハンドラ
	 */
	protected static BcExceptionHandler exceptionHandler = new SwgExceptionHandler();

	/**
	 * 例外ハンドラを取得する
	 */
	public static BcExceptionHandler getExceptionHandler() {
		// The handler is static, so one handler serves every caller in the process.
		return exceptionHandler;
	}

	/**
	 * 例外ハンドラを設定する
	 */
	public static void setExceptionHandler(BcExceptionHandler exceptionHandler) {
		// Passing null makes exceptionHandle() use its built-in dialog or log fallback.
		SwgUtil.exceptionHandler = exceptionHandler;
	}

	/**
	 * 例外を処理する
	 */
	public static void exceptionHandle( Throwable throwable , Object source ) {
		if (exceptionHandler!=null) {
			exceptionHandler.handleException(throwable,source);
		} else {
			try {
				Object msg = BcLogUtil.convertMessage(throwable);
				// A Component source gets a modal error dialog parented to it, which blocks until
				// closed; any other source, including null, is only logged.
				if ( source instanceof Component ) {
					Component parentComponent = (Component)source;
					JOptionPane.showMessageDialog(
						parentComponent ,
						msg ,
						BcWords.getInstance().exception ,
						JOptionPane.ERROR_MESSAGE
					);
				} else {
					BcLogUtil.error(msg);
				}
			} catch ( Exception ex ) {
				// Failures inside the fallback are logged and not rethrown, so this path never
				// throws to the caller.
				BcLogUtil.error( ex );
			}
		}
	}
}
