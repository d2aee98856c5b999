#!/bin/bash
# The start command: builds the app, then runs the device runner (com.garrora.device.DeviceRunner): the stand-in
# backend, then the app under Robolectric as a phone starts it, then one command a line from standard input
# (an unknown command lists them). Arguments go to the JVM, e.g. -Dbackend.port=8091, -Dbackend.url=http://host:port
# (a backend already running), -Dchannel=huawei|oppo (that partner's build on
# that maker's phone), -Drobolectric.logging=stdout (the app's log).
set -e
cd "$(dirname "$0")/../.."
CP="dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt"
mvn -B -q -o test-compile $CP </dev/null || mvn -B -q test-compile $CP </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native --add-opens=java.base/java.io=ALL-UNNAMED "$@" \
    -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" org.junit.runner.JUnitCore com.garrora.device.DeviceRunner
