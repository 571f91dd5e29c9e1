#!/usr/bin/env bash
# Build step that Gradle's Android plugin would do: unpacks the AAR dependencies onto the class
# paths, compiles the app's and the libraries' resources with aapt 1 into R classes and the
# resource package Robolectric reads. Run by exec-maven-plugin in generate-sources.
# Usage: prepare-android.sh <basedir> <target dir>
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# AAR paths in Maven's resolution order; test-only ones are those of the test scope not in main.
{ tr ':' '\n' < "$target/aar-main.txt"; echo; } | sed '/^$/d' > "$aars/main.lst"
{ tr ':' '\n' < "$target/aar-test.txt"; echo; } | sed '/^$/d' | grep -vxF -f "$aars/main.lst" > "$aars/test.lst" || true

res_args=()
packages=()
unpack() { # <aar> <classes output>
    local aar=$1 out=$2 dir
    dir=$aars/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # aapt 1 rejects the <id name="x"/> form that newer libraries use in values
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*' -name '*.xml' -exec \
                perl -pi -e 's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g' {} +
        fi
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    rm -f "$out/META-INF/MANIFEST.MF"
    if [ "$out" = "$target/classes" ]; then
        [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")")
        fi
    fi
    return 0
}
while read -r aar; do unpack "$aar" "$target/classes"; done < "$aars/main.lst"
while read -r aar; do unpack "$aar" "$target/test-classes"; done < "$aars/test.lst"

# aapt 1 knows no navigation resource type: stage the app's res with navigation/ as xml/.
staged=$target/res-staged
rm -rf "$staged" && cp -r "$base/src/main/res" "$staged"
navigation=()
if [ -d "$staged/navigation" ]; then
    mkdir -p "$staged/xml"
    for f in "$staged"/navigation/*.xml; do
        navigation+=("$(basename "$f" .xml)")
        mv "$f" "$staged/xml/"
    done
    rmdir "$staged/navigation"
fi
{ grep -rl '@navigation/' "$staged" || true; } | xargs -r perl -pi -e 's/\@navigation\//\@xml\//g'
# forward @id/ references in a graph fail in aapt 1
for name in "${navigation[@]}"; do perl -pi -e 's/"\@id\//"\@+id\//g' "$staged/xml/$name.xml"; done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$staged" "${res_args[@]}" \
    -I "$framework" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

# Strip aapt's javadoc; give the app's R a navigation class with the ids of the staged xml files.
find "$target/generated-sources/r" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs; s/\n\s*\n/\n/g' {} +
app_r=$target/generated-sources/r/com/valtenex/tv/euro/R.java
if [ ${#navigation[@]} -gt 0 ]; then
    nav_class="    public static final class navigation {"
    for name in "${navigation[@]}"; do
        value=$(perl -0ne 'print $1 if /class xml \{.*?\b'"$name"'=(0x[0-9a-f]+);/s' "$app_r")
        nav_class+=" public static final int $name=$value;"
    done
    nav_class+=" }"
    NAV="$nav_class" perl -0pi -e 's/\}\s*$/$ENV{NAV}\n}\n/' "$app_r"
fi

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.valtenex.tv.euro
PROPS
