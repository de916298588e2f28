#!/bin/bash
# Unpacks the AARs (their classes go into the class output), then makes the R classes and the
# resource APK with Debian's aapt, from the app's res and every AAR's res.
set -e
base=$1; target=$2; aars=$target/aars
out=$target/generated-sources/r
mkdir -p "$out" "$target/classes"
args=(-S "$base/src/main/res"); pkgs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
  fi
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out" \
  --extra-packages "$extra" -F "$target/resources.ap_" "${args[@]}"
