--
-- rdwk_worker: the item columns RdwkWorker.itemIds / itemNames (item_01..05) map to, and its view with them
--
ALTER TABLE rdwk_worker ADD COLUMN item_01_ids character varying;
ALTER TABLE rdwk_worker ADD COLUMN item_01_names character varying;
ALTER TABLE rdwk_worker ADD COLUMN item_02_ids character varying;
ALTER TABLE rdwk_worker ADD COLUMN item_02_names character varying;
ALTER TABLE rdwk_worker ADD COLUMN item_03_ids character varying;
ALTER TABLE rdwk_worker ADD COLUMN item_03_names character varying;
ALTER TABLE rdwk_worker ADD COLUMN item_04_ids character varying;
ALTER TABLE rdwk_worker ADD COLUMN item_04_names character varying;
ALTER TABLE rdwk_worker ADD COLUMN item_05_ids character varying;
ALTER TABLE rdwk_worker ADD COLUMN item_05_names character varying;

DROP VIEW rdwk_worker__v1;

CREATE VIEW rdwk_worker__v1 AS
 SELECT rdwk_worker.sy_oid,
    rdwk_worker.sy_noid,
    rdwk_worker.id,
    rdwk_worker.sy_timestamp,
    rdwk_worker.sy_user_id,
    rdwk_worker.person_id,
    rdwk_worker.enterprise_id,
    rdwk_worker.start_date,
    rdwk_worker.end_date,
    rdwk_worker.registration_class_id,
    rdwk_worker.registration_class_name,
    rdwk_worker.pre_worker_id,
    rdwk_worker.x_ray_class_id,
    rdwk_worker.item_01_ids,
    rdwk_worker.item_01_names,
    rdwk_worker.item_02_ids,
    rdwk_worker.item_02_names,
    rdwk_worker.item_03_ids,
    rdwk_worker.item_03_names,
    rdwk_worker.item_04_ids,
    rdwk_worker.item_04_names,
    rdwk_worker.item_05_ids,
    rdwk_worker.item_05_names,
    rdwk_worker.import_id,
    rdwk_worker.import_data_no,
    rdwk_worker.note_,
    rdwk_worker.person_id_bak
   FROM rdwk_worker
  WHERE (rdwk_worker.sy_noid = -1);

--
-- rdwk_worker_application: the same item columns, and its view with them
--
ALTER TABLE rdwk_worker_application ADD COLUMN item_01_ids character varying;
ALTER TABLE rdwk_worker_application ADD COLUMN item_01_names character varying;
ALTER TABLE rdwk_worker_application ADD COLUMN item_02_ids character varying;
ALTER TABLE rdwk_worker_application ADD COLUMN item_02_names character varying;
ALTER TABLE rdwk_worker_application ADD COLUMN item_03_ids character varying;
ALTER TABLE rdwk_worker_application ADD COLUMN item_03_names character varying;
ALTER TABLE rdwk_worker_application ADD COLUMN item_04_ids character varying;
ALTER TABLE rdwk_worker_application ADD COLUMN item_04_names character varying;
ALTER TABLE rdwk_worker_application ADD COLUMN item_05_ids character varying;
ALTER TABLE rdwk_worker_application ADD COLUMN item_05_names character varying;

DROP VIEW rdwk_worker_application__v1;

CREATE VIEW rdwk_worker_application__v1 AS
 SELECT rdwk_worker_application.sy_oid,
    rdwk_worker_application.sy_noid,
    rdwk_worker_application.id,
    rdwk_worker_application.sy_timestamp,
    rdwk_worker_application.sy_user_id,
    rdwk_worker_application.person_id,
    rdwk_worker_application.enterprise_id,
    rdwk_worker_application.application_date,
    rdwk_worker_application.application_time,
    rdwk_worker_application.status_id,
    rdwk_worker_application.status_name,
    rdwk_worker_application.item_01_ids,
    rdwk_worker_application.item_01_names,
    rdwk_worker_application.item_02_ids,
    rdwk_worker_application.item_02_names,
    rdwk_worker_application.item_03_ids,
    rdwk_worker_application.item_03_names,
    rdwk_worker_application.item_04_ids,
    rdwk_worker_application.item_04_names,
    rdwk_worker_application.item_05_ids,
    rdwk_worker_application.item_05_names,
    rdwk_worker_application.worker_id,
    rdwk_worker_application.judgement_date,
    rdwk_worker_application.judgement_time,
    rdwk_worker_application.judgement_reason,
    rdwk_worker_application.judgement_person_id,
    rdwk_worker_application.import_id,
    rdwk_worker_application.import_data_no,
    rdwk_worker_application.note_,
    rdwk_worker_application.person_id_bak
   FROM rdwk_worker_application
  WHERE (rdwk_worker_application.sy_noid = -1);
