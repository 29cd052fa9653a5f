#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpack the AARs that maven-dependency-plugin listed
# (target/aars/main.txt, target/aars/test.txt), put their classes on the class paths, and let
# Debian's aapt make R for the app and for every library with resources.
set -euo pipefail
cd "$(dirname "$0")"
t=target
aars=$t/aars
mkdir -p $t/classes $t/test-classes $t/generated-sources/r

unpack() { # list-file folder classes-dir [skip-list]
    local n=0 aar
    for aar in $(tr ':' ' ' <"$1"); do
        n=$((n + 1))
        if [ -n "${4:-}" ] && tr ':' '\n' <"$4" | grep -qxF "$aar"; then continue; fi
        local d=$2/$n
        rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$3"
        done
        echo "$d" >>"$2/order"
    done
}

if ! cat $aars/main.txt $aars/test.txt | cmp -s - $aars/stamp; then
    rm -rf $aars/main $aars/test && mkdir -p $aars/main $aars/test
    unpack $aars/main.txt $aars/main $t/classes
    unpack $aars/test.txt $aars/test $t/test-classes $aars/main.txt
    touch $aars/test/order
    cat $aars/main.txt $aars/test.txt >$aars/stamp
fi

res=(-S src/main/res)
pkgs=()
while read -r d; do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done <$aars/main/order

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res[@]}" "${assets[@]}" -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/app.ap_
