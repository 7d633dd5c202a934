#!/usr/bin/env bash
# Starts a part's MIDlet in a MicroEmulator window: ./run.sh 012_part Ping
# Under Xvfb when there is no screen. Builds first when the part has not been built.
set -euo pipefail
cd "$(dirname "$0")"
part=${1:?part folder, e.g. 012_part}
midlet=${2:?MIDlet class, e.g. Ping}
shift 2
if [ ! -f "$part/target/classpath.txt" ] || [ -n "${REBUILD:-}" ]; then
  mvn -q -DskipTests package -pl "$part" -am
fi
cp="$part/target/classes:$(cat "$part/target/classpath.txt")"
args=(--appclassloader system)
[ -f "$part/$midlet.jad" ] && args+=(--propertiesjad "$part/$midlet.jad")
# what the emulated device offers (see README: device settings)
props=(
  -Dmicroedition.profiles=MIDP-2.0
  -Dmicroedition.media.version=1.1
  -Dmicroedition.amms.version=1.0
  -Dmicroedition.location.version=1.0
  -Dlocation.track="${LOCATION_TRACK:-011_part/track.txt}"
)
run=(java "${props[@]}" -cp "$cp" org.microemu.app.Main "${args[@]}" "$@" "$midlet")
if [ -z "${DISPLAY:-}" ]; then
  exec xvfb-run -a -s "-screen 0 1024x768x24" "${run[@]}"
fi
exec "${run[@]}"
