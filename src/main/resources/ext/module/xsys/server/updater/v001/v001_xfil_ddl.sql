--
-- xsys system database, schema step 001: xfil
--

--
-- Name: xfil_uri_entity; Type: TABLE
--
-- XfilUriEntityDAO / XfilUriEntity, XfilFileListRMO
CREATE TABLE xfil_uri_entity (
    id integer,
    path_ character varying,
    name_ character varying,
    extention character varying,
    short_01 smallint,
    subject character varying,
    body character varying
);

