#!/bin/bash
# Android build step that Maven lacks, run by exec-maven-plugin in generate-sources after the
# dependency plugin copied the AARs to target/aar/{runtime,test}:
#  - puts each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
#    target/test-classes), since Maven puts no AAR on a class path;
#  - makes R.java and target/resources.ap_ with Debian's aapt from src/main/res and the AARs' res;
#  - writes a thin R for each library package, whose nested classes extend the app's R;
#  - writes com/android/tools/test_config.properties, which tells Robolectric where these are.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$(pwd)
T=target
APP=com.elsatia.safehousevoting
OWN_R=" androidx.cardview androidx.lifecycle.runtime androidx.lifecycle.viewmodel.savedstate $APP "

rm -rf $T/aar-res $T/generated-sources/r
mkdir -p $T/aar-res/ids/values $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

unpack() { # aar, classes folder
    local d=$T/aar-res/$(basename "$1" .aar)
    mkdir -p "$d"
    unzip -qo "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    return 0
}

RES=(-S src/main/res)
PKGS=""
for aar in $T/aar/runtime/*.aar; do
    unpack "$aar" $T/classes
    d=$T/aar-res/$(basename "$aar" .aar)
    PKGS="$PKGS $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    if [ -d "$d/res" ]; then
        # aapt v1 reads neither <id name=".."/> nor a format on an android: attr in a styleable.
        find "$d/res" -name '*.xml' -exec sed -i -E \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/(<attr name="android:[^"]*")[^>]*format="[^"]*"/\1/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
        RES+=(-S "$d/res")
    fi
done
for aar in $T/aar/test/*.aar; do
    [ -f "$T/aar/runtime/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done

# Libraries use @id/x before @+id/x: declare every id name up front.
{
    echo '<resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res $T/aar-res/*/res 2>/dev/null | sort -u |
        sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
    echo '</resources>'
} > $T/aar-res/ids/values/ids.xml
RES+=(-S $T/aar-res/ids)

aapt package -f -m -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    "${RES[@]}" --auto-add-overlay --no-crunch -J $T/generated-sources/r -F $T/resources.ap_

APP_R=$T/generated-sources/r/${APP//.//}/R.java
sed -i 's/public static final class/public static class/' "$APP_R"
NESTED=$(sed -n 's/.*public static class \([a-z]*\) {.*/\1/p' "$APP_R")
for p in $(echo $PKGS | tr ' ' '\n' | sort -u); do
    case "$OWN_R" in *" $p "*) continue ;; esac
    f=$T/generated-sources/r/${p//.//}/R.java
    mkdir -p "$(dirname "$f")"
    {
        echo "package $p;"
        echo "public final class R {"
        for n in $NESTED; do echo "    public static class $n extends $APP.R.$n {}"; done
        echo "}"
    } > "$f"
done

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$ROOT/$T/resources.ap_
android_custom_package=$APP
EOF
