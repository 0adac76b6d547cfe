/*
 * Panel of radio buttons for choosing sex, with an optional third choice, laid out by hand in one
 * row. All three buttons share one ButtonGroup, so at most one is selected at a time. The third
 * button is always in the group but is placed on the panel only when hasAnother is true, and in
 * that case it starts selected. getSelectedCode maps the male and female buttons to
 * PsnPersonConstants codes and anything else to an empty string.
 */
package ext.module.psni.swg;

import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgUtil;
import ext.libx.person.common.PsnPersonConstants;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** 性別を選択するためのセレクトコンポーネントです．
 */
public class PsniSexSelector extends JPanel {
	private static final long serialVersionUID = 4032969826725515097L;
	protected ButtonGroup buttonGroup = new ButtonGroup();
    protected JRadioButton maleRadioButton = new JRadioButton("男");
    protected JRadioButton femaleRadioButton = new JRadioButton("女");
    protected JRadioButton anotherRadioButton = new JRadioButton();
    protected boolean hasAnother;

    public PsniSexSelector(boolean hasAnother,String anotherName) {
    	this.hasAnother = hasAnother;
    	buttonGroup.add(maleRadioButton);
    	buttonGroup.add(femaleRadioButton);
    	buttonGroup.add(anotherRadioButton);

    	// Without hasAnother no button starts selected, so getSelectedCode returns an empty string
    	// until the user picks one.
    	if( hasAnother )
    		anotherRadioButton.setSelected(true);
    	if( !BcStringUtil.isEmpty(anotherName))
    		anotherRadioButton.setText(anotherName);
    	else
    		anotherRadioButton.setText(BcWords.getInstance().notSpecified);
		this.setComponent();
	}

    /** フォントの設定
	 * @param pFont フォントパラメータ
	 */
	public void setFont(Font pFont) {
		super.setFont(pFont);
		// The JPanel constructor can call setFont before this class's field initializers run,
		// while the buttons are still null; this check skips them in that case.
		if ( maleRadioButton != null ) {
            maleRadioButton.setFont(pFont);
			femaleRadioButton.setFont(pFont);
			anotherRadioButton.setFont(pFont);
			this.setComponent();
		}
	}
	/** コンポーネントの設定．　サイズなどをSetします。
	 */
    protected void setComponent(){
		int rowHeight = SwgUtil.getTextFieldHeight( this.getFont(),null );
		int hGap = 1;
    	int xPos = 0;

        setLayout(null);
        // xPos is an int, so the compound assignment truncates the double width; a preferred width
        // of 40.5 plus the gap of 1 moves xPos to 41.
        SwgUtil.setLocation(this,maleRadioButton,xPos,0,-1,rowHeight); xPos += (maleRadioButton.getPreferredSize().getWidth() + hGap);
        SwgUtil.setLocation(this,femaleRadioButton,xPos,0,-1,rowHeight); xPos += (femaleRadioButton.getPreferredSize().getWidth() + hGap);
        if( this.hasAnother )
        	SwgUtil.setLocation(this,anotherRadioButton,xPos,0,-1,rowHeight);

        // The width is fixed at 160 whatever the buttons' widths are.
        setPreferredSize(new Dimension(160,rowHeight));
    }
    /** 選択されたコードを取得します。
     * @return 選択されたコード
     */
    public String getSelectedCode(){
    	String resValue = null;
    	if( maleRadioButton.isSelected() ) resValue = PsnPersonConstants.Sex.male.code;
    	else if( femaleRadioButton.isSelected() ) resValue = PsnPersonConstants.Sex.female.code;
    	else resValue="";
    	return resValue;
    }
    /** 選択するコードを設定します。
     * @param code コード
     */
    public void setSelectedCode(String code ){
    	// A null or empty code leaves the current selection unchanged.
    	if( BcStringUtil.isEmpty(code) )
    		return;
    	if( code.equals(PsnPersonConstants.Sex.male.code) )
    		maleRadioButton.setSelected(true);
    	else if(code.equals(PsnPersonConstants.Sex.female.code) )
    		femaleRadioButton.setSelected(true);
    	else
    		anotherRadioButton.setSelected(true);
    }
}
