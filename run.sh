#!/usr/bin/env bash
# Runs the app under Robolectric, its host here.
#   ./run.sh start                           boots AppApplication and the launcher InitActivity
#                                            from the manifest, as a device does
#   ./run.sh screen CLASS [key=value ...]    opens one screen behind the integrity checks, with
#                                            the server stand-in running; prints its visible
#                                            texts and writes target/screen.png
#   ./run.sh server                          starts the server stand-in on 127.0.0.1:18765
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
cp="target/test-classes:target/classes:$(cat target/cp.txt)"
jvm=(-Djava.library.path=target/native -Drobolectric.usePreinstrumentedJars=false)
case "${1:-}" in
  start)
    out=$(java "${jvm[@]}" -cp "$cp" org.junit.runner.JUnitCore com.quaralia.run.StartRun 2>&1) && rc=0 || rc=$?
    echo "$out" | grep -v '^\s*at ' | tail -20
    if ! echo "$out" | grep -q 'passed the signing check'; then
      echo "The start ended at the signing check: AppApplication called System.exit(0) (exit code $rc)."
    fi ;;
  screen)
    screen=$2; shift 2
    java "${jvm[@]}" -Dscreen="$screen" -Dextras="$(IFS=,; echo "$*")" -cp "$cp" org.junit.runner.JUnitCore com.quaralia.run.ScreenRun 2>&1 | grep -E '^(text:|screenshot:|OK|FAILURES|Tests run)|Exception|Error' ;;
  server)
    java -cp "$cp" stubserver.StubServer ;;
  *) sed -n 2,9p "$0"; exit 2 ;;
esac
