--
-- xsys system database, schema step 001: frwk
--

--
-- Name: frwk_schema_version; Type: TABLE
--
-- ScfSchemaVersionDAO / ScfSchemaVersion{versionId, updateStartTimestamp, updateEndTimestamp}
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

ALTER TABLE ONLY frwk_schema_version
    ADD CONSTRAINT frwk_schema_version_pkey PRIMARY KEY (version_id);

ALTER TABLE ONLY frwk_sequence_number
    ADD CONSTRAINT frwk_sequence_number_pkey PRIMARY KEY (data_name);

