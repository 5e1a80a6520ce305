#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (classes into target/classes, test-only ones into
# target/test-classes) and runs aapt once: R for the app and for every library package, and the resource
# apk that Robolectric reads. Usage: bash build-res.sh <framework-res.apk>
set -euo pipefail
framework=$1
t=target
rm -rf "$t/aar/x" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=() packages=()
for aar in "$t"/aar/*/*.aar; do
  kind=$(basename "$(dirname "$aar")") name=$(basename "$aar" .aar)
  dir="$t/aar/x/$name"
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  out="$t/classes"; [ "$kind" = test ] && out="$t/test-classes"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*' >/dev/null
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${res[@]}" \
  -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"
