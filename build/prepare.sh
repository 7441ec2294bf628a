#!/usr/bin/env bash
# Called by the build (pom.xml, generate-sources): opens the AARs that Maven copied to
# target/aar, puts their classes on the class paths, and has Debian's aapt make R and the
# resource apk (with src/main/assets) that Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aar=$target/aar
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

open_aar() { # $1 aar file, $2 where its classes go
  local name dir
  name=$(basename "$1" .aar); dir=$(dirname "$1")/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -q -o "$jar" -d "$2" -x "META-INF/*" >/dev/null || [ $? -le 1 ]; }
  done
  return 0
}
for f in "$aar"/*.aar; do open_aar "$f" "$target/classes"; done
for f in "$aar"/test/*.aar; do open_aar "$f" "$target/test-classes"; done

# R for the app, its other R packages and every AAR that has resources; the app's res wins.
res=(-S "$base/src/main/res")
packages=com.arcsoft.arcfacedemo:com.draratra.aland_public_module
for lib in material appcompat appcompat-resources recyclerview viewpager2 coordinatorlayout transition fragment activity core cardview drawerlayout viewpager customview vectordrawable vectordrawable-animated loader butterknife-runtime lifecycle-runtime savedstate; do
  d=$aar/$lib
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A "$base/src/main/assets" \
  --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.pririrex.tailbox
PROPS

