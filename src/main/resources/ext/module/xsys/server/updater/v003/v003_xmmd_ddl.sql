--
-- xsys system database, schema step 003: xmmd
--

--
-- Name: xmmd_model; Type: TABLE
--
CREATE TABLE xmmd_model (
    schema_id integer NOT NULL,
    table_name character varying NOT NULL,
    logical_name character varying,
    word_code character varying,
    note_ character varying
);

--
-- Name: xmmd_field; Type: TABLE
--
CREATE TABLE xmmd_field (
    schema_id integer NOT NULL,
    table_name character varying NOT NULL,
    column_name character varying NOT NULL,
    sql_type integer,
    data_size bigint,
    nullable smallint,
    decimal_digit integer,
    rounding_mode integer,
    ordinal_position integer,
    column_size integer,
    row_size integer,
    horizonal_alignment integer,
    vertical_alignment integer,
    format_ character varying,
    display_class character varying,
    datasource_converter character varying,
    rendering_converter character varying,
    logical_name character varying,
    word_code character varying,
    note_ character varying
);

ALTER TABLE ONLY xmmd_model
    ADD CONSTRAINT xmmd_model_pkey PRIMARY KEY (schema_id,table_name);

ALTER TABLE ONLY xmmd_field
    ADD CONSTRAINT xmmd_field_pkey PRIMARY KEY (schema_id,table_name,column_name);

