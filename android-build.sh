#!/bin/bash
# Run by exec-maven-plugin at generate-sources, in the project folder, after maven-dependency-plugin
# copied the AARs to target/aar (main) and target/aar-test (test scope only). It
#  1. unzips each AAR, then its classes.jar (and libs/*.jar) into target/classes (test AARs: into
#     target/test-classes), which javac and surefire already have on their class paths;
#  2. compiles the app's res/ + every AAR's res/ with aapt (v1) into target/resources.ap_ and writes R.java
#     for the app's package and for the package of each AAR that has resources (their classes use that R);
#  3. writes com/android/tools/test_config.properties, which tells Robolectric where manifest and resources are.
# Needs Debian's aapt, android-framework-res and unzip: installed here when missing.
set -euo pipefail
shopt -s nullglob
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  SUDO=; if [ "$(id -u)" != 0 ]; then SUDO=sudo; fi
  $SUDO apt-get install -y aapt android-framework-res unzip >/dev/null \
    || { $SUDO apt-get update >/dev/null && $SUDO apt-get install -y aapt android-framework-res unzip >/dev/null; }
fi
ROOT=$PWD T=$PWD/target
MANIFEST=$ROOT/src/main/AndroidManifest.xml RES_DIR=$ROOT/src/main/res ASSETS_DIR=$ROOT/src/main/assets
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack() { # unpack <folder of .aar files> <class output folder>
  for aar in "$1"/*.aar; do
    d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}
unpack "$T/aar" "$T/classes"
unpack "$T/aar-test" "$T/test-classes"

pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
RES=(-S "$RES_DIR") PKGS=()   # the first -S wins where resources clash: the app's own res comes first
for d in "$T"/aar/*/; do
  if [ -n "$(ls -A "${d}res" 2>/dev/null)" ]; then RES+=(-S "${d}res"); PKGS+=("$(pkg "${d}AndroidManifest.xml")"); fi
done
EXTRA=(); if [ ${#PKGS[@]} -gt 0 ]; then EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")"); fi
ASSETS=(); if [ -d "$ASSETS_DIR" ]; then ASSETS=(-A "$ASSETS_DIR"); fi

set -x
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK" "${RES[@]}" "${ASSETS[@]}" "${EXTRA[@]}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
{ set +x; } 2>/dev/null

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$(pkg "$MANIFEST")
PROPS
