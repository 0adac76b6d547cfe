/*
 * One page: its format and an ordered list of named shape groups (a report page made by
 * DcfDocumentUtil.createReportPage has "rh" report header, "ph" page header/body and "pf" page
 * footer). Shape and group coordinates are in points from the top left edge of the paper. clone
 * gives a deep copy, which is how report code turns a template page into each new page.
 */
package nlc.lib.doc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;

/**
 * ページ
 */
public class DcfPage implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	protected DcfPageFormat pageFormat = new DcfPageFormat();

	protected List<DcfShapeGroup> groupList = new ArrayList<>();

	public DcfPage() {
	}

	public DcfPageFormat getPageFormat() {
		return pageFormat;
	}

	public void setPageFormat(DcfPageFormat pageFormat) {
		this.pageFormat = pageFormat;
	}

	/**
	 * 用紙を設定します。グループは新しい印字可能領域の大きさにします。
	 * @param mediaSize 用紙サイズ
	 * @param orientation 0:横 1:縦
	 */
	public void setPaperSize(MediaSize mediaSize, int orientation) {
		pageFormat.setPaperSize(mediaSize, orientation);
		for (DcfShapeGroup group : groupList) {
			group.getRectangle().setRect(pageFormat.getImageableX(), pageFormat.getImageableY(), pageFormat.getImageableWidth(), pageFormat.getImageableHeight());
		}
	}

	public int getGroupCount() {
		return groupList.size();
	}

	public DcfShapeGroup getGroup(int index) {
		return groupList.get(index);
	}

	/**
	 * 名前でグループを返します。無ければ空のグループを作って末尾に加えます。
	 */
	public DcfShapeGroup getGroup(String name) {
		for (DcfShapeGroup group : groupList) {
			if (name.equals(group.name)) {
				return group;
			}
		}
		return addGroup(name);
	}

	/**
	 * 印字可能領域の大きさのグループを末尾に加えます。
	 */
	public DcfShapeGroup addGroup(String name) {
		DcfShapeGroup group = new DcfShapeGroup(name);
		group.getRectangle().setRect(pageFormat.getImageableX(), pageFormat.getImageableY(),
			pageFormat.getImageableWidth(), pageFormat.getImageableHeight());
		groupList.add(group);
		return group;
	}

	/**
	 * 全グループから名前で図形を検索します。見つからなければ null。
	 */
	public DcfShape getShape(String name) {
		for (DcfShapeGroup group : groupList) {
			DcfShape shape = group.getShape(name);
			if (shape != null) {
				return shape;
			}
		}
		return null;
	}

	/**
	 * 深いコピーを返します。
	 */
	@Override
	public Object clone() {
		DcfPage page = new DcfPage();
		page.pageFormat = (DcfPageFormat) pageFormat.clone();
		for (DcfShapeGroup group : groupList) {
			page.groupList.add((DcfShapeGroup) group.clone());
		}
		return page;
	}
}
