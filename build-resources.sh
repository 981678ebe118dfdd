#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs that it copied to target/aars (their classes go
# to target/classes), then compiles the app's resources together with theirs with Debian's aapt,
# giving the libraries' R classes and the resource table (target/resources.ap_) Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar generated-sources/r && mkdir -p aar classes generated-sources/r
res=(-S ../src/main/res)
pkgs=()
for a in aars/*.aar; do
  d=aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d classes; fi
  done
  if [ -s "$d/R.txt" ] && [ -d "$d/res" ]; then
    # aapt1 knows neither android:lStar (API 31) nor aapt2's <id name="x"/> shorthand.
    find "$d/res" -name '*.xml' -exec sed -i -e '/lStar/d' \
      -e 's|<id name="\([^"]*\)"\s*/>|<item name="\1" type="id"/>|g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F resources.ap_
# The committed R.java is the app's R; public.xml keeps its ids.
rm generated-sources/r/pc7/pandachat/R.java
