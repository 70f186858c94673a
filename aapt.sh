#!/bin/bash
# Run by the build (process-sources): merges src/main/res with the res/ of every unpacked AAR under
# target/aar, against Debian's framework-res.apk, into R.java for the app and each library package,
# and the resources apk that Robolectric loads through com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")"
S=(); PK=()
for m in $(find target/aar -name AndroidManifest.xml | sort); do
  d=$(dirname "$m")
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then
    S+=(-S "$d/res")
    PK+=("$(grep -oE 'package="[^"]+"' "$m" | head -1 | cut -d'"' -f2)")
  fi
done
gen=target/generated-sources/aapt
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$(IFS=:; echo "${PK[*]}")" -F target/resources.ap_
# the app keeps its own Manifest.java
rm -f "$gen/de/torvaro/app/Manifest.java"
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=de.torvaro.app
PROPS
