#!/usr/bin/env bash
# Usage: android-res.sh <basedir> <target-dir> [extra:library:packages]
# Copies src/main/java and stubs/ less build/excluded.txt to <target>/main-src and stubs-src, unpacks the AARs, compiles
# the resources with aapt into R classes and resources.ap_, and derives R2 from R.
set -euo pipefail
base=$1; out=$2; extra=${3:-}

# sources less the files of build/excluded.txt: src/main/java -> main-src, stubs -> stubs-src, src/test/java -> test-src
for pair in "src/main/java:main-src" "stubs:stubs-src" "src/test/java:test-src"; do
  from=${pair%%:*}; src=$out/${pair##*:}
  rm -rf "$src"; mkdir -p "$src"; cp -r "$base/$from/." "$src/"
  if [ -f "$base/build/excluded.txt" ]; then
    awk -v p="$from/" 'NF && !/^#/ && index($0, p) == 1 { print substr($0, length(p) + 1) }' "$base/build/excluded.txt" \
      | (cd "$src" && xargs -r rm -f --)
  fi
done

unpack() { # <folder of .aar files> <class output folder>: AAR -> own dir; classes.jar, libs/*.jar -> classes
  [ -d "$1" ] || return 0
  find "$1" -name '*.aar' | sort | while IFS= read -r f; do
    d=${f%.aar}; rm -rf "$d"; unzip -q -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done
}
rm -rf "$out/aar-classes"; mkdir -p "$out/classes"
unpack "$out/aar" "$out/aar-classes"
cp -r "$out/aar-classes/." "$out/classes/"
unpack "$out/aar-test" "$out/test-classes"        # androidx.test:monitor etc. (Robolectric needs them)

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
args=(-S "$base/src/main/res")                 # app res first: it wins over libraries
pkgs=$extra
while IFS= read -r f; do
  d=${f%.aar}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs=${pkgs:+$pkgs:}$(pkg_of "$d/AndroidManifest.xml"); fi
done < <(find "$out/aar" -name '*.aar' -not -path '*/aar/androidx/*' | sort)   # AndroidX res clash with support 28's
pkgs=$(tr ':' '\n' <<<"$pkgs" | awk 'NF && !seen[$0]++' | paste -sd: -)
if [ -d "$base/src/main/assets" ]; then args+=(-A "$base/src/main/assets"); fi

app=$(pkg_of "$base/src/main/AndroidManifest.xml")
aapt_pkg() { aapt package -f --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk "$@"; }
# aapt 1 aborts ("First type is not attr!") unless type 0x01 is attr or empty, and it gives
# unpinned types the lowest free type ids. So every type that public.xml leaves open is
# pinned here to a free type id >= 0x02 (a first pass without public.xml lists the types).
tmp=$out/aapt-types; pins=$out/res-pins/values
rm -rf "$tmp" "$out/res-pins"; mkdir -p "$tmp" "$pins"
aapt_pkg "${args[@]}" -F "$tmp/pass1.ap_" --ignore-assets 'public.xml:!.svn:!.git:.*:<dir>_*:!CVS:!*~' >/dev/null
cat "$base"/src/main/res/values/public*.xml 2>/dev/null | tr '\n' ' ' | grep -o '<public [^>]*>' > "$tmp/taken" || true
aapt dump resources "$tmp/pass1.ap_" | awk -v taken="$tmp/taken" '
  BEGIN { while ((getline l < taken) > 0) {
            t = match(l, /type="[a-z-]+"/) ? substr(l, RSTART + 6, RLENGTH - 7) : ""
            if (match(l, /id="0x7f[0-9a-fA-F][0-9a-fA-F]/)) { done[t]; used[tolower(substr(l, RSTART + 8, 2))] } }
          slot = 2; print "<resources>" }
  $1 == "spec" && $3 ~ /^0x7f/ { split($4, a, ":"); split(a[2], tn, "/")   # pkg:type/name:
    if (!(tn[1] in done)) { done[tn[1]]; while (sprintf("%02x", slot) in used) slot++
      printf "  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>\n", tn[1], tn[2], slot++ } }
  END { print "</resources>" }' > "$pins/public.xml"

gen=$out/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
aapt_pkg "${args[@]}" -S "$out/res-pins" ${pkgs:+--extra-packages "$pkgs"} -m -J "$gen" -F "$out/resources.ap_"

# R2 = copy of R (butterknife's name for it)
dir=$gen/${app//.//}
sed 's/public final class R {/public final class R2 {/' "$dir/R.java" > "$dir/R2.java"
