#!/usr/bin/env bash
# Called by Maven in generate-sources: unzips the AARs that maven-dependency-plugin copied to
# target/aar (their classes.jar and libs/*.jar into target/classes, test-only ones into
# target/test-classes), then makes R for the app, its base library and every AAR package, and
# the resource APK target/resources.ap_ that Robolectric loads, with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/aar-x"
res=()
pkgs=(com.lanvibex.baselibs)
for scope in main test; do
    for aar in "$t/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        [ "$scope" = test ] && [ -e "$t/aar/main/$name.aar" ] && continue
        out="$t/classes"
        [ "$scope" = test ] && out="$t/test-classes"
        dir="$t/aar-x/$name"
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
            rm -f "$out/module-info.class"
        done
        if [ "$scope" = main ] && [ -d "$dir/res" ]; then
            # aapt v1 rejects <id name="x"/> in values files
            find "$dir/res" -path '*/values*' -name '*.xml' \
                -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
            res+=(-S "$dir/res")
            if [ -s "$dir/R.txt" ]; then
                pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
            fi
        fi
    done
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A src/main/assets \
    -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"
