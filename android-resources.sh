#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven fetched into
# target/aar (their classes into target/classes, their res/ for aapt), then makes R.java for the
# app and for each library package with Debian's aapt, and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
top=$PWD
target=$top/target
rm -rf "$target/aar-unpacked" "$target/generated-sources/r"
mkdir -p "$target/aar-unpacked" "$target/classes" "$target/generated-sources/r" \
         "$target/test-classes/com/android/tools"
overlays=()
packages=com.amazonaws.mobilehelper
for aar in "$target"/aar/*.aar; do
    dir=$target/aar-unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
    done
    [ -d "$dir/res" ] && overlays+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.drarador
PROPERTIES
