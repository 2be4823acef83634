#!/bin/sh
# Unpacks the AARs that Maven copied to the build folder, then makes R and the resource package with Debian's aapt.
set -e
cd "$(dirname "$0")"; T=$(realpath -m "${1:-target}")
P=""; S=""
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -o -q -d $d $a classes.jar 'res/*' AndroidManifest.xml 2>/dev/null || true
  [ -f $d/classes.jar ] && unzip -o -q -d $T/classes $d/classes.jar -x 'META-INF/*'
  if [ -d $d/res ]; then
    # aapt reads the older resource syntax and Android 10's attributes
    find $d/res -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; /android:lStar/d' {} +
    S="$S -S $d/res"
  fi
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ \
  --extra-packages "com.quavovia.businessmodule:iie.dcs.securecore.baselib$P"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=cn.gov.zenvimex.portal\n' "$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
