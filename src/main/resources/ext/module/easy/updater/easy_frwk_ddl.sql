--
-- easy schema: frwk tables and views
-- (run in the order listed in easy_ddl.txt)
--

--
-- Name: frwk_schema_version; Type: TABLE
--
-- ScfSchemaVersionDAO / ScfSchemaVersion (versionId, updateStartTimestamp, updateEndTimestamp)
CREATE TABLE frwk_schema_version (
    version_id integer NOT NULL,
    update_start_timestamp timestamp without time zone,
    update_end_timestamp timestamp without time zone
);

--
-- Name: frwk_sequence_number; Type: TABLE
--
-- OrmSequenceDAO: one row per sequence name (table.column)
CREATE TABLE frwk_sequence_number (
    data_name character varying NOT NULL,
    number_ bigint
);

--
-- Name: frwk_word; Type: TABLE
--
-- KscfWordDAO
CREATE TABLE frwk_word (
    domain_id integer NOT NULL,
    word_code character varying NOT NULL,
    language_code character varying NOT NULL,
    value_ character varying
);

--
-- Name: frwk_query_column; Type: TABLE
--
-- KscfQueryColumnDAO
CREATE TABLE frwk_query_column (
    query_id integer NOT NULL,
    column_name character varying NOT NULL,
    view_index integer
);

--
-- Name: frwk_domain_property; Type: TABLE
--
-- ZScfDomainPropertyDAO
CREATE TABLE frwk_domain_property (
    domain_id integer NOT NULL,
    key_ integer NOT NULL,
    index_ integer NOT NULL,
    value_ character varying
);

--
-- Name: rmix_redirect; Type: TABLE
--
-- ScfRedirectDAO / ScfRedirect
CREATE TABLE rmix_redirect (
    id integer,
    remote_host_address character varying,
    redirect_host_address character varying,
    redirect_port integer
);

--
-- Name: wbfw_session; Type: TABLE
--
-- the sessions that Z002's developer screen queryPane (X_TestQueryTablePane) lists
CREATE TABLE wbfw_session (
    id integer,
    life_span integer,
    update_time timestamp ,
    limit_time timestamp ,
    user_ character varying,
    note_ character varying
);

ALTER TABLE ONLY frwk_schema_version
    ADD CONSTRAINT frwk_schema_version_pkey PRIMARY KEY (version_id);

ALTER TABLE ONLY frwk_sequence_number
    ADD CONSTRAINT frwk_sequence_number_pkey PRIMARY KEY (data_name);

ALTER TABLE ONLY frwk_word
    ADD CONSTRAINT frwk_word_pkey PRIMARY KEY (domain_id,word_code,language_code);

ALTER TABLE ONLY frwk_query_column
    ADD CONSTRAINT frwk_query_column_pkey PRIMARY KEY (query_id,column_name);

ALTER TABLE ONLY frwk_domain_property
    ADD CONSTRAINT frwk_domain_property_pkey PRIMARY KEY (domain_id,key_,index_);

