#!/usr/bin/env bash
# Maven's generate-sources step: unpacks the AAR dependencies (their classes onto the class path),
# then has Debian's aapt build R for the app and each library, and the resource apk Robolectric reads.
# $1: the framework-res.apk that aapt links against.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aars $t/classes $t/test-classes $t/generated-sources/r

main=$(tr ':' '\n' < $t/aar-main.txt | sort -u)
res_args=() packages=()
for aar in $(tr ':' '\n' < $t/aar-test.txt | sort -u); do
  dir=$t/aars/$(basename "$aar" .aar)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # aapt v1 does not take these aapt2 idioms.
      find "$dir/res" -path '*/values*/*.xml' -exec perl -pi -e \
        's#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
         s{<attr\b[^>]*>}{my $a = $&; $a =~ s/\s+format="[^"]*"// if $a =~ /name="android:/; $a}ge' {} +
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#="@id/#="@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  dest=$t/test-classes
  grep -qxF "$aar" <<< "$main" && dest=$t/classes
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  if grep -qxF "$aar" <<< "$main" && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

apk=$t/resources.ap_
if [ -f "$apk" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml -newer "$apk" 2>/dev/null)" ]; then
  exit 0
fi
rm -rf $t/generated-sources/r/*
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I "$framework" -J $t/generated-sources/r -F "$apk" --extra-packages "$extra"
