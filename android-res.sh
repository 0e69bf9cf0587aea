#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (target/aars.txt) and runs Debian's aapt:
# R classes into target/generated-sources/r, resources into target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
out=target
mkdir -p $out/classes $out/generated-sources/r $out/aars
resdirs=()
packages=com.app.movie
for aar in $(tr ':' ' ' < $out/aars.txt); do
    # the group's last part keeps android.arch.core:runtime and android.arch.lifecycle:runtime apart
    name=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)
    dir=$out/aars/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d $out/classes -x 'META-INF/*' || [ $? -eq 11 ]
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        resdirs+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages="$packages:$pkg"
    fi
done
aapt package -f -m --auto-add-overlay \
    -J $out/generated-sources/r \
    -M AndroidManifest.xml \
    -S res "${resdirs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" \
    -F $out/resources.ap_
