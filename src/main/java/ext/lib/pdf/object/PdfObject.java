/*
 * Base of the PDF objects: an indirect object's id and generation number.
 */
package ext.lib.pdf.object;

/**
 * PDF オブジェクト
 */
public class PdfObject {

	protected int objectId;

	protected int generationNumber;

	public PdfObject() {
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public int getGenerationNumber() {
		return generationNumber;
	}

	public void setGenerationNumber(int generationNumber) {
		this.generationNumber = generationNumber;
	}
}
