#!/usr/bin/env bash
# Generate-sources step: links the compiled sources (src/main/java less build/left-out.txt) into target/src-main,
# unpacks the AARs' classes and res, compiles src/main/res with them into target/resources.ap_ (ids pinned to the
# committed R.java files by build/public.py), makes the libraries' R classes and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target; rm -rf $t/src-main
# 1. sources: every file of src/main/java but those listed as left out
mkdir -p $t/src-main
grep -vE '^\s*(#|$)' build/left-out.txt | awk '{print $1}' | sort -u > $t/left-out.lst
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./#src/main/java/#' | sort) \
  | comm -23 - $t/left-out.lst | sed 's#^src/main/java/##' | while read -r f; do
    mkdir -p "$t/src-main/$(dirname "$f")"; ln -s "$PWD/src/main/java/$f" "$t/src-main/$f"; done
# 1b. the committed generated Dagger/Hilt files stand whole in src/main/java; the build's copies leave out the pieces
# that name classes not in the build yet (build/prune.patch, made with build/prune_generated.py; see README)
if [ -s build/prune.patch ]; then
  for f in $(sed -n 's#^+++ b/##p' build/prune.patch); do cp --remove-destination "src/main/java/$f" "$t/src-main/$f"; done
  patch -s -p1 -d $t/src-main < build/prune.patch
fi
# FAST=1 (the left-out loop) keeps the unpacked AARs and resources of the last full run
[ -n "${FAST:-}" ] && [ -f $t/resources.ap_ ] && exit 0
rm -rf $t/generated-sources/r $t/aar $t/res-gen $t/res-flat
# 2. AARs
for f in $t/aar-files/*.aar; do
  d=$t/aar/$(basename "$f" .aar); mkdir -p "$d"
  unzip -qo "$f" 'classes.jar' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  [ -d "$d/res" ] && python3 build/fix_aar_res.py "$d/res"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/MANIFEST.MF' -d $t/classes >/dev/null 2>&1 || true
done
# 3. resources
python3 build/public.py src/main/res src/main/java $t/res-gen/values
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools $t/res-flat
# aapt2 compiles each res dir apart; in link the last -R wins, so they go in the reverse of aapt v1's -S order
# (there the first won): the AARs last to first, then src/main/res, then res-gen
dirs=(); pkgs=()
for d in $t/aar/*/; do
  [ -d "$d/res" ] && dirs=("$d/res" "${dirs[@]}")
  [ -f "$d/AndroidManifest.xml" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
dirs+=(src/main/res $t/res-gen); flats=()
for d in "${dirs[@]}"; do
  f=$t/res-flat/${#flats[@]}.zip; aapt2 compile --dir "$d" -o "$f"; flats+=(-R "$f")
done
own=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
# the application id (the first commit's PeerApps.CURRENT_FAMILY), as Gradle's applicationId: the manifest's package stays the
# namespace of R and of the manifest's relative class names, which aapt2 qualifies with it before it renames the package
appid=org.jalnoria.temptalk
ownpkgs=$(cd src/main/java && find . -name R.java | sed -e 's#^\./##' -e 's#/R.java$##' -e 's#/#.#g')
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep . | paste -sd:)
aapt2 link -o $t/resources.ap_ --manifest src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets --auto-add-overlay --non-final-ids --rename-manifest-package $appid --java $t/generated-sources/r --extra-packages "$extra" "${flats[@]}"
# androidx.core reads ColorStateListItem_android_lStar, an API 31 attribute that this framework-res (API 29) lacks and
# fix_aar_res.py drops: without the field no SwitchCompat inflates. It reads the library's own lStar slot instead.
for f in $(grep -rl 'ColorStateListItem_lStar=' $t/generated-sources/r); do
  sed -i 's/^\(\s*\)public static int ColorStateListItem_lStar=\([0-9]*\);/&\n\1public static int ColorStateListItem_android_lStar=\2;/' "$f"
done
# the committed R.java files stand for the project's own packages
for p in $ownpkgs $own; do rm -f "$t/generated-sources/r/${p//.//}/R.java"; done
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$own
P
