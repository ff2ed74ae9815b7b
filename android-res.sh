#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the aars that maven-dependency-plugin copied to target/aar,
# puts their classes beside the app's (javac ignores aars), makes R for the app and every library with Debian's aapt,
# and tells Robolectric where the compiled resources and the manifest are.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in $T/aar/*.aar $T/aar/test/*.aar; do
    d=${aar%.aar}
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    out=$T/classes
    case $aar in $T/aar/test/*) out=$T/test-classes ;; esac
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $out
    done
    case $aar in $T/aar/test/*) continue ;; esac
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}"):com.zalrerex.sdk" \
    -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.example.yichengxuetang
PROPS
