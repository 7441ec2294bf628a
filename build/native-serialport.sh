#!/usr/bin/env bash
# Called by build/prepare.sh: compiles the SerialPort2 natives stand-in (stubs/native/serialport/*.c)
# into $1/native/libSerialPort_tao.so, which surefire finds through java.library.path. Without gcc
# it warns and builds nothing (the tests that open SerialPort2 then fail to load the library).
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
src=("$base"/stubs/native/serialport/*.c)
out=$target/native/libSerialPort_tao.so
if ! command -v gcc >/dev/null; then
  echo "WARNING: gcc not found; $out not built" >&2
  exit 0
fi
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$target/native"
newer=0
[ -f "$out" ] || newer=1
for f in "${src[@]}"; do [ "$f" -nt "$out" ] && newer=1; done
if [ $newer = 1 ]; then
  gcc -shared -fPIC -O2 -Wall -I"$java_home/include" -I"$java_home/include/linux" -o "$out" "${src[@]}"
fi
