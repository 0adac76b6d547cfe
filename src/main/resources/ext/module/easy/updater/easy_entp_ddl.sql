--
-- easy schema: entp tables and views
-- (run in the order listed in easy_ddl.txt)
--

--
-- Name: entp_enterprise; Type: TABLE
--
CREATE TABLE entp_enterprise (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_apply_start integer,
    sy_apply_end integer,
    code character varying,
    name character varying,
    name_short character varying,
    jria_code character varying,
    nl_code character varying,
    ct_code character varying,
    note_ character varying,
    exv_0001 character varying,
    exv_0002 character varying,
    exv_0003 character varying,
    exv_0004 character varying,
    exv_0005 character varying,
    exv_0006 character varying,
    exv_0007 character varying,
    exv_0008 character varying,
    exv_0009 character varying,
    exv_0010 character varying,
    exv_0011 character varying,
    exv_0012 character varying,
    exv_0013 character varying,
    exv_0014 character varying,
    exv_0015 character varying,
    exv_0016 character varying,
    exv_0017 character varying,
    exv_0018 character varying,
    exv_0019 character varying,
    exv_0020 character varying,
    exv_0021 character varying,
    exv_0022 character varying,
    exv_0023 character varying,
    exv_0024 character varying,
    exv_0025 character varying,
    exv_0026 character varying,
    exv_0027 character varying,
    exv_0028 character varying,
    exv_0029 character varying,
    exv_0030 character varying,
    exv_0031 character varying,
    exv_0032 character varying,
    exv_0033 character varying,
    exv_0034 character varying,
    exv_0035 character varying,
    exv_0036 character varying,
    exv_0037 character varying,
    exv_0038 character varying,
    exv_0039 character varying,
    exv_0040 character varying
);

--
-- Name: entp_area; Type: TABLE
--
CREATE TABLE entp_area (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_apply_start timestamp without time zone,
    sy_apply_end timestamp without time zone,
    parent_id integer,
    node_class_id integer,
    code character varying,
    name character varying,
    name_short character varying,
    enterprise_id integer,
    note_ character varying,
    class_id integer
);

--
-- Name: entp_area_path; Type: TABLE
--
CREATE TABLE entp_area_path (
    start_id integer NOT NULL,
    end_id integer NOT NULL
);

--
-- Name: entp_enterprise_attribute; Type: TABLE
--
-- ScfAbstractAttributeElementDAO
CREATE TABLE entp_enterprise_attribute (
    enterprise_id integer NOT NULL,
    item_id integer NOT NULL,
    index_ integer NOT NULL,
    value_ character varying
);

ALTER TABLE ONLY entp_enterprise
    ADD CONSTRAINT entp_enterprise_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY entp_area
    ADD CONSTRAINT entp_area_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY entp_area_path
    ADD CONSTRAINT entp_area_path_pkey PRIMARY KEY (start_id,end_id);

ALTER TABLE ONLY entp_enterprise_attribute
    ADD CONSTRAINT entp_enterprise_attribute_pkey PRIMARY KEY (enterprise_id,item_id,index_);

--
-- Name: entp_enterprise__vv; Type: VIEW
--
CREATE VIEW entp_enterprise__vv AS
 SELECT entp_enterprise.sy_oid,
    entp_enterprise.sy_noid,
    entp_enterprise.id,
    entp_enterprise.sy_timestamp,
    entp_enterprise.sy_user_id,
    entp_enterprise.sy_apply_start,
    entp_enterprise.sy_apply_end,
    entp_enterprise.code,
    entp_enterprise.name,
    entp_enterprise.name_short,
    entp_enterprise.jria_code,
    entp_enterprise.nl_code,
    entp_enterprise.ct_code,
    entp_enterprise.note_,
    entp_enterprise.exv_0001,
    entp_enterprise.exv_0002,
    entp_enterprise.exv_0003,
    entp_enterprise.exv_0004,
    entp_enterprise.exv_0005,
    entp_enterprise.exv_0006,
    entp_enterprise.exv_0007,
    entp_enterprise.exv_0008,
    entp_enterprise.exv_0009,
    entp_enterprise.exv_0010,
    entp_enterprise.exv_0011,
    entp_enterprise.exv_0012,
    entp_enterprise.exv_0013,
    entp_enterprise.exv_0014,
    entp_enterprise.exv_0015,
    entp_enterprise.exv_0016,
    entp_enterprise.exv_0017,
    entp_enterprise.exv_0018,
    entp_enterprise.exv_0019,
    entp_enterprise.exv_0020,
    entp_enterprise.exv_0021,
    entp_enterprise.exv_0022,
    entp_enterprise.exv_0023,
    entp_enterprise.exv_0024,
    entp_enterprise.exv_0025,
    entp_enterprise.exv_0026,
    entp_enterprise.exv_0027,
    entp_enterprise.exv_0028,
    entp_enterprise.exv_0029,
    entp_enterprise.exv_0030,
    entp_enterprise.exv_0031,
    entp_enterprise.exv_0032,
    entp_enterprise.exv_0033,
    entp_enterprise.exv_0034,
    entp_enterprise.exv_0035,
    entp_enterprise.exv_0036,
    entp_enterprise.exv_0037,
    entp_enterprise.exv_0038,
    entp_enterprise.exv_0039,
    entp_enterprise.exv_0040
   FROM entp_enterprise
  WHERE (entp_enterprise.sy_noid = -1);

--
-- Name: entp_area__vv; Type: VIEW
--
CREATE VIEW entp_area__vv AS
 SELECT entp_area.sy_oid,
    entp_area.sy_noid,
    entp_area.id,
    entp_area.sy_timestamp,
    entp_area.sy_user_id,
    entp_area.sy_apply_start,
    entp_area.sy_apply_end,
    entp_area.parent_id,
    entp_area.node_class_id,
    entp_area.code,
    entp_area.name,
    entp_area.name_short,
    entp_area.enterprise_id,
    entp_area.note_,
    entp_area.class_id
   FROM entp_area
  WHERE (entp_area.sy_noid = -1);

--
-- Name: entp_enterprise_attribute__vv; Type: VIEW
--
CREATE VIEW entp_enterprise_attribute__vv AS
 SELECT entp_enterprise_attribute.enterprise_id,
    entp_enterprise_attribute.item_id,
    entp_enterprise_attribute.index_,
    entp_enterprise_attribute.value_
   FROM entp_enterprise_attribute;

