#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes), builds the resource table with
# Debian's aapt (R for the libraries' packages, the app's own R.java stays), writes BuildConfig and the test config
# that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/aapt" "$T/test-classes/com/android/tools"
res=(); pkgs=()
# SmartRefreshLayout's AARs are built against the old support library: jetify them as a Gradle build would
for a in "$T"/aars/refresh-*.aar; do
  if [ ! -f "$a.jetified" ] || [ "$a" -nt "$a.jetified" ]; then
    java -cp "$T/jetifier/*" build/Jetify.java "$a" "$a.tmp.aar" && mv "$a.tmp.aar" "$a" && touch "$a.jetified"
  fi
done
for a in "$T"/aars/*.aar "$T"/aars-test/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  out="$T/classes"; case "$a" in */aars-test/*) out="$T/test-classes";; esac
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$out"
    done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
gen="$T/generated-sources/aapt"
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
rm -f "$gen/com/welrito/welrito_kotlin/R.java"
bc="$T/generated-sources/buildconfig/com/welrito/welrito_kotlin"
mkdir -p "$bc"
cat > "$bc/BuildConfig.java" <<'JAVA'
package com.welrito.welrito_kotlin;

public final class BuildConfig {
    public static final boolean AppDebug = true;
}
JAVA
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.welrito.welrito_kotlin
PROPS
