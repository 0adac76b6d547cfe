/*
 * Turns one UD5120 reading and its glow values into an A4 report page made of Dcf shapes, then
 * draws that page or shows it. createHeader adds a title, nine label-colon-value rows three to a
 * column, and a rectangle, while createGraph adds axes, two tick labels and one filled bar per
 * glow value. createPage and view both put header and graph into the page's "ph" group. createPage
 * also adds a footer to "rh" and applies the replacement properties. view instead renders the page
 * into a BufferedImage through drawImage and shows it in a JFrame. Only the DcfShapeRenderer is
 * kept between calls.
 */
package ext.module.rdmd.ud5120.client;

import ext.base.core.BcInteger;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcConditionElement;
import ext.lib.doc.renderer.DcfShapeRenderer;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.swg.SwgImagePanel;
import ext.lib.swg.SwgUtil;
import ext.module.dcmn.common.DcmnDocumentUtil;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.common.RdmdConstants;
import ext.module.rdmd.common.RdmdUtil;
import ext.module.rdmd.common.RdmdWords;
import ext.module.rdmd.ud5120.model.Ud5120Cal;
import ext.module.rdmd.ud5120.model.Ud5120Grow;
import ext.module.rdmd.ud5120.model.Ud5120Reading;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.print.attribute.standard.MediaSize;
import javax.swing.JFrame;

import nlc.lib.doc.DcfPage;
import nlc.lib.doc.DcfPageFormat;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

public class Ud5120GlowRenderer
{
	/**
	 * Ratio of the plot's height to its width in createGraph. With xMax at 440, yMax comes to
	 * about 337.5.
	 */
	public static final double yMaxRaio = 0.7671232876712328;
	/**
	 * DcfShapeは、描画用のユーティリティ
	 * 
	 */
	DcfShapeRenderer shapeRenderer;

	public Ud5120GlowRenderer()
	{
		//DcfShape全てを描画対象にする場合...
		this.shapeRenderer = new DcfShapeRenderer();
	}
	/**
	 * ヘッダー部(タイトルと測定情報)を作成します。
	 */
	public void createHeader( DcfPage page, DcfShapeGroup shapeGroup, Ud5120Reading measurement, Ud5120Grow grow, Ud5120Cal cal ) throws Exception
	{
		DcfTextShape textShape = null;
		//テキストの境界枠を非表示
		boolean isBorder = false;
		// The rows cast this to int, so they use size 10, while the title uses 15.
		double fontSize = 10.5;
		
		//イタリック
		int fontStyle = Font.ITALIC;
		//論理フォント
		String fontName      = "Serif";
		
		
		
		//------------------------------------------------------------------------------
		// タイトル
		//------------------------------------------------------------------------------
		{
			textShape = new DcfTextShape();
			textShape.getRectangle().setRect( 20, 40, 200, 28 );
			textShape.setLine( isBorder );//明示的に境界線無し
			textShape.font = new Font( fontName, fontStyle, 15 );
			textShape.horizontalAlign = 0;
			textShape.value = RdmdWords.getInstance().グローデータ;
			shapeGroup.addShape( textShape );
		}
		
		//------------------------------------------------------------------------------
		// 測定情報(3行ごとに列を送る)
		//------------------------------------------------------------------------------
		{
			// Nine entries at three per column make three columns.
			List<BcConditionElement> conditionList = new ArrayList<>();
			conditionList.add(  new BcConditionElement( RdexWords.getInstance().測定ID, Integer.toString( measurement.getDataId() ) ) );
			conditionList.add(  new BcConditionElement( RdexWords.getInstance().測定日時, BcTimeUtil.toString( measurement.readingDateTime, "yyyy/MM/dd HH:mm:ss" ) ) );
			conditionList.add(  new BcConditionElement( RdexWords.getInstance().測定連番, Integer.toString( measurement.readingSeq ) ) );
			conditionList.add(  new BcConditionElement( "素子ID", measurement.dosimeterCode ) );
			conditionList.add(  new BcConditionElement( RdexWords.getInstance().線量値, measurement.exposure + " (" + measurement.exposureUnit + ")" ) );
			conditionList.add(  new BcConditionElement( RdmdWords.getInstance().リーダ感度補正係数, Integer.toString( (int)measurement.sensitivityCoefficient ) ) );
			conditionList.add(  new BcConditionElement( RdmdWords.getInstance().ホトマル高圧, Integer.toString( (int)measurement.hotomaruVoltage ) ) );
			conditionList.add(  new BcConditionElement( RdmdWords.getInstance().ヒーター温度, Integer.toString( (int)measurement.heaterTemperature ) ) );
			// The device name always comes from the fixed constant code, whatever the reading
			// holds.
			conditionList.add(  new BcConditionElement( RdexWords.getInstance().線量計測定デバイス, RdmdConstants.getDeviceName( 52101 ) ) );
			
			////////////////////////////////////////////////
			double rowHeight = 15;
			double rowGap = 2;
			int rowCountMax = 3;
			// rowIdx starts at rowCountMax so that the first increment triggers a column advance:
			// colIdx goes from -1 to 0 and rowIdx to 0.
			int rowIdx = rowCountMax;
			int colIdx = -1;
			double c1x = 0,c1w = 100, c1y = -10;
			double c2x = 0,c2w = 14;
			double c3x = 0,c3w = 120;
			for( int i = 0;i < conditionList.size(); i++ )
			{
				BcConditionElement condition = conditionList.get( i );
				// For example, i=3 raises rowIdx to 3, which resets it to 0 and moves to column 1.
				if( ++rowIdx  >= rowCountMax )
				{
					rowIdx = 0;
					colIdx++;
				}
				// The column stride is 20+100+14+120 = 254, so columns start at x 20, 274 and 528.
				// Rows sit at y 70, 87 and 104.
				c1x = 20 + (20 + c1w + c2w + c3w) * colIdx;
				c2x = c1x + c1w;
				c3x = c2x + c2w;
				c1y = 70 + (rowHeight + rowGap) * rowIdx;
				//項目名
				textShape = new DcfTextShape();
				textShape.getRectangle().setRect( c1x, c1y, c1w, rowHeight );
				textShape.setLine( isBorder );//明示的に境界線無し
				textShape.font = new Font( fontName, fontStyle, (int)fontSize );
				textShape.verticalAlign = 0;
				textShape.horizontalAlign = 4;
				textShape.value = condition.name;
				shapeGroup.addShape( textShape );
				//区切り文字
				textShape = new DcfTextShape();
				textShape.getRectangle().setRect( c2x, c1y, c2w, rowHeight );
				textShape.setLine( isBorder );//明示的に境界線無し
				textShape.font = new Font( fontName, fontStyle, (int)fontSize );
				textShape.verticalAlign = 0;
				textShape.horizontalAlign = 0;
				textShape.value = ":";
				shapeGroup.addShape( textShape );
				//値
				textShape = new DcfTextShape();
				textShape.getRectangle().setRect( c3x, c1y, c3w, rowHeight );
				textShape.setLine( isBorder );//明示的に境界線無し
				textShape.font = new Font( fontName, fontStyle, (int)fontSize );
				textShape.horizontalAlign = 0;
				textShape.value = condition.value;
				shapeGroup.addShape( textShape );
			}
			//背景の四角
			
			
		}
		
		// The rectangle starts at (20, 70) and is 120 high, so it covers all three rows, whose
		// lowest one ends at 104+15 = 119. Its width is the imageable width minus 40.
		DcfDocumentUtil.createRectangleShape( shapeGroup, 20, 70, page.getPageFormat().getImageableWidth() - 40, 120, 0.8 );
		shapeGroup.addShape( textShape );
		
		
		
	}
	
	/*
	 * 
	 * @param shapeGroup 図形の追加先
	 * @param ox 図形の開始位置(X)
	 * @param oy 図形の開始位置(Y)
	 * @param grow
	 * @throws Exception
	 */
	public void createGraph( DcfShapeGroup shapeGroup, double ox, double oy, Ud5120Grow grow ) throws Exception
	{
		BcInteger maxValue = new BcInteger();
		// RdmdUtil.toIntegerList returns the values and also fills maxValue, which later sets the
		// vertical scale.
		List<Integer> valueList = RdmdUtil.toIntegerList( grow.values, maxValue );
		
		//テキストの境界枠を非表示
		boolean isBorder = false;
		double fontSize = 9;
		
		//標準
		int fontStyle = Font.PLAIN;
		//論理フォント
		String fontName      = "Serif";
		
		////////////////////////////////////////////////////
		DcfLineShape lineShape = null;
		DcfTextShape shape = null;
		//グラフ描画領域
		double lx = ox + 60;
		double ly = oy;
		//領域のサイズ
		double xMax = 440;
		double yMax = xMax * yMaxRaio;
		//矩形の座標
		double x1 = 0.0;
		double x2 = 0.0;
		double y1 = 0.0;
		double y2 = 0.0;
		//グラフの要素の幅
		double xUnit = xMax / valueList.size();
		double lineWidth = xUnit;
		
		//yTopをyMaxの何%にするのか
		double yTop = yMax * 1;
		//倍率(yTop/最大値)
		double magnification = maxValue.value != 0 ? yTop / maxValue.value : 0;
		//1つ前の座標
		double preX = 0.0;
		double preY = 0.0;
		
		//X軸
		lineShape = new DcfLineShape();
		// The x axis runs along the bottom edge of the plot at ly + yMax, because y grows
		// downward.
		lineShape.getLine().setLine( lx, ly + yMax, lx + xMax, ly + yMax );
		lineShape.lineWidth = 1.2;
		shapeGroup.addShape( lineShape );
		{
			shape = new DcfTextShape();
			shape.getRectangle().setRect( lx + xMax - 20, ly + yMax + 10, 40, 8 );
			shape.setLine( isBorder );//明示的に境界線無し
			shape.font = new Font( fontName, fontStyle, (int)fontSize );
			shape.verticalAlign = 0;
			shape.horizontalAlign = 4;
			shape.value = "10(sec)";
			shapeGroup.addShape( shape );//X軸のラベル
		}
		//----- Y軸
		lineShape = new DcfLineShape();
		lineShape.getLine().setLine( lx, ly + yMax, lx, ly );
		lineShape.lineWidth = 1.2;
		shapeGroup.addShape( lineShape );
		//----------Yの目盛りの水平線
		//最大値
		lineShape = new DcfLineShape();
		// Ticks 10 long to the left of the y axis mark the maximum at the top and half the maximum
		// at the middle.
		lineShape.getLine().setLine( lx - 10, ly, lx, ly );
		shapeGroup.addShape( lineShape );//最大値のyの目盛りの水平線
		//最大値の半分
		lineShape = new DcfLineShape();
		lineShape.getLine().setLine( lx - 10, ly + yMax/2, lx, ly + yMax/2 );
		shapeGroup.addShape( lineShape );//最大値の半分のyの目盛りの水平線
		
		//yMaxの値
		shape = new DcfTextShape();
		// The label box is 16 high and shifted up by 8, so its middle lines up with the tick.
		shape.getRectangle().setRect( ox, ly - 8, 50, 16 );
		shape.setLine( isBorder );//明示的に境界線無し
		shape.font = new Font( fontName, fontStyle, (int)fontSize );
		shape.verticalAlign = 0;
		shape.horizontalAlign = 4;
		shape.value = Integer.toString( maxValue.value );
		shapeGroup.addShape( shape );//Yの目盛りの値(最大値)
		//yMax/2
		shape = new DcfTextShape();
		shape.getRectangle().setRect( ox, ly + yMax/2 - 8, 50, 16 );
		shape.setLine( isBorder );//明示的に境界線無し
		shape.font = new Font( fontName, fontStyle, (int)fontSize );
		shape.verticalAlign = 0;
		shape.horizontalAlign = 4;
		// Integer division truncates the label. For example, a maximum of 1001 is labeled 500.
		shape.value = Integer.toString( maxValue.value / 2 );
		shapeGroup.addShape( shape );//Yの目盛りの値(最大値の1/2)
		
		for( int i = 0;i < valueList.size(); i++ )
		{
			int value = valueList.get(i);
			x1 = lx + xUnit * i;
			// The bar's top is found by subtracting its scaled height from the baseline. A value
			// of half the maximum gives y1 = ly + yMax/2.
			y1 = ly + yMax - (value * magnification );
			x2 = x1;
			y2 = ly + yMax;
			
			//塗りつぶした矩形で棒を描画
			shape = new DcfTextShape();
			// A filled DcfTextShape with no text serves as the bar, running from y1 down to the
			// baseline.
			shape.getRectangle().setRect( x1, y1, xUnit, value * magnification );
			shape.lineColor = Color.darkGray;
			shape.isFill = true;
			shapeGroup.addShape( shape );
			
			preX = x1;
			preY = y1;
		}
	}
	
	public DcfPage createPage( Ud5120Reading measurement, Ud5120Grow grow, Ud5120Cal cal ) throws Exception
	{
		
		DcfPage dcfPage = DcfDocumentUtil.createReportPage();
		dcfPage.setPaperSize( MediaSize.ISO.A4, 0 );
		
		createHeader( dcfPage, dcfPage.getGroup( "ph" ), measurement, grow, cal );
		
		// createPage places the graph at (0, 150), while view places it at (20, 140).
		createGraph( dcfPage.getGroup( "ph" ), 0, 150 , grow );

		double offsetY = dcfPage.getPageFormat().getImageableHeight() - 28 - 40;
		// Footer elements go into the "rh" group, separate from the "ph" group used for header and
		// graph.
		DcmnDocumentUtil.createPageFooterElement( dcfPage, dcfPage.getGroup( "rh" ) );
		Properties replaceProps = DcmnClientModule.getInstance().getReplaceProperties();
		DcmnDocumentUtil.replace( dcfPage, replaceProps, 1, 1 );
		
		return dcfPage;
	}
	/**
	 * ページを描画します。
	 * @param page
	 * @throws Exception
	 */
	public void drawImage( DcfPage page, Graphics2D g, double ox, double oy ) throws Exception
	{
		DcfPageFormat pageFormat = page.getPageFormat();
        // The clip starts at the imageable origin shifted by ox and oy, but it uses the full page
        // width and height.
        g.setClip( (int)(ox + pageFormat.getImageableX()), (int)(oy + pageFormat.getImageableY()), (int)page.getPageFormat().getWidth(), (int)page.getPageFormat().getHeight() );
        g.setColor( Color.white );
        // Outlines the imageable area in white before the page's shapes are drawn over it.
        g.drawRect( (int)(ox + pageFormat.getImageableX()), (int)(oy + pageFormat.getImageableY()), (int)page.getPageFormat().getImageableWidth(), (int)page.getPageFormat().getImageableHeight() );
		//ページを描画します。
		this.shapeRenderer.drawPage( g, ox, oy, page );
	}
	/**
	 * Viewerで閲覧します。
	 * @param measurement
	 * @param grow
	 * @param cal
	 * @throws Exception
	 */
	public void view( Ud5120Reading measurement, Ud5120Grow grow, Ud5120Cal cal ) throws Exception
	{
		DcfPage page = DcfDocumentUtil.createReportPage();
		page.setPaperSize( MediaSize.ISO.A4, 0 );
		//帳票データを図形化します。
		this.createHeader( page, page.getGroup( "ph" ), measurement, grow, cal );
		this.createGraph( page.getGroup( "ph" ), 20, 140, grow );
		
		//帳票のサイズに合ったイメージを作成します。
		BufferedImage bufferedImage = new BufferedImage( (int)page.getPageFormat().getImageableWidth(), (int)page.getPageFormat().getImageableHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bufferedImage.createGraphics();

		g.setColor( Color.white );
		g.setClip( 0, 0, bufferedImage.getWidth(), bufferedImage.getHeight() );
		// A new TYPE_INT_RGB image starts black, so it is filled white before the page is drawn.
		g.fillRect( 0, 0, bufferedImage.getWidth(), bufferedImage.getHeight() );
		
		//ページを描画します。
		this.drawImage( page, g, 0, 0 );
		//画像ビューワーを使って表示
		SwgImagePanel imagePanel = new SwgImagePanel();
		imagePanel.setImage( bufferedImage );
		// Scaling is off, so the image is shown at its own pixel size inside the 720×580 frame.
		imagePanel.setScaling( false );//拡大縮小をしない
		imagePanel.setKeepRatio( true );
		// The frame keeps JFrame's default close operation, so closing it only hides the window.
		JFrame frame = new JFrame();
		frame.getContentPane().add( imagePanel, BorderLayout.CENTER );
		//画面サイズ
		SwgUtil.setCenter( frame, 720, 580 );
		frame.setVisible( true );
	}
}
