#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) from the project root, after
# maven-dependency-plugin wrote target/aars.txt (main AARs) and target/test-aars.txt (test-only AARs).
#  1. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes),
#     which javac and surefire already have on their classpaths;
#  2. aapt: src/main/res + each main AAR's res -> target/generated-sources/r/**/R.java for the app
#     and every library package (same ids) + target/resources.ap_ (binary resources for Robolectric);
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
set -eu
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f $FW ] ||
  { echo "needs: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
T=$PWD/target
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n 1)
RES="-S src/main/res" EXTRA="com.wang.avi:com.mopub.mobileads"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
unpack() { # $1 = the .aar, $2 = where its classes go; sets d = its unpacked folder
  d=$T/aar/$(basename "$1" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$1" -d "$d"
    # what aapt2 accepts but aapt 10 rejects: <id name=".."/>, a format on android: attrs,
    # and forward references "@id/x" to ids that a layout declares further down
    if [ -d "$d/res" ]; then find "$d/res" -name '*.xml' -exec sed -i \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's/"@id\//"@+id\//g' {} +; fi
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi; done
}
for aar in $(tr ':' ' ' < "$T/test-aars.txt"); do unpack "$aar" "$T/test-classes"; done
for aar in $(tr ':' ' ' < "$T/aars.txt"); do      # Maven classpath order: dependents first
  unpack "$aar" "$T/classes"
  if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then
    EXTRA="$EXTRA${EXTRA:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
if [ -d src/main/assets ]; then RES="$RES -A src/main/assets"; fi
# the first -S wins a clash: the app's res, then the AARs in classpath order
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES -I $FW \
  --extra-packages "$EXTRA" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
EOP
