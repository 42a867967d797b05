#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (their classes into target/classes, those of
# test-only AARs into target/test-classes; an AAR built against the support library is jetified
# first, with the jetifier jars Maven copied to target/jetifier) and links src/main/res with every
# AAR's res through Debian's aapt: final-id R classes into target/generated-sources/r and the
# resource package target/app.ap_ that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/unpacked
res_args=(-S src/main/res)
packages=com.velrerio.base

cat > $T/jetifier/Jetify.java <<'JAVA'
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.util.Collections;

public class Jetify {
    public static void main(String[] a) {
        Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false,
                false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS())
                .transform2(Collections.singleton(new FileMapping(new File(a[0]), new File(a[1]))), true, false);
    }
}
JAVA

unpack() { # aar, classes dir
  local aar=$1 out=$2 dir=$T/unpacked/$(basename "$1" .aar)
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  # An AAR built against the old support library (not androidx's own, which keep some
  # android.support names) gets its references moved to androidx
  if ! grep -q 'package="androidx\.' "$dir/AndroidManifest.xml" && [ -f "$dir/classes.jar" ] \
      && unzip -p "$dir/classes.jar" | grep -ac 'android/support/' >/dev/null; then
    java -cp "$T/jetifier/*" $T/jetifier/Jetify.java "$aar" "$dir.aar"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$dir.aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 1 takes no <id name=".."/> inside values files
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
}

for aar in $T/aars/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/test-aars/*.aar; do [ -f "$T/aars/$(basename "$aar")" ] || unpack "$aar" $T/test-classes; done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${res_args[@]}" --extra-packages "$packages" -J $T/generated-sources/r -F $T/app.ap_
# com/peltatra/Manifest.java is the app's own: drop aapt's copy, if it wrote one
rm -f $T/generated-sources/r/com/peltatra/Manifest.java
