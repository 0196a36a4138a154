#!/bin/bash
# Creates the c3c database on the local MariaDB (127.0.0.1:3306, root, empty password) and loads
# src/main/resources/sql/schema.sql, then seed.sql. Drops an existing c3c database first.
# An argument names another database to load instead of c3c. Also makes a database user named as
# the database (no password), for the tools that take their user as the schema.
set -e
NAME=${1:-c3c}
cd "$(dirname "$0")/.."
CLIENT=$(command -v mariadb || command -v mysql)
if [ -z "$CLIENT" ]; then
  echo "setup-db: no mariadb or mysql client found" >&2
  exit 1
fi
DB="$CLIENT --protocol=TCP -h 127.0.0.1 -P 3306 -u root"
$DB -e "DROP DATABASE IF EXISTS $NAME; CREATE DATABASE $NAME"
$DB $NAME < src/main/resources/sql/schema.sql
$DB $NAME < src/main/resources/sql/seed.sql
$DB -e "CREATE USER IF NOT EXISTS '$NAME'@'%'; GRANT ALL ON $NAME.* TO '$NAME'@'%'"
echo "setup-db: database $NAME loaded"
