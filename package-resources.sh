#!/usr/bin/env bash
# Packages the app's and the libraries' resources with Debian's aapt 1 (pom.xml runs it in generate-sources,
# after the AARs are copied into target/aar): puts each AAR's classes on the class path, writes the
# libraries' R classes, and pins every app resource to its number in src/main/java/com/example/appbeauty/R.java.
set -euo pipefail
cd "$(dirname "$0")"
t=target; fw=/usr/share/android-framework-res/framework-res.apk
rm -rf $t/aar-x $t/lib-res $t/app-res $t/generated-sources/r $t/r-names
mkdir -p $t/aar-x $t/lib-res $t/classes $t/generated-sources/r $t/r-names
libs=(); pkgs=()
for a in $t/aar/*.aar; do
  n=$(basename "$a" .aar); d=$t/aar-x/$n
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*' 2>/dev/null
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  cp -r "$d/res" $t/lib-res/$n
  # aapt 1 rejects <id name=.../>, format on android: attrs in styleables, and forward @id references
  find $t/lib-res/$n -path '*/values*' -name '*.xml' -exec sed -i -E -e 's/<id name="([^"]*)"\/>/<item type="id" name="\1"\/>/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
  find $t/lib-res/$n -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  libs+=(-S $t/lib-res/$n)
done
cp -r src/main/res $t/app-res
extra=$(IFS=:; echo "${pkgs[*]}")
package() {
  aapt package -f -m -M src/main/AndroidManifest.xml -S $t/app-res "${libs[@]}" --auto-add-overlay \
    -I $fw -J "$1" --extra-packages "$extra" -F $t/resources.ap_
}
# First pass: which resources the app defines; then pin those that R.java names to R.java's numbers.
package $t/r-names
awk '/static final class/ { type = $5 } /public static final int/ { sub(/=.*/, "", $5); print type, $5 }' \
  $t/r-names/com/example/appbeauty/R.java | sort -u > $t/r-names/defined
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  awk 'NR == FNR { defined[$1 " " $2] = 1; next }
       /static final class/ { type = $5 }
       /public static int/ { name = $4; id = $6; sub(/;/, "", id)
         if (!((type " " name) in defined)) next
         if (type == "style") gsub(/_/, ".", name)
         if (type == "anim") id += 65536     # aapt 1 needs attr as type 1: anim goes to 2, swapped below
         if (type == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", name
         printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id }' \
    $t/r-names/defined src/main/java/com/example/appbeauty/R.java
  echo '</resources>'
} > $t/app-res/values/public.xml
package $t/generated-sources/r
rm $t/generated-sources/r/com/example/appbeauty/R.java   # the app's R class is src/main/java/.../R.java
python3 swap-types.py $t/resources.ap_
find $t/generated-sources/r -name R.java -exec sed -i -e 's/0x7f01/0x7fXX/g' -e 's/0x7f02/0x7f01/g' -e 's/0x7fXX/0x7f02/g' {} +
