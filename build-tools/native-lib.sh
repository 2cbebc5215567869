#!/usr/bin/env bash
# Builds the native-lib stand-in (stubs/native) with the machine's gcc, taking its token from the
# content_api_token setting. usage: native-lib.sh <project basedir> <build dir> <java home>
set -euo pipefail
BASE=$1; OUT=$2; JH=$3
token=$(sed -n 's/.*name="content_api_token"[^>]*>\([^<]*\)<.*/\1/p' "$BASE/src/main/res/values/settings.xml")
mkdir -p "$OUT/native"
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -DCONTENT_API_TOKEN="\"$token\"" \
  -o "$OUT/native/libnative-lib.so" "$BASE/stubs/native/native-lib.c"
