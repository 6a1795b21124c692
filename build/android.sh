#!/usr/bin/env bash
# Run by Maven (generate-sources). Turns the AARs that Maven copied into target/aar into what the
# build needs, since Maven puts no AAR on a class path:
#  - target/app-src: a copy of src/main/java, the sources both compilers read;
#  - each AAR unzipped, its res/ rewritten where Debian's aapt 1 rejects it;
#  - R for the app and every library, and target/app.ap_ for Robolectric, from one aapt call;
#  - every AAR's classes.jar and libs/*.jar unpacked into target/classes, which both compilers and
#    the tests have on their class paths (androidx.test:monitor, which only the tests take, into
#    target/test-classes);
#  - com/android/tools/test_config.properties on the test class path.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
A=$T/aar

rm -rf $T/app-src
cp -r src/main/java $T/app-src

res=()
pkgs=()
for aar in $A/*.aar; do
    d=${aar%.aar}
    rm -rf "$d"
    unzip -q -o "$aar" -d "$d"
    if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*/*.xml' -exec perl -pi -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g' {} +
        find "$d/res" -path '*/layout*/*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
        find "$d/res" -path '*/values*/*.xml' -exec perl -pi -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g; s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="$1"/g' {} +
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
    out=$T/classes
    [ "$(basename "$d")" = monitor ] && out=$T/test-classes
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qq -o "$j" -d $out; fi
    done
done

rm -rf $T/generated-sources/r
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -F $T/app.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.evberio.fitsw
PROPS
