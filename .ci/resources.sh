#!/bin/sh
# Unpacks each AAR that Maven copied to target/aar (its classes into target/classes), then makes R
# from src/main/res and the AARs' res with Debian's aapt, and tells Robolectric where they are.
set -e
T=$PWD/target
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r" "$T/empty-sourcepath" "$T/test-classes/com/android/tools"
RES=""; PKGS=""
for a in "$T"/aar/*.aar; do
    d="$T/aar-x/$(basename "$a" .aar)"
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$a")
    if [ -f "$d/classes.jar" ]; then (cd "$T/classes" && jar xf "$d/classes.jar"); fi
    if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
        RES="$RES -S $d/res"
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
done
# The test-only AARs (Robolectric's androidx.test parts) give their classes to the tests.
for a in "$T"/aar-test/*.aar; do
    [ -f "$T/aar/$(basename "$a")" ] && continue
    d="$T/aar-x/test-$(basename "$a" .aar)"
    rm -rf "$d"; mkdir -p "$d" "$T/test-classes"
    (cd "$d" && jar xf "$a")
    if [ -f "$d/classes.jar" ]; then (cd "$T/test-classes" && jar xf "$d/classes.jar"); fi
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
    -S src/main/res -A src/main/assets $RES --extra-packages "${PKGS#:}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
# A keystore for the stand-in server whose certificate names every host in stubs/hosts; the tests trust it.
if [ ! -f "$T/stub-keystore.jks" ] || [ stubs/hosts -nt "$T/stub-keystore.jks" ]; then
    rm -f "$T/stub-keystore.jks"
    SAN=$(grep -v '^#' stubs/hosts | tr -s ' \t' '\n' | grep -v '^127\.' | grep . | sed 's/^/dns:/' | paste -sd, -)
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub \
        -ext "SAN=$SAN" -keystore "$T/stub-keystore.jks" -storepass changeit -keypass changeit >/dev/null 2>&1
fi
# The committed com/peltavio/Manifest.java holds the permission that aapt would write again.
rm -f "$T/generated-sources/r/com/peltavio/Manifest.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.peltavio
PROPS
