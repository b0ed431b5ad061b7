#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars (classes into the class path, res/ and the
# manifest per AAR) and makes R for the app and every AAR with Debian's aapt.
# Argument: the framework-res.apk that aapt takes as -I.
set -e
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar && mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res)
pkgs=()
for scope in main test; do
  for f in $t/aars/$scope/*.aar; do
    [ -e "$f" ] || continue
    [ $scope = test ] && [ -e $t/aars/main/$(basename "$f") ] && continue
    d=$t/aar/$(basename "$f" .aar)
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
    out=$t/classes; [ $scope = test ] && out=$t/test-classes
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
    if [ $scope = main ] && [ -d "$d/res" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$1" \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra"
