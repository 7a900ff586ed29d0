#!/usr/bin/env bash
# Android build steps Maven has no plugin for here: unpacks the AARs that copy-dependencies left in
# target/aars, makes R with Debian's aapt, compiles the .aidl files with Debian's aidl, builds the
# stand-in native libraries of stubs/native, and tells Robolectric where the resources are.
# Usage: android-build.sh <framework-res.apk> <java.home>
set -euo pipefail
FRAMEWORK=$1
JAVA_HOME_DIR=$2
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/generated-sources/aidl" "$T/native"

# 1. AARs: classes into target/classes (main) or target/test-classes (test only); res and package kept for aapt.
RES_ARGS=()
PACKAGES=com.brirafen.keyboardlibrary
for aar in "$T"/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aars/unpacked/$name
  dest=$T/test-classes
  [ -f "$T/aars/main/$name.aar" ] && dest=$T/classes
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt v1 does not read two idioms of newer values files.
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr [^>]*name="android:/ s# format="[^"]*"##' {} + 2>/dev/null || true
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null
  done
  if [ "$dest" = "$T/classes" ]; then
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      RES_ARGS+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      PACKAGES="$PACKAGES:$pkg"
    fi
  fi
done

# 2. R for the app, the keyboard library and every AAR package, and the resource table.
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  --extra-packages "$PACKAGES" -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_"

# 3. AIDL interfaces.
if [ -d src/main/aidl ]; then
  find src/main/aidl -name '*.aidl' -exec aidl -Isrc/main/aidl -o"$T/generated-sources/aidl" {} \;
fi

# 4. Stand-in native libraries: stubs/native/<name>/*.c -> target/native/lib<name>.so
for lib in stubs/native/*/; do
  [ -d "$lib" ] || continue
  name=$(basename "$lib")
  gcc -shared -fPIC -O2 -I"$JAVA_HOME_DIR/include" -I"$JAVA_HOME_DIR/include/linux" \
    -o "$T/native/lib$name.so" "$lib"*.c
done

# 5. Where Robolectric finds the manifest and the resources.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.brirafen.debugging
PROPS
