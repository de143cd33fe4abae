#!/usr/bin/env bash
# Run by the Maven build in target/, after the AARs are copied to aar/<scope>/. Unpacks each AAR's
# classes (test-scope ones into test-classes), has Debian's aapt make R (into the folder given as
# $1) and resources.ap_ from the app's resources and the AARs', and tells Robolectric where that is.
set -euo pipefail
app=$(dirname "$0")/src/main
rm -rf aar-unpacked
mkdir -p aar-unpacked classes test-classes/com/android/tools "$1"
res=() pkgs=
for aar in aar/*/*.aar; do
  dir=aar-unpacked/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  out=classes
  case $aar in
    aar/test/*) out=test-classes ;;
    *) [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
       pkgs=$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1) ;;
  esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ ! -f "$jar" ] || unzip -qo "$jar" -d "$out"
  done
done
# aapt1 knows no short form <id name="x"/> in values files.
find aar-unpacked -path '*/res/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' {} +
aapt package -f -m --auto-add-overlay -M "$app/AndroidManifest.xml" -S "$app/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -J "$1" -F resources.ap_
printf 'android_resource_apk=%s\nandroid_custom_package=com.teldavex.converter\n' "$PWD/resources.ap_" \
  > test-classes/com/android/tools/test_config.properties
