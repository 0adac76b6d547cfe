package ext.module.rdex.model;

/**
 * 外部被ばくの測定線量です。
 */
public interface RdexExternalDoseMeasurement {

	// メソッド定義

	/** 1cm線量(X・γ)を取得します
	 */
	public String getH1XGamma();

	/** 1cm線量(β)を取得します
	 */
	public String getH1Beta();

	/** 1cm線量(Nth)を取得します
	 */
	public String getH1Nth();

	/** 1cm線量(Nf)を取得します
	 */
	public String getH1Nf();

	/** 3mm線量(X・γ)を取得します
	 */
	public String getH3XGamma();

	/** 3mm線量(β)を取得します
	 */
	public String getH3Beta();

	/** 3mm線量(Nth)を取得します
	 */
	public String getH3Nth();

	/** 3mm線量(Nf)を取得します
	 */
	public String getH3Nf();

	/** 70μm線量(X・γ)を取得します
	 */
	public String getH7XGamma();

	/** 70μm線量(β)を取得します
	 */
	public String getH7Beta();

	/** 70μm線量(Nth)を取得します
	 */
	public String getH7Nth();

	/** 70μm線量(Nf)を取得します
	 */
	public String getH7Nf();

	/** 備考を取得します
	 */
	public String getNote();

} // end of RdexExternalDoseMeasurement
