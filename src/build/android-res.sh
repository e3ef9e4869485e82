#!/usr/bin/env bash
# Explode the AARs and the pull-to-refresh apklib that dependency:copy-dependencies put in
# target/aar/{main,test}: AAR classes go into target/classes resp. target/test-classes (javac and
# surefire see them with no further configuration), the apklib's sources into target/apklib/src.
# Then Debian's aapt (v1) writes the R classes and the resource apk that Robolectric loads.
# usage: android-res.sh <basedir> <build dir>
set -euo pipefail
BASE=$1; OUT=$2
FW=/usr/share/android-framework-res/framework-res.apk
explode() { # $1 = dir of .aar files, $2 = where their classes go
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$OUT/aars/$(basename "$aar" .aar)"
    rm -rf "$d"; mkdir -p "$d" "$2"
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}
explode "$OUT/aar/main" "$OUT/classes"
explode "$OUT/aar/test" "$OUT/test-classes"
S=(-S "$BASE/src/main/res"); P=()
for aar in "$OUT"/aar/main/*.aar; do
  d="$OUT/aars/$(basename "$aar" .aar)"
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then S+=(-S "$d/res"); fi   # libraries that ship res/
  if [ -s "$d/R.txt" ]; then               # libraries whose code uses an R class of their own
    P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
# The apklib: its sources are compiled, except the WebView variants that need the removed FloatMath.
rm -rf "$OUT/apklib"; mkdir -p "$OUT/apklib"
unzip -qo "$OUT"/aar/main/*pulltorefresh*.apklib -d "$OUT/apklib"
rm -f "$OUT/apklib/src/com/handmark/pulltorefresh/library/PullToRefreshWebView.java" \
      "$OUT/apklib/src/com/handmark/pulltorefresh/library/extras/PullToRefreshWebView2.java"
S+=(-S "$OUT/apklib/res"); P+=(com.handmark.pulltorefresh.library)
A=(); if [ -d "$BASE/src/main/assets" ]; then A=(-A "$BASE/src/main/assets"); fi
mkdir -p "$OUT/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${S[@]}" "${A[@]}" -I "$FW" \
  -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_" \
  --extra-packages "$(printf '%s\n' "${P[@]}" | sort -u | paste -sd:)"
