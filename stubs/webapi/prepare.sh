#!/bin/sh
# Part of the stand-in for the app's web API (a test double, not the real backend).
# prepare.sh OUTDIR: compiles the stand-in into OUTDIR/classes (when a source is newer), makes its
# TLS material once per set of host names (OUTDIR/server.p12, OUTDIR/server.crt,
# OUTDIR/truststore.p12, password changeit) and writes OUTDIR/hosts (for -Djdk.net.hosts.file),
# naming STUB_IP (default 127.0.0.1).
set -eu
[ $# -eq 1 ] || { echo "usage: $0 OUTDIR" >&2; exit 2; }
DIR=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$1"
OUT=$(cd "$1" && pwd)
HOSTS="webapi.retailer.example testwebapi.retailer.example memberstore.retailer.example stage.agency.example api.awoo.org img.retailer.example"

STAMP="$OUT/classes/.built"
if [ ! -f "$STAMP" ] || [ -n "$(find "$DIR/src" -name '*.java' -newer "$STAMP")" ]; then
    rm -rf "$OUT/classes"
    mkdir -p "$OUT/classes"
    find "$DIR/src" -name '*.java' > "$OUT/classes/.sources"
    javac -encoding UTF-8 --release 17 -d "$OUT/classes" @"$OUT/classes/.sources"
    touch "$STAMP"
fi

if [ ! -f "$OUT/truststore.p12" ] || [ "$(cat "$OUT/cert-hosts" 2>/dev/null)" != "$HOSTS" ]; then
    rm -f "$OUT/server.p12" "$OUT/server.crt" "$OUT/truststore.p12"
    SAN=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)
    keytool -genkeypair -alias stub-webapi -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=webapi.retailer.example, OU=stand-in for tests" -ext "SAN=${SAN%,}" \
        -keystore "$OUT/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
    keytool -exportcert -rfc -alias stub-webapi -keystore "$OUT/server.p12" -storepass changeit \
        -file "$OUT/server.crt"
    keytool -importcert -noprompt -alias stub-webapi -file "$OUT/server.crt" \
        -keystore "$OUT/truststore.p12" -storetype PKCS12 -storepass changeit
    echo "$HOSTS" > "$OUT/cert-hosts"
fi

for h in $HOSTS; do echo "${STUB_IP:-127.0.0.1} $h"; done > "$OUT/hosts"
