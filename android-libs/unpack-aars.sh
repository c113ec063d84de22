#!/bin/sh
# Unpacks each AAR copied to $1/aars into $1/aar/NAME and its classes (classes.jar and libs/*.jar)
# into $1/classes, and makes each res/ readable by aapt v1 (sanitize-res.py).
set -e
target=$1
mkdir -p "$target/aar" "$target/classes"
stamp="$target/aar/.done"
[ -f "$stamp" ] && [ -z "$(find "$target/aars" -newer "$stamp" -name '*.aar')" ] && exit 0
rm -rf "$target/aar"/*
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  [ -d "$dir/res" ] && python3 "$(dirname "$0")/sanitize-res.py" "$dir/res"
done
rm -f "$target"/classes/META-INF/*.SF "$target"/classes/META-INF/*.RSA "$target"/classes/META-INF/*.DSA
touch "$stamp"
