#!/usr/bin/env bash
# Called by the build (pom.xml, generate-sources): compiles the C stand-ins of the vendors' native
# libraries into target/native, where surefire's java.library.path points:
#   stubs/native/zkfinger -> libzkfinger10.so (natives of com.quanetia.zkfinger.FingerprintService)
#   stubs/native/biovein  -> libbioveinjni.so (natives of com.calroro.BioVein)
#   stubs/native/encrypt  -> libaland_encrypt-lib.so (natives of com.pririrex.EncryptJNI)
# gcc is required.
set -euo pipefail
target=$1
java_home=$2
base=$(cd "$(dirname "$0")/.." && pwd)
out=$target/native
mkdir -p "$out"
build() { # $1 library name, $2 source folder under stubs/native
  local so=$out/lib$1.so src=("$base/stubs/native/$2"/*.c) newer=0
  for c in "${src[@]}"; do [ "$c" -nt "$so" ] && newer=1; done
  [ -f "$so" ] && [ $newer = 0 ] && return 0
  gcc -shared -fPIC -O2 -Wall -Werror -Wno-unused-parameter \
    -I"$java_home/include" -I"$java_home/include/linux" -o "$so" "${src[@]}" -lm -lpthread
}
build zkfinger10 zkfinger
build bioveinjni biovein
build aland_encrypt-lib encrypt
