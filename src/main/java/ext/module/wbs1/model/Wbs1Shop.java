/*
 * Describes a shop for listing: names, business type and area, opening times, a postal address,
 * contact details, prices, holiday, introduction, links and images, plus a priority. Most fields
 * carry display labels, and the address fields add input rules and standard HTML autocomplete
 * tokens. The constructor runs clear(), which resets inherited state and then sets id and priority
 * to -1.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1Shop extends OrmAbstractEntity implements Serializable {

    private static final long serialVersionUID = -6842945426526600361L;

    // --------------------------------------------------------------------------------
    // ● [システム項目] - PUBLIC

    @OrmPersistenceField(sequence = {1, 1})
    public long id; // ID

    // --------------------------------------------------------------------------------
    // ● [業務項目] - PUBLIC

    @ApcmFieldAnnotation(name = "名称")
    public String name;

    @ApcmFieldAnnotation(name = "名称カナ")
    public String nameKana;

    @ApcmFieldAnnotation(name = "業態")
    public String businessType;

    @ApcmFieldAnnotation(name = "エリア")
    public String area;

    /**
     * Boxed Short, so an opening or closing time can be null, where an unboxed short would default
     * to 0.
     */
    @ApcmFieldAnnotation(name = "営業開始時刻")
    public Short startTime;

    @ApcmFieldAnnotation(name = "営業終了時刻")
    public Short endTime;

    // --------------------------------------------------------------------------------
    // ● [住所項目] - PUBLIC

    @ApcmFieldAnnotation(name = "郵便番号", dataSize = "8")
    @ApcmFieldInput(required = "true", placeholder = "例） 999-9999", autocomplete = "postal-code")
    public String postalCode;

    /**
     * The autocomplete values follow the HTML address tokens, from address-level1 for the
     * prefecture down to address-level3 and then address-line1 for the building.
     */
    @ApcmFieldAnnotation(name = "都道府県", dataSize = "10")
    @ApcmFieldInput(required = "true", fullWidth = "true", inputDescription = "例） 東京都", autocomplete = "address-level1")
    public String prefectureName;

    @ApcmFieldAnnotation(name = "市区町村", dataSize = "80")
    @ApcmFieldInput(required = "true", fullWidth = "true", inputDescription = "例） 千代田区", autocomplete = "address-level2")
    public String cityName;

    @ApcmFieldAnnotation(name = "町域名", dataSize = "80")
    @ApcmFieldInput(required = "true", fullWidth = "true", inputDescription = "例） 千代田", autocomplete = "address-level3")
    public String townName;

    @ApcmFieldAnnotation(name = "建物名・部屋番号", dataSize = "80")
    @ApcmFieldInput(fullWidth = "true", autocomplete = "address-line1")
    public String houseName;

    @ApcmFieldAnnotation(name = "TEL")
    public String tel;

    @ApcmFieldAnnotation(name = "E-mail")
    public String email;

    @ApcmFieldAnnotation(name = "最寄り駅")
    public String nearestStation;

    // --------------------------------------------------------------------------------
    // ● [追加項目] - PUBLIC

    @ApcmFieldAnnotation(name = "SET料金")
    public String priceSet;

    @ApcmFieldAnnotation(name = "サービス料")
    public String priceService;

    @ApcmFieldAnnotation(name = "初回料金")
    public String priceFirst;

    @ApcmFieldAnnotation(name = "利用可能なクレジットカード")
    public String creditCard;

    @ApcmFieldAnnotation(name = "料金備考")
    public String priceNote;

    /**
     * price1 to price4 have no ApcmFieldAnnotation, so unlike the labelled price fields above they
     * carry no display name.
     */
    public String price1;

    public String price2;

    public String price3;

    public String price4;

    @ApcmFieldAnnotation(name = "定休日")
    public String regularHoliday;

    @ApcmFieldAnnotation(name = "紹介文")
    public String introduction;

    @ApcmFieldAnnotation(name = "マップHTML")
    public String mapHtml;

    @ApcmFieldAnnotation(name = "WEBサイトURL")
    public String siteUrl;

    @ApcmFieldAnnotation(name = "備考１")
    public String note1;

    @ApcmFieldAnnotation(name = "備考２")
    public String note2;

    @ApcmFieldAnnotation(name = "キャス画像URL")
    public String castImageUrl;

    @ApcmFieldAnnotation(name = "店舗画像URL")
    public String shopImageUrl;

    /**
     * Unannotated, like price1 to price4; clear() sets it to -1 instead of leaving it at 0.
     */
    public int priority; // 優先度

    // --------------------------------------------------------------------------------
    // ★ <<構 築>> ★
    // --------------------------------------------------------------------------------

    public Wbs1Shop() {
        this.clear();
    }

    @Override
    public void clear() {
        super.clear();

        // Only id and priority are set here; every other field keeps whatever super.clear()
        // leaves, so this method does not itself reset the strings or the opening times.
        this.id = -1; // ID
        this.priority = -1; // 優先度
    }

}
