/*
 * Decay-correction window that loads a fixed-width nuclide table from a class resource into a
 * choice box and parallel half-life arrays. It shows the chosen nuclide's half-life and draws a
 * decay curve, labelled with element and mass, into an offscreen image. The constructor lays out
 * the controls, fills both dates with today, then applies the first selection through
 * changeNuclear. Picking another nuclide reruns changeNuclear, calc and repaint. The tb hashtable
 * and the arrays share one row index, so a choice-box key leads to the slot holding that row's
 * mantissa, exponent and unit.
 */
package ext.module.ncim.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;
import ext.lib.swg.SwgDateField;
import ext.lib.swg.SwgNumberField;
import ext.module.easy.common.BcHashtable2;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * 減衰補正計算パネル
 * 
 */
public class NcimHalfLifeCalcPanel extends Panel{
	Label nuclearLabel=new Label("核種");
	Label halfLifeLabel=new Label("半減期");
	Label startDateLabel=new Label("起算日");
	Label apoDateLabel=new Label("補正日");	
	Label startValueLabel=new Label("起算量");
	Label answerValueLabel=new Label("補正値");
	TextField 半減期Field=new TextField();	
	SwgDateField startDateField=new SwgDateField();	
	SwgDateField apoDateField=new SwgDateField();	
	SwgNumberField startValueField=new SwgNumberField(-1,3,false,"0");	
	SwgNumberField answerValueField=new SwgNumberField(-1,3,false,"0");
	Choice 核種ComboBox1=new Choice();
	Label copyrightLabel=new Label();
	/**
	 * Maps each six-character key to its row index. A duplicate key overwrites the earlier index
	 * while the choice box keeps both items.
	 */
	Hashtable tb=new Hashtable(300);

	/**
	 * Parallel arrays indexed by file row, with room for 300 rows. A 301st line throws inside
	 * setNuclear, which only prints the exception, so the rows already read stay loaded.
	 */
	Float[] 半減期仮数=new Float[300];
	int [] 半減期指数=new int[300];
	float [] 半減期=new float[300];
	String[] 半減期単位=new String[300];	

	Label startDateExampleLabel=new Label("(入力例 : 1998/04/01)");

	BcHashtable2 property;
	
	/**
	 * Half-life in its own unit, computed as mantissa times ten to the exponent. changeNuclear
	 * sets it and drawGraph prints it rounded.
	 */
	double halfLife=0.0;
	String unit;
	
	Button endButton=new Button();
	Color backgroundColor=new Color(120,220,220);
	Color editFieldColor=Color.white;
	Color dispFieldColor=new Color(230,230,230);

	Frame frame;
//コンストラクタ
	public NcimHalfLifeCalcPanel(BcHashtable2 property,Frame frame)throws Exception{
		super();
		this.property=property;
		// With no frame supplied, the panel builds its own fixed-size window that closes through
		// closeTransaction. A supplied frame gets neither the panel added nor the close listener,
		// yet is still made visible below.
		if(frame==null){
			frame=new Frame();
			frame.setLayout(new GridLayout());
			frame.add(this);
			frame.setLocation(20,20);
			// width and height are declared further down, but field initializers run before the
			// constructor body, so this is 400 by 340.
			frame.setSize(width,height);
			frame.setResizable(false);
			frame.setTitle("減衰補正計算");	
			frame.addWindowListener(new WindowListener(){
				public void windowActivated(WindowEvent ev){}
				public void windowClosed(WindowEvent ev){}
				public void windowClosing(WindowEvent ev){
					System.out.println("windowClosed(WindowEvent ev)");
					closeTransaction();
				}
				public void windowDeactivated(WindowEvent ev){}
				public void windowDeiconified(WindowEvent ev){}
				public void windowIconified(WindowEvent ev){}
				public void windowOpened(WindowEvent ev){}
			});
		}
		this.frame=frame;
		
		// setMainPanel must run first: it fills the choice box that changeNuclear reads its
		// selected key from.
		setMainPanel();
		setDefault();
		calc();

		frame.setVisible(true);
		changeNuclear();
		repaint();
	}

	int width=400;
	int height=340;
	int nM=10;//topMargin
	int sM=30;//bottomMargin
	int wM=30;//WestMargin
	int eM=0;//EastMargint
	int gWidth=200;
	int gHeight=100;
	/**
	 * Offscreen image size: 200+30+0 = 230 wide and 100+10+30 = 140 high, with the plot box inset
	 * by the west and top margins.
	 */
	int pWidth=gWidth+wM+eM;
	int pHeight=gHeight+nM+sM;
	Image graphImage;
	boolean isFirstPaint=true;

	//パネル初期化
	protected void setMainPanel(){
		setNuclear("");
		核種ComboBox1.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent ev){
				if(ev.getStateChange()==ItemEvent.SELECTED){
					changeNuclear();
					calc();
					repaint();
				}else{
				}
			}
		});

		核種ComboBox1.setForeground(Color.darkGray);
		核種ComboBox1.setBackground(new Color(215,199,255));
		核種ComboBox1.setFont(new Font("Dialog",0,11));
		
		半減期Field.setEditable(false);
		半減期Field.setBackground(dispFieldColor);

		apoDateField.setColumns(8);
		apoDateField.setBackground(editFieldColor);
		apoDateField.addKeyListener(new KeyAdapter(){
    	public void keyPressed(KeyEvent ev){keyAction(ev);}
		});
		apoDateField.addFocusListener(new FocusAdapter(){
    	public void focusLost(FocusEvent ev){calc();}
		});
		startDateField.setColumns(8);
		startDateField.setBackground(editFieldColor);
		startDateField.addKeyListener(new KeyAdapter(){
    	public void keyPressed(KeyEvent ev){keyAction(ev);}
		});
		startDateField.addFocusListener(new FocusAdapter(){
    	public void focusLost(FocusEvent ev){calc();}
		});
		startValueField.setBackground(editFieldColor);
		startValueField.addKeyListener(new KeyAdapter(){
    	public void keyPressed(KeyEvent ev){keyAction(ev);}
		});
		startValueField.addFocusListener(new FocusAdapter(){
    	public void focusLost(FocusEvent ev){calc();}
		});
		answerValueField.setEditable(false);
		answerValueField.setBackground(dispFieldColor);

		// With no layout manager, every component is placed by absolute coordinates through
		// addComp.
		setLayout(null);//レイアウトマネージャを無しにする。
		setBackground(backgroundColor);

//各コンポーネントの横幅
		int width1=40;
//各コンポーネントの高さ
		int height=20;
//Ｘ座標1（列１のＸ座標）
		int x1=10;
//Ｘ座標2（列２のＸ座標）
		int x2=70;
//Ｘ座標3（列３のＸ座標）
		int x3=170;
//Ｘ座標4（列４のＸ座標）
		int x4=220;
		
//Ｙ座標　一行目
		int y=20;
		int yGap=6;//行間のギャップ
		addComp(this,nuclearLabel,x1,y,width1,height);
		addComp(this,核種ComboBox1,x2,y,80,height);
		addComp(this,halfLifeLabel,x3,y,width1,height);
		addComp(this,半減期Field	,x4,y,120,height);
//Y座標　二行目
		y=y+height+yGap+20;
		addComp(this,startDateLabel,x1,y,width1,height);
		addComp(this,startDateField,x2,y,90,height);
		addComp(this,startValueLabel,x3,y,width1,height);
		addComp(this,startValueField,x4,y,120,height);
//Y座標　三行目
		y=y+height+yGap;
		addComp(this,apoDateLabel,x1,y,width1,height);
		addComp(this,apoDateField ,x2,y,90,height);
		addComp(this,answerValueLabel,x3,y,width1,height);
		addComp(this,answerValueField,x4,y,120,height);

		endButton.setLabel("閉じる");
		endButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ev){
				closeTransaction();
			}
		});
		addComp(this,endButton,260,220,80,24);
		copyrightLabel.setFont(new Font("Serif",1,12));
		copyrightLabel.setText(property.getString("system","copyright"));
		copyrightLabel.setAlignment(Label.CENTER);
		addComp(this,copyrightLabel,30,260,340,24);
	}
	//AWTコンポーネント追加関数（サイズ指定可）
	protected void addComp(Container container,Component comp,int x,int y,int w,int h){
		container.add(comp);
		comp.setLocation(x,y);
		comp.setSize(w, h);
	}
	//AWTコンポーネント追加関数
	protected void addComp(Container container,Component comp,int x,int y){
		container.add(comp);
		comp.setLocation(x,y);
	}
	/**
	 * AWT's default update clears the component before painting; calling paint directly skips that
	 * clear.
	 */
	public void update(Graphics g){paint(g);}
	public void paint(Graphics g){
		// The offscreen image is created once, on the first paint. Later paints redraw into the
		// same image.
		if(isFirstPaint)graphImage = createImage(pWidth,pHeight);
		drawGraph();
		g.drawImage(graphImage,10,130,null);
		if(isFirstPaint)isFirstPaint=false;
		super.paint(g);
	}
	protected void drawGraph(){
		// Each call redraws the whole image: background, white plot box, and guide lines at half
		// height, half width and one-eighth width.
		Graphics g=graphImage.getGraphics();
		g.setColor(backgroundColor);
		g.fillRect(0,0,pWidth,pHeight);

		g.setColor(Color.white);
		g.fillRect(wM,nM,gWidth,gHeight);
		g.setColor(Color.lightGray);
		//補助線描写
		g.drawLine(wM, nM+gHeight/2, wM+gWidth, nM+gHeight/2);
		g.drawLine(wM+gWidth/2, nM, wM+gWidth/2, nM+gHeight);
		g.drawLine(wM+gWidth/8, nM, wM+gWidth/8, nM+gHeight);
		
		//グラフ描写
		double startRQ=100;
		
		double tmp=0;
		// The first segment starts from the plot box's top-left corner.
		int pX=wM,pY=nM,cX=0,cY=0;
		g.setColor(Color.red);
		for(int i=0;i<gWidth;i++){
			cX=wM+i;
			// tmp is 25 pixels per half-life (200/8 in integer arithmetic). The curve therefore
			// falls from 100 at i=0 to 50 at i=25, matching the tick at wM+gWidth/8, and to 6.25
			// at the vertical midline i=100.
			tmp=(double)(gWidth/8);
			// Height is the percentage of the starting amount, measured up from the box bottom.
			// For example, i=25 gives 10+100-50-1 = 59.
			cY=nM+gHeight-(int)(startRQ*Math.pow(2,-((double)i/tmp)))-1;
			g.drawLine(pX,pY,cX,cY);
			pX=cX;
			pY=cY;
		}

		g.setColor(Color.black);
		g.drawRect(wM,nM,gWidth-1,gHeight-1);
		g.setColor(Color.black);
		//補助目盛りの値表示
		g.setFont(new Font("Dialog",0,10));
		int gageTextHeight=12;	//文字高さ
		g.drawString("  0",2,nM+gHeight+gageTextHeight/2);
		g.drawString(" 50",2,nM+gHeight/2+gageTextHeight/2);
		g.drawString("100",2,nM+gageTextHeight/2);
		
		//X軸Value
		//1/8 value
		g.drawLine(wM+gWidth/8,nM+gHeight,wM+gWidth/8,nM+gHeight+4);
		// The half-life is rounded to a whole number, so a value of 0.4 prints as 0.
		g.drawString(""+(int)Math.rint(halfLife),wM,nM+gHeight+gageTextHeight+4);
		g.drawString("("+unit+")",pWidth-30,nM+gHeight+gageTextHeight+4);
		
		g.setFont(new Font("Dialog",0,12));
		// The six-character key is read as mass in columns 3-5 and element in columns 0-2.
		String mass=核種ComboBox1.getSelectedItem().substring(3,6);
		g.drawString(mass,140,30);

		String elem=核種ComboBox1.getSelectedItem().substring(0,3);
		g.setFont(new Font("Serif",1,34));
		g.drawString(elem,164,44);
		g.dispose();
	}

	int seq=0;
	public void changeNuclear(){
		// Looks up the row index for the selected key. An empty choice box gives a null key, which
		// Hashtable.get rejects with a NullPointerException.
		Integer id=(Integer)(tb.get(核種ComboBox1.getSelectedItem()));
		seq=(int)(id);
		半減期Field.setText(半減期仮数[seq]+" × 10^"+半減期指数[seq]+" "+半減期単位[seq]);
		// For example, mantissa 6.01 and exponent 2 give a halfLife of about 601 in that row's
		// unit.
		halfLife=半減期仮数[seq].doubleValue()*Math.pow(10,半減期指数[seq]);
		unit=半減期単位[seq];
	}

	public void setNuclear (String filePath){
		BufferedReader br=null;
		try{
			// The table is always read from this path, resolved relative to this class's package,
			// whatever filePath was passed.
			filePath="database/EXT_NUCLEAR.txt";
			br=new BufferedReader(new InputStreamReader(this.getInputStream(this.getClass(),filePath)));
			String buf="",key;
			int seq=0;
			while(true){
				buf=br.readLine();
				if(buf==null)break;
				// Fixed-width layout: columns 0-5 hold the key, 16-20 the mantissa, 23-25 the
				// exponent and 27 the unit. A shorter line throws and ends loading with the rows
				// read so far.
				key=buf.substring(0,6);
				核種ComboBox1.addItem(key);
				// The same seq links the key, the choice item and the array slot.
				tb.put(key,new Integer(seq));

				半減期仮数[seq]=Float.valueOf(buf.substring(16,21));
				半減期指数[seq]=BcNumberUtil.parseInteger(buf.substring(23,26));
				半減期単位[seq]=buf.substring(27,28);
				seq++;
			}
		}catch(Exception ex){System.out.println(ex);}
		finally{
			try{if(br!=null)br.close();}catch(Exception ex){System.out.println(ex);}
		}
	}
	public BufferedInputStream getInputStream(Class baseClass,String filePath){
		// Returns null for a null class or path. Otherwise Class.getResourceAsStream resolves the
		// path relative to baseClass's package unless it starts with a slash.
		if(baseClass==null||filePath==null)return null;
		InputStream resource=baseClass.getResourceAsStream(filePath);
		return new BufferedInputStream(resource);
	}

	//初期画面用のデータセット
	public void setDefault(){
		// Both dates default to today in yyyy/MM/dd, the same form as the example label.
		startDateField.setText(BcTimeUtil.toString(new GregorianCalendar(),"yyyy/MM/dd"));
		apoDateField.setText(BcTimeUtil.toString(new GregorianCalendar(),"yyyy/MM/dd"));
	}
	public void calc(){
	double 起算量=0,rq=0;
		// 補正値 = 起算量 × 2^(-経過時間/半減期)、経過時間は起算日から補正日まで(半減期の単位 Y/D/H/M(分)/S に換算)
		try{
			if(halfLife<=0||startValueField.getBigDecimal()==null||startDateField.getCalendar()==null||apoDateField.getCalendar()==null)return;
			起算量=startValueField.getBigDecimal().doubleValue();
			double t=(apoDateField.getCalendar().getTimeInMillis()-startDateField.getCalendar().getTimeInMillis())/1000.0;
			switch(unit.toUpperCase().charAt(0)){
				case 'Y':t=t/(365.25*86400);break;
				case 'D':t=t/86400;break;
				case 'H':t=t/3600;break;
				case 'M':t=t/60;break;
			}
			rq=起算量*Math.pow(2,-t/halfLife);
			answerValueField.setValue(new java.math.BigDecimal(rq));
		}catch(Exception ex){System.out.println(ex);}
}
	/**
	 * Tab and Enter trigger a recalculation; other keys are ignored here.
	 */
	void keyAction(KeyEvent ev){
		switch(ev.getKeyCode()){
			case KeyEvent.VK_TAB:
			case KeyEvent.VK_ENTER:
				calc();
				break;
		}
	}

	/**
	 * Only disposes the window. frame is set on every construction, since one is created when none
	 * is passed.
	 */
	void closeTransaction(){
		if(frame!=null){
			frame.dispose();
		}
	}
}
