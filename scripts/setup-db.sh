#!/bin/bash
# Creates the c3c database on the local MariaDB (127.0.0.1:3306, root, empty password) and loads
# src/main/resources/sql/schema.sql, then seed.sql. Drops an existing c3c database first.
set -e
cd "$(dirname "$0")/.."
CLIENT=$(command -v mariadb || command -v mysql)
if [ -z "$CLIENT" ]; then
  echo "setup-db: no mariadb or mysql client found" >&2
  exit 1
fi
DB="$CLIENT --protocol=TCP -h 127.0.0.1 -P 3306 -u root"
$DB -e "DROP DATABASE IF EXISTS c3c; CREATE DATABASE c3c"
$DB c3c < src/main/resources/sql/schema.sql
$DB c3c < src/main/resources/sql/seed.sql
echo "setup-db: database c3c loaded"
