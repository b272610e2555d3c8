#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the AARs that the build copied to target/aars
# (their classes into the class path roots), then makes R and the resources apk with Debian's aapt.
set -euo pipefail
base=$1
framework=$2
target=$base/target
classes=$target/classes

unpack() { # $1: folder of AARs, $2: where their classes go
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    out=$target/aar/$(basename "$aar" .aar)
    if [ ! -d "$out" ]; then
      mkdir -p "$out"
      unzip -qo "$aar" -d "$out"
    fi
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
unpack "$target/aars/main" "$classes"
unpack "$target/aars/test" "$target/test-classes"
# Kotlin 1.7 can't read the module file of androidx.test's newer Kotlin; the tests don't need it.
rm -f "$target"/test-classes/META-INF/*.kotlin_module

# The app's resources come first; each library with resources adds its own folder and R package.
args=(-S "$base/src/main/res")
packages=com.example.adesk.timeoflife
for aar in "$target"/aars/main/*.aar; do
  out=$target/aar/$(basename "$aar" .aar)
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    args+=(-S "$out/res")
  fi
  if [ -s "$out/R.txt" ]; then
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
  fi
done
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-crunch -M "$base/src/main/AndroidManifest.xml" "${args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$packages" \
  -F "$target/resources.ap_"
