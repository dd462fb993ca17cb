#!/usr/bin/env bash
# Build step run by pom.xml in generate-sources. Maven puts no AAR on a class path, so this unpacks the
# AARs that maven-dependency-plugin copied to target/aar, puts their classes into target/classes, and makes
# R.java and target/resources.ap_ from src/main/res and the AARs' res with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf target/aar-x target/generated-sources/r
mkdir -p target/aar-x target/classes target/generated-sources/r
res=()
pkgs=()
for aar in target/aar/*.aar; do
    dir=target/aar-x/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$root/$aar")
    for lib in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$lib" ]; then (cd target/classes && jar xf "$root/$lib"); fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J target/generated-sources/r -F target/resources.ap_
