#!/usr/bin/env bash
# Android build step, run by Maven at generate-sources: Debian's aapt makes R (for the app package and
# every package whose R the code imports) and the binary resources Robolectric reads; the classes of the
# AARs that pom.xml depends on (as <type>aar</type>) are unpacked onto the class path.
set -euo pipefail
R_PACKAGES="com.jalnoren.cocos2dx com.jalnoren.plugin.startupview com.jalnoren.plugin.ninelogo com.jalnoren.plugin.magicview com.jalnoren.plugin.babybusinterstitial"
# group:artifact:version of AARs: MAIN ones compile with the app, TEST ones only run the tests
AARS_MAIN="io.reactivex:rxandroid:1.2.1 com.jonathanfinerty.once:once:1.3.0"
AARS_TEST="androidx.test:monitor:1.8.0"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
T=target
mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools $T/aar

aar() { # g:a:v -> path of the .aar in the local repository
  local g a v; IFS=: read -r g a v <<< "$1"
  echo "$HOME/.m2/repository/${g//.//}/$a/$v/$a-$v.aar"
}
unpack() { # g:a:v dest: the AAR's classes.jar unpacked into dest
  unzip -o -q -p "$(aar "$1")" classes.jar > $T/aar/classes.jar
  unzip -o -q $T/aar/classes.jar -d "$2" -x 'META-INF/*'
}
for x in $AARS_MAIN; do unpack "$x" $T/classes; done
for x in $AARS_TEST; do unpack "$x" $T/test-classes; done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
  -I $FRAMEWORK --extra-packages "${R_PACKAGES// /:}" -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n' \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "$PWD/src/main/assets" \
  > $T/test-classes/com/android/tools/test_config.properties
