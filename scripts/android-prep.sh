#!/usr/bin/env bash
# Android steps that Maven has no plugin for; run by exec-maven-plugin in the generate-sources phase.
#
#   android-prep.sh <project.basedir> <project.build.directory> <app package> [<kept-out sources>]
#
# In:  <target>/aars/main/*.aar   compile/runtime AARs (maven-dependency-plugin copy-dependencies)
#      <target>/aars/test/*.aar   test-only AARs (e.g. androidx.test:monitor, brought by Robolectric)
# Out: <target>/java-src/                    src/main/java less the kept-out sources (the pom's keep.out)
#      <target>/aar/<name>/                   each AAR unpacked
#      <target>/classes/                      classes.jar + libs/*.jar of every main AAR
#      <target>/test-classes/                 the same for test-only AARs, and
#                                             com/android/tools/test_config.properties for Robolectric
#      <target>/generated-sources/r/          R.java for the app package and for every AAR's package
#      <target>/android/resources.ap_         binary resources + compiled manifest (aapt -F)
set -euo pipefail

base=$1
target=$2
app_pkg=$3
keep_out=${4:-}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aapt=${AAPT:-aapt}
framework_api=${ANDROID_FRAMEWORK_API:-29}   # API level of $framework (Debian's android-framework-res: Android 10)
manifest=$base/src/main/AndroidManifest.xml
res=$base/src/main/res
assets=$base/src/main/assets

command -v "$aapt" >/dev/null || { echo "android-prep: '$aapt' not found (Debian: apt-get install aapt)" >&2; exit 1; }
[ -f "$framework" ] || { echo "android-prep: $framework missing (Debian: apt-get install android-framework-res)" >&2; exit 1; }

unzip_to() { # <zip> <dest dir>: unzip if present, else the JDK's jar tool
  mkdir -p "$2"
  if command -v unzip >/dev/null; then
    unzip -qo "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")
  fi
}

# Resources written for aapt2 (every AAR, and probably the app's own) use forms that Android-10 aapt rejects:
#   <id name="x"/>                              -> <item type="id" name="x"/>
#   <attr format="dimension" name="android:y"/> -> <attr name="android:y"/> (a framework attr can't be re-typed)
#   <dimen name="z">30%</dimen>                 -> <item name="z" type="dimen" format="fraction">30%</item>
fix_values_for_aapt() { # <res dir>
  local f
  for f in "$1"/values*/*.xml; do
    [ -e "$f" ] || continue
    sed -i -e 's#<id\b#<item type="id"#g' -e 's#</id>#</item>#g' \
           -e '/<attr [^>]*name="android:/ s# format="[^"]*"##' \
           -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%p\{0,1\}\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' "$f"
  done
}
#   "@id/x" used in a layout above the view that declares "@+id/x" (aapt2 allows it): declare every
#   "@+id/" name of <res dir> up front, in <out dir>/values/aapt-ids.xml
declare_ids() { # <res dir> <out dir>
  local ids
  ids=$(grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$1" --include='*.xml' | sed 's#@+id/##' | sort -u || true)
  [ -n "$ids" ] || return 0
  mkdir -p "$2/values"
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    printf '  <item type="id" name="%s"/>\n' $ids
    echo '</resources>'; } > "$2/values/aapt-ids.xml"
}
#   res/*-v30 and newer (e.g. values-v31 of Material: @android:color/system_neutral1_1000) name framework
#   resources that the API-29 framework-res lacks: drop them (the API <= 29 variants are used instead)
drop_newer_than_framework() { # <res dir>
  local d v
  for d in "$1"/*-v[0-9]*; do
    [ -d "$d" ] || continue
    v=$(basename "$d" | grep -oE -- '-v[0-9]+' | tail -1 | tr -d -- '-v')
    if [ "$v" -gt "$framework_api" ]; then rm -rf "$d"; fi
  done
}
fix_res_for_aapt() { # <res dir>
  [ -d "$1" ] || return 0
  drop_newer_than_framework "$1"
  fix_values_for_aapt "$1"
  declare_ids "$1" "$1"
}

# 0. the sources to compile: src/main/java less the kept-out files
rm -rf "$target/java-src"; mkdir -p "$target/java-src"
cp -r "$base/src/main/java/." "$target/java-src/"
for f in $keep_out; do rm -f "$target/java-src/$f"; done

# 1. unpack every AAR once, and copy its classes onto the matching class path directory
unpack_aars() { # <dir of .aar files> <classes dir>
  local aar name dir jar
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    # (the stamp lives in the classes dir, so that deleting only target/classes re-copies the classes)
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ] || [ ! -f "$2/META-INF/aars/$name" ]; then
      rm -rf "$dir"
      unzip_to "$aar" "$dir"
      fix_res_for_aapt "$dir/res"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -s "$jar" ]; then unzip_to "$jar" "$2"; fi
      done
      rm -f "$2/META-INF/MANIFEST.MF"
      mkdir -p "$2/META-INF/aars"
      touch "$dir/.unpacked" "$2/META-INF/aars/$name"
    fi
  done
}
mkdir -p "$target/classes" "$target/test-classes"
unpack_aars "$target/aars/main" "$target/classes"
unpack_aars "$target/aars/test" "$target/test-classes"

for aar in "$target"/aars/test/*.aar; do
  if [ -n "$(ls -A "$target/aar/$(basename "$aar" .aar)/res" 2>/dev/null)" ]; then
    echo "android-prep: WARNING: test-only $(basename "$aar") has resources; they are not linked" >&2
  fi
done

# 2. aapt: one resource table for the app and every main AAR
#    -S order = precedence: the app's res first, then the libraries'.
app_ids=$target/android/app-ids
rm -rf "$app_ids"; declare_ids "$res" "$app_ids"
res_args=(-S "$res")
if [ -d "$app_ids" ]; then res_args+=(-S "$app_ids"); fi
pkgs=()
for aar in "$target"/aars/main/*.aar; do
  [ -e "$aar" ] || continue
  dir=$target/aar/$(basename "$aar" .aar)
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  # every library needs its own R class, even without resources of its own (its code may use R of deps)
  if [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ]; then pkgs+=("$pkg"); fi
done

apk=$target/android/resources.ap_
gen=$target/generated-sources/r
stamp=$target/android/.inputs
mkdir -p "$target/android" "$gen"
# re-link only when the set of inputs changed or a file of the app's res/manifest is newer than the apk
sig="${res_args[*]} ${pkgs[*]}"
if [ ! -f "$apk" ] || [ "$sig" != "$(cat "$stamp" 2>/dev/null)" ] \
   || [ -n "$(find "$res" "$manifest" -newer "$apk" -print -quit)" ]; then
  rm -rf "$gen" && mkdir -p "$gen"
  asset_args=()
  if [ -d "$assets" ]; then asset_args=(-A "$assets"); fi
  extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
  "$aapt" package -f -m --auto-add-overlay \
      -M "$manifest" \
      -I "$framework" \
      "${res_args[@]}" "${asset_args[@]}" \
      -J "$gen" ${extra:+--extra-packages "$extra"} \
      -F "$apk"
  echo "$sig" > "$stamp"
  echo "android-prep: aapt linked $(( ${#res_args[@]} / 2 )) res dirs, R for $app_pkg + ${#pkgs[@]} library packages"
fi

# 3. tell Robolectric where the binary resources are (binary resources mode)
mkdir -p "$target/test-classes/com/android/tools"
[ -d "$assets" ] || { assets=$target/android/assets; mkdir -p "$assets"; }
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_merged_resources=$res
android_merged_assets=$assets
android_resource_apk=$apk
android_custom_package=$app_pkg
PROPS
