#!/usr/bin/env bash
# The Android part of the build, run by Maven in generate-sources:
# unpacks each AAR's classes into target/classes, then lets Debian's aapt make the R classes
# (the app's, its libraries' and each AAR's package) and the resource apk Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
X=$T/aar-x
rm -rf "$X" "$T/generated-sources/r"
mkdir -p "$X" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

jar_into_classes() { # unzip's 1: a warning, 11: no META-INF to leave out
    unzip -qo "$1" -d "$T/classes" -x 'META-INF/*' >/dev/null 2>&1 || { rc=$?; [ $rc -eq 1 ] || [ $rc -eq 11 ]; }
}
unpack_classes() { # $1: unpacked aar folder
    if [ -f "$1/classes.jar" ]; then jar_into_classes "$1/classes.jar"; fi
    for j in "$1"/libs/*.jar; do
        if [ -f "$j" ]; then jar_into_classes "$j"; fi
    done
}

res=()
pkgs=(com.bm001.arena.basis.app com.bm001.arena.basis com.bm001.arena.h5 com.bm001.arena.rn
      com.bm001.arena.android.action io.agora.openlive com.bigkoo.pickerview)
for aar in "$T"/aar/*.aar; do
    d=$X/$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    unpack_classes "$d"
    if [ -f "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
    if [ -d "$d/res" ]; then
        # aapt 1 does not take <id name=".."/> in values: write it as an item.
        { grep -rlE "<id name=" "$d/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g'
        res+=(-S "$d/res")
    fi
done
# Old support libraries: classes only (their resources clash with androidx).
for aar in "$T"/aar-classes-only/*.aar; do
    [ -f "$aar" ] || continue
    d=$X/$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    unpack_classes "$d"
done

extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^com.bm001.ehome$' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    --extra-packages "$extra"

# Assets: aapt 1 refuses non-ASCII file names (the poster's fonts), so jar adds them (UTF-8 names).
if [ -d src/main/assets ]; then (cd src/main && jar uf0 "$OLDPWD/$T/resources.ap_" assets); fi

# Robolectric's binary resources: manifest, resource apk and package.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.bm001.ehome
EOF
