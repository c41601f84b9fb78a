#!/bin/sh
# Recipe: unpack the AARs that maven-dependency-plugin copied to target/aars, put their classes
# into target/classes, and compile all resources with Debian's aapt (R for the app and for each AAR).
# Usage: sh build/aapt.sh <target dir>   (the manifest is src/main/AndroidManifest.xml)
set -e
T=$1
cd "$T"
for f in aars/*.aar; do
  n=$(basename "$f" .aar); mkdir -p aar/$n; unzip -qo "$f" -d aar/$n
  if [ -f aar/$n/classes.jar ]; then unzip -qo aar/$n/classes.jar -d classes; fi
done
S=""; P=""
for d in aar/*; do
  if [ -d $d/res ]; then
    S="$S -S $d/res"
    find $d/res -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  P="$P:$p"
done
mkdir -p generated-sources/r
aapt package -f -m --custom-package app --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res -A ../src/main/assets $S --extra-packages ${P#:} -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_
