#!/usr/bin/env bash
# Compiles the app's resources together with those of every unpacked AAR, using Debian's aapt (v1),
# into a resource APK for Robolectric, and generates the library R classes.
# Run by exec-maven-plugin in generate-sources; args:
#   1 project basedir  2 build dir (target)  3 app package  4 packages whose R.java is already in src (comma-separated)
#   5 regex of hand-written R entries (type.name) that may differ from the APK (e.g. '^anim[.]': aapt v1
#     must give type id 0x01 to attr, so an R.java made by aapt2 with anim=0x7f01.... cannot be honoured)
set -euo pipefail
export LC_ALL=C
BASE=$1; OUT=$2; APP_PKG=$3; SKIP_PKGS=",${4:-},"; R_IGNORE=${5:-'^$'}
AAR_DIR=$OUT/aar                      # unpack-aars.sh: one folder per AAR (groupId.artifactId)
WORK=$OUT/aapt
GEN=$OUT/generated-sources/aapt-r     # added as a source root by build-helper-maven-plugin
APK=$OUT/resources.ap_
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: run install-tools.sh (Debian package aapt)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$WORK" "$GEN"; mkdir -p "$WORK/ids/values" "$WORK/r" "$GEN"

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1/AndroidManifest.xml" | head -1; }

# 1. Library resource folders after the app's, alphabetical by groupId.artifactId (overlay order only
#    matters when two libraries define the same resource, which none of ours do in a conflicting way).
LIB_S=(); PKGS=()
for d in "$AAR_DIR"/*/; do
  d=${d%/}
  [ -d "$d/res" ] || continue
  # aapt2-only constructs that aapt v1 rejects:
  #  - <id name="x"/> in values (aapt1 knows only <item type="id" name="x"/>)
  #  - format="..." on <attr name="android:..."/> inside <declare-styleable> ("already defined")
  find "$d/res" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r perl -0pi -e '
    s{<id(\s+name="[^"]*"\s*)/>}{<item type="id"$1/>}g;
    s{<id(\s+name="[^"]*"\s*)>\s*</id>}{<item type="id"$1/>}g;
    1 while s{(<declare-styleable\b(?:(?!</declare-styleable>).)*?<attr\s+)format="[^"]*"\s+(name="android:)}{$1$2}s;
    1 while s{(<declare-styleable\b(?:(?!</declare-styleable>).)*?<attr\s+name="android:[^"]*")\s+format="[^"]*"}{$1}s;'
  LIB_S+=(-S "$d/res")
  p=$(pkg_of "$d")
  case "$SKIP_PKGS" in *",$p,"*) echo "aapt: no R for $p (its R.java is in src)";; *) PKGS+=("$p");; esac
done

python3 "$(dirname "$0")/sanitize-res.py" "$AAR_DIR"

# 2. aapt v1 resolves @id/x only if x was declared before (aapt2 allows forward references, and
#    checks public.xml before it has seen layouts' @+id/): declare every id used anywhere.
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoP '@\+?id/\K[^"\s<>:]+(?=["\s<])' --include='*.xml' "$BASE/src/main/res" "$AAR_DIR"/*/res 2>/dev/null \
    | sort -u | sed 's/.*/  <item type="id" name="&"\/>/'
  echo '</resources>'; } > "$WORK/ids/values/aapt1-ids.xml"

ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
EXTRA=$(IFS=:; echo "${PKGS[*]}")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${LIB_S[@]}" -S "$WORK/ids" \
  "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  --extra-packages "$EXTRA" \
  -J "$WORK/r" -F "$APK"
{ set +x; } 2>/dev/null

# 3. Library R classes go to the build; the app's own R.java stays the hand-written one in src,
#    so check that every id it gives equals the id aapt assigned (public.xml pins them).
python3 "$(dirname "$0")/sanitize-res.py" --r "$WORK/r"
cp -r "$WORK/r/." "$GEN/"
APP_R_REL=$(echo "$APP_PKG" | tr . /)/R.java
rm -f "$GEN/$APP_R_REL"
HAND_R=$BASE/src/main/java/$APP_R_REL
if [ -f "$HAND_R" ]; then
  extract() { awk '/static final class [a-z_]+/ { for (i=1;i<=NF;i++) if ($i=="class") c=$(i+1) }
                   /static (final )?int [^\[ ]+ *= *0x/ { s=$0; sub(/.*static (final )?int /,"",s); sub(/;.*/,"",s); gsub(/ /,"",s); print c "." s }' "$1" | sort; }
  extract "$HAND_R" > "$WORK/hand-ids.txt"; extract "$WORK/r/$APP_R_REL" > "$WORK/aapt-ids.txt"
  # R.java names more resources than res/ holds (no code uses the rest): compare the names both have
  cut -d= -f1 "$WORK/aapt-ids.txt" | sort -u > "$WORK/aapt-names.txt"
  DIFF=$(comm -23 "$WORK/hand-ids.txt" "$WORK/aapt-ids.txt" | awk -F= 'NR==FNR { n[$1]; next } $1 in n' "$WORK/aapt-names.txt" -)
  MISMATCH=$(echo "$DIFF" | grep -Ev "$R_IGNORE" | grep . || true)
  IGNORED=$(echo "$DIFF" | grep -E "$R_IGNORE" || true)
  [ -z "$IGNORED" ] || echo "aapt: WARNING, hand-written R entries not honoured (allowed by '$R_IGNORE'): $IGNORED"
  if [ -n "$MISMATCH" ]; then
    echo "aapt: ids in $HAND_R that the resource APK does not have (name=id):" >&2; echo "$MISMATCH" >&2
    [ "${ALLOW_R_MISMATCH:-false}" = true ] || exit 1
  else
    echo "aapt: $(wc -l < "$WORK/hand-ids.txt") ids in the hand-written R.java checked against the resource APK: no other mismatch"
  fi
fi
echo "aapt: $APK ($(stat -c %s "$APK") bytes), R classes for ${#PKGS[@]} library packages"
