#!/bin/sh
# Unpacks the AAR dependencies: their classes go to target/classes, their resources are linked by
# aapt with src/main/res; R is generated for the app, the packages the code imports and each AAR
set -e
cd target/aars
pk=""; res=""
for a in *.aar; do
  d=${a%.aar}; rm -rf $d; mkdir $d
  (cd $d && unzip -q ../$a classes.jar 'res/*' AndroidManifest.xml 2>/dev/null || true)
  [ -f $d/classes.jar ] && (cd ../classes && unzip -qo ../aars/$d/classes.jar -x 'META-INF/*')
  if [ -d $d/res ]; then
    find $d/res -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' {} +
    res="$res -S target/aars/$d/res"
  fi
  pk="$pk:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)"
done
cd ../..
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ --extra-packages com.wxwx.flutter_kepler:com.resources$pk
