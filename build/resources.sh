#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes into target/classes, and
# makes R.java and target/resources.ap_ from the app's and the AARs' resources with Debian's aapt.
set -euo pipefail
T=target
rm -rf "$T/aar" "$T/stage" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/stage"

res_dirs=() packages=(com.vungle.warren com.applovin.mediation.adapters.ironsource)
for aar in "$T"/aars/*.aar; do
    dir="$T/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
    done
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_dirs+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

# aapt v1 has no navigation type and refuses forward ids: stage each graph as an xml resource with
# a navigation alias, its ids declared with @+id.
cp -r src/main/res "$T/stage/res"
if [ -d "$T/stage/res/navigation" ]; then
    mkdir -p "$T/stage/res/xml"
    aliases="$T/stage/res/values/navigation_aliases.xml"
    echo '<resources>' > "$aliases"
    for graph in "$T"/stage/res/navigation/*.xml; do
        name=$(basename "$graph" .xml)
        sed 's/"@id\//"@+id\//g' "$graph" > "$T/stage/res/xml/$name.xml"
        echo "<item type=\"navigation\" name=\"$name\">@xml/$name</item>" >> "$aliases"
    done
    echo '</resources>' >> "$aliases"
    rm -r "$T/stage/res/navigation"
fi

extra=$(printf '%s\n' "${packages[@]}" | grep -vxE 'com.ixritia.findobjectapp|com.google.android.material|com.bridetor.(core|userad)' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$T/stage/res" "${res_dirs[@]}" -A src/main/assets \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
