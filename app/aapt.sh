#!/bin/sh
# Compiles src/main/res with the libraries' resources and assets (unpacked by android-libs) into
# target/resources.ap_ and writes R for the app and for each library package. The pre-AndroidX
# support libraries (wanted by the sliding panel's classes) clash with androidx: their res stays out.
set -e
root=$1
target=$2
libs="$root/android-libs/target/aar"
framework=/usr/share/android-framework-res/framework-res.apk
res_args="-S $root/src/main/res"
packages=com.cylemex.advertisementviews
for dir in "$libs"/*; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  case "$(basename "$dir")" in support-*|appcompat-v7-*|animated-vector-drawable-*) continue ;; esac
  [ -d "$dir/res" ] && res_args="$res_args -S $dir/res"
  [ -d "$dir/assets" ] && res_args="$res_args -A $dir/assets"
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages="$packages:$package"
done
# Nothing to do when no resource, asset or library changed since the last run.
if [ -f "$target/resources.ap_" ] && [ -z "$(find "$root/src/main/res" "$root/src/main/assets" "$root/src/main/AndroidManifest.xml" "$libs/.done" "$0" -newer "$target/resources.ap_" | head -n 1)" ]; then
  exit 0
fi
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" $res_args \
  -A "$root/src/main/assets" \
  -I "$framework" --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# aapt v1 knows no android:lStar (API 31), which the libraries' colour lists read through
# R.styleable.ColorStateListItem_android_lStar: that index is the one of their own lStar attribute.
find "$target/generated-sources/r" -name R.java | xargs grep -l 'ColorStateListItem_lStar = ' | while read -r file; do
  sed -i 's/^\( *public static \(final \)\?int \)ColorStateListItem_lStar = \([0-9]*\);/&\n\1ColorStateListItem_android_lStar = \3;/' "$file"
done
