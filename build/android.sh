#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml): unpacks the support library's AARs onto the class
# paths, compiles the app's resources and theirs with Debian's aapt (R classes and resources.ap_),
# and writes the class-path file through which Robolectric finds the app.
set -euo pipefail
t=target
mkdir -p $t/aar-x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=()
pkgs=()
unpack() { # unpack <aar> <classes folder>; sets d to the AAR's folder
    d=$t/aar-x/$(basename "$1" .aar)
    rm -rf "$d"
    unzip -qo "$1" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*'; fi
}
for aar in $t/aar/*.aar; do
    unpack "$aar" $t/classes
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -n 1 | cut -d '"' -f 2)")
    fi
done
# The test AARs (androidx.test) bring classes only.
for aar in $t/aar-test/*.aar; do unpack "$aar" $t/test-classes; done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J $t/generated-sources/r \
    -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.fenvator.new_tnt_mod_addons
PROPS
