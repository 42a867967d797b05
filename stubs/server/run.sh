#!/usr/bin/env bash
# Starts or stops the stand-in server for the app's backend and the outside hosts it calls:
#   bash stubs/server/run.sh start   builds it, makes its certificate (a SAN for each name in stubs/hosts)
#                                    and target/truststore.p12, starts it on 127.0.0.1:443, waits for it
#   bash stubs/server/run.sh stop
set -euo pipefail
cd "$(dirname "$0")"
pid=target/server.pid pw=changeit
running() { [ -f $pid ] && kill -0 "$(cat $pid)" 2>/dev/null; }
case "${1:-}" in
start)
    if running; then echo "stub server already running (pid $(cat $pid))"; exit 0; fi
    mkdir -p target
    { mvn -B -o -q compile || mvn -B -q compile; } > target/build.log 2>&1 || { cat target/build.log >&2; exit 1; }
    if [ ! -f target/server.p12 ] || [ ../hosts -nt target/server.p12 ]; then
        rm -f target/server.p12 target/truststore.p12
        san=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' ../hosts)
        keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=freight.example \
            -ext "SAN=$san" -keystore target/server.p12 -storetype PKCS12 -storepass $pw
        keytool -exportcert -rfc -alias stub -keystore target/server.p12 -storepass $pw -file target/stub.pem
        keytool -importcert -noprompt -alias stub -file target/stub.pem -keystore target/truststore.p12 \
            -storetype PKCS12 -storepass $pw
    fi
    nohup java --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED -cp "target/classes:$(cat target/classpath.txt)" stub.Server > target/server.log 2>&1 &
    echo $! > $pid
    for _ in $(seq 100); do
        if (exec 3<> /dev/tcp/127.0.0.1/443) 2>/dev/null; then echo "stub server up (log: stubs/server/target/server.log)"; exit 0; fi
        running || break
        sleep 0.2
    done
    cat target/server.log >&2; echo "stub server did not start" >&2; exit 1 ;;
stop)
    if running; then kill "$(cat $pid)"; while running; do sleep 0.1; done; fi
    rm -f $pid ;;
*)
    echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
