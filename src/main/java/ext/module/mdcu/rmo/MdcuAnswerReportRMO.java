/*
 * Renders interview questionnaire pages into a DcfBook. createDocument stores the request's
 * replacement properties and interview condition, then calls the base createDocument. createReport
 * loops over the requested answer ids, or draws one form for interviewCondition.interviewId when
 * there are none. Each pass opens a page, draws its header and walks the interview tree, drawing
 * every leaf question with its code, question text and answer area. Layout state lives in fields
 * shared by all drawing methods: the current page, shape group, yOffset, indent and fontSize.
 * yOffset moves down the page and getNewShapeGroup resets it when a page starts. Finished pages
 * are copied into bookFile1 at the end.
 */
package ext.module.mdcu.rmo;

import ext.base.core.BcDouble;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.doc.util.DcfConstants;
import ext.lib.doc.util.DcfDocumentEventListener;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.module.dcmn.rmo.DcmnAbstractReportRMO;
import ext.module.mdcu.common.MdcuWords;
import ext.module.mdcu.dao.MdcuAnswerDAO;
import ext.module.mdcu.dao.MdcuInterviewDAO;
import ext.module.mdcu.model.MdcuAnswer;
import ext.module.mdcu.model.MdcuInterview;
import ext.module.mdcu.model.MdcuInterviewCondition;
import ext.module.mdcu.model.MdcuInterviewElement;
import ext.module.mdcu.model.MdcuInterviewTreeNode;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.model.PsniPersonBasic;

import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.util.Properties;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfOutlineNode;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

/**
 * 問診票レポート
 */
public class MdcuAnswerReportRMO extends DcmnAbstractReportRMO implements DcfDocumentEventListener{

	// request
	Properties replaceProps;
	/**
	 * Holds the list of answer ids to print and the interview id used when that list is empty.
	 */
	MdcuInterviewCondition interviewCondition;

	PsniPersonBasic personBasic = new PsniPersonBasic();
	MdcuInterview interview = new MdcuInterview();
	MdcuAnswer interviewAnswer = new MdcuAnswer();

	// return
	DcfBook book = new DcfBook();

	DcfPage defPage;
	DcfPage page;
	DcfShapeGroup shapeGroup;
	DcfTextShape rectangleShape;
	/**
	 * A mutable holder, passed to getNewShapeGroup and DcfDocumentUtil.addShape so they can change
	 * the current vertical position shared with this class.
	 */
	BcDouble yOffset = new BcDouble();
	double vGap2 = 4;
	double indentUnit = 20;
	double indent;
	double leftMargin = 20;
	int defaultFontSize = 11;
	int fontSize;

	public MdcuAnswerReportRMO() throws Exception{
		super();
	}
	@Override
	public void createDocument(RmiRmoArgument rmoArg) throws Exception{
		replaceProps		= (Properties)rmoArg.getRequest().getData();
		// The same request payload is read as both the properties and the interview condition.
		interviewCondition	= (MdcuInterviewCondition)rmoArg.getRequest().getData();

		super.createDocument(rmoArg);
	}
	@Override
	public void createReport() throws Exception{
		defPage = DcfDocumentUtil.createReportPage();
		defPage.setPaperSize(MediaSize.ISO.A4, 0);

		int interviewAnswerId = -1;
		interview.clear();
		interviewAnswer.clear();

		// seq starts at -1 and is incremented at the top, so the first pass uses 0. With ids there
		// is one pass per id, and the loop breaks once seq reaches the list size. With no ids,
		// pass 0 loads the interview and pass 1 breaks, giving exactly one page set.
		for(int seq = -1; ;){
			seq ++;

			if(interviewCondition.interviewAnswerIdList.size() > 0){
				if(seq < interviewCondition.interviewAnswerIdList.size()){
					interviewAnswerId = BcNumberUtil.parseInteger((String)interviewCondition.interviewAnswerIdList.get(seq));

					// The loaded answer's interviewId is copied into the condition. When the
					// answer is missing, only a warning is logged and drawing still goes on.
					if(MdcuAnswerDAO.getInstance().getAnswer(dtsSession, interviewAnswerId, interviewAnswer)){
						interviewCondition.interviewId = interviewAnswer.interviewId;

						if(! MdcuInterviewDAO.getInstance().getInterview(dtsSession, interviewCondition.interviewId, interview)){
							BcLogUtil.warning(new StringBuilder("not found medicalExaminationInterviewId='").append(interviewCondition.interviewId).append("'").toString());
						}

						personBasic = PsniPersonBasicDAO.getInstance().getPersonBasic(dtsSession, interviewAnswer.personId);

						// A missing person skips the whole pass through continue, so no page is
						// added for that answer id.
						if(null == personBasic){
							BcLogUtil.warning(new StringBuilder("not found personId='").append(interviewAnswer.personId).append("'").toString());
							continue;
						}
					}else{
						BcLogUtil.warning(new StringBuilder("not found interviewAnswerId='").append(interviewAnswerId).append("'").toString());
					}
				}else{
					break;
				}
			}else if(seq == 1){
				break;
			}else{
				if(! MdcuInterviewDAO.getInstance().getInterview(dtsSession, interviewCondition.interviewId, interview)){
					BcLogUtil.warning(new StringBuilder("not found medicalExaminationInterviewId='").append(interviewCondition.interviewId).append("'").toString());
				}
			}

			// Every pass starts on a fresh page, with yOffset reset to 20.
			shapeGroup = getNewShapeGroup(shapeGroup, yOffset);

			// ページ上部
			this.createPageHeader(page.getGroup("ph"));

			// Drawing starts from the children of the tree root, using whatever the interview
			// field currently holds.
			this.transNode((MdcuInterviewTreeNode)interview.treeModel.getRoot());
		}

		// After all passes, the pages collected in book are copied in order into bookFile1, and
		// the running page count is logged.
		for(int i = 0; i < book.getPageCount(); i ++){
			this.bookFile1.addPage(book.getPage(i));
			this.logger.info("page数:" + this.bookFile1.getPageCount());
		}
	}
	@Override
	public DcfShapeGroup getNewShapeGroup(DcfShapeGroup preShapeGroup, BcDouble offset) throws Exception{
		// ページ
		page = (DcfPage)defPage.clone();
		book.addPage(page);
		shapeGroup = page.getGroup("ph");

		Rectangle2D.Double rect = new Rectangle2D.Double();

		rect.x = page.getPageFormat().getImageableX();
		rect.y = page.getPageFormat().getImageableY();
		rect.width = page.getPageFormat().getImageableWidth();
		rect.height = page.getPageFormat().getImageableHeight();
		shapeGroup.setRectangle(rect);

		// Resets the shared vertical position to the top margin of the new page.
		offset.value = 20;
		return shapeGroup;
	}
	@Override
	public int getPageSeq(){
		return -1;
	}
	/**
	 * Walks the tree depth-first. Branch nodes recurse. Each leaf first receives its answer from
	 * answerValueMap, keyed by its seq as text (seq 3 looks up "3"), and is then drawn by
	 * transNode2.
	 */
	void transNode(MdcuInterviewTreeNode node) throws Exception{
		MdcuInterviewTreeNode subNode;
		MdcuInterviewElement medicalExaminationInterviewElement;

		for(int i = 0; i < node.getChildCount(); i ++){
			subNode = (MdcuInterviewTreeNode)node.getChildAt(i);

			if(subNode.isLeaf()){
				medicalExaminationInterviewElement = (MdcuInterviewElement)subNode.getUserObject();

				if(interviewAnswer != null){
					medicalExaminationInterviewElement.anwser = (String)interviewAnswer.answerValueMap.get(Integer.toString(medicalExaminationInterviewElement.seq));
				}
				transNode2(subNode);
			}else{
				//high level node
				transNode(subNode);
			}
		}
	}
	void transNode2(MdcuInterviewTreeNode node) throws Exception{
		MdcuInterviewElement medicalExaminationInterviewElement = (MdcuInterviewElement)node.getUserObject();

		fontSize = defaultFontSize;

		// Levels 1 and 2 both indent to leftMargin, 20. Level 3 gets 20 + 20 × 1 = 40, and level 4
		// gets 60.
		if(node.getLevel() > 1){
			indent = leftMargin + indentUnit * (node.getLevel() - 2);
		}else{
			indent = leftMargin + indentUnit * (node.getLevel() - 1);
		}

		DcfOutlineNode outlineNode = new DcfOutlineNode();

		// A new page starts when fewer than 40 units of imageable height remain below yOffset. The
		// header is then drawn into the new group before the question.
		if(yOffset.value + 2 * 20 > defPage.getPageFormat().getImageableHeight()){
			shapeGroup = getNewShapeGroup(shapeGroup, yOffset);

			this.createPageHeader(shapeGroup);
		}
		// A branch node is set off by three gaps (12 units), a font two points larger (13) and a
		// thin rule across the imageable width.
		if(! node.isLeaf()){
			yOffset.value += vGap2 * 3;
			fontSize = defaultFontSize + 2;

			DcfLineShape lineShape = new DcfLineShape("", leftMargin, yOffset.value, defPage.getPageFormat().getImageableWidth(), yOffset.value);
			lineShape.lineWidth = 0.4;
			shapeGroup.addShape(lineShape);
		}
		yOffset.value += vGap2;

		// The code line sits at the indent and the question text 20 units further in. Each shape
		// gets y 0, and its placement is left to addShape, which receives yOffset.
		rectangleShape = new DcfTextShape();
		rectangleShape.setX(indent);
		rectangleShape.setY(0);
		rectangleShape.getRectangle().width = defPage.getPageFormat().getImageableWidth() - indent;
		rectangleShape.setLine(false);
		rectangleShape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize);
		rectangleShape.value = medicalExaminationInterviewElement.code;

		DcfDocumentUtil.addShape(this, shapeGroup, yOffset, true, rectangleShape);
		yOffset.value += vGap2;

		rectangleShape = new DcfTextShape();
		rectangleShape.setX(indent + 20);
		rectangleShape.setY(0);
		rectangleShape.getRectangle().width = defPage.getPageFormat().getImageableWidth() - indent - 20;
		rectangleShape.setLine(false);
		rectangleShape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize);
		rectangleShape.value = medicalExaminationInterviewElement.question;

		DcfDocumentUtil.addShape(this, shapeGroup, yOffset, true, rectangleShape);
		yOffset.value += vGap2;

		// "yesNo" prints the yes and no words separated by four spaces. "text" reserves vGap2 + 40
		// units of blank space to write in. Any other type is only logged and gets no answer area.
		if(BcStringUtil.equals(medicalExaminationInterviewElement.answerType, "yesNo")){
			rectangleShape = new DcfTextShape();
			rectangleShape.setX(indent + 20);
			rectangleShape.setY(0);
			rectangleShape.getRectangle().width = defPage.getPageFormat().getImageableWidth() - indent - 20;
			rectangleShape.setLine(false);
			rectangleShape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize);
			rectangleShape.value = new StringBuilder(String.valueOf(BcWords.getInstance().yes)).append("    ").append(BcWords.getInstance().no).toString();

			DcfDocumentUtil.addShape(this, shapeGroup, yOffset, true, rectangleShape);
			yOffset.value += vGap2;
		}else if(BcStringUtil.equals(medicalExaminationInterviewElement.answerType, "text")){
			yOffset.value += vGap2;

			yOffset.value += 40;//40 ... 行高さ
		}else{
			BcLogUtil.warning(new StringBuilder("unknown answer type:=").append(medicalExaminationInterviewElement.answerType).toString());
		}
	}

	/**
	 * Draws the title, then the organization name in a 400-wide box at the right edge, then a
	 * thick rule. yOffset advances by 20 + 20 + 20 + 4 + 8 = 72 in total, so from a fresh page's
	 * 20 the questions start at 92.
	 */
	void createPageHeader(DcfShapeGroup parentGroup) throws Exception{
		yOffset.value += 20;

		DcfTextShape textShape = new DcfTextShape();
		textShape.getRectangle().setRect(leftMargin, yOffset.value, parentGroup.getRectangle().width, 20);
		textShape.setLine(false);
		textShape.font = new Font("ＭＳ Ｐ明朝", Font.BOLD | Font.ITALIC, 16);
		textShape.horizontalAlign = 0;
		textShape.value = MdcuWords.getInstance().問診;
		parentGroup.addShape(textShape);

		yOffset.value += 20;

		// tx puts the 400-wide box flush with the right edge of the group's width.
		double tx = parentGroup.getRectangle().width - 400;
		double ty = yOffset.value;
		textShape = new DcfTextShape();
		textShape.getRectangle().setRect(tx, ty, 400, 20);
		textShape.setLine(false);
		textShape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, defaultFontSize);
		textShape.horizontalAlign = 4;
		textShape.value = DcfConstants.DEGN_userOrganizationName;
		parentGroup.addShape(textShape);

		yOffset.value += 20;
		yOffset.value += 4;

		// 線
		DcfLineShape lineShape = new DcfLineShape("", 0, yOffset.value, parentGroup.getRectangle().width, yOffset.value);
		lineShape.lineWidth = 1.6;

		// The rule's y is already fixed, so this 8-unit gap only spaces the content that follows.
		yOffset.value += 8;

		parentGroup.addShape(lineShape);
	}
}
