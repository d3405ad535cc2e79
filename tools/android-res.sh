#!/usr/bin/env bash
# Android resource step for a Maven build without Gradle / Android SDK.
# Called by exec-maven-plugin in generate-sources (see pom.xml).
#   $1 = project base dir, $2 = build dir (target), $3 = extra R packages (colon-separated, may be empty)
# Needs: aapt (Debian package "aapt") and /usr/share/android-framework-res/framework-res.apk
#        (Debian package "android-framework-res"), unzip.
set -euo pipefail
BASE="$1"; OUT="$2"; EXTRA="${3:-}"
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
AAPT="${AAPT:-aapt}"
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install -y unzip" >&2; exit 1; }

MANIFEST="$BASE/src/main/AndroidManifest.xml"
GEN="$OUT/generated-sources/r"
APK="$OUT/android/resources.ap_"
mkdir -p "$OUT/android" "$OUT/classes" "$OUT/test-classes/com/android/tools"

# 1. explode AARs (copied by maven-dependency-plugin into $OUT/aars/{main,test}/*.aar)
explode() { # $1 = aar file -> dir next to it
  local aar="$1" dir="${1%.aar}"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir/.stamp" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    mkdir -p "$dir/jar-classes"
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$dir/jar-classes"
    done
    # aapt v1 compatibility patches of the AAR's compiled-by-AGP values XML:
    #  - <id name="x"/> (aapt2 shorthand)           -> <item type="id" name="x"/>
    #  - <attr format=".." name="android:x"/> in a declare-styleable: aapt v1 sees a redefinition -> drop format
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
      #  - forward references "@id/x" in layouts (aapt2 accepts them, aapt v1 does not) -> "@+id/x"
      find "$dir/res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    fi
    touch "$dir/.stamp"
  fi
}
shopt -s nullglob
MAIN_AARS=("$OUT"/aars/main/*.aar)
TEST_AARS=("$OUT"/aars/test/*.aar)
for a in "${MAIN_AARS[@]}" "${TEST_AARS[@]}"; do explode "$a"; done

# 2. AAR classes onto the class paths: main AARs -> target/classes, test-only AARs -> target/test-classes
for a in "${MAIN_AARS[@]}"; do cp -ru "${a%.aar}/jar-classes/." "$OUT/classes/"; done
for a in "${TEST_AARS[@]}"; do cp -ru "${a%.aar}/jar-classes/." "$OUT/test-classes/"; done

# 3. resource dirs and R packages of main AARs
RES_ARGS=(-S "$BASE/src/main/res")
ASSET_ARGS=()
[ -d "$BASE/src/main/assets" ] && ASSET_ARGS+=(-A "$BASE/src/main/assets")
# the app's fonts (Pref.GetFontApp / GetFontAwesome) are copies of Debian's fonts-dejavu-core and fonts-font-awesome
mkdir -p "$OUT/assets/fonts"
cp -u /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf "$OUT/assets/fonts/app_font.ttf"
cp -u /usr/share/fonts-font-awesome/fonts/fontawesome-webfont.ttf "$OUT/assets/fonts/fontawesome.ttf"
ASSET_ARGS+=(-A "$OUT/assets")
PKGS=()
for a in "${MAIN_AARS[@]}"; do
  d="${a%.aar}"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ] && ASSET_ARGS+=(-A "$d/assets")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] || continue
  # an R class is needed for a library whose code references <pkg>/R$..., or that has resources
  if grep -rqsF "${pkg//.//}/R\$" "$d/jar-classes" || [ -d "$d/res" ]; then PKGS+=("$pkg"); fi
done
[ -n "$EXTRA" ] && PKGS+=(${EXTRA//:/ })
EXTRA_PKGS=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

# 4. aapt: R.java for app + all library packages, and a binary resource apk for Robolectric
#    (skipped when nothing it reads changed since the last run, so javac need not recompile R)
STAMP="$OUT/android/.aapt-stamp"
KEY="$EXTRA_PKGS|${RES_ARGS[*]}|${ASSET_ARGS[*]}"
if [ -f "$STAMP" ] && [ -f "$APK" ] && [ "$(cat "$STAMP")" = "$KEY" ] \
   && [ -z "$(find "$BASE/src/main/res" "$MANIFEST" "$0" "$OUT"/aars/main/*.aar \
              $([ -d "$BASE/src/main/assets" ] && echo "$BASE/src/main/assets") "$OUT/assets" -newer "$STAMP" -print -quit)" ]; then
  echo "android-res: resources up to date"
else
rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  --custom-package com.mivanix.aftab8 --extra-packages "$EXTRA_PKGS" -J "$GEN" -F "$APK"
echo "$KEY" > "$STAMP"
fi

# 5. Robolectric "binary resources" configuration
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=com.mivanix.aftab8
PROPS
echo "android-res: ${#MAIN_AARS[@]} main AARs, ${#TEST_AARS[@]} test AARs, R packages: $EXTRA_PKGS"
