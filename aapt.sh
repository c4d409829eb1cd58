set -e
for f in target/dependency/*.aar; do
  d=${f%.aar}; unzip -qo $f -d $d; unzip -qo $d/classes.jar -d target/classes
  v=$d/res/values/values.xml
  [ -f $v ] && sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' $v
  [ -d $d/res ] && S="$S -S $d/res"
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -f -m --auto-add-overlay --extra-packages ${P#:} -M src/main/AndroidManifest.xml -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -J target -F target/alc.ap_
javac -d target/classes $(find target -name R.java)
