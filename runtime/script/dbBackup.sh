#!/bin/sh
# DBバックアップ (保守 › DBバックアップ and 保守 › スクリプト; ScrpScriptRMO runs it in ${ROOT}, exit code 0 = done):
# copies the easy server's H2 database (the "main" datasource of config/easy_server.xml, data/easy.mv.db)
# to backup/easy_<yyyyMMddHHmmss>.mv.db
set -e
mkdir -p backup
dest=backup/easy_$(date +%Y%m%d%H%M%S).mv.db
cp data/easy.mv.db "$dest"
echo "$dest"
