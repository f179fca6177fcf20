# Unzips the served AARs onto the class path and makes R (constant ids) with Debian's aapt.
set -e
T=target; mkdir -p $T/generated-sources/r $T/classes
S=""; P="com.example.gallery"
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -x 'META-INF/*' -d $T/classes
  [ -d $d/res ] && S="$S -S $d/res"
  pk=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); P="$P:$pk"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages $P -F $T/resources.ap_
