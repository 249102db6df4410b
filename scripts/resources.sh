#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks each AAR that Maven copied to target/aars
# (classes.jar onto the class path, res/ for aapt), links the manifest and all res/ folders with
# Debian's aapt into target/resources.ap_, writes R for md.cc and each library package, and tells
# Robolectric where the linked package is.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
rm -rf $T/aar-res $T/generated-sources/r
mkdir -p $T/classes $T/aar-res $T/generated-sources/r $T/test-classes/com/android/tools $T/assets
packages=com.l1512.frame.enter
resdirs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-res/$name
  mkdir -p "$dir"
  unzip -qo "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  # androidx.core's res clashes with support-compat's (same attributes under another name)
  if [ -d "$dir/res" ] && [[ "$name" != androidx.core.* ]]; then resdirs+=(-S "$dir/res"); fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "$packages" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_merged_assets=$(cd $T && pwd)/assets
android_custom_package=md.cc
PROPS
