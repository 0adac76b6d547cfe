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
