# Unpacks the support-library AARs onto the class path and builds R.java and the resource package with Debian's aapt.
set -e
T=target
rm -rf $T/aar $T/generated-sources/r; mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
RES=(-S src/main/res); PKGS=(); ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename $f .aar); mkdir -p $d; unzip -qo $f -d $d
  case $(basename $f) in androidx.test*) out=$T/test-classes;; *) out=$T/classes;; esac
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out -x 'META-INF/*' || [ $? = 11 ]
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then RES+=(-S $d/res); p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); PKGS+=($p); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages $(IFS=:; echo "${PKGS[*]}") -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.rensavia.org\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
