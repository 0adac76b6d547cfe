--
-- easy schema: psni tables and views
-- (run in the order listed in easy_ddl.txt)
--

--
-- Name: psni_person_basic; Type: TABLE
--
CREATE TABLE psni_person_basic (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_apply_start integer,
    sy_apply_end integer,
    name character varying,
    name_roman character varying,
    name_kana character varying,
    birthday integer,
    sex_code character varying,
    blood_type character varying,
    import_id integer,
    import_data_no integer,
    note_ character varying
);

--
-- Name: psni_person_summary; Type: TABLE
--
CREATE TABLE psni_person_summary (
    person_id integer NOT NULL,
    name character varying,
    name_kana character varying,
    birthday integer,
    sex character varying,
    char_key_01 character varying,
    char_key_02 character varying,
    char_key_03 character varying,
    char_key_04 character varying,
    char_key_05 character varying,
    char_key_06 character varying,
    char_key_07 character varying,
    char_key_08 character varying,
    char_key_09 character varying,
    char_key_10 character varying,
    int_01 integer,
    int_02 integer,
    int_03 integer,
    int_04 integer,
    int_05 integer,
    int_06 integer,
    int_07 integer,
    int_08 integer,
    int_09 integer,
    int_10 integer,
    text_01 character varying,
    text_02 character varying,
    text_03 character varying,
    text_04 character varying,
    text_05 character varying,
    text_06 character varying,
    text_07 character varying,
    text_08 character varying,
    text_09 character varying,
    text_10 character varying,
    text_11 character varying,
    text_12 character varying,
    text_13 character varying,
    text_14 character varying,
    text_15 character varying,
    text_16 character varying,
    text_17 character varying,
    text_18 character varying,
    text_19 character varying,
    text_20 character varying,
    text_21 character varying,
    text_22 character varying,
    text_23 character varying,
    text_24 character varying,
    note_01 character varying,
    note_02 character varying,
    occupation_type_name character varying,
    item_03 character varying,
    item_05 character varying
);

--
-- Name: psni_person_basic_property; Type: TABLE
--
CREATE TABLE psni_person_basic_property (
    person_id integer NOT NULL,
    key_ character varying NOT NULL,
    value_ character varying
);

--
-- Name: psni_name; Type: TABLE
--
CREATE TABLE psni_name (
    sy_apply_start integer,
    sy_apply_end integer,
    person_id integer,
    name_class_id integer,
    seq integer,
    name character varying,
    note_ character varying
);

--
-- Name: psni_name_history; Type: TABLE
--
CREATE TABLE psni_name_history (
    person_id integer NOT NULL,
    seq integer NOT NULL,
    named_date timestamp without time zone,
    name character varying,
    kana character varying,
    roman character varying,
    note_ character varying
);

--
-- Name: psni_section_history; Type: TABLE
--
-- PsniPersonGroupRMO
CREATE TABLE psni_section_history (
    person_id integer NOT NULL,
    seq integer NOT NULL,
    start_date timestamp without time zone,
    end_date timestamp without time zone,
    group_id integer,
    note_ character varying
);

--
-- Name: psni_group_history; Type: TABLE
--
-- PsniPersonGroupRMO
CREATE TABLE psni_group_history (
    person_id integer NOT NULL,
    seq integer NOT NULL,
    start_date timestamp without time zone,
    end_date timestamp without time zone,
    group_id integer,
    note_ character varying
);

--
-- Name: mep_nl_section_history; Type: TABLE
--
-- PsniPersonGroupRMO
CREATE TABLE mep_nl_section_history (
    person_id integer NOT NULL,
    seq integer NOT NULL,
    start_date timestamp without time zone,
    end_date timestamp without time zone,
    group_id integer,
    note_ character varying
);

--
-- Name: psni_authority; Type: TABLE
--
CREATE TABLE psni_authority (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_apply_start timestamp without time zone,
    sy_apply_end timestamp without time zone,
    code character varying,
    name character varying,
    note_ character varying
);

--
-- Name: psni_authority_detail; Type: TABLE
--
-- PsniAuthorityDetailDAO (ZScfAbstractIntPropertyDAO)
CREATE TABLE psni_authority_detail (
    authority_id integer NOT NULL,
    key_ integer NOT NULL,
    index_ integer NOT NULL,
    value_ character varying
);

--
-- Name: psni_property; Type: TABLE
--
-- PsniPropertyDAO (ScfAbstractIntPropertyDAO)
CREATE TABLE psni_property (
    key_ integer NOT NULL,
    index_ integer NOT NULL,
    value_ character varying
);

--
-- Name: psni_person_attribute; Type: TABLE
--
-- ScfAbstractAttributeElementDAO
CREATE TABLE psni_person_attribute (
    person_id integer NOT NULL,
    item_id integer NOT NULL,
    index_ integer NOT NULL,
    value_ character varying
);

--
-- Name: rdst_past_record; Type: TABLE
--
-- PsniOccupationHistoryDAO (deleted with the person)
CREATE TABLE rdst_past_record (
    person_id integer
);

--
-- Name: psni_information_class; Type: TABLE
--
CREATE TABLE psni_information_class (
    id integer NOT NULL,
    code character varying,
    name character varying,
    note_ character varying,
    parent_id integer
);

--
-- Name: psni_information; Type: TABLE
--
CREATE TABLE psni_information (
    id integer NOT NULL,
    person_id integer,
    class_id integer,
    title character varying,
    text character varying
);

--
-- Name: psni_occupation_history; Type: TABLE
--
CREATE TABLE psni_occupation_history (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_apply_start timestamp without time zone,
    sy_apply_end timestamp without time zone,
    person_id integer,
    occupation_name character varying,
    import_id integer,
    import_data_no integer,
    note_ character varying,
    sy_domain_id integer
);

--
-- Name: psni_group01_relation; Type: TABLE
--
-- GrpmRelationDAO / GrpmRelation (id = person id, group_id = group)
CREATE TABLE psni_group01_relation (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_apply_start timestamp without time zone,
    sy_apply_end timestamp without time zone,
    group_id integer,
    note_ character varying
);

--
-- Name: psni_group02_relation; Type: TABLE
--
-- GrpmRelationDAO / GrpmRelation (id = person id, group_id = group)
CREATE TABLE psni_group02_relation (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_apply_start timestamp without time zone,
    sy_apply_end timestamp without time zone,
    group_id integer,
    note_ character varying
);

--
-- Name: psni_group03_relation; Type: TABLE
--
-- GrpmRelationDAO / GrpmRelation (id = person id, group_id = group)
CREATE TABLE psni_group03_relation (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_apply_start timestamp without time zone,
    sy_apply_end timestamp without time zone,
    group_id integer,
    note_ character varying
);

--
-- Name: psni_group04_relation; Type: TABLE
--
-- GrpmRelationDAO / GrpmRelation (id = person id, group_id = group)
CREATE TABLE psni_group04_relation (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_apply_start timestamp without time zone,
    sy_apply_end timestamp without time zone,
    group_id integer,
    note_ character varying
);

--
-- Name: psni_group05_relation; Type: TABLE
--
-- GrpmRelationDAO / GrpmRelation (id = person id, group_id = group)
CREATE TABLE psni_group05_relation (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_apply_start timestamp without time zone,
    sy_apply_end timestamp without time zone,
    group_id integer,
    note_ character varying
);

--
-- Name: psni_group06_relation; Type: TABLE
--
-- GrpmRelationDAO / GrpmRelation (id = person id, group_id = group)
CREATE TABLE psni_group06_relation (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_apply_start timestamp without time zone,
    sy_apply_end timestamp without time zone,
    group_id integer,
    note_ character varying
);

--
-- Name: psni_social_position; Type: TABLE
--
-- EasyGeneralMasterDAO
CREATE TABLE psni_social_position (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_apply_start timestamp without time zone,
    sy_apply_end timestamp without time zone,
    sy_domain_id integer,
    code character varying,
    name character varying,
    name_short character varying,
    note_ character varying
);

--
-- Name: psni_position; Type: TABLE
--
-- EasyGeneralMasterDAO
CREATE TABLE psni_position (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_apply_start timestamp without time zone,
    sy_apply_end timestamp without time zone,
    sy_domain_id integer,
    code character varying,
    name character varying,
    name_short character varying,
    note_ character varying
);

--
-- Name: psni_job_type; Type: TABLE
--
-- EasyGeneralMasterDAO
CREATE TABLE psni_job_type (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_apply_start timestamp without time zone,
    sy_apply_end timestamp without time zone,
    sy_domain_id integer,
    code character varying,
    name character varying,
    name_short character varying,
    note_ character varying
);

--
-- Name: psni_occcupation; Type: TABLE
--
-- EasyGeneralMasterDAO
CREATE TABLE psni_occcupation (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_apply_start timestamp without time zone,
    sy_apply_end timestamp without time zone,
    sy_domain_id integer,
    code character varying,
    name character varying,
    name_short character varying,
    note_ character varying
);

ALTER TABLE ONLY psni_person_basic
    ADD CONSTRAINT psni_person_basic_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY psni_person_summary
    ADD CONSTRAINT psni_person_summary_pkey PRIMARY KEY (person_id);

ALTER TABLE ONLY psni_person_basic_property
    ADD CONSTRAINT psni_person_basic_property_pkey PRIMARY KEY (person_id,key_);

ALTER TABLE ONLY psni_name_history
    ADD CONSTRAINT psni_name_history_pkey PRIMARY KEY (person_id,seq);

ALTER TABLE ONLY psni_section_history
    ADD CONSTRAINT psni_section_history_pkey PRIMARY KEY (person_id,seq);

ALTER TABLE ONLY psni_group_history
    ADD CONSTRAINT psni_group_history_pkey PRIMARY KEY (person_id,seq);

ALTER TABLE ONLY mep_nl_section_history
    ADD CONSTRAINT mep_nl_section_history_pkey PRIMARY KEY (person_id,seq);

ALTER TABLE ONLY psni_authority
    ADD CONSTRAINT psni_authority_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY psni_authority_detail
    ADD CONSTRAINT psni_authority_detail_pkey PRIMARY KEY (authority_id,key_,index_);

ALTER TABLE ONLY psni_property
    ADD CONSTRAINT psni_property_pkey PRIMARY KEY (key_,index_);

ALTER TABLE ONLY psni_person_attribute
    ADD CONSTRAINT psni_person_attribute_pkey PRIMARY KEY (person_id,item_id,index_);

ALTER TABLE ONLY psni_information_class
    ADD CONSTRAINT psni_information_class_pkey PRIMARY KEY (id);

ALTER TABLE ONLY psni_information
    ADD CONSTRAINT psni_information_pkey PRIMARY KEY (id);

ALTER TABLE ONLY psni_occupation_history
    ADD CONSTRAINT psni_occupation_history_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY psni_group01_relation
    ADD CONSTRAINT psni_group01_relation_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY psni_group02_relation
    ADD CONSTRAINT psni_group02_relation_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY psni_group03_relation
    ADD CONSTRAINT psni_group03_relation_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY psni_group04_relation
    ADD CONSTRAINT psni_group04_relation_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY psni_group05_relation
    ADD CONSTRAINT psni_group05_relation_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY psni_group06_relation
    ADD CONSTRAINT psni_group06_relation_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY psni_social_position
    ADD CONSTRAINT psni_social_position_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY psni_position
    ADD CONSTRAINT psni_position_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY psni_job_type
    ADD CONSTRAINT psni_job_type_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY psni_occcupation
    ADD CONSTRAINT psni_occcupation_pkey PRIMARY KEY (sy_oid);

--
-- Name: psni_person_basic__v1; Type: VIEW
--
CREATE VIEW psni_person_basic__v1 AS
 SELECT psni_person_basic.sy_oid,
    psni_person_basic.sy_noid,
    psni_person_basic.id,
    psni_person_basic.sy_timestamp,
    psni_person_basic.sy_user_id,
    psni_person_basic.sy_apply_start,
    psni_person_basic.sy_apply_end,
    psni_person_basic.name,
    psni_person_basic.name_roman,
    psni_person_basic.name_kana,
    psni_person_basic.birthday,
    psni_person_basic.sex_code,
    psni_person_basic.blood_type,
    psni_person_basic.import_id,
    psni_person_basic.import_data_no,
    psni_person_basic.note_
   FROM psni_person_basic
  WHERE (psni_person_basic.sy_noid = -1);

--
-- Name: psni_authority__vv; Type: VIEW
--
CREATE VIEW psni_authority__vv AS
 SELECT psni_authority.sy_oid,
    psni_authority.sy_noid,
    psni_authority.id,
    psni_authority.sy_timestamp,
    psni_authority.sy_user_id,
    psni_authority.sy_apply_start,
    psni_authority.sy_apply_end,
    psni_authority.code,
    psni_authority.name,
    psni_authority.note_
   FROM psni_authority
  WHERE (psni_authority.sy_noid = -1);

--
-- Name: psni_person_attribute__vv; Type: VIEW
--
CREATE VIEW psni_person_attribute__vv AS
 SELECT psni_person_attribute.person_id,
    psni_person_attribute.item_id,
    psni_person_attribute.index_,
    psni_person_attribute.value_
   FROM psni_person_attribute;

--
-- Name: psni_occupation_history__vv; Type: VIEW
--
CREATE VIEW psni_occupation_history__vv AS
 SELECT psni_occupation_history.sy_oid,
    psni_occupation_history.sy_noid,
    psni_occupation_history.id,
    psni_occupation_history.sy_timestamp,
    psni_occupation_history.sy_user_id,
    psni_occupation_history.sy_apply_start,
    psni_occupation_history.sy_apply_end,
    psni_occupation_history.person_id,
    psni_occupation_history.occupation_name,
    psni_occupation_history.import_id,
    psni_occupation_history.import_data_no,
    psni_occupation_history.note_,
    psni_occupation_history.sy_domain_id
   FROM psni_occupation_history
  WHERE (psni_occupation_history.sy_noid = -1);

--
-- Name: psni_group01_relation__vv; Type: VIEW
--
CREATE VIEW psni_group01_relation__vv AS
 SELECT psni_group01_relation.sy_oid,
    psni_group01_relation.sy_noid,
    psni_group01_relation.id,
    psni_group01_relation.sy_timestamp,
    psni_group01_relation.sy_user_id,
    psni_group01_relation.sy_apply_start,
    psni_group01_relation.sy_apply_end,
    psni_group01_relation.group_id,
    psni_group01_relation.note_
   FROM psni_group01_relation
  WHERE (psni_group01_relation.sy_noid = -1);

--
-- Name: psni_group02_relation__vv; Type: VIEW
--
CREATE VIEW psni_group02_relation__vv AS
 SELECT psni_group02_relation.sy_oid,
    psni_group02_relation.sy_noid,
    psni_group02_relation.id,
    psni_group02_relation.sy_timestamp,
    psni_group02_relation.sy_user_id,
    psni_group02_relation.sy_apply_start,
    psni_group02_relation.sy_apply_end,
    psni_group02_relation.group_id,
    psni_group02_relation.note_
   FROM psni_group02_relation
  WHERE (psni_group02_relation.sy_noid = -1);

--
-- Name: psni_group03_relation__vv; Type: VIEW
--
CREATE VIEW psni_group03_relation__vv AS
 SELECT psni_group03_relation.sy_oid,
    psni_group03_relation.sy_noid,
    psni_group03_relation.id,
    psni_group03_relation.sy_timestamp,
    psni_group03_relation.sy_user_id,
    psni_group03_relation.sy_apply_start,
    psni_group03_relation.sy_apply_end,
    psni_group03_relation.group_id,
    psni_group03_relation.note_
   FROM psni_group03_relation
  WHERE (psni_group03_relation.sy_noid = -1);

--
-- Name: psni_group04_relation__vv; Type: VIEW
--
CREATE VIEW psni_group04_relation__vv AS
 SELECT psni_group04_relation.sy_oid,
    psni_group04_relation.sy_noid,
    psni_group04_relation.id,
    psni_group04_relation.sy_timestamp,
    psni_group04_relation.sy_user_id,
    psni_group04_relation.sy_apply_start,
    psni_group04_relation.sy_apply_end,
    psni_group04_relation.group_id,
    psni_group04_relation.note_
   FROM psni_group04_relation
  WHERE (psni_group04_relation.sy_noid = -1);

--
-- Name: psni_group05_relation__vv; Type: VIEW
--
CREATE VIEW psni_group05_relation__vv AS
 SELECT psni_group05_relation.sy_oid,
    psni_group05_relation.sy_noid,
    psni_group05_relation.id,
    psni_group05_relation.sy_timestamp,
    psni_group05_relation.sy_user_id,
    psni_group05_relation.sy_apply_start,
    psni_group05_relation.sy_apply_end,
    psni_group05_relation.group_id,
    psni_group05_relation.note_
   FROM psni_group05_relation
  WHERE (psni_group05_relation.sy_noid = -1);

--
-- Name: psni_group06_relation__vv; Type: VIEW
--
CREATE VIEW psni_group06_relation__vv AS
 SELECT psni_group06_relation.sy_oid,
    psni_group06_relation.sy_noid,
    psni_group06_relation.id,
    psni_group06_relation.sy_timestamp,
    psni_group06_relation.sy_user_id,
    psni_group06_relation.sy_apply_start,
    psni_group06_relation.sy_apply_end,
    psni_group06_relation.group_id,
    psni_group06_relation.note_
   FROM psni_group06_relation
  WHERE (psni_group06_relation.sy_noid = -1);

--
-- Name: psni_social_position__vv; Type: VIEW
--
CREATE VIEW psni_social_position__vv AS
 SELECT psni_social_position.sy_oid,
    psni_social_position.sy_noid,
    psni_social_position.id,
    psni_social_position.sy_timestamp,
    psni_social_position.sy_user_id,
    psni_social_position.sy_apply_start,
    psni_social_position.sy_apply_end,
    psni_social_position.sy_domain_id,
    psni_social_position.code,
    psni_social_position.name,
    psni_social_position.name_short,
    psni_social_position.note_
   FROM psni_social_position
  WHERE (psni_social_position.sy_noid = -1);

--
-- Name: psni_position__vv; Type: VIEW
--
CREATE VIEW psni_position__vv AS
 SELECT psni_position.sy_oid,
    psni_position.sy_noid,
    psni_position.id,
    psni_position.sy_timestamp,
    psni_position.sy_user_id,
    psni_position.sy_apply_start,
    psni_position.sy_apply_end,
    psni_position.sy_domain_id,
    psni_position.code,
    psni_position.name,
    psni_position.name_short,
    psni_position.note_
   FROM psni_position
  WHERE (psni_position.sy_noid = -1);

--
-- Name: psni_job_type__vv; Type: VIEW
--
CREATE VIEW psni_job_type__vv AS
 SELECT psni_job_type.sy_oid,
    psni_job_type.sy_noid,
    psni_job_type.id,
    psni_job_type.sy_timestamp,
    psni_job_type.sy_user_id,
    psni_job_type.sy_apply_start,
    psni_job_type.sy_apply_end,
    psni_job_type.sy_domain_id,
    psni_job_type.code,
    psni_job_type.name,
    psni_job_type.name_short,
    psni_job_type.note_
   FROM psni_job_type
  WHERE (psni_job_type.sy_noid = -1);

--
-- Name: psni_occcupation__vv; Type: VIEW
--
CREATE VIEW psni_occcupation__vv AS
 SELECT psni_occcupation.sy_oid,
    psni_occcupation.sy_noid,
    psni_occcupation.id,
    psni_occcupation.sy_timestamp,
    psni_occcupation.sy_user_id,
    psni_occcupation.sy_apply_start,
    psni_occcupation.sy_apply_end,
    psni_occcupation.sy_domain_id,
    psni_occcupation.code,
    psni_occcupation.name,
    psni_occcupation.name_short,
    psni_occcupation.note_
   FROM psni_occcupation
  WHERE (psni_occcupation.sy_noid = -1);


--
-- 権限 201 (スーパーユーザ): PsniSuperUserPanel gives the first super user authority 201, which
-- PsniAuthorityRMO / PsniAuthorityDAO treat as the user administrator and PsniAuthorityListPanel
-- keeps as a protected row
--
INSERT INTO psni_authority (sy_oid, sy_noid, id, code, name) VALUES (201, -1, 201, '201', 'スーパーユーザ');
