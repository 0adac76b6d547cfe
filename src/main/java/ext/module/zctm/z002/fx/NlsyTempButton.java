/*
 * A label the user can drag. A press records the pointer position inside the label and brings the
 * label to the front. A drag then moves it by how far the pointer has shifted since the press.
 */
package ext.module.zctm.z002.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.control.FxLabel;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

class NlsyTempButton extends FxLabel
{
	public NlsyTempButton() throws Exception
	{
		init2();
	}

	public NlsyTempButton(String text) throws Exception
	{
		super(text);
	
		init2();
	}

	public NlsyTempButton(String text, Node graphic) throws Exception
	{
		super(text, graphic);
	
		init2();
	}

	public void init2() throws Exception
	{
		this.setOnMousePressed(new EventHandler<MouseEvent>(){
			@Override
			public void handle(MouseEvent ev)
			{
				mousePressed(ev);
			}
		});

		this.setOnMouseDragged(new EventHandler<MouseEvent>(){
			@Override
			public void handle(MouseEvent ev)
			{
				mouseDragged(ev);
			}
		});
	}
	
	private double lastX;
	private double lastY;

	protected void mousePressed(MouseEvent ev) {
		//ドラッグ時に使うため始点の値を記しておく
		lastX = ev.getX();
		lastY = ev.getY();

		//前面に出す
		toFront();
	}

	protected void mouseDragged(MouseEvent ev) {
		// lastX is never updated during the drag, because relocating by the delta brings the
		// pointer back to the same local position. For example, a press at x=10 and a drag event
		// at x=25 move a label at layoutX 100 to 115.
		double layoutX = this.getLayoutX() + (ev.getX() - lastX);
		double layoutY = this.getLayoutY() + (ev.getY() - lastY);

		BcLogUtil.debug("layoutX="+layoutX + " layoutY="+layoutY );

		this.relocate(layoutX, layoutY);
	}

}
