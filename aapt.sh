#!/usr/bin/env bash
# Android build step, run by Maven at generate-sources: Debian's aapt makes R (for the app package and
# every package whose R the code imports) and the binary resources Robolectric reads; the classes of the
# AARs that pom.xml depends on (as <type>aar</type>) are unpacked onto the class path.
set -euo pipefail
R_PACKAGES="com.jalnoren.cocos2dx com.jalnoren.plugin.bannermanager com.jalnoren.plugin.admanager com.jalnoren.plugin.startupview com.jalnoren.plugin.ninelogo com.jalnoren.plugin.magicview com.jalnoren.plugin.babybusinterstitial"
# group:artifact:version of AARs: MAIN ones compile with the app, TEST ones only run the tests
AARS_MAIN="io.reactivex:rxandroid:1.2.1 com.jonathanfinerty.once:once:1.3.0"
AARS_TEST="androidx.test:monitor:1.8.0"
# androidx and material for the debug console and notifications
AARS_MAIN="$AARS_MAIN androidx.appcompat:appcompat:1.2.0 androidx.appcompat:appcompat-resources:1.2.0 androidx.core:core:1.5.0
  androidx.fragment:fragment:1.1.0 androidx.activity:activity:1.0.0 androidx.viewpager:viewpager:1.0.0 androidx.recyclerview:recyclerview:1.1.0
  androidx.drawerlayout:drawerlayout:1.0.0 androidx.customview:customview:1.0.0 androidx.loader:loader:1.0.0 androidx.cursoradapter:cursoradapter:1.0.0
  androidx.lifecycle:lifecycle-runtime:2.1.0 androidx.lifecycle:lifecycle-viewmodel:2.1.0 androidx.lifecycle:lifecycle-livedata:2.0.0
  androidx.lifecycle:lifecycle-livedata-core:2.0.0 androidx.arch.core:core-runtime:2.0.0 androidx.savedstate:savedstate:1.0.0
  androidx.versionedparcelable:versionedparcelable:1.1.1 androidx.vectordrawable:vectordrawable:1.1.0 androidx.vectordrawable:vectordrawable-animated:1.1.0
  androidx.interpolator:interpolator:1.0.0 com.google.android.material:material:1.2.1 androidx.cardview:cardview:1.0.0
  androidx.coordinatorlayout:coordinatorlayout:1.1.0 androidx.transition:transition:1.2.0 androidx.viewpager2:viewpager2:1.0.0"
R_PACKAGES="$R_PACKAGES com.jalnoren.plugin.debugsystem com.jalnoren.plugin.fcmpush"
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
# an AAR's res/ folder is linked as an overlay (-S), and its package gets its R
AAR_RES=""
for x in $AARS_MAIN; do
  d=$T/aar/res/${x//:/_}; rm -rf "$d"; mkdir -p "$d"
  unzip -o -q "$(aar "$x")" 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  if [ -d "$d/res" ]; then
    AAR_RES="$AAR_RES -S $d/res"
    R_PACKAGES="$R_PACKAGES $(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
  fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $AAR_RES -A src/main/assets \
  -I $FRAMEWORK --extra-packages "${R_PACKAGES// /:}" -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n' \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "$PWD/src/main/assets" \
  > $T/test-classes/com/android/tools/test_config.properties
