#!/usr/bin/env bash
# Joins the unpacked AARs to the build: their classes go into the class output folder (so both
# compilers and the tests see them), and their resources are linked with the app's own by Debian's
# aapt, which writes R for every package and the resources.ap_ that Robolectric reads.
set -euo pipefail
target="$1"
aars="$target/aars"
classes="$target/classes"
rdir="$target/generated-sources/r"
mkdir -p "$classes" "$rdir"

# The app's own R packages, as its files import them or use R from their own package.
own="com.my.mail:ru.pelraro.mailapp:ru.pelraro.Authenticator:ru.pelraro.ui:ru.pelraro.uikit"
own="$own:ru.pelraro.settings:ru.pelraro.webcomponent:ru.pelraro.googlepay:ru.pelraro.search.portalwidget"
own="$own:ru.pelraro.portal.kit:ru.pelraro.portal.app.adapter:ru.filemanager:com.vk.auth.client"
own="$own:com.vk.auth.common:com.vk.auth.defaultimpl:com.vk.core.ui:com.vk.core.ui.design.palette"
own="$own:ru.pelraro.imageloader:com.vk.libuilight:com.vk.registrationfunnels:com.vk.superapp:com.vk.superapp.browser:com.vk.superapp.ui:com.vk.superapp.bridges"
own="$own:com.vk.location"

res_args=()
packages=""
mkdir -p "$classes/.aars"
for file in "$aars"/*.aar; do
  aar="${file%.aar}"
  name=$(basename "$aar")
  if [ ! -f "$aar/.unpacked" ]; then
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    if [ -d "$aar/res" ]; then
      # aapt 1 does not know the <id name="x"/> tag that newer AARs use in their values files.
      find "$aar/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
    touch "$aar/.unpacked"
  fi
  # the stamp lives beside the classes, so a wiped class folder gets them back
  if [ ! -f "$classes/.aars/$name" ]; then
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF'
    done
    touch "$classes/.aars/$name"
  fi
  pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
  fi
  [ -n "$pkg" ] && packages="$packages:$pkg"
done

# Classes that javac wrote last time leave, so that none of a file now pending stays.
created="$target/maven-status/maven-compiler-plugin/compile/java-compile/createdFiles.lst"
if [ -f "$created" ]; then
  (cd "$classes" && while read -r f; do rm -f "$f"; done < "$created")
  rm -f "$created"
fi

mkdir -p src/main/res
# The app's bundled assets (the etalon configuration.json) go into resources.ap_ as well.
asset_args=()
[ -d src/main/assets ] && asset_args+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${asset_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$rdir" -F "$target/resources.ap_" \
  --extra-packages "${packages#:}:$own" >"$target/aapt.log" 2>&1 || { cat "$target/aapt.log"; exit 1; }

# R classes are compiled here, so the compilers read them as classes, not as sources
# (again only when they changed: there are over a hundred of them).
find "$rdir" -name R.java | sort > "$target/r-sources.txt"
sum=$(cat $(cat "$target/r-sources.txt") | md5sum)
if [ "$sum" != "$(cat "$classes/.r-sources.md5" 2>/dev/null)" ]; then
  javac -J-Xmx4g -nowarn -source 8 -target 8 -d "$classes" @"$target/r-sources.txt" 2>&1 | grep -v '^warning' || true
  echo "$sum" > "$classes/.r-sources.md5"
fi
