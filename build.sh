#!/bin/sh -e
mvn -q dependency:copy-dependencies
npm ci
cap=node_modules/@capacitor/android/capacitor/src/main
d=target/dependency
res= pkgs= cp=$(ls $d/*.jar | tr '\n' :)
for a in $d/*.aar; do
  unzip -qo $a -d ${a%.aar}
  [ -d ${a%.aar}/res ] && res="$res -S ${a%.aar}/res"
  pkgs=$pkgs$(sed -n 's/.*package="\([^"]*\)".*/\1/p' ${a%.aar}/AndroidManifest.xml):
  cp=$cp${a%.aar}/classes.jar:
done
sed -i 's/<id /<item type="id" /' $d/*/res/values/*.xml
mkdir -p target/gen
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $cap/res $res \
  -A src/main/assets -A $cap/assets -I $d/android-all-*.jar -F target/app.ap_ -J target/gen \
  --custom-package com.getcapacitor.android --extra-packages ${pkgs%:}
javac -d target/classes -cp $cp $(find src $cap/java target/gen -name '*.java')
java -cp src/test/resources:target/classes:$cp org.junit.runner.JUnitCore info.eldazo.kds.MainActivityTest
