--
-- easy schema: person_id_bak on the gwio tables, which PsniServerUtil.margePerson (PSNI-8) moves
-- to the merge target through PsniPersonWrapperDAO.margePerson like the other modules' tables
--
ALTER TABLE gwio_entry ADD COLUMN person_id_bak integer;
ALTER TABLE gwio_gateway_event ADD COLUMN person_id_bak integer;
