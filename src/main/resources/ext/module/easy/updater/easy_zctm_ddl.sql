--
-- easy schema: property tables of the wb01 and zctm (z001-z004) client modules,
-- read and written through ScfPropertyStub / ScfAbstractIntPropertyDAO like psni_property
-- (run in the order listed in easy_ddl.txt)
--

--
-- Name: wb01_property; Type: TABLE
--
CREATE TABLE wb01_property (
    key_ integer NOT NULL,
    index_ integer NOT NULL,
    value_ character varying
);

--
-- Name: z001_property; Type: TABLE
--
CREATE TABLE z001_property (
    key_ integer NOT NULL,
    index_ integer NOT NULL,
    value_ character varying
);

--
-- Name: z002_property; Type: TABLE
--
CREATE TABLE z002_property (
    key_ integer NOT NULL,
    index_ integer NOT NULL,
    value_ character varying
);

--
-- Name: z003_property; Type: TABLE
--
CREATE TABLE z003_property (
    key_ integer NOT NULL,
    index_ integer NOT NULL,
    value_ character varying
);

--
-- Name: z004_property; Type: TABLE
--
CREATE TABLE z004_property (
    key_ integer NOT NULL,
    index_ integer NOT NULL,
    value_ character varying
);

--
-- Name: 出力順, 事業所, 法令別累計線量, 過去4年累計線量; Type: TABLE
-- the z001 customer tables that the Z001 reports read; Z001TableImportRMO replaces the rows of
-- 出力順, 法令別累計線量 and 過去4年累計線量 (adding its 累計線量_<year> columns)
--
CREATE TABLE 出力順 (
    職員番号 character varying,
    所属名 character varying,
    漢字 character varying,
    出力順位 integer,
    カナ character varying
);

CREATE TABLE 事業所 (
    コード character varying,
    事業所名 character varying
);

CREATE TABLE 法令別累計線量 (
    職員番号 character varying,
    前法令累計線量 character varying,
    現法令累計線量 character varying,
    累計開始日 character varying
);

CREATE TABLE 過去4年累計線量 (
    職員番号 character varying,
    氏名 character varying
);

ALTER TABLE ONLY wb01_property
    ADD CONSTRAINT wb01_property_pkey PRIMARY KEY (key_,index_);

ALTER TABLE ONLY z001_property
    ADD CONSTRAINT z001_property_pkey PRIMARY KEY (key_,index_);

ALTER TABLE ONLY z002_property
    ADD CONSTRAINT z002_property_pkey PRIMARY KEY (key_,index_);

ALTER TABLE ONLY z003_property
    ADD CONSTRAINT z003_property_pkey PRIMARY KEY (key_,index_);

ALTER TABLE ONLY z004_property
    ADD CONSTRAINT z004_property_pkey PRIMARY KEY (key_,index_);
