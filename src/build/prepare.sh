#!/usr/bin/env bash
# Prepares the Android side of the Maven build (run by exec-maven-plugin in generate-sources):
# AAR classes onto the class path, resources through aapt (R classes, resources apk, Robolectric's
# test config), the source trees less the excluded files, and the native engine stand-in.
set -euo pipefail
ANDROID_ALL=$1
cd "$(dirname "$0")/../.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/classes $T/test-classes $T/aar-x $T/gen $T/src-main $T/src-test $T/maven-status
mkdir -p $T/classes $T/test-classes $T/aar-x $T/gen/r $T/gen/stub-res/values $T/native

# 1. AARs: classes and libs into the class folders, resources kept for aapt.
RES_ARGS=() PKGS=()
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for aar in $T/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar-x/$(basename "$aar" .aar); mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d $out; done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      python3 src/build/fix_aar_res.py "$d/res"
      RES_ARGS+=(-S "$d/res")
      PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done

# 2. A stub "android" package with the public framework resources newer than framework-res.apk.
aapt dump resources $FRAMEWORK | sed -n 's/.*spec resource 0x[0-9a-f]* android:^\{0,1\}\([a-z]*\)[-a-z]*\/\([^:]*\):.*/\1 \2/p' | sort -u > $T/gen/fw-have.txt
{
  echo '<resources>'
  for type in attr style dimen color drawable string id integer bool array layout anim interpolator mipmap; do
    javap -cp "$ANDROID_ALL" -constants "android.R\$$type" 2>/dev/null |
      sed -n 's/.*public static final int \([A-Za-z0-9_]*\) = \(-\?[0-9]*\);/\1 \2/p' |
      while read -r name id; do
        grep -qx "$type $name" $T/gen/fw-have.txt && continue
        hex=$(printf '0x%08x' $((id & 0xffffffff)))
        case $type in
          attr) echo "<attr name=\"$name\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>";;
          style) echo "<style name=\"$name\"/>";;
          dimen) echo "<dimen name=\"$name\">0dp</dimen>";;
          color) echo "<color name=\"$name\">#000000</color>";;
          string) echo "<string name=\"$name\"></string>";;
          id) echo "<item type=\"id\" name=\"$name\"/>";;
          integer) echo "<integer name=\"$name\">0</integer>";;
          bool) echo "<bool name=\"$name\">false</bool>";;
          *) continue;;
        esac
        echo "<public type=\"$type\" name=\"$name\" id=\"$hex\"/>"
      done
  done
  echo '</resources>'
} > $T/gen/stub-res/values/public.xml
printf '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n' > $T/gen/AndroidManifest.xml
aapt package -f -x -M $T/gen/AndroidManifest.xml -S $T/gen/stub-res -I $FRAMEWORK -F $T/gen/android-stub.apk 2>&1 | grep -v 'entry count inconsistent\|^ResourceType W' || true

# 3. The app's resources: R classes for every package the code reads them from, and the apk.
APP_PKGS="obnotix.android.shared.minipiano:obnotix.android.shared.visualpiano:nl.obnotix.android.shared.miditools:obnotix.android.minipiano.lite:obnotix.android.shared"
EXTRA=$(IFS=:; echo "${PKGS[*]}"):$APP_PKGS
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I $FRAMEWORK -I $T/gen/android-stub.apk -m -J $T/gen/r --extra-packages "$EXTRA" -F $T/resources.ap_ 2>&1 | grep -v 'entry count inconsistent\|^$\|^ResourceType W\|^asset W' || true
[ -f $T/resources.ap_ ] || { echo "aapt failed" >&2; exit 1; }
find $T/gen/r -name R.java > $T/gen/r-files.txt
javac -nowarn -encoding UTF-8 -d $T/classes @$T/gen/r-files.txt

# 4. Robolectric's view of the app.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=obnotix.android.minipiano
PROPS

# 5. Source trees without the files that are not in the build yet (src/build/excluded-sources.txt).
grep -v '^\s*#' src/build/excluded-sources.txt | sed '/^\s*$/d' | sort -u > $T/gen/excluded.txt
link_tree() { # $1 = target folder, rest = source roots
  local out=$1; shift
  for root in "$@"; do
    [ -d "$root" ] || continue
    (cd "$root" && find . \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##') | while read -r f; do
      grep -qxF "$root/$f" $T/gen/excluded.txt && continue
      mkdir -p "$out/$(dirname "$f")"; ln -sf "$PWD/$root/$f" "$out/$f"
    done
  done
}
link_tree $T/src-main src/main/java stubs/java
link_tree $T/src-test src/test/java

# 6. The native engine stand-in, for this machine.
if ls stubs/native/*.c >/dev/null 2>&1; then
  JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o $T/native/libPelroFen.so stubs/native/*.c -lm -lpthread
fi
