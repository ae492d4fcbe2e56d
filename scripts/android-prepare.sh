#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (and target/aar-test) and runs aapt, as
# ANDROID-BUILD.md in shared/ describes: their classes go on the class path, their res/ folders and
# manifest packages go to aapt, which writes R for the app and for every package the code imports.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES=com.tellevel.kivi:com.tellevel.swingmusic:com.tellevel.kivimedialib:com.tellevel.kivimusicplayer

unpack() { # $1 aar folder, $2 classes destination, $3 list of res folders, $4 list of packages
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    local name dir
    name=$(basename "$aar" .aar)
    dir=$T/aar-unpacked/$name
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -qo "$jar" -d "$2"; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      echo "$dir/res" >> "$3"
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 >> "$4"
    fi
  done
}

# One source tree from both parts, less what build/excluded-sources.txt names: repo paths or
# patterns, '!' before one takes it back in, the last line that matches decides, '#' starts a
# comment. Two copies of one class must not both be linked.
SRC=$T/generated-sources/app
rm -rf $SRC && mkdir -p $SRC
mapfile -t EXCLUDES < <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' build/excluded-sources.txt | grep -v '^$')
for tree in 001_tellevel/src/main/java 002_tellevel/src/main/java; do
  while IFS= read -r f; do
    skip=
    for pattern in "${EXCLUDES[@]}"; do
      # shellcheck disable=SC2053
      if [[ $pattern == !* ]]; then [[ $f == ${pattern#!} ]] && skip=
      elif [[ $f == $pattern ]]; then skip=1; fi
    done
    [ -n "$skip" ] && continue
    rel=${f#$tree/}
    if [ -e "$SRC/$rel" ]; then
      echo "two copies of $rel are built: exclude one in build/excluded-sources.txt" >&2; exit 1
    fi
    mkdir -p "$SRC/$(dirname "$rel")" && ln -s "$PWD/$f" "$SRC/$rel"
  done < <(find $tree -name '*.java' | sort)
done

rm -f $T/aar-res.txt $T/aar-packages.txt
touch $T/aar-res.txt $T/aar-packages.txt
unpack $T/aar $T/classes $T/aar-res.txt $T/aar-packages.txt
unpack $T/aar-test $T/test-classes /dev/null /dev/null

RES_ARGS=(-S src/main/res)
while read -r r; do RES_ARGS+=(-S "$r"); done < $T/aar-res.txt
EXTRA=$APP_PACKAGES
while read -r p; do EXTRA="$EXTRA:$p"; done < $T/aar-packages.txt

ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "$EXTRA" -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" "${ASSETS[@]}" -I $FRAMEWORK -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
{
  echo "android_resource_apk=$(cd $T && pwd)/resources.ap_"
  echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
  echo "android_custom_package=com.tellevel.kivi"
  if [ -d src/main/assets ]; then echo "android_merged_assets=$PWD/src/main/assets"; fi
} > $T/test-classes/com/android/tools/test_config.properties
