#!/bin/bash
set -euo pipefail
BASE=$1; OUT=$2
FRAMEWORK=${3:-/usr/share/android-framework-res/framework-res.apk}
EXTRA=${4:-}
MANIFEST=$BASE/src/main/AndroidManifest.xml
WORK=$OUT/aar-unpacked; GEN=$OUT/generated-sources/r; APK=$OUT/android/resources.ap_
rm -rf "$WORK" "$GEN"; mkdir -p "$WORK" "$GEN" "$OUT/android" "$OUT/classes"
S=(); P=()
shopt -s nullglob
for aar in "$OUT"/aars/*.aar; do
  d=$WORK/$(basename "$aar" .aar); mkdir -p "$d"
  unzip -qo "$aar" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true  # parts may be missing
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$OUT/classes"; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
  [ -n "$pkg" ] && P+=("$pkg")
  if [ -d "$d/res" ]; then
    # aapt (v1) rejects the aapt2 shorthand <id name="x"/> used by newer AARs
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's|<id name="([^"]*)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
    S+=(-S "$d/res")
  fi
done
PKGS=$(printf '%s\n' "${P[@]}" ${EXTRA//:/ } | sort -u | paste -sd:)
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S "$BASE/src/main/res" "${S[@]}" \
  -I "$FRAMEWORK" -J "$GEN" -F "$APK" --extra-packages "$PKGS"
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS
echo "android-res: ${#P[@]} AARs, R for $APP_PKG:$PKGS"
