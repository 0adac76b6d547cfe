--
-- easy schema: adcn tables and views
-- (run in the order listed in easy_ddl.txt)
--

--
-- Name: adcn_address; Type: TABLE
--
CREATE TABLE adcn_address (
    sy_oid integer NOT NULL,
    sy_noid integer,
    id integer,
    sy_timestamp timestamp without time zone,
    sy_user_id integer,
    sy_apply_start timestamp without time zone,
    sy_apply_end timestamp without time zone,
    person_id integer,
    seq smallint,
    class_name character varying,
    country character varying,
    postal_code character varying,
    city1 character varying,
    city2 character varying,
    place_number character varying,
    note_ character varying,
    person_id_bak integer
);

--
-- Name: adcn_email; Type: TABLE
--
CREATE TABLE adcn_email (
    id integer NOT NULL,
    person_id integer,
    seq integer,
    class_name character varying,
    address character varying,
    note_ character varying,
    person_id_bak integer
);

--
-- Name: adcn_phone; Type: TABLE
--
CREATE TABLE adcn_phone (
    id integer NOT NULL,
    person_id integer,
    seq integer,
    class_name character varying,
    phone_number character varying,
    note_ character varying,
    person_id_bak integer
);

ALTER TABLE ONLY adcn_address
    ADD CONSTRAINT adcn_address_pkey PRIMARY KEY (sy_oid);

ALTER TABLE ONLY adcn_email
    ADD CONSTRAINT adcn_email_pkey PRIMARY KEY (id);

ALTER TABLE ONLY adcn_phone
    ADD CONSTRAINT adcn_phone_pkey PRIMARY KEY (id);

--
-- Name: adcn_address__vv; Type: VIEW
--
CREATE VIEW adcn_address__vv AS
 SELECT adcn_address.sy_oid,
    adcn_address.sy_noid,
    adcn_address.id,
    adcn_address.sy_timestamp,
    adcn_address.sy_user_id,
    adcn_address.sy_apply_start,
    adcn_address.sy_apply_end,
    adcn_address.person_id,
    adcn_address.seq,
    adcn_address.class_name,
    adcn_address.country,
    adcn_address.postal_code,
    adcn_address.city1,
    adcn_address.city2,
    adcn_address.place_number,
    adcn_address.note_,
    adcn_address.person_id_bak
   FROM adcn_address
  WHERE (adcn_address.sy_noid = -1);

