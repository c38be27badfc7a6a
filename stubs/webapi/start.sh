#!/bin/sh
# Part of the stand-in for the app's web API (a test double, not the real backend).
# start.sh OUTDIR: prepares OUTDIR (see prepare.sh), then runs the server in the foreground on
# STUB_IP (default 127.0.0.1), port STUB_PORT (default 443). stdout: "READY <port>", then one line per request and
# per SMS verify code.
set -eu
[ $# -eq 1 ] || { echo "usage: $0 OUTDIR" >&2; exit 2; }
DIR=$(cd "$(dirname "$0")" && pwd)
"$DIR/prepare.sh" "$1" >&2
OUT=$(cd "$1" && pwd)
exec java -cp "$OUT/classes" stub.webapi.Main "$OUT/server.p12" "$DIR/seed.txt"
