#!/usr/bin/env bash
# Build step, run by the pom in generate-sources after target/deps.txt lists the dependencies:
# unzips each AAR's classes into target/aar-classes (for Kotlin) and copies them into target/classes,
# makes R and target/resources.ap_ with Debian's aapt, lays target/built-src (src/main/java less the
# files build/not-built.txt names, plus the stand-ins in stubs/ but backend, device and native), builds the empty native libraries and writes
# Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")/.."
T=target
OWN=com.garrora.abctimesdk:com.garrora.tutorroom:com.garrora.faceroom:com.garrora.simpleplayer:com.pelmebex.modulebigqr:com.pelmebex.banner:com.sylanix.module.oppo:com.yzq.zxinglibrary
mkdir -p $T/classes $T/aar-classes $T/aars $T/generated-sources/r $T/test-classes/com/android/tools
S=""; P=""
IFS=: read -ra CP < $T/deps.txt || true
for f in "${CP[@]}"; do
  case "$f" in *.aar) ;; *) continue ;; esac
  d=$T/aars/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -s "$j" ] && { unzip -qq -o "$j" -d $T/aar-classes -x 'META-INF/*' 2>/dev/null || true; }
    done
  fi
  # the old support libraries give classes only: AndroidX holds the same resources
  case "$f" in */com/android/support/*|*/android/arch/*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    S="$S -S $d/res"
    P="$P:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
  fi
done
cp -r $T/aar-classes/. $T/classes/
# Debian's aapt knows the framework attributes up to API 29 only: androidx.core's android:lStar
# (API 31) leaves its ColorStateListItem styleable, and R names its lStar twin under that name too.
sed -i '/<attr name="android:lStar"\/>/d' $T/aars/core-*/res/values/values.xml
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$OWN$P"
sed -i 's/^\( *public static \(final \)\?int ColorStateListItem\)_lStar\( *= *[0-9]*;\)$/&\n\1_android_lStar\3/' $T/generated-sources/r/androidx/core/R.java
rm -rf $T/built-src; cp -r src/main/java $T/built-src
grep -v '^#' build/not-built.txt | while read -r f; do [ -n "$f" ] && rm -f "$T/built-src/$f"; done
for s in stubs/*/; do
  [ -d "$s" ] || continue
  case "$s" in stubs/backend/|stubs/device/|stubs/native/) continue ;; esac
  cp -r "$s". $T/built-src/
done
find $T/built-src -name '*.md' -delete
mkdir -p $T/native
for l in abcffmpeg common abcplayer; do gcc -shared -o $T/native/lib$l.so stubs/native/empty.c; done
J=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -I"$J/include" -I"$J/include/linux" -o $T/native/libabcserver.so stubs/native/abcserver.c
gcc -shared -fPIC -O2 -I"$J/include" -I"$J/include/linux" -o $T/native/libTalAssess.so stubs/native/talassess.c -lm
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.garrora.sylanix
EOP
