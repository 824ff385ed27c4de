#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs (classes into target/classes, test-only
# ones into target/test-classes) and makes R with Debian's aapt from the app's, the AARs' and
# Android-PullToRefresh's resources; writes Robolectric's test_config.properties.
set -e
T=target
S=(-S src/main/res); P=(com.lanlelor.android.mpnewstemplate com.lanlelor.android.lorrevo)
unpack() { # aar, classes dir
    local d=${1%.aar}
    mkdir -p "$d" "$2"; unzip -qo "$1" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*'
    return 0
}
for a in $T/aar/*.aar; do
    unpack "$a" $T/classes; d=${a%.aar}
    if [ -d "$d/res" ]; then
        sed -i 's/<id name=/<item type="id" name=/g' "$d"/res/values*/*.xml 2>/dev/null || true
        S+=(-S "$d/res")
        P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
    fi
done
for a in $T/aar-test/*.aar; do
    [ -f "$T/aar/$(basename "$a")" ] || unpack "$a" $T/test-classes
done
unzip -qo $T/library.apklib -d $T/pulltorefresh
S+=(-S $T/pulltorefresh/res); P+=(com.handmark.pulltorefresh.library)
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml "${S[@]}" "${A[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${P[*]}")" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
{
    echo "android_resource_apk=$PWD/$T/resources.ap_"
    echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
    if [ -d src/main/assets ]; then echo "android_merged_assets=$PWD/src/main/assets"; fi
} > $T/test-classes/com/android/tools/test_config.properties
