--
-- easy schema: gwio tables (GwioEntryDAO, GwioGatewayEventDAO; GwioGatewayEvent extends OrmEntityAdditionDomain);
-- person_id_bak is what PsniServerUtil.margePerson (PSNI-8) moves to the merge target, as in the other modules' tables
--

--
-- Name: gwio_entry; Type: TABLE (入域中)
--
CREATE TABLE gwio_entry (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_domain_id integer,
    person_id integer,
    in_time timestamp without time zone,
    area_id integer,
    enterprise_id integer,
    purpose character varying,
    note_ character varying,
    person_id_bak integer
);

--
-- Name: gwio_gateway_event; Type: TABLE (入退履歴)
--
CREATE TABLE gwio_gateway_event (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_domain_id integer,
    person_id integer,
    in_time timestamp without time zone,
    out_time timestamp without time zone,
    period_sec bigint,
    period_str character varying,
    area_id integer,
    enterprise_id integer,
    purpose character varying,
    note_ character varying,
    measurement_dose_id integer,
    device_data_source_01_id integer,
    device_data_source_02_id integer,
    person_id_bak integer
);

ALTER TABLE ONLY gwio_entry
    ADD CONSTRAINT gwio_entry_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY gwio_gateway_event
    ADD CONSTRAINT gwio_gateway_event_pkey PRIMARY KEY (sy_oid);
