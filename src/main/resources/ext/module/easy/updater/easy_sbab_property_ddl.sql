-- easy schema: the sbab and sbhd module settings (SbabPropertyPanel "sbab_property", SbhdPropertyPanel "sbhd_property", key 1 = module enabled)
-- (run in the order listed in easy_ddl.txt)

CREATE TABLE sbab_property (
    key_ integer NOT NULL,
    index_ integer NOT NULL,
    value_ character varying
);

CREATE TABLE sbhd_property (
    key_ integer NOT NULL,
    index_ integer NOT NULL,
    value_ character varying
);
