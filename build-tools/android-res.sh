#!/usr/bin/env bash
# Android resource step for a Maven-only build (no Gradle / SDK). Run by exec-maven-plugin.
# usage: android-res.sh <project basedir> <project build dir> <app package>
# 1. unpacks the AARs that maven-dependency-plugin copied to target/aar-files (+ test-aar-files)
# 2. puts their classes.jar (+ libs/*.jar) into target/classes (test-only ones: target/test-classes)
# 3. strips android: attrs newer than framework-res.apk (API 29) from library res (e.g. lStar)
# 4. aapt v1: app res + all AAR res -> R.java for app + library packages, and target/resources.apk
# 5. writes com/android/tools/test_config.properties so Robolectric (binary resources) finds the apk
set -euo pipefail
BASE=$1; OUT=$2; PKG=$3
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
mkdir -p "$OUT/aars" "$OUT/classes" "$OUT/test-classes/com/android/tools" "$OUT/generated-sources/r"

unpack() { # <aar> <classes dir>
  local d="$OUT/aars/$(basename "$1" .aar)"
  if [ ! -d "$d" ] || [ "$1" -nt "$d" ]; then rm -rf "$d"; unzip -qo "$1" -d "$d"; fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null; done
  return 0
}
for a in "$OUT"/test-aar-files/*.aar; do [ -f "$a" ] && unpack "$a" "$OUT/test-classes"; done
res_args=(-S "$BASE/src/main/res"); extra=()
for a in "$OUT"/aar-files/*.aar; do
  unpack "$a" "$OUT/classes"
  d="$OUT/aars/$(basename "$a" .aar)"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res_args+=(-S "$d/res")
  extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

rm -f "$OUT/stripped-styleable-attrs.txt"
fwattrs="$OUT/framework-attrs.txt"
[ -s "$fwattrs" ] || aapt dump resources "$FW" | sed -n 's/.*android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$fwattrs"
# resource dirs for API >= 30 (e.g. values-v31 of core-splashscreen, color-v31 of material) cannot link
# against the API 29 framework: drop them (Robolectric SDK 35 then uses the lower-API variants)
find "$OUT/aars" -mindepth 3 -maxdepth 3 -type d -path '*/res/*' -regextype posix-extended \
  -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
perl "$BASE/build-tools/strip-new-attrs.pl" "$fwattrs" "$OUT/aars"

# fixed view ids: every id that the app's layouts and menus define and unnamed/ViewIds.java names keeps
# ViewIds' number (aapt v1 honours <public> for an id that is also defined as an item)
mkdir -p "$OUT/generated-res/values"
perl -e '
  my ($viewIds, @res) = @ARGV; my %num; local $/;
  open my $v, "<", $viewIds or die; my $java = <$v>; $num{$1} = $2 while $java =~ /\b(\w+)\s*=\s*(\d{10})\s*;/g;
  my %ids; for my $f (map { glob "$_/*.xml" } @res) { open my $x, "<", $f or die; my $t = <$x>; $ids{$1} = 1 while $t =~ /\@\+id\/(\w+)/g; }
  print "<resources>\n";
  for (sort grep { $num{$_} } keys %ids) { printf "    <item type=\"id\" name=\"%s\"/>\n    <public type=\"id\" name=\"%s\" id=\"0x%08x\"/>\n", $_, $_, $num{$_}; }
  print "</resources>\n";
' "$BASE/src/main/java/unnamed/ViewIds.java" "$BASE"/src/main/res/layout* "$BASE"/src/main/res/menu* > "$OUT/generated-res/values/public.xml"
res_args+=(-S "$OUT/generated-res")

assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
extra_pk=$(IFS=:; echo "${extra[*]}")
rm -f "$OUT/resources.apk"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra_pk" -J "$OUT/generated-sources/r" -F "$OUT/resources.apk"

# library code still reads R.styleable.X_android_lStar etc.: alias each stripped field to the
# app-namespace twin (X_lStar) when it exists, else to -1 (TypedArray.hasValue/getX will throw)
if [ -s "$OUT/stripped-styleable-attrs.txt" ]; then
  sort -u "$OUT/stripped-styleable-attrs.txt" | while read -r sty attr; do
    for r in $(grep -rl --include=R.java "int\[\] $sty = " "$OUT/generated-sources/r"); do
      grep -q "int ${sty}_android_${attr}[ =]" "$r" && continue
      v=$(sed -n "s/.*int ${sty}_${attr} *= *\([0-9]*\);.*/\1/p" "$r" | head -1)
      sed -i "0,/public static final int\[\] $sty = /s//public static final int ${sty}_android_${attr} = ${v:--1};\n        &/" "$r"
    done
  done
fi
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.apk
android_custom_package=$PKG
P
[ -d "$BASE/src/main/assets" ] && echo "android_merged_assets=$BASE/src/main/assets" >> "$OUT/test-classes/com/android/tools/test_config.properties"
echo "android-res: ${#extra[@]} library res dirs, packages: $extra_pk"
