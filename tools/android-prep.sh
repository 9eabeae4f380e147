#!/bin/bash
# android-prep.sh BASEDIR APP_PACKAGE [BUILD_DIR]
# Runs at generate-sources. First links src/main/java and stubs/ into
# target/app-src, leaving out the files named in tools/left-out.txt (the files
# that don't compile yet; the list is empty once the code is whole). stubs/server
# (the stand-in backend) is a test source root instead.
# Runs at generate-sources (after dependency:copy-dependencies put the AARs in
# target/aar/main (compile+runtime) and target/aar/all (incl. test)).
#  1. unzips each AAR; its classes.jar (and libs/*.jar) go into target/classes
#     (main AARs) or target/test-classes (test-only AARs), which Maven already
#     has on the compile / test class paths;
#  2. runs aapt2 (compile + link) over app res + every main AAR's res (and
#     assets) -> R.java for the app and for each library package
#     (--extra-packages), and target/resources.ap_;
#  3. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
B=$(cd "${1:-.}" && pwd); PKG=${2:?app package}
T=${3:-$B/target}
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
X=$T/aar-x
rm -rf "$X" "$T/generated-sources/r" "$T/app-src"
mkdir -p "$T/app-src"
left=$(grep -v '^#' "$B/tools/left-out.txt" | sed '/^$/d' || true)
for root in src/main/java stubs; do
  [ -d "$B/$root" ] || continue
  (cd "$B/$root" && find . -path ./server -prune -o -type f \( -name '*.kt' -o -name '*.java' \) -print) | while read -r f; do
    rel="$root/${f#./}"
    if ! grep -qxF "$rel" <<<"$left"; then  # linked by package path, as javac and kotlinc expect
      mkdir -p "$T/app-src/$(dirname "${f#./}")"; ln -s "$B/$rel" "$T/app-src/${f#./}"
    fi
  done
done
mkdir -p "$X" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res_args=(); pkgs=(); asset_args=()
explode() {  # $1 = aar, $2 = class output dir; sets d
  local n; n=$(basename "$1" .aar); d=$X/$n
  mkdir -p "$d"; unzip -qo "$1" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2" ; fi
  if [ -d "$d/libs" ]; then for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" ; done; fi
  return 0
}
shopt -s nullglob
for aar in "$T"/aar/main/*.aar; do
  explode "$aar" "$T/classes"
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then asset_args+=(-A "$d/assets"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
for aar in "$T"/aar/all/*.aar; do
  [ -f "$T/aar/main/$(basename "$aar")" ] && continue
  explode "$aar" "$T/test-classes"
done
extra=$(IFS=:; echo "${pkgs[*]}")
# aapt2: compile each res dir to a flat archive, then link; app res is the base,
# libraries are overlays (-R) so duplicates between libraries do not fail.
C=$T/aapt2; rm -rf "$C"; mkdir -p "$C"
overlays=(); i=0
for ((k=0; k<${#res_args[@]}; k+=2)); do
  r=${res_args[k+1]}; i=$((i+1))
  aapt2 compile --dir "$r" -o "$C/lib$i.zip"
  overlays+=(-R "$C/lib$i.zip")
done
aapt2 compile --dir "$B/src/main/res" -o "$C/app.zip"
mkdir -p "$B/src/main/assets"
aapt2 link -o "$T/resources.ap_" -I "$FW" \
  --manifest "$B/src/main/AndroidManifest.xml" \
  --java "$T/generated-sources/r" --extra-packages "$extra" \
  --auto-add-overlay "${overlays[@]}" -R "$C/app.zip" \
  -A "$B/src/main/assets" "${asset_args[@]}"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_resources=$B/src/main/res
android_merged_assets=$B/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-prep: ${#pkgs[@]} library R packages, $(ls "$T"/aar/all/*.aar | wc -l) AARs"
