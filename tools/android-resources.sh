#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): puts every AAR's classes on the classpath
# (unpacked into target/classes), fetches React Native 0.49.5's AAR from its npm package,
# runs Debian's aapt over the manifest, src/main/res and every AAR's res/ to write R.java
# and resources.ap_, and writes the Robolectric test config that points at them.
set -euo pipefail
target=${1:-target}
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target"
target=$(cd "$target" && pwd)
aars="$target/aar"
mkdir -p "$aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || { echo "aapt and android-framework-res are needed (apt-get install aapt android-framework-res)" >&2; exit 1; }

# every AAR (copied by Maven to target/aar-files) unpacked to target/aar/<artifact>
for aar in "$target"/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    [ -d "$aars/$name" ] || unzip -qo "$aar" -d "$aars/$name"
done

# React Native's AAR ships inside its npm package
rn_version=0.49.5
if [ ! -f "$aars/react-native/classes.jar" ]; then
    cache="${HOME}/.cache/wellatra-build"
    mkdir -p "$cache"
    tgz="$cache/react-native-$rn_version.tgz"
    [ -f "$tgz" ] || (cd "$cache" && npm pack --silent "react-native@$rn_version" >/dev/null)
    tmp=$(mktemp -d)
    tar -xzf "$tgz" -C "$tmp" "package/android/com/facebook/react/react-native/$rn_version/react-native-$rn_version.aar"
    mkdir -p "$aars/react-native"
    unzip -qo "$tmp/package/android/com/facebook/react/react-native/$rn_version/react-native-$rn_version.aar" -d "$aars/react-native"
    rm -rf "$tmp"
fi

# each AAR's classes.jar and libs/*.jar onto the classpath
stamp="$target/aar/.classes-unpacked"
if [ ! -f "$stamp" ]; then
    for jar in "$aars"/*/classes.jar "$aars"/*/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -x "META-INF/*" -d "$target/classes" >/dev/null 2>&1
    done
    touch "$stamp"
fi

# one aapt run over the app's and every AAR's resources
res_args=(-S "$base/src/main/res")
packages=()
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    if [ -f "$dir/AndroidManifest.xml" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
packages+=(com.wellatra.library.groups.im)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    "${res_args[@]}" "${asset_args[@]}" \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$target/resources.ap_"
# the committed Manifest.java names the app's permissions
rm -f "$target/generated-sources/r/com/wellatra/jx/Manifest.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.wellatra.jx
PROPS
