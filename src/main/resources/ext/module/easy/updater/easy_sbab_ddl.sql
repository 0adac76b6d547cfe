--
-- easy schema: sbab (substance attributes, MSDS), sbhd (substance handling), simt/lawm lookups
-- they read, envm, isom and the mcst copy of the dosimeter readings
-- (run in the order listed in easy_ddl.txt)
--

CREATE TABLE sbab_corporation (
    id integer NOT NULL,
    code character varying,
    name character varying,
    address character varying,
    section character varying,
    cherger character varying,
    tel_no character varying,
    fax_no character varying,
    emergency_tel_no character varying,
    emergency_fax_no character varying,
    CONSTRAINT sbab_corporation_pkey PRIMARY KEY (id)
);

CREATE TABLE sbab_corpomagnificationn (
    id integer NOT NULL,
    code character varying,
    name character varying,
    address character varying,
    section character varying,
    cherger character varying,
    tel_no character varying,
    fax_no character varying,
    emergency_tel_no character varying,
    emergency_fax_no character varying,
    CONSTRAINT sbab_corpomagnificationn_pkey PRIMARY KEY (id)
);

CREATE TABLE sbab_unit (
    id integer NOT NULL,
    code character varying,
    name character varying,
    CONSTRAINT sbab_unit_pkey PRIMARY KEY (id)
);

CREATE TABLE sbab_construction_class (
    id integer NOT NULL,
    code character varying,
    name character varying,
    CONSTRAINT sbab_construction_class_pkey PRIMARY KEY (id)
);

CREATE TABLE sbab_subs_attr (
    id integer NOT NULL,
    edition_no integer NOT NULL,
    edition_no_str character varying,
    sc_class_id smallint,
    code_01 character varying,
    code_02 character varying,
    cas_no character varying,
    jcd_code character varying,
    un_code character varying,
    einecs_code character varying,
    tscs_code character varying,
    export_code character varying,
    import_code character varying,
    code_10 character varying,
    code_11 character varying,
    code_12 character varying,
    chemi_name_jp character varying,
    chemi_name_en character varying,
    csn_name character varying,
    category_01_name character varying,
    molecular_formula character varying,
    type_formura character varying,
    composition_formura character varying,
    structural_formula character varying,
    ion_formula character varying,
    molecular_weight character varying,
    magnification_pile character varying,
    melting_point character varying,
    boiling_point character varying,
    flasbhdpoint character varying,
    ignition_point character varying,
    steam_pressure character varying,
    steam_density character varying,
    metal_coefficient double precision,
    pressure character varying,
    gas_class_id smallint,
    shape character varying,
    ingredient_count integer,
    construction_class_id smallint,
    primary_subs_attr_id integer,
    spec_class_id smallint,
    spec_class_1_count smallint,
    spec_class_2_count smallint,
    nuclide_count smallint,
    seal_class_id smallint,
    quantity_uo double precision,
    quantity_uo_unit character varying,
    quantity_ug double precision,
    quantity_ug_unit character varying,
    maker_id integer,
    maker_catalog_code character varying,
    product_name character varying,
    use character varying,
    source_file_name character varying,
    add_date_time timestamp without time zone,
    update_date_time timestamp without time zone,
    edit_existence_id smallint,
    latest_edition_no integer,
    edit_date_time timestamp without time zone,
    edit_person_id integer,
    regular_date_time timestamp without time zone,
    regular_person_id integer,
    CONSTRAINT sbab_subs_attr_pkey PRIMARY KEY (id, edition_no)
);

CREATE TABLE sbab_subs_attr_name (
    subs_attr_id integer NOT NULL,
    edition_no integer NOT NULL,
    seq integer NOT NULL,
    name character varying,
    lang_code character varying,
    note_ character varying,
    CONSTRAINT sbab_subs_attr_name_pkey PRIMARY KEY (subs_attr_id, edition_no, seq)
);

CREATE TABLE sbab_subs_attr_ingredient (
    subs_attr_id integer NOT NULL,
    edition_no integer NOT NULL,
    seq integer NOT NULL,
    ingredient_subs_attr_id integer,
    contain_proportion character varying,
    CONSTRAINT sbab_subs_attr_ingredient_pkey PRIMARY KEY (subs_attr_id, edition_no, seq)
);

CREATE TABLE sbab_subs_attr_nuclide (
    subs_attr_id integer NOT NULL,
    edition_no integer NOT NULL,
    nuclide_code character varying NOT NULL,
    bq double precision,
    CONSTRAINT sbab_subs_attr_nuclide_pkey PRIMARY KEY (subs_attr_id, edition_no, nuclide_code)
);

CREATE TABLE sbab_subs_attr_detail (
    subs_attr_id integer NOT NULL,
    edition_no integer NOT NULL,
    item_id integer NOT NULL,
    seq integer NOT NULL,
    value_ character varying,
    CONSTRAINT sbab_subs_attr_detail_pkey PRIMARY KEY (subs_attr_id, edition_no, item_id, seq)
);

CREATE TABLE sbab_msds_detail (
    subs_attr_id integer NOT NULL,
    edition_no integer NOT NULL,
    msds_item_id integer NOT NULL,
    seq integer NOT NULL,
    title character varying,
    value_ character varying,
    confidence_id integer,
    CONSTRAINT sbab_msds_detail_pkey PRIMARY KEY (subs_attr_id, edition_no, msds_item_id, seq)
);

CREATE TABLE sbab_msds_phrase (
    id integer NOT NULL,
    value_ character varying,
    reason character varying,
    note_ character varying,
    CONSTRAINT sbab_msds_phrase_pkey PRIMARY KEY (id)
);

CREATE TABLE sbab_msds_phrase_index (
    msds_phrase_id integer NOT NULL,
    msds_item_id integer NOT NULL,
    value_ character varying,
    CONSTRAINT sbab_msds_phrase_index_pkey PRIMARY KEY (msds_phrase_id, msds_item_id)
);

CREATE TABLE sbab_low (
    id integer NOT NULL,
    low_class_id integer,
    name character varying,
    code character varying,
    government_no character varying,
    note_01 character varying,
    date_str character varying,
    note_02 character varying,
    text_ character varying,
    CONSTRAINT sbab_low_pkey PRIMARY KEY (id)
);

CREATE TABLE sbab_cas_low_index (
    cas_no character varying NOT NULL,
    low_id integer NOT NULL,
    CONSTRAINT sbab_cas_low_index_pkey PRIMARY KEY (cas_no, low_id)
);

CREATE TABLE lawm_law_class (
    id integer NOT NULL,
    name character varying,
    CONSTRAINT lawm_law_class_pkey PRIMARY KEY (id)
);

CREATE TABLE simt_spec_substance (
    id integer NOT NULL,
    class_id integer,
    spec_class_id integer,
    ordinance_no character varying,
    name_jp character varying,
    CONSTRAINT simt_spec_substance_pkey PRIMARY KEY (id)
);

CREATE TABLE simt_spec_substance_index (
    cas_no character varying NOT NULL,
    spec_id integer NOT NULL,
    class_name character varying,
    name character varying,
    link_name character varying,
    CONSTRAINT simt_spec_substance_index_pkey PRIMARY KEY (cas_no, spec_id)
);

CREATE TABLE simt_dioxin (
    cas_no character varying NOT NULL,
    who_tef_hito double precision,
    CONSTRAINT simt_dioxin_pkey PRIMARY KEY (cas_no)
);

CREATE TABLE sbhdhandling_class (
    id integer NOT NULL,
    code character varying,
    name character varying,
    CONSTRAINT sbhdhandling_class_pkey PRIMARY KEY (id)
);

CREATE TABLE sbhdstorage_method (
    id integer NOT NULL,
    code character varying,
    name character varying,
    CONSTRAINT sbhdstorage_method_pkey PRIMARY KEY (id)
);

CREATE TABLE sbhdtransfer_class (
    id integer NOT NULL,
    code character varying,
    name character varying,
    note_ character varying,
    CONSTRAINT sbhdtransfer_class_pkey PRIMARY KEY (id)
);

CREATE TABLE sbhdshhd (
    id integer NOT NULL,
    code_01 character varying,
    code_02 character varying,
    subs_attr_id integer,
    name character varying,
    lot_no character varying,
    quantity_uo_unit character varying,
    quantity_ug_unit character varying,
    calc_start_date integer,
    use_valid_term timestamp without time zone,
    use_valid_notice integer,
    price integer,
    agency character varying,
    person_id integer,
    section_id integer,
    group_id integer,
    note_ character varying,
    first_shev_id integer,
    last_shev_id integer,
    CONSTRAINT sbhdshhd_pkey PRIMARY KEY (id)
);

CREATE TABLE sbhdshev (
    id integer NOT NULL,
    shhd_id integer,
    from_shev_id integer,
    handling_date_time timestamp without time zone,
    return_date_time timestamp without time zone,
    handling_class_id smallint,
    quantity_uo double precision,
    quantity_ug double precision,
    residual_uo double precision,
    residual_ug double precision,
    weight_out double precision,
    weight_return double precision,
    weight_result double precision,
    area_id integer,
    process_id integer,
    waste_container_id integer,
    text_01 character varying,
    text_02 character varying,
    slip_code character varying,
    note_ character varying,
    person_id integer,
    add_date_time timestamp without time zone,
    update_date_time timestamp without time zone,
    CONSTRAINT sbhdshev_pkey PRIMARY KEY (id)
);

CREATE TABLE sbhdshev_nuclide (
    shev_id integer NOT NULL,
    nuclide_code character varying NOT NULL,
    qua_n double precision,
    qua_a double precision,
    CONSTRAINT sbhdshev_nuclide_pkey PRIMARY KEY (shev_id, nuclide_code)
);

CREATE TABLE sbhdshev_person (
    shev_id integer NOT NULL,
    seq integer NOT NULL,
    person_id integer,
    CONSTRAINT sbhdshev_person_pkey PRIMARY KEY (shev_id, seq)
);

CREATE TABLE sbhdtransfer (
    id integer NOT NULL,
    code character varying,
    name character varying,
    transfer_class_id integer,
    note_ character varying,
    add_ts timestamp without time zone,
    update_ts timestamp without time zone,
    CONSTRAINT sbhdtransfer_pkey PRIMARY KEY (id)
);

CREATE TABLE sbhdprocess (
    id integer NOT NULL,
    code character varying,
    name character varying,
    note_ character varying,
    add_date_time timestamp without time zone,
    update_date_time timestamp without time zone,
    CONSTRAINT sbhdprocess_pkey PRIMARY KEY (id)
);

CREATE TABLE sbhdprocess_transfer (
    process_id integer NOT NULL,
    transfer_class_id integer NOT NULL,
    coefficient double precision,
    CONSTRAINT sbhdprocess_transfer_pkey PRIMARY KEY (process_id, transfer_class_id)
);

CREATE TABLE sbhdtransfer_summary (
    yyyy integer NOT NULL,
    mm integer NOT NULL,
    dd integer NOT NULL,
    area_id integer NOT NULL,
    subs_attr_id integer NOT NULL,
    transfer_class_id integer NOT NULL,
    milli_gram double precision,
    gram double precision,
    kilo_gram double precision,
    mega_gram double precision,
    milli_gram_teq double precision,
    date_text character varying,
    fiscal_year integer,
    CONSTRAINT sbhdtransfer_summary_pkey PRIMARY KEY (yyyy, mm, dd, area_id, subs_attr_id, transfer_class_id)
);

CREATE TABLE sbhdwaste_container (
    id integer NOT NULL,
    code character varying,
    name character varying,
    capacity double precision,
    receipt_date timestamp without time zone,
    seal_date timestamp without time zone,
    shipment_date timestamp without time zone,
    CONSTRAINT sbhdwaste_container_pkey PRIMARY KEY (id)
);

CREATE TABLE sbhdmax_quantity (
    id integer,
    area_id integer NOT NULL,
    subs_attr_id integer NOT NULL,
    max_quantity double precision,
    CONSTRAINT sbhdmax_quantity_pkey PRIMARY KEY (area_id, subs_attr_id)
);

CREATE TABLE sbhdgas_storage_capability (
    area_id integer NOT NULL,
    storage_capability double precision,
    CONSTRAINT sbhdgas_storage_capability_pkey PRIMARY KEY (area_id)
);

CREATE TABLE m2_transfer_class (
    id integer NOT NULL,
    name character varying,
    CONSTRAINT m2_transfer_class_pkey PRIMARY KEY (id)
);

CREATE TABLE m2_process_coefficient (
    process_id integer NOT NULL,
    material_id integer NOT NULL,
    transfer_class_id integer NOT NULL,
    coefficient double precision,
    CONSTRAINT m2_process_coefficient_pkey PRIMARY KEY (process_id, material_id, transfer_class_id)
);

CREATE TABLE envm_measurement_point (
    id integer NOT NULL,
    code character varying,
    name character varying,
    name_short character varying,
    note_ character varying,
    CONSTRAINT envm_measurement_point_pkey PRIMARY KEY (id)
);

CREATE TABLE envm_measurement_point_dosimeter (
    measurement_point_id integer NOT NULL,
    dosimeter_type_id integer NOT NULL,
    dosimeter_code character varying NOT NULL,
    CONSTRAINT envm_measurement_point_dosimeter_pkey PRIMARY KEY (measurement_point_id, dosimeter_type_id, dosimeter_code)
);

CREATE TABLE envm_measurement (
    id integer NOT NULL,
    start_time timestamp without time zone,
    end_time timestamp without time zone,
    measurement_point_id integer,
    rado_value double precision,
    note_ character varying,
    data_source_01_id integer,
    data_source_02_id integer,
    CONSTRAINT envm_measurement_pkey PRIMARY KEY (id)
);

CREATE TABLE isom_iso3166 (
    two_letter character varying NOT NULL,
    iso_no integer,
    name_ja character varying,
    CONSTRAINT isom_iso3166_pkey PRIMARY KEY (two_letter)
);

CREATE TABLE mcst_dosimeter_readings (
    ReaderID integer,
    ReadID integer NOT NULL,
    ProcessNumber character varying,
    ProcessType character varying,
    BadgeType character varying,
    CaseSerialNumber character varying,
    CaseType character varying,
    SlideSerialNumber character varying,
    SlideType character varying,
    Sensitivity double precision,
    HolderType character varying,
    ReaderNumber character varying,
    ReadDateTime timestamp without time zone,
    ReadUserName character varying,
    ReaderCalibrationID integer,
    NewCalibrationID integer,
    ExposedDose double precision,
    CalibLinearityIncludeFlag smallint,
    WeakStrongSeparatorCount integer,
    BeamUsed1 character varying,
    BeamUsed2 character varying,
    BeamUsed3 character varying,
    BeamUsed4 character varying,
    Element1ReadFlag smallint,
    Element1TestCounts integer,
    Element1Counts integer,
    Element1ConvValue double precision,
    Element2ReadFlag smallint,
    Element2TestCounts integer,
    Element2Counts integer,
    Element2ConvValue double precision,
    Element3ReadFlag smallint,
    Element3TestCounts integer,
    Element3Counts integer,
    Element3ConvValue double precision,
    Element4ReadFlag smallint,
    Element4TestCounts integer,
    Element4Counts integer,
    Element4ConvValue double precision,
    DeepDose double precision,
    LensDose double precision,
    ShallowDose double precision,
    BetaDose double precision,
    RadiationQuality character varying,
    DoseCalcErrorCode character varying,
    DoseCalcVersion character varying,
    DoseEquationUsed character varying,
    RadEnvironment character varying,
    DoseConvStd character varying,
    Energy integer,
    ExportFlag smallint,
    ControlDose double precision,
    Notes character varying,
    person_id integer,
    import_id integer,
    import_data_no integer,
    CONSTRAINT mcst_dosimeter_readings_pkey PRIMARY KEY (ReadID)
);

--
-- master rows the screens choose from
--
INSERT INTO sbab_unit (id, code, name) VALUES (1, '01', 'mg');
INSERT INTO sbab_unit (id, code, name) VALUES (2, '02', 'g');
INSERT INTO sbab_unit (id, code, name) VALUES (3, '03', 'kg');
INSERT INTO sbab_unit (id, code, name) VALUES (4, '04', 'mL');
INSERT INTO sbab_unit (id, code, name) VALUES (5, '05', 'L');
INSERT INTO sbab_unit (id, code, name) VALUES (6, '06', 'Bq');

INSERT INTO sbhdhandling_class (id, code, name) VALUES (11, '11', '購入');
INSERT INTO sbhdhandling_class (id, code, name) VALUES (12, '12', '取得');
INSERT INTO sbhdhandling_class (id, code, name) VALUES (21, '21', '使用');
INSERT INTO sbhdhandling_class (id, code, name) VALUES (31, '31', '廃棄');
INSERT INTO sbhdhandling_class (id, code, name) VALUES (41, '41', '出荷');
INSERT INTO sbhdhandling_class (id, code, name) VALUES (42, '42', '譲渡');

-- the storage methods the receipt's 保管方法 picker lists
INSERT INTO sbhdstorage_method (id, code, name) VALUES (1, '01', '常温');
INSERT INTO sbhdstorage_method (id, code, name) VALUES (2, '02', '冷蔵');
INSERT INTO sbhdstorage_method (id, code, name) VALUES (3, '03', '冷凍');

INSERT INTO sbhdtransfer_class (id, code, name) VALUES (11, '11', '大気');
INSERT INTO sbhdtransfer_class (id, code, name) VALUES (21, '21', '公共用水域');
INSERT INTO sbhdtransfer_class (id, code, name) VALUES (31, '31', '土壌');
INSERT INTO sbhdtransfer_class (id, code, name) VALUES (41, '41', '敷地内廃棄物埋立(安定型)');
INSERT INTO sbhdtransfer_class (id, code, name) VALUES (51, '51', '敷地内廃棄物埋立(管理型)');
INSERT INTO sbhdtransfer_class (id, code, name) VALUES (61, '61', '敷地内廃棄物埋立(遮断型)');
INSERT INTO sbhdtransfer_class (id, code, name) VALUES (71, '71', '廃棄物に含まれての移動');
INSERT INTO sbhdtransfer_class (id, code, name) VALUES (81, '81', '公共下水道');
INSERT INTO sbhdtransfer_class (id, code, name) VALUES (91, '91', '他の事業者の廃水処理施設');
INSERT INTO sbhdtransfer_class (id, code, name) VALUES (901, '901', '移動先不明');

-- the MSDS company info screen edits the company of id 1
INSERT INTO sbab_corporation (id) VALUES (1);

-- ISO 3166 country names in Japanese (the countries the screens here meet)
INSERT INTO isom_iso3166 (two_letter, iso_no, name_ja) VALUES ('JP', 392, '日本');
INSERT INTO isom_iso3166 (two_letter, iso_no, name_ja) VALUES ('US', 840, 'アメリカ合衆国');
INSERT INTO isom_iso3166 (two_letter, iso_no, name_ja) VALUES ('CN', 156, '中華人民共和国');
INSERT INTO isom_iso3166 (two_letter, iso_no, name_ja) VALUES ('KR', 410, '大韓民国');
INSERT INTO isom_iso3166 (two_letter, iso_no, name_ja) VALUES ('GB', 826, 'イギリス');
INSERT INTO isom_iso3166 (two_letter, iso_no, name_ja) VALUES ('FR', 250, 'フランス');
INSERT INTO isom_iso3166 (two_letter, iso_no, name_ja) VALUES ('DE', 276, 'ドイツ');
