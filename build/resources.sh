#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars/<scope>: their classes go to
# target/classes (main) or target/test-classes (test). For main, Debian's aapt then makes R for the
# app and every library package, and the resource APK that Robolectric loads.
set -euo pipefail
scope=$1
target=target
classes=$target/classes
[ "$scope" = test ] && classes=$target/test-classes
unpacked=$target/aar-unpacked/$scope
mkdir -p "$classes" "$unpacked"
res_args=() packages=()
for aar in "$target/aars/$scope"/*.aar; do
  name=$(basename "$aar" .aar)
  # Test scope lists the main AARs again; those are unpacked already.
  [ "$scope" = test ] && [ -e "$target/aars/main/$name.aar" ] && continue
  dir=$unpacked/$name
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  # A class that two AARs hold is kept from the first: the base artifacts (newer) sort before their -ktx.
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -n "$jar" -d "$classes"
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 rejects <id name="x"/> and the API 31 attribute android:lStar.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"\/>/d' {} +
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
[ "$scope" = main ] || exit 0
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" -A src/main/assets \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
