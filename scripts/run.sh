#!/bin/bash
# Runs a class with a main on the built classpath: scripts/run.sh <fully.qualified.Class> [args...]
# Build first with `mvn -B -q package -DskipTests`. JVM options go in JAVA_OPTS.
cd "$(dirname "$0")/.."
mkdir -p target/log/connections   # logDirectory of etc/ServerConfig.properties
export PATH="$PWD/stubs/bin:$PATH"  # stand-ins of the switch's collection programs (ncnaclnt, smdmscmd, spool, ...)
# their store, as they start it: DX's AMA session (its storage path) loads what Recover and Demand collect there
[ -d target/tmp/collection ] || { mkdir -p target/tmp && cp -r stubs/collection target/tmp/collection; }
if [ ! -f target/classpath.txt ]; then
  mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null || exit 1
fi
# foxtrot (the client's worker threads) pumps AWT events through java.awt internals
exec java --add-opens java.desktop/java.awt=ALL-UNNAMED $JAVA_OPTS -cp "target/classes:$(cat target/classpath.txt)" "$@"
